package br.com.cyteno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.fragment.checkin.CheckinFragment;
import br.com.cyteno.fragment.checkin.CheckinIdentificacaoFragment;
import com.google.gson.JsonObject;
import br.com.cyteno.fragment.checkin.CheckinVoosFragment;
import br.com.cyteno.fragment.components.SelectStationFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.StationBean;

/** Helpers for the check-in area: searching from the check-in screen and reading its screens. */
public abstract class CheckinTestBase extends AppTestBase {

	protected MenuActivity menu;

	/** The program's start, then the right menu entry (e.g. "Check-in", "Antecipar voo"). */
	protected MenuActivity abrir(String entrada) {
		menu = abrirAppSemTour();
		abrirMenuDireita(menu, entrada);
		return menu;
	}

	/** From the check-in screen: the search tile, the field typed and OK. */
	protected void buscar(int botao, int campo, String valor) {
		assertTrue(fragmentoAtual(menu) instanceof CheckinFragment);
		clicar(menu, botao);
		digitar(campo, valor);
		clicar(menu, R.id.fragment_checkin_busca_btn_ok);
	}

	/** Back to the check-in screen the search started from. */
	protected void voltarAoCheckin() {
		while (!(atual() instanceof CheckinFragment)) {
			menu.getSupportFragmentManager().popBackStackImmediate();
			assentar();
		}
	}

	/** The locators listed on the flights screen. */
	protected List<String> reservasListadas() {
		assertTrue(String.valueOf(atual()), atual() instanceof CheckinVoosFragment);
		ExpandableListView lista = menu.findViewById(R.id.fragment_checkin_voos_listview);
		List<String> localizadores = new ArrayList<String>();
		for (int i = 0; i < lista.getExpandableListAdapter().getGroupCount(); i++) {
			localizadores.add(((BookingBean) lista.getExpandableListAdapter().getGroup(i)).getRecordLocator());
		}
		return localizadores;
	}

	/** Taps the journey rows given (positions in the open booking) and proceeds. */
	protected void escolherJornada(int... posicoes) {
		ExpandableListView lista = menu.findViewById(R.id.fragment_checkin_voos_listview);
		List<View> linhas = procurar(lista, v -> v.getId() == R.id.row_checkin_voos_ll_voo);
		for (int p : posicoes) {
			tocar(linhas.get(p));
		}
		clicar(menu, R.id.action_bar_checkin_btn_two);
	}

	/** Taps the passenger rows with these names and proceeds. */
	protected void escolherPassageiros(String... nomes) {
		View lista = menu.findViewById(R.id.fragment_checkin_passageiros_listview);
		for (String nome : nomes) {
			tocar(comTexto(lista, nome));
		}
		clicar(menu, R.id.action_bar_checkin_btn_two);
	}

	/** The station picker opened from the button given: origin, then destination. */
	protected void escolherEstacao(int botao, String origem, String destino) {
		clicar(menu, botao);
		for (String iata : new String[] {origem, destino}) {
			SelectStationFragment seletor = (SelectStationFragment) atual();
			List<StationBean> estacoes = SelectStationController.getInstance().getStations();
			for (int i = 0; i < estacoes.size(); i++) {
				if (estacoes.get(i).getIATA().equals(iata)) {
					seletor.onItemClick(null, null, i, i);
					break;
				}
			}
			assentar();
		}
	}

	/**
	 * On the identification screen: types the document of each row, ticks "no emergency contact"
	 * when asked, and confirms.
	 */
	protected void identificar(boolean semContato, String... documentos) {
		assertTrue(String.valueOf(atual()), atual() instanceof CheckinIdentificacaoFragment);
		esperarChamada("FindPassengerByName");
		ViewGroup linhas = menu.findViewById(R.id.fragment_checkin_identificacao_ll_passageiros);
		for (int i = 0; i < documentos.length; i++) {
			((EditText) linhas.getChildAt(i).findViewById(R.id.row_checkin_identificacao_edttext_documento)).setText(documentos[i]);
		}
		((CheckBox) menu.findViewById(R.id.fragment_checkin_identificacao_chk_contato)).setChecked(semContato);
		clicar(menu, R.id.fragment_checkin_identificacao_btn_confirmar);
	}

	protected JsonObject passageiro(String localizador, int numero) {
		return reserva(localizador).getAsJsonArray("Passengers").get(numero).getAsJsonObject();
	}

	/** Types into a field shown to the user. */
	protected void digitar(int campo, String valor) {
		EditText edt = menu.findViewById(campo);
		tocavel(edt);
		edt.setText(valor);
	}

	/** Fails with the screen, the server calls and the last alert when the screen is not tela. */
	protected void naTela(Class<?> tela) {
		assertTrue(atual() + " calls=" + servidor.chamadas + " alert=" + mensagem(), tela.isInstance(atual()));
	}

	protected Fragment atual() {
		return fragmentoAtual(menu);
	}

	/** The first visible view under root whose text equals or contains texto. */
	protected static View comTexto(View raiz, String texto) {
		List<View> achadas = procurar(raiz, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(texto));
		if (achadas.isEmpty()) {
			throw new AssertionError("no view with text " + texto + " in " + textos(raiz));
		}
		return achadas.get(0);
	}

	protected static List<View> procurar(View raiz, Predicate<View> teste) {
		return todas(raiz, teste, true);
	}

	protected void tocarTexto(String texto) {
		tocar(comTexto(raiz(menu), texto));
	}

	/** The last dialog shown, or null. */
	protected static Dialog dialogo() {
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the last alert shown. */
	protected static String mensagem() {
		Dialog d = dialogo();
		if (!(d instanceof AlertDialog) || !d.isShowing()) {
			return null;
		}
		TextView texto = d.findViewById(android.R.id.message);
		return texto == null ? null : texto.getText().toString();
	}

	/** Presses a button of the last alert (DialogInterface.BUTTON_POSITIVE …). */
	protected void responder(int botao) {
		AlertDialog d = (AlertDialog) dialogo();
		d.getButton(botao).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assentar();
	}

	protected void confirmar() {
		responder(DialogInterface.BUTTON_POSITIVE);
	}
}
