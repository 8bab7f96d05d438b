package br.com.cyteno.util;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinBuscaFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.webservice.WebService;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

/**
 * Classe para validar o tempo de sessao de acordo com interacoes do usuario na tela
 * Caso nao seja interagido dentro do tempo estipulado, o usuario e' redirecionado para a tela inicial
 */
public class SessionManager {

	/**
	 * Shared by all instances. 0 means no timer has started yet; every valid check overwrites it
	 * with the current time.
	 */
	protected static long sessionTimeMillis = 0L;
	/** Variavel que verifica se o usuario esta' no fluxo de compra de passagem,
	 * pois o tempo de expiracao de sessao deve ser diferente em cada fluxo **/
	protected static boolean isBookingFlow;
	private static String tag;
	private AsyncHttpResponseHandler responseHandlerLogout;

	/**
	 * Valida a sessao atual do usuario:
	 * Verifica o tempo de sessao atual
	 * Encerra a sessao remota, caso o tempo tenha expirado
	 * Caso seja valida a sessao, reseta o contador de permanencia
	 */
	public boolean isValidSession(final Fragment fragment) {

		// The booking flow reads its own timeout key. A missing or non-numeric configuration value
		// throws NumberFormatException here.
		int minutesConfigured = Integer.valueOf(
				CacheData.getConfigurationValue(
					isBookingFlow ? ConfiguracaoEnum.MINUTES_SESSION_BUY_TICKET.toString() :
						ConfiguracaoEnum.TEMPO_EXPIRACAO_TOKEN.toString()
					)
			);
		// Example: 20 minutes gives 20 * 60 * 1000 = 1,200,000 ms.
		long msConfigured = minutesConfigured * 60 * 1000;

		boolean isSessionValid = true;

		// With sessionTimeMillis at 0 the elapsed time is the whole clock value, so the first
		// check is always treated as expired.
		if(System.currentTimeMillis() - sessionTimeMillis > msConfigured) {

			// The remote logout is sent only when a session id exists and a timer had started; the
			// toast and redirect below run either way.
			if(AzulApplication.getSessionId() != null
					&& !AzulApplication.getSessionId().trim().isEmpty()
					&& sessionTimeMillis > 0) {

				//Se a sessao tiver expirado, destroi o sessionId
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("sessionId", AzulApplication.getSessionId());

				responseHandlerLogout = new AsyncHttpResponseHandler(){

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					/**
					 * Qualquer retorno do servico remoto, independente de erro, finaliza a sessao
					 */
					@Override
					public void onFinish() {
						//Limpa o tempo da sessao e reseta o sessionID da aplicacao
						sessionTimeMillis = 0L;
						AzulApplication.setSessionId(null);
					}
				};

    			// Booking sessions are closed with a GET on the session service, the others with a
    			// POST on the login service.
    			if(isBookingFlow) {
    				WebService.getTudoAzul(fragment.getActivity(), "SessionManager.svc/Logout", params, responseHandlerLogout);
    			} else {
    				WebService.postTudoAzul(fragment.getActivity(), "LoginService.svc/Logout", params, "", responseHandlerLogout);
    			}
			}

			//Verifica qual tela devera' ser exibida quando a sessao for encerrada
			if(!(fragment instanceof CompraPassagemFragment)
					&& !(fragment instanceof CheckinBuscaFragment)
					&& !(fragment instanceof MinhasReservasDetalhesFragment)) {

				// Skipped when already on one of the flow start screens. The fragment must be a
				// TrackedFragment, or the cast below throws ClassCastException.
				Toast.makeText(fragment.getActivity(), R.string.erro_sessao_expirada, Toast.LENGTH_SHORT).show();
				((TrackedFragment)fragment).fragmentToBack(isBookingFlow ? new CompraPassagemFragment() : new CheckinBuscaFragment());
			}

			//Atualiza o status da validacao
			isSessionValid = false;
		} else {
			// Sliding window: each valid check restarts the timeout from now.
			sessionTimeMillis = System.currentTimeMillis();
		}

		return isSessionValid;
	}

	public static String getTag() {
		return tag;
	}

	public static void setTag(String tag) {
		SessionManager.tag = tag;
	}

	/**
	 * @return the sessionTimeMillis
	 */
	public static long getSessionTimeMillis() {
		return sessionTimeMillis;
	}

	/**
	 * @param sessionTimeMillis the sessionTimeMillis to set
	 */
	public static void setSessionTimeMillis(long sessionTimeMillis) {
		SessionManager.sessionTimeMillis = sessionTimeMillis;
	}
	
	
}
