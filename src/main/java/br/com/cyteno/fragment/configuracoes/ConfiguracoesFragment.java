/*
 * Builds the settings screen: a label with the app's version name and server environment, and a
 * list of notification preferences. When online, the device is registered with GCM, and a
 * non-empty registration id leads to a fetch of the preferences. Tapping a row then asks the
 * server to change that preference. Tapping the device-token view eleven times in quick succession
 * copies the device token to the clipboard, saves it in a log entry and opens the secondary menu.
 * Offline, only an alert is shown and the list gets no adapter.
 */
package br.com.cyteno.fragment.configuracoes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.ConfiguracoesAdapter;
import br.com.cyteno.controller.ConfigurationController;
import br.com.cyteno.controller.SaveLogController;
import br.com.cyteno.model.enums.ManutencaoApontamentoAppEnum;
import br.com.cyteno.model.ws.tam.NotificationPreference;
import br.com.cyteno.model.ws.tam.request.configurations.ChangeNotificationPreferenceRequest;
import br.com.cyteno.model.ws.tam.request.configurations.GetNotificationPreferencesInfoRequest;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationPreferenceResponse;
import br.com.cyteno.model.ws.tam.response.configurations.GetNotificationPreferencesInfoResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DividerItemDecoration;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.gcm.GcmUtil;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment de Configurações
 *
 */
public class ConfiguracoesFragment extends TrackedFragment implements View.OnClickListener {
	
	private ImageView btnHome;
	private ImageView btnMenu;
	private FragmentActivity fragmentActivityPai;
	
	private View mainView;
	
    private ConfiguracoesAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<NotificationPreference> notificationPreferenceList;

	/**
	 * Tap counter and time of the last counted tap for the device-token gesture; both are reset in
	 * initComponents.
	 */
	private int contDeviceToken;
	private Date ultimoClickDeviceToken;

	/**
	 * Static, so all instances share one reference. Each onCreateView reassigns it from
	 * ConfigurationController.getInstance(), and the asynchronous callbacks read it.
	 */
	private static ConfigurationController configurationController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentActivityPai = super.getActivity();
		// Any failure while inflating or wiring the view finishes the host and restarts the app at
		// SplashActivity, and null is returned in that case.
		try{
			mainView = inflater.inflate(R.layout.fragment_configuracoes, container, false);
			configurationController = ConfigurationController.getInstance();

			// Função inicia Componentes
			initComponents();

			return mainView;
		} catch (Exception ex) {
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_header_btn_home:
				callHome();
				break;

			// The host must be a SlidingFragmentActivity, because the cast fails for any other
			// host.
			case R.id.fragment_header_btn_menu:
				((SlidingFragmentActivity)fragmentActivityPai).showSecondaryMenu();
				break;

			case R.id.fragment_configuracoes_device_token:
				sendDeviceToken();
				break;
		}
	}
	
	/**
	 * Inicializa os componentes visuais
	 */
	private void initComponents(){
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
		recyclerView = (RecyclerView) mainView.findViewById(R.id.fragment_configuracoes_rv);
		
		// use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
		recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(fragmentActivityPai.getApplicationContext()));
        // Adiciona animações de remoção e inserção de Itens.
        recyclerView.setItemAnimator(new DefaultItemAnimator());        
        //custom divider line for RecyclerView
        recyclerView.addItemDecoration(new DividerItemDecoration(fragmentActivityPai, 1));
        
        btnHome.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        
        // The label stays empty for any server pointing other than the two checked, so the version
        // text then ends with a space. Example: the development pointing gives "Versão
        // <versionName> Desenvolvimento".
        String str_ambiente = "";
        
        if (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.DESENVOLVIMENTO))
    		str_ambiente = "Desenvolvimento";
    	else
    		if (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO))
    			str_ambiente = "Homologação";
    	
		// Recupera a View que representa o device token
		View vDeviceToken = mainView.findViewById(R.id.fragment_configuracoes_device_token);
		vDeviceToken.setOnClickListener(this);

		// Inicializa o contador de cliques e o data do último clique
		contDeviceToken = 0;
		ultimoClickDeviceToken = new Date();

        String deviceToken = "Versão ";
        
        // If the package lookup throws, the exception is ignored and the text is just "Versão "
        // plus the environment label.
        try {
			deviceToken += fragmentActivityPai.getPackageManager().getPackageInfo(fragmentActivityPai.getPackageName(), 0).versionName;
		} catch (Exception e) {}

        // Recupera o TextView da versão do aplicativo
        TextView versao = (TextView)mainView.findViewById(R.id.fragment_configuracao_versao_app);
        versao.setText(String.format(new Locale("pt", "BR"), "%s %s", deviceToken, str_ambiente));

        if(Generico.isOnline(fragmentActivityPai)) {
            GcmUtil.gcmRegister(fragmentActivityPai, new CallBack<String>() {
                @Override
                public void executeTask(String regID) {
                    // An empty registration id skips the preference request, so the list never
                    // gets an adapter.
                    if (!regID.isEmpty()) {
                        GetNotificationPreferencesInfoRequest getNotificationPreferencesInfoRequest = new GetNotificationPreferencesInfoRequest();
                        configurationController.actionGetNotificationPreferencesInfo(getNotificationPreferencesInfoRequest, new CallBack<GetNotificationPreferencesInfoResponse>() {
                            @Override
                            public void executeTask(GetNotificationPreferencesInfoResponse response) {
                                // On failure the server's error message goes to Helper.getError
                                // and the list is not filled.
                                if (response.getResult().isSucesso())  {
                                    notificationPreferenceList = response.getNotificationPreferenceList();
                                    setListNotificationPreference();
                                } else {
                                    Helper.getError(fragmentActivityPai, new Throwable(response.getResult().getErrorMessage()));
                                }
                            }});
                    }
                }
            });
        }
        else {
            DialogUtil.showAlertDialog(getActivity(), R.string.fragment_checkin_progress_dialog_title,
                    R.string.fragment_configuracao_dialog_mensagem_conteudo_texto_sem_internet
            );
        }
	}

    /**
     * Seta a lista com as opções de notificação.
     */
    private void setListNotificationPreference() {
        // specify an adapter
        mAdapter = new ConfiguracoesAdapter(fragmentActivityPai, notificationPreferenceList);
        recyclerView.setAdapter(mAdapter);

        // Taps are mapped by adapter position into notificationPreferenceList, the same list given
        // to the adapter. The change request carries only the notification id, and the response is
        // checked only for failure; the shown list is not updated here.
        recyclerView.addOnItemTouchListener(new MenuActivity.RecyclerTouchListener(fragmentActivityPai.getApplicationContext(),
                recyclerView, new MenuActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ChangeNotificationPreferenceRequest changeNotificationPreferenceRequest = new ChangeNotificationPreferenceRequest();
                changeNotificationPreferenceRequest.setNotificationId(notificationPreferenceList.get(position).getNotificationId());
                configurationController.actionChangeNotificationPreference(changeNotificationPreferenceRequest, new CallBack<ChangeNotificationPreferenceResponse>() {
                    @Override
                    public void executeTask(ChangeNotificationPreferenceResponse response) {
                        if (!response.getResult().isSucesso())
                            Helper.getError(fragmentActivityPai, new Throwable(response.getResult().getErrorMessage()));

                    }
                });
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

	/**
	 * Método para tratar o clique na View DeviceToken. Se o usuário clicar várias vezes seguidas, com menos de 2 segundos
	 * entre os cliques, o device token é copiado e registrado no log
     *
	 */
	private void sendDeviceToken() {
		// A tap counts only if it comes within 2 seconds of the previous counted tap; otherwise
		// the count restarts at 0 before this tap is judged. The action fires on the tap that
		// finds the count already at 10. Example: taps one to ten raise the count from 0 to 10,
		// and the eleventh tap fires.
		Date timeAtul = new Date();

		// Soma 2 segundos à data do último clique
		ultimoClickDeviceToken = new Date(ultimoClickDeviceToken.getTime() + 2000);

		// Caso a data do último clique mais 2 segundos seja anterior à atual, reinicia a contagem
		if (ultimoClickDeviceToken.before(timeAtul))
			contDeviceToken = 0;

		// Verifica se já foram contados 10 cliques
		if (contDeviceToken >= 10) {
			// With the count back at 0, eleven more quick taps are needed to repeat the action.
			contDeviceToken = 0;

			String deviceToken = "DeviceToken:";
			deviceToken += AzulApplication.getDeviceToken();

			SaveLogController saveLogController = new SaveLogController(fragmentActivityPai);
			String version = "";

			// If the package lookup throws, version stays empty and the token is left out of the
			// log text, though the clipboard still receives the token.
			try {
				version = fragmentActivityPai.getPackageManager().getPackageInfo(fragmentActivityPai.getPackageName(), 0).versionName;
				version += "-";
				version += deviceToken;
			} catch (Exception e) {
			}

			// The clipboard gets the bare token, without the "DeviceToken:" prefix used in the log
			// text.
			Helper.setClipboard(fragmentActivityPai, AzulApplication.getDeviceToken());
			saveLogController.actionSaveLog("Informações", version, "sendDeviceToken", "ConfiguracoesFragment");
			((SlidingFragmentActivity)fragmentActivityPai).showSecondaryMenu();
		} else {
			// Incrementa mais 1 clique no contDeviceToken e atualiza a data do último clique
			contDeviceToken++;
			ultimoClickDeviceToken = new Date();
		}
	}

	/**
	 * Adds nothing to the superclass behaviour.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();
	}

}
