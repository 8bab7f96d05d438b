/*
 * Shows the customer's name, number, category and email, and lets them request a physical card.
 * onCreateView inflates the layout, creates the controller and binds the widgets. If the singleton
 * user has no agent record yet, the controller is asked to fetch it; otherwise mostrarDados fills
 * the text views at once. The request button opens a yes/no dialog, and "Sim" hands a
 * GetPhysicalCardRequest built from the agent record to the controller. cartaoSolicitadoComSucesso
 * shows a confirmation whose "Ok" pops the back stack.
 */
package br.com.cyteno.fragment.minhaconta;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.minhaconta.MinhaContaSolicitarCartaoFisicoController;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.GetPhysicalCardRequest;
import br.com.cyteno.util.CategoryManager;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

public class MinhaContaSolicitarCartaoFisicoFragment extends TrackedFragment implements
		View.OnClickListener {
	private MinhaContaSolicitarCartaoFisicoController minhaContaSolicitarCartaoFisicoController;
	// Tela mainView
	private View mainView;
	// Activity da tela
	private FragmentActivity fragmentActivityPai;

	// Componentes
	private ImageView btnHome;
	private ImageView btnBack;
	private TextView txtCliente;
	private TextView txtNumero;
	private TextView txtCategoria;
	private TextView txtEmail;
	private Button btnSolicitar;

	/**
	 * Assigned in initComponents and read again in solicitarCartaoFisico; null until
	 * initComponents runs.
	 */
	UsuarioTudoAzul user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On any failure, the activity is finished and the splash screen is started with CLEAR_TOP
		// and NEW_TASK, so the app restarts from the beginning.
		// Atribui o fragmentActivity ao pai
		this.fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_cartao_tudo_azul,
					container, false);


			// controller
			minhaContaSolicitarCartaoFisicoController = new MinhaContaSolicitarCartaoFisicoController(
					this);

			// Inicializa componentes da Activity
			initComponents();

			return mainView;
		} catch (Exception e) {
			// fragmentActivityPai is captured before the try, so this path can still finish the
			// activity and launch the splash activity from it.
			fragmentActivityPai.finish();
    		Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);
    		return null;
		}
	}

	private void initComponents() {

		// Both header images share this listener. onClick branches on the view id, so which field
		// holds each view does not change which action runs.
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

		txtCliente = (TextView) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_txtview_cliente);

		txtNumero = (TextView) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_txtview_numero_tudo_azul);

		txtCategoria = (TextView) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_txtview_categoria);

		txtEmail = (TextView) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_txtview_email);

		btnSolicitar = (Button) mainView
				.findViewById(R.id.fragment_cartao_tudo_azul_btn_solicitar_cartao_fisico);

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSolicitar.setOnClickListener(this);

		user = UsuarioTudoAzul.getInstance();

		// Without a cached agent record the text views are not filled here. mostrarDados
		// dereferences getAgentBean(), so it can only run once a record is present.
		if (user.getAgentBean() == null) {
			GetAgentRequest getAgentRequest = new GetAgentRequest();
			getAgentRequest.setCustomerNumber(user.getCustomerNumber());
			minhaContaSolicitarCartaoFisicoController
					.requisitarMeusDados(getAgentRequest);
		} else {
			mostrarDados();
		}
	}

	public void mostrarDados() {
		txtCliente.setText(user.getAgentBean().getFirstName() + " "
				+ user.getAgentBean().getLastName());
		txtNumero.setText(user.getCustomerNumber());
		txtCategoria.setText(CategoryManager.getCategoryName(user
				.getAgentBean().getTier()));
		// The email is lowercased for display only; solicitarCartaoFisico sends it as stored.
		txtEmail.setText(user.getAgentBean().getEmail().toLowerCase());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		case R.id.fragment_cartao_tudo_azul_btn_solicitar_cartao_fisico:
			confirmarSolicitacao();
			break;
		}
	}

	/**
	 * The negative button just closes the dialog; only "Sim" leads to the request.
	 */
	private void confirmarSolicitacao() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				fragmentActivityPai);

		alertDialogBuilder
                .setTitle(fragmentActivityPai.getResources().getString(
                        R.string.fragment_minha_conta_solicitar_cartao_fisico_confirmar_solicitacao_titulo));

		alertDialogBuilder
                .setMessage(fragmentActivityPai.getResources().getString(
                        R.string.fragment_minha_conta_solicitar_cartao_fisico_confirmar_solicitacao_mensagem))
                .setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                            }
                        })
                .setPositiveButton("Sim",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                solicitarCartaoFisico();
                            }
                        });

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	private void solicitarCartaoFisico() {

		// Reads the singleton again instead of relying on the field set in initComponents.
		user = UsuarioTudoAzul.getInstance();

		String name = user.getAgentBean().getFirstName();
		// The middle name is added only when it has characters other than spaces. Example: first
		// "X", middle " ", last "Z" gives "X Z"; middle "Y" gives "X Y Z".
		if (user.getAgentBean().getMiddleName() != null
				&& !user.getAgentBean().getMiddleName().replace(" ", "")
						.equals("")) {
			name = name.concat(" " + user.getAgentBean().getMiddleName());
		}
		name = name.concat(" " + user.getAgentBean().getLastName());

		// Besides the joined name, the request carries the customer number, the email as stored,
		// the tier, and the fixed label "AndroidApp".
		GetPhysicalCardRequest getPhysicalCardRequest = new GetPhysicalCardRequest(
				name, user.getCustomerNumber(), user.getAgentBean().getEmail(),
				user.getAgentBean().getTier(), "AndroidApp");

		minhaContaSolicitarCartaoFisicoController
				.solicitarCartaoFisico(getPhysicalCardRequest);
	}

	public void cartaoSolicitadoComSucesso() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				fragmentActivityPai);

		alertDialogBuilder
                .setTitle(fragmentActivityPai.getResources().getString(
                        R.string.fragment_minha_conta_solicitar_cartao_fisico_msg_sucesso_titulo));

		alertDialogBuilder
                .setMessage(
                        fragmentActivityPai
                                .getResources()
                                .getString(
                                        R.string.fragment_minha_conta_solicitar_cartao_fisico_msg_sucesso_mensagem))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    // "Ok" pops the top back-stack entry, leaving this screen after a successful
                    // request.
                    public void onClick(DialogInterface dialog, int id) {
                        fragmentActivityPai.getSupportFragmentManager()
                                .popBackStack();
                    }
                });

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

}
