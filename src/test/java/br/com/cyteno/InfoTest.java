package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowAlertDialog;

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

	private MenuActivity abrir(String entrada) {
		menu = abrirAppSemTour();
		abrirMenuDireita(menu, entrada);
		return menu;
	}

	/** Logs in through the right menu's login screen, then goes back home. */
	private MenuActivity abrirLogado(String cpf, String senha) {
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
		if (menu.findViewById(R.id.activity_menu_meio_btn_menu) == null) {
			clicar(menu, R.id.fragment_header_btn_home);
		}
		abrirMenuDireita(menu, entrada);
	}

	private void texto(int id, String valor) {
		((EditText) menu.findViewById(id)).setText(valor);
	}

	private String textoDe(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/** Taps the row of a list whose item is at this position. */
	private void tocarLinha(int idLista, int posicao) {
		AdapterView<?> lista = menu.findViewById(idLista);
		lista.performItemClick(null, posicao, posicao);
		assentar();
	}

	/** Taps the row of SobreTudoAzulFragment's list whose title is this string resource. */
	private void tocarSobreTudoAzul(int titulo) {
		tocarTitulo(R.id.fragment_sobre_tudo_azul_listview, titulo);
	}

	/** Taps the row, titled by this string resource, of an icon-and-title list. */
	private void tocarTitulo(int idLista, int titulo) {
		ListView lista = menu.findViewById(idLista);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (((br.com.cyteno.model.bean.dto.ExperienciaAzulDTO) lista.getAdapter().getItem(i)).getRowTitulo() == titulo) {
				lista.performItemClick(null, i, i);
				assentar();
				return;
			}
		}
		throw new AssertionError("no row " + menu.getString(titulo));
	}

	private void experiencia(int titulo) {
		abrir("Experiência Azul");
		tocarTitulo(R.id.fragment_experiencia_azul_listview, titulo);
	}

	/** The markers the map fragment with this id holds (the stand-in map draws nothing). */
	private java.util.List<com.google.android.gms.maps.model.Marker> marcadores(int idMapa) {
		com.google.android.gms.maps.SupportMapFragment mapa = (com.google.android.gms.maps.SupportMapFragment) atual().getChildFragmentManager().findFragmentById(idMapa);
		return mapa.getMap().getMarkers();
	}

	/** Ages a cache timestamp file of the app by two days. */
	private void envelhecerCache(String arquivo) {
		br.com.cyteno.util.StorageUtil.writeToFileInInternalStorage(menu, arquivo, String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
	}

	/**
	 * Robolectric's Spinner.setSelection(int) calls the listener at once, before any layout has
	 * made the selected view (a device calls it after layout); such calls are held back here.
	 */
	private static void semSelecaoSemView(android.widget.Spinner spinner) {
		AdapterView.OnItemSelectedListener app = spinner.getOnItemSelectedListener();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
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

	private Fragment filho(int container) {
		return menu.getSupportFragmentManager().findFragmentById(container);
	}

	private String alerta() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no alert", d);
		return String.valueOf(shadowOf(d).getMessage());
	}

	private Intent proximaAtividade() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/* ---------- I1 loyalty programme ---------- */

	@Test
	public void i1_programmeAboutCategoriesAndPartners() {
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
		esperar(() -> servidor.chamadas.contains("imagens/parceiro"));
	}

	@Test
	public void i1_faqRulesAndContactByTier() {
		abrir("Sobre Tudo Azul");
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_perguntas_frequentes);
		assertTrue(atual() instanceof FAQFragment);
		menu.onBackPressed();
		assentar();
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_regulamento);
		assertTrue(atual() instanceof RegulamentoFragment);
		menu.onBackPressed();
		assentar();

		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_contato);
		assertTrue(atual() instanceof ContatoTudoAzulFragment);
		assertEquals("Atendimento Cyteno:", textoDe(R.id.fragment_contato_tudo_azul_txtview_category));
		assertEquals("4003 1000", textoDe(R.id.fragment_contato_tudo_azul_txt_phone));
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
	public void i1_coBrandedCardRequestOncePerCpf() {
		abrir("Sobre Tudo Azul");
		tocarSobreTudoAzul(R.string.fragment_sobre_tudo_azul_row_tudo_azul_itaucard);
		assertTrue(atual() instanceof ConhecaTudoAzulItaucardFragment);
		clicar(menu, R.id.fragment_sobre_tudo_azul_itaucard_btn_solicitar_cartao_top);
		preencherPedidoCartao("111.444.777-35");
		clicar(menu, R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_confirmar);
		esperarChamada("IssueItauCard");
		assentar();
		assertTrue(atual() instanceof ConhecaTudoAzulItaucardFinalizacaoFragment);
		JsonObject pedido = servidor.getDados().lista("pedidosCartaoCobranded").get(0).getAsJsonObject();
		assertEquals("11144477735", pedido.get("GovernmentID").getAsString());

		// The same CPF again: the server refuses, the form stays.
		menu.onBackPressed();
		assentar();
		preencherPedidoCartao("111.444.777-35");
		clicar(menu, R.id.fragment_sobre_tudo_azul_itaucard_solicitacao_btn_confirmar);
		assentar();
		assertEquals("Já existe uma solicitação de cartão para este CPF.", alerta());
		assertEquals(1, servidor.getDados().lista("pedidosCartaoCobranded").size());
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

		menuDireita("Política de Privacidade");
		assertTrue(atual() instanceof br.com.cyteno.fragment.PoliticaPrivacidadeFragment);

		menuDireita("Serviços");
		assertTrue(atual() instanceof br.com.cyteno.fragment.servicos.ServicosFragment);
		android.widget.ExpandableListAdapter servicos = ((android.widget.ExpandableListView) menu.findViewById(R.id.fragment_servicos_listview)).getExpandableListAdapter();
		StringBuilder tudo = new StringBuilder();
		for (int g = 0; g < servicos.getGroupCount(); g++) {
			tudo.append(servicos.getChild(g, 0)).append('|');
		}
		assertEquals(11, servicos.getGroupCount());
		assertTrue(tudo.toString(), tudo.toString().contains("R$ 150,00") && tudo.toString().contains("R$ 100,00"));
	}

	/* ---------- I3 contact us ---------- */

	@Test
	public void i3_contactMessageGetsSequentialProtocol() {
		abrir("Fale Conosco");
		assertTrue(filho(R.id.fragment_fale_conosco) instanceof FaleConoscoMensagemFragment);
		android.widget.Spinner assunto = menu.findViewById(R.id.fragment_fale_conosco_mensagem_assunto);
		assunto.setSelection(2, false);
		texto(R.id.fragment_fale_conosco_mensagem_nome, "Ana");
		texto(R.id.fragment_fale_conosco_mensagem_sobrenome, "Pereira");
		texto(R.id.fragment_fale_conosco_mensagem_email, "ana@example.com");
		texto(R.id.fragment_fale_conosco_mensagem_mensagem, "Gostaria de sugerir novos destinos.");
		semSelecaoSemView(assunto);
		clicar(menu, R.id.fragment_fale_conosco_mensagem_btn_enviar);
		esperarChamada("SendCustomerEmail");
		assentar();
		String protocolo = servidor.getDados().lista("mensagensContato").get(0).getAsJsonObject().get("Protocol").getAsString();
		assertTrue(alerta(), alerta().endsWith(protocolo));
		assertEquals("Sugestão", servidor.getDados().lista("mensagensContato").get(0).getAsJsonObject().get("Subject").getAsString());

		clicar(menu, R.id.fragment_fale_conosco_btn_telefones);
		assertTrue(filho(R.id.fragment_fale_conosco) instanceof br.com.cyteno.fragment.faleconosco.FaleConoscoTelefonesFragment);
	}

	@Test
	public void i3_subjectMustBeChosen() {
		abrir("Fale Conosco");
		texto(R.id.fragment_fale_conosco_mensagem_nome, "Ana");
		texto(R.id.fragment_fale_conosco_mensagem_sobrenome, "Pereira");
		texto(R.id.fragment_fale_conosco_mensagem_email, "ana@example.com");
		texto(R.id.fragment_fale_conosco_mensagem_mensagem, "Olá");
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
		estados.setSelection(2); // Rio de Janeiro: one store, straight to it
		clicar(menu, R.id.fragment_stores_btn_buscar);
		assertTrue(atual() instanceof br.com.cyteno.fragment.experienciaazul.stores.StoresLocalFragment);
		assertEquals("Rio de Janeiro - Botafogo", textoDe(R.id.fragment_header_title));
		assertEquals(-22.951, marcadores(R.id.fragment_stores_local_map).get(0).getPosition().latitude, 1e-6);

		menu.onBackPressed();
		assentar();
		((android.widget.Spinner) menu.findViewById(R.id.fragment_stores_spn_estados)).setSelection(3); // São Paulo: three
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
		int sp = ((br.com.cyteno.model.bean.ProvinceStateBean) estados.getAdapter().getItem(0)).getCode().equals("SP") ? 0 : 1;
		tocarLinha(R.id.fragment_onibus_listview, sp);

		// Origins in São Paulo: the airport (two destinations) and the mall (one).
		AdapterView<?> origens = menu.findViewById(R.id.general_listview_order_by_letter);
		int aeroporto = -1;
		for (int i = 0; i < origens.getAdapter().getCount(); i++) {
			if (((br.com.cyteno.model.bean.dto.ShuttleStationDTO) origens.getAdapter().getItem(i)).getShuttleStation().getName().contains("Viracopos")) {
				aeroporto = i;
			}
		}
		tocarLinha(R.id.general_listview_order_by_letter, aeroporto);
		assertEquals(menu.getString(R.string.fragment_onibus_lista_origem_destino_titulo_destino), textoDe(R.id.fragment_header_title));
		tocarLinha(R.id.general_listview_order_by_letter, 0); // Campinas - Rodoviária
		assertEquals("Campinas - Rodoviária", textoDe(R.id.fragment_onibus_horarios_txtview_destino));

		ListView horarios = menu.findViewById(R.id.fragment_onibus_horarios_listview);
		assertEquals(9, horarios.getAdapter().getCount()); // 06:30 to 22:30 every 2 h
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
		assertEquals(3, canais.getAdapter().getCount()); // 31 logos, 12 a page
	}
}
