package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasFragment;
import br.com.cyteno.model.sqlite.MyBookings;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.util.UsuarioTudoAzul;
import cyteno.server.Checkin;
import cyteno.server.Dados;

public class MyBookingsTest extends CheckinTestBase {

	/** The logged-in user is a process-wide singleton: the next test starts as a guest again. */
	@After
	public void sair() {
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
	}

	private List<String> linhas() {
		naTela(MinhasReservasFragment.class);
		ListView lista = menu.findViewById(R.id.fragment_minhas_reservas_list);
		List<String> linhas = new ArrayList<String>();
		// From the adapter: the rows below the screen's height have no view laid out.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			linhas.add(String.join(" ", textos(lista.getAdapter().getView(i, null, lista))));
		}
		return linhas;
	}

	private void tocarLinha(int i) {
		ListView lista = menu.findViewById(R.id.fragment_minhas_reservas_list);
		lista.performItemClick(lista.getChildAt(i), i, i);
		assentar();
	}

	/**
	 * C10, guest: the bookings a check-in search loaded are kept on the device, trips gone by
	 * apart; one opened is fetched by locator and shown with its gate and live status;
	 * "Realizar check-in" starts it.
	 */
	@Test
	public void c10_guestBookingsAndDetailsWithFlightStatus() {
		servidor.getDados().objeto("operacao").getAsJsonObject("Atrasos").addProperty("4052", 40);
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		escolherJornada(0);
		clicar(menu, R.id.fragment_header_btn_home);
		// A trip kept from before its day passed, stored as the app stores its departures.
		MyBookings feita = new MyBookings();
		feita.setRecordLocator("RTV8QD");
		feita.setDeparture("VCP");
		feita.setArrival("SDU");
		feita.setStd(new SimpleDateFormat("EEE, dd/MM/yyyy, HH'h'mm", new Locale("pt", "BR")).format(new Date(System.currentTimeMillis() - 3 * 24 * 3600000L)));
		new MyBookingsDAO(menu).insert(feita);

		abrirMenuDireita(menu, "Minhas reservas");
		List<String> linhas = linhas();
		assertEquals(linhas.toString(), 2, linhas.size());
		// Earliest first.
		assertTrue(linhas.toString(), linhas.get(0).contains("(CKN4AB) VCP SDU") && linhas.get(1).contains("(CKN4AB) SDU VCP"));
		clicar(menu, R.id.fragment_minhas_reservas_toggle_viagens_feitas);
		List<String> feitas = linhas();
		assertTrue(feitas.toString(), feitas.size() == 1 && feitas.get(0).contains("(RTV8QD) VCP SDU"));
		clicar(menu, R.id.fragment_minhas_reservas_toggle_viagens_futuras);

		tocarLinha(0);
		esperarChamada("GetFlightStatusByBooking");
		assentar();
		naTela(MinhasReservasDetalhesFragment.class);
		List<String> detalhes = textos(atual().getView());
		assertTrue(detalhes.toString(), detalhes.contains("CKN4AB"));
		assertTrue(detalhes.toString(), detalhes.contains("Portão: 7"));
		assertTrue(detalhes.toString(), detalhes.contains("Estimado: " + Dados.formatar(Checkin.instante(reserva("CKN4AB").getAsJsonArray("Journeys").get(0).getAsJsonObject().getAsJsonArray("Segments").get(0).getAsJsonObject(), "STD") + 40 * 60000, "HH:mm")));

		clicar(menu, R.id.fragment_minhas_reservas_detalhes_btn_realizar_checkin);
		esperarChamada("getCompleteBooking");
		assentar();
		naTela(CheckinPassageirosFragment.class);
		assertTrue(menuDesliza(menu));
	}

	/** C10, logged in: the customer's upcoming journeys come from the server, earliest first. */
	@Test
	public void c10_customerBookingsFromServer() {
		menu = abrirAppSemTour();
		// A login kept from an earlier use, its session expired: the app logs on again by itself.
		UsuarioTudoAzul usuario = UsuarioTudoAzul.getInstance();
		usuario.setLogin("00001000001");
		usuario.setSenha("senha123");
		usuario.setLastLogonTimeMillis(0);
		abrirMenuDireita(menu, "Minhas reservas");
		esperarChamada("BookingManager.svc/FindBooking");
		assentar();
		List<String> linhas = linhas();
		assertEquals(linhas.toString(), 3, linhas.size());
		assertTrue(linhas.get(0), linhas.get(0).contains("KXQ7PB"));
		assertTrue(linhas.get(2), linhas.get(2).contains("MZT4RC"));

		// to the past trips and back: a tap opens the row shown
		clicar(menu, R.id.fragment_minhas_reservas_toggle_viagens_feitas);
		clicar(menu, R.id.fragment_minhas_reservas_toggle_viagens_futuras);
		tocarLinha(2);
		esperarChamada("GetFlightStatusByBooking");
		assentar();
		FindBooking reserva = ((MinhasReservasDetalhesFragment) atual()).getFindBooking();
		assertEquals("MZT4RC", reserva.getRecordLocator());
		assertEquals(2, reserva.getSegments().size());

		// Recreated by the system, the screen has lost its booking: the app starts again at the splash.
		menu.recreate();
		assentar();
		Intent proxima = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), proxima.getComponent().getClassName());
	}
}
