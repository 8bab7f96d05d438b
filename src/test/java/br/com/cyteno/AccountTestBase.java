package br.com.cyteno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.util.UsuarioTudoAzul;

/** Helpers of the account tests: login from the home button, fields and the last alert. */
public abstract class AccountTestBase extends AppTestBase {

	protected static final String CPF = "52998224725";
	protected static final String SENHA = "senha123";

	/** The app keeps the user and the next booking in process singletons: none is carried between tests. */
	@Before
	@After
	public void esquecerUsuario() throws Exception {
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
		Field proxima = FindNextBookingResponse.class.getDeclaredField("instance");
		proxima.setAccessible(true);
		proxima.set(null, null);
	}

	/** From the guest home: the login button, the CPF and password, "Entrar". */
	protected MenuActivity entrar(String cpf, String senha) {
		MenuActivity menu = abrirAppSemTour();
		clicar(menu, R.id.fragment_home_btn_login);
		assertTrue(fragmentoAtual(menu) instanceof LoginFragment);
		escrever(menu, R.id.fragment_login_edittext_login, cpf);
		escrever(menu, R.id.fragment_login_edittext_senha, senha);
		clicar(menu, R.id.fragment_login_btn_entrar);
		return menu;
	}

	protected MenuActivity entrar() {
		return entrar(CPF, SENHA);
	}

	/** Types into a field shown to the user, which then has the focus (Robolectric keeps the activity's focus apart). */
	protected void escrever(MenuActivity menu, int id, String texto) {
		EditText campo = menu.findViewById(id);
		tocavel(campo);
		campo.setText(texto);
		shadowOf(menu).setCurrentFocus(campo);
	}

	protected String texto(MenuActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/** The message of the alert shown last (null when none). */
	protected String ultimoAlerta() {
		AlertDialog alerta = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return alerta == null ? null : String.valueOf(shadowOf(alerta).getMessage());
	}

	/** The seeded account of CPF. */
	protected JsonObject conta() {
		for (JsonElement conta : servidor.getDados().lista("contas")) {
			if (CPF.equals(conta.getAsJsonObject().get("GovernmentId").getAsString())) {
				return conta.getAsJsonObject();
			}
		}
		throw new AssertionError("no account " + CPF);
	}

	/** Lets the app's delayed tasks run, then lets it settle. */
	protected void passarTempo(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		assentar();
	}
}
