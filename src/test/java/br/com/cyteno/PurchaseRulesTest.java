/*
 * Checks the purchase rules one by one against the same server state as the full purchase jobs.
 * Each test drives the screens through helpers from PurchaseTestBase, such as abrirCompra,
 * pesquisar, escolherVoo and atePagamento. It then asserts on CompraPassagemController's shared
 * singleton, on the server's recorded calls and stored data, or on the dialogs shown. Covered here
 * are passenger limits, fare sums, installments with the co-branded discount, card and document
 * checks, payment outcomes, points balance, the fare-hunter price and flight order.
 */
package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFinalizadaFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPagamentoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemResumoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemVooFragment;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;

/** The rules the purchase jobs rest on: counts, sums, installments, card checks, payment states. */
public class PurchaseRulesTest extends PurchaseTestBase {

	@Test
	public void passengerCountsStayWithinTheLimits() {
		// The passenger screen opens with one adult, so minus is disabled at the start.
		abrirCompra();
		clicar(menu, R.id.fragment_compra_passagem_ll_passageiros);
		assertFalse(menu.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_adultos).isEnabled());
		// Six taps take adults from 1 to 7.
		for (int i = 0; i < 6; i++) {
			clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_adultos);
		}
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas);
		// 7 adults and 2 children: nine seats, no more adults nor children.
		assertFalse(menu.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_adultos).isEnabled());
		assertFalse(menu.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas).isEnabled());
		// Six minus taps return to a single adult; the two children are kept.
		for (int i = 0; i < 6; i++) {
			clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_minus_adultos);
		}
		// One adult: one infant at most.
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_bebes);
		// With one adult, plus for infants is disabled after the first infant.
		assertFalse(menu.findViewById(R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_bebes).isEnabled());
		CompraPassagemController compra = CompraPassagemController.getInstance();
		assertEquals(1, compra.getNumeroAdultos());
		assertEquals(2, compra.getNumeroCriancas());
		assertEquals(1, compra.getNumeroBebes());
	}

	@Test
	public void faresChildDiscountAndFeesSumToTheTotal() {
		abrirCompra();
		// Round trip VCP to CNF with 1 adult and 1 child, giving two priced passengers in each
		// direction.
		escolherEstacoes("VCP", "CNF");
		escolherDatas(daquiA(30), daquiA(33));
		clicar(menu, R.id.fragment_compra_passagem_ll_passageiros);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_plus_criancas);
		clicar(menu, R.id.fragment_compra_passagem_inclusao_passageiros_btn_concluir);
		pesquisar();
		// Each fare once per journey (Promo and Flex), not once per passenger type.
		JourneyDTO ida = CompraPassagemController.getInstance().getAvailability().getSchedules().get(0).getJourneys().get(0);
		// Two fare entries per journey show that fares are not repeated for each passenger type.
		assertEquals(2, ida.getPaxFare().size());
		escolherVoo(0, 0);
		escolherVoo(1, 0);
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemResumoFragment);

		// Flex 2730: 259,90 × 1,6 = 415,84, the child 10% less (374,26), VCP fee 31,43 each;
		// Flex 2731: 269,90 × 1,6 = 431,84, the child 388,66, CNF fee 30,12 each.
		AvailabilityDTO disponibilidade = CompraPassagemController.getInstance().getAvailability();
		// Sum: 415.84 + 374.26 + 62.86 + 431.84 + 388.66 + 60.24 = 1733.70. Here 62.86 is 2 ×
		// 31.43 and 60.24 is 2 × 30.12, one fee per passenger.
		BigDecimal esperado = new BigDecimal("415.84").add(new BigDecimal("374.26")).add(new BigDecimal("62.86"))
				.add(new BigDecimal("431.84")).add(new BigDecimal("388.66")).add(new BigDecimal("60.24"));
		assertEquals(esperado, disponibilidade.getTotal());
		// The travel fee is kept per journey as the sum for both passengers.
		assertEquals(new BigDecimal("62.86"), disponibilidade.getSchedules().get(0).getJourneys().get(0).getAmountTravelFee());
		// The total must equal the outbound subtotal plus the return subtotal, with nothing
		// counted only at the top.
		assertEquals(disponibilidade.getTotal(), disponibilidade.getSchedules().get(0).getSubTotal().add(disponibilidade.getSchedules().get(1).getSubTotal()));
	}

	@Test
	public void coBrandedCardGetsTheDiscountAndInstallmentsFollowTheAmount() {
		// atePagamento leaves a total of R$ 495,27.
		atePagamento();
		escolherCartao("Visa", 1);
		// R$ 495,27 in up to nine installments of at least R$ 50.
		Spinner parcelas = menu.findViewById(R.id.fragment_payment_spn_installments);
		// The nine installment options plus one other entry. 495.27 / 9 = 55.03 meets the R$ 50
		// minimum, while / 10 = 49.53 does not.
		assertEquals(1 + 9, parcelas.getAdapter().getCount());
		// Item 2 is the two-installment line: 495.27 / 2 = 247.635, split as 247,64 + 247,63 so
		// the cents add up.
		assertTrue(String.valueOf(parcelas.getAdapter().getItem(2)), String.valueOf(parcelas.getAdapter().getItem(2)).matches("1x de R\\$.247,64 \\+ 1x de R\\$.247,63"));

		// Choosing the co-branded brand must apply a server promotion before recomputing.
		escolherCartao("Cartão Cyteno", 1);
		assertTrue(chamou("BookingManager.svc/ApplyPromotion"));
		AvailabilityDTO disponibilidade = CompraPassagemController.getInstance().getAvailability();
		// 10% of 495.27 is 49.527, rounded to 49.53; 495.27 − 49.53 = 445.74.
		assertEquals(new BigDecimal("49.53"), disponibilidade.getDiscount());
		assertEquals(new BigDecimal("445.74"), disponibilidade.getTotalPay());
		assertTrue(algumDialogoCom("desconto de 10%"));
		// 445.74 / 9 = 49.53 is under R$ 50, while / 8 = 55.72 is not, so only eight options
		// remain.
		assertEquals(1 + 8, parcelas.getAdapter().getCount());

		// The co-branded brand takes only its own card numbers.
		preencherCartao("ANA LIMA", "4111111111111111", "123", "122030", "52998224725");
		// A Visa-style number under the co-branded brand is refused before any commit.
		clicar(menu, R.id.fragment_payment_btn_confirm);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("não corresponde à bandeira"));
		fecharDialogo();
		((EditText) menu.findViewById(R.id.fragment_payment_et_number_card)).setText("5454545454545454");
		// A number the co-branded brand accepts lets the booking commit.
		clicar(menu, R.id.fragment_payment_btn_confirm);
		assertTrue(chamou("BookingManager.svc/Commit"));
		com.google.gson.JsonObject reserva = reserva(CompraPassagemController.getInstance().getRecordLocator());
		// The server is charged the discounted amount, not the original total.
		assertEquals(new BigDecimal("445.74"), reserva.getAsJsonArray("Payments").get(0).getAsJsonObject().get("QuotedAmount").getAsBigDecimal());
	}

	@Test
	public void cardExpiryAndDocumentAreChecked() {
		atePagamento();
		escolherCartao("Visa", 1);
		// Expiry "012020" is a past month, so it is refused as an invalid date.
		preencherCartao("ANA LIMA", "4111111111111111", "123", "012020", "52998224725");
		clicar(menu, R.id.fragment_payment_btn_confirm);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("Data de validade do cartão inválida"));
		fecharDialogo();

		// The same CPF as the accepted 52998224725 with different final digits, which the app
		// reports as invalid.
		preencherCartao("ANA LIMA", "4111111111111111", "123", "122030", "52998224700");
		clicar(menu, R.id.fragment_payment_btn_confirm);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("CPF inválido"));
		fecharDialogo();
		// Neither refusal sent a payment to the server.
		assertFalse(chamou("AddPaymentToBooking"));

		// A valid CNPJ passes.
		clicar(menu, R.id.fragment_payment_fl_cnpj);
		((EditText) menu.findViewById(R.id.fragment_payment_et_document_number)).setText("11222333000181");
		// Switching the document to CNPJ with a valid number lets the payment go to the server.
		clicar(menu, R.id.fragment_payment_btn_confirm);
		assertTrue(chamou("AddPaymentToBooking"));
	}

	@Test
	public void unpaidCardIsReportedPendingAfterPolling() {
		atePagamento();
		escolherCartao("Visa", 1);
		preencherCartao("ANA LIMA", "4111111111111111", "123", "122030", "52998224725");
		// No cobranca outcome is set here, so billing keeps its default, which never approves.
		clicar(menu, R.id.fragment_payment_btn_confirm);
		// Billing never approves by default: the app polls, then says the payment is pending.
		esperar(() -> fragmentoAtual(menu) instanceof CompraPassagemFinalizadaFragment);
		assertTrue(algumDialogoCom("a confirmação ainda não chegou"));
		long consultas = servidor.chamadas.stream().filter(c -> c.endsWith("getbookingpayments")).count();
		// The app checks the payments exactly five times before giving up and reporting the
		// payment as pending.
		assertEquals(5, consultas);
		String localizador = CompraPassagemController.getInstance().getRecordLocator();
		// The booking keeps the payment with status "2", which the test expects after the polling
		// gives up.
		assertEquals("2", reserva(localizador).getAsJsonArray("Payments").get(0).getAsJsonObject().get("Status").getAsString());
	}

	@Test
	public void declinedCardStaysOnPayment() {
		// Makes billing decline purchases before the flow starts.
		servidor.cobranca("compra", "recusado");
		atePagamento();
		escolherCartao("Visa", 1);
		preencherCartao("ANA LIMA", "4111111111111111", "123", "122030", "52998224725");
		clicar(menu, R.id.fragment_payment_btn_confirm);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("Não foi possível confirmar o pagamento"));
		// A declined payment keeps the user on the payment screen, and the controller records it
		// as not approved.
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemPagamentoFragment);
		assertFalse(CompraPassagemController.getInstance().isPaymentApproved());
	}

	@Test
	public void pointsShortOfTheTotalAreRefused() {
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		clicar(menu, R.id.fragment_compra_passagem_btn_somente_ida);
		escolherDatas(daquiA(30), null);
		clicar(menu, R.id.fragment_compra_passagem_ll_forma_pagamento_pontos);
		pesquisar();
		escolherVoo(0, 0);
		// A points purchase asks for a login after the summary.
		confirmarResumo();
		((EditText) menu.findViewById(R.id.fragment_login_edittext_login)).setText("11144477735");
		((EditText) menu.findViewById(R.id.fragment_login_edittext_senha)).setText("abc12345");
		clicar(menu, R.id.fragment_login_btn_entrar);
		// Closes the dialog shown after the login.
		fecharDialogo();
		clicar(menu, R.id.fragment_compra_passagem_resumo_btn_confirmar);
		// 2.400 points against 14.500: the app stops before selling.
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("não tem pontos suficientes"));
		// The balance check runs before SellByKey, so nothing is sold.
		assertFalse(chamou("SellByKey"));
	}

	@Test
	public void fareHunterRefusesMissingPrice() {
		menu = abrirAppSemTour();
		abrirMenuDireita(menu, "Caçador de Tarifas");
		preencherAlerta("VCP", "SDU", daquiA(20));
		// The seek bar starts at 0, which counts as no maximum price.
		clicar(menu, R.id.fragment_cacador_tarifas_btn_cadastrar);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("Informe o valor máximo"));
		fecharDialogo();
		((android.widget.SeekBar) menu.findViewById(R.id.fragment_cacador_seek_bar)).setProgress(300);
		clicar(menu, R.id.fragment_cacador_tarifas_btn_cadastrar);
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("Tarifa cadastrada com sucesso"));
		// The cleared form shows no price, as the next alert has none yet.
		assertEquals(0, ((android.widget.SeekBar) menu.findViewById(R.id.fragment_cacador_seek_bar)).getProgress());
	}

	@Test
	public void outboundChosenAfterTheReturnMustLeaveBeforeIt() {
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		escolherDatas(daquiA(30), daquiA(30));
		pesquisar();
		// The return at 13:50 is chosen before the outbound, on the same day.
		escolherVoo(1, 1); // back at 13:50
		escolherVoo(0, 2); // out at 17:40
		// An outbound at 17:40 would leave after that return, so it is refused.
		assertTrue(mensagemDialogo(), mensagemDialogo().contains("A data da volta não pode ser anterior à data da ida"));
		assertTrue(fragmentoAtual(menu) instanceof CompraPassagemVooFragment);
		// The refusal stops the flow before any itinerary is priced.
		assertFalse(chamou("PriceItineraryByKeys"));
	}

	private void preencherAlerta(String origem, String destino, java.util.Calendar dia) {
		// Switches to one-way so that only the departure date is asked for.
		clicar(menu, R.id.fragment_cacador_tarifas_btn_somente_ida);
		escolherEstacoes(origem, destino);
		clicar(menu, R.id.fragment_generico_ll_data_partida);
		tocarDia(dia);
	}

	/**
	 * Searches every dialog shown so far, not only the latest, because another dialog may have
	 * been shown after the one the caller is looking for. A dialog matches when its window's
	 * texts, joined with spaces, contain texto. Dialogs without a window are skipped.
	 */
	private static boolean algumDialogoCom(String texto) {
		for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
			if (dialogo.getWindow() != null && String.join(" ", textos(dialogo.getWindow().getDecorView())).contains(texto)) {
				return true;
			}
		}
		return false;
	}
}
