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

/** Information and services: jobs I1–I9 from the program's start, against the stand-in server. */
public class InfoTest extends AppTestBase {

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
		ListView lista = menu.findViewById(R.id.fragment_sobre_tudo_azul_listview);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (((br.com.cyteno.model.bean.dto.ExperienciaAzulDTO) lista.getAdapter().getItem(i)).getRowTitulo() == titulo) {
				lista.performItemClick(null, i, i);
				assentar();
				return;
			}
		}
		throw new AssertionError("no row " + menu.getString(titulo));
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
		assertEquals("tel:4003%201000", discar.getData().toString());
	}

	@Test
	public void i1_contactShowsLoggedInCustomersTier() {
		// MARIA has 12 000 qualifying points: the third tier.
		servidor.getDados().lista("contas").get(0).getAsJsonObject().addProperty("QualifyingPoints", 12000);
		abrirLogado("52998224725", "senha123");
		abrirMenuDireita(menu, "Sobre Tudo Azul");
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

		abrirMenuDireita(menu, "Política de Privacidade");
		assertTrue(atual() instanceof br.com.cyteno.fragment.PoliticaPrivacidadeFragment);

		abrirMenuDireita(menu, "Serviços");
		assertTrue(atual() instanceof br.com.cyteno.fragment.servicos.ServicosFragment);
		String tudo = String.join("|", textos(atual().getView()));
		assertTrue(tudo, tudo.contains("R$ 150,00"));
		assertTrue(tudo, tudo.contains("R$ 100,00"));
	}

	/* ---------- I3 contact us ---------- */

	@Test
	public void i3_contactMessageGetsSequentialProtocol() {
		abrir("Fale Conosco");
		assertTrue(filho(R.id.fragment_fale_conosco) instanceof FaleConoscoMensagemFragment);
		android.widget.Spinner assunto = menu.findViewById(R.id.fragment_fale_conosco_mensagem_assunto);
		assunto.setSelection(2);
		texto(R.id.fragment_fale_conosco_mensagem_nome, "Ana");
		texto(R.id.fragment_fale_conosco_mensagem_sobrenome, "Pereira");
		texto(R.id.fragment_fale_conosco_mensagem_email, "ana@example.com");
		texto(R.id.fragment_fale_conosco_mensagem_mensagem, "Gostaria de sugerir novos destinos.");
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
}
