package br.com.cyteno;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemVooFragment;
import com.andexert.calendarlistview.library.DayPickerView;

/** What the purchase tests share: filling the search form as a user does. */
public abstract class PurchaseTestBase extends AppTestBase {

	protected MenuActivity menu;

	/** The logged-in user is process-wide: no test leaves it to the next one. */
	@org.junit.After
	public void sairDaConta() {
		br.com.cyteno.util.UsuarioTudoAzul.getInstance().removeUsuarioAtual();
	}

	/** From the start of the app to the search form (right menu "Comprar Passagens"). */
	protected CompraPassagemFragment abrirCompra() {
		menu = abrirAppSemTour();
		abrirMenuDireita(menu, "Comprar Passagens");
		assertTrue(String.valueOf(fragmentoAtual(menu)), fragmentoAtual(menu) instanceof CompraPassagemFragment);
		return (CompraPassagemFragment) fragmentoAtual(menu);
	}

	/** Picks origin and destination in the station picker, typing each code in its search box. */
	protected void escolherEstacoes(String origem, String destino) {
		clicar(menu, R.id.fragment_generico_ll_btn_origem);
		for (String codigo : new String[] {origem, destino}) {
			((EditText) menu.findViewById(R.id.fragment_station_edit_text)).setText(codigo);
			assentar();
			ListView lista = menu.findViewById(R.id.fragment_stations_list_view);
			int posicao = -1;
			for (int i = 0; i < lista.getAdapter().getCount() && posicao < 0; i++) {
				if (String.valueOf(lista.getAdapter().getItem(i)).contains(codigo)) {
					posicao = i;
				}
			}
			if (posicao < 0) {
				posicao = 0;
			}
			lista.performItemClick(lista, posicao, posicao);
			assentar();
		}
	}

	/** A day relative to today, at midnight. */
	protected static Calendar daquiA(int dias) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		dia.set(Calendar.HOUR_OF_DAY, 0);
		dia.set(Calendar.MINUTE, 0);
		dia.set(Calendar.SECOND, 0);
		dia.set(Calendar.MILLISECOND, 0);
		return dia;
	}

	/** Taps a day of the calendar on the open date picker. */
	protected void tocarDia(Calendar dia) {
		DayPickerView picker = menu.findViewById(R.id.pickerView);
		Calendar hoje = Calendar.getInstance();
		int mes = (dia.get(Calendar.YEAR) - hoje.get(Calendar.YEAR)) * 12 + dia.get(Calendar.MONTH) - hoje.get(Calendar.MONTH);
		ViewGroup meses = (ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
		View alvo = procurar(meses.getChildAt(mes), v -> v instanceof TextView && v.hasOnClickListeners()
				&& ((TextView) v).getText().toString().equals(String.valueOf(dia.get(Calendar.DAY_OF_MONTH))));
		tocar(alvo);
	}

	/** Departure (and return, when not null) through the date picker. */
	protected void escolherDatas(Calendar ida, Calendar volta) {
		clicar(menu, R.id.fragment_generico_ll_data_partida);
		tocarDia(ida);
		if (volta != null) {
			tocarDia(volta);
		}
	}

	/** Taps search and waits for the flight list. */
	protected CompraPassagemVooFragment pesquisar() {
		clicar(menu, R.id.fragment_compra_passagem_btn_pesquisar);
		esperar(() -> fragmentoAtual(menu) instanceof CompraPassagemVooFragment);
		assentar();
		return (CompraPassagemVooFragment) fragmentoAtual(menu);
	}


	/* ---------- flight list ---------- */

	protected android.widget.ExpandableListView listaVoos() {
		return menu.findViewById(R.id.fragment_compra_passagem_voo_lstview);
	}

	/** The texts of one flight row, as the list's adapter draws it. */
	protected List<String> linhaVoo(int grupo, int filho) {
		android.widget.ExpandableListView lista = listaVoos();
		return textos(lista.getExpandableListAdapter().getChildView(grupo, filho, false, null, lista));
	}

	/** Taps a flight of a direction. */
	protected void escolherVoo(int grupo, int filho) {
		android.widget.ExpandableListView lista = listaVoos();
		int posicao = lista.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(grupo, filho));
		lista.performItemClick(null, posicao, filho);
		assentar();
	}

	/* ---------- summary, passengers, contact ---------- */

	/** Ticks the terms and confirms the summary. */
	protected void confirmarResumo() {
		clicar(menu, R.id.fragment_compra_passagem_resumo_checkbox_termos);
		clicar(menu, R.id.fragment_compra_passagem_resumo_btn_confirmar);
	}

	/** Picks a date in the date dialog that the view opens. */
	protected void escolherDataDialogo(int botao, Calendar data) {
		clicar(menu, botao);
		android.app.DatePickerDialog dialogo = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		dialogo.updateDate(data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DAY_OF_MONTH));
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assentar();
	}

	/** Fills one passenger screen (gender 1 = first entry) and confirms it. */
	protected void preencherPassageiro(String nome, String sobrenome, int sexo, Calendar nascimento) {
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_passageiro_edttext_nome)).setText(nome);
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_passageiro_edttext_sobrenome)).setText(sobrenome);
		((android.widget.Spinner) menu.findViewById(R.id.fragment_compra_passagem_passageiro_spn_sexo)).setSelection(sexo);
		escolherDataDialogo(R.id.fragment_compra_passagem_passageiro_edttext_data_nascimento, nascimento);
		clicar(menu, R.id.fragment_compra_passagem_passageiro_btn_confirmar_dados);
	}

	/** Fills the contact form; the CEP fills the address from the server. */
	protected void preencherContato(String email, String telefone, String cep, String numero) {
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_contato_edttext_email)).setText(email);
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_contato_edttext_telefone)).setText(telefone);
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_contato_edttext_cep)).setText(cep);
		assentar();
		((EditText) menu.findViewById(R.id.fragment_compra_passagem_contato_edttext_ncomplemento)).setText(numero);
	}

	protected static Calendar anosAtras(int anos) {
		Calendar data = daquiA(0);
		data.add(Calendar.YEAR, -anos);
		return data;
	}

	/* ---------- seats ---------- */

	/** The free seats drawn on the seat map (their tag is the seat), paid ones when pago. */
	protected List<View> assentosLivres(boolean pago) {
		return todas(fragmentoAtual(menu).getView(), v -> v.getTag() instanceof br.com.cyteno.model.bean.NewSeat
				&& ((br.com.cyteno.model.bean.NewSeat) v.getTag()).isAssignable()
				&& (((br.com.cyteno.model.bean.NewSeat) v.getTag()).getValue() > 0) == pago);
	}

	/* ---------- payment ---------- */

	/** Picks the brand whose name starts with nome, then the installment plan (1 = one payment). */
	protected void escolherCartao(String nome, int parcela) {
		android.widget.Spinner bandeiras = menu.findViewById(R.id.fragment_payment_spn_flag);
		esperar(() -> bandeiras.getAdapter() != null && bandeiras.getAdapter().getCount() > 1);
		int posicao = -1;
		for (int i = 1; i < bandeiras.getAdapter().getCount(); i++) {
			if (String.valueOf(bandeiras.getAdapter().getItem(i)).startsWith(nome) && posicao < 0) {
				posicao = i;
			}
		}
		bandeiras.setSelection(posicao);
		assentar();
		android.widget.Spinner parcelas = menu.findViewById(R.id.fragment_payment_spn_installments);
		esperar(() -> parcelas.getAdapter().getCount() > 1);
		parcelas.setSelection(parcela);
		assentar();
	}

	protected void preencherCartao(String titular, String numero, String cvv, String validade, String cpf) {
		((EditText) menu.findViewById(R.id.fragment_payment_et_name)).setText(titular);
		((EditText) menu.findViewById(R.id.fragment_payment_et_number_card)).setText(numero);
		((EditText) menu.findViewById(R.id.fragment_payment_et_cvv)).setText(cvv);
		((EditText) menu.findViewById(R.id.fragment_payment_et_validity)).setText(validade);
		((EditText) menu.findViewById(R.id.fragment_payment_et_document_number)).setText(cpf);
	}

	/** The first view under raiz that passes the test, or an assertion error. */
	protected static View procurar(View raiz, Predicate<View> teste) {
		List<View> achadas = todas(raiz, teste);
		if (achadas.isEmpty()) {
			throw new AssertionError("view not found under " + raiz);
		}
		return achadas.get(0);
	}

	protected static List<View> todas(View raiz, Predicate<View> teste) {
		return todas(raiz, teste, false);
	}

	/** The texts of the current fragment's view. */
	protected List<String> textosTela() {
		Fragment atual = fragmentoAtual(menu);
		return textos(atual.getView());
	}

	/** The message of the dialog on top, or "" when none is showing. */
	protected static String mensagemDialogo() {
		Dialog dialogo = ShadowDialog.getLatestDialog();
		if (dialogo == null || !dialogo.isShowing()) {
			return "";
		}
		return String.join(" | ", textos(dialogo.getWindow().getDecorView()));
	}

	protected static void fecharDialogo() {
		Dialog dialogo = ShadowDialog.getLatestDialog();
		if (dialogo instanceof android.app.AlertDialog && dialogo.isShowing()) {
			((android.app.AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else if (dialogo != null) {
			dialogo.dismiss();
		}
	}


	/* ---------- the whole way ---------- */

	/** One adult, VCP→SDU one way in 30 days, first flight, summary, passenger and contact: the seat map. */
	protected void ateAssentos() {
		abrirCompra();
		escolherEstacoes("VCP", "SDU");
		clicar(menu, R.id.fragment_compra_passagem_btn_somente_ida);
		escolherDatas(daquiA(30), null);
		pesquisar();
		escolherVoo(0, 0);
		confirmarResumo();
		preencherPassageiro("Ana", "Lima", 2, anosAtras(30));
		preencherContato("ana.lima@example.com", "19988887777", "13010000", "45");
		clicar(menu, R.id.fragment_compra_passagem_contato_btn_confirmar_dados);
		assertTrue(fragmentoAtual(menu) instanceof br.com.cyteno.fragment.assignseat.AssignSeatFragment);
		esperar(() -> !assentosLivres(true).isEmpty());
	}

	/** Up to the payment form, seats skipped. */
	protected void atePagamento() {
		ateAssentos();
		clicar(menu, R.id.action_bar_assign_seat_btn_skip_step);
		assertTrue(fragmentoAtual(menu) instanceof br.com.cyteno.fragment.comprapassagem.CompraPassagemPagamentoFragment);
	}

	protected com.google.gson.JsonObject conta(String cpf) {
		for (com.google.gson.JsonElement item : servidor.getDados().lista("contas")) {
			if (cpf.equals(item.getAsJsonObject().get("GovernmentId").getAsString())) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}
}
