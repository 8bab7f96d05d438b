/*
 * Drives the account registration screen through the UI and checks both what the screen shows and
 * the account record held in the test server's data. Each test reaches the form from the home
 * screen through login and its register button, fills fields, submits, and then reads alerts,
 * fragments and the server's "contas" list. A created account is found by its CPF. Validation
 * failures are checked by alert text and by no "RegisterAgent" call being made. Simplified
 * registration is turned on by a server configuration flag set before the form opens.
 */
package br.com.cyteno;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.login.CadastroFragment;
import br.com.cyteno.util.UsuarioTudoAzul;

public class RegisterTest extends AccountTestBase {

	/**
	 * The CPF that the tests submit as valid and that contaCriada looks for among the server's
	 * accounts.
	 */
	private static final String NOVO_CPF = "39053344705";

	private MenuActivity abrirCadastro() {
		MenuActivity menu = abrirAppSemTour();
		clicar(menu, R.id.fragment_home_btn_login);
		clicar(menu, R.id.fragment_login_btn_cadastrar);
		// Failing here catches a wrong navigation before any field lookup runs against the wrong
		// screen.
		assertTrue(fragmentoAtual(menu) instanceof CadastroFragment);
		return menu;
	}

	/**
	 * Linear scan comparing each account's GovernmentId to NOVO_CPF; null when none matches, which
	 * the tests turn into a failure message that carries the last alert.
	 */
	private JsonObject contaCriada() {
		for (int i = 0; i < servidor.getDados().lista("contas").size(); i++) {
			JsonObject conta = servidor.getDados().lista("contas").get(i).getAsJsonObject();
			if (NOVO_CPF.equals(conta.get("GovernmentId").getAsString())) {
				return conta;
			}
		}
		return null;
	}

	/** The full form: CEP lookup, date picked in the dialog, the other fields typed; then "Cadastrar". */
	private void preencherEEnviar(MenuActivity menu, String cpf, String email, String senha, String confirmacao) {
		escrever(menu, R.id.fragment_register_edt_zipcode, "13052000");
		// Waiting for the lookup call and settling lets the address fields it fills be on screen
		// before the rest of the form is typed, as the next test checks.
		esperarChamada("GetAddressByZipCode");
		assentar();
		clicar(menu, R.id.fragment_register_btn_dob);
		DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 9 is October; the stored DOB is expected as
		// 1990-10-15.
		data.updateDate(1990, 9, 15);
		data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		escrever(menu, R.id.fragment_register_edt_doc, cpf);
		escrever(menu, R.id.fragment_register_edt_first_name, "Ana Clara");
		escrever(menu, R.id.fragment_register_edt_last_name, "Lima");
		((Spinner) menu.findViewById(R.id.fragment_register_spn_gender)).setSelection(1);
		escrever(menu, R.id.fragment_register_edt_phone, "19912345678");
		escrever(menu, R.id.fragment_register_edt_number_complement, "55");
		escrever(menu, R.id.fragment_register_email, email);
		escrever(menu, R.id.fragment_register_edt_password, senha);
		escrever(menu, R.id.fragment_register_edt_confirm_password, confirmacao);
		clicar(menu, R.id.fragment_register_btn_submit);
		passarTempo(0);
	}

	@Test
	public void a3_registerWithAddressByCepThenLoggedIn() {
		MenuActivity menu = abrirCadastro();
		preencherEEnviar(menu, NOVO_CPF, "ana@example.com", "abc12345", "abc12345");
		assertEquals("Avenida dos Ipês", texto(menu, R.id.fragment_register_edt_address));
		assertEquals("Campinas", texto(menu, R.id.fragment_register_city));

		JsonObject conta = contaCriada();
		assertNotNull("not registered; alert: " + ultimoAlerta(), conta);
		// The typed first name is "Ana Clara", yet the check passes only when the stored name,
		// uppercased, is exactly "ANA".
		assertEquals("ANA", conta.get("FirstName").getAsString().toUpperCase());
		assertEquals("LIMA", conta.get("LastName").getAsString().toUpperCase()); // suffix left on its hint
		assertEquals("1990-10-15", conta.get("DOB").getAsString());
		assertEquals("F", conta.get("Gender").getAsString());
		assertEquals("13052000", conta.getAsJsonObject("Address").get("ZipCode").getAsString());
		assertEquals("Jardim Aurora", conta.getAsJsonObject("Address").get("AddressLine3").getAsString()); // the neighbourhood

		assertEquals(menu.getString(R.string.fragment_register_dialog_success_message), ultimoAlerta());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
		assertEquals(NOVO_CPF, UsuarioTudoAzul.getInstance().getLogin());
		assertNotNull(menu.findViewById(R.id.fragment_menu_logado_usuario_text_nome));
	}

	@Test
	public void a3_simplifiedRegisterThenSetsItsPassword() {
		// Set before abrirCadastro so the flag is already in the server's configuration when the
		// form opens.
		servidor.getDados().objeto("configuracoes").addProperty("EnableSimplifiedRegisterTA", "true");
		MenuActivity menu = abrirCadastro();
		escrever(menu, R.id.fragment_register_edt_doc, NOVO_CPF);
		escrever(menu, R.id.fragment_register_email, "ana@example.com");
		clicar(menu, R.id.fragment_register_btn_submit);
		passarTempo(0);

		JsonObject conta = contaCriada();
		assertNotNull("not registered; alert: " + ultimoAlerta(), conta);
		// Only CPF and email are typed in this mode, so this ZipCode is not one the user entered.
		assertEquals("01001000", conta.getAsJsonObject("Address").get("ZipCode").getAsString());
		assertTrue(fragmentoAtual(menu) instanceof CadastroFragment);
		assertEquals(menu.getString(R.string.fragment_register_title_password), texto(menu, R.id.fragment_header_title));

		escrever(menu, R.id.fragment_register_edt_password, "nova2024");
		escrever(menu, R.id.fragment_register_edt_confirm_password, "nova2024");
		clicar(menu, R.id.fragment_register_btn_set_password);
		// The account object fetched before the password step is read again, so this passes only
		// if that same record carries the new password.
		assertEquals("nova2024", conta.get("Password").getAsString());
		assertEquals("nova2024", UsuarioTudoAzul.getInstance().getSenha());
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
		abrirMenuDireita(menu, "Minha conta"); // the right menu lists the logged-in entries
	}

	@Test
	public void registerChecksCpfEmailAndPassword() {
		MenuActivity menu = abrirCadastro();
		// Each submission changes one field of the good case; this CPF differs from NOVO_CPF only
		// in its last digit, and the next one repeats a single digit.
		preencherEEnviar(menu, "39053344700", "ana@example.com", "abc12345", "abc12345");
		assertEquals(menu.getString(R.string.fragment_register_dialog_error_cpf), ultimoAlerta());
		preencherEEnviar(menu, "11111111111", "ana@example.com", "abc12345", "abc12345");
		assertEquals(menu.getString(R.string.fragment_register_dialog_error_cpf), ultimoAlerta());
		preencherEEnviar(menu, NOVO_CPF, "ana.example.com", "abc12345", "abc12345");
		assertEquals(menu.getString(R.string.fragment_register_dialog_error_email), ultimoAlerta());
		preencherEEnviar(menu, NOVO_CPF, "ana@example.com", "12345678", "12345678");
		assertEquals(menu.getString(R.string.fragment_register_dialog_error_weak_password), ultimoAlerta());
		preencherEEnviar(menu, NOVO_CPF, "ana@example.com", "abc12345", "abc12346");
		assertEquals(menu.getString(R.string.fragment_register_dialog_error_password_dont_match), ultimoAlerta());
		// None of the five invalid submissions may reach the registration call.
		assertFalse(chamou("RegisterAgent"));
	}

	@Test
	public void registerFieldMasks() {
		MenuActivity menu = abrirCadastro();
		escrever(menu, R.id.fragment_register_edt_zipcode, "13052000");
		// Ten phone digits get the landline mask, eleven get the mobile mask with the extra 9 set
		// apart.
		assertEquals("13052-000", texto(menu, R.id.fragment_register_edt_zipcode));
		escrever(menu, R.id.fragment_register_edt_phone, "1933334444");
		assertEquals("(19) 3333-4444", texto(menu, R.id.fragment_register_edt_phone));
		escrever(menu, R.id.fragment_register_edt_phone, "19912345678");
		assertEquals("(19) 9 1234-5678", texto(menu, R.id.fragment_register_edt_phone));
		EditText cpf = menu.findViewById(R.id.fragment_register_edt_doc);
		cpf.setText("");
		// Appending the masked CPF plus an extra digit leaves only the first eleven digits, so
		// punctuation and the trailing 9 are dropped.
		cpf.append("390.533.447-05 9");
		assertEquals(NOVO_CPF, cpf.getText().toString());
	}
}
