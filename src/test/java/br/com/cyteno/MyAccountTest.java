/*
 * Robolectric tests of the logged-in account screens, run against a test server whose stored
 * account (`conta()`) and data lists (`servidor.getDados()`) are read back after each action.
 * `abrirMinhaConta` logs in, opens the account list from the right menu and taps the row with the
 * given title; each test then types into fields, taps a button and compares `ultimoAlerta()` with
 * the expected string resource before checking what reached the server. `assentar()` follows taps
 * and server calls so that the UI has caught up before anything is asserted. The tests cover the
 * password change, profile edit, preferences, the physical card request, the loyalty card pass,
 * and the hidden card row for a second account.
 */
package br.com.cyteno;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.cartaotudoazul.CartaoTudoAzulPassbookFragment;
import br.com.cyteno.fragment.minhaconta.MinhaContaAeroportos;
import br.com.cyteno.fragment.minhaconta.MinhaContaAlterarCadastro;
import br.com.cyteno.fragment.minhaconta.MinhaContaAlterarSenha;
import br.com.cyteno.fragment.minhaconta.MinhaContaFragment;
import br.com.cyteno.fragment.minhaconta.MinhaContaPreferencias;
import br.com.cyteno.model.bean.dto.MinhaContaDTO;
import br.com.cyteno.util.UsuarioTudoAzul;

public class MyAccountTest extends AccountTestBase {

	/** Logged in, the right menu's "Minha conta", then the row with this title. */
	private MenuActivity abrirMinhaConta(int linha) {
		MenuActivity menu = entrar();
		abrirMenuDireita(menu, "Minha conta");
		assertTrue(fragmentoAtual(menu) instanceof MinhaContaFragment);
		ListView lista = menu.findViewById(R.id.fragment_minha_conta_listview);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Rows are matched by string resource id, not by displayed text, so the match holds in
			// any locale.
			if (((MinhaContaDTO) lista.getAdapter().getItem(i)).getRowTitulo() == linha) {
				// The row's position doubles as its id; this relies on the wanted row being laid
				// out as a child at that index.
				lista.performItemClick(lista.getChildAt(i), i, i);
				assentar();
				return menu;
			}
		}
		// Reached only when no row of the adapter carries the title, naming the missing row in the
		// failure.
		throw new AssertionError("no row " + menu.getString(linha));
	}

	@Test
	public void a7_changePassword() {
		MenuActivity menu = abrirMinhaConta(R.string.fragment_minha_conta_list_alterar_senha);
		assertTrue(fragmentoAtual(menu) instanceof MinhaContaAlterarSenha);
		// Set on the server after login, so the stored user can only hold 20000 points if a call
		// made during the password change fetched the account again.
		conta().addProperty("RegularPoints", 20000);
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_senha_atual, SENHA);
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha, "outra2024");
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha_confirma, "outra2024");
		clicar(menu, R.id.fragment_minha_conta_alterar_senha_btn_alterar_senha);
		assertEquals(menu.getString(R.string.fragment_minha_conta_alterar_mensagem_sucesso_servico), ultimoAlerta());
		assertEquals("outra2024", conta().get("Password").getAsString());
		assertEquals("outra2024", UsuarioTudoAzul.getInstance().getSenha());

		// The session check before the change refreshed the balance; both are stored.
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
		// With the in-memory user cleared, this reads what was saved on the device, proving the
		// new password and balance were persisted and not only kept in the singleton.
		UsuarioTudoAzul guardado = new UsuarioTudoAzulDAO(menu).getUsuario();
		assertEquals("outra2024", guardado.getSenha());
		assertEquals(20000, guardado.getSaldoTudoAzulBean().getRegularPoints());
	}

	@Test
	public void a7_editProfileWithCepLookup() {
		MenuActivity menu = abrirMinhaConta(R.string.fragment_minha_conta_list_alterar_cadastro);
		assertTrue(fragmentoAtual(menu) instanceof MinhaContaAlterarCadastro);
		// The form is filled from the account before any edit: the server's birth date is shown as
		// dd/MM/yyyy.
		assertEquals("14/03/1985", texto(menu, R.id.fragment_minha_conta_meu_cadastro_btn_data_nascimento));
		escrever(menu, R.id.fragment_minha_conta_meu_cadastro_txtView_cep, "20040002");
		// Typing the postal code triggers an address lookup; the test waits for that request
		// before the city field can be checked.
		esperarChamada("GetAddressByZipCode");
		assentar();
		assertEquals("Rio de Janeiro", texto(menu, R.id.fragment_minha_conta_meu_cadastro_txtView_cidade));
		escrever(menu, R.id.fragment_minha_conta_meu_cadastro_txtView_numero_e_complemento, "300");
		escrever(menu, R.id.fragment_minha_conta_meu_cadastro_txtView_email, "maria@example.org");
		clicar(menu, R.id.fragment_minha_conta_meu_cadastro_btn_salvar);

		assertEquals(menu.getString(R.string.fragment_minha_conta_meu_cadastro_mensagem_sucesso_servico), ultimoAlerta());
		JsonObject conta = conta();
		assertEquals("maria@example.org", conta.get("Email").getAsString());
		assertEquals("20040002", conta.getAsJsonObject("Address").get("ZipCode").getAsString());
		assertEquals("Rio de Janeiro", conta.getAsJsonObject("Address").get("City").getAsString());
		// The untouched birth date is sent back in server form, 14/03/1985 becoming 1985-03-14.
		assertEquals("1985-03-14", conta.get("DOB").getAsString());
		// Fields the test never edits still go out with the saved values.
		assertEquals("F", conta.get("Gender").getAsString());
	}

	@Test
	public void a7_preferencesWithAirportPicker() {
		MenuActivity menu = abrirMinhaConta(R.string.fragment_minha_conta_list_preferencias);
		assertTrue(fragmentoAtual(menu) instanceof MinhaContaPreferencias);
		// The emergency contact name is shown from the account before the preferences are edited.
		assertEquals("JOSE SOUZA", texto(menu, R.id.fragment_minha_conta_preferencias_edttext_contato));
		clicar(menu, R.id.fragment_minha_conta_preferencias_btn_cidade_residencia);
		assertTrue(fragmentoAtual(menu) instanceof MinhaContaAeroportos);
		escrever(menu, R.id.general_search_edittext, "recife");
		ListView lista = menu.findViewById(R.id.general_listview_order_by_letter);
		// The search text narrows the airport list to a single match.
		assertEquals(1, lista.getAdapter().getCount());
		// The row view comes from the adapter, not from the list's children, so the tap works even
		// when no row has been laid out.
		lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof MinhaContaPreferencias);
		// The chosen airport returns to the preferences screen, its button text ending with the
		// code in parentheses.
		assertTrue(texto(menu, R.id.fragment_minha_conta_preferencias_btn_cidade_residencia).endsWith("(REC)"));

		escrever(menu, R.id.fragment_minha_conta_preferencias_edttext_contato, "ANA SOUZA");
		// The stored seat code 1 is the aisle; the third aircraft place goes as code 3.
		assertEquals("Corredor", ((Spinner) menu.findViewById(R.id.fragment_minha_conta_preferencias_spinner_pref_poltrona)).getSelectedItem());
		((Spinner) menu.findViewById(R.id.fragment_minha_conta_preferencias_spinner_pref_aeronave)).setSelection(2);
		clicar(menu, R.id.fragment_minha_conta_preferencias_btn_salvar);
		assertEquals(menu.getString(R.string.fragment_minha_conta_preferencias_mensagem_sucesso_servico), ultimoAlerta());
		JsonObject conta = conta();
		assertEquals("REC", conta.get("HomeAirportCode").getAsString());
		// The favourite airport is not edited and keeps its stored code.
		assertEquals("SDU", conta.get("FavoriteAirportCode1").getAsString());
		assertEquals("ANA SOUZA", conta.getAsJsonObject("EmergencyContact").get("Name").getAsString());
		assertEquals("3", conta.get("AircraftPreference").getAsString());
	}

	@Test
	public void a7_requestPhysicalCard() {
		MenuActivity menu = abrirMinhaConta(R.string.fragment_minha_conta_list_solicitar_cartao);
		assertEquals("maria.souza@example.com", texto(menu, R.id.fragment_cartao_tudo_azul_txtview_email));
		clicar(menu, R.id.fragment_cartao_tudo_azul_btn_solicitar_cartao_fisico);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the request started by the dialog's positive button finish before the result is
		// checked.
		assentar();
		assertEquals(menu.getString(R.string.fragment_minha_conta_solicitar_cartao_fisico_msg_sucesso_mensagem), ultimoAlerta());
		JsonArray pedidos = servidor.getDados().lista("pedidosCartaoFisico");
		assertEquals(1, pedidos.size());
		assertEquals("MARIA APARECIDA SOUZA", pedidos.get(0).getAsJsonObject().get("Name").getAsString());
		// Each physical card request is recorded with the customer's full name and this source
		// tag.
		assertEquals("AndroidApp", pedidos.get(0).getAsJsonObject().get("Source").getAsString());
	}

	@Test
	public void a7_physicalCardRowHiddenForTiersInConfiguration() {
		// A second account, which logs in with its own credentials instead of the shared default.
		MenuActivity menu = entrar("11144477735", "abc12345");
		abrirMenuDireita(menu, "Minha conta");
		ListView lista = menu.findViewById(R.id.fragment_minha_conta_listview);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			assertNotEquals(R.string.fragment_minha_conta_list_solicitar_cartao, ((MinhaContaDTO) lista.getAdapter().getItem(i)).getRowTitulo());
		}
		// With the card row left out, this account's list holds five rows.
		assertEquals(5, lista.getAdapter().getCount());
	}

	@Test
	public void a8_loyaltyCardPassIssuedAndServed() throws Exception {
		MenuActivity menu = abrirMinhaConta(R.string.fragment_minha_conta_list_cartao_tudo_azul);
		assertTrue(fragmentoAtual(menu) instanceof CartaoTudoAzulPassbookFragment);
		// Opening the pass screen makes the server issue one loyalty card record, holding the tier
		// and points checked below.
		JsonArray cartoes = servidor.getDados().lista("cartoesFidelidade");
		assertEquals(1, cartoes.size());
		JsonObject cartao = cartoes.get(0).getAsJsonObject();
		assertEquals("SAF", cartao.get("EliteTier").getAsString());
		assertEquals("12500", cartao.get("Points").getAsString());

		WebView web = menu.findViewById(R.id.fragment_cartao_tudo_azul_passbook_webview);
		String link = shadowOf(web).getLastLoadedUrl();
		// The web view is pointed at the test server's pass page, not at a local file.
		assertTrue(link, link.startsWith(servidor.getEndereco() + "/passes/cartao"));
		// The page is fetched again over HTTP so its HTML can be checked against the issued card's
		// holder and expiry.
		String pagina = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(pagina.contains("<div id=\"cartao\">"));
		assertTrue(pagina.contains("MARIA SOUZA"));
		assertTrue(pagina.contains(cartao.get("ExpirationDateString").getAsString()));

		clicar(menu, R.id.img_refresh);
		// `cartoes` is the server's live list, so a refresh that issues a new card shows up as a
		// second entry.
		assertEquals(2, cartoes.size());
	}

	@Test
	public void changePasswordRefusesMismatchWeakAndWrongCurrent() {
		MenuActivity menu = abrirMinhaConta(R.string.fragment_minha_conta_list_alterar_senha);
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_senha_atual, SENHA);
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha, "outra2024");
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha_confirma, "outra2025");
		clicar(menu, R.id.fragment_minha_conta_alterar_senha_btn_alterar_senha);
		// Mismatched confirmation is refused first, with its own message.
		assertEquals(menu.getString(R.string.fragment_minha_conta_alterar_mensagem_erro_senhas_diferentes), ultimoAlerta());
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha, "abcdefgh");
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha_confirma, "abcdefgh");
		clicar(menu, R.id.fragment_minha_conta_alterar_senha_btn_alterar_senha);
		// Both fields now match, but the new password is refused as weak.
		assertEquals(menu.getString(R.string.fragment_register_dialog_error_weak_password), ultimoAlerta());
		// Neither refusal reached the server; both are checked on the device.
		assertFalse(chamou("ChangePassword"));

		escrever(menu, R.id.fragment_minha_conta_alterar_senha_senha_atual, "errada12");
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha, "outra2024");
		escrever(menu, R.id.fragment_minha_conta_alterar_senha_nova_senha_confirma, "outra2024");
		clicar(menu, R.id.fragment_minha_conta_alterar_senha_btn_alterar_senha);
		// A wrong current password is refused with the login error message.
		assertEquals(menu.getString(R.string.menu_esquerda_erro_login), ultimoAlerta());
		// After all three refusals the password is unchanged on the server and in the logged-in
		// user.
		assertEquals(SENHA, conta().get("Password").getAsString());
		assertEquals(SENHA, UsuarioTudoAzul.getInstance().getSenha());
	}
}
