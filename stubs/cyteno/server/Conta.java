/*
 * Stand-in server for the app's web services, not the real service: accounts and loyalty (login,
 * balance, agent data, register, passwords, preferences, cards, statement, next booking).
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Tables: contas [accounts: CustomerNumber, GovernmentId, Password, names, DOB "yyyy-MM-dd",
 * address, preferences, EmergencyContact, RegularPoints, QualifyingPoints, AvailableVouchers,
 * Transactions [{Date, Points, Description, Type}]], reservas [bookings: RecordLocator,
 * CustomerNumbers, Journeys [{CheckedIn, Segments [{FlightNumber, DepartureStation,
 * ArrivalStation, STD, STA, PasskitLink}]}]], ceps {CEP: address}, categorias, aeroportos,
 * configuracoes. Recorded here: pedidosCartaoFisico, senhasRedefinidas, cartoesFidelidade.
 */
public class Conta {

	private final Dados dados;
	/** Open sessions: session id → customer number (kept in Dados, so other areas can read them). */
	private final Map<String, String> sessoes;

	public Conta(Servidor servidor) {
		dados = servidor.getDados();
		sessoes = dados.sessoes;
		String ta = "TudoAzulMobile/";
		servidor.registrar(ta + "TudoAzulMobileManager.svc/LogonGetBalance", this::logonGetBalance);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/GetBalance", this::getBalance);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/GetAgent", this::getAgent);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/Logout", this::logout);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/RegisterAgent", this::registerAgent);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/ChangePassword", this::changePassword);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/ResetPassword", this::resetPassword);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/UpdateAgentAccount", this::updateAgentAccount);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/UpdateAgentPreferences", this::updateAgentPreferences);
		servidor.registrar(ta + "TudoAzulMobileManager.svc/GetAccountTransactions", this::getAccountTransactions);
		servidor.registrar(ta + "LoyaltyManager.svc/GetPhysicalCard", this::getPhysicalCard);
		servidor.registrar(ta + "ServiceManager.svc/GetAddressByZipCode", this::getAddressByZipCode);
		servidor.registrar(ta + "ServiceManager.svc/IssueLoyaltyCard", this::issueLoyaltyCard);
		servidor.registrar("passes/cartao", this::paginaCartao);
		servidor.registrar(ta + "BookingManager.svc/FindNextBooking", this::findNextBooking);
		servidor.registrar(ta + "BookingManager.svc/RetrieveNextBooking", this::retrieveNextBooking);
		servidor.registrar("mobile/BookingManager.svc/AddBookingToCustomer", this::addBookingToCustomer);
	}

	/* ---------- accounts ---------- */

	/** By customer number, CPF (digits only) or e-mail; null when none matches. */
	private JsonObject conta(String nome) {
		if (nome == null || nome.trim().isEmpty()) {
			return null;
		}
		String digitos = nome.replaceAll("\\D", "");
		for (JsonElement item : dados.lista("contas")) {
			JsonObject conta = item.getAsJsonObject();
			if (digitos.length() > 0 && (digitos.equals(Servidor.texto(conta, "CustomerNumber")) || digitos.equals(Servidor.texto(conta, "GovernmentId")))
					|| nome.trim().equalsIgnoreCase(Servidor.texto(conta, "Email"))) {
				return conta;
			}
		}
		return null;
	}

	private static String naoEncontrado(String nome) {
		return "No agent found for " + nome + ".";
	}

	/** The message the app turns into its own wrong-login text. */
	private static String naoAutenticado(JsonObject conta) {
		return "The agent (WWW/" + Servidor.texto(conta, "CustomerNumber") + ") was not authenticated.";
	}

	/** A sessionId sent in the query must be open: a customer's, or an agent's (sessoesAgente). */
	private String sessaoInvalida(Servidor.Pedido pedido) {
		String sessao = pedido.parametros.get("sessionId");
		return sessao != null && !sessoes.containsKey(sessao) && !dados.lista("sessoesAgente").contains(new JsonPrimitive(sessao)) ? "The session " + sessao + " was not authenticated." : null;
	}

	/** The tier whose MinPoints..MaxPoints holds the qualifying points (the top one above all ranges). */
	private JsonObject categoria(JsonObject conta) {
		int pontos = conta.get("QualifyingPoints").getAsInt();
		JsonObject escolhida = null;
		for (JsonObject categoria : categorias()) {
			if (pontos >= inteiro(categoria, "MinPoints")) {
				escolhida = categoria;
			}
		}
		return escolhida != null ? escolhida : categorias().get(0);
	}

	/** The elite tiers, by MinPoints. */
	private List<JsonObject> categorias() {
		List<JsonObject> categorias = new ArrayList<JsonObject>();
		for (JsonElement item : dados.lista("categorias")) {
			categorias.add(item.getAsJsonObject());
		}
		categorias.sort((a, b) -> Integer.compare(inteiro(a, "MinPoints"), inteiro(b, "MinPoints")));
		return categorias;
	}

	private static int inteiro(JsonObject objeto, String chave) {
		return Integer.parseInt(Servidor.texto(objeto, chave));
	}

	private String configuracao(String chave) {
		return Servidor.texto(dados.objeto("configuracoes"), chave);
	}

	/** The balance block of LogonGetBalance and the body of GetBalance. */
	private JsonObject saldo(JsonObject conta) {
		JsonObject categoria = categoria(conta);
		int pontos = conta.get("QualifyingPoints").getAsInt();
		String proxima = "Você está na categoria mais alta do programa.";
		List<JsonObject> categorias = categorias();
		int indice = categorias.indexOf(categoria);
		if (indice + 1 < categorias.size()) {
			JsonObject seguinte = categorias.get(indice + 1);
			proxima = "Faltam <b>" + (inteiro(seguinte, "MinPoints") - pontos) + "</b> pontos qualificáveis para a categoria <b>"
					+ Servidor.texto(seguinte, "Name") + "</b>.";
		}

		JsonObject saldo = new JsonObject();
		saldo.add("Result", Servidor.result(true, null));
		saldo.add("AvailableVouchers", conta.get("AvailableVouchers"));
		saldo.addProperty("DOB", Dados.dotNet(Dados.instante(Servidor.texto(conta, "DOB"))));
		saldo.addProperty("EliteTier", Servidor.texto(categoria, "Code"));
		saldo.add("FirstName", conta.get("FirstName"));
		saldo.add("LastName", conta.get("LastName"));
		saldo.add("QualifyingPoints", conta.get("QualifyingPoints"));
		saldo.add("RegularPoints", conta.get("RegularPoints"));
		saldo.addProperty("TierUpgradeDescription", proxima);
		return saldo;
	}

	private Object logonGetBalance(Servidor.Pedido pedido) {
		String nome = pedido.texto("AgentName");
		JsonObject conta = conta(nome);
		if (conta == null) {
			return Servidor.falha(naoEncontrado(nome));
		}
		if (!Servidor.texto(conta, "Password").equals(pedido.texto("Password"))) {
			return Servidor.falha(naoAutenticado(conta));
		}

		String sessao = UUID.randomUUID().toString().replace("-", "");
		sessoes.put(sessao, Servidor.texto(conta, "CustomerNumber"));

		JsonObject logon = new JsonObject();
		logon.addProperty("SessionID", sessao);
		logon.add("CustomerNumber", conta.get("CustomerNumber"));
		logon.add("Result", Servidor.result(true, null));

		JsonObject resposta = Servidor.ok();
		resposta.add("LogonResponse", logon);
		resposta.add("GetBalanceResponse", saldo(conta));
		return resposta;
	}

	private Object getBalance(Servidor.Pedido pedido) {
		String erro = sessaoInvalida(pedido);
		JsonObject conta = conta(pedido.texto("CustomerNumber"));
		if (erro != null || conta == null) {
			return Servidor.falha(erro != null ? erro : naoEncontrado(pedido.texto("CustomerNumber")));
		}
		return saldo(conta);
	}

	private Object getAgent(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("CustomerNumber"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("CustomerNumber")));
		}
		JsonObject categoria = categoria(conta);
		long nascimento = Dados.instante(Servidor.texto(conta, "DOB"));
		long validade = Dados.instante((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-12-31");

		JsonObject agente = conta.deepCopy();
		agente.remove("Password");
		agente.remove("Transactions");
		agente.add("Result", Servidor.result(true, null));
		agente.addProperty("DOB", Dados.dotNet(nascimento));
		// GetAgentResponse reads both date strings as "yyyy/MM/dd".
		agente.addProperty("DOBString", Dados.formatar(nascimento, "yyyy/MM/dd"));
		agente.addProperty("Tier", Servidor.texto(categoria, "Code"));
		agente.addProperty("TierExpirationDate", Dados.dotNet(validade));
		agente.addProperty("TierExpirationDateString", Dados.formatar(validade, "yyyy/MM/dd"));
		agente.addProperty("TierIcon", Servidor.texto(categoria, "Image"));
		agente.addProperty("CustomerServicePhone", Servidor.texto(categoria, "CustomerServicePhone"));
		agente.addProperty("CustomerServiceOtherPhone", Servidor.texto(categoria, "CustomerServiceOtherPhone"));
		return agente;
	}

	private Object logout(Servidor.Pedido pedido) {
		return sessoes.remove(pedido.parametros.get("sessionId")) != null ? Servidor.ok() : Servidor.falha("Sessão não encontrada.");
	}

	/** Refuses a CPF already registered; the new customer number follows the highest one. */
	private Object registerAgent(Servidor.Pedido pedido) {
		JsonObject corpo = pedido.corpo;
		String cpf = pedido.texto("GovernmentId") == null ? "" : pedido.texto("GovernmentId").replaceAll("\\D", "");
		if (cpf.isEmpty()) {
			return Servidor.falha("Informe o CPF.");
		}
		if (conta(cpf) != null) {
			return Servidor.falha("Já existe um cadastro com o CPF " + cpf + ".");
		}
		Long nascimento = Dados.deDotNet(pedido.texto("DOB"));
		if (nascimento == null) {
			return Servidor.falha("Data de nascimento inválida.");
		}

		long maior = 0;
		for (JsonElement item : dados.lista("contas")) {
			maior = Math.max(maior, Long.parseLong(Servidor.texto(item.getAsJsonObject(), "CustomerNumber")));
		}
		String numero = String.format("%011d", maior + 1);

		JsonObject conta = new JsonObject();
		conta.addProperty("CustomerNumber", numero);
		conta.addProperty("GovernmentId", cpf);
		for (String chave : new String[] {"Password", "Email", "Title", "FirstName", "MiddleName", "LastName", "Gender", "TravelDocumentId", "TravelDocumentType"}) {
			conta.addProperty(chave, pedido.texto(chave) == null ? "" : pedido.texto(chave).trim());
		}
		conta.addProperty("DOB", Dados.formatar(nascimento, "yyyy-MM-dd"));
		conta.addProperty("Language", "pt");
		conta.addProperty("MaritalStatus", "");
		conta.add("Address", corpo.has("Address") ? corpo.get("Address") : new JsonObject());
		conta.add("EmergencyContact", corpo.has("EmergencyContact") ? corpo.get("EmergencyContact") : new JsonObject());
		conta.addProperty("SeatPreference", "1");
		conta.addProperty("AircraftPreference", "1");
		conta.addProperty("RegularPoints", 0);
		conta.addProperty("QualifyingPoints", 0);
		conta.addProperty("AvailableVouchers", 0);
		conta.add("Transactions", new JsonArray());
		dados.lista("contas").add(conta);

		JsonObject resposta = Servidor.ok();
		resposta.addProperty("CustomerNumber", numero);
		return resposta;
	}

	/** Answers under "Resultado", as the app's ChangePasswordResponse reads it. */
	private Object changePassword(Servidor.Pedido pedido) {
		String erro = sessaoInvalida(pedido);
		JsonObject conta = conta(pedido.texto("AgentName"));
		String nova = pedido.texto("NewPassword");
		if (erro == null && conta == null) {
			erro = naoEncontrado(pedido.texto("AgentName"));
		} else if (erro == null && !Servidor.texto(conta, "Password").equals(pedido.texto("Password"))) {
			erro = naoAutenticado(conta);
		} else if (erro == null && (nova == null || !nova.matches("(?=.*\\d)(?=.*\\D).{6,16}"))) {
			erro = "A nova senha deve ter de 6 a 16 caracteres, com letras e números.";
		}
		if (erro == null) {
			conta.addProperty("Password", nova);
		}
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.result(erro == null, erro));
		return resposta;
	}

	/** The e-mail must be the account's; the request is recorded in senhasRedefinidas. */
	private Object resetPassword(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("AgentName"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("AgentName")));
		}
		if (!Servidor.texto(conta, "Email").equalsIgnoreCase(String.valueOf(pedido.texto("Email")).trim())) {
			return Servidor.falha("O e-mail informado não confere com o do cadastro.");
		}
		JsonObject registro = new JsonObject();
		registro.add("CustomerNumber", conta.get("CustomerNumber"));
		registro.add("Email", conta.get("Email"));
		registro.addProperty("Date", Dados.formatar(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
		dados.lista("senhasRedefinidas").add(registro);
		return Servidor.ok();
	}

	private Object updateAgentAccount(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("CustomerNumber"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("CustomerNumber")));
		}
		String cpf = pedido.texto("GovernmentId") == null ? "" : pedido.texto("GovernmentId").replaceAll("\\D", "");
		JsonObject dono = conta(cpf);
		if (dono != null && dono != conta) {
			return Servidor.falha("Já existe um cadastro com o CPF " + cpf + ".");
		}
		for (String chave : new String[] {"Email", "FirstName", "MiddleName", "LastName", "Gender", "Language", "MaritalStatus", "Title", "TravelDocumentId", "TravelDocumentType"}) {
			if (pedido.texto(chave) != null) {
				conta.addProperty(chave, pedido.texto(chave));
			}
		}
		if (!cpf.isEmpty()) {
			conta.addProperty("GovernmentId", cpf);
		}
		if (pedido.corpo.has("Address") && pedido.corpo.get("Address").isJsonObject()) {
			conta.add("Address", pedido.corpo.get("Address"));
		}
		Long nascimento = Dados.deDotNet(pedido.texto("DOB"));
		if (nascimento != null) {
			conta.addProperty("DOB", Dados.formatar(nascimento, "yyyy-MM-dd"));
		}
		return Servidor.ok();
	}

	/** Airport codes must be stations of aeroportos. */
	private Object updateAgentPreferences(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("CustomerNumber"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("CustomerNumber")));
		}
		Set<String> aeroportos = new HashSet<String>();
		for (JsonElement aeroporto : dados.lista("aeroportos")) {
			aeroportos.add(Servidor.texto(aeroporto.getAsJsonObject(), "IATA"));
		}
		String[] codigos = {"HomeAirportCode", "FavoriteAirportCode1", "FavoriteAirportCode2"};
		for (String chave : codigos) {
			String codigo = pedido.texto(chave);
			if (codigo != null && !codigo.isEmpty() && !aeroportos.contains(codigo)) {
				return Servidor.falha("Aeroporto " + codigo + " não encontrado.");
			}
		}
		for (String chave : new String[] {"HomeAirportCode", "FavoriteAirportCode1", "FavoriteAirportCode2", "SeatPreference", "AircraftPreference"}) {
			if (pedido.texto(chave) != null) {
				conta.addProperty(chave, pedido.texto(chave));
			}
		}
		if (pedido.corpo.has("EmergencyContact") && pedido.corpo.get("EmergencyContact").isJsonObject()) {
			conta.add("EmergencyContact", pedido.corpo.get("EmergencyContact"));
		}
		return Servidor.ok();
	}

	/** Transactions whose day lies between StartDate and EndDate ("yyyy-MM-dd"), newest first. */
	private Object getAccountTransactions(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("CustomerNumber"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("CustomerNumber")));
		}
		String inicio = pedido.texto("StartDate");
		String fim = pedido.texto("EndDate");
		List<JsonObject> transacoes = new ArrayList<JsonObject>();
		for (JsonElement item : conta.getAsJsonArray("Transactions")) {
			JsonObject transacao = item.getAsJsonObject();
			String dia = Dados.formatar(Dados.instante(Servidor.texto(transacao, "Date")), "yyyy-MM-dd");
			if ((inicio == null || dia.compareTo(inicio) >= 0) && (fim == null || dia.compareTo(fim) <= 0)) {
				transacoes.add(transacao);
			}
		}
		transacoes.sort((a, b) -> Long.compare(Dados.instante(Servidor.texto(b, "Date")), Dados.instante(Servidor.texto(a, "Date"))));

		JsonArray lista = new JsonArray();
		for (JsonObject transacao : transacoes) {
			JsonObject linha = new JsonObject();
			linha.addProperty("TransactionDateToString", Dados.formatar(Dados.instante(Servidor.texto(transacao, "Date")), "dd/MM/yyyy"));
			linha.add("TransactionPoints", transacao.get("Points"));
			if (transacao.has("Type")) {
				linha.add("Type", transacao.get("Type"));
			}
			linha.add("Description", transacao.get("Description"));
			lista.add(linha);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("TransactionData", lista);
		return resposta;
	}

	/** Refused for the tiers in CategoriaQueNaoPodeSolicitarCartao; recorded in pedidosCartaoFisico. */
	private Object getPhysicalCard(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("CustomerNumber"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("CustomerNumber")));
		}
		String categoria = Servidor.texto(categoria(conta), "Code");
		for (String proibida : configuracao("CategoriaQueNaoPodeSolicitarCartao").split(",")) {
			if (proibida.trim().equalsIgnoreCase(categoria)) {
				return Servidor.falha("A categoria " + categoria + " não pode solicitar o cartão físico.");
			}
		}
		JsonObject registro = pedido.corpo.deepCopy();
		registro.addProperty("Date", Dados.formatar(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
		dados.lista("pedidosCartaoFisico").add(registro);
		return Servidor.ok();
	}

	private Object getAddressByZipCode(Servidor.Pedido pedido) {
		String cep = String.valueOf(pedido.texto("ZipCode")).replaceAll("\\D", "");
		JsonElement endereco = dados.objeto("ceps").get(cep);
		if (endereco == null) {
			return Servidor.falha("CEP " + cep + " não encontrado.");
		}
		JsonArray enderecos = new JsonArray();
		enderecos.add(endereco);
		JsonObject resposta = Servidor.ok();
		resposta.add("AddressDetail", enderecos);
		return resposta;
	}

	/** Records the card in cartoesFidelidade and links to its pass page on this server. */
	private Object issueLoyaltyCard(Servidor.Pedido pedido) {
		JsonObject conta = conta(pedido.texto("Barcode"));
		if (conta == null) {
			return Servidor.falha(naoEncontrado(pedido.texto("Barcode")));
		}
		JsonArray cartoes = dados.lista("cartoesFidelidade");
		JsonObject cartao = pedido.corpo.deepCopy();
		cartao.add("CustomerNumber", conta.get("CustomerNumber"));
		cartoes.add(cartao);

		JsonObject resposta = Servidor.ok();
		resposta.addProperty("PasskitLink", pedido.endereco + "/passes/cartao?id=" + cartoes.size());
		resposta.addProperty("TransactionID", String.valueOf(cartoes.size()));
		return resposta;
	}

	/**
	 * The pass page the app loads in a WebView and captures: the div and the classes come from
	 * PassKitClassesToHideAndTargetClass ("class,class;divId"), and "$" offers the ready() and
	 * remove() that the app's script calls.
	 */
	private Object paginaCartao(Servidor.Pedido pedido) {
		String id = String.valueOf(pedido.parametros.get("id"));
		JsonArray cartoes = dados.lista("cartoesFidelidade");
		if (!id.matches("\\d+") || Integer.parseInt(id) < 1 || Integer.parseInt(id) > cartoes.size()) {
			return "<!DOCTYPE html><html><body><p>Cartão não encontrado.</p></body></html>";
		}
		JsonObject cartao = cartoes.get(Integer.parseInt(id) - 1).getAsJsonObject();
		String nomeCategoria = Servidor.texto(cartao, "EliteTier");
		for (JsonObject categoria : categorias()) {
			if (Servidor.texto(categoria, "Code").equalsIgnoreCase(nomeCategoria)) {
				nomeCategoria = Servidor.texto(categoria, "Name");
			}
		}
		String[] alvo = configuracao("PassKitClassesToHideAndTargetClass").split(";");
		String[] ocultas = alvo[0].split(",");

		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Cartão de fidelidade</title>"
				+ "<script>window.$=function(a){return{ready:function(f){if(document.readyState!='loading')f();else document.addEventListener('DOMContentLoaded',f);},"
				+ "remove:function(){var l=document.querySelectorAll(a);for(var i=0;i<l.length;i++)l[i].parentNode.removeChild(l[i]);}};};</script>"
				+ "<style>body{margin:0;font-family:sans-serif}#" + alvo[1] + "{width:600px;height:380px;background:#1AB7EA;color:#fff;padding:24px;box-sizing:border-box}"
				+ "." + ocultas[0].trim() + ",." + ocultas[ocultas.length - 1].trim() + "{padding:8px;background:#eee}</style></head><body>"
				+ "<div class=\"" + ocultas[0].trim() + "\">Cartão digital de fidelidade</div>"
				+ "<div id=\"" + alvo[1] + "\">"
				+ "<h2>" + html(Servidor.texto(cartao, "CustomerName")) + "</h2>"
				+ "<p>Categoria: " + html(nomeCategoria) + "</p>"
				+ "<p>Pontos qualificáveis: " + html(Servidor.texto(cartao, "Points")) + "</p>"
				+ "<p>Validade: " + html(Servidor.texto(cartao, "ExpirationDateString")) + "</p>"
				+ "<p style=\"font-family:monospace;font-size:28px\">" + html(Servidor.texto(cartao, "BarcodeText")) + "</p>"
				+ "</div>"
				+ "<div class=\"" + ocultas[ocultas.length - 1].trim() + "\">Apresente este cartão no embarque.</div>"
				+ "</body></html>";
	}

	private static String html(String texto) {
		return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/* ---------- bookings of the customer ---------- */

	/** Future journeys of the customer, earliest first: {booking, journey index, journey}. */
	private List<Object[]> proximasViagens(String cliente, String localizador) {
		List<Object[]> viagens = new ArrayList<Object[]>();
		for (JsonElement item : cliente == null ? new JsonArray() : dados.lista("reservas")) {
			JsonObject reserva = item.getAsJsonObject();
			if (!reserva.getAsJsonArray("CustomerNumbers").contains(new JsonPrimitive(cliente))
					|| localizador != null && !localizador.isEmpty() && !localizador.equalsIgnoreCase(Servidor.texto(reserva, "RecordLocator"))) {
				continue;
			}
			JsonArray jornadas = reserva.getAsJsonArray("Journeys");
			for (int i = 0; i < jornadas.size(); i++) {
				if (partida(jornadas.get(i).getAsJsonObject()) > System.currentTimeMillis()) {
					viagens.add(new Object[] {reserva, i, jornadas.get(i).getAsJsonObject()});
				}
			}
		}
		viagens.sort((a, b) -> Long.compare(partida((JsonObject) a[2]), partida((JsonObject) b[2])));
		return viagens;
	}

	private static JsonObject trecho(JsonObject jornada, int indice) {
		JsonArray trechos = jornada.getAsJsonArray("Segments");
		return trechos.get(indice < 0 ? trechos.size() - 1 : indice).getAsJsonObject();
	}

	private static long partida(JsonObject jornada) {
		return Dados.instante(Servidor.texto(trecho(jornada, 0), "STD"));
	}

	private String nomeAeroporto(String codigo) {
		JsonObject aeroporto = dados.procurar("aeroportos", "IATA", codigo);
		return aeroporto == null ? codigo : Servidor.texto(aeroporto, "Name");
	}

	/** The earliest future journey; BookingCount counts the bookings that still have one. */
	private Object findNextBooking(Servidor.Pedido pedido) {
		String erro = sessaoInvalida(pedido);
		if (erro != null) {
			return Servidor.falha(erro);
		}
		List<Object[]> viagens = proximasViagens(pedido.texto("CustomerNumber"), null);
		Set<String> localizadores = new HashSet<String>();
		for (Object[] viagem : viagens) {
			localizadores.add(Servidor.texto((JsonObject) viagem[0], "RecordLocator"));
		}

		JsonObject resposta = Servidor.ok();
		resposta.addProperty("BookingCount", String.valueOf(localizadores.size()));
		if (!viagens.isEmpty()) {
			JsonObject jornada = (JsonObject) viagens.get(0)[2];
			long partida = partida(jornada);
			resposta.addProperty("STD", Dados.dotNet(partida));
			resposta.addProperty("STDstring", Dados.formatar(partida, "yyyy/MM/dd HH:mm"));
			resposta.add("DepartureStation", trecho(jornada, 0).get("DepartureStation"));
			resposta.add("ArrivalStation", trecho(jornada, -1).get("ArrivalStation"));
			resposta.add("RecordLocator", ((JsonObject) viagens.get(0)[0]).get("RecordLocator"));
		}
		return resposta;
	}

	/**
	 * The customer's future journeys (of RecordLocator, when sent) as FindBooking items; CanCheckIn
	 * when the departure lies between IntervaloCheckinMinutosMin and IntervaloCheckinMinutosMax.
	 */
	private Object retrieveNextBooking(Servidor.Pedido pedido) {
		String erro = sessaoInvalida(pedido);
		if (erro != null) {
			return Servidor.falha(erro);
		}
		long minimo = Long.parseLong(configuracao("IntervaloCheckinMinutosMin")) * 60000;
		long maximo = Long.parseLong(configuracao("IntervaloCheckinMinutosMax")) * 60000;

		JsonArray lista = new JsonArray();
		for (Object[] viagem : proximasViagens(pedido.texto("CustomerNumber"), pedido.texto("RecordLocator"))) {
			JsonObject reserva = (JsonObject) viagem[0];
			JsonObject jornada = (JsonObject) viagem[2];
			JsonObject primeiro = trecho(jornada, 0);
			JsonObject ultimo = trecho(jornada, -1);
			long partida = partida(jornada);
			long falta = partida - System.currentTimeMillis();

			JsonArray trechos = new JsonArray();
			for (JsonElement item : jornada.getAsJsonArray("Segments")) {
				JsonObject trecho = item.getAsJsonObject();
				long std = Dados.instante(Servidor.texto(trecho, "STD"));
				long sta = Dados.instante(Servidor.texto(trecho, "STA"));
				JsonObject segmento = new JsonObject();
				segmento.add("FlightNumber", trecho.get("FlightNumber"));
				segmento.add("DepartureStationCode", trecho.get("DepartureStation"));
				segmento.add("ArrivalStationCode", trecho.get("ArrivalStation"));
				segmento.addProperty("DepartureStation", nomeAeroporto(Servidor.texto(trecho, "DepartureStation")));
				segmento.addProperty("ArrivalStation", nomeAeroporto(Servidor.texto(trecho, "ArrivalStation")));
				segmento.addProperty("DepartureDate", Dados.dotNet(std));
				segmento.addProperty("ArrivalDate", Dados.dotNet(sta));
				segmento.addProperty("DepartureDateString", Dados.formatar(std, "yyyy/MM/dd HH:mm"));
				segmento.addProperty("ArrivalDateString", Dados.formatar(sta, "yyyy/MM/dd HH:mm"));
				// Gate and baggage belt when the booking's segment has them, else empty (the details screen reads BaggageClaim).
				segmento.addProperty("DepartureGate", trecho.has("DepartureGate") ? Servidor.texto(trecho, "DepartureGate") : "");
				segmento.addProperty("BaggageClaim", trecho.has("BaggageClaim") ? Servidor.texto(trecho, "BaggageClaim") : "");
				if (trecho.has("PasskitLink")) {
					segmento.add("PasskitLink", trecho.get("PasskitLink"));
				}
				trechos.add(segmento);
			}

			JsonObject item = new JsonObject();
			item.add("RecordLocator", reserva.get("RecordLocator"));
			item.addProperty("JourneyNumber", (Integer) viagem[1]);
			item.addProperty("JourneySellKey", Servidor.texto(primeiro, "FlightNumber") + "~" + Dados.formatar(partida, "MM/dd/yyyy HH:mm"));
			item.add("FlightNumber", primeiro.get("FlightNumber"));
			item.add("DepartureStationCode", primeiro.get("DepartureStation"));
			item.add("ArrivalStationCode", ultimo.get("ArrivalStation"));
			item.addProperty("DepartureStation", nomeAeroporto(Servidor.texto(primeiro, "DepartureStation")));
			item.addProperty("ArrivalStation", nomeAeroporto(Servidor.texto(ultimo, "ArrivalStation")));
			item.addProperty("DepartureDate", Dados.dotNet(partida));
			item.addProperty("DepartureDateString", Dados.formatar(partida, "yyyy/MM/dd HH:mm"));
			item.addProperty("CheckedIn", String.valueOf(jornada.has("CheckedIn") && jornada.get("CheckedIn").getAsBoolean()));
			item.addProperty("CanCheckIn", String.valueOf(falta >= minimo && falta <= maximo));
			item.addProperty("NonCustomerBooking", false);
			item.add("Segments", trechos);
			lista.add(item);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("BookingList", lista);
		return resposta;
	}

	/** Adds the customer to the bookings of RecordLocators that exist. */
	private Object addBookingToCustomer(Servidor.Pedido pedido) {
		String cliente = pedido.texto("CustomerNumber");
		if (conta(cliente) == null) {
			return Servidor.falha(naoEncontrado(cliente));
		}
		JsonArray localizadores = pedido.corpo.has("RecordLocators") ? pedido.corpo.getAsJsonArray("RecordLocators") : new JsonArray();
		for (JsonElement item : dados.lista("reservas")) {
			JsonObject reserva = item.getAsJsonObject();
			JsonArray clientes = reserva.getAsJsonArray("CustomerNumbers");
			if (localizadores.contains(reserva.get("RecordLocator")) && !clientes.contains(new JsonPrimitive(cliente))) {
				clientes.add(cliente);
			}
		}
		return Servidor.ok();
	}
}
