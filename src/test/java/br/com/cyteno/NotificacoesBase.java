package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.BrowserFragment;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.configuracoes.ConfiguracoesFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.fragment.notificationdrawer.NotificationDrawerFragment;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.gcm.GcmMessageHandler;
import cyteno.server.Dados;

/** The process state, pushes, the notification centre and list taps shared by the N tests. */
public abstract class NotificacoesBase extends AppTestBase {

	static final String CLIENTE = "00001000001";
	static final String INFO = "{\"title\":\"Aviso de voo\",\"icon\":\"ic_launcher_push\"}";
	static final String REDIRECT = "{\"StoryBoardName\":\"Main\",\"ViewName\":\"Browser\",\"Params\":{\"Title\":\"Ofertas\",\"URL\":\"http://127.0.0.1/ofertas\",\"Browser\":\"false\"}}";
	static final String TELA = "{\"ViewName\":\"br.com.cyteno.fragment.configuracoes.ConfiguracoesFragment\",\"Params\":{}}";

	protected Application app;

	@Before
	public void limparProcesso() {
		app = RuntimeEnvironment.getApplication();
		// What a previous test left in this JVM's statics is not this test's process.
		MenuActivity.ACTIVE = false;
		UsuarioTudoAzul.getInstance().removeUsuarioAtual();
	}

	/** The intent GCM delivers: "aps" with the alert (and the badge when not null), a routing extra, optional drawer info. */
	static Intent push(String alerta, Integer badge, String tipo, String json, String info) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("br.com.cyteno");
		intent.putExtra("aps", "{\"alert\":\"" + alerta + "\"" + (badge != null ? ",\"badge\":" + badge : "") + "}");
		if (tipo != null) {
			intent.putExtra(tipo, json);
		}
		if (info != null) {
			intent.putExtra("notificationDrawer", info);
		}
		return intent;
	}

	/** The broadcast reaches the receiver, which starts GcmMessageHandler; the service then handles it. */
	protected void receber(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent servico = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver started no service", servico);
		assertEquals(GcmMessageHandler.class.getName(), servico.getComponent().getClassName());
		Robolectric.buildIntentService(GcmMessageHandler.class, servico).create().handleIntent();
	}

	protected List<Notification> notificacoes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** A user who logged in on an earlier run: stored, but not in this process's memory. */
	protected void usuarioGuardado() {
		UsuarioTudoAzul usuario = UsuarioTudoAzul.getInstance();
		usuario.setLogin("52998224725");
		usuario.setSenha("senha123");
		usuario.setCustomerNumber(CLIENTE);
		usuario.setSessionID("");
		usuario.getSaldoTudoAzulBean().setFirstName("MARIA");
		usuario.getSaldoTudoAzulBean().setLastName("SOUZA");
		usuario.getSaldoTudoAzulBean().setEliteTier("TA+");
		usuario.getSaldoTudoAzulBean().setQualifyingPoints(12500);
		usuario.getSaldoTudoAzulBean().setRegularPoints(18350);
		new UsuarioTudoAzulDAO(app).insertUsuario(usuario);
		usuario.removeUsuarioAtual();
	}

	/** Taps the notification: the splash, then the menu it opens with the extras. */
	protected MenuActivity tocarNotificacao(Notification notificacao) {
		// Someone who gets pushes has opened the app before: no tour over what the push opens.
		br.com.cyteno.util.StorageUtil.writeToFileInInternalStorage(app, "cache_tour", "true");
		Intent aberta = shadowOf(notificacao.contentIntent).getSavedIntent();
		Intent proxima = passarSplash(aberta);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, proxima).setup().get();
		assentar();
		return menu;
	}

	protected static void tocarLinha(RecyclerView lista, int posicao) {
		View linha = lista.getLayoutManager().findViewByPosition(posicao);
		// A tap, not the second half of a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		float x = linha.getLeft() + linha.getWidth() / 2f;
		float y = linha.getTop() + linha.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	protected String badge(MenuActivity menu) {
		return ((TextView) menu.findViewById(R.id.fragment_header_badge)).getText().toString();
	}

	/** Opens the notification centre from the home bell and taps row posicao. */
	protected void abrirLinha(MenuActivity menu, int posicao) {
		clicar(menu, R.id.fragment_header_btn_notification);
		tocarLinha(menu.findViewById(R.id.fragment_navigation_drawer_rv), posicao);
		assentar();
	}

}
