/*
 * Robolectric tests for the settings screen and the home-screen flight widget, run against the
 * in-process server object servidor, whose JSON data the tests both inspect and edit before the
 * app asks for it. The settings tests open the screen through the right menu and check what
 * reached the server: the device record, a switched preference, and the log sent after eleven taps
 * on the token. The widget tests store a boarding pass with PasskitDAO, let the shadowed
 * AppWidgetManager create a widget and deliver an update broadcast, then read the rendered
 * RemoteViews. Each test opens the app first, and the pass is stored before widget() is called.
 */
package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.configuracoes.ConfiguracoesFragment;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheConfigurations;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.widgets.WidgetSeuVoo;
import cyteno.server.Dados;

/** Jobs N3 (settings) and N4 (the widget). */
@Config(shadows = ShadowWidgetPorProvedor.class)
public class SettingsWidgetTest extends NotificacoesBase {

	/* ---------- N3 ---------- */

	protected ConfiguracoesFragment abrirConfiguracoes(MenuActivity menu) {
		abrirMenuDireita(menu, "Configurações");
		// Opening the screen must produce both calls before the list can be checked. The cast
		// below throws ClassCastException if another fragment is on top.
		esperarChamada("ChangeNotificationInfo");
		esperarChamada("GetNotificationPreferencesInfo");
		assentar();
		return (ConfiguracoesFragment) fragmentoAtual(menu);
	}

	@Test
	public void n3_settingsRegisterTheDeviceListAndSwitchPreferences() {
		MenuActivity menu = abrirAppSemTour();
		abrirConfiguracoes(menu);
		// The expected text keeps a trailing space after the version name, so this pins the exact
		// label format.
		assertEquals("Versão 1.0 ", ((TextView) menu.findViewById(R.id.fragment_configuracao_versao_app)).getText().toString());

		String token = AzulApplication.getDeviceToken();
		assertFalse(token.isEmpty());
		// The device was registered while the screen opened. The app runs as a guest here, so
		// CustomerNumber was sent as an empty string.
		JsonObject dispositivo = servidor.getDados().lista("dispositivos").get(0).getAsJsonObject();
		assertEquals(token, dispositivo.get("DeviceToken").getAsString());
		assertEquals("", dispositivo.get("CustomerNumber").getAsString());

		RecyclerView lista = menu.findViewById(R.id.fragment_configuracoes_rv);
		assertEquals(3, lista.getAdapter().getItemCount());
		// findViewByPosition only finds rows already laid out, so this relies on all three rows
		// fitting on screen. Otherwise it returns null and the chained call throws.
		Switch promocoes = lista.getLayoutManager().findViewByPosition(2).findViewById(R.id.row_configuracoes_switch);
		assertEquals("Promoções e ofertas", promocoes.getText().toString());
		assertFalse(promocoes.isChecked());

		tocarLinha(lista, 2);
		esperarChamada("ChangeNotificationPreference");
		assentar();
		// The third row (position 2) maps to key "3" under Preferencias in the device record read
		// above.
		assertTrue(dispositivo.getAsJsonObject("Preferencias").get("3").getAsBoolean());

		// Back on the screen, the list comes from the device's stored switches.
		menu.onBackPressed();
		assentar();
		// Reopening builds a new RecyclerView, so the switch is looked up again instead of reusing
		// lista.
		abrirConfiguracoes(menu);
		RecyclerView nova = menu.findViewById(R.id.fragment_configuracoes_rv);
		assertTrue(((Switch) nova.getLayoutManager().findViewByPosition(2).findViewById(R.id.row_configuracoes_switch)).isChecked());
	}

	@Test
	public void n3_eleventhQuickTapOnTheTokenCopiesItAndSavesTheLog() {
		MenuActivity menu = abrirAppSemTour();
		abrirConfiguracoes(menu);
		// Ten taps must not send the log; the send happens only on the eleventh.
		for (int i = 0; i < 10; i++) {
			clicar(menu, R.id.fragment_configuracoes_device_token);
		}
		assertFalse(chamou("SaveLog"));

		clicar(menu, R.id.fragment_configuracoes_device_token);
		esperarChamada("SaveLog");
		String token = AzulApplication.getDeviceToken();
		JsonObject log = servidor.getDados().lista("logs").get(0).getAsJsonObject();
		// The message is the app version, a fixed label and the token: a token "abc" gives
		// "1.0-DeviceToken:abc".
		assertEquals("1.0-DeviceToken:" + token, log.get("ErrorMessage").getAsString());
		assertEquals("sendDeviceToken", log.get("Method").getAsString());
		assertEquals("ConfiguracoesFragment", log.get("Source").getAsString());
		// The same tap also puts the token on the system clipboard as the first clip item.
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void n3_anEmptyAnswerToTheLogLeavesTheSettingsOpen() {
		// SaveLog is answered with an empty body, so the test checks how the app handles an empty
		// reply.
		servidor.registrar("TudoAzulMobile/ServiceManager.svc/SaveLog", pedido -> "");
		MenuActivity menu = abrirAppSemTour();
		abrirConfiguracoes(menu);
		// Eleven taps in a row, the count that sends the log in the test above.
		for (int i = 0; i < 11; i++) {
			clicar(menu, R.id.fragment_configuracoes_device_token);
		}
		esperarChamada("SaveLog");
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof ConfiguracoesFragment);
	}

	/* ---------- N4 ---------- */

	/** A boarding pass the app stored for flight 4050 (VCP-SDU, in 12 days at 08:30). */
	protected void cartaoGuardado() {
		PasskitBean cartao = new PasskitBean();
		cartao.setLink("http://127.0.0.1/passes/KXQ7PB-0");
		cartao.setDepartureStation("VCP");
		cartao.setArrivalStation("SDU");
		cartao.setFlightNumber("4050");
		// The departure is written as text in yyyy-MM-dd'T'HH:mm:ss with no time zone.
		cartao.setDepartureDate(Dados.formatar(Dados.instante("+12T08:30"), "yyyy-MM-dd'T'HH:mm:ss"));
		cartao.setRecordLocator("KXQ7PB");
		cartao.setPassengerName("MARIA SOUZA");
		// Stored in the app's own database through its DAO, not in the server data. Tests call
		// this after opening the app.
		new PasskitDAO(app).inserir(cartao);
	}

	/** The launcher adds the widget and the system sends it its update; returns the widget's view. */
	protected View widget() {
		AppWidgetManager gerente = AppWidgetManager.getInstance(app);
		// createWidget binds a new WidgetSeuVoo widget with that layout and returns its id. Each
		// call to widget() makes another one.
		int id = shadowOf(gerente).createWidget(WidgetSeuVoo.class, R.layout.fragment_widget_seu_voo);
		// The broadcast names only this id and the app's package, so the provider's update runs
		// for this widget alone.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		// Idling the main looper delivers the broadcast, so the update has run before getViewFor
		// reads the views last applied to the id.
		shadowOf(Looper.getMainLooper()).idle();
		assentar();
		return shadowOf(gerente).getViewFor(id);
	}

	protected static String texto(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** "Faltam [X]h[M] para o seu voo para [IATA]." with the hours left to a departure 12 days ahead. */
	protected static void assertContagem(View widget) {
		// The hour count depends on the time of day the test runs. At 20:00 the departure is 11
		// days 12h30 away, giving "Faltam 276h30 ...". Any start time keeps the hours between 264
		// (11 × 24) and 312 (13 × 24).
		Matcher m = Pattern.compile("Faltam (\\d+)h(\\d{2}) para o seu voo para SDU\\.").matcher(texto(widget, R.id.fragment_widget_seu_voo_horas_voo));
		// The failure message is the widget text itself, so a mismatch shows what was displayed.
		assertTrue(texto(widget, R.id.fragment_widget_seu_voo_horas_voo), m.matches());
		int horas = Integer.parseInt(m.group(1));
		assertTrue(String.valueOf(horas), horas >= 11 * 24 && horas <= 13 * 24);
	}

	@Test
	public void n4_widgetShowsCountdownAndStatusAndOpensTheApp() {
		abrirAppSemTour();
		cartaoGuardado();
		View widget = widget();

		assertContagem(widget);
		// A stored pass makes the widget ask the server for the flight's status; the server's
		// unchanged data for 4050 answers "No horário".
		assertTrue(chamou("GetStatusFromFlightNumber"));
		assertEquals("Status do voo:", texto(widget, R.id.fragment_widget_seu_voo_status_voo));
		assertEquals("No horário", texto(widget, R.id.fragment_widget_seu_voo_status_voo1));
		assertEquals("Atualizar", texto(widget, R.id.fragment_widget_seu_voo_atualizar));

		// Clicking the root view fires the pending intent set on it. After idling, that intent is
		// the next activity start recorded for the application.
		widget.findViewById(R.id.fragment_widget_seu_voo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent aberta = shadowOf(app).getNextStartedActivity();
		assertTrue(aberta.hasExtra("widget"));
		MenuActivity.ACTIVE = false;
		// passarSplash returns the intent the splash starts next, and the "widget" extra has to
		// survive that hop.
		Intent proxima = passarSplash(aberta);
		// MenuActivity opens the boarding passes (CartoesEmbarqueFragment, check-in area) for this extra.
		assertEquals(MenuActivity.class.getName(), proxima.getComponent().getClassName());
		assertTrue(proxima.hasExtra("widget"));
	}

	@Test
	public void n4_delayedFlightAndNoBoardingPass() {
		abrirAppSemTour();
		View semCartao = widget();
		// With nothing stored, the widget shows its empty text and makes no status request.
		assertEquals("Nenhum voo nas próximas horas.", texto(semCartao, R.id.fragment_widget_seu_voo_horas_voo));
		assertFalse(chamou("GetStatusFromFlightNumber"));

		// Every flight numbered 4050 in the server data gets 40 minutes of delay before the pass
		// is stored and a new widget is created.
		for (com.google.gson.JsonElement voo : servidor.getDados().lista("voos")) {
			if (voo.getAsJsonObject().get("FlightNumber").getAsString().equals("4050")) {
				voo.getAsJsonObject().addProperty("AtrasoMinutos", 40);
			}
		}
		cartaoGuardado();
		View atrasado = widget();
		assertEquals("Atrasado", texto(atrasado, R.id.fragment_widget_seu_voo_status_voo1));
	}

	/** The widget's process may never have run the app: configurations come from the stored cache. */
	@Test
	public void n4_widgetInAProcessWhereTheAppNeverRan() {
		abrirAppSemTour();
		cartaoGuardado();
		// The pass was stored before this line, while CacheData still had its context. Clearing
		// that context and the configuration list is what the widget must cope with here.
		ReflectionHelpers.setStaticField(CacheData.class, "context", null);
		CacheConfigurations.getInstance().setConfigurations(new ArrayList<>());

		assertContagem(widget());
	}
}
