package br.com.cyteno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import cyteno.server.Servidor;

/**
 * Starts the stand-in server (fresh data each test, on one port for the whole run, since the app
 * keeps its base URLs in constants) and drives the app from SplashActivity as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Servidor servidor;
	protected SplashActivity splash;

	@Before
	public void iniciarServidor() throws IOException {
		if (System.getProperty("cyteno.server") == null) {
			try (ServerSocket livre = new ServerSocket(0)) {
				System.setProperty("cyteno.server", "http://127.0.0.1:" + livre.getLocalPort());
			}
		}
		servidor = new Servidor(Integer.parseInt(System.getProperty("cyteno.server").replaceAll(".*:", "")));
	}

	/**
	 * As in a fresh process: the app's static list of booking-detail pages would otherwise hold
	 * pages of an earlier test's activity, never destroyed, and the next details screen removes
	 * them through its own fragment manager.
	 */
	@Before
	public void esquecerPaginasDeReserva() {
		br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes = null;
	}

	@After
	public void pararServidor() {
		servidor.stop();
	}

	/** Runs the main looper and lets loopj's threads answer, until cond holds (20 s at most). */
	protected void esperar(BooleanSupplier cond) {
		long fim = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > fim) {
				throw new AssertionError("timed out; server calls: " + servidor.chamadas);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until no call has reached the server for 300 ms (the app has settled). */
	protected void assentar() {
		int[] visto = {-1};
		long[] desde = {0};
		esperar(() -> {
			int n = servidor.chamadas.size();
			long agora = System.currentTimeMillis();
			if (n != visto[0]) {
				visto[0] = n;
				desde[0] = agora;
			}
			return agora - desde[0] >= 300;
		});
	}

	/** Waits until the server has answered the given call (path ends with it, any case). */
	protected void esperarChamada(String operacao) {
		esperar(() -> chamou(operacao));
	}

	protected boolean chamou(String operacao) {
		synchronized (servidor.chamadas) {
			for (String c : servidor.chamadas) {
				if (c.endsWith(operacao.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the splash: its start-up calls answered, then the 4.4 s timer. Returns the activity it started. */
	protected Intent passarSplash(Intent intent) {
		splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		esperarChamada("GetAppCurrentVersion");
		esperarChamada("GetConfigurations");
		assentar();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
		Intent proxima = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (proxima == null) {
			proxima = shadowOf(splash).getNextStartedActivity();
		}
		return proxima;
	}

	/** The program's start up to the home screen. */
	protected MenuActivity abrirApp() {
		Intent proxima = passarSplash(new Intent());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, proxima).setup().get();
		assentar();
		return menu;
	}

	/** Closes the tour that the first start shows over the home. */
	protected MenuActivity abrirAppSemTour() {
		MenuActivity menu = abrirApp();
		if (fragmentoAtual(menu) instanceof br.com.cyteno.fragment.tour.TourFragment) {
			clicar(menu, R.id.tour_close);
		}
		return menu;
	}

	protected void clicar(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		tocavel(view);
		view.performClick();
		assentar();
	}

	/** Clicks the view, or the nearest clickable parent of it, and lets the app settle. */
	protected void tocar(View v) {
		View alvo = v;
		while (!alvo.hasOnClickListeners() && alvo.getParent() instanceof View) {
			alvo = (View) alvo.getParent();
		}
		tocavel(alvo);
		alvo.performClick();
		assentar();
	}

	/** Fails unless a user can see the view to tap it: shown, and more than 1 px wide and high. */
	protected static void tocavel(View view) {
		if (!view.isShown() || view.getWidth() <= 1 || view.getHeight() <= 1) {
			throw new AssertionError("not shown to tap: "
					+ (view.getId() == View.NO_ID ? String.valueOf(view) : view.getResources().getResourceEntryName(view.getId()))
					+ " " + view.getWidth() + "x" + view.getHeight());
		}
	}

	/** Opens the right menu from the current screen's header and taps the entry with this title. */
	protected void abrirMenuDireita(MenuActivity menu, String titulo) {
		clicar(menu, R.id.activity_menu_meio_btn_menu);
		com.zenvovia.android.util.sectionlist.SectionListView lista = menu.findViewById(R.id.activity_menu_direita_list);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			Object item = lista.getAdapter().getItem(i);
			if (item instanceof br.com.cyteno.model.bean.dto.MenuConfiguracaoDTO
					&& titulo.equals(((br.com.cyteno.model.bean.dto.MenuConfiguracaoDTO) item).getTitulo())) {
				lista.performItemClick(lista, i, i);
				assentar();
				return;
			}
		}
		throw new AssertionError("no menu entry " + titulo);
	}

	/** The stand-in server's stored booking with this locator. */
	protected JsonObject reserva(String localizador) {
		for (JsonElement r : servidor.getDados().lista("reservas")) {
			if (r.getAsJsonObject().get("RecordLocator").getAsString().equals(localizador)) {
				return r.getAsJsonObject();
			}
		}
		throw new AssertionError("no booking " + localizador);
	}

	/** The widget tapped while a screen is open puts the stored passes over it: can the menu slide there? */
	protected boolean deslizaSobreOWidget(MenuActivity menu) {
		ReflectionHelpers.callInstanceMethod(menu, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("widget", "")));
		assentar();
		return menuDesliza(menu);
	}

	/** Whether the screens leave the right menu free to slide open. */
	protected static boolean menuDesliza(MenuActivity menu) {
		return (Boolean) ReflectionHelpers.getField(menu.getSlidingMenu(), "slidingEnabled");
	}

	protected Fragment fragmentoAtual(MenuActivity menu) {
		return menu.getSupportFragmentManager().findFragmentById(R.id.activity_menu_meio_fragment);
	}

	/** The texts shown under a view, in order. */
	protected static List<String> textos(View view) {
		List<String> lista = new ArrayList<String>();
		for (View v : todas(view, v -> v instanceof TextView && ((TextView) v).getText().length() > 0, true)) {
			lista.add(((TextView) v).getText().toString());
		}
		return lista;
	}

	/** The views under raiz that pass the test, in order; with visiveis, only those shown. */
	protected static List<View> todas(View raiz, Predicate<View> teste, boolean visiveis) {
		List<View> achadas = new ArrayList<View>();
		juntar(raiz, teste, visiveis, achadas);
		return achadas;
	}

	private static void juntar(View view, Predicate<View> teste, boolean visiveis, List<View> achadas) {
		if (view == null || visiveis && view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (teste.test(view)) {
			achadas.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				juntar(((ViewGroup) view).getChildAt(i), teste, visiveis, achadas);
			}
		}
	}

	protected static View raiz(Activity activity) {
		return activity.getWindow().getDecorView();
	}
}
