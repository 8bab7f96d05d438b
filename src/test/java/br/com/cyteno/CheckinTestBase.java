package br.com.cyteno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.fragment.checkin.CheckinFragment;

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

	protected void digitar(int campo, String valor) {
		((EditText) menu.findViewById(campo)).setText(valor);
	}

	protected Fragment atual() {
		return fragmentoAtual(menu);
	}

	/** The first visible view under root whose text equals or contains texto. */
	protected static View comTexto(View raiz, String texto) {
		List<View> achadas = new ArrayList<View>();
		procurar(raiz, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(texto), achadas);
		if (achadas.isEmpty()) {
			throw new AssertionError("no view with text " + texto + " in " + textos(raiz));
		}
		return achadas.get(0);
	}

	protected static List<View> procurar(View raiz, Predicate<View> teste) {
		List<View> achadas = new ArrayList<View>();
		procurar(raiz, teste, achadas);
		return achadas;
	}

	private static void procurar(View v, Predicate<View> teste, List<View> achadas) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (teste.test(v)) {
			achadas.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				procurar(((ViewGroup) v).getChildAt(i), teste, achadas);
			}
		}
	}

	/** Clicks the view, or the nearest clickable parent of it, and lets the app settle. */
	protected void tocar(View v) {
		View alvo = v;
		while (!alvo.hasOnClickListeners() && alvo.getParent() instanceof View) {
			alvo = (View) alvo.getParent();
		}
		alvo.performClick();
		assentar();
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
