/*
 * Shows and edits a customer's travel preferences: home airport, two favourite airports, seat and
 * aircraft-position choices, and an emergency contact. onCreateView inflates the layout, creates
 * the controller and asks it to load data. load then does one of two things: if the singleton user
 * has no agent record yet, it asks the controller to fetch one; otherwise it fills the widgets
 * straight from the cached record. Before the controller lists stations, each airport button
 * stores its own id in btnEscolhido, and aeroportoEscolhido uses that id to send the picked
 * station back to the right button. Saving builds an UpdatePreferencesRequest from the widgets. On
 * success, preferenciasSalvasSucesso copies the same values into the cached agent and writes it
 * through the DAO.
 */
package br.com.cyteno.fragment.minhaconta;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import br.com.cyteno.R;
import br.com.cyteno.controller.minhaconta.MinhaContaPreferenciasController;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.EmergencyContactBean;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.UpdatePreferencesRequest;
import br.com.cyteno.util.ConversaoDadosUtil;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

public class MinhaContaPreferencias extends TrackedFragment implements View.OnClickListener, MinhaContaAeroportos.AeroportoEscolhidoListener{

    private MinhaContaPreferenciasController preferenciasController;
    private FragmentActivity fragmentActivityPai;
    private View mainView;
    private LayoutInflater inflater;

    //Componentes
    private Button btnCidade;
    private Button btnAeroporto1;
    private Button btnAeroporto2;
    private Spinner spinnerPoltrona;
    private Spinner spinnerAeronave;
    private EditText contatoNome;
    private EditText contatoGrauParentesco;
    private EditText contatoTelefone;
    private ImageView btnHome;
    private ImageView btnBack;
    
    /**
     * Process-wide user singleton; both the widgets and the save path read and write its agent
     * record.
     */
    private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

    /**
     * Stations picked during this screen's life, null until a pick. When one is null, saving falls
     * back to the IATA code held in the matching button's tag.
     */
    private StationBean residencia;
    private StationBean preferencia1;
    private StationBean preferencia2;

    /**
     * Id of the airport button waiting for a station pick; 0 when none is pending.
     */
    private int btnEscolhido;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // If building the view fails, the host activity is finished and no view is returned.
        try{
            this.inflater = inflater;
            //Criando a view (inflando o layout)
            mainView = inflater.inflate(R.layout.fragment_minhaconta_preferencias, container, false);

            //Atribui o fragmentActivity ao pai
            this.fragmentActivityPai = super.getActivity(); 

            //Cria o controller e carrega os dados
            preferenciasController = new MinhaContaPreferenciasController(this);
            preferenciasController.loadData();

            return mainView;
    	}catch(Exception e){
    		e.printStackTrace();
    		if (getActivity() != null){
    			getActivity().finish();
    		}
    		return null;
    	}
    }

    /**
     * Every widget field stays null until loadPreferenciasComponents runs, and onClick,
     * validarPreferencias and preferenciasSalvasSucesso all dereference those fields. So with no
     * cached agent record, the screen is not interactive until the widgets are bound after a
     * fetch.
     */
    public void load(){
    	if (user.getAgentBean() == null){
	        GetAgentRequest getAgentRequest = new GetAgentRequest();
	        getAgentRequest.setCustomerNumber(user.getCustomerNumber());
	        preferenciasController.requisitarMeusDados(getAgentRequest);
    	}else{
    		//Carregamento dos componentes da activity
            loadPreferenciasComponents();
    	}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.fragment_header_btn_home:
            callHome();
            break;
        case R.id.fragment_header_btn_back:
            // Back pops the top entry of the host activity's fragment back stack.
            fragmentActivityPai.getSupportFragmentManager().popBackStack();
            break;
        case R.id.fragment_minha_conta_preferencias_btn_cidade_residencia:
            //Guarda qual botao recebera o aeroporto escolhido
            btnEscolhido = btnCidade.getId();
            // The station list is requested on every press; the chosen station comes back through
            // aeroportoEscolhido.
            preferenciasController.getStations();
            break;
        case R.id.fragment_minha_conta_preferencias_btn_aeroporto_pref_1:
            btnEscolhido = btnAeroporto1.getId();
            preferenciasController.getStations();
            break;
        case R.id.fragment_minha_conta_preferencias_btn_aeroporto_pref_2:
            btnEscolhido = btnAeroporto2.getId();
            preferenciasController.getStations();
            break;
        case R.id.fragment_minha_conta_preferencias_btn_salvar:
            if (validarPreferencias()){
            	UpdatePreferencesRequest updatePreferencesRequest = new UpdatePreferencesRequest();

            	// A station picked this session takes priority. Otherwise the code already in the
            	// button's tag, set from the cached agent in loadPreferenciasComponents, is sent
            	// unchanged.
            	if (residencia != null){
            		updatePreferencesRequest.setHomeAirportCode(residencia.getIATA());
            	}else{
            		updatePreferencesRequest.setHomeAirportCode(btnCidade.getTag().toString());
            	}

            	if (preferencia1 != null){
            		updatePreferencesRequest.setFavoriteAirportCode1(preferencia1.getIATA());
            	}else{
            		updatePreferencesRequest.setFavoriteAirportCode1(btnAeroporto1.getTag().toString());
            	}

            	if (preferencia2 != null){
            		updatePreferencesRequest.setFavoriteAirportCode2(preferencia2.getIATA());
            	}else{
            		updatePreferencesRequest.setFavoriteAirportCode2(btnAeroporto2.getTag().toString());
            	}
                //Monta bean do contato de emergencia
                EmergencyContactBean ecb = new EmergencyContactBean();
                ecb.setName(contatoNome.getText().toString());
                ecb.setPhoneNumber(contatoTelefone.getText().toString());
                ecb.setRelationship(contatoGrauParentesco.getText().toString());

                //Atualiza objeto preferencias
                updatePreferencesRequest.setSeatPreference(
                        ConversaoDadosUtil.codigoPreferenciaAssento(
                                spinnerPoltrona.getSelectedItem().toString()));

                // Spinner labels are turned into codes by ConversaoDadosUtil, the same conversions
                // preferenciasSalvasSucesso applies to the cached agent, so the request and the
                // cache agree.
                updatePreferencesRequest.setAircraftPreference(
                        ConversaoDadosUtil.codigoLocalAeronave(
                                spinnerAeronave.getSelectedItem().toString()));

                updatePreferencesRequest.setEmergencyContact(ecb);
                updatePreferencesRequest.setCustomerNumber(user.getCustomerNumber());

                //Chama o metodo do controller para salvar as preferencias
                preferenciasController.salvarPreferencias(updatePreferencesRequest);

            }
            break;
        default:
            break;
        }
    }

    /////////////////////////////////////////
    /////////////////////////////////////////
    ////////AeroportoEscolhidoListener //////////
    /////////////////////////////////////////
    /////////////////////////////////////////


    @Override
    public void aeroportoEscolhido(StationBean departureBean) {
        // A null station is ignored, and btnEscolhido is left as it was.
        if (departureBean != null){
            // Each button's id is checked in turn, and only the one stored by onClick matches.
            // Example: after the first favourite button is pressed, btnEscolhido holds
            // btnAeroporto1's id, so preferencia1 is set, the button reads "Name (ABC)" and its
            // tag becomes "ABC".
            if (btnEscolhido == btnCidade.getId()){
                residencia = departureBean;
                btnCidade.setText(departureBean.getName() + " ("+departureBean.getIATA()+")");
                btnCidade.setTag(departureBean.getIATA());
            }
            if (btnEscolhido == btnAeroporto1.getId()){
                preferencia1 = departureBean;
                btnAeroporto1.setText(departureBean.getName() + " ("+departureBean.getIATA()+")");
                btnAeroporto1.setTag(departureBean.getIATA());
            }
            if (btnEscolhido == btnAeroporto2.getId()){
                preferencia2 = departureBean;
                btnAeroporto2.setText(departureBean.getName() + " ("+departureBean.getIATA()+")");
                btnAeroporto2.setTag(departureBean.getIATA());
            }
            // Clearing to 0 means a later callback with no new button press updates none of the
            // buttons, since resource view ids are nonzero.
            btnEscolhido = 0;
        }
    }



    /**
     * 
     * Rotina que inicializa os componentes com os dados do usuario
     */

    public void loadPreferenciasComponents(){

        //Botao de seleção de cidade de residenci
        btnCidade = (Button) mainView.findViewById(R.id.fragment_minha_conta_preferencias_btn_cidade_residencia);
        btnCidade.setOnClickListener(this);
        // Label and tag are set only for a non-null stored code; otherwise the button keeps the
        // text and tag from its layout.
        if (user.getAgentBean().getHomeAirportCode() != null){
        	 btnCidade.setText(preferenciasController.getDepartureName(user.getAgentBean().getHomeAirportCode()));
        	 btnCidade.setTag(user.getAgentBean().getHomeAirportCode());
        }
      

        //Aeroporto 1 (preferido)
        btnAeroporto1 = (Button) mainView.findViewById(R.id.fragment_minha_conta_preferencias_btn_aeroporto_pref_1);
        btnAeroporto1.setOnClickListener(this);
        if (user.getAgentBean().getFavoriteAirportCode1() != null){
       	 btnAeroporto1.setText(preferenciasController.getDepartureName(user.getAgentBean().getFavoriteAirportCode1()));
       	 btnAeroporto1.setTag(user.getAgentBean().getFavoriteAirportCode1());
        }

        //Aeroporto 2 (preferido)
        btnAeroporto2 = (Button) mainView.findViewById(R.id.fragment_minha_conta_preferencias_btn_aeroporto_pref_2);
        btnAeroporto2.setOnClickListener(this);
        if (user.getAgentBean().getFavoriteAirportCode2() != null){
          	 btnAeroporto2.setText(preferenciasController.getDepartureName(user.getAgentBean().getFavoriteAirportCode2()));
          	 btnAeroporto2.setTag(user.getAgentBean().getFavoriteAirportCode2());
           }

        //Componente de seleção de preferencia de poltrona
        spinnerPoltrona = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_preferencias_spinner_pref_poltrona);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(fragmentActivityPai,
                R.array.fragment_minha_conta_preferencias_spinner_poltronas, R.layout.fragment_cadastro_txtview_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPoltrona.setAdapter(adapter);
        // Stored preferences are 1-based codes and spinner positions are 0-based, so the code is
        // parsed and reduced by one. A null preference defaults to "1", which selects position 0.
        // Example: a stored "3" selects position 2.
        spinnerPoltrona.setSelection(Integer.valueOf((user.getAgentBean().getSeatPreference() != null ?user.getAgentBean().getSeatPreference():"1"))-1);

        //Componente de seleção de preferencia de aeronave do voo
        spinnerAeronave = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_preferencias_spinner_pref_aeronave);
        ArrayAdapter<CharSequence> adapterAeronave = ArrayAdapter.createFromResource(fragmentActivityPai,
                R.array.fragment_minha_conta_preferencias_spinner_aeronaves, R.layout.fragment_cadastro_txtview_spinner);
        adapterAeronave.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAeronave.setAdapter(adapterAeronave);
        spinnerAeronave.setSelection(Integer.valueOf((user.getAgentBean().getAircraftPreference() != null ?user.getAgentBean().getAircraftPreference():"1"))-1);

        //Inicializando componentes relacionados ao contato de emergencia
        contatoNome = (EditText) mainView.findViewById(R.id.fragment_minha_conta_preferencias_edttext_contato);
        // Each contact field is filled only when its value is non-null and non-empty.
        // getEmergencyContact() itself is dereferenced without a check, so the agent record must
        // carry a contact object.
        if (user.getAgentBean().getEmergencyContact().getName() != null && !user.getAgentBean().getEmergencyContact().getName().equals("")){
            contatoNome.setText(user.getAgentBean().getEmergencyContact().getName());
        }
        //Inicializando componentes relacionados ao contato de emergencia
        contatoGrauParentesco = (EditText) mainView.findViewById(R.id.fragment_minha_conta_preferencias_edttext_grau_parentesco);
        if (user.getAgentBean().getEmergencyContact().getRelationship() != null && !user.getAgentBean().getEmergencyContact().getRelationship().equals("")){
            contatoGrauParentesco.setText(user.getAgentBean().getEmergencyContact().getRelationship());
        }
        //Inicializando componentes relacionados ao contato de emergencia
        contatoTelefone = (EditText) mainView.findViewById(R.id.fragment_minha_conta_preferencias_edttext_telefone);
        //Inclui a máscara de validação do telefone no campo.
        MaskUtil.putTelMask(contatoTelefone);
        // The stored number is written after the mask is attached, so it goes into a field whose
        // mask is already active.
        if (user.getAgentBean().getEmergencyContact().getPhoneNumber() != null && !user.getAgentBean().getEmergencyContact().getPhoneNumber().equals("")){
            contatoTelefone.setText(user.getAgentBean().getEmergencyContact().getPhoneNumber());
        }

        Button btnSalvar = (Button) mainView.findViewById(R.id.fragment_minha_conta_preferencias_btn_salvar);
        btnSalvar.setOnClickListener(this);

        //Inicializando os botoes de ação de cabeçalho e seus respectivos eventos
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnHome.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }


    /**
     * Metodo chamado quando as preferencias sao salvas com sucesso
     */
    public void preferenciasSalvasSucesso(){
        //Atualiza o usuario com os valores da tela
    	user.getAgentBean().setHomeAirportCode(btnCidade.getTag().toString());
    	user.getAgentBean().setFavoriteAirportCode1(btnAeroporto1.getTag().toString());
    	user.getAgentBean().setFavoriteAirportCode2(btnAeroporto2.getTag().toString());
    	// The codes stored here come from the same conversions onClick used for the request, so
    	// the cache matches what was sent.
    	user.getAgentBean().setSeatPreference(
                ConversaoDadosUtil.codigoPreferenciaAssento(spinnerPoltrona.getSelectedItem().toString()));
    	user.getAgentBean().setAircraftPreference(
                ConversaoDadosUtil.codigoLocalAeronave(spinnerAeronave.getSelectedItem().toString()));

    	user.getAgentBean().getEmergencyContact().setName(contatoNome.getText().toString());
    	user.getAgentBean().getEmergencyContact().setRelationship(contatoGrauParentesco.getText().toString());
    	user.getAgentBean().getEmergencyContact().setPhoneNumber(contatoTelefone.getText().toString());
        
    	// The updated singleton is written through a UsuarioTudoAzulDAO built on the host
    	// activity.
    	UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai );
    	userDAO.updateUsuario(user);	

        //Apresenta a mensagem de confirmação ao usuario
        DialogUtil.showAlertDialog(getActivity(), R.string.erro_titulo, R.string.fragment_minha_conta_preferencias_mensagem_sucesso_servico);
    }

    /**
     * Returns true when all three airport button labels and both spinner selections are non-empty.
     * Otherwise it shows the error dialog on the host activity and returns false, and onClick then
     * builds no request. Only visible text is checked, not the tags.
     */
    private Boolean validarPreferencias(){
        Boolean resultado = true;
        if (btnCidade.getText().toString().equals("") ||
                btnAeroporto1.getText().toString().equals("") ||
                btnAeroporto2.getText().toString().equals("") ||
                spinnerPoltrona.getSelectedItem().toString().equals("") ||
                spinnerAeronave.getSelectedItem().toString().equals("") ){
            resultado = false;
            DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_minha_conta_preferencias_mensagem_erro);
        }
        return resultado;
    }
}
