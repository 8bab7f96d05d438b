/*
 * Stand-in server for the app's web services, not the real service: boarding passes (issue,
 * pages, departure gates), flight status of a booking, my bookings (TAM FindBooking,
 * RetrieveNextBooking), the anonymous logons, the check-in cancel notice and the paid-seat card
 * payment (a billing stand-in: it declines unless a test approves it).
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tables: reservas and voos (see Checkin); passesEmbarque [issued passes: FlightInformation,
 * CustomerNumber, Link] and checkinsCancelados [notices] are recorded here; pagamentosAssento
 * [{RecordLocator, Amount, Status}] the card payments.
 */
public class Embarque {

	private final Dados dados;
	private final Checkin checkin;
	/** TudoAzul/TAM anonymous sessions: id → record locator in use ("" before GetBooking). */
	private final Map<String, String> sessoes = new HashMap<String, String>();
	/** The agent logon registered before (Compra's), which this one extends. */
	private final Servidor.Operacao logonAgente;

	public Embarque(Servidor servidor, Checkin checkin) {
		this.dados = servidor.getDados();
		this.checkin = checkin;
		String ta = "TudoAzulMobile/";
		logonAgente = servidor.operacao(ta + "SessionManager.svc/Logon");
		servidor.registrar(ta + "SessionManager.svc/Logon", this::logonAgente);
		servidor.registrar("mobile/SessionManager.svc/Logon", this::logon);
		servidor.registrar(ta + "ServiceManager.svc/IssuePasskit", this::issuePasskit);
		servidor.registrar(ta + "ServiceManager.svc/IssuePasskitSaveComment", this::issuePasskitSaveComment);
		servidor.registrar("passes/embarque", this::paginaPasse);
		servidor.registrar(ta + "ServiceManager.svc/GetDepartureGate", this::getDepartureGate);
		servidor.registrar(ta + "ServiceManager.svc/GetFlightStatusByBooking", this::getFlightStatusByBooking);
		servidor.registrar(ta + "BookingManager.svc/CancelCheckin", this::cancelCheckinAviso);
		servidor.registrar("mobile/BookingManager.svc/FindBooking", this::findBooking);
		servidor.registrar("mobile/BookingManager.svc/RetrieveNextBooking", this::retrieveNextBooking);
		servidor.registrar(ta + "BookingManager.svc/GetBooking", this::getBooking);
		// The purchase (Compra) serves these too: here only for a session that loaded a booking by GetBooking.
		servidor.registrarNaFrente(ta + "BookingManager.svc/AddPaymentToBooking", p -> pagamentoDeAssento(p) ? addPaymentToBooking(p) : null);
		servidor.registrarNaFrente(ta + "BookingManager.svc/Commit", p -> pagamentoDeAssento(p) ? bookingCommit(p) : null);
		servidor.registrarNaFrente(ta + "BookingManager.svc/GetBookingPayments", p -> pagamentoDeAssento(p) ? getBookingPayments(p) : null);
	}

	/* ---------- schedule facts ---------- */

	/** The gate of a flight: Portoes[flight] or one computed from the flight number. */
	static String portao(JsonObject voos, JsonObject trecho) {
		String numero = Servidor.texto(trecho, "FlightNumber");
		JsonObject portoes = voos.getAsJsonObject("Portoes");
		if (portoes != null && portoes.has(numero)) {
			return portoes.get(numero).getAsString();
		}
		return String.valueOf(Integer.parseInt(numero) % 20 + 1);
	}

	private static int atraso(JsonObject voos, String numero) {
		JsonObject atrasos = voos.getAsJsonObject("Atrasos");
		return atrasos != null && atrasos.has(numero) ? atrasos.get(numero).getAsInt() : 0;
	}

	/* ---------- sessions ---------- */

	private Object logon(Servidor.Pedido pedido) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessoes.put(id, "");
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("SessionID", id);
		return resposta;
	}

	/** The agent logon answers; its session starts here with no booking. */
	private Object logonAgente(Servidor.Pedido pedido) throws Exception {
		JsonObject resposta = (JsonObject) logonAgente.responder(pedido);
		if (resposta.has("SessionID")) {
			sessoes.put(resposta.get("SessionID").getAsString(), "");
		}
		return resposta;
	}

	/** A paid-seat payment: the session loaded a booking by GetBooking. */
	private boolean pagamentoDeAssento(Servidor.Pedido pedido) {
		String sessao = sessaoDoContexto(pedido);
		return sessao != null && !sessoes.get(sessao).isEmpty();
	}

	private boolean sessaoValida(Servidor.Pedido pedido) {
		String id = pedido.parametros.get("sessionId");
		return id != null && !id.isEmpty();
	}

	/* ---------- boarding passes ---------- */

	/** Records the pass and links to its page on this server; the booking's passenger must be checked in. */
	private Object issuePasskit(Servidor.Pedido pedido) {
		JsonObject voo = pedido.corpo.getAsJsonObject("FlightInformation");
		if (voo == null) {
			return Servidor.falha("Dados do voo não informados.");
		}
		JsonObject reserva = checkin.reserva(Servidor.texto(voo, "RecordLocator"));
		if (reserva == null) {
			return Servidor.falha("Reserva não encontrada.");
		}
		if (!checkedIn(reserva, Servidor.texto(voo, "FlightNumber"), Servidor.texto(voo, "PassengerName"))) {
			return Servidor.falha("Passageiro sem check-in no voo " + Servidor.texto(voo, "FlightNumber") + ".");
		}
		return passe(pedido, voo, Servidor.texto(pedido.corpo, "CustomerNumber"));
	}

	private JsonObject passe(Servidor.Pedido pedido, JsonObject voo, String cliente) {
		JsonArray passes = dados.lista("passesEmbarque");
		String id = String.format("%08d", passes.size() + 1);
		JsonObject passe = new JsonObject();
		passe.add("FlightInformation", voo.deepCopy());
		passe.addProperty("CustomerNumber", cliente);
		passe.addProperty("Link", pedido.endereco + "/passes/embarque?id=" + id);
		passes.add(passe);
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("PasskitLink", passe.get("Link").getAsString());
		resposta.addProperty("TransactionID", id);
		return resposta;
	}

	/** True when the passenger of that name is checked in on a journey holding that flight. */
	private boolean checkedIn(JsonObject reserva, String voo, String nome) {
		JsonArray jornadas = reserva.getAsJsonArray("Journeys");
		for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
			JsonObject passageiro = p.getAsJsonObject();
			String completo = Servidor.texto(passageiro, "FirstName") + " " + Servidor.texto(passageiro, "LastName");
			if (nome != null && !completo.equalsIgnoreCase(nome.trim())) {
				continue;
			}
			for (int j = 0; j < jornadas.size(); j++) {
				for (JsonElement t : jornadas.get(j).getAsJsonObject().getAsJsonArray("Segments")) {
					if (Servidor.texto(t.getAsJsonObject(), "FlightNumber").equals(voo)
							&& Checkin.dadosJornada(passageiro, j).get("CheckedIn").getAsBoolean()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * My bookings' pass button: one pass per segment of the journey for the passenger, who must
	 * be checked in on it; the links are stored on the segments (PasskitLink).
	 */
	private Object issuePasskitSaveComment(Servidor.Pedido pedido) {
		JsonObject reserva = checkin.reserva(pedido.texto("RecordLocator"));
		if (!sessaoValida(pedido) || reserva == null) {
			return Servidor.falha(reserva == null ? "Reserva não encontrada." : "Sessão inválida.");
		}
		int j = pedido.corpo.get("JourneyNumber").getAsInt();
		int p = pedido.corpo.get("PassengerNumber").getAsInt();
		JsonArray passageiros = reserva.getAsJsonArray("Passengers");
		if (j < 0 || j >= reserva.getAsJsonArray("Journeys").size() || p < 0 || p >= passageiros.size()) {
			return Servidor.falha("Jornada ou passageiro inexistente.");
		}
		JsonObject passageiro = passageiros.get(p).getAsJsonObject();
		JsonObject dj = Checkin.dadosJornada(passageiro, j);
		if (!dj.get("CheckedIn").getAsBoolean()) {
			return Servidor.falha("Check-in não realizado.");
		}
		JsonArray lista = new JsonArray();
		JsonArray trechos = reserva.getAsJsonArray("Journeys").get(j).getAsJsonObject().getAsJsonArray("Segments");
		for (int s = 0; s < trechos.size(); s++) {
			JsonObject t = trechos.get(s).getAsJsonObject();
			JsonObject bp = dj.getAsJsonArray("BoardingPasses").get(s).getAsJsonObject();
			JsonObject voo = new JsonObject();
			voo.add("RecordLocator", reserva.get("RecordLocator"));
			voo.addProperty("PassengerName", Servidor.texto(passageiro, "FirstName") + " " + Servidor.texto(passageiro, "LastName"));
			voo.add("FlightNumber", t.get("FlightNumber"));
			voo.add("DepartureStation", t.get("DepartureStation"));
			voo.add("ArrivalStation", t.get("ArrivalStation"));
			voo.add("Seat", bp.get("Seat"));
			voo.add("STDString", bp.get("BoardDate"));
			JsonObject emitido = passe(pedido, voo, pedido.texto("CustomerNumber"));
			t.add("PasskitLink", emitido.get("PasskitLink"));
			JsonObject item = new JsonObject();
			item.add("Link", emitido.get("PasskitLink"));
			item.add("ArrivalStation", t.get("ArrivalStation"));
			item.add("DepartureStation", t.get("DepartureStation"));
			item.add("FlightNumber", t.get("FlightNumber"));
			item.add("DepartureDate", bp.get("BoardDate"));
			item.add("RecordLocator", reserva.get("RecordLocator"));
			item.add("PassengerName", voo.get("PassengerName"));
			lista.add(item);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("PassKits", lista);
		return resposta;
	}

	/** The pass page the app captures (same page rules as the loyalty card's). */
	private Object paginaPasse(Servidor.Pedido pedido) {
		String id = String.valueOf(pedido.parametros.get("id"));
		JsonArray passes = dados.lista("passesEmbarque");
		if (!id.matches("\\d+") || Integer.parseInt(id) < 1 || Integer.parseInt(id) > passes.size()) {
			return "<!DOCTYPE html><html><body><p>Cartão de embarque não encontrado.</p></body></html>";
		}
		JsonObject voo = passes.get(Integer.parseInt(id) - 1).getAsJsonObject().getAsJsonObject("FlightInformation");
		String[] alvo = checkin.configuracao("PassKitClassesToHideAndTargetClass").split(";");
		String[] ocultas = alvo[0].split(",");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Cartão de embarque</title>"
				+ "<script>window.$=function(a){return{ready:function(f){if(document.readyState!='loading')f();else document.addEventListener('DOMContentLoaded',f);},"
				+ "remove:function(){var l=document.querySelectorAll(a);for(var i=0;i<l.length;i++)l[i].parentNode.removeChild(l[i]);}};};</script>"
				+ "<style>body{margin:0;font-family:sans-serif}#" + alvo[1] + "{width:600px;height:380px;background:#fff;color:#1AB7EA;padding:24px;box-sizing:border-box}</style></head><body>"
				+ "<div class=\"" + ocultas[0].trim() + "\">Cartão de embarque</div>"
				+ "<div id=\"" + alvo[1] + "\">"
				+ "<h2>" + html(Servidor.texto(voo, "PassengerName")) + "</h2>"
				+ "<p>Voo " + html(Servidor.texto(voo, "FlightNumber")) + " " + html(Servidor.texto(voo, "DepartureStation")) + " → " + html(Servidor.texto(voo, "ArrivalStation")) + "</p>"
				+ "<p>Reserva " + html(Servidor.texto(voo, "RecordLocator")) + " · Assento " + html(Servidor.texto(voo, "Seat")) + " · Seq. " + html(Servidor.texto(voo, "SequenceNumber")) + "</p>"
				+ "<p style=\"font-family:monospace\">" + html(Servidor.texto(voo, "BarCode")) + "</p>"
				+ "</div>"
				+ "<div class=\"" + ocultas[ocultas.length - 1].trim() + "\">Apresente este cartão no embarque.</div>"
				+ "</body></html>";
	}

	private static String html(String texto) {
		return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The gate of the flight (by number and origin) in a booking or on the schedule. */
	private Object getDepartureGate(Servidor.Pedido pedido) {
		if (!sessaoValida(pedido) || !sessoes.containsKey(pedido.parametros.get("sessionId"))) {
			return Servidor.falha("Sessão inválida.");
		}
		String numero = pedido.texto("FlightNumber");
		if (numero == null || !numero.trim().matches("\\d+")) {
			return Servidor.falha("Voo inválido.");
		}
		JsonObject trecho = new JsonObject();
		trecho.addProperty("FlightNumber", numero.trim());
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("Gate", portao(checkin.voos(), trecho));
		return resposta;
	}

	/**
	 * Per booking, per segment: scheduled times, the delay of Atrasos, and the status from the
	 * clock (Cancelled, Landed, TakeOff, Delayed, OnTime).
	 */
	private Object getFlightStatusByBooking(Servidor.Pedido pedido) {
		JsonArray resultado = new JsonArray();
		JsonArray reservas = pedido.corpo.has("Bookings") ? pedido.corpo.getAsJsonArray("Bookings") : new JsonArray();
		for (JsonElement item : reservas) {
			JsonObject pedida = item.getAsJsonObject();
			JsonObject reserva = checkin.reserva(Servidor.texto(pedida, "RecordLocator"));
			JsonObject status = new JsonObject();
			if (reserva == null || !pedida.has("JourneyNumber") || pedida.get("JourneyNumber").getAsInt() >= reserva.getAsJsonArray("Journeys").size()) {
				status.add("FlightStatusResult", Servidor.result(false, "Reserva não encontrada."));
				resultado.add(status);
				continue;
			}
			JsonArray conexoes = new JsonArray();
			for (JsonElement t : reserva.getAsJsonArray("Journeys").get(pedida.get("JourneyNumber").getAsInt()).getAsJsonObject().getAsJsonArray("Segments")) {
				conexoes.add(statusTrecho(t.getAsJsonObject()));
			}
			JsonObject voo = new JsonObject();
			voo.add("Departure", conexoes.get(0));
			voo.add("Connections", conexoes);
			status.add("FlightStatusResult", Servidor.result(true, null));
			status.add("FlightStatus", voo);
			resultado.add(status);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("FlightStatusBookings", resultado);
		return resposta;
	}

	private JsonObject statusTrecho(JsonObject t) {
		String numero = Servidor.texto(t, "FlightNumber");
		long std = Checkin.instante(t, "STD");
		long sta = Checkin.instante(t, "STA");
		int atraso = atraso(checkin.voos(), numero);
		long estimadaPartida = std + atraso * 60000L;
		long estimadaChegada = sta + atraso * 60000L;
		long agora = System.currentTimeMillis();
		JsonArray cancelados = checkin.voos().getAsJsonArray("Cancelados");
		String status = cancelados != null && cancelados.contains(new JsonPrimitive(numero)) ? "Cancelled"
				: agora >= estimadaChegada ? "Landed" : agora >= estimadaPartida ? "TakeOff" : atraso > 0 ? "Delayed" : "OnTime";
		JsonObject c = new JsonObject();
		c.addProperty("FlightNumber", numero);
		c.add("PortFrom", t.get("DepartureStation"));
		c.add("PortTo", t.get("ArrivalStation"));
		c.addProperty("PortFromInfo", checkin.nomeEstacao(Servidor.texto(t, "DepartureStation")));
		c.addProperty("PortToInfo", checkin.nomeEstacao(Servidor.texto(t, "ArrivalStation")));
		c.addProperty("ScheduledDeparture", Dados.dotNet(std));
		c.addProperty("ScheduledArrival", Dados.dotNet(sta));
		c.addProperty("EstimatedDeparture", Dados.dotNet(estimadaPartida));
		c.addProperty("EstimatedArrival", Dados.dotNet(estimadaChegada));
		if (agora >= estimadaPartida) {
			c.addProperty("ActualDeparture", Dados.dotNet(estimadaPartida));
		}
		if (agora >= estimadaChegada) {
			c.addProperty("ActualArrival", Dados.dotNet(estimadaChegada));
		}
		c.addProperty("DifferenceDeparture", atraso);
		c.addProperty("DifferenceArrival", atraso);
		c.addProperty("StatusString", status);
		c.addProperty("Status", status);
		c.addProperty("IsConnection", false);
		return c;
	}

	/** The device's notice that check-in was cancelled: recorded. */
	private Object cancelCheckinAviso(Servidor.Pedido pedido) {
		if (checkin.reserva(pedido.texto("RecordLocator")) == null) {
			return Servidor.falha("Reserva não encontrada.");
		}
		dados.lista("checkinsCancelados").add(pedido.corpo.deepCopy());
		return Servidor.ok();
	}

	/* ---------- my bookings ---------- */

	/** The journeys of a booking as FindBooking items (journey number = position). */
	private JsonObject itemReserva(JsonObject reserva, int j, boolean doCliente) {
		JsonObject jornada = reserva.getAsJsonArray("Journeys").get(j).getAsJsonObject();
		JsonArray trechos = jornada.getAsJsonArray("Segments");
		JsonObject primeiro = trechos.get(0).getAsJsonObject();
		JsonObject ultimo = trechos.get(trechos.size() - 1).getAsJsonObject();
		long partida = Checkin.instante(primeiro, "STD");
		JsonArray segmentos = new JsonArray();
		for (JsonElement item : trechos) {
			JsonObject t = item.getAsJsonObject();
			JsonObject s = new JsonObject();
			s.add("FlightNumber", t.get("FlightNumber"));
			s.add("DepartureStationCode", t.get("DepartureStation"));
			s.add("ArrivalStationCode", t.get("ArrivalStation"));
			s.addProperty("DepartureDateString", Dados.formatar(Checkin.instante(t, "STD"), "yyyy/MM/dd HH:mm"));
			s.addProperty("ArrivalDateString", Dados.formatar(Checkin.instante(t, "STA"), "yyyy/MM/dd HH:mm"));
			s.addProperty("DepartureGate", Boolean.parseBoolean(checkin.configuracao("MyBookingsDetailsEnableGate")) ? portao(checkin.voos(), t) : "");
			JsonObject esteiras = checkin.voos().getAsJsonObject("Esteiras");
			s.addProperty("BaggageClaim", esteiras != null && esteiras.has(Servidor.texto(t, "FlightNumber")) ? esteiras.get(Servidor.texto(t, "FlightNumber")).getAsString() : "");
			if (t.has("PasskitLink")) {
				s.add("PasskitLink", t.get("PasskitLink"));
			}
			segmentos.add(s);
		}
		long falta = (partida - System.currentTimeMillis()) / 60000;
		JsonObject item = new JsonObject();
		item.add("RecordLocator", reserva.get("RecordLocator"));
		item.addProperty("JourneyNumber", j);
		item.addProperty("JourneySellKey", checkin.jornadaAcs(jornada).get("JourneySellKey").getAsString());
		item.add("FlightNumber", primeiro.get("FlightNumber"));
		item.add("DepartureStationCode", primeiro.get("DepartureStation"));
		item.add("ArrivalStationCode", ultimo.get("ArrivalStation"));
		item.addProperty("DepartureStation", checkin.nomeEstacao(Servidor.texto(primeiro, "DepartureStation")));
		item.addProperty("ArrivalStation", checkin.nomeEstacao(Servidor.texto(ultimo, "ArrivalStation")));
		item.addProperty("DepartureDate", Dados.dotNet(partida));
		item.addProperty("DepartureDateString", Dados.formatar(partida, "yyyy/MM/dd HH:mm"));
		item.addProperty("CheckedIn", String.valueOf(Checkin.bool(jornada, "CheckedIn")));
		item.addProperty("CanCheckIn", String.valueOf(falta >= Long.parseLong(checkin.configuracao("IntervaloCheckinMinutosMin"))
				&& falta <= Long.parseLong(checkin.configuracao("IntervaloCheckinMinutosMax"))));
		item.addProperty("NonCustomerBooking", !doCliente);
		item.add("Segments", segmentos);
		return item;
	}

	/** The customer's journeys, upcoming (first departure ahead) or past, earliest first. */
	private Object findBooking(Servidor.Pedido pedido) {
		String cliente = pedido.texto("CustomerNumber");
		if (!sessaoValida(pedido) || cliente == null || cliente.isEmpty()) {
			return Servidor.falha("Sessão ou cliente inválido.");
		}
		boolean futuras = !pedido.corpo.has("UpcomingFlightsOnly") || pedido.corpo.get("UpcomingFlightsOnly").getAsBoolean();
		java.util.List<JsonObject> itens = new java.util.ArrayList<JsonObject>();
		for (JsonObject reserva : checkin.reservas()) {
			if (!reserva.getAsJsonArray("CustomerNumbers").contains(new JsonPrimitive(cliente))) {
				continue;
			}
			for (int j = 0; j < reserva.getAsJsonArray("Journeys").size(); j++) {
				long partida = Checkin.instante(Checkin.trecho(reserva, j, 0), "STD");
				if (partida > System.currentTimeMillis() == futuras) {
					itens.add(itemReserva(reserva, j, true));
				}
			}
		}
		itens.sort((a, b) -> Long.compare(Dados.deDotNet(Servidor.texto(a, "DepartureDate")), Dados.deDotNet(Servidor.texto(b, "DepartureDate"))));
		JsonArray lista = new JsonArray();
		itens.forEach(lista::add);
		JsonObject resposta = Servidor.ok();
		resposta.add("BookingList", lista);
		return resposta;
	}

	/** A booking's future journeys by locator (guests keep only the locator on the device). */
	private Object retrieveNextBooking(Servidor.Pedido pedido) {
		if (!sessoes.containsKey(pedido.parametros.get("sessionId"))) {
			return Servidor.falha("Sessão inválida.");
		}
		JsonObject reserva = checkin.reserva(pedido.texto("RecordLocator"));
		if (reserva == null) {
			return Servidor.falha("Reserva não encontrada.");
		}
		String cliente = pedido.texto("CustomerNumber");
		JsonArray lista = new JsonArray();
		for (int j = 0; j < reserva.getAsJsonArray("Journeys").size(); j++) {
			if (Checkin.instante(Checkin.trecho(reserva, j, 0), "STD") > System.currentTimeMillis()) {
				lista.add(itemReserva(reserva, j, cliente != null && reserva.getAsJsonArray("CustomerNumbers").contains(new JsonPrimitive(cliente))));
			}
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("BookingList", lista);
		return resposta;
	}

	/* ---------- paid-seat card payment (billing stand-in) ---------- */

	private static String campo(JsonObject objeto, String nome) {
		for (Map.Entry<String, JsonElement> item : objeto.entrySet()) {
			if (item.getKey().equalsIgnoreCase(nome) && !item.getValue().isJsonNull()) {
				return item.getValue().isJsonPrimitive() ? item.getValue().getAsString() : item.getValue().toString();
			}
		}
		return null;
	}

	/** The anonymous session named by the SessionContext (a JSON string with SecureToken). */
	private String sessaoDoContexto(Servidor.Pedido pedido) {
		String contexto = campo(pedido.corpo, "sessionContext");
		if (contexto == null) {
			return null;
		}
		String token = campo(JsonParser.parseString(contexto).getAsJsonObject(), "SecureToken");
		return token != null && sessoes.containsKey(token) ? token : null;
	}


	private Object getBooking(Servidor.Pedido pedido) {
		String sessao = sessaoDoContexto(pedido);
		JsonObject reserva = checkin.reserva(campo(pedido.corpo, "recordLocator"));
		if (sessao == null || reserva == null) {
			return Servidor.falha(sessao == null ? "Sessão inválida." : "Reserva não encontrada.");
		}
		sessoes.put(sessao, reserva.get("RecordLocator").getAsString());
		JsonObject resposta = Servidor.ok();
		resposta.add("RecordLocator", reserva.get("RecordLocator"));
		resposta.addProperty("BalanceDue", Checkin.saldoDevedor(reserva));
		return resposta;
	}

	/**
	 * Records a card payment of the booking's balance due. Approved (3) only when a test called
	 * Servidor.cobranca("assento", "aprovado"); declined (4) otherwise. An
	 * approved payment marks the booking's seat fees paid.
	 */
	private Object addPaymentToBooking(Servidor.Pedido pedido) {
		String sessao = sessaoDoContexto(pedido);
		JsonArray erros = new JsonArray();
		JsonObject reserva = sessao == null ? null : checkin.reserva(sessoes.get(sessao));
		String pagamentoTexto = campo(pedido.corpo, "payment");
		JsonObject pagamento = pagamentoTexto == null ? new JsonObject() : JsonParser.parseString(pagamentoTexto).getAsJsonObject();
		BigDecimal valor = reserva == null ? BigDecimal.ZERO : Checkin.saldoDevedor(reserva);
		if (reserva == null) {
			erros.add("Reserva não carregada na sessão.");
		} else if (valor.signum() <= 0) {
			erros.add("Não há valor a pagar.");
		} else if (campo(pagamento, "AccountNumber") == null || !campo(pagamento, "AccountNumber").matches("\\d{13,19}")) {
			erros.add("Número de cartão inválido.");
		}
		if (erros.size() == 0) {
			boolean aprovado = "aprovado".equals(dados.cobrancas.get("assento"));
			JsonObject registro = new JsonObject();
			registro.add("RecordLocator", reserva.get("RecordLocator"));
			registro.addProperty("PaymentID", dados.lista("pagamentosAssento").size() + 1);
			registro.addProperty("QuotedAmount", valor);
			registro.addProperty("Status", aprovado ? 3 : 4);
			registro.addProperty("PaymentMethodCode", campo(pagamento, "PaymentMethodCode"));
			String numero = campo(pagamento, "AccountNumber");
			registro.addProperty("AccountNumber", "XXXXXXXXXXXX" + numero.substring(numero.length() - 4));
			registro.addProperty("CurrencyCode", checkin.configuracao("CurrencyCode"));
			dados.lista("pagamentosAssento").add(registro);
			if (aprovado) {
				for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
					for (JsonElement dj : p.getAsJsonObject().getAsJsonArray("Journeys")) {
						for (JsonElement a : dj.getAsJsonObject().getAsJsonArray("Seats")) {
							if (a.getAsJsonObject().has("Fee")) {
								a.getAsJsonObject().addProperty("Paid", true);
							}
						}
					}
				}
			}
		}
		JsonObject corpo = new JsonObject();
		corpo.add("ValidationErrors", erros);
		JsonObject resposta = new JsonObject();
		resposta.addProperty("AddPaymentToBookingResult", corpo.toString());
		return resposta;
	}

	private Object bookingCommit(Servidor.Pedido pedido) {
		String sessao = sessaoDoContexto(pedido);
		if (sessao == null || sessoes.get(sessao).isEmpty()) {
			return Servidor.falha("Sessão inválida.");
		}
		JsonObject resposta = new JsonObject();
		JsonObject corpo = new JsonObject();
		corpo.addProperty("RecordLocator", sessoes.get(sessao));
		resposta.addProperty("CommitResult", corpo.toString());
		return resposta;
	}

	/** The booking's card payments, oldest first, as a JSON string under one key. */
	private Object getBookingPayments(Servidor.Pedido pedido) {
		String localizador = campo(pedido.corpo, "recordLocator");
		JsonArray lista = new JsonArray();
		for (JsonElement p : dados.lista("pagamentosAssento")) {
			if (Servidor.texto(p.getAsJsonObject(), "RecordLocator").equalsIgnoreCase(String.valueOf(localizador))) {
				lista.add(p);
			}
		}
		JsonObject resposta = new JsonObject();
		resposta.addProperty("GetBookingPaymentsResult", lista.toString());
		return resposta;
	}
}
