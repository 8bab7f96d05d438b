/*
 * Stand-in server for the app's web services, not the real service: push devices and their
 * notification preferences, the log the app saves, and the agent logon (SessionManager.svc/Logon)
 * that the notification centre and the payments use. Bookings and boarding passes come from Checkin,
 * the widget's flight status from Informacoes.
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

	private Object logon(Servidor.Pedido pedido) {
		String sessao = abrirSessao(pedido.texto("AgentName"), pedido.texto("Password"), pedido.texto("DomainCode"));
		if (sessao == null) {
			return Servidor.falha("The agent (" + pedido.texto("DomainCode") + "/" + pedido.texto("AgentName") + ") was not authenticated.");
		}
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("SessionID", sessao);
		return resposta;
	}
}
