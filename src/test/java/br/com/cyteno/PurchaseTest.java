/*
 * Runs the purchase jobs P1 to P7 from the app's start, each through the server. Flows go through
 * PurchaseTestBase helpers such as abrirCompra, escolherEstacoes, escolherDatas, pesquisar,
 * escolherVoo, confirmarResumo and ateAssentos, which fill the screens in order. The outcome is
 * read from the CompraPassagemController singleton, the screen's texts, the server's calls and
 * stored data, and the local MyBookings database. The fare hunter in P7 starts from the home menu
 * instead of the purchase screen. The last two private helpers fill the infant screen and cancel a
 * fare alert.
 */
package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.fragment.assignseat.AssignSeatFragment;
import br.com.cyteno.fragment.cacadortarifas.CacadorTarifasFragment;
import br.com.cyteno.fragment.cacadortarifas.FareHunterHowItWorks;
import br.com.cyteno.fragment.cacadortarifas.TarifasCadastradasFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemBebeFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContatoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContratoTermosFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFinalizadaFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPagamentoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPassageiroFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPontualidadeFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemResumoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemVooFragment;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;

/** The purchase jobs P1–P7, each from the app's start through the stand-in server. */
public class PurchaseTest extends PurchaseTestBase {

	@Test
	public void p1_searchRoundTripWithPassengersListsBothDirections() {
		// Round trip VCP to POA, 25 and 32 days ahead.
		abrirCompra();
		escolherEstacoes("VCP", "POA");
		escolherDatas(daquiA(25), daquiA(32));
		clicar(menu, R.id.fragment_compra_passagem_ll_passageiros);
		// Adds one adult to the default one, plus one child and one infant.
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_adultos);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_bebes);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_concluir);
		pesquisar();

		CompraPassagemController compra = CompraPassagemController.getInstance();
		List<ScheduleDTO> schedules = compra.getAvailability().getSchedules();
		// The outbound comes first (departing VCP), then the return (departing POA).
		assertEquals(2, schedules.size());
		assertEquals("VCP", schedules.get(0).getDepartureStation());
		assertEquals("POA", schedules.get(1).getDepartureStation());
		assertEquals(2, schedules.get(0).getJourneys().size());
		assertEquals(2, schedules.get(1).getJourneys().size());
		// 2 adults + 1 child = 3 seats; the infant has no seat.
		assertEquals(3, schedules.get(0).getAdultCount() + schedules.get(0).getChildCount());
		assertEquals(1, schedules.get(0).getInfantCount());
		assertTrue(linhaVoo(0, 0).toString(), linhaVoo(0, 0).contains("4470"));
	}

	@Test
	public void p2_chooseFlightsDayCarouselClassesAndPunctuality() {
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		clicar(menu, R.id.fragment_compra_passagem_btn_somente_ida);
		escolherDatas(daquiA(30), null);
		pesquisar();

		// Flex is shown first; Promo is cheaper.
		String flex = linhaVoo(0, 0).toString();
		// Flex is the tab shown first, so this tap switches to the Promo tab.
		tocar(procurar(fragmentoAtual(menu).getView(), v -> v.getId() == R.id.fragment_compra_passagem_selecionar_voo_frm_promo_ou_economico));
		String promo = linhaVoo(0, 0).toString();
		// Flex is Promo × 1,6: 289,90 × 1,6 = 463,84.
		assertTrue(flex, flex.contains("Flex (Y)") && flex.contains("R$ 463,84"));
		assertTrue(promo, promo.contains("Promo (T)") && promo.contains("R$ 289,90"));

		// The carousel searches again for the day tapped: two days ahead, Promo is not sold.
		LocalDate dia = new LocalDate(daquiA(2).getTime());
		// Records the call count so that only the calls made after the carousel tap are checked.
		int buscas = servidor.chamadas.size();
		// Carousel days are found by their LocalDate tag.
		procurar(fragmentoAtual(menu).getView(), v -> dia.equals(v.getTag())).performClick();
		assentar();
		assertTrue(servidor.chamadas.subList(buscas, servidor.chamadas.size()).contains("tudoazulmobile/bookingmanager.svc/getavailabilitybytrip"));
		// The new availability must be for the tapped day.
		assertEquals(dia.toDate(), new LocalDate(CompraPassagemController.getInstance().getAvailability().getSchedules().get(0).getDepartureDate()).toDate());
		tocar(procurar(fragmentoAtual(menu).getView(), v -> v.getId() == R.id.fragment_compra_passagem_selecionar_voo_frm_promo_ou_economico));
		assertTrue(linhaVoo(0, 0).toString(), linhaVoo(0, 0).contains("Indisponível"));

		// Punctuality of 4050.
		listaVoos().getExpandableListAdapter().getChildView(0, 0, false, null, listaVoos())
				.findViewById(R.id.row_compra_passagem_voo_btn_pontualidade).performClick();
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemPontualidadeFragment);
		ListView pontualidade = menu.findViewById(R.id.fragment_compra_passagem_pontualidade_lstview);
		List<String> linha = textos(pontualidade.getAdapter().getView(0, null, pontualidade));
		assertTrue(linha.toString(), linha.contains("1%") && linha.contains("7%") && linha.contains("2%"));
	}

	@Test
	public void p3_summaryTotalsFareRulesAndContract() {
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		escolherDatas(daquiA(30), daquiA(35));
		pesquisar();
		// Outbound row 1 is Flex 4052 and return row 2 is Flex 4057.
		escolherVoo(0, 1);
		escolherVoo(1, 2);
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemResumoFragment);

		// Flex 4052 (249,90 × 1,6) + 31,43 fee; Flex 4057 (309,90 × 1,6) + 28,11 fee.
		AvailabilityDTO disponibilidade = CompraPassagemController.getInstance().getAvailability();
		// (249,90 × 1,6 = 399,84) + 31,43 = 431,27, and (309,90 × 1,6 = 495,84) + 28,11 = 523,95;
		// together 955,22.
		assertEquals(new BigDecimal("955.22"), disponibilidade.getTotal());
		assertTrue(textosTela().toString(), textosTela().contains("R$ 955,22"));

		// The fare rules link asks the server for each direction's rules.
		android.widget.TextView termos = menu.findViewById(R.id.fragment_compra_passagem_resumo_txtview_termos_das_tarifas);
		// The terms text carries two clickable spans: the first opens the fare rules and the
		// second the contract.
		android.text.style.ClickableSpan[] links = ((android.text.Spanned) termos.getText()).getSpans(0, termos.length(), android.text.style.ClickableSpan.class);
		links[0].onClick(termos);
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemContratoTermosFragment);
		String regras = ((CompraPassagemContratoTermosFragment) fragmentoAtual(menu)).getText();
		// The rules page must hold both directions' rules, with the HTML as returned.
		assertTrue(regras, regras.contains("IDA") && regras.contains("VOLTA") && regras.contains("<b>Flex</b>: alteração sem taxa"));
		menu.onBackPressed();
		assentar();
		// The view is looked up again because going back rebuilt the summary's views.
		termos = menu.findViewById(R.id.fragment_compra_passagem_resumo_txtview_termos_das_tarifas);
		((android.text.Spanned) termos.getText()).getSpans(0, termos.length(), android.text.style.ClickableSpan.class)[1].onClick(termos);
		assentar();
		assertTrue(((CompraPassagemContratoTermosFragment) fragmentoAtual(menu)).getText().contains("Condições gerais de transporte"));
	}

	@Test
	public void p4_passengersInfantAndContactWithAddressByCep() {
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		clicar(menu, R.id.fragment_compra_passagem_btn_somente_ida);
		escolherDatas(daquiA(30), null);
		clicar(menu, R.id.fragment_compra_passagem_ll_passageiros);
		// One infant added to the default single adult.
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_bebes);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_concluir);
		pesquisar();
		escolherVoo(0, 0);
		confirmarResumo();
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemPassageiroFragment);
		preencherPassageiro("Ana", "Lima", 2, anosAtras(30));
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemBebeFragment);
		// Only Ana can carry the infant.
		assertEquals(2, ((android.widget.Spinner) menu.findViewById(R.id.fragment_compra_passagem_bebe_spn_viajando_com)).getCount()); // hint, Ana
		preencherBebe("Davi", "Lima", 1, anosAtras(1));
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemContatoFragment);

		// CEP 13010000 fills street, city and state from the lookup; only the number 45 is typed.
		preencherContato("ana.lima@example.com", "19988887777", "13010000", "45");
		List<String> contato = textosTela();
		assertTrue(contato.toString(), contato.contains("das Palmeiras") && contato.contains("Campinas") && contato.contains("SP"));
		clicar(menu, R.id.fragment_compra_passagem_contato_btn_confirmar_dados);
		// Confirming the contact sells the SSR and moves on to seat assignment.
		assertTrue(chamou("BookingManager.svc/SellSSR"));
		assertTrue(fragmentoAtual(menu) instanceof AssignSeatFragment);
	}

	@Test
	public void p5_paidSeatRaisesTheTotal() {
		ateAssentos();
		// The total is read before any seat is picked.
		BigDecimal antes = CompraPassagemController.getInstance().getAvailability().getTotal();
		View assento = assentosLivres(true).get(0);
		// The seat's data is stored in the view's tag, where price, row and column are read from.
		br.com.cyteno.model.bean.NewSeat escolhido = (br.com.cyteno.model.bean.NewSeat) assento.getTag();
		assento.performClick();
		assentar();
		assertTrue(chamou("SaveSeatBalance"));
		// The label zero-pads the row to two digits, so row 7, column C is shown as "Ana Lima
		// (07C)".
		assertTrue(textosTela().toString(), textosTela().contains("Ana Lima (" + String.format("%02d", escolhido.getRow()) + escolhido.getColumn() + ")"));

		clicar(menu, R.id.action_bar_assign_seat_btn_next_second_layout);
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemPagamentoFragment);
		BigDecimal depois = CompraPassagemController.getInstance().getAvailability().getTotal();
		// Both sides are set to scale 2 because BigDecimal.equals also compares scale, so 10.5
		// would not equal 10.50.
		assertEquals(antes.add(new BigDecimal(String.valueOf(escolhido.getValue()))).setScale(2), depois.setScale(2));
	}

	@Test
	public void p6_cardPaymentApprovedFinishesWithLocatorSavedInMyBookings() {
		// This purchase's card payment is approved.
		servidor.cobranca("compra", "aprovado");
		ateAssentos();
		// Skips seats, so the total stays the fare total.
		clicar(menu, R.id.action_bar_assign_seat_btn_skip_step);
		escolherCartao("Visa", 1);
		// An expiry in the current month must still be accepted.
		preencherCartao("ANA LIMA", "4111111111111111", "123", new java.text.SimpleDateFormat("MMyyyy").format(new java.util.Date()), "52998224725"); // valid through this month
		clicar(menu, R.id.fragment_payment_btn_confirm);
		// Approval arrives through polling, so the test waits for the final screen.
		esperar(() -> fragmentoAtual(menu) instanceof CompraPassagemFinalizadaFragment);

		String localizador = CompraPassagemController.getInstance().getRecordLocator();
		assertTrue(textosTela().contains(localizador));
		JsonObject reserva = reserva(localizador);
		assertNotNull(reserva);
		assertEquals("LIMA", reserva.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("LastName").getAsString());
		assertEquals("4050", reserva.getAsJsonArray("Journeys").get(0).getAsJsonObject().getAsJsonArray("Segments").get(0).getAsJsonObject().get("FlightNumber").getAsString());
		// The stored payment carries status "3", the value this test expects after approval.
		assertEquals("3", reserva.getAsJsonArray("Payments").get(0).getAsJsonObject().get("Status").getAsString());
		boolean salva = false;
		// The new locator must also be saved in the local MyBookings table.
		for (br.com.cyteno.model.sqlite.MyBookings b : new MyBookingsDAO(menu).select(true)) {
			salva |= localizador.equals(b.getRecordLocator());
		}
		assertTrue(salva);
		// The booking session is logged out once the purchase is finished.
		assertTrue(chamou("SessionManager.svc/Logout"));
	}

	@Test
	public void p6_pointsPaymentAfterLoginPaysPointsAfterTheCardPart() {
		servidor.cobranca("compra", "aprovado");
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		clicar(menu, R.id.fragment_compra_passagem_btn_somente_ida);
		escolherDatas(daquiA(30), null);
		clicar(menu, R.id.fragment_compra_passagem_ll_forma_pagamento_pontos);
		pesquisar();
		escolherVoo(0, 0);
		// Priced in points: 14.500.
		assertEquals(Integer.valueOf(14500), CompraPassagemController.getInstance().getAvailability().getTotalPoints());

		// Paying with points asks for the login first.
		confirmarResumo();
		assertTrue(fragmentoAtual(menu) instanceof br.com.cyteno.fragment.login.LoginFragment);
		((EditText) menu.findViewById(R.id.fragment_login_edittext_login)).setText("52998224725");
		((EditText) menu.findViewById(R.id.fragment_login_edittext_senha)).setText("senha123");
		clicar(menu, R.id.fragment_login_btn_entrar);
		// Closes the dialog shown after the login.
		fecharDialogo();
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemResumoFragment);
		// After the login the summary comes back and has to be confirmed again.
		clicar(menu, R.id.fragment_compra_passagem_resumo_btn_confirmar);

		// The passenger comes from the account; the contact too.
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemPassageiroFragment);
		// The passenger and contact forms come pre-filled from the account, so each is only
		// confirmed.
		clicar(menu, R.id.fragment_compra_passagem_passageiro_btn_confirmar_dados);
		clicar(menu, R.id.fragment_compra_passagem_contato_btn_confirmar_dados);
		clicar(menu, R.id.action_bar_assign_seat_btn_skip_step);
		escolherCartao("Visa", 1);
		preencherCartao("MARIA SOUZA", "4111111111111111", "123", "122030", "52998224725");
		clicar(menu, R.id.fragment_payment_btn_confirm);
		esperar(() -> fragmentoAtual(menu) instanceof CompraPassagemFinalizadaFragment);

		// Points are paid only once the card part is approved.
		assertTrue(chamou("LoyaltyManager.svc/PayPoints"));
		// 18350 − 14500 = 3850 points remain on the account.
		assertEquals(18350 - 14500, conta("52998224725").get("RegularPoints").getAsInt());
		assertTrue(reserva(CompraPassagemController.getInstance().getRecordLocator()).get("PointsPaid").getAsBoolean());
	}

	@Test
	public void p7_fareHunterRegisterListCancelAndHowItWorks() {
		menu = abrirAppSemTour();
		abrirMenuDireita(menu, "Caçador de Tarifas");
		assertTrue(fragmentoAtual(menu) instanceof CacadorTarifasFragment);
		clicar(menu, R.id.fragment_cacador_tarifas_btn_somente_ida);
		escolherEstacoes("VCP", "REC");
		clicar(menu, R.id.fragment_generico_ll_data_partida);
		tocarDia(daquiA(40));
		((android.widget.SeekBar) menu.findViewById(R.id.fragment_cacador_seek_bar)).setProgress(455);
		clicar(menu, R.id.fragment_cacador_tarifas_btn_cadastrar);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("Tarifa cadastrada com sucesso"));
		fecharDialogo();
		JsonObject alerta = servidor.getDados().lista("alertasTarifa").get(0).getAsJsonObject();
		assertEquals("REC", alerta.get("ArrivalStation1").getAsString());
		// The server stores the maximum price as 460 for a bar at 455.
		assertEquals(460.0, alerta.get("MaximumPrice").getAsDouble(), 0.001);

		ListView opcoes = menu.findViewById(R.id.fragment_cacador_tarifas_listview);
		// Item 0 opens the registered alerts.
		opcoes.performItemClick(null, 0, 0);
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof TarifasCadastradasFragment);
		assertTrue(textosTela().toString(), String.join(" ", textosTela()).contains("REC"));
		View linha = ((ListView) menu.findViewById(R.id.fragment_tarifas_cadastradas_list_view_tarifas)).getChildAt(0);
		// A one-way alert hides the return date.
		assertFalse(linha.findViewById(R.id.row_tarifas_cadastradas_textview_data_volta).isShown()); // one way: no return
		cancelarPrimeiroAlerta();
		assertTrue(chamou("CancelSearchMinimumPrice"));
		// The alert object is the one held in the server's list, so cancelling deactivates it in
		// place.
		assertFalse(alerta.get("Active").getAsBoolean());

		// With no alert left the list closes itself.
		assertTrue(fragmentoAtual(menu) instanceof CacadorTarifasFragment);
		((ListView) menu.findViewById(R.id.fragment_cacador_tarifas_listview)).performItemClick(null, 1, 1);
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof FareHunterHowItWorks);
		assertTrue(menuDesliza(menu));
	}

	/* ---------- steps ---------- */

	/** Fills the infant screen; the infant travels with the first adult. */
	private void preencherBebe(String nome, String sobrenome, int sexo, Calendar nascimento) {
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_bebe_edttext_nome)).setText(nome);
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_bebe_edttext_sobrenome)).setText(sobrenome);
		((android.widget.Spinner) menu.findViewById(R.id.fragment_compra_passagem_bebe_spn_sexo)).setSelection(sexo);
		((android.widget.Spinner) menu.findViewById(R.id.fragment_compra_passagem_bebe_spn_viajando_com)).setSelection(1);
		// The date is chosen through the picker dialog opened from the field.
		escolherDataDialogo(R.id.fragment_compra_passagem_bebe_edttext_data_nascimento, nascimento);
		// Confirming moves on to the contact screen.
		clicar(menu, R.id.fragment_compra_passagem_bebe_btn_confirmar_dados);
	}

	/** "Editar", the delete icon of the first alert, and "Sim". */
	private void cancelarPrimeiroAlerta() {
		// Edit mode shows a delete control on each row.
		clicar(menu, R.id.fragment_tarifas_cadastradas_btn_editar);
		ListView tarifas = menu.findViewById(R.id.fragment_tarifas_cadastradas_list_view_tarifas);
		// Row 0 is the first alert in the list.
		tarifas.getChildAt(0).findViewById(R.id.row_tarifas_cadastradas_ll_apagar).performClick();
		// Closing the dialog answers the delete question, after which the alert is cancelled on
		// the server.
		fecharDialogo();
		assentar();
	}
}
