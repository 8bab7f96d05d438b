/*
 * Stand-in server for the app's web services, not the real service: push devices and their
 * notification preferences, the log the app saves, the agent logons that the notification centre
 * uses, and what it opens for a push (booking, boarding passes). The widget's flight status comes from Informacoes.
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Tables: notificacoes {Agentes [{AgentName, Password, DomainCode}], TiposNotificacao
 * [{NotificationId, NotificationTitle, NotificationIcon, NotificationPriority, NotificationType,
 * Padrao}], AtrasosMinutos {flight number: minutes}, Cancelados [flight numbers]}; reservas (as
 * Conta describes them; a booking may carry Passengers [{FirstName, MiddleName, LastName,
 * CustomerNumber}], else its customers' accounts are its passengers; a journey may carry Seats
 * {passenger index: seat}); contas; categorias; aeroportos.
 * Kept here: dispositivos [{DeviceToken, CustomerNumber, Latitude, Longitude, Device,
 * Preferencias {id: active}}], logs [SaveLog bodies with Date], sessoesAgente [session ids of the
 * agent logons, also accepted by Conta's booking operations].
 */
public class Notificacoes {

	private static final String DATA_HORA = "yyyy-MM-dd'T'HH:mm:ss";

	private final Dados dados;

	public Notificacoes(Servidor servidor) {
		dados = servidor.getDados();
		String tam = "mobile/ServiceManager.svc/";
		servidor.registrar(tam + "ChangeNotificationInfo", this::changeNotificationInfo);
		servidor.registrar(tam + "GetNotificationPreferencesInfo", this::getNotificationPreferencesInfo);
		servidor.registrar(tam + "ChangeNotificationPreference", this::changeNotificationPreference);
		servidor.registrar("TudoAzulMobile/ServiceManager.svc/SaveLog", this::saveLog);
		servidor.registrar("TudoAzulMobile/SessionManager.svc/Logon", this::logon);
		String acs = "ACSJson/Servicos/";
		servidor.registrar(acs + "LoginService.svc/Login", this::login);
		servidor.registrar(acs + "BookingService.svc/getCompleteBooking", this::getCompleteBooking);
		servidor.registrar(acs + "CheckinOperationService.svc/reprintBoardingPass", this::reprintBoardingPass);
	}

	private JsonObject tabela() {
		return dados.objeto("notificacoes");
	}

	/* ---------- devices and preferences ---------- */

	private JsonObject dispositivo(String token) {
		for (JsonElement item : dados.lista("dispositivos")) {
			if (item.getAsJsonObject().get("DeviceToken").getAsString().equals(token)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean vazio(String texto) {
		return texto == null || texto.trim().isEmpty();
	}

	/** Registers the token or moves it to the customer sent (none: a guest); preferences stay. */
	private Object changeNotificationInfo(Servidor.Pedido pedido) {
		String token = pedido.texto("DeviceToken");
		if (vazio(token)) {
			return Servidor.falha("Informe o token do dispositivo.");
		}
		JsonObject dispositivo = dispositivo(token);
		if (dispositivo == null) {
			dispositivo = new JsonObject();
			dispositivo.addProperty("DeviceToken", token);
			dispositivo.add("Preferencias", new JsonObject());
			dados.lista("dispositivos").add(dispositivo);
		}
		String cliente = pedido.texto("CustomerNumber");
		dispositivo.addProperty("CustomerNumber", cliente == null ? "" : cliente);
		dispositivo.addProperty("Latitude", pedido.texto("Latitude"));
		dispositivo.addProperty("Longitude", pedido.texto("Longitude"));
		dispositivo.addProperty("Device", pedido.texto("Device"));
		return Servidor.ok();
	}

	/** Each notification type with the device's switch, or the type's default while it has none. */
	private Object getNotificationPreferencesInfo(Servidor.Pedido pedido) {
		String token = pedido.texto("DeviceToken");
		if (vazio(token)) {
			return Servidor.falha("Informe o token do dispositivo.");
		}
		JsonObject dispositivo = dispositivo(token);
		JsonArray lista = new JsonArray();
		for (JsonElement item : tabela().getAsJsonArray("TiposNotificacao")) {
			JsonObject tipo = item.getAsJsonObject().deepCopy();
			String id = tipo.get("NotificationId").getAsString();
			boolean ativa = tipo.remove("Padrao").getAsBoolean();
			if (dispositivo != null && dispositivo.getAsJsonObject("Preferencias").has(id)) {
				ativa = dispositivo.getAsJsonObject("Preferencias").get(id).getAsBoolean();
			}
			tipo.addProperty("NotificationActive", ativa);
			lista.add(tipo);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("NotificationPreferences", lista);
		return resposta;
	}

	/** Switches one type for a registered device. */
	private Object changeNotificationPreference(Servidor.Pedido pedido) {
		JsonObject dispositivo = vazio(pedido.texto("DeviceToken")) ? null : dispositivo(pedido.texto("DeviceToken"));
		if (dispositivo == null) {
			return Servidor.falha("Dispositivo não registrado.");
		}
		String id = pedido.texto("NotificationId");
		for (JsonElement item : tabela().getAsJsonArray("TiposNotificacao")) {
			JsonObject tipo = item.getAsJsonObject();
			if (tipo.get("NotificationId").getAsString().equals(id)) {
				JsonObject preferencias = dispositivo.getAsJsonObject("Preferencias");
				boolean ativa = preferencias.has(id) ? preferencias.get(id).getAsBoolean() : tipo.get("Padrao").getAsBoolean();
				preferencias.addProperty(id, !ativa);
				return Servidor.ok();
			}
		}
		return Servidor.falha("Notificação " + id + " não encontrada.");
	}

	/** Stored in logs; a log needs the method and the source that wrote it. */
	private Object saveLog(Servidor.Pedido pedido) {
		if (vazio(pedido.texto("Method")) || vazio(pedido.texto("Source"))) {
			return Servidor.falha("Informe o método e a origem do log.");
		}
		JsonObject log = pedido.corpo.deepCopy();
		log.addProperty("Date", Dados.formatar(System.currentTimeMillis(), DATA_HORA));
		dados.lista("logs").add(log);
		return Servidor.ok();
	}

	/* ---------- agent logons ---------- */

	/** A new session id for the agent, or null when the credentials do not match one of Agentes. */
	private String abrirSessao(String agente, String senha, String dominio) {
		for (JsonElement item : tabela().getAsJsonArray("Agentes")) {
			JsonObject conta = item.getAsJsonObject();
			if (conta.get("AgentName").getAsString().equals(agente) && conta.get("Password").getAsString().equals(senha)
					&& conta.get("DomainCode").getAsString().equalsIgnoreCase(String.valueOf(dominio))) {
				String sessao = UUID.randomUUID().toString().replace("-", "");
				dados.lista("sessoesAgente").add(sessao);
				return sessao;
			}
		}
		return null;
	}

	private boolean sessaoValida(Servidor.Pedido pedido) {
		String sessao = pedido.parametros.get("sessionId");
		return sessao != null && dados.lista("sessoesAgente").contains(new JsonPrimitive(sessao));
	}

	private Object logon(Servidor.Pedido pedido) {
		String sessao = abrirSessao(pedido.texto("AgentName"), pedido.texto("Password"), pedido.texto("DomainCode"));
		if (sessao == null) {
			return Servidor.falha("The agent (" + pedido.texto("DomainCode") + "/" + pedido.texto("AgentName") + ") was not authenticated.");
		}
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("SessionID", sessao);
		return resposta;
	}

	private Object login(Servidor.Pedido pedido) {
		String sessao = abrirSessao(pedido.texto("agentName"), pedido.texto("password"), pedido.texto("domainCode"));
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(sessao != null, "Agente não autenticado."));
		if (sessao != null) {
			resposta.addProperty("SessionID", sessao);
		}
		return resposta;
	}

	private static JsonObject falhaAcs(String erro) {
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(false, erro));
		return resposta;
	}

	/* ---------- bookings and boarding passes ---------- */

	private JsonObject reserva(String localizador) {
		for (JsonElement item : dados.lista("reservas")) {
			if (item.getAsJsonObject().get("RecordLocator").getAsString().equalsIgnoreCase(String.valueOf(localizador))) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject conta(String cliente) {
		for (JsonElement item : dados.lista("contas")) {
			if (item.getAsJsonObject().get("CustomerNumber").getAsString().equals(cliente)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/** The booking's Passengers, or the accounts of its customers. */
	private List<JsonObject> passageiros(JsonObject reserva) {
		List<JsonObject> lista = new ArrayList<JsonObject>();
		if (reserva.has("Passengers")) {
			for (JsonElement item : reserva.getAsJsonArray("Passengers")) {
				lista.add(item.getAsJsonObject());
			}
			return lista;
		}
		for (JsonElement cliente : reserva.getAsJsonArray("CustomerNumbers")) {
			JsonObject conta = conta(cliente.getAsString());
			if (conta != null) {
				JsonObject passageiro = new JsonObject();
				for (String chave : new String[] {"FirstName", "MiddleName", "LastName", "CustomerNumber"}) {
					passageiro.add(chave, conta.get(chave));
				}
				lista.add(passageiro);
			}
		}
		return lista;
	}

	private String nomeAeroporto(String codigo) {
		for (JsonElement aeroporto : dados.lista("aeroportos")) {
			if (codigo.equals(Servidor.texto(aeroporto.getAsJsonObject(), "IATA"))) {
				return Servidor.texto(aeroporto.getAsJsonObject(), "Name");
			}
		}
		return codigo;
	}

	private static String data(JsonObject trecho, String chave) {
		return Dados.formatar(Dados.instante(trecho.get(chave).getAsString()), DATA_HORA);
	}

	private Object getCompleteBooking(Servidor.Pedido pedido) {
		if (!sessaoValida(pedido)) {
			return falhaAcs("Sessão inválida.");
		}
		JsonObject reserva = reserva(pedido.texto("recordLocator"));
		if (reserva == null) {
			return falhaAcs("Reserva " + pedido.texto("recordLocator") + " não encontrada.");
		}
		JsonArray jornadas = new JsonArray();
		for (JsonElement item : reserva.getAsJsonArray("Journeys")) {
			JsonArray trechos = new JsonArray();
			for (JsonElement t : item.getAsJsonObject().getAsJsonArray("Segments")) {
				JsonObject trecho = t.getAsJsonObject();
				JsonObject segmento = new JsonObject();
				segmento.add("DepartureAirportCode", trecho.get("DepartureStation"));
				segmento.add("ArrivalAirportCode", trecho.get("ArrivalStation"));
				segmento.addProperty("DepartureAirportName", nomeAeroporto(trecho.get("DepartureStation").getAsString()));
				segmento.addProperty("ArrivalAirportName", nomeAeroporto(trecho.get("ArrivalStation").getAsString()));
				segmento.addProperty("FlightNumber", trecho.get("FlightNumber").getAsInt());
				segmento.addProperty("STD", data(trecho, "STD"));
				segmento.addProperty("STA", data(trecho, "STA"));
				trechos.add(segmento);
			}
			JsonObject jornada = new JsonObject();
			jornada.add("Segments", trechos);
			jornadas.add(jornada);
		}
		JsonArray passageiros = new JsonArray();
		List<JsonObject> lista = passageiros(reserva);
		for (int i = 0; i < lista.size(); i++) {
			JsonObject passageiro = new JsonObject();
			passageiro.addProperty("Number", i);
			passageiro.addProperty("PassgengerType", "ADT");
			for (String chave : new String[] {"FirstName", "MiddleName", "LastName"}) {
				passageiro.add(chave, lista.get(i).get(chave));
			}
			JsonArray ssrs = new JsonArray();
			for (JsonElement jornada : jornadas) {
				JsonArray porTrecho = new JsonArray();
				for (int s = 0; s < jornada.getAsJsonObject().getAsJsonArray("Segments").size(); s++) {
					JsonObject ssr = new JsonObject();
					ssr.add("ChargeType", new JsonArray());
					porTrecho.add(ssr);
				}
				JsonObject ssrJornada = new JsonObject();
				ssrJornada.add("SegmentSSRs", porTrecho);
				ssrs.add(ssrJornada);
			}
			passageiro.add("JourneySSRs", ssrs);
			passageiros.add(passageiro);
		}
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(true, null));
		resposta.add("RecordLocator", reserva.get("RecordLocator"));
		resposta.add("Journeys", jornadas);
		resposta.add("Passengers", passageiros);
		return resposta;
	}

	/** The tier codes by MinPoints, lowest first. */
	private List<JsonObject> categorias() {
		List<JsonObject> lista = new ArrayList<JsonObject>();
		for (JsonElement item : dados.lista("categorias")) {
			lista.add(item.getAsJsonObject());
		}
		lista.sort((a, b) -> Integer.compare(a.get("MinPoints").getAsInt(), b.get("MinPoints").getAsInt()));
		return lista;
	}

	/**
	 * One pass per segment of a checked-in journey for one passenger. Higher tiers board in lower
	 * zones; the sequence is the passenger's place in the booking.
	 */
	private Object reprintBoardingPass(Servidor.Pedido pedido) {
		if (!sessaoValida(pedido)) {
			return falhaAcs("Sessão inválida.");
		}
		JsonObject reserva = reserva(pedido.texto("recordLocator"));
		if (reserva == null) {
			return falhaAcs("Reserva " + pedido.texto("recordLocator") + " não encontrada.");
		}
		JsonArray jornadas = reserva.getAsJsonArray("Journeys");
		List<JsonObject> passageiros = passageiros(reserva);
		int j = Integer.parseInt(String.valueOf(pedido.texto("journeyIndex")));
		int p = Integer.parseInt(String.valueOf(pedido.texto("passengerIndex")));
		if (j < 0 || j >= jornadas.size() || p < 0 || p >= passageiros.size()) {
			return falhaAcs("Trecho ou passageiro inexistente na reserva.");
		}
		JsonObject jornada = jornadas.get(j).getAsJsonObject();
		if (!jornada.has("CheckedIn") || !jornada.get("CheckedIn").getAsBoolean()) {
			return falhaAcs("Check-in não realizado para este trecho.");
		}

		JsonObject passageiro = passageiros.get(p);
		List<JsonObject> categorias = categorias();
		JsonObject categoria = categorias.get(0);
		JsonObject conta = passageiro.has("CustomerNumber") ? conta(passageiro.get("CustomerNumber").getAsString()) : null;
		for (JsonObject c : categorias) {
			if (conta != null && conta.get("QualifyingPoints").getAsInt() >= c.get("MinPoints").getAsInt()) {
				categoria = c;
			}
		}
		String nome = passageiro.get("FirstName").getAsString() + " " + passageiro.get("LastName").getAsString();
		String assento = jornada.has("Seats") && jornada.getAsJsonObject("Seats").has(String.valueOf(p))
				? jornada.getAsJsonObject("Seats").get(String.valueOf(p)).getAsString() : "";

		JsonArray passes = new JsonArray();
		for (JsonElement t : jornada.getAsJsonArray("Segments")) {
			JsonObject trecho = t.getAsJsonObject();
			JsonObject segmento = new JsonObject();
			segmento.add("DepartureAirportCode", trecho.get("DepartureStation"));
			segmento.add("ArrivalAirportCode", trecho.get("ArrivalStation"));
			segmento.addProperty("DepartureAirportName", nomeAeroporto(trecho.get("DepartureStation").getAsString()));
			segmento.addProperty("ArrivalAirportName", nomeAeroporto(trecho.get("ArrivalStation").getAsString()));
			segmento.add("FlightNumber", trecho.get("FlightNumber"));

			String sequencia = String.format("%03d", p + 1);
			JsonObject passe = new JsonObject();
			passe.addProperty("NomeCliente", nome);
			passe.addProperty("InfraeroCode2D", "M1" + passageiro.get("LastName").getAsString() + "/" + passageiro.get("FirstName").getAsString()
					+ " " + reserva.get("RecordLocator").getAsString() + " " + trecho.get("DepartureStation").getAsString()
					+ trecho.get("ArrivalStation").getAsString() + " " + trecho.get("FlightNumber").getAsString() + " " + sequencia
					+ "#" + UUID.nameUUIDFromBytes((reserva.get("RecordLocator").getAsString() + j + p).getBytes()).toString());
			passe.addProperty("Sequential", sequencia);
			passe.addProperty("BoardDate", data(trecho, "STD"));
			passe.add("Segment", segmento);
			passe.addProperty("Seat", assento);
			passe.addProperty("BoardingZone", String.valueOf(categorias.size() - categorias.indexOf(categoria)));
			passe.add("EliteTier", categoria.get("Code"));
			passe.addProperty("Infant", false);
			passe.addProperty("InfantName", "");
			passe.addProperty("InfantInfraeroCode2D", "");
			passes.add(passe);
		}
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(true, null));
		resposta.add("ReprintBoardingPassBeans", passes);
		return resposta;
	}
}
