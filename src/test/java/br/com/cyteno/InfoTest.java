/*
 * Tests the information and service screens reached from the app's right-hand menu: the loyalty
 * programme pages, the airline's about page, privacy, services, the contact form, stores and
 * parking with maps, bus timetables, live TV, flight status, club subscription, retroactive point
 * claims, the entertainment link and a section-list demo activity. Each test opens the app through
 * abrir, abrirLogado, experiencia or statusDeVoo, which set the shared menu field. The private
 * helpers all read that field, so one of these openers must run first. Tests then drive views by
 * id and check visible texts, alerts, started intents and the records left in servidor.getDados().
 * sairDaConta runs after every test to clear the statically held user, so a login in one test does
 * not carry into the next.
 */
package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.fragment.faleconosco.FaleConoscoMensagemFragment;
import br.com.cyteno.fragment.sobreazul.SobreAzulAzulCargoFragment;
import br.com.cyteno.fragment.sobretudoazul.ContatoTudoAzulFragment;
import br.com.cyteno.fragment.sobretudoazul.FAQFragment;
import br.com.cyteno.fragment.sobretudoazul.RegulamentoFragment;
import br.com.cyteno.fragment.sobretudoazul.SobreTudoAzulFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulItaucardFinalizacaoFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulItaucardFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulSobreFragment;

/**
 * Information and services: jobs I1–I9 from the program's start, against the stand-in server. The
 * device has Play services (as the maps screens need; Robolectric has none installed).
 */
@Config(shadows = InfoTest.ComPlayServices.class)
public class InfoTest extends AppTestBase {

	/** A device with Play services installed and up to date. */
	@Implements(com.google.android.gms.common.GooglePlayServicesUtil.class)
	public static class ComPlayServices {
		@Implementation
		protected static int isGooglePlayServicesAvailable(android.content.Context context) {
			return com.google.android.gms.common.ConnectionResult.SUCCESS;
		}
	}

	/* ---------- helpers ---------- */

	private MenuActivity menu;

	/**
	 * Keeps the activity in the menu field that every helper below reads, so this (or a helper
	 * that calls it) must run before any of them.
	 */
	private MenuActivity abrir(String entrada) {
		menu = abrirAppSemTour();
		abrirMenuDireita(menu, entrada);
		return menu;
	}

	/** Logs in through the right menu's login screen, then goes back home. */
	private MenuActivity abrirLogado(String cpf, String senha) {
		// The login screen is filled by setting the two fields' text directly, then submitted. The
		// test waits for the LogonGetBalance call before settling, so the logged-in state is in
		// place when the caller goes on to another menu entry.
		menu = abrir("Fazer login");
		texto(R.id.fragment_login_edittext_login, cpf);
		texto(R.id.fragment_login_edittext_senha, senha);
		clicar(menu, R.id.fragment_login_btn_entrar);
		esperarChamada("LogonGetBalance");
		assentar();
		return menu;
	}

	/** From any screen: home by its header button, then the right menu's entry. */
	private void menuDireita(String entrada) {
		// A null lookup of the menu button means the home screen is not showing. The header's home
		// button is then pressed first, which assumes the current screen has that header;
		// otherwise clicar is given an id that is not on screen.
		if (menu.findViewById(R.id.activity_menu_meio_btn_menu) == null) {
			clicar(menu, R.id.fragment_header_btn_home);
		}
		abrirMenuDireita(menu, entrada);
	}

	/**
	 * Sets the text without focus or key events, so text watchers fire but anything tied to clicks
	 * or focus on the field does not.
	 */
	private void texto(int id, String valor) {
		((EditText) menu.findViewById(id)).setText(valor);
	}

	private String textoDe(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/** Taps the row of a list whose item is at this position. */
	private void tocarLinha(int idLista, int posicao) {
		// The click goes straight to the adapter view with a null row view, and the row id passed
		// equals the position. It works only where the app's item listener reads the position or
		// id rather than the view.
		AdapterView<?> lista = menu.findViewById(idLista);
		lista.performItemClick(null, posicao, posicao);
		assentar();
	}

	/** Taps the row of SobreTudoAzulFragment's list whose title is this string resource. */
	private void tocarSobreTudoAzul(int titulo) {
		// Matching is by the title's string resource id, so the test is not affected by row order
		// or by the resource's text.
		tocarTitulo(R.id.fragment_sobre_tudo_azul_listview, titulo);
	}

	/** Taps the row, titled by this string resource, of an icon-and-title list. */
	private void tocarTitulo(int idLista, int titulo) {
		// Each adapter item is cast to ExperienciaAzulDTO, so this works only on lists whose items
		// are that type. The first row whose getRowTitulo equals the resource id is clicked with
		// position and id alike.
		ListView lista = menu.findViewById(idLista);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (((br.com.cyteno.model.bean.dto.ExperienciaAzulDTO) lista.getAdapter().getItem(i)).getRowTitulo() == titulo) {
				lista.performItemClick(null, i, i);
				assentar();
				return;
			}
		}
		// Reached only when no row matched; the message shows the resolved title string, so a
		// missing row fails with readable text.
		throw new AssertionError("no row " + menu.getString(titulo));
	}

	/**
	 * Both steps go through the menu field: abrir replaces it with a freshly started activity,
	 * then the row with this title is tapped in the experience list.
	 */
	private void experiencia(int titulo) {
		abrir("Experiência Azul");
		tocarTitulo(R.id.fragment_experiencia_azul_listview, titulo);
	}

	/** The markers the map fragment with this id holds (the stand-in map draws nothing). */
	private java.util.List<com.google.android.gms.maps.model.Marker> marcadores(int idMapa) {
		// The map is looked up only among the child fragments of the current screen, so the map
		// must be nested in the showing fragment. The cast fails if that id holds another fragment
		// type.
		com.google.android.gms.maps.SupportMapFragment mapa = (com.google.android.gms.maps.SupportMapFragment) atual().getChildFragmentManager().findFragmentById(idMapa);
		return mapa.getMap().getMarkers();
	}

	/** Ages a cache timestamp file of the app by two days. */
	private void envelhecerCache(String arquivo) {
		// Writes the current time minus 2 × 86 400 000 ms (172 800 000 ms, two days) as a decimal
		// string. The parking test depends on this making the next visit fetch from the server
		// again.
		br.com.cyteno.util.StorageUtil.writeToFileInInternalStorage(menu, arquivo, String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
	}

	/**
	 * Robolectric's Spinner.setSelection(int) calls the listener at once, before any layout has
	 * made the selected view (a device calls it after layout); such calls are held back here.
	 */
	private static void semSelecaoSemView(android.widget.Spinner spinner) {
		// The app's own listener is captured before it is replaced. The wrapper forwards a
		// selection only once the spinner has a selected view, and always forwards
		// onNothingSelected.
		AdapterView.OnItemSelectedListener app = spinner.getOnItemSelectedListener();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
				// Selection callbacks that arrive before layout has built the selected view are
				// dropped here and never reach the app.
				if (spinner.getSelectedView() != null) {
					app.onItemSelected(parent, view, position, id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				app.onNothingSelected(parent);
			}
		});
	}

	private Fragment atual() {
		return fragmentoAtual(menu);
	}

	/**
	 * The current screen's child manager is tried first, then the activity's manager. A test can
	 * then check the inner page whether it is nested in the screen or hosted by the activity under
	 * the same container id.
	 */
	private Fragment filho(int container) {
		Fragment filho = atual().getChildFragmentManager().findFragmentById(container);
		return filho != null ? filho : menu.getSupportFragmentManager().findFragmentById(container);
	}

	/** The message of the last alert shown (progress dialogs left out). */
	private String alerta() {
		// Dialogs are walked newest first. ProgressDialog is itself an AlertDialog, so it is
		// skipped explicitly; otherwise a loading dialog shown after the alert would hide its
		// message. The list is not filtered by isShowing, so an alert already closed still counts.
		java.util.List<android.app.Dialog> dialogos = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = dialogos.size() - 1; i >= 0; i--) {
			if (dialogos.get(i) instanceof AlertDialog && !(dialogos.get(i) instanceof android.app.ProgressDialog)) {
				// String.valueOf turns a missing message into the text "null", so a comparison
				// fails showing that text rather than throwing.
				return String.valueOf(shadowOf((AlertDialog) dialogos.get(i)).getMessage());
			}
		}
		throw new AssertionError("no alert");
	}

	/** The app keeps its user in a static; the next test starts as a new process would, logged out. */
	@org.junit.After
	public void sairDaConta() {
		// JUnit runs @After methods even when the test fails. Without this, a login from one test
		// would leave a logged-in user for a test that expects none.
		br.com.cyteno.util.UsuarioTudoAzul.getInstance().removeUsuarioAtual();
	}

	private Intent proximaAtividade() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/* ---------- I1 loyalty programme ---------- */

	@Test
	public void i1_programmeAboutCategoriesAndPartners() {
		// The "know the programme" row opens a screen whose default inner page is the about page.
		// The categories tab then builds one pager page per entry of the server's categorias list.
		abrir("Sobre Tudo Azul");
		assertTrue(atual() instanceof SobreTudoAzulFragment);
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_conheca_tudo_azul);
		assertTrue(atual() instanceof ConhecaTudoAzulFragment);
		assertTrue(filho(R.id.fragment_conheca_tudo_azul) instanceof ConhecaTudoAzulSobreFragment);

		clicar(menu, R.id.fragment_conheca_tudo_azul_btn_categorias);
		ViewPager categorias = menu.findViewById(R.id.pagerCategorias);
		assertEquals(servidor.getDados().lista("categorias").size(), categorias.getAdapter().getCount());
		assertTrue(textos(categorias).contains("Cyteno"));

		clicar(menu, R.id.fragment_conheca_tudo_azul_btn_parceiros);
		esperarChamada("GetPartners");
		ViewPager parceiros = menu.findViewById(R.id.pagerParceiros);
		assertEquals(2, parceiros.getAdapter().getCount()); // 8 partners, 6 a page
		// Polls until the recorded calls show the partner images were requested, so the tab
		// switches below start only after image loading has begun.
		esperar(() -> servidor.chamadas.contains("imagens/parceiro"));

		// Each tab shows its pages again on a later visit.
		clicar(menu, R.id.fragment_conheca_tudo_azul_btn_categorias);
		assertTrue(textos(menu.findViewById(R.id.pagerCategorias)).contains("Cyteno"));
		clicar(menu, R.id.fragment_conheca_tudo_azul_btn_parceiros);
		assentar();
		// A pager with child views shows that its pages were built again after the tab came back
		// into view.
		assertTrue(((ViewPager) menu.findViewById(R.id.pagerParceiros)).getChildCount() > 0);
	}

	@Test
	public void i1_faqRulesAndContactByTier() {
		abrir("Sobre Tudo Azul");
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_perguntas_frequentes);
		assertTrue(atual() instanceof FAQFragment);
		// Each back press returns to the programme list, which must be showing again before
		// tocarSobreTudoAzul can find the next row.
		menu.onBackPressed();
		assentar();
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_regulamento);
		assertTrue(atual() instanceof RegulamentoFragment);
		assertTrue(textoDe(R.id.fragment_regulamento_txtview_1_texto).startsWith("Regulamento do programa"));
		menu.onBackPressed();
		assentar();

		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_contato);
		assertTrue(atual() instanceof ContatoTudoAzulFragment);
		assertEquals("Atendimento Cyteno:", textoDe(R.id.fragment_contato_tudo_azul_txtview_category));
		assertEquals("4003 1000", textoDe(R.id.fragment_contato_tudo_azul_txt_phone));
		// The dial intent is taken from the activity's queue of started intents. Its data keeps
		// the number exactly as shown, space included, so the app passes the text unnormalised
		// into the tel: URI.
		clicar(menu, R.id.fragment_contato_tudo_azul_btn_phone);
		Intent discar = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discar.getAction());
		assertEquals("tel:4003 1000", discar.getData().toString());
	}

	@Test
	public void i1_contactShowsLoggedInCustomersTier() {
		// MARIA has 12 000 qualifying points: the third tier.
		servidor.getDados().lista("contas").get(0).getAsJsonObject().addProperty("QualifyingPoints", 12000);
		abrirLogado("52998224725", "senha123");
		menuDireita("Sobre Tudo Azul");
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_contato);
		assertEquals("Atendimento Cyteno Safira:", textoDe(R.id.fragment_contato_tudo_azul_txtview_category));
		assertEquals("0800 700 3000", textoDe(R.id.fragment_contato_tudo_azul_txt_other_phone));
	}

	@Test
	public void i1_coBrandedCardRequest() {
		abrir("Sobre Tudo Azul");
		// The card request form is filled with a punctuated CPF. The server record checked below
		// holds 11144477735, so the app sends only the digits of 111.444.777-35.
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_tudo_azul_itaucard);
		assertTrue(atual() instanceof ConhecaTudoAzulItaucardFragment);
		clicar(menu, R.id.fragment_sobre_tudo_azul_itaucard_btn_solicitar_cartao_top);
		preencherPedidoCartao("111.444.777-35");
		clicar(menu, R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_confirmar);
		esperarChamada("IssueItauCard");
		assentar();
		assertTrue(atual() instanceof ConhecaTudoAzulItaucardFinalizacaoFragment);
		assertTrue(!textos(atual().getView()).isEmpty());
		// The first entry of pedidosCartaoCobranded is the request just made, because the data
		// starts with no card requests in this test.
		JsonObject pedido = servidor.getDados().lista("pedidosCartaoCobranded").get(0).getAsJsonObject();
		assertEquals("11144477735", pedido.get("GovernmentID").getAsString());
	}

	private void preencherPedidoCartao(String cpf) {
		texto(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_nome, "Ana Pereira");
		texto(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_cpf, cpf);
		((TextView) menu.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_data_nascimento)).setText("5/3/1990");
		texto(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_telefone, "(11) 9 1234-5678");
		texto(R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_edtText_email, "ana@example.com");
	}

	/* ---------- I2 about the airline, privacy, services ---------- */

	@Test
	public void i2_aboutAirlinePrivacyAndServices() {
		abrir("Sobre Azul");
		assertTrue(filho(R.id.fragment_sobre_azul) instanceof SobreAzulAzulCargoFragment);
		// The screen's texts are joined with '|' in view-tree order, so the startsWith check pins
		// both the tab labels and the start of the cargo page's text.
		String sobre = String.join("|", textos(atual().getView()));
		assertTrue(sobre, sobre.startsWith("Cargas|Viagens|Mais espaço|Transporte de cargas"));
		clicar(menu, R.id.fragment_sobre_azul_txtview_azul_viagens);
		assertTrue(textos(atual().getView()).contains("Acesse o site de viagens"));

		menuDireita("Política de Privacidade");
		assertTrue(atual() instanceof br.com.cyteno.fragment.PoliticaPrivacidadeFragment);

		menuDireita("Serviços");
		assertTrue(atual() instanceof br.com.cyteno.fragment.servicos.ServicosFragment);
		android.widget.ExpandableListAdapter servicos = ((android.widget.ExpandableListView) menu.findViewById(R.id.fragment_servicos_listview)).getExpandableListAdapter();
		// Only child 0 of each group is read, through its toString, so the prices checked must
		// appear in the first child of their group.
		StringBuilder tudo = new StringBuilder();
		for (int g = 0; g < servicos.getGroupCount(); g++) {
			tudo.append(servicos.getChild(g, 0)).append('|');
		}
		assertEquals(11, servicos.getGroupCount());
		assertTrue(tudo.toString(), tudo.toString().contains("R$ 150,00") && tudo.toString().contains("R$ 100,00"));
		assertTrue(tudo.toString(), !tudo.toString().contains("R$ R$")); // the currency once
	}

	/* ---------- I3 contact us ---------- */

	@Test
	public void i3_contactMessageGetsSequentialProtocol() {
		abrir("Fale Conosco");
		assertTrue(filho(R.id.fragment_fale_conosco) instanceof FaleConoscoMensagemFragment);
		android.widget.Spinner assunto = menu.findViewById(R.id.fragment_fale_conosco_mensagem_assunto);
		// Position 2 of the subject spinner is chosen with no animation. The server record checked
		// below shows this entry sends the subject "Sugestão".
		assunto.setSelection(2, false);
		texto(R.id.fragment_fale_conosco_mensagem_nome, "Ana");
		texto(R.id.fragment_fale_conosco_mensagem_sobrenome, "Pereira");
		texto(R.id.fragment_fale_conosco_mensagem_email, "ana@example.com");
		texto(R.id.fragment_fale_conosco_mensagem_mensagem, "Gostaria de sugerir novos destinos.");
		// Installed after the selection above, which had already reached the app's own listener.
		// Only selection callbacks that come later and lack a laid-out view are dropped.
		semSelecaoSemView(assunto);
		clicar(menu, R.id.fragment_fale_conosco_mensagem_btn_enviar);
		esperarChamada("SendCustomerEmail");
		assentar();
		// The first stored contact message is the one just sent. The alert must end with the
		// protocol the server gave it, so the app shows the server's value and not one of its own.
		String protocolo = servidor.getDados().lista("mensagensContato").get(0).getAsJsonObject().get("Protocol").getAsString();
		assertTrue(alerta(), alerta().endsWith(protocolo));
		assertEquals("Sugestão", servidor.getDados().lista("mensagensContato").get(0).getAsJsonObject().get("Subject").getAsString());

		// The phones tab swaps the inner fragment in the same container that held the message
		// form.
		clicar(menu, R.id.fragment_fale_conosco_btn_telefones);
		assertTrue(filho(R.id.fragment_fale_conosco) instanceof br.com.cyteno.fragment.faleconosco.FaleConoscoTelefonesFragment);
		String fale = String.join("|", textos(atual().getView()));
		assertTrue(fale, fale.startsWith("Mensagem|Telefones|") && fale.contains("Demais localidades: 555-0102"));
	}

	@Test
	public void i3_subjectMustBeChosen() {
		abrir("Fale Conosco");
		texto(R.id.fragment_fale_conosco_mensagem_nome, "Ana");
		texto(R.id.fragment_fale_conosco_mensagem_sobrenome, "Pereira");
		texto(R.id.fragment_fale_conosco_mensagem_email, "ana@example.com");
		texto(R.id.fragment_fale_conosco_mensagem_mensagem, "Olá");
		// No subject was chosen, so sending stops with the subject error alert before any
		// SendCustomerEmail call is made.
		clicar(menu, R.id.fragment_fale_conosco_mensagem_btn_enviar);
		assertEquals(menu.getString(R.string.fragment_fale_conosco_mensagem_erro_assunto), alerta());
		assertTrue(!chamou("SendCustomerEmail"));
	}

	/* ---------- I4 stores and parking ---------- */

	@Test
	public void i4_storesByStateAndCityWithMap() {
		experiencia(R.string.fragment_experiencia_azul_row_lojas_azul_titulo);
		esperarChamada("GetStores");
		android.widget.Spinner estados = menu.findViewById(R.id.fragment_stores_spn_estados);
		assertEquals(4, estados.getAdapter().getCount()); // placeholder + MG, RJ, SP
		// With the placeholder at 0 and the states after it, index 2 is Rio de Janeiro. A state
		// with a single store skips the city list and opens the store directly.
		estados.setSelection(2); // Rio de Janeiro: one store, straight to it
		clicar(menu, R.id.fragment_stores_btn_buscar);
		assertTrue(atual() instanceof br.com.cyteno.fragment.experienciaazul.stores.StoresLocalFragment);
		assertEquals("Rio de Janeiro - Botafogo", textoDe(R.id.fragment_header_title));
		// The marker position is compared with a tolerance of 1e-6 degrees, because doubles need
		// not match exactly.
		assertEquals(-22.951, marcadores(R.id.fragment_stores_local_map).get(0).getPosition().latitude, 1e-6);

		menu.onBackPressed();
		assentar();
		((android.widget.Spinner) menu.findViewById(R.id.fragment_stores_spn_estados)).setSelection(3); // São Paulo: three
		// With three stores in São Paulo the search goes to the city list instead of a single
		// store.
		clicar(menu, R.id.fragment_stores_btn_buscar);
		assertTrue(atual() instanceof br.com.cyteno.fragment.experienciaazul.stores.StoresCitiesFragment);
		tocarLinha(R.id.general_listview_order_by_letter, 0); // sorted: Campinas first
		assertEquals("Campinas - Shopping Iguatemi", textoDe(R.id.fragment_header_title));
		assertTrue(textoDe(R.id.fragment_stores_local_textview_telefone).contains("(19) 3000-1003"));
	}

	@Test
	public void i4_parkingFromServerThenCacheThenServerAgainWhenExpired() {
		experiencia(R.string.fragment_experiencia_azul_row_estacionamento_titulo);
		esperarChamada("GetParkingLots");
		// First visit: two lots, as fetched from the server; row 1 opens the second lot, whose
		// name becomes both the header title and the marker's snippet.
		assertEquals(2, ((ListView) menu.findViewById(R.id.fragment_estacionamento_listview)).getAdapter().getCount());
		tocarLinha(R.id.fragment_estacionamento_listview, 1);
		assertEquals("Estacionamento Confins - Econômico", textoDe(R.id.fragment_header_title));
		assertEquals("Estacionamento Confins - Econômico", marcadores(R.id.fragment_estacionamento_detalhes_map).get(0).getSnippet());

		// A later visit within the cache time: no call.
		servidor.chamadas.clear();
		menuDireita("Experiência Azul");
		tocarTitulo(R.id.fragment_experiencia_azul_listview, R.string.fragment_experiencia_azul_row_estacionamento_titulo);
		assertTrue(!chamou("GetParkingLots"));

		// With the cache expired the list is fetched again (and shows the server's new lot).
		servidor.getDados().lista("estacionamentos").remove(1);
		envelhecerCache("cache_experience_parking_last_update");
		// Back returns to the experience list, so the parking row can be tapped again once the
		// cache file is aged.
		menu.onBackPressed();
		assentar();
		tocarTitulo(R.id.fragment_experiencia_azul_listview, R.string.fragment_experiencia_azul_row_estacionamento_titulo);
		esperarChamada("GetParkingLots");
		assertEquals(1, ((ListView) menu.findViewById(R.id.fragment_estacionamento_listview)).getAdapter().getCount());
	}

	/* ---------- I5 airport bus and live TV ---------- */

	@Test
	public void i5_busTimetableByStateOriginDestinationAndDay() {
		experiencia(R.string.fragment_experiencia_azul_row_onibus_azul_titulo);
		esperarChamada("GetAirportShuttles");
		ListView estados = menu.findViewById(R.id.fragment_onibus_listview);
		assertEquals(2, estados.getAdapter().getCount()); // MG and SP have buses
		// The adapter's order is not assumed: SP is at index 0 only when that item's code is SP,
		// otherwise at 1.
		int sp = ((br.com.cyteno.model.bean.ProvinceStateBean) estados.getAdapter().getItem(0)).getCode().equals("SP") ? 0 : 1;
		tocarLinha(R.id.fragment_onibus_listview, sp);
		// A search with no match shows the empty-list message; clearing the search brings the full
		// origin list back before a row is chosen.
		texto(R.id.general_search_edittext, "Xique");
		assentar();
		assertTrue(textos(atual().getView()).contains("Nenhum local encontrado."));
		texto(R.id.general_search_edittext, "");
		assentar();

		// Origins in São Paulo: the airport (two destinations) and the mall (one).
		AdapterView<?> origens = menu.findViewById(R.id.general_listview_order_by_letter);
		int aeroporto = -1;
		// The loop keeps the last origin whose name contains Viracopos; aeroporto stays -1 when
		// none does.
		for (int i = 0; i < origens.getAdapter().getCount(); i++) {
			if (((br.com.cyteno.model.bean.dto.ShuttleStationDTO) origens.getAdapter().getItem(i)).getShuttleStation().getName().contains("Viracopos")) {
				aeroporto = i;
			}
		}
		tocarLinha(R.id.general_listview_order_by_letter, aeroporto);
		assertEquals(menu.getString(R.string.fragment_onibus_lista_origem_destino_titulo_destino), textoDe(R.id.fragment_header_title));
		tocarLinha(R.id.general_listview_order_by_letter, 0); // Campinas - Rodoviária
		assertEquals("Campinas - Rodoviária", textoDe(R.id.fragment_onibus_horarios_txtview_destino));

		// Weekdays: 06:30 to 22:30 spans 16 h, so at every 2 h there are 16 / 2 + 1 = 9
		// departures.
		ListView horarios = menu.findViewById(R.id.fragment_onibus_horarios_listview);
		assertEquals(9, horarios.getAdapter().getCount()); // 06:30 to 22:30 every 2 h
		// Saturday: 08:30 to 20:30 spans 12 h, so at every 4 h there are 12 / 4 + 1 = 4
		// departures. The adapter is fetched again after each tab change.
		clicar(menu, R.id.fragment_onibus_horarios_btn_sabado);
		assertEquals(4, horarios.getAdapter().getCount()); // 08:30 to 20:30 every 4 h
		clicar(menu, R.id.fragment_onibus_horarios_btn_domingo);
		assertEquals(0, horarios.getAdapter().getCount()); // no Sunday service
	}

	@Test
	public void i5_liveTvChannels() {
		experiencia(R.string.fragment_experiencia_azul_row_tv_ao_vivo_titulo);
		clicar(menu, R.id.fragment_tv_ao_vivo_btn);
		ViewPager canais = menu.findViewById(R.id.pagerCanais);
		// 31 logos at 12 a page fill 12 + 12 + 7, so three pages.
		assertEquals(3, canais.getAdapter().getCount()); // 31 logos, 12 a page
		assertTrue(deslizaSobreOWidget(menu));
	}

	/* ---------- I7 flight status ---------- */

	/** Opens flight status from the right menu and picks the day (offset from today). */
	private void statusDeVoo(int dias) {
		// The station list is awaited before the form is used, so both station pickers have data.
		abrir("Status de Voo");
		esperarChamada("GetStations");
		clicar(menu, R.id.fragment_generico_ll_data_partida);
		// Calendar.add rolls over the month and year, so an offset from the last day of a month
		// lands on the next month. The month is passed on in Calendar's own 0-based form.
		java.util.Calendar dia = java.util.Calendar.getInstance();
		dia.add(java.util.Calendar.DATE, dias);
		((com.andexert.calendarlistview.library.DayPickerView) menu.findViewById(R.id.pickerView)).getController()
				.onDayOfMonthSelected(dia.get(java.util.Calendar.YEAR), dia.get(java.util.Calendar.MONTH), dia.get(java.util.Calendar.DAY_OF_MONTH));
		assentar();
	}

	/** In the station picker: searches and taps the first station found. */
	private void escolherEstacao(String busca) {
		// Settling after typing lets the filter apply before row 0 is tapped. Row 0 is therefore
		// the first station that matches the search.
		texto(R.id.fragment_station_edit_text, busca);
		assentar();
		tocarLinha(R.id.fragment_stations_list_view, 0);
	}

	private String statusDoTrecho(int pagina) {
		// The page is selected and laid out before reading. Its texts come from the child at the
		// same index when the pager has that many children, otherwise from child 0: page 1 with
		// two children reads child 1, and with one child reads child 0.
		ViewPager trechos = menu.findViewById(R.id.pager);
		trechos.setCurrentItem(pagina);
		assentar();
		return String.join("|", textos(trechos.getChildAt(pagina < trechos.getChildCount() ? pagina : 0)));
	}

	@Test
	public void i7_statusByRouteWithConnectionDetails() {
		statusDeVoo(1);
		// The origin button is pressed once; two picks follow, origin then destination, so the
		// test relies on the picker moving on to the destination after the first pick.
		clicar(menu, R.id.fragment_generico_ll_btn_origem);
		escolherEstacao("Confins");
		escolherEstacao("Santos Dumont");
		clicar(menu, R.id.fragment_status_de_voo_btn_buscar);
		esperarChamada("GetStatus");
		assentar();

		// The direct flight, then the one-stop itinerary (CNF-VCP 2731 and VCP-SDU 4052) as one row.
		ListView voos = menu.findViewById(R.id.fragment_status_de_voo_list_view);
		assertEquals(2, voos.getAdapter().getCount());
		tocarLinha(R.id.fragment_status_de_voo_list_view, 1);
		assertTrue(atual() instanceof br.com.cyteno.fragment.statusvoo.StatusDeVooDetalheFragment);
		ViewPager trechos = menu.findViewById(R.id.pager);
		assertEquals(2, trechos.getAdapter().getCount());
		// The second leg leaves 40 minutes late: waiting, "delayed" shown.
		String segundo = statusDoTrecho(1);
		assertTrue(segundo, segundo.contains("Espera"));
		assertTrue(segundo, segundo.contains("4052"));

		// The widget tapped meanwhile opens the boarding passes over it: the menu slides there again,
		// and back on the status its legs show again.
		assertTrue(deslizaSobreOWidget(menu));
		menu.onBackPressed();
		assentar();
		assertTrue(statusDoTrecho(0).contains("2731"));
	}

	@Test
	public void i7_statusByFlightNumberLandedDelayedOrUnknown() {
		// Yesterday's date is picked, so the flight checked below shows as landed.
		statusDeVoo(-1);
		clicar(menu, R.id.fragment_status_de_voo_frm_numero_voo);
		texto(R.id.fragment_status_de_voo_edttext_numero_voo, "4470");
		clicar(menu, R.id.fragment_status_de_voo_btn_buscar);
		esperarChamada("GetStatusFromFlightNumber");
		assentar();
		tocarLinha(R.id.fragment_status_de_voo_list_view, 0);
		String ontem = statusDoTrecho(0);
		assertTrue(ontem, ontem.contains("Pousou"));

		// A flight number the schedule does not have: the "no flights" alert, the form stays.
		menu.onBackPressed();
		menu.onBackPressed();
		assentar();
		texto(R.id.fragment_status_de_voo_edttext_numero_voo, "9999");
		clicar(menu, R.id.fragment_status_de_voo_btn_buscar);
		// 9999 gives the no-flights alert, and the screen stays on the status form rather than
		// opening a result list.
		assertEquals(menu.getString(R.string.fragment_status_de_voo_retorno_busca_mensagem), alerta());
		assertTrue(atual() instanceof br.com.cyteno.fragment.statusvoo.StatusDeVooFragment);
	}

	/* ---------- I6 club ---------- */

	private void assinarClube(String cartao) {
		((android.widget.Spinner) menu.findViewById(R.id.fragment_clube_tudo_azul_cadastro_spn_planos)).setSelection(2); // second plan
		((android.widget.Spinner) menu.findViewById(R.id.fragment_clube_tudo_azul_cadastro_spn_recorrencia)).setSelection(2); // day 10
		// Index 0 is skipped. The loop selects the last brand named Visa, and String.valueOf makes
		// a null name compare as "null" instead of throwing.
		android.widget.Spinner bandeiras = menu.findViewById(R.id.fragment_clube_tudo_azul_cadastro_spn_bandeira);
		for (int i = 1; i < bandeiras.getAdapter().getCount(); i++) {
			if (String.valueOf(((br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean) bandeiras.getAdapter().getItem(i)).getName()).equals("Visa")) {
				bandeiras.setSelection(i);
			}
		}
		texto(R.id.fragment_clube_tudo_azul_cadastro_edttext_numero_cartao, cartao);
		texto(R.id.fragment_clube_tudo_azul_cadastro_edttext_cod_seguranca, "123");
		// The expiry is this month in MM/yyyy form, so the card stays valid on whatever day the
		// test runs.
		texto(R.id.fragment_clube_tudo_azul_cadastro_edttext_validade_cartao, new java.text.SimpleDateFormat("MM/yyyy").format(new java.util.Date())); // valid through this month
		clicar(menu, R.id.fragment_clube_tudo_azul_cadastro_btn_confirmar);
		// The subscription call is awaited whether the billing answer is a decline or an approval.
		esperarChamada("ConfirmTudoAzulClubSubscription");
		assentar();
	}

	@Test
	public void i6_clubPlansSignUpPaidOnlyWhenApprovedThenHome() {
		// A logged-in user with no subscription gets the presentation screen, and the sign-up form
		// comes with the card holder's name filled in from the account.
		abrirLogado("52998224725", "senha123");
		menuDireita("Clube TudoAzul");
		esperarChamada("GetTudoAzulClubPlans");
		// Not a member yet: the presentation, with the default plan.
		assertTrue(atual() instanceof br.com.cyteno.fragment.tudoazulclub.TudoAzulClubPresentationFragment);
		clicar(menu, R.id.btn_subscribe_top);
		assertTrue(atual() instanceof br.com.cyteno.fragment.tudoazulclub.TudoAzulClubSignUpFragment);
		assertEquals("MARIA SOUZA", textoDe(R.id.fragment_clube_tudo_azul_cadastro_edttext_nome_titular_cartao));

		// The billing stand-in declines until approval is switched on.
		assinarClube("4111111111111111");
		// A declined payment shows the card-issuer alert and stores no subscription on the server.
		assertEquals("Pagamento não autorizado pela operadora do cartão.", alerta());
		assertEquals(0, servidor.getDados().lista("assinaturasClube").size());

		// Only the billing answer for "clube" changes; the button is pressed again with the values
		// already in the form, so the form must keep them after a decline.
		servidor.cobranca("clube", "aprovado");
		clicar(menu, R.id.fragment_clube_tudo_azul_cadastro_btn_confirmar);
		// Polls until the summary screen appears, since the approved path leaves the sign-up form
		// only after the server answers.
		esperar(() -> atual() instanceof br.com.cyteno.fragment.tudoazulclub.TudoAzulClubSummaryFragment);
		assertTrue(textos(atual().getView()).contains("Assinatura do clube realizada com sucesso!"));
		assertEquals(102, servidor.getDados().lista("assinaturasClube").get(0).getAsJsonObject().get("PackageID").getAsInt());

		// The club entry now shows the subscription.
		menuDireita("Clube TudoAzul");
		assertTrue(atual() instanceof br.com.cyteno.fragment.tudoazulclub.TudoAzulClubHomeFragment);
		assertEquals("R$ 187,50", textoDe(R.id.fragment_clube_tudo_azul_home_logado_mensalidade));
		assertEquals("10", textoDe(R.id.fragment_clube_tudo_azul_home_logado_vencimento));
		assertEquals("5.000", textoDe(R.id.fragment_clube_tudo_azul_home_logado_plano_pontos));
	}

	@Test
	public void i6_clubSignUpShowsTerms() {
		abrirLogado("52998224725", "senha123");
		menuDireita("Clube TudoAzul");
		clicar(menu, R.id.btn_subscribe_top);
		clicar(menu, R.id.fragment_clube_tudo_azul_btn_confira_regulamento);
		assertTrue(atual() instanceof br.com.cyteno.fragment.tudoazulclub.TudoAzulClubTerms);
		// The WebView's shadow records the last URL loaded, so this checks the address the terms
		// screen asked for without any page being fetched.
		assertEquals("https://www.example.com/clube/termos", shadowOf((android.webkit.WebView) menu.findViewById(R.id.fragment_clube_tudo_azul_regulamento_webview)).getLastLoadedUrl());
	}

	/* ---------- I8 retroactive points ---------- */

	/** From the claims list: the form filled and sent. */
	private void solicitarPontos(String localizador, int diasAtras, String voo, String busca) {
		// The boarding date is set by calling the date dialog's listener through its shadow, with
		// a null picker view. The day is diasAtras days before today, and the month is 0-based as
		// Calendar gives it.
		clicar(menu, R.id.fragment_minhas_solicitacoes_btn_solicitar_pontos);
		texto(R.id.fragment_solicitar_pontos_codigo_reserva, localizador);
		texto(R.id.fragment_solicitar_pontos_numero_voo, voo);
		clicar(menu, R.id.fragment_solicitar_pontos_data_embarque);
		java.util.Calendar dia = java.util.Calendar.getInstance();
		dia.add(java.util.Calendar.DATE, -diasAtras);
		shadowOf((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback()
				.onDateSet(null, dia.get(java.util.Calendar.YEAR), dia.get(java.util.Calendar.MONTH), dia.get(java.util.Calendar.DAY_OF_MONTH));
		// The origin city is picked by searching, settling so the filter applies, and tapping the
		// first match.
		clicar(menu, R.id.fragment_solicitar_pontos_cidade_origem);
		texto(R.id.general_search_edittext, busca);
		assentar();
		tocarLinha(R.id.general_listview_order_by_letter, 0);
		clicar(menu, R.id.fragment_solicitar_pontos_btn_enviar);
		esperarChamada("ClaimPoints");
		assentar();
	}

	private String solicitacoes() {
		// All texts under the status slot are joined with '|', so one contains check can look for
		// locator, flight, station and status together.
		return String.join("|", textos(menu.findViewById(R.id.fragment_solicitar_pontos_retroativos_status_slot)));
	}

	@Test
	public void i8_claimPointsThenListUnderAnalysis() {
		abrirLogado("52998224725", "senha123");
		menuDireita("Minhas solicitações");
		esperarChamada("GetClaimPointsStatus");
		// With no claims yet, the empty message is shown; after a claim it must be GONE and the
		// list must show the claim under analysis.
		assertTrue(textos(atual().getView()).contains("Você ainda não tem solicitações de pontos."));

		solicitarPontos("RTV8QD", 10, "4050", "Viracopos");
		assertEquals(menu.getString(R.string.fragment_solicitar_pontos_dialog_txtview_mensagem_sucesso), alerta());
		assertTrue(atual() instanceof br.com.cyteno.fragment.minhassolicitacoes.MinhasSolicitacoesFragment);
		assertEquals(View.GONE, menu.findViewById(R.id.fragment_minhas_solicitacoes_txtview_nenhum_ponto_solicitado).getVisibility());
		String lista = solicitacoes();
		// VCP is the station code the Viracopos search picked; the list shows codes rather than
		// the name searched.
		assertTrue(lista, lista.contains("RTV8QD") && lista.contains("4050") && lista.contains("VCP")
				&& lista.contains(menu.getString(R.string.fragment_minhas_solicitacoes_status_txtview_em_analise)));
	}

	@Test
	public void i8_claimWithin72HoursOfFlight() {
		abrirLogado("52998224725", "senha123");
		menuDireita("Minhas solicitações");
		// Within 72 hours of the flight: the app's own 72-hour message.
		solicitarPontos("RTV8QD", 1, "4057", "Santos Dumont");
		// The expected text is built with String.format from the app's own resource, the same way
		// the app fills in 72, so a wording change in the resource does not break the test.
		assertEquals(String.format(menu.getString(R.string.fragment_solicitar_pontos_aviso_tempo_apos_decolagem), 72), alerta());
	}

	/* ---------- I9 entertainment link and section-list demo ---------- */

	@Test
	public void i9_entertainmentOpensConfiguredLink() {
		abrir("Entretenimento a bordo");
		// Opening this entry starts an ACTION_VIEW intent with the configured address at once,
		// with no screen of its own in between.
		Intent link = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.example.com/entretenimento", link.getDataString());
	}

	@Test
	public void i9_sectionDemoShowsComposersInSections() {
		// buildActivity(...).setup() runs the demo activity through create, start and resume, so
		// its list is built before it is read.
		com.zenvovia.android.util.sectionlist.demo.SectionDemoActivity demo =
				org.robolectric.Robolectric.buildActivity(com.zenvovia.android.util.sectionlist.demo.SectionDemoActivity.class).setup().get();
		// resolveActivity returns non-null only when the manifest declares the demo activity, so
		// this checks it can be launched by intent.
		assertTrue(demo.getPackageManager().resolveActivity(new Intent(demo, demo.getClass()), 0) != null);
		android.widget.ListAdapter lista = ((ListView) demo.findViewById(com.zenvovia.android.util.sectionlist.demo.R.id.lsComposer)).getAdapter();
		assertTrue(lista.getCount() > 0);
	}
}
