/*
 * Stand-in server for the app's web services, not the real service. It answers on 127.0.0.1 the
 * paths the app builds (…/TudoAzulMobile/<Service>.svc/<Op>, …/ACSJson/Servicos/<Service>.svc/<Op>,
 * …/mobile/<Service>.svc/<Op>, …/TudoAzulClub/…) from state kept in memory and seeded from the JSON
 * files in stubs/data/.
 */
package cyteno.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Each area of the app registers its operations in its own class (Inicio, Conta, …), listed in
 * the constructor. A path is matched without case, so "ConfigurationManager.svc/GetAppCurrentVersion"
 * and "configurationmanager.svc/getappcurrentversion" are the same operation.
 */
public class Servidor {

	/** One operation: its answer is a JSON tree, a String sent as HTML, or PNG bytes. */
	public interface Operacao {
		Object responder(Pedido pedido) throws Exception;
	}

	/** What the app sent: method, JSON body ({} when empty), query parameters and this server's address. */
	public static class Pedido {
		public String metodo;
		public JsonObject corpo;
		public Map<String, String> parametros = new HashMap<String, String>();
		/** "http://host:port" as the app addressed it, for links the app will load. */
		public String endereco;

		/** A body value as text, or null when absent. */
		public String texto(String chave) {
			return Servidor.texto(corpo, chave);
		}
	}

	private final HttpServer http;
	private final Dados dados;
	private final Map<String, Operacao> operacoes = new HashMap<String, Operacao>();
	private final Gson gson = new Gson();
	/** Paths answered so far, in order, lower case (tests wait on and read them). */
	public final java.util.List<String> chamadas = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	/** Seeds from the folder in the property cyteno.server.data, by default stubs/data. */
	public Servidor(int porta) throws IOException {
		this(porta, new File(System.getProperty("cyteno.server.data", "stubs/data")));
	}

	public Servidor(int porta, File pastaDados) throws IOException {
		dados = new Dados(pastaDados);

		// Areas of the app: each registers its own operations.
		new Inicio(this);
		new Conta(this);
		new Notificacoes(this);
		new Informacoes(this);
		new Compra(this);
		new Checkin(this);

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		http.createContext("/", this::tratar);
		http.start();
	}

	public int getPorta() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT", the value for the app's cyteno.server property. */
	public String getEndereco() {
		return "http://127.0.0.1:" + getPorta();
	}

	public Dados getDados() {
		return dados;
	}

	/** For a test: the billing stand-in of tipo (compra, assento, clube) answers resposta (aprovado, recusado). */
	public void cobranca(String tipo, String resposta) {
		dados.cobrancas.put(tipo, resposta);
	}

	public void stop() {
		http.stop(0);
	}

	/** caminho as the app writes it after the host, e.g. "TudoAzulMobile/ConfigurationManager.svc/GetEliteTiers". */
	public void registrar(String caminho, Operacao operacao) {
		operacoes.put(chave(caminho), operacao);
	}

	/** The operation registered so far at caminho (null if none), for an area that extends it. */
	public Operacao operacao(String caminho) {
		return operacoes.get(chave(caminho));
	}

	/**
	 * Puts operacao in front of the one registered at caminho: where it answers null (a session it
	 * does not hold), the earlier one answers. Two areas serving one path each keep their sessions.
	 */
	public void registrarNaFrente(String caminho, Operacao operacao) {
		Operacao anterior = operacao(caminho);
		registrar(caminho, anterior == null ? operacao : pedido -> {
			Object resposta = operacao.responder(pedido);
			return resposta != null ? resposta : anterior.responder(pedido);
		});
	}

	private static String chave(String caminho) {
		return caminho.toLowerCase().replaceAll("/+", "/").replaceAll("^/|/$", "");
	}

	private void tratar(HttpExchange troca) throws IOException {
		int status = 200;
		Object resposta;
		try {
			Operacao operacao = operacoes.get(chave(troca.getRequestURI().getPath()));
			if (operacao == null) {
				status = 404;
				resposta = falha("Operação desconhecida: " + troca.getRequestURI().getPath());
			} else {
				resposta = operacao.responder(pedido(troca));
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			resposta = falha(String.valueOf(e));
		}

		byte[] bytes;
		if (resposta instanceof byte[]) {
			bytes = (byte[]) resposta;
			troca.getResponseHeaders().set("Content-Type", "image/png");
		} else if (resposta instanceof String) {
			bytes = ((String) resposta).getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		} else {
			bytes = gson.toJson((JsonElement) resposta).getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		// No kept-alive connections: a test's next server on the same port gets fresh ones.
		troca.getResponseHeaders().set("Connection", "close");
		troca.sendResponseHeaders(status, bytes.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(bytes);
		saida.close();
		chamadas.add(chave(troca.getRequestURI().getPath()));
	}

	private Pedido pedido(HttpExchange troca) throws IOException {
		Pedido pedido = new Pedido();
		pedido.metodo = troca.getRequestMethod();

		InputStream entrada = troca.getRequestBody();
		ByteArrayOutputStream lido = new ByteArrayOutputStream();
		byte[] bloco = new byte[4096];
		for (int n; (n = entrada.read(bloco)) > 0; ) {
			lido.write(bloco, 0, n);
		}
		String corpo = lido.toString("UTF-8").trim();
		JsonElement json = corpo.isEmpty() ? null : JsonParser.parseString(corpo);
		pedido.corpo = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();

		String consulta = troca.getRequestURI().getRawQuery();
		if (consulta != null) {
			for (String par : consulta.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					pedido.parametros.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
				}
			}
		}

		String host = troca.getRequestHeaders().getFirst("Host");
		pedido.endereco = "http://" + (host != null ? host : "127.0.0.1:" + getPorta());
		return pedido;
	}

	/* ---------- reply envelopes ---------- */

	/** TudoAzul/TAM result: {Success, ErrorCode, ErrorMessage}. */
	public static JsonObject result(boolean sucesso, String erro) {
		JsonObject result = new JsonObject();
		result.addProperty("Success", sucesso);
		if (!sucesso) {
			result.addProperty("ErrorCode", "1");
			result.addProperty("ErrorMessage", erro);
		}
		return result;
	}

	/** ACS result: {Sucesso, ErrorCode, ErrorMessage}. */
	public static JsonObject resultado(boolean sucesso, String erro) {
		JsonObject resultado = new JsonObject();
		resultado.addProperty("Sucesso", sucesso);
		if (!sucesso) {
			resultado.addProperty("ErrorCode", "1");
			resultado.addProperty("ErrorMessage", erro);
		}
		return resultado;
	}

	/** {"Result": {"Success": true}} */
	public static JsonObject ok() {
		JsonObject resposta = new JsonObject();
		resposta.add("Result", result(true, null));
		return resposta;
	}

	/** {"Result": {"Success": false, "ErrorMessage": erro}} */
	public static JsonObject falha(String erro) {
		JsonObject resposta = new JsonObject();
		resposta.add("Result", result(false, erro));
		return resposta;
	}

	/** A member as text, or null when absent or JSON null. */
	public static String texto(JsonObject objeto, String chave) {
		JsonElement valor = objeto == null ? null : objeto.get(chave);
		return valor == null || valor.isJsonNull() ? null : valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
	}

	/** Starts the server on the port given (0 or none: any free port) and prints its address. */
	public static void main(String[] args) throws IOException {
		Servidor servidor = new Servidor(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(servidor.getEndereco());
	}
}
