package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.antecipacao.AlteracaoRealizadaFragment;
import br.com.cyteno.fragment.antecipacao.AntecipacaoVoosFragment;
import br.com.cyteno.fragment.antecipacao.ConfirmarAlteracaoFragment;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.fragment.checkin.CheckinAssentosFragment;
import br.com.cyteno.fragment.checkin.CheckinBuscaFragment;
import br.com.cyteno.fragment.checkin.CheckinContatoFragment;
import br.com.cyteno.fragment.checkin.CheckinFinalizadoFragment;
import br.com.cyteno.fragment.checkin.CheckinPreInformacoesFragment;
import br.com.cyteno.fragment.checkin.CheckinReservaFragment;
import br.com.cyteno.fragment.components.SelectCountryProvinceStateFragment;
import br.com.cyteno.fragment.checkin.CheckinTermoDeCompromissoFragment;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.model.bean.PasskitBean;
import com.google.gson.JsonObject;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.fragment.checkin.CheckinSelecaoVooFragment;

public class CheckinTest extends CheckinTestBase {

	/** C2: flights and passengers chosen; the seat summary lists each chosen passenger's seats. */
	@Test
	public void c2_chooseFlightAndPassengers() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		// The booking's details, the widget tapped there: the menu slides over it, and back on the
		// details their journeys show again.
		clicar(menu, R.id.row_checkin_reservas_btn_detalhe_reserva);
		naTela(CheckinReservaFragment.class);
		assertTrue(deslizaSobreOWidget(menu));
		menu.onBackPressed();
		assentar();
		assertEquals(2, ((ViewPager) menu.findViewById(R.id.fragment_checkin_reserva_pager)).getChildCount());
		menu.onBackPressed();
		assentar();
		escolherJornada(0);
		naTela(CheckinPassageirosFragment.class);
		List<String> linhas = textos(menu.findViewById(R.id.fragment_checkin_passageiros_listview));
		assertTrue(linhas.toString(), linhas.containsAll(Arrays.asList("CARLOS PEREIRA", "LUCIA PEREIRA", "TIAGO PEREIRA")));

		escolherPassageiros("CARLOS PEREIRA", "LUCIA PEREIRA");
		naTela(CheckinAssentosFragment.class);
		List<String> resumo = textos(menu.findViewById(R.id.fragment_checkin_assentos_ll_assentos));
		assertTrue(resumo.toString(), resumo.containsAll(Arrays.asList("Check-in da ida disponível", "CARLOS PEREIRA", "09C", "LUCIA PEREIRA", "09D")));
		assertFalse(resumo.contains("TIAGO PEREIRA"));
	}

	/** C1: by locator, by CPF, by loyalty number (bookings listed), by name and route (flights listed). */
	@Test
	public void c1_findBookingByLocatorDocumentLoyaltyNumberAndName() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		assertEquals(Arrays.asList("CKN4AB"), reservasListadas());

		voltarAoCheckin();
		buscar(R.id.fragment_checkin_lr_rg_cpf, R.id.fragment_checkin_busca_edt_rg_cpf, "39053344705");
		assertTrue(chamou("findBookingByDocument"));
		assertEquals(Arrays.asList("CKN4AB"), reservasListadas());

		voltarAoCheckin();
		buscar(R.id.fragment_checkin_lr_numero_tudo_azul, R.id.fragment_checkin_busca_edt_tudo_azul, "00001000001");
		// only the bookings with a journey still open for check-in (more than an hour ahead)
		assertEquals(Arrays.asList("KXQ7PB", "MZT4RC"), reservasListadas());

		voltarAoCheckin();
		clicar(menu, R.id.fragment_checkin_lr_nome_origem_destino);
		escolherEstacao(R.id.fragment_generico_ll_btn_origem, "VCP", "SDU");
		digitar(R.id.fragment_checkin_busca_edt_nome, "Fernanda");
		digitar(R.id.fragment_checkin_busca_edt_sobrenome, "Lima");
		clicar(menu, R.id.fragment_checkin_busca_btn_ok);
		naTela(CheckinSelecaoVooFragment.class);
		List<String> voos = textos(menu.findViewById(R.id.fragment_checkin_selecao_voo_lstview));
		assertTrue(voos.toString(), voos.contains("ANT2PQ"));
	}

	/**
	 * C5: identification, terms and finish: the server stores the documents, checks the passengers
	 * in and records the totem comment; the finished screen issues both boarding passes and shows
	 * them in one pager. Dangerous objects declared first: both passengers' check-ins are
	 * cancelled, back to check-in.
	 */
	@Test
	public void c5_termsFinishAndBoardingPass() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		escolherJornada(0);
		escolherPassageiros("CARLOS PEREIRA", "LUCIA PEREIRA");
		clicar(menu, R.id.action_bar_checkin_btn_two);
		identificar(true, "123456789", "987654321");
		((android.widget.CheckBox) menu.findViewById(R.id.fragment_checkin_termos_compromisso_chk_objetos_nao_permitidos)).setChecked(true);
		clicar(menu, R.id.fragment_checkin_termos_compromisso_btn_concordo);
		confirmar();
		naTela(br.com.cyteno.fragment.checkin.CheckinFragment.class);

		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		escolherJornada(0);
		escolherPassageiros("CARLOS PEREIRA", "LUCIA PEREIRA");
		clicar(menu, R.id.action_bar_checkin_btn_two);
		identificar(true, "123456789", "556677");
		clicar(menu, R.id.fragment_checkin_termos_compromisso_btn_concordo);

		naTela(CheckinFinalizadoFragment.class);
		JsonObject carlos = passageiro("CKN4AB", 0);
		assertTrue(carlos.getAsJsonArray("Journeys").get(0).getAsJsonObject().get("CheckedIn").getAsBoolean());
		assertFalse(carlos.getAsJsonArray("Journeys").get(1).getAsJsonObject().get("CheckedIn").getAsBoolean());
		assertEquals("123456789", carlos.getAsJsonObject("Document").get("DocumentNumber").getAsString());
		assertTrue(reserva("CKN4AB").getAsJsonArray("Comments").get(0).getAsString().startsWith("@CheckinCelular@PaxNumber:0@Voo:4052"));

		clicar(menu, R.id.fragment_checkin_finalizado_btn_cartao_embarque);
		esperarChamada("IssuePasskit");
		naTela(CartaoEmbarqueFragment.class);
		assertFalse(menu.isFinishing()); // the two-pass pager's indicator did not throw
		List<PasskitBean> passes = new PasskitDAO(menu).consultar();
		assertEquals(2, passes.size());
		assertEquals("CARLOS PEREIRA", passes.get(0).getPassengerName());
		assertEquals("4052", passes.get(0).getFlightNumber());
	}

	/**
	 * C8: one of two passengers anticipates: earlier flights of the route are offered; accepting
	 * divides the booking (new locator for her) and moves her journey to the flight chosen.
	 */
	@Test
	public void c8_anticipateFlightForOnePassenger() {
		abrir("Antecipar voo");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "ANT2PQ");
		escolherJornada(0);
		escolherPassageiros("FERNANDA LIMA");
		esperarChamada("GetSeatGroup");
		esperarChamada("GetAvailability");
		assentar();
		naTela(AntecipacaoVoosFragment.class);
		ListView voos = menu.findViewById(R.id.fragment_antecipacao_voo_lstview);
		assertTrue(voos.getAdapter().getCount() > 0);
		JourneyBean escolhida = (JourneyBean) voos.getAdapter().getItem(0);
		voos.performItemClick(voos.getChildAt(0), 0, 0);
		assentar();
		clicar(menu, R.id.action_bar_checkin_btn_two);
		naTela(ConfirmarAlteracaoFragment.class);
		clicar(menu, R.id.fragment_confirmar_alteracao_btn_aceitar);
		confirmar();
		esperarChamada("BookingService.svc/Move");
		assentar();

		naTela(AlteracaoRealizadaFragment.class);
		JsonObject original = reserva("ANT2PQ");
		assertEquals(1, original.getAsJsonArray("Passengers").size());
		assertEquals("GUSTAVO", original.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("FirstName").getAsString());
		JsonObject nova = servidor.getDados().lista("reservas").get(servidor.getDados().lista("reservas").size() - 1).getAsJsonObject();
		assertEquals("FERNANDA", nova.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("FirstName").getAsString());
		JsonObject trecho = nova.getAsJsonArray("Journeys").get(0).getAsJsonObject().getAsJsonArray("Segments").get(0).getAsJsonObject();
		assertEquals(String.valueOf(escolhida.getSegments().get(0).getFlightNumber()), trecho.get("FlightNumber").getAsString());
		assertTrue(textos(atual().getView()).contains(nova.get("RecordLocator").getAsString()));
	}

	/**
	 * C3: identification and emergency contact: the document and contact are stored, the contact
	 * goes to the booking's comments and the passenger is checked in.
	 */
	@Test
	public void c3_identificationAndEmergencyContact() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		escolherJornada(0);
		escolherPassageiros("LUCIA PEREIRA");
		clicar(menu, R.id.action_bar_checkin_btn_two);
		identificar(false, "556677");
		naTela(CheckinContatoFragment.class);
		digitar(R.id.fragment_checkin_contato_edttext_contato, "Rita Dias");
		digitar(R.id.fragment_checkin_contato_edttext_parentesco, "Mae");
		digitar(R.id.fragment_checkin_contato_edttext_telefone, "19988776655");
		clicar(menu, R.id.fragment_checkin_contato_btn_checkin);
		confirmar(); // kept on the device for the next check-in
		clicar(menu, R.id.fragment_checkin_termos_compromisso_btn_concordo);

		naTela(CheckinFinalizadoFragment.class);
		JsonObject lucia = passageiro("CKN4AB", 1);
		assertTrue(lucia.getAsJsonArray("Journeys").get(0).getAsJsonObject().get("CheckedIn").getAsBoolean());
		assertEquals("556677", lucia.getAsJsonObject("Document").get("DocumentNumber").getAsString());
		assertEquals("Rita Dias", lucia.getAsJsonObject("Contact").get("Name").getAsString());
		String comentarios = reserva("CKN4AB").getAsJsonArray("Comments").toString();
		assertTrue(comentarios, comentarios.contains("%ContactMobile%LUCIA%PEREIRA%Rita%20Dias%(19)%209%208877-6655%Mae%"));
		assertEquals("Rita Dias,Mae,(19) 9 8877-6655", StorageUtil.readFromFileInInternalStorage(menu, "cache_checkin_contato"));
	}

	/**
	 * Rules of who checks in: a passenger already checked in is not identified again (his pass
	 * is reprinted) and, someone being checked in, the contact is not asked; a passenger whose
	 * special service blocks check-in is listed but left out of the seat summary.
	 */
	@Test
	public void checkedInPassengerIsReprintedAndBlockedOneLeftOut() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CTT6MV");
		escolherJornada(0);
		List<String> linhas = textos(menu.findViewById(R.id.fragment_checkin_passageiros_listview));
		assertTrue(linhas.toString(), linhas.contains("Check-in já realizado (IDA)"));
		escolherPassageiros("MARCOS DIAS", "BEATRIZ DIAS");
		clicar(menu, R.id.action_bar_checkin_btn_two);
		ViewGroup linhasIdentificacao = menu.findViewById(R.id.fragment_checkin_identificacao_ll_passageiros);
		assertEquals(1, linhasIdentificacao.getChildCount());
		assertEquals(View.GONE, menu.findViewById(R.id.fragment_checkin_identificacao_chk_contato).getVisibility());
		identificar(false, "556677");
		naTela(CheckinTermoDeCompromissoFragment.class);
		clicar(menu, R.id.fragment_checkin_termos_compromisso_btn_concordo);

		naTela(CheckinFinalizadoFragment.class);
		assertTrue(chamou("reprintBoardingPass"));
		assertTrue(passageiro("CTT6MV", 1).getAsJsonArray("Journeys").get(0).getAsJsonObject().get("CheckedIn").getAsBoolean());
		List<FlightInformationBean> passes = ((CheckinFinalizadoFragment) atual()).getFlightInformationList();
		assertEquals(Arrays.asList("MARCOS DIAS", "BEATRIZ DIAS"), Arrays.asList(passes.get(0).getPassengerName(), passes.get(1).getPassengerName()));
	}

	/** On the country or state picker: taps the entry with this name (the list is by name). */
	private void escolherNaLista(int botao, String nome) {
		clicar(menu, botao);
		SelectCountryProvinceStateFragment seletor = (SelectCountryProvinceStateFragment) atual();
		List<String> nomes = new ArrayList<String>();
		if (seletor.getCountriesAvailabilities() != null && seletor.getProvinceStateBean() == null) {
			seletor.getCountriesAvailabilities().forEach(c -> nomes.add(c.getName()));
		} else {
			seletor.getProvinceStateBean().forEach(e -> nomes.add(e.getName()));
		}
		nomes.sort((a, b) -> a.toUpperCase().compareTo(b.toUpperCase()));
		assertTrue(nome + " not in " + nomes, nomes.contains(nome));
		seletor.onItemClick(null, null, nomes.indexOf(nome), 0);
		assentar();
	}

	/** One passenger's page of the international pre-information, then "Próximo"/"Finalizar". */
	private void preInformar(String passaporte) {
		naTela(CheckinPreInformacoesFragment.class);
		digitar(R.id.fragment_checkin_precheckin_txtview_numero_documento, passaporte);
		((TextView) menu.findViewById(R.id.fragment_checkin_precheckin_edttext_data_expiracao)).setText("10/10/2031"); // as the date picker writes it
		escolherNaLista(R.id.fragment_checkin_precheckin_btn_pais_emissor, "Brasil");
		escolherNaLista(R.id.fragment_checkin_precheckin_btn_pais, "Portugal");
		escolherNaLista(R.id.fragment_checkin_precheckin_btn_estado, "Lisboa");
		digitar(R.id.fragment_compra_passagem_contato_edttext_cep, "1100-148");
		digitar(R.id.fragment_checkin_precheckin_txtview_endereco, "Rua Augusta");
		digitar(R.id.fragment_checkin_precheckin_txtview_end_numero, "100");
		digitar(R.id.fragment_checkin_precheckin_txtview_complemento, "2 esq");
		digitar(R.id.fragment_checkin_precheckin_txtview_cidade, "Lisboa");
		clicar(menu, R.id.action_bar_checkin_btn_two);
	}

	/**
	 * C3, international: passport and address of each chosen passenger (the 2nd and 3rd of the
	 * booking) are saved and committed one by one; the finished screen is in pre-check-in mode.
	 */
	@Test
	public void c3_internationalPreInformation() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "INT7LS");
		escolherJornada(0);
		dialogo().dismiss(); // the notice that the flight is international
		escolherPassageiros("JULIA COSTA", "MARTA COSTA");
		clicar(menu, R.id.action_bar_checkin_btn_two);
		esperarChamada("GetCountries");
		assentar();
		preInformar("FA123456");
		preInformar("FB654321");
		esperarChamada("commit");
		assentar();

		naTela(CheckinFinalizadoFragment.class);
		assertEquals(View.GONE, menu.findViewById(R.id.fragment_checkin_finalizado_btn_cartao_embarque).getVisibility());
		String[] passaportes = {null, "FA123456", "FB654321"};
		for (int p = 1; p <= 2; p++) {
			JsonObject passageiro = passageiro("INT7LS", p);
			assertEquals("P", passageiro.getAsJsonObject("Document").get("DocumentType").getAsString());
			assertEquals(passaportes[p], passageiro.getAsJsonObject("Document").get("DocumentNumber").getAsString());
			assertEquals("BR", passageiro.getAsJsonObject("Document").get("DocumentIssuedByCode").getAsString());
			assertEquals("LI", passageiro.getAsJsonObject("Address").get("ProvinceState").getAsString());
			assertEquals("LIS", passageiro.getAsJsonObject("Address").get("StationCode").getAsString());
		}
		assertFalse(passageiro("INT7LS", 0).has("Document"));
	}

	/**
	 * Check-in windows: a return four days ahead can be chosen but is not open yet (its time to
	 * open is shown and it is left out of the check-in); in anticipation, a flight beyond the
	 * window is refused with the time it opens.
	 */
	@Test
	@Config(qualifiers = "h1600dp") // a screen tall enough to show both journey rows
	public void checkinAndAnticipationWindows() {
		// The return leaves 4 days and 12 hours from now, at any hour of the day: its check-in opens
		// 48 hours before, in 2 days.
		JsonObject volta = reserva("CKN4AB").getAsJsonArray("Journeys").get(1).getAsJsonObject().getAsJsonArray("Segments").get(0).getAsJsonObject();
		volta.addProperty("STD", "h+108:00");
		volta.addProperty("STA", "h+109:05");
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		escolherJornada(0, 1);
		escolherPassageiros("CARLOS PEREIRA");
		List<String> resumo = textos(menu.findViewById(R.id.fragment_checkin_assentos_ll_assentos));
		assertTrue(resumo.toString(), resumo.contains("Check-in da ida disponível"));
		assertTrue(resumo.toString(), resumo.stream().anyMatch(t -> t.startsWith("Check-in da volta em 2 dias")));
		clicar(menu, R.id.action_bar_checkin_btn_two);
		identificar(true, "123456789");
		clicar(menu, R.id.fragment_checkin_termos_compromisso_btn_concordo);
		naTela(CheckinFinalizadoFragment.class);
		JsonObject carlos = passageiro("CKN4AB", 0);
		assertTrue(carlos.getAsJsonArray("Journeys").get(0).getAsJsonObject().get("CheckedIn").getAsBoolean());
		assertFalse(carlos.getAsJsonArray("Journeys").get(1).getAsJsonObject().get("CheckedIn").getAsBoolean());

		// A flight 30 hours away, at any hour of the day: anticipation opens only 12 hours before.
		JsonObject voo = reserva("SEA3TC").getAsJsonArray("Journeys").get(0).getAsJsonObject().getAsJsonArray("Segments").get(0).getAsJsonObject();
		voo.addProperty("STD", "h+30:00");
		voo.addProperty("STA", "h+31:10");
		clicar(menu, R.id.fragment_header_btn_home);
		abrirMenuDireita(menu, "Antecipar voo");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "SEA3TC");
		assertTrue(String.valueOf(mensagem()), mensagem().startsWith("A antecipação estará disponível a partir de "));
		naTela(CheckinBuscaFragment.class);
	}
}
