package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import java.util.List;

import br.com.cyteno.controller.checkin.CheckinPagamentoEspacoAzulController;
import br.com.cyteno.fragment.assignseat.AssignSeatFragment;
import br.com.cyteno.fragment.checkin.CheckinAssentosFragment;
import br.com.cyteno.fragment.checkin.CheckinPagamentoEspacoAzulFragment;
import br.com.cyteno.model.bean.NewSeat;

/** Seat choice in check-in (SEA3TC: BRUNO has no seat yet, CAMILA travels with a pet). */
public class SeatTest extends CheckinTestBase {

	/** The payment controller is a process-wide singleton: each test starts as a fresh app would. */
	@Before
	public void novoControladorDePagamento() throws Exception {
		Field unico = CheckinPagamentoEspacoAzulController.class.getDeclaredField("checkinPagamentoEspacoAzulController");
		unico.setAccessible(true);
		unico.set(null, null);
	}

	private void abrirResumoDeAssentos(String... passageiros) {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "SEA3TC");
		escolherJornada(0);
		escolherPassageiros(passageiros);
		naTela(CheckinAssentosFragment.class);
	}

	/** Taps the seat of the map drawn for the current passenger. */
	private void tocarAssento(int fileira, String coluna) {
		esperar(() -> !procurar(raiz(menu), v -> v.getTag() instanceof NewSeat).isEmpty());
		List<View> assentos = procurar(raiz(menu), v -> v.getTag() instanceof NewSeat
				&& ((NewSeat) v.getTag()).getRow() == fileira && coluna.equals(((NewSeat) v.getTag()).getColumn()));
		assertEquals(1, assentos.size());
		assentos.get(0).performClick();
		assentar();
	}

	private JsonObject assentoGuardado(int passageiro) {
		return passageiro("SEA3TC", passageiro).getAsJsonArray("Journeys").get(0).getAsJsonObject()
				.getAsJsonArray("Seats").get(0).getAsJsonObject();
	}

	/** C4: a free seat chosen on the map is held, committed and shown on the seat summary. */
	@Test
	public void c4_chooseFreeSeat() {
		abrirResumoDeAssentos("BRUNO ALVES");
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.action_bar_checkin_btn_two).getVisibility());
		clicar(menu, R.id.action_bar_checkin_btn_one);
		naTela(AssignSeatFragment.class);
		tocarAssento(6, "C");
		esperarChamada("SaveSeatBalance");
		assentar();
		clicar(menu, R.id.action_bar_assign_seat_btn_next);
		esperarChamada("commit");
		assentar();

		naTela(CheckinAssentosFragment.class);
		assertEquals(6, assentoGuardado(0).get("Row").getAsInt());
		assertEquals("C", assentoGuardado(0).get("Column").getAsString());
		assertTrue(textos(menu.findViewById(R.id.fragment_checkin_assentos_ll_assentos)).contains("06C"));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.action_bar_checkin_btn_two).getVisibility());
	}

	/**
	 * C4: a paid (extra space) seat raises the balance and opens the card payment; the card is
	 * declined until the billing stand-in approves it, then the seat is paid and the seat summary
	 * comes back with nothing due.
	 */
	@Test
	public void c4_paidSeatPayment() {
		abrirResumoDeAssentos("BRUNO ALVES");
		clicar(menu, R.id.action_bar_checkin_btn_one);
		tocarAssento(1, "A");
		esperarChamada("SaveSeatBalance");
		assentar();
		clicar(menu, R.id.action_bar_assign_seat_btn_next);
		naTela(CheckinPagamentoEspacoAzulFragment.class);
		esperarChamada("GetFormsOfPayment");
		assentar();

		Spinner bandeira = menu.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_spn_bandeira);
		bandeira.setSelection(3); // Visa, after the hint
		assentar();
		esperarChamada("GetPaymentInstallmentInfo");
		assentar();
		((Spinner) menu.findViewById(R.id.fragment_checkin_pagamento_espaco_azul_spn_parcelas)).setSelection(1);
		digitar(R.id.fragment_checkin_pagamento_espaco_azul_edttext_nome_proprietario, "BRUNO ALVES");
		digitar(R.id.fragment_checkin_pagamento_espaco_azul_edttext_numero_cartao, "4111111111111111");
		digitar(R.id.fragment_checkin_pagamento_espaco_azul_edttext_cod_seguranca, "123");
		digitar(R.id.fragment_checkin_pagamento_espaco_azul_edttext_validade_cartao, new java.text.SimpleDateFormat("MMyyyy").format(new java.util.Date())); // valid through this month
		digitar(R.id.fragment_checkin_pagamento_espaco_azul_edttext_numero_documento, "52998224725");
		clicar(menu, R.id.fragment_checkin_pagamento_espaco_azul_btn_confirmar_pagamento);
		esperarChamada("GetBookingPayments");
		assentar();
		assertEquals(menu.getString(R.string.fragment_compra_passagem_pagamento_msg_erro_status_payment), mensagem());
		assertFalse(assentoGuardado(0).get("Paid").getAsBoolean());
		assertEquals(45.0, assentoGuardado(0).get("Fee").getAsDouble(), 0.001);

		servidor.cobranca("assento", "aprovado");
		dialogo().dismiss();
		clicar(menu, R.id.fragment_checkin_pagamento_espaco_azul_btn_confirmar_pagamento);
		esperar(() -> menu.getString(R.string.fragment_checkin_pagamento_espaco_azul_msg_sucesso).equals(mensagem()));
		assertTrue(assentoGuardado(0).get("Paid").getAsBoolean());
		confirmar();
		naTela(CheckinAssentosFragment.class);
		assertTrue(textos(menu.findViewById(R.id.fragment_checkin_assentos_ll_assentos)).contains("01A"));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.action_bar_checkin_btn_two).getVisibility());
	}

	/** The seats drawn on the map that the passenger can tap. */
	private List<View> assentosLivres(int fileira, String coluna) {
		return procurar(raiz(menu), v -> v.getTag() instanceof NewSeat && ((NewSeat) v.getTag()).getRow() == fileira
				&& coluna.equals(((NewSeat) v.getTag()).getColumn()));
	}

	/**
	 * Seat rules: a pet travelling with the passenger blocks seat marking (no "mark seat", check-in
	 * may go on without a seat); a seat taken by someone else cannot be tapped on the map.
	 */
	@Test
	public void blockedSeatMarkingAndTakenSeat() {
		abrirResumoDeAssentos("CAMILA ALVES");
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.action_bar_checkin_btn_one).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.action_bar_checkin_btn_two).getVisibility());

		menu.onBackPressed();
		assentar();
		escolherPassageiros("CAMILA ALVES", "BRUNO ALVES"); // CAMILA off, BRUNO on
		clicar(menu, R.id.action_bar_checkin_btn_one);
		esperar(() -> !assentosLivres(6, "A").isEmpty());
		assertTrue(assentosLivres(5, "A").isEmpty());
	}
}
