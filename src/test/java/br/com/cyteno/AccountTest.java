/*
 * Robolectric tests of the account flows, driven through the UI against the test server set up by
 * the base classes: login and its restore on the next start, logout, balance refresh, session
 * renewal, banners and their cache, password reset and the points statement. Each test opens the
 * app through entrar or abrirApp, taps views, lets the app settle with assentar or passarTempo,
 * then checks screen texts, the server's call log and the server's stored data. The base clears
 * the user singleton before and after each test, so no login carries over from one test to the
 * next.
 */
package br.com.cyteno;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.fragment.BrowserFragment;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.fragment.minhaconta.saldo.SaldoExtratoFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.util.UsuarioTudoAzul;

public class AccountTest extends AccountTestBase {

	@Test
	public void a1_loginShowsLoggedHomeAndIsRestoredOnNextStart() {
		MenuActivity menu = entrar();
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
		assertEquals("Maria Souza", texto(menu, R.id.fragment_menu_logado_usuario_text_nome));
		assertEquals("18.350 pontos", texto(menu, R.id.home_text_header_pontos));
		assertTrue(texto(menu, R.id.home_text_header_label).contains("Safira"));
		assertEquals("(KXQ7PB)", texto(menu, R.id.home_logada_text_record_locator));
		assertEquals("Próximas viagens (2):", texto(menu, R.id.home_logada_text_proximas_viagens));
		assertFalse(menu.findViewById(R.id.fragment_header_badge).isShown()); // nothing unread

		// Drops the in-memory user, so the user must come back from what the app stored at login
		// for the next start to show them.
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
		MenuActivity depois = abrirApp();
		assertEquals("Maria Souza", texto(depois, R.id.fragment_menu_logado_usuario_text_nome));
		// A nested field of the restored account shows that the whole account came back, not just
		// the name shown on screen.
		assertEquals("JOSE SOUZA", UsuarioTudoAzul.getInstance().getAgentBean().getEmergencyContact().getName());
		assertTrue(UsuarioTudoAzul.getInstance().getLastLogonTimeMillis() > 0);
	}

	@Test
	public void a1_wrongPasswordShowsLoginError() {
		MenuActivity menu = entrar(CPF, "errada1");
		assertTrue(fragmentoAtual(menu) instanceof LoginFragment);
		// A failed login leaves the login as an empty string, not null.
		assertEquals(menu.getString(R.string.menu_esquerda_erro_login), ultimoAlerta());
		assertEquals("", UsuarioTudoAzul.getInstance().getLogin());
	}

	@Test
	public void a2_logoutFromMenuWipesUserAndShowsGuestHome() {
		MenuActivity menu = entrar();
		abrirMenuDireita(menu, "Sair");
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
		assertNotNull(menu.findViewById(R.id.fragment_home_btn_login));
		// With the in-memory user dropped, a new start shows the guest home only if logout also
		// removed the stored user.
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
		assertNotNull(abrirApp().findViewById(R.id.fragment_home_btn_login));
	}

	@Test
	public void a5_refreshReadsBalanceAndNextTripOpensBooking() {
		MenuActivity menu = entrar();
		// conta returns the server's live account object, so the next GetBalance answers 20000
		// points, shown as "20.000 pontos".
		conta().addProperty("RegularPoints", 20000);
		// Clearing the call log makes chamou see only the calls made by the refresh.
		servidor.chamadas.clear();
		clicar(menu, R.id.fragment_header_btn_update);
		passarTempo(1000);
		assertTrue(chamou("GetBalance"));
		assertEquals("20.000 pontos", texto(menu, R.id.home_text_header_pontos));

		clicar(menu, R.id.home_logada_proximo_voo);
		assertTrue(fragmentoAtual(menu) instanceof MinhasReservasDetalhesFragment);
		assertEquals("KXQ7PB", ((MinhasReservasDetalhesFragment) fragmentoAtual(menu)).getFindBooking().getRecordLocator());
	}

	@Test
	public void a5_expiredTokenIsRenewed() {
		MenuActivity menu = entrar();
		String sessao = UsuarioTudoAzul.getInstance().getSessionID();
		// 31 * 60000L is 1,860,000 ms, 31 minutes back; the L keeps the product in long
		// arithmetic. The asserted calls show that refresh then treats the session as expired.
		UsuarioTudoAzul.getInstance().setLastLogonTimeMillis(System.currentTimeMillis() - 31 * 60000L);
		servidor.chamadas.clear();
		clicar(menu, R.id.fragment_header_btn_update);
		passarTempo(1000);
		assertTrue(chamou("TudoAzulMobileManager.svc/Logout"));
		assertTrue(chamou("LogonGetBalance"));
		// Renewal logs out, logs on again with GetBalance and stores a new session id.
		assertNotEquals(sessao, UsuarioTudoAzul.getInstance().getSessionID());
		assertTrue(chamou("FindNextBooking"));
	}

	@Test
	public void a6_bannersShowAndTapRunsTheirAction() {
		MenuActivity menu = abrirAppSemTour();
		// The banners load asynchronously, so the test waits until both are in the carousel before
		// reading it.
		esperar(() -> ((ViewFlipper) menu.findViewById(R.id.layout_interactive_banner_vl)).getChildCount() == 2);
		ViewFlipper carrossel = menu.findViewById(R.id.layout_interactive_banner_vl);
		assertEquals(1, carrossel.getCurrentView().getId());
		carrossel.getCurrentView().performClick();
		// The banner's action may complete after the click returns, so the test waits for the
		// screen to change.
		esperar(() -> !(fragmentoAtual(menu) instanceof MenuFragment));
		assertTrue(fragmentoAtual(menu) instanceof BrowserFragment);
	}

	@Test
	public void a6_unchangedBannersComeFromTheCache() {
		abrirAppSemTour();
		// With the second banner gone from the server and nothing newer there, the next start
		// still shows both banners from the cache.
		servidor.getDados().lista("banners").remove(1);
		MenuActivity segunda = abrirApp();
		esperar(() -> ((ViewFlipper) segunda.findViewById(R.id.layout_interactive_banner_vl)).getChildCount() > 0);
		// No newer banner on the server: both cached ones show.
		assertEquals(2, ((ViewFlipper) segunda.findViewById(R.id.layout_interactive_banner_vl)).getChildCount());
		// A later Modified value makes the server's list newer, so the cache is replaced and only
		// the one remaining banner shows.
		servidor.getDados().lista("banners").get(0).getAsJsonObject().addProperty("Modified", "2030-01-01T00:00:00");
		MenuActivity terceira = abrirApp();
		esperar(() -> ((ViewFlipper) terceira.findViewById(R.id.layout_interactive_banner_vl)).getChildCount() > 0);
		ViewFlipper carrossel = terceira.findViewById(R.id.layout_interactive_banner_vl);
		assertEquals(1, carrossel.getChildCount());
		assertEquals(1, carrossel.getCurrentView().getId());
	}

	@Test
	public void a4_forgotPasswordSendsResetForTheAccountEmail() {
		MenuActivity menu = abrirAppSemTour();
		clicar(menu, R.id.fragment_home_btn_login);
		clicar(menu, R.id.fragment_login_txtview_esqueci_minha_senha);
		escrever(menu, R.id.fragment_recuperar_senha_cpf, CPF);
		escrever(menu, R.id.fragment_recuperar_senha_email, "outra@example.com");
		clicar(menu, R.id.fragment_recuperar_senha_btn_solicitar);
		// On an email that does not match the account, an alert shows and no reset is stored on
		// the server.
		assertEquals("O e-mail informado não confere com o do cadastro.", ultimoAlerta());
		assertEquals(0, servidor.getDados().lista("senhasRedefinidas").size());

		escrever(menu, R.id.fragment_recuperar_senha_email, "maria.souza@example.com");
		clicar(menu, R.id.fragment_recuperar_senha_btn_solicitar);
		assertEquals(menu.getString(R.string.fragment_recuperar_senha_dialog_txtview_sucesso), ultimoAlerta());
		assertEquals(1, servidor.getDados().lista("senhasRedefinidas").size());
		assertTrue(fragmentoAtual(menu) instanceof LoginFragment);
	}

	@Test
	public void a9_balanceAndStatementOfTheLast90Days() {
		MenuActivity menu = entrar();
		clicar(menu, R.id.fragment_menu_logado_layout_points);
		assertTrue(fragmentoAtual(menu) instanceof SaldoExtratoFragment);
		assertEquals("18.350 pontos", texto(menu, R.id.fragment_saldo_extrato_textview_saldo));
		assertEquals("12.500 pontos", texto(menu, R.id.txtQttPontos));

		clicar(menu, R.id.fragment_saldo_extrato_frm_extrato);
		ListView extrato = menu.findViewById(R.id.fragment_saldo_extrato_lista_extrato);
		// Five rows are expected for the default 90-day period.
		assertEquals(5, extrato.getAdapter().getCount());
		List<String> linha = textos(extrato.getAdapter().getView(2, null, extrato));
		// subList(1, 3) takes the second and third texts of the third row: its type and amount.
		assertEquals("[Resgate, -5000]", linha.subList(1, 3).toString());

		// A start date 30 days back, picked and searched: only that period's rows.
		clicar(menu, R.id.fragment_saldo_extrato_btn_data_inicial);
		Calendar inicio = Calendar.getInstance();
		inicio.add(Calendar.DAY_OF_MONTH, -30);
		DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the date passes
		// through unchanged.
		data.updateDate(inicio.get(Calendar.YEAR), inicio.get(Calendar.MONTH), inicio.get(Calendar.DAY_OF_MONTH));
		data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog close and the fragment store the date before the log is cleared and the
		// search runs.
		assentar();
		servidor.chamadas.clear();
		clicar(menu, R.id.frafment_saldo_extrato_btn_pesquisar);
		assertTrue(chamou("GetAccountTransactions"));
		extrato = menu.findViewById(R.id.fragment_saldo_extrato_lista_extrato);
		// Only three of the five rows fall within the last 30 days.
		assertEquals(3, extrato.getAdapter().getCount());
	}

	@Test
	public void a5_expiredTokenWithStalePasswordEndsTheSession() {
		MenuActivity menu = entrar();
		// Changing the password on the server makes the silent re-login fail once the session has
		// expired.
		conta().addProperty("Password", "trocada9");
		UsuarioTudoAzul.getInstance().setLastLogonTimeMillis(System.currentTimeMillis() - 31 * 60000L);
		clicar(menu, R.id.fragment_header_btn_update);
		passarTempo(1000);
		assertEquals(menu.getString(R.string.erro_login_sessao_expirada), ultimoAlerta());
		// The login is cleared as the alert shows, before the user confirms it.
		assertEquals("", UsuarioTudoAzul.getInstance().getLogin());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assentar();
		// Confirming the alert leads to the login screen; a new start then shows the guest home.
		assertTrue(fragmentoAtual(menu) instanceof LoginFragment);
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
		assertNotNull(abrirApp().findViewById(R.id.fragment_home_btn_login));
	}
}
