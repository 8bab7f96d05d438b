/*
 * Drives the push pipeline end to end and then the notification centre. Each test builds a GCM
 * intent with push(), runs it through receber() so the service stores a drawer row and posts a
 * notification, and then opens the row either from the posted notification or from the centre in a
 * menu started without the tour. Rows are read back with NotificationDrawerDAO, where select("")
 * and getCountUnRead("") cover the guest. Server-side effects are checked through servidor,
 * esperarChamada and chamou. Because the inherited @Before clears MenuActivity.ACTIVE and the
 * current user, each test starts as a process with nobody logged in.
 */
package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.BrowserFragment;
import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.configuracoes.ConfiguracoesFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.fragment.notificationdrawer.NotificationDrawerFragment;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.UsuarioTudoAzul;
import cyteno.server.Dados;

/** Jobs N1 and N2: a push received, its notification, and the notification centre. */
public class NotificationsTest extends NotificacoesBase {

	/**
	 * Builds the JSON for the "vooAtrasado" push for the seeded booking KXQ7PB, flight 4050 from
	 * VCP to SDU, belonging to CLIENTE. STD is built from Dados.instante and printed as
	 * "yyyy/MM/dd HH:mm", so the departure always lies at the same distance from the test clock
	 * and never in the past.
	 */
	protected static String vooAtrasado() {
		String std = Dados.formatar(Dados.instante("+12T08:30"), "yyyy/MM/dd HH:mm");
		return "{\"pnr\":\"KXQ7PB\",\"departure\":\"VCP\",\"arrival\":\"SDU\",\"flightNumber\":\"4050\",\"STD\":\"" + std + "\",\"customerNumber\":\"" + CLIENTE + "\"}";
	}

	/* ---------- N1 ---------- */

	@Test
	public void n1_pushPostsNotificationStoresRowAndOpensIt() {
		// Badge 1 and INFO are passed so that the notification gets the "Aviso de voo" title and
		// the drawer gets a row. REDIRECT carries Browser "false", so the page opens inside the
		// app.
		receber(push("Confira as ofertas", 1, "redirect", REDIRECT, INFO));

		// receber() has already run GcmMessageHandler synchronously, so the notification is posted
		// by now. Its title comes from INFO's "title" and its text from the "alert" in "aps".
		Notification notificacao = notificacoes().get(0);
		assertEquals("Aviso de voo", shadowOf(notificacao).getContentTitle().toString());
		assertEquals("Confira as ofertas", shadowOf(notificacao).getContentText().toString());
		// select("") reads the guest's rows, since limparProcesso left no user in memory.
		List<NotificationDrawer> linhas = new NotificationDrawerDAO(app).select("");
		assertEquals(1, linhas.size());
		assertEquals("redirect", linhas.get(0).getType());
		// A new row is stored unread (0) until something opens it.
		assertEquals(0, linhas.get(0).getIsRead());

		// Going through the splash into the menu must route to the redirect target and mark the
		// row read. The "Ofertas" header comes from Params.Title.
		MenuActivity menu = tocarNotificacao(notificacao);
		assertTrue(fragmentoAtual(menu) instanceof BrowserFragment);
		assertEquals("Ofertas", ((TextView) menu.findViewById(R.id.fragment_header_btn_title)).getText().toString());
		assertEquals(1, new NotificationDrawerDAO(app).select("").get(0).getIsRead());
	}

	/** A push that starts the process finds nobody in memory: the row goes to the stored login. */
	@Test
	public void n1_rowsBelongToTheStoredCustomerOrTheGuest() {
		// This first push arrives with no stored login, so its row belongs to the guest.
		receber(push("Para visitantes", 1, "redirect", REDIRECT, INFO));
		// Stores CLIENTE and then clears memory, as a later process start would find it.
		usuarioGuardado();
		// Nobody is in memory, so the service must fall back to the stored login and file this row
		// under CLIENTE.
		receber(push("Para a cliente", 1, "redirect", REDIRECT, INFO));
		// The guest still has exactly one unread row, which proves the second push did not go to
		// the guest.
		assertEquals(1, new NotificationDrawerDAO(app).getCountUnRead(""));
		assertEquals("Para a cliente", new NotificationDrawerDAO(app).select(CLIENTE).get(0).getMessage());
	}

	/* ---------- N2 ---------- */

	@Test
	public void n2_centreListsGuestRowsCountsUnreadAndOpensFragmentPush() {
		// An "abrirTela" push for ConfiguracoesFragment with no drawer info. Its row is read back
		// below under the type "fragmentPush".
		receber(push("Ajuste suas preferências", 1, "abrirTela", TELA, null));
		receber(push("Confira as ofertas", 2, "redirect", REDIRECT, INFO));
		MenuActivity menu = abrirAppSemTour();
		// The badge counts the two unread guest rows.
		assertEquals("2", badge(menu));

		clicar(menu, R.id.fragment_header_btn_notification);
		assertTrue(fragmentoAtual(menu) instanceof NotificationDrawerFragment);
		RecyclerView lista = menu.findViewById(R.id.fragment_navigation_drawer_rv);
		assertEquals(2, lista.getAdapter().getItemCount());
		List<String> textos = textos(lista);
		assertTrue(textos.toString(), textos.contains("Ajuste suas preferências") && textos.contains("Confira as ofertas"));

		// The test cannot rely on the row order, so it looks up which position holds the
		// fragmentPush row. Position 0 is used if select's first row is of that type, otherwise
		// position 1. This assumes the list shows rows in select's order.
		int linha = "fragmentPush".equals(new NotificationDrawerDAO(app).select("").get(0).getType()) ? 0 : 1;
		tocarLinha(lista, linha);
		// Settings must have their preferences before going back (a late reply to a closed screen crashes).
		esperarChamada("GetNotificationPreferencesInfo");
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof ConfiguracoesFragment);

		// The first back leaves settings for the centre and the second leaves the centre for the
		// home menu.
		menu.onBackPressed();
		assentar();
		menu.onBackPressed();
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
		// Opening the settings row marked it read, so the badge drops from 2 to 1.
		assertEquals("1", badge(menu));
	}

	@Test
	public void n2_delayedFlightOpensTheBookingSegment() {
		// The only row is at position 0, which is the one abrirLinha taps.
		receber(push("Seu voo 4050 mudou de horário", 1, "vooAtrasado", vooAtrasado(), INFO));
		MenuActivity menu = abrirAppSemTour();
		abrirLinha(menu, 0);

		// The details open only after a logon and a RetrieveNextBooking call. The booking shown
		// must match the pnr and flightNumber in the payload.
		esperarChamada("SessionManager.svc/Logon");
		esperarChamada("RetrieveNextBooking");
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof MinhasReservasDetalhesFragment);
		MinhasReservasDetalhesFragment detalhes = (MinhasReservasDetalhesFragment) fragmentoAtual(menu);
		assertEquals("KXQ7PB", detalhes.getFindBooking().getRecordLocator());
		assertEquals("4050", detalhes.getFindBooking().getSegments().get(0).getFlightNumber());
	}

	@Test
	public void n2_boardingPassIsReprintedForCheckedInJourneyOnly() {
		// Asks to reprint journey 0, passenger 0 of KXQ7PB.
		String json = "{\"ReprintBoardingPass\":[{\"journeyIndex\":0,\"passengerIndex\":0,\"recordLocator\":\"KXQ7PB\"}]}";
		receber(push("Seu cartão de embarque", 1, "gerarCartaoEmbarque", json, INFO));
		MenuActivity menu = abrirAppSemTour();
		abrirLinha(menu, 0);
		esperarChamada("reprintBoardingPass");
		assentar();
		// The seeded journey is not checked in, so the app shows a dialog instead of issuing a
		// Passkit.
		assertFalse("no pass without check-in", chamou("IssuePasskit"));
		assertNotNull(ShadowDialog.getLatestDialog());

		// Edits the server's booking in place, so the next tap sees a checked-in journey. One
		// boarding pass is added per segment of the first journey.
		JsonObject reserva = servidor.getDados().lista("reservas").get(0).getAsJsonObject();
		JsonObject jornada = reserva.getAsJsonArray("Passengers").get(0).getAsJsonObject()
				.getAsJsonArray("Journeys").get(0).getAsJsonObject();
		JsonArray passes = new JsonArray();
		for (int s = 0; s < reserva.getAsJsonArray("Journeys").get(0).getAsJsonObject().getAsJsonArray("Segments").size(); s++) {
			passes.add(JsonParser.parseString("{\"InfraeroCode2D\":\"M1SOUZA/MARIA\",\"Sequential\":1,\"BoardingZone\":\"1\","
					+ "\"EliteTier\":\"\",\"Seat\":\"14A\",\"Infant\":false,\"InfantName\":\"\",\"InfantInfraeroCode2D\":\"\"}"));
		}
		jornada.addProperty("CheckedIn", true);
		jornada.add("BoardingPasses", passes);
		// Taps the same row again, now that check-in exists.
		tocarLinha(menu.findViewById(R.id.fragment_navigation_drawer_rv), 0);
		esperarChamada("IssuePasskit");
		// Exactly one reprint entry reaches MenuActivity's static list, matching the single entry
		// in the payload.
		assertEquals(1, MenuActivity.listReprintBoardingPass.size());
		assertTrue(servidor.chamadas.toString(), chamou("getCompleteBooking") && chamou("LoginService.svc/Login"));
	}

	@Test
	public void n2_boardingPassesOfTwoPassengersAreReprintedOnceEach() {
		// Marks every passenger of SEA3TC checked in on journey 0, each with one pass.
		for (com.google.gson.JsonElement p : reserva("SEA3TC").getAsJsonArray("Passengers")) {
			JsonObject jornada = p.getAsJsonObject().getAsJsonArray("Journeys").get(0).getAsJsonObject();
			jornada.addProperty("CheckedIn", true);
			jornada.add("BoardingPasses", JsonParser.parseString("[{\"InfraeroCode2D\":\"M1ALVES\",\"Sequential\":1,\"BoardingZone\":\"1\","
					+ "\"EliteTier\":\"\",\"Seat\":\"\",\"Infant\":false,\"InfantName\":\"\",\"InfantInfraeroCode2D\":\"\"}]"));
		}
		// Two entries, one for each passenger index of the same journey.
		String json = "{\"ReprintBoardingPass\":[{\"journeyIndex\":0,\"passengerIndex\":0,\"recordLocator\":\"SEA3TC\"},"
				+ "{\"journeyIndex\":0,\"passengerIndex\":1,\"recordLocator\":\"SEA3TC\"}]}";
		receber(push("Seus cartões de embarque", 1, "gerarCartaoEmbarque", json, INFO));
		MenuActivity menu = abrirAppSemTour();
		abrirLinha(menu, 0);
		esperarChamada("IssuePasskit");
		assentar();

		// The recorded calls are matched in lower case; one reprint call per payload entry gives
		// 2.
		assertEquals(2, servidor.chamadas.stream().filter(c -> c.endsWith("reprintboardingpass")).count());
		JsonArray passes = servidor.getDados().lista("passesEmbarque");
		assertEquals(2, passes.size());
		// Both passengers' names must appear among the passes stored on the server.
		assertTrue(passes.toString(), passes.toString().contains("BRUNO ALVES") && passes.toString().contains("CAMILA ALVES"));

		// The widget tapped meanwhile opens the stored passes over them: the menu slides there again,
		// and back on the two pass pages they show again.
		assertTrue(fragmentoAtual(menu) instanceof CartaoEmbarqueFragment);
		assertTrue(deslizaSobreOWidget(menu));
		menu.onBackPressed();
		assentar();
		// One pager page per reprinted pass: 2.
		assertEquals(2, ((ViewPager) menu.findViewById(R.id.pager)).getChildCount());
	}

	@Test
	public void n2_redirectToTheBrowserLeavesTheApp() {
		// With Browser "true" the redirect must leave the app through an ACTION_VIEW intent.
		receber(push("Veja no site", 1, "redirect", REDIRECT.replace("\"Browser\":\"false\"", "\"Browser\":\"true\""), INFO));
		MenuActivity menu = abrirAppSemTour();
		abrirLinha(menu, 0);
		// The external activity is started asynchronously, so the test polls until one is queued.
		esperar(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent externo = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, externo.getAction());
		assertEquals("http://127.0.0.1/ofertas", externo.getDataString());
		// The app stays on the centre behind the browser.
		assertTrue(fragmentoAtual(menu) instanceof NotificationDrawerFragment);
	}

	@Test
	public void n2_pushTappedWhileMenuIsOpenReachesItThroughOnNewIntent() {
		// The menu is opened first, so MenuActivity.ACTIVE is true when the push arrives.
		MenuActivity menu = abrirAppSemTour();
		assertTrue(MenuActivity.ACTIVE);
		receber(push("Confira as ofertas", 1, "redirect", REDIRECT, INFO));

		Intent aberta = shadowOf(notificacoes().get(0).contentIntent).getSavedIntent();
		// With the menu active, the splash forwards to MenuActivity and finishes.
		splash = Robolectric.buildActivity(br.com.cyteno.activity.SplashActivity.class, aberta).setup().get();
		assertTrue(splash.isFinishing());
		Intent paraMenu = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), paraMenu.getComponent().getClassName());
		// onNewIntent is protected, so it is called by reflection. This hands the forwarded intent
		// to the running menu, as the system would for the single menu already on top.
		ReflectionHelpers.callInstanceMethod(menu, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, paraMenu));
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof BrowserFragment);
		assertEquals(1, new NotificationDrawerDAO(app).select("").get(0).getIsRead());
		// The splash started no second activity beyond the single forward.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
