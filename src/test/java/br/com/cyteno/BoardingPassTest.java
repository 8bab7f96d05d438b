package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.fragment.cartaoembarque.CartoesEmbarqueFragment;
import br.com.cyteno.fragment.checkin.CheckinDicasSegurancaFragment;
import br.com.cyteno.fragment.checkin.CheckinFinalizadoFragment;
import br.com.cyteno.fragment.checkin.CheckinLimitesBagagemFragment;
import br.com.cyteno.fragment.checkin.CheckinProximosPassosFragment;
import br.com.cyteno.model.bean.PasskitBean;

/** The finished screen reached for a passenger already checked in, and the stored passes. */
public class BoardingPassTest extends CheckinTestBase {

	/** CNC5XR: HELENA ROCHA is checked in; the seat summary reprints her pass and finishes. */
	private void abrirFinalizadoDeHelena() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CNC5XR");
		escolherJornada(0);
		escolherPassageiros("HELENA ROCHA");
		clicar(menu, R.id.action_bar_checkin_btn_two);
		esperarChamada("reprintBoardingPass");
		naTela(CheckinFinalizadoFragment.class);
	}

	/** C6: cancel from the finished screen: the server undoes the check-in, the stored passes go. */
	@Test
	public void c6_cancelCheckin() {
		abrirFinalizadoDeHelena();
		clicar(menu, R.id.fragment_checkin_finalizado_btn_cartao_embarque);
		esperarChamada("IssuePasskit");
		assertEquals(1, new PasskitDAO(menu).consultar().size());
		menu.onBackPressed();
		assentar();

		clicar(menu, R.id.fragment_checkin_finalizado_btn_cancelar_checkin);
		confirmar();
		esperarChamada("BookingManager.svc/CancelCheckin");
		assentar();
		JsonObject helena = passageiro("CNC5XR", 0).getAsJsonArray("Journeys").get(0).getAsJsonObject();
		assertFalse(helena.get("CheckedIn").getAsBoolean());
		assertEquals(0, helena.getAsJsonArray("BoardingPasses").size());
		assertEquals(1, servidor.getDados().lista("checkinsCancelados").size());
		assertEquals("Check-in cancelado com sucesso!", mensagem());
		assertFalse(menu.findViewById(R.id.fragment_checkin_finalizado_txtview_tempo_embarque).isShown());
		assertTrue(new PasskitDAO(menu).consultar().isEmpty());
	}

	/** C7: baggage limits, next steps and safety tips open from the finished screen's list. */
	@Test
	public void c7_baggageNextStepsAndSafetyTips() {
		abrirFinalizadoDeHelena();
		Class<?>[] telas = {CheckinLimitesBagagemFragment.class, CheckinProximosPassosFragment.class, CheckinDicasSegurancaFragment.class};
		String[] conteudos = {"Bagagem de mão:", "Como chegar ao aeroporto", "Chegue ao aeroporto com antecedência"};
		for (int i = 0; i < telas.length; i++) {
			ListView lista = menu.findViewById(R.id.fragment_checkin_finalizado_lstview);
			lista.performItemClick(lista.getChildAt(i), i, i);
			assentar();
			assertTrue(String.valueOf(atual()), telas[i].isInstance(atual()));
			comTexto(atual().getView(), conteudos[i]);
			menu.onBackPressed();
			assentar();
		}
	}

	/** C9: the stored passes listed from the menu; one opened refreshes its gate; then deleted. */
	@Test
	public void c9_boardingPassListGateAndDelete() {
		abrirFinalizadoDeHelena();
		clicar(menu, R.id.fragment_checkin_finalizado_btn_cartao_embarque);
		esperarChamada("IssuePasskit");
		assertTrue(atual() instanceof CartaoEmbarqueFragment);

		servidor.getDados().objeto("operacao").getAsJsonObject("Portoes").addProperty("4054", "15");
		menu.onBackPressed();
		assentar();
		clicar(menu, R.id.fragment_header_btn_home);
		abrirMenuDireita(menu, "Cartões de embarque");
		naTela(CartoesEmbarqueFragment.class);
		ListView lista = menu.findViewById(R.id.fragment_cartoes_embarque_listview);
		assertEquals(1, lista.getAdapter().getCount());
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		assentar();
		esperarChamada("GetDepartureGate");
		assentar();
		List<PasskitBean> passes = new PasskitDAO(menu).consultar();
		assertEquals("15", passes.get(0).getGate());

		clicar(menu, R.id.img_delete);
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new PasskitDAO(menu).consultar().isEmpty());
		naTela(CartoesEmbarqueFragment.class);
	}

	/** Cancel rule: the server refuses to undo a check-in too close to departure; nothing changes. */
	@Test
	public void cancelRefusedCloseToDeparture() {
		abrirFinalizadoDeHelena();
		// the flight now counts as too close: the server's minimum rises above the time left
		servidor.getDados().objeto("configuracoes").addProperty("IntervaloCheckinMinutosMin", "3000");
		clicar(menu, R.id.fragment_checkin_finalizado_btn_cancelar_checkin);
		confirmar();
		esperarChamada("CancelCheckinWithValidation");
		assentar();
		assertEquals(menu.getString(R.string.fragment_checkin_error_cancel_checkin_disabled), mensagem());
		assertTrue(passageiro("CNC5XR", 0).getAsJsonArray("Journeys").get(0).getAsJsonObject().get("CheckedIn").getAsBoolean());
		assertFalse(chamou("BookingManager.svc/CancelCheckin"));
	}
}
