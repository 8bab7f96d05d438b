/*
 * Robolectric tests of app start-up as a guest: the splash's welcome and cached data, the jump to
 * the update screen when the server reports a newer version, the right menu's guest entries, and
 * the tour shown only on the first launch. Tests begin through the base class's abrirApp,
 * abrirAppSemTour or passarSplash. They change server answers by editing servidor's data before
 * the app starts.
 */
package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.UpdateActivity;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.fragment.tour.TourFragment;
import br.com.cyteno.model.bean.dto.MenuConfiguracaoDTO;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import com.zenvovia.android.util.sectionlist.SectionListView;

public class StartTest extends AppTestBase {

	@Test
	public void s1_splashWelcomesCachesAndOpensGuestHome() {
		MenuActivity menu = abrirAppSemTour();

		// splash is set by the base class while opening the app. The welcome text must begin with
		// the hello string and may add more after it.
		String boasVindas = ((TextView) splash.findViewById(R.id.splash_text_boas_vindas)).getText().toString();
		assertTrue(boasVindas, boasVindas.startsWith(splash.getString(R.string.splash_msg_hello)));
		// Start-up must have filled the elite-tier singleton, and the configuration cache with the
		// guest welcome message.
		assertFalse(GetEliteTiersResponse.getInstance().getEliteTiers().isEmpty());
		assertNotNull(CacheData.getConfigurationValue(ConfiguracaoEnum.WELCOME_MESSAGE_GUEST.toString()));
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
		assertNotNull(menu.findViewById(R.id.fragment_home_btn_login));
	}

	@Test
	public void s2_newerRequiredVersionOpensUpdateScreen() {
		// LatestVersion 2.3 is above the app's 1.0, so the splash sends the user to UpdateActivity
		// instead of the menu.
		servidor.getDados().objeto("versao").addProperty("LatestVersion", "2.3");
		Intent proxima = passarSplash(new Intent());
		assertEquals(UpdateActivity.class.getName(), proxima.getComponent().getClassName());

		// The intent is launched to check that it carries both version numbers to the screen.
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, proxima).setup().get();
		assertEquals("1.0", ((TextView) update.findViewById(R.id.fragment_atualizacao_old_version)).getText().toString());
		assertEquals("2.3", ((TextView) update.findViewById(R.id.fragment_atualizacao_new_version)).getText().toString());
	}

	@Test
	public void s3_rightMenuListsGuestEntriesAndOpensThem() {
		MenuActivity menu = abrirAppSemTour();
		clicar(menu, R.id.activity_menu_meio_btn_menu);
		assertTrue(menu.getSlidingMenu().isMenuShowing());

		SectionListView lista = menu.findViewById(R.id.activity_menu_direita_list);
		List<String> titulos = new ArrayList<String>();
		// Titles come from the adapter's items, not from views, so entries off screen count too.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			titulos.add(((MenuConfiguracaoDTO) lista.getAdapter().getItem(i)).getTitulo());
		}
		assertTrue(titulos.toString(), titulos.contains("Fazer login"));
		assertFalse(titulos.contains("Minha conta"));

		// The menu is closed first, and after opening an entry it must stay closed.
		menu.getSlidingMenu().showContent();
		abrirMenuDireita(menu, "Fazer login");
		assertTrue(fragmentoAtual(menu) instanceof LoginFragment);
		android.widget.ImageView home = menu.findViewById(R.id.fragment_header_btn_home);
		// The header's home button must have an image and a laid-out height, not just exist.
		assertTrue(home.getDrawable() != null && home.getHeight() > 0);
		assertFalse(menu.getSlidingMenu().isMenuShowing());

		menu.onBackPressed();
		assentar();
		assertTrue(fragmentoAtual(menu) instanceof MenuFragment);
	}

	@Test
	public void s4_tourOnlyOnFirstStart() {
		MenuActivity menu = abrirApp();
		assertTrue(fragmentoAtual(menu) instanceof TourFragment);
		clicar(menu, R.id.tour_continue); // on this screen (up to 800 px tall) the first page moves its label
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_tour1).getVisibility());

		// A second launch in the same test skips the tour, so having seen it is kept between
		// launches.
		MenuActivity segunda = abrirApp();
		assertTrue(fragmentoAtual(segunda) instanceof MenuFragment);
	}
}
