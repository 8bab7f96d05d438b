/*
 * Stand-in server for the app's web services, not the real service: check-in (ACS booking and
 * check-in operations), seat maps, anticipation (availability, divide, move), passenger lookups,
 * countries and states.
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Bookings live in the table reservas, keyed by RecordLocator. Besides the fields the account
 * area reads (CustomerNumbers, Journeys[].CheckedIn, Journeys[].Segments[] {FlightNumber,
 * DepartureStation, ArrivalStation, STD, STA, PasskitLink}), a booking may hold:
 * <pre>
 * Journeys[j].Segments[s].International (bool), .ActionStatusCode ("HL" = waiting list),
 *   .PriorityCode; Journeys[j].MovedByTotem (bool)
 * Passengers[p] {FirstName, LastName, Type ("ADT"/"CHD"), Document {DocumentType, DocumentNumber,
 *   DocumentExpirationDate "yyyy-MM-dd", DocumentIssuedByCode} , MileageNumber, SSRs [codes],
 *   Address {...}, Contact {...},
 *   Journeys [j] {CheckedIn, Seats [s] {Row, Column, Fee, Paid}, BoardingPasses [s] {...}}}
 * BalanceDue (base amount), Comments [text], Queues [{PassengerIndex, QueueCode}]
 * </pre>
 * Journeys and passengers are numbered from 0 in list order. STD/STA are read by Dados.instante;
 * here they may also be written "h+5:30" (5 h 30 min from the server's start), which the
 * constructor turns into a fixed time.
 *
 * Table operacao (operacao.json): Horarios [routes flown all day: {Prefixo, DepartureStation,
 * ArrivalStation, Every, First, Duration, International}], Cabine {Fileiras, Colunas,
 * EspacoAzul [rows], EspacoAzulValor, ComValor [rows], ComValorValor}, Ocupados {flight: ["1A"]},
 * Portoes {flight: gate}, Esteiras {flight: belt}, Atrasos {flight: minutes},
 * Cancelados [flights], Estacoes {code: name}. Table paises: {Countries [...], ProvinceStates
 * {country: [...]}}.
 */
public class Checkin {

	private final Dados dados;

	/** One ACS session: the booking in use, the journey in use and edits pending a commit. */
	static class Sessao {
		String localizador;
		int jornada;
		/** Per passenger: Document, Contact, MileageNumber, Address, Seats {"j:s": seat}. */
		final Map<Integer, JsonObject> pendentes = new HashMap<Integer, JsonObject>();
	}

	private final Map<String, Sessao> sessoes = new HashMap<String, Sessao>();

	public Checkin(Servidor servidor) {
		dados = servidor.getDados();
		fixarHorarios();
		String acs = "ACSJson/Servicos/";
		String bs = acs + "BookingService.svc/";
		String co = acs + "CheckinOperationService.svc/";
		servidor.registrar(acs + "LoginService.svc/Login", this::login);
		servidor.registrar(acs + "PassengerService.svc/FindPassengerByName", this::findPassengerByName);
		servidor.registrar(bs + "getCompleteBooking", this::getCompleteBooking);
		servidor.registrar(bs + "findBookingByDocument", this::findBookingByDocument);
		servidor.registrar(bs + "findBookingByCustomerNumber", this::findBookingByCustomerNumber);
		servidor.registrar(bs + "findBookingByName", this::findBookingByName);
		// The purchase (Compra) serves the seat calls too: here only for a check-in session.
		servidor.registrarNaFrente(bs + "setJourneyToUse", p -> sessao(p) != null ? setJourneyToUse(p) : null);
		servidor.registrar(bs + "GetSeatGroup", this::getSeatGroup);
		servidor.registrar(bs + "GetAvailability", this::getAvailability);
		servidor.registrar(bs + "Divide", this::divide);
		servidor.registrar(bs + "Move", this::move);
		servidor.registrarNaFrente(co + "getSingleCabin", p -> sessao(p) != null ? getSingleCabin(p) : null);
		servidor.registrarNaFrente(co + "SaveSeatBalance", p -> sessao(p) != null ? saveSeatBalance(p) : null);
		servidor.registrar(co + "saveDocument", p -> pendente(p, "Document", p.corpo.get("document")));
		servidor.registrar(co + "saveContactAndDocument", this::saveContactAndDocument);
		servidor.registrar(co + "savePassengerAddress", p -> pendente(p, "Address", p.corpo.get("address")));
		servidor.registrar(co + "saveMileageProgram", this::saveMileageProgram);
		servidor.registrar(co + "commit", this::commit);
		servidor.registrar(co + "checkin", this::checkin);
		servidor.registrar(co + "reprintBoardingPass", this::reprintBoardingPass);
		servidor.registrar(co + "CancelCheckinWithValidation", this::cancelCheckin);
		servidor.registrar(co + "saveCommentInBooking", this::saveCommentInBooking);
		servidor.registrar(co + "putQueue", this::putQueue);
		servidor.registrar("TudoAzulMobile/ServiceManager.svc/GetCountries", this::getCountries);
		new Embarque(servidor, this);
	}

	/* ---------- data helpers (also used by Embarque) ---------- */

	/** "h+5:30" / "h-2" (hours and minutes from now) become "yyyy-MM-ddTHH:mm" in every booking. */
	private void fixarHorarios() {
		for (JsonElement item : dados.lista("reservas")) {
			for (JsonElement jornada : item.getAsJsonObject().getAsJsonArray("Journeys")) {
				for (JsonElement trecho : jornada.getAsJsonObject().getAsJsonArray("Segments")) {
					for (String chave : new String[] {"STD", "STA"}) {
						String valor = Servidor.texto(trecho.getAsJsonObject(), chave);
						if (valor != null && valor.startsWith("h")) {
							trecho.getAsJsonObject().addProperty(chave, Dados.formatar(relativo(valor), "yyyy-MM-dd'T'HH:mm"));
						}
					}
				}
			}
		}
	}

	/** "h+5:30" → now + 5 h 30 min, to the minute. */
	static long relativo(String valor) {
		String[] hm = valor.substring(1).replace("+", "").split(":");
		int sinal = hm[0].startsWith("-") ? -1 : 1;
		long minutos = Math.abs(Long.parseLong(hm[0])) * 60 + (hm.length > 1 ? Long.parseLong(hm[1]) : 0);
		return (System.currentTimeMillis() / 60000 + sinal * minutos) * 60000;
	}

	public static long instante(JsonObject trecho, String chave) {
		String valor = Servidor.texto(trecho, chave);
		return valor.startsWith("h") ? relativo(valor) : Dados.instante(valor);
	}

	static String iso(long instante) {
		return Dados.formatar(instante, "yyyy-MM-dd'T'HH:mm:ss");
	}

	String configuracao(String chave) {
		return Servidor.texto(dados.objeto("configuracoes"), chave);
	}

	JsonObject reserva(String localizador) {
		for (JsonElement item : dados.lista("reservas")) {
			if (item.getAsJsonObject().get("RecordLocator").getAsString().equalsIgnoreCase(String.valueOf(localizador).trim())) {
				return completar(item.getAsJsonObject());
			}
		}
		return null;
	}

	List<JsonObject> reservas() {
		List<JsonObject> lista = new ArrayList<JsonObject>();
		for (JsonElement item : dados.lista("reservas")) {
			lista.add(completar(item.getAsJsonObject()));
		}
		return lista;
	}

	/** Adds what check-in needs to a booking that lacks it (e.g. one only the account area seeded). */
	static JsonObject completar(JsonObject reserva) {
		if (!reserva.has("Passengers")) {
			reserva.add("Passengers", new JsonArray());
		}
		if (!reserva.has("CustomerNumbers")) {
			reserva.add("CustomerNumbers", new JsonArray());
		}
		JsonArray jornadas = reserva.getAsJsonArray("Journeys");
		for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
			JsonObject passageiro = p.getAsJsonObject();
			if (!passageiro.has("Journeys")) {
				passageiro.add("Journeys", new JsonArray());
			}
			JsonArray dadosJornada = passageiro.getAsJsonArray("Journeys");
			for (int j = 0; j < jornadas.size(); j++) {
				if (dadosJornada.size() <= j) {
					JsonObject novo = new JsonObject();
					novo.addProperty("CheckedIn", false);
					dadosJornada.add(novo);
				}
				JsonObject dj = dadosJornada.get(j).getAsJsonObject();
				if (!dj.has("Seats")) {
					dj.add("Seats", new JsonArray());
				}
				JsonArray assentos = dj.getAsJsonArray("Seats");
				int trechos = jornadas.get(j).getAsJsonObject().getAsJsonArray("Segments").size();
				while (assentos.size() < trechos) {
					JsonObject vazio = new JsonObject();
					vazio.addProperty("Row", 0);
					vazio.addProperty("Column", "");
					assentos.add(vazio);
				}
				if (!dj.has("BoardingPasses")) {
					dj.add("BoardingPasses", new JsonArray());
				}
			}
		}
		for (int j = 0; j < jornadas.size(); j++) {
			boolean todos = reserva.getAsJsonArray("Passengers").size() > 0;
			for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
				todos &= dadosJornada(p.getAsJsonObject(), j).get("CheckedIn").getAsBoolean();
			}
			jornadas.get(j).getAsJsonObject().addProperty("CheckedIn", todos);
		}
		return reserva;
	}

	static JsonObject dadosJornada(JsonObject passageiro, int jornada) {
		return passageiro.getAsJsonArray("Journeys").get(jornada).getAsJsonObject();
	}

	static JsonObject trecho(JsonObject reserva, int jornada, int trecho) {
		return reserva.getAsJsonArray("Journeys").get(jornada).getAsJsonObject().getAsJsonArray("Segments").get(trecho).getAsJsonObject();
	}

	static boolean bool(JsonObject objeto, String chave) {
		return objeto != null && objeto.has(chave) && !objeto.get(chave).isJsonNull() && objeto.get(chave).getAsBoolean();
	}

	String nomeEstacao(String codigo) {
		JsonObject aeroporto = dados.procurar("aeroportos", "IATA", codigo);
		if (aeroporto != null) {
			return Servidor.texto(aeroporto, "Name");
		}
		JsonObject estacoes = voos().getAsJsonObject("Estacoes");
		return estacoes != null && estacoes.has(codigo) ? estacoes.get(codigo).getAsString() : codigo;
	}

	JsonObject voos() {
		return dados.objeto("operacao");
	}

	/** A flight on a day: number, origin and the day of departure. */
	static String chaveVoo(JsonObject trecho, long std) {
		return Servidor.texto(trecho, "FlightNumber") + "|" + Servidor.texto(trecho, "DepartureStation") + "|" + Dados.formatar(std, "yyyy-MM-dd");
	}

	/** The codes of the configuration list (comma separated) that the passenger's SSRs hit. */
	boolean bloqueado(JsonObject passageiro, String chaveConfiguracao) {
		String lista = configuracao(chaveConfiguracao);
		if (lista == null || !passageiro.has("SSRs")) {
			return false;
		}
		for (String codigo : lista.split(",")) {
			for (JsonElement ssr : passageiro.getAsJsonArray("SSRs")) {
				if (codigo.trim().equalsIgnoreCase(ssr.getAsString())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Minutes from now to the journey's first departure. */
	long minutosAte(JsonObject reserva, int jornada) {
		return (instante(trecho(reserva, jornada, 0), "STD") - System.currentTimeMillis()) / 60000;
	}

	boolean janelaCheckinAberta(JsonObject reserva, int jornada) {
		long minutos = minutosAte(reserva, jornada);
		return minutos >= Long.parseLong(configuracao("IntervaloCheckinMinutosMin"))
				&& minutos <= Long.parseLong(configuracao("IntervaloCheckinMinutosMax"));
	}

	/* ---------- ACS answers ---------- */

	private static JsonObject ok() {
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(true, null));
		return resposta;
	}

	private static JsonObject erro(String mensagem) {
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(false, mensagem));
		return resposta;
	}

	private static final String SEM_SESSAO = "There's no session for that sessionId.";

	private Sessao sessao(Servidor.Pedido pedido) {
		return sessoes.get(pedido.parametros.get("sessionId"));
	}

	/** The session's booking, or null. */
	private JsonObject reservaDaSessao(Sessao sessao) {
		return sessao == null || sessao.localizador == null ? null : reserva(sessao.localizador);
	}

	private Object login(Servidor.Pedido pedido) {
		String id = UUID.randomUUID().toString();
		sessoes.put(id, new Sessao());
		JsonObject resposta = ok();
		resposta.addProperty("SessionID", id);
		return resposta;
	}

	/* ---------- the booking as the app reads it ---------- */

	/** Seat fees the session holds and the booking has not stored yet. */
	private BigDecimal taxasPendentes(Sessao sessao, JsonObject reserva) {
		BigDecimal total = BigDecimal.ZERO;
		if (sessao != null && reserva != null && reserva.get("RecordLocator").getAsString().equals(sessao.localizador)) {
			for (JsonObject pendente : sessao.pendentes.values()) {
				if (pendente.has("Seats")) {
					for (Map.Entry<String, JsonElement> assento : pendente.getAsJsonObject("Seats").entrySet()) {
						JsonObject a = assento.getValue().getAsJsonObject();
						total = total.add(a.has("Fee") && !bool(a, "Paid") ? a.get("Fee").getAsBigDecimal() : BigDecimal.ZERO);
					}
				}
			}
		}
		return total;
	}

	/** Base amount plus the unpaid fees of the stored seats. */
	static BigDecimal saldoDevedor(JsonObject reserva) {
		BigDecimal total = reserva.has("BalanceDue") ? reserva.get("BalanceDue").getAsBigDecimal() : BigDecimal.ZERO;
		for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
			for (JsonElement dj : p.getAsJsonObject().getAsJsonArray("Journeys")) {
				for (JsonElement assento : dj.getAsJsonObject().getAsJsonArray("Seats")) {
					JsonObject a = assento.getAsJsonObject();
					if (a.has("Fee") && !bool(a, "Paid")) {
						total = total.add(a.get("Fee").getAsBigDecimal());
					}
				}
			}
		}
		return total;
	}

	JsonObject reservaAcs(JsonObject reserva, Sessao sessao) {
		JsonObject r = new JsonObject();
		r.add("Resultado", Servidor.resultado(true, null));
		r.add("RecordLocator", reserva.get("RecordLocator"));
		r.addProperty("CheckinStatus", 0);
		r.addProperty("CheckinStatusMessage", "");
		r.addProperty("SearchByDocumentHistory", false);
		JsonObject info = new JsonObject();
		info.addProperty("BalanceDue", saldoDevedor(reserva).add(taxasPendentes(sessao, reserva)));
		info.addProperty("BookingID", Math.abs((long) reserva.get("RecordLocator").getAsString().hashCode()));
		r.add("BookingInfo", info);
		r.add("BookingContact", new JsonObject());
		r.add("Payments", new JsonArray());

		boolean internacional = false;
		JsonArray jornadas = new JsonArray();
		JsonArray jornadasReserva = reserva.getAsJsonArray("Journeys");
		for (int j = 0; j < jornadasReserva.size(); j++) {
			JsonObject jr = jornadasReserva.get(j).getAsJsonObject();
			JsonObject jornada = jornadaAcs(jr);
			jornada.addProperty("JourneyNavitaireIndex", j);
			jornada.addProperty("HasMoveByTotem", bool(jr, "MovedByTotem"));
			for (JsonElement s : jornada.getAsJsonArray("Segments")) {
				internacional |= s.getAsJsonObject().get("IsInternational").getAsBoolean();
			}
			jornadas.add(jornada);
		}
		r.add("Journeys", jornadas);
		r.addProperty("IsInternational", internacional);

		JsonArray passageiros = new JsonArray();
		JsonArray lista = reserva.getAsJsonArray("Passengers");
		for (int p = 0; p < lista.size(); p++) {
			passageiros.add(passageiroAcs(reserva, lista.get(p).getAsJsonObject(), p));
		}
		r.add("Passengers", passageiros);
		return r;
	}

	/** A journey of the booking or of the schedule in the ACS shape (without its index). */
	JsonObject jornadaAcs(JsonObject jr) {
		JsonObject jornada = new JsonObject();
		JsonArray trechos = new JsonArray();
		StringBuilder chave = new StringBuilder();
		for (JsonElement item : jr.getAsJsonArray("Segments")) {
			JsonObject t = item.getAsJsonObject();
			long std = instante(t, "STD");
			JsonObject s = new JsonObject();
			s.addProperty("FlightNumber", Integer.parseInt(Servidor.texto(t, "FlightNumber")));
			s.addProperty("CarrierCode", "AD");
			s.add("DepartureAirportCode", t.get("DepartureStation"));
			s.addProperty("DepartureAirportName", nomeEstacao(Servidor.texto(t, "DepartureStation")));
			s.add("ArrivalAirportCode", t.get("ArrivalStation"));
			s.addProperty("ArrivalAirportName", nomeEstacao(Servidor.texto(t, "ArrivalStation")));
			s.addProperty("STD", iso(std));
			s.addProperty("STA", iso(instante(t, "STA")));
			s.addProperty("ActionStatusCode", t.has("ActionStatusCode") ? Servidor.texto(t, "ActionStatusCode") : "HK");
			s.addProperty("IsInternational", bool(t, "International"));
			s.addProperty("IsWetLease", false);
			if (t.has("PriorityCode")) {
				s.add("PriorityCode", t.get("PriorityCode"));
			}
			trechos.add(s);
			chave.append(chave.length() > 0 ? "^" : "").append("AD~").append(Servidor.texto(t, "FlightNumber")).append("~ ~~")
					.append(Servidor.texto(t, "DepartureStation")).append("~").append(Dados.formatar(std, "MM/dd/yyyy HH:mm"))
					.append("~").append(Servidor.texto(t, "ArrivalStation"));
		}
		jornada.add("Segments", trechos);
		jornada.addProperty("JourneySellKey", chave.toString());
		jornada.addProperty("FareSellKey", jr.has("FareSellKey") ? Servidor.texto(jr, "FareSellKey") : "0~Y~~Y~AD~~1~X");
		jornada.addProperty("IsPassive", "false");
		jornada.addProperty("CanUpgrade", false);
		jornada.addProperty("HasTudoAzul", true);
		return jornada;
	}

	private JsonObject passageiroAcs(JsonObject reserva, JsonObject p, int numero) {
		JsonObject passageiro = new JsonObject();
		passageiro.addProperty("Number", numero);
		passageiro.addProperty("Commited", true);
		passageiro.addProperty("PassgengerType", p.has("Type") ? Servidor.texto(p, "Type") : "ADT");
		passageiro.add("FirstName", p.get("FirstName"));
		passageiro.addProperty("MiddleName", "");
		passageiro.add("LastName", p.get("LastName"));
		if (p.has("Document") && p.get("Document").isJsonObject()) {
			JsonObject d = p.getAsJsonObject("Document");
			JsonObject documento = new JsonObject();
			documento.addProperty("DocumentType", Servidor.texto(d, "DocumentType"));
			documento.addProperty("DocumentNumber", Servidor.texto(d, "DocumentNumber"));
			documento.addProperty("DocumentOrg", "");
			documento.addProperty("DocumentIssuedByCode", d.has("DocumentIssuedByCode") ? Servidor.texto(d, "DocumentIssuedByCode") : "");
			Long validade = validade(d);
			if (validade != null) {
				documento.addProperty("DocumentExpirationDate", iso(validade));
			}
			passageiro.add("Document", documento);
		} else {
			passageiro.add("Document", JsonNull.INSTANCE);
		}
		if (p.has("Address") && p.get("Address").isJsonObject()) {
			passageiro.add("Address", p.get("Address"));
		}
		if (p.has("MileageNumber")) {
			JsonObject programa = new JsonObject();
			programa.add("Number", p.get("MileageNumber"));
			passageiro.add("MileageProgram", programa);
		} else {
			passageiro.add("MileageProgram", JsonNull.INSTANCE);
		}

		JsonArray ssrJornadas = new JsonArray();
		JsonArray dadosJornadas = new JsonArray();
		JsonArray jornadas = reserva.getAsJsonArray("Journeys");
		for (int j = 0; j < jornadas.size(); j++) {
			JsonObject dj = dadosJornada(p, j);
			JsonArray ssrTrechos = new JsonArray();
			JsonArray assentos = new JsonArray();
			boolean temTaxa = false;
			boolean temAssento = false;
			int trechos = jornadas.get(j).getAsJsonObject().getAsJsonArray("Segments").size();
			for (int s = 0; s < trechos; s++) {
				JsonObject ssr = new JsonObject();
				ssr.add("ChargeType", p.has("SSRs") ? p.get("SSRs") : new JsonArray());
				ssrTrechos.add(ssr);
				JsonObject a = dj.getAsJsonArray("Seats").get(s).getAsJsonObject();
				JsonObject assento = new JsonObject();
				assento.add("Row", a.get("Row"));
				assento.add("Column", a.get("Column"));
				assento.addProperty("CabinNumber", "Y");
				assento.addProperty("Availability", false);
				assento.addProperty("Blocked", false);
				assento.addProperty("ExitRow", false);
				assento.addProperty("Priority", 0);
				assento.addProperty("Special", false);
				assento.addProperty("Wing", false);
				assentos.add(assento);
				temTaxa |= a.has("Fee") && bool(a, "Paid");
				temAssento |= a.get("Row").getAsInt() != 0;
			}
			JsonObject ssrJornada = new JsonObject();
			ssrJornada.add("SegmentSSRs", ssrTrechos);
			ssrJornadas.add(ssrJornada);

			boolean feito = dj.get("CheckedIn").getAsBoolean();
			int status = bloqueado(p, "SSRBloqueiaCheckin") ? 5 : feito ? 4
					: bloqueado(p, "SSRBloqueiaMarcacaoAssentos") ? 1 : temAssento ? 3 : 2;
			JsonObject dadosJornada = new JsonObject();
			dadosJornada.addProperty("PassengerStatusForCheckin", status);
			dadosJornada.addProperty("CheckedIn", feito);
			dadosJornada.addProperty("HasFeeEspacoAzul", temTaxa);
			dadosJornada.add("Seats", assentos);
			dadosJornadas.add(dadosJornada);
		}
		passageiro.add("JourneySSRs", ssrJornadas);
		passageiro.add("JourneyDatas", dadosJornadas);
		return passageiro;
	}

	/** The document's expiry ("yyyy-MM-dd" in the data, "/Date(ms)/" as the app sends it). */
	static Long validade(JsonObject documento) {
		String texto = Servidor.texto(documento, "DocumentExpirationDate");
		if (texto == null || texto.isEmpty()) {
			return null;
		}
		Long ms = Dados.deDotNet(texto);
		return ms != null ? ms : Dados.instante(texto.length() > 10 ? texto.substring(0, 10) : texto);
	}

	/* ---------- finding bookings ---------- */

	private Object getCompleteBooking(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		if (sessao == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject reserva = reserva(pedido.texto("recordLocator"));
		if (reserva == null) {
			return erro("booking.error.notFound");
		}
		if (!reserva.get("RecordLocator").getAsString().equals(sessao.localizador)) {
			sessao.localizador = reserva.get("RecordLocator").getAsString();
			sessao.pendentes.clear();
			sessao.jornada = 0;
		}
		return reservaAcs(reserva, sessao);
	}

	private Object lista(Sessao sessao, List<JsonObject> achadas) {
		JsonArray itens = new JsonArray();
		for (JsonObject reserva : achadas) {
			itens.add(reservaAcs(reserva, sessao));
		}
		JsonObject resposta = ok();
		resposta.add("Itens", itens);
		return resposta;
	}

	/** Bookings with a passenger holding this document number (digits compared for CPF). */
	private Object findBookingByDocument(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		if (sessao == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject documento = pedido.corpo.getAsJsonObject("document");
		String numero = Servidor.texto(documento, "DocumentNumber");
		String tipo = Servidor.texto(documento, "DocumentType");
		List<JsonObject> achadas = new ArrayList<JsonObject>();
		for (JsonObject reserva : reservas()) {
			for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
				JsonObject d = p.getAsJsonObject().has("Document") && p.getAsJsonObject().get("Document").isJsonObject()
						? p.getAsJsonObject().getAsJsonObject("Document") : null;
				if (d != null && numero != null && numero.replaceAll("\\W", "").equalsIgnoreCase(Servidor.texto(d, "DocumentNumber").replaceAll("\\W", ""))
						&& (tipo == null || tipo.equalsIgnoreCase(Servidor.texto(d, "DocumentType")))) {
					achadas.add(reserva);
					break;
				}
			}
		}
		return lista(sessao, achadas);
	}

	/** Bookings linked to the customer, or with a passenger whose loyalty number it is. */
	private Object findBookingByCustomerNumber(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		if (sessao == null) {
			return erro(SEM_SESSAO);
		}
		String numero = Servidor.texto(pedido.corpo.getAsJsonObject("mileageProgram"), "Number");
		List<JsonObject> achadas = new ArrayList<JsonObject>();
		for (JsonObject reserva : reservas()) {
			boolean dele = numero != null && reserva.getAsJsonArray("CustomerNumbers").contains(new JsonPrimitive(numero.trim()));
			for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
				dele |= numero != null && numero.trim().equals(Servidor.texto(p.getAsJsonObject(), "MileageNumber"));
			}
			if (dele) {
				achadas.add(reserva);
			}
		}
		return lista(sessao, achadas);
	}

	/**
	 * Bookings with a passenger of that name and a journey from departureCode to arrivalCode; two
	 * bookings of the name on the same flight are refused (the app asks for the locator then).
	 */
	private Object findBookingByName(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		if (sessao == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject nome = pedido.corpo.getAsJsonObject("passengerName");
		String primeiro = String.valueOf(Servidor.texto(nome, "FirstName")).trim();
		String ultimo = String.valueOf(Servidor.texto(nome, "LastName")).trim();
		String origem = pedido.texto("departureCode");
		String destino = pedido.texto("arrivalCode");
		List<JsonObject> achadas = new ArrayList<JsonObject>();
		Set<String> voos = new LinkedHashSet<String>();
		for (JsonObject reserva : reservas()) {
			boolean passageiro = false;
			for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
				passageiro |= primeiro.equalsIgnoreCase(Servidor.texto(p.getAsJsonObject(), "FirstName"))
						&& ultimo.equalsIgnoreCase(Servidor.texto(p.getAsJsonObject(), "LastName"));
			}
			if (!passageiro) {
				continue;
			}
			boolean rota = false;
			for (JsonElement j : reserva.getAsJsonArray("Journeys")) {
				JsonArray trechos = j.getAsJsonObject().getAsJsonArray("Segments");
				JsonObject t0 = trechos.get(0).getAsJsonObject();
				if ((origem == null || origem.equalsIgnoreCase(Servidor.texto(t0, "DepartureStation")))
						&& (destino == null || destino.equalsIgnoreCase(Servidor.texto(trechos.get(trechos.size() - 1).getAsJsonObject(), "ArrivalStation")))) {
					rota = true;
					if (!voos.add(chaveVoo(t0, instante(t0, "STD")))) {
						return erro("FindBookingByNameDuplicatedFlight");
					}
				}
			}
			if (rota) {
				achadas.add(reserva);
			}
		}
		return lista(sessao, achadas);
	}

	/** Customer numbers of the accounts whose first and last names match. */
	private Object findPassengerByName(Servidor.Pedido pedido) {
		if (sessao(pedido) == null) {
			return erro(SEM_SESSAO);
		}
		JsonArray passageiros = new JsonArray();
		JsonObject interno = pedido.corpo.getAsJsonObject("findPassengerByNameRequest");
		for (JsonElement item : interno.getAsJsonArray("Passengers")) {
			JsonObject p = item.getAsJsonObject().deepCopy();
			p.addProperty("CustomerNumber", "");
			for (JsonElement conta : dados.lista("contas")) {
				JsonObject c = conta.getAsJsonObject();
				if (Servidor.texto(c, "FirstName").equalsIgnoreCase(Servidor.texto(p, "FirstName"))
						&& Servidor.texto(c, "LastName").equalsIgnoreCase(Servidor.texto(p, "LastName"))) {
					p.add("CustomerNumber", c.get("CustomerNumber"));
				}
			}
			passageiros.add(p);
		}
		JsonObject resposta = ok();
		resposta.add("Passengers", passageiros);
		return resposta;
	}

	/* ---------- edits of the session, applied on commit ---------- */

	private Object setJourneyToUse(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(sessao == null ? SEM_SESSAO : "booking.error.notFound");
		}
		int jornada = pedido.corpo.has("journeyToUse") ? pedido.corpo.get("journeyToUse").getAsInt() : 0;
		if (jornada < 0 || jornada >= reserva.getAsJsonArray("Journeys").size()) {
			return erro("Jornada " + jornada + " inexistente.");
		}
		sessao.jornada = jornada;
		return ok();
	}

	/** The passenger's pending edits, after checking the session, booking and index. */
	private JsonObject edicoes(Sessao sessao, JsonObject reserva, Integer passageiro) {
		if (passageiro == null || passageiro < 0 || passageiro >= reserva.getAsJsonArray("Passengers").size()) {
			return null;
		}
		if (!sessao.pendentes.containsKey(passageiro)) {
			sessao.pendentes.put(passageiro, new JsonObject());
		}
		return sessao.pendentes.get(passageiro);
	}

	private Integer indicePassageiro(Servidor.Pedido pedido) {
		JsonElement valor = pedido.corpo.get("passengerIndex");
		return valor == null || valor.isJsonNull() ? null : valor.getAsInt();
	}

	private Object pendente(Servidor.Pedido pedido, String chave, JsonElement valor) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject edicoes = edicoes(sessao, reserva, indicePassageiro(pedido));
		if (edicoes == null || valor == null || !valor.isJsonObject()) {
			return erro("Passageiro ou dados inválidos.");
		}
		if (chave.equals("Document") && Servidor.texto(valor.getAsJsonObject(), "DocumentNumber") == null) {
			return erro("Informe o número do documento.");
		}
		edicoes.add(chave, valor.deepCopy());
		return ok();
	}

	private Object saveContactAndDocument(Servidor.Pedido pedido) {
		Object resposta = pendente(pedido, "Document", pedido.corpo.get("document"));
		if (resposta instanceof JsonObject && ((JsonObject) resposta).getAsJsonObject("Resultado").get("Sucesso").getAsBoolean()) {
			return pendente(pedido, "Contact", pedido.corpo.get("contact"));
		}
		return resposta;
	}

	/** The number must belong to an account. */
	private Object saveMileageProgram(Servidor.Pedido pedido) {
		JsonObject programa = pedido.corpo.getAsJsonObject("mileageProgram");
		String numero = Servidor.texto(programa, "Number");
		if (dados.procurar("contas", "CustomerNumber", numero) != null) {
			return pendente(pedido, "MileageNumber", programa);
		}
		return erro("Número de fidelidade " + numero + " não encontrado.");
	}

	/** Stores the passenger's pending edits in the booking. */
	private Object commit(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		Integer indice = indicePassageiro(pedido);
		JsonObject edicoes = edicoes(sessao, reserva, indice);
		if (edicoes == null) {
			return erro("Passageiro inexistente.");
		}
		JsonObject passageiro = reserva.getAsJsonArray("Passengers").get(indice).getAsJsonObject();
		for (String chave : new String[] {"Document", "Contact", "Address"}) {
			if (edicoes.has(chave)) {
				passageiro.add(chave, edicoes.get(chave));
			}
		}
		if (edicoes.has("MileageNumber")) {
			passageiro.add("MileageNumber", edicoes.getAsJsonObject("MileageNumber").get("Number"));
		}
		if (edicoes.has("Seats")) {
			for (Map.Entry<String, JsonElement> item : edicoes.getAsJsonObject("Seats").entrySet()) {
				String[] js = item.getKey().split(":");
				JsonArray assentos = dadosJornada(passageiro, Integer.parseInt(js[0])).getAsJsonArray("Seats");
				assentos.set(Integer.parseInt(js[1]), item.getValue());
			}
		}
		sessao.pendentes.remove(indice);
		return ok();
	}

	/* ---------- seats ---------- */

	/** Seats taken on the flight of this segment, by others than (reserva, passageiro). */
	private Set<String> ocupados(JsonObject trechoAlvo, JsonObject reservaAlvo, int passageiroAlvo) {
		String voo = chaveVoo(trechoAlvo, instante(trechoAlvo, "STD"));
		Set<String> ocupados = new LinkedHashSet<String>();
		JsonObject fixos = voos().getAsJsonObject("Ocupados");
		if (fixos != null && fixos.has(Servidor.texto(trechoAlvo, "FlightNumber"))) {
			for (JsonElement assento : fixos.getAsJsonArray(Servidor.texto(trechoAlvo, "FlightNumber"))) {
				ocupados.add(assento.getAsString());
			}
		}
		for (JsonObject reserva : reservas()) {
			JsonArray jornadas = reserva.getAsJsonArray("Journeys");
			for (int j = 0; j < jornadas.size(); j++) {
				JsonArray trechos = jornadas.get(j).getAsJsonObject().getAsJsonArray("Segments");
				for (int s = 0; s < trechos.size(); s++) {
					JsonObject t = trechos.get(s).getAsJsonObject();
					if (!chaveVoo(t, instante(t, "STD")).equals(voo)) {
						continue;
					}
					JsonArray passageiros = reserva.getAsJsonArray("Passengers");
					for (int p = 0; p < passageiros.size(); p++) {
						if (reserva == reservaAlvo && p == passageiroAlvo) {
							continue;
						}
						JsonObject a = dadosJornada(passageiros.get(p).getAsJsonObject(), j).getAsJsonArray("Seats").get(s).getAsJsonObject();
						if (a.get("Row").getAsInt() != 0) {
							ocupados.add(a.get("Row").getAsInt() + Servidor.texto(a, "Column"));
						}
					}
				}
			}
		}
		return ocupados;
	}

	/** Seat group and price of a seat of the cabin: Espaço Azul 2, paid common 3, common 1. */
	private Object[] grupoEPreco(int fileira) {
		JsonObject cabine = voos().getAsJsonObject("Cabine");
		if (cabine.getAsJsonArray("EspacoAzul").contains(new JsonPrimitive(fileira))) {
			return new Object[] {2, cabine.get("EspacoAzulValor").getAsBigDecimal()};
		}
		if (cabine.getAsJsonArray("ComValor").contains(new JsonPrimitive(fileira))) {
			return new Object[] {3, cabine.get("ComValorValor").getAsBigDecimal()};
		}
		return new Object[] {1, BigDecimal.ZERO};
	}

	private Object getSingleCabin(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		int jornada = pedido.corpo.get("journeyIndex").getAsInt();
		int segmento = pedido.corpo.get("segmentIndex").getAsInt();
		int passageiro = pedido.corpo.get("passengerIndex").getAsInt();
		if (jornada >= reserva.getAsJsonArray("Journeys").size()
				|| segmento >= reserva.getAsJsonArray("Journeys").get(jornada).getAsJsonObject().getAsJsonArray("Segments").size()) {
			return erro("Trecho inexistente.");
		}
		JsonObject t = trecho(reserva, jornada, segmento);
		Set<String> ocupados = ocupados(t, reserva, passageiro);
		// seats the session holds for the other passengers of this booking
		for (Map.Entry<Integer, JsonObject> item : sessao.pendentes.entrySet()) {
			if (item.getKey() != passageiro && item.getValue().has("Seats") && item.getValue().getAsJsonObject("Seats").has(jornada + ":" + segmento)) {
				JsonObject a = item.getValue().getAsJsonObject("Seats").getAsJsonObject(jornada + ":" + segmento);
				ocupados.add(a.get("Row").getAsInt() + Servidor.texto(a, "Column"));
			}
		}
		JsonObject cabine = voos().getAsJsonObject("Cabine");
		int fileiras = cabine.get("Fileiras").getAsInt();
		String colunas = Servidor.texto(cabine, "Colunas");
		JsonArray deck = new JsonArray();
		for (int f = 1; f <= fileiras; f++) {
			Object[] gp = grupoEPreco(f);
			JsonArray linha = new JsonArray();
			for (int x = 0; x < colunas.length(); x++) {
				char c = colunas.charAt(x);
				JsonObject celula = new JsonObject();
				celula.addProperty("X", x);
				celula.addProperty("Y", f - 1);
				celula.addProperty("ColSpan", 1);
				celula.addProperty("RowSpan", 1);
				celula.addProperty("PrintAzulSpace", (Integer) gp[0] == 2);
				celula.addProperty("Suggestion", false);
				celula.addProperty("Type", c == ' ' ? 0 : 1);
				if (c != ' ') {
					boolean corredor = x > 0 && colunas.charAt(x - 1) == ' ' || x + 1 < colunas.length() && colunas.charAt(x + 1) == ' ';
					boolean janela = x == 0 || x == colunas.length() - 1;
					boolean livre = !ocupados.contains(f + String.valueOf(c));
					JsonObject assento = new JsonObject();
					assento.addProperty("Row", f);
					assento.addProperty("Column", String.valueOf(c));
					assento.addProperty("SeatColumn", janela ? "WINDOW" : corredor ? "AISLE" : "MIDDLE");
					assento.addProperty("SeatDesignator", f + String.valueOf(c));
					assento.addProperty("Assignable", livre);
					assento.addProperty("Availability", livre);
					assento.addProperty("SeatAvailabiliry", livre ? "Open" : "Reserved");
					assento.addProperty("IsAzulSpace", (Integer) gp[0] == 2);
					assento.addProperty("SeatGroup", (Integer) gp[0]);
					assento.addProperty("Value", (BigDecimal) gp[1]);
					assento.addProperty("BoardingZone", f <= fileiras / 2 ? "1" : "2");
					assento.addProperty("CompartmentDesignator", "Y");
					assento.addProperty("ExitRow", cabine.has("Saidas") && cabine.getAsJsonArray("Saidas").contains(new JsonPrimitive(f)));
					assento.addProperty("SeatType", "NormalSeat");
					assento.addProperty("Category", "0");
					assento.addProperty("Text", "");
					assento.addProperty("X", x);
					assento.addProperty("Y", f - 1);
					celula.add("Seat", assento);
				}
				linha.add(celula);
			}
			deck.add(linha);
		}
		JsonArray decks = new JsonArray();
		decks.add(deck);
		JsonObject resposta = ok();
		resposta.add("Itens", decks);
		return resposta;
	}

	/**
	 * Holds the seat for the passenger on the session's journey; the booking's balance due rises
	 * by the seat's price (a seat already paid on that segment is not charged again).
	 */
	private Object saveSeatBalance(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		Integer indice = indicePassageiro(pedido);
		JsonObject edicoes = edicoes(sessao, reserva, indice);
		int segmento = pedido.corpo.get("segmentIndex").getAsInt();
		JsonObject assento = pedido.corpo.getAsJsonObject("seat");
		if (edicoes == null || assento == null) {
			return erro("Passageiro ou assento inválido.");
		}
		JsonObject passageiro = reserva.getAsJsonArray("Passengers").get(indice).getAsJsonObject();
		if (bloqueado(passageiro, "SSRBloqueiaMarcacaoAssentos")) {
			return erro("Marcação de assento não permitida para este passageiro.");
		}
		JsonObject dj = dadosJornada(passageiro, sessao.jornada);
		if (dj.get("CheckedIn").getAsBoolean()) {
			return erro("Check-in já realizado; o assento não pode ser trocado.");
		}
		int fileira = assento.get("Row").getAsInt();
		String coluna = Servidor.texto(assento, "Column");
		JsonObject cabine = voos().getAsJsonObject("Cabine");
		if (fileira < 1 || fileira > cabine.get("Fileiras").getAsInt() || coluna == null || coluna.length() != 1
				|| Servidor.texto(cabine, "Colunas").replace(" ", "").indexOf(coluna) < 0) {
			return erro("Assento inexistente.");
		}
		if (ocupados(trecho(reserva, sessao.jornada, segmento), reserva, indice).contains(fileira + coluna)) {
			return erro("Assento " + fileira + coluna + " ocupado.");
		}
		JsonObject atual = dj.getAsJsonArray("Seats").get(segmento).getAsJsonObject();
		BigDecimal preco = (BigDecimal) grupoEPreco(fileira)[1];
		JsonObject novo = new JsonObject();
		novo.addProperty("Row", fileira);
		novo.addProperty("Column", coluna);
		if (preco.signum() > 0) {
			boolean pago = bool(atual, "Paid") && atual.get("Fee").getAsBigDecimal().compareTo(preco) >= 0;
			novo.addProperty("Fee", pago ? atual.get("Fee").getAsBigDecimal() : preco);
			novo.addProperty("Paid", pago);
		}
		if (!edicoes.has("Seats")) {
			edicoes.add("Seats", new JsonObject());
		}
		edicoes.getAsJsonObject("Seats").add(sessao.jornada + ":" + segmento, novo);

		// The stored seat being replaced no longer counts towards the balance.
		BigDecimal saldo = saldoDevedor(reserva);
		if (atual.has("Fee") && !bool(atual, "Paid")) {
			saldo = saldo.subtract(atual.get("Fee").getAsBigDecimal());
		}
		saldo = saldo.add(taxasPendentes(sessao, reserva));
		JsonObject soma = new JsonObject();
		soma.addProperty("BalanceDue", saldo.max(BigDecimal.ZERO));
		soma.addProperty("TotalCost", saldo.max(BigDecimal.ZERO));
		JsonObject sucesso = new JsonObject();
		sucesso.add("PNRAmount", soma);
		JsonObject dadosAtualizados = new JsonObject();
		dadosAtualizados.add("Success", sucesso);
		JsonObject resposta = ok();
		resposta.add("BookingUpdateResponseData", dadosAtualizados);
		return resposta;
	}

	/** Per passenger asked, per segment of every journey, the seat group of the seat held. */
	private Object getSeatGroup(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		JsonArray itens = new JsonArray();
		for (JsonElement numero : pedido.corpo.getAsJsonArray("passengerNumbers")) {
			int p = numero.getAsInt();
			if (p < 0 || p >= reserva.getAsJsonArray("Passengers").size()) {
				return erro("Passageiro " + p + " inexistente.");
			}
			JsonObject passageiro = reserva.getAsJsonArray("Passengers").get(p).getAsJsonObject();
			JsonArray lista = new JsonArray();
			for (int j = 0; j < reserva.getAsJsonArray("Journeys").size(); j++) {
				JsonArray assentos = dadosJornada(passageiro, j).getAsJsonArray("Seats");
				for (int s = 0; s < assentos.size(); s++) {
					JsonObject a = assentos.get(s).getAsJsonObject();
					int fileira = a.get("Row").getAsInt();
					JsonObject info = new JsonObject();
					info.addProperty("PassengerNumber", p);
					info.addProperty("SegmentIndex", s);
					info.addProperty("SeatGroup", fileira == 0 ? 1 : (Integer) grupoEPreco(fileira)[0] == 2 ? 2 : 1);
					info.addProperty("UnitDesignator", fileira == 0 ? "" : fileira + Servidor.texto(a, "Column"));
					lista.add(info);
				}
			}
			itens.add(lista);
		}
		JsonObject resposta = ok();
		resposta.add("Itens", itens);
		return resposta;
	}

	/* ---------- check-in ---------- */

	private String categoriaDo(JsonObject passageiro) {
		String numero = Servidor.texto(passageiro, "MileageNumber");
		JsonObject conta = dados.procurar("contas", "CustomerNumber", numero);
		if (conta == null) {
			return "";
		}
		int pontos = conta.get("QualifyingPoints").getAsInt();
		String categoria = "";
		int melhor = -1;
		for (JsonElement c : dados.lista("categorias")) {
			int minimo = Integer.parseInt(Servidor.texto(c.getAsJsonObject(), "MinPoints"));
			if (pontos >= minimo && minimo > melhor) {
				melhor = minimo;
				categoria = Servidor.texto(c.getAsJsonObject(), "Code");
			}
		}
		return categoria;
	}

	/** Passengers checked in so far on the flight of this segment. */
	private int embarcados(JsonObject trechoAlvo) {
		String voo = chaveVoo(trechoAlvo, instante(trechoAlvo, "STD"));
		int total = 0;
		for (JsonObject reserva : reservas()) {
			JsonArray jornadas = reserva.getAsJsonArray("Journeys");
			for (int j = 0; j < jornadas.size(); j++) {
				for (JsonElement t : jornadas.get(j).getAsJsonObject().getAsJsonArray("Segments")) {
					if (chaveVoo(t.getAsJsonObject(), instante(t.getAsJsonObject(), "STD")).equals(voo)) {
						for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
							total += dadosJornada(p.getAsJsonObject(), j).get("CheckedIn").getAsBoolean() ? 1 : 0;
						}
					}
				}
			}
		}
		return total;
	}

	/**
	 * Checks the passenger in on the session's journey: the window must be open, no blocking SSR,
	 * a stored document, a seat on every segment (unless seat marking is blocked for him or the
	 * segment is waiting-listed) and no unpaid seat fee. Answers one boarding pass per segment.
	 */
	private Object checkin(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		Integer indice = indicePassageiro(pedido);
		if (indice == null || indice < 0 || indice >= reserva.getAsJsonArray("Passengers").size()) {
			return erro("Passageiro inexistente.");
		}
		JsonObject passageiro = reserva.getAsJsonArray("Passengers").get(indice).getAsJsonObject();
		int j = sessao.jornada;
		JsonObject dj = dadosJornada(passageiro, j);
		if (dj.get("CheckedIn").getAsBoolean()) {
			return erro("Check-in já realizado para este passageiro.");
		}
		if (!janelaCheckinAberta(reserva, j)) {
			return erro("Check-in fora do horário permitido.");
		}
		if (bloqueado(passageiro, "SSRBloqueiaCheckin")) {
			return erro("Check-in não permitido para este passageiro.");
		}
		if (!passageiro.has("Document") || !passageiro.get("Document").isJsonObject()) {
			return erro("Documento do passageiro não informado.");
		}
		JsonArray trechos = reserva.getAsJsonArray("Journeys").get(j).getAsJsonObject().getAsJsonArray("Segments");
		for (int s = 0; s < trechos.size(); s++) {
			JsonObject a = dj.getAsJsonArray("Seats").get(s).getAsJsonObject();
			boolean semMarcacao = bloqueado(passageiro, "SSRBloqueiaMarcacaoAssentos")
					|| "HL".equalsIgnoreCase(Servidor.texto(trechos.get(s).getAsJsonObject(), "ActionStatusCode"));
			if (a.get("Row").getAsInt() == 0 && !semMarcacao) {
				return erro("Assento não marcado no voo " + Servidor.texto(trechos.get(s).getAsJsonObject(), "FlightNumber") + ".");
			}
			if (a.has("Fee") && !bool(a, "Paid")) {
				return erro("Assento com pagamento pendente.");
			}
		}

		JsonArray passes = new JsonArray();
		JsonArray itens = new JsonArray();
		String categoria = categoriaDo(passageiro);
		for (int s = 0; s < trechos.size(); s++) {
			JsonObject t = trechos.get(s).getAsJsonObject();
			JsonObject a = dj.getAsJsonArray("Seats").get(s).getAsJsonObject();
			long std = instante(t, "STD");
			int sequencia = embarcados(t) + 1;
			String assento = a.get("Row").getAsInt() == 0 ? "" : a.get("Row").getAsInt() + Servidor.texto(a, "Column");
			String codigo = String.format("M1%-20sE%-7s%s%sAD %04d %03dY%-4s%04d 100",
					(Servidor.texto(passageiro, "LastName") + "/" + Servidor.texto(passageiro, "FirstName")).toUpperCase(),
					reserva.get("RecordLocator").getAsString(), Servidor.texto(t, "DepartureStation"), Servidor.texto(t, "ArrivalStation"),
					Integer.parseInt(Servidor.texto(t, "FlightNumber")), Calendar.getInstance().get(Calendar.DAY_OF_YEAR), assento, sequencia);
			JsonObject passe = new JsonObject();
			passe.addProperty("InfraeroCode2D", codigo);
			passe.addProperty("Sequential", sequencia);
			passe.addProperty("BoardDate", iso(std));
			passe.addProperty("BoardingZone", a.get("Row").getAsInt() == 0 ? "2" : a.get("Row").getAsInt() <= voos().getAsJsonObject("Cabine").get("Fileiras").getAsInt() / 2 ? "1" : "2");
			passe.addProperty("EliteTier", categoria);
			passe.addProperty("Seat", assento);
			passe.addProperty("Infant", false);
			passe.addProperty("InfantName", "");
			passe.addProperty("InfantInfraeroCode2D", "");
			passes.add(passe);
			JsonObject item = passe.deepCopy();
			item.addProperty("Gate", Embarque.portao(voos(), t));
			itens.add(item);
		}
		dj.addProperty("CheckedIn", true);
		dj.add("BoardingPasses", passes);
		completar(reserva);
		JsonObject resposta = ok();
		resposta.add("Itens", itens);
		return resposta;
	}

	/** The stored passes of the passenger on the journey asked. */
	private Object reprintBoardingPass(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		if (sessao == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject reserva = reserva(pedido.texto("recordLocator"));
		if (reserva == null) {
			return erro("booking.error.notFound");
		}
		int j = pedido.corpo.get("journeyIndex").getAsInt();
		Integer indice = indicePassageiro(pedido);
		if (indice == null || indice < 0 || indice >= reserva.getAsJsonArray("Passengers").size()
				|| j < 0 || j >= reserva.getAsJsonArray("Journeys").size()) {
			return erro("Passageiro ou jornada inexistente.");
		}
		JsonObject passageiro = reserva.getAsJsonArray("Passengers").get(indice).getAsJsonObject();
		JsonObject dj = dadosJornada(passageiro, j);
		if (!dj.get("CheckedIn").getAsBoolean()) {
			return erro("Check-in não realizado para este passageiro.");
		}
		JsonArray itens = new JsonArray();
		JsonArray trechos = reserva.getAsJsonArray("Journeys").get(j).getAsJsonObject().getAsJsonArray("Segments");
		for (int s = 0; s < trechos.size(); s++) {
			JsonObject t = trechos.get(s).getAsJsonObject();
			JsonObject passe = dj.getAsJsonArray("BoardingPasses").get(s).getAsJsonObject().deepCopy();
			passe.addProperty("NomeCliente", Servidor.texto(passageiro, "FirstName") + " " + Servidor.texto(passageiro, "LastName"));
			passe.addProperty("Sequential", Servidor.texto(passe, "Sequential"));
			if (Servidor.texto(passe, "BoardDate") == null || Servidor.texto(passe, "BoardDate").isEmpty()) {
				passe.addProperty("BoardDate", iso(instante(t, "STD")));
			}
			JsonObject segmento = new JsonObject();
			segmento.add("DepartureAirportCode", t.get("DepartureStation"));
			segmento.addProperty("DepartureAirportName", nomeEstacao(Servidor.texto(t, "DepartureStation")));
			segmento.add("ArrivalAirportCode", t.get("ArrivalStation"));
			segmento.addProperty("ArrivalAirportName", nomeEstacao(Servidor.texto(t, "ArrivalStation")));
			segmento.addProperty("FlightNumber", Servidor.texto(t, "FlightNumber"));
			passe.add("Segment", segmento);
			itens.add(passe);
		}
		JsonObject resposta = ok();
		resposta.add("ReprintBoardingPassBeans", itens);
		return resposta;
	}

	/**
	 * Undoes the passenger's check-in on the session's journey and drops his passes. Refused when
	 * the flight leaves in less than the check-in minimum (IntervaloCheckinMinutosMin).
	 */
	private Object cancelCheckin(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		Integer indice = indicePassageiro(pedido);
		if (indice == null || indice < 0 || indice >= reserva.getAsJsonArray("Passengers").size()) {
			return erro("Passageiro inexistente.");
		}
		JsonObject dj = dadosJornada(reserva.getAsJsonArray("Passengers").get(indice).getAsJsonObject(), sessao.jornada);
		if (dj.get("CheckedIn").getAsBoolean() && minutosAte(reserva, sessao.jornada) < Long.parseLong(configuracao("IntervaloCheckinMinutosMin"))) {
			return erro("error.cancelcheckin.disabled");
		}
		dj.addProperty("CheckedIn", false);
		dj.add("BoardingPasses", new JsonArray());
		completar(reserva);
		return ok();
	}

	private Object saveCommentInBooking(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		String texto = pedido.texto("commentText");
		if (texto == null || texto.trim().isEmpty()) {
			return erro("Comentário vazio.");
		}
		if (!reserva.has("Comments")) {
			reserva.add("Comments", new JsonArray());
		}
		reserva.getAsJsonArray("Comments").add(texto);
		return ok();
	}

	private Object putQueue(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject fila = new JsonObject();
		fila.add("PassengerIndex", pedido.corpo.get("passengerIndex"));
		fila.add("QueueCode", pedido.corpo.get("queueCode"));
		if (!reserva.has("Queues")) {
			reserva.add("Queues", new JsonArray());
		}
		reserva.getAsJsonArray("Queues").add(fila);
		return ok();
	}

	/* ---------- anticipation ---------- */

	/**
	 * Journeys of the schedule (routes flown every Every minutes from First) between the two
	 * stations, departing in the window asked and not before now, with seats for passengerCount.
	 */
	private Object getAvailability(Servidor.Pedido pedido) {
		if (sessao(pedido) == null) {
			return erro(SEM_SESSAO);
		}
		String origem = pedido.texto("departureStation");
		String destino = pedido.texto("arrivalStation");
		Long inicio = Dados.deDotNet(pedido.texto("beginDepartureDate"));
		Long fim = Dados.deDotNet(pedido.texto("endDepartureDate"));
		int passageiros = pedido.corpo.has("passengerCount") ? pedido.corpo.get("passengerCount").getAsInt() : 1;
		if (origem == null || destino == null || inicio == null || fim == null) {
			return erro("Informe origem, destino e período.");
		}
		JsonArray itens = new JsonArray();
		JsonObject cabine = voos().getAsJsonObject("Cabine");
		int lugares = cabine.get("Fileiras").getAsInt() * Servidor.texto(cabine, "Colunas").replace(" ", "").length();
		for (JsonElement item : voos().getAsJsonArray("Horarios")) {
			JsonObject rota = item.getAsJsonObject();
			if (!origem.equalsIgnoreCase(Servidor.texto(rota, "DepartureStation")) || !destino.equalsIgnoreCase(Servidor.texto(rota, "ArrivalStation"))) {
				continue;
			}
			for (JsonObject t : partidas(rota, Math.max(inicio, System.currentTimeMillis()), fim)) {
				if (lugares - ocupados(t, null, -1).size() < passageiros) {
					continue;
				}
				JsonObject jornada = new JsonObject();
				JsonArray trechos = new JsonArray();
				trechos.add(t);
				jornada.add("Segments", trechos);
				jornada.addProperty("FareSellKey", "0~Y~~Y" + Servidor.texto(t, "FlightNumber") + "~AD~~1~X");
				itens.add(jornadaAcs(jornada));
			}
		}
		JsonObject resposta = ok();
		resposta.add("Itens", itens);
		return resposta;
	}

	/** The departures of a scheduled route between two instants, as booking segments. */
	static List<JsonObject> partidas(JsonObject rota, long inicio, long fim) {
		List<JsonObject> lista = new ArrayList<JsonObject>();
		int cada = rota.get("Every").getAsInt();
		String[] hm = Servidor.texto(rota, "First").split(":");
		int primeiro = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		Calendar dia = Calendar.getInstance();
		dia.setTimeInMillis(inicio);
		dia.set(Calendar.HOUR_OF_DAY, 0);
		dia.set(Calendar.MINUTE, 0);
		dia.set(Calendar.SECOND, 0);
		dia.set(Calendar.MILLISECOND, 0);
		for (; dia.getTimeInMillis() <= fim; dia.add(Calendar.DAY_OF_MONTH, 1)) {
			for (int m = primeiro, n = 0; m < 24 * 60; m += cada, n++) {
				long std = dia.getTimeInMillis() + m * 60000L;
				if (std >= inicio && std <= fim) {
					JsonObject t = new JsonObject();
					t.addProperty("FlightNumber", String.valueOf(rota.get("Prefixo").getAsInt() + n));
					t.add("DepartureStation", rota.get("DepartureStation"));
					t.add("ArrivalStation", rota.get("ArrivalStation"));
					t.addProperty("STD", Dados.formatar(std, "yyyy-MM-dd'T'HH:mm"));
					t.addProperty("STA", Dados.formatar(std + rota.get("Duration").getAsInt() * 60000L, "yyyy-MM-dd'T'HH:mm"));
					t.addProperty("International", bool(rota, "International"));
					lista.add(t);
				}
			}
		}
		return lista;
	}

	/**
	 * Moves the passengers asked to a new booking (new locator, passengers renumbered from 0); the
	 * session goes on with the new booking. Checked-in passengers cannot be divided.
	 */
	private Object divide(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		JsonArray passageiros = reserva.getAsJsonArray("Passengers");
		Set<Integer> numeros = new LinkedHashSet<Integer>();
		for (JsonElement n : pedido.corpo.getAsJsonArray("passengerNumbers")) {
			numeros.add(n.getAsInt());
		}
		if (numeros.isEmpty() || numeros.size() >= passageiros.size()) {
			return erro("Divisão deve deixar passageiros nas duas reservas.");
		}
		for (int n : numeros) {
			if (n < 0 || n >= passageiros.size()) {
				return erro("Passageiro " + n + " inexistente.");
			}
		}
		JsonObject nova = reserva.deepCopy();
		nova.addProperty("RecordLocator", novoLocalizador());
		nova.add("Comments", new JsonArray());
		JsonArray ficam = new JsonArray();
		JsonArray vao = new JsonArray();
		for (int p = 0; p < passageiros.size(); p++) {
			(numeros.contains(p) ? vao : ficam).add(passageiros.get(p));
		}
		reserva.add("Passengers", ficam);
		nova.add("Passengers", vao);
		if (!reserva.has("Comments")) {
			reserva.add("Comments", new JsonArray());
		}
		reserva.getAsJsonArray("Comments").add("Dividida: passageiros para " + nova.get("RecordLocator").getAsString());
		dados.lista("reservas").add(nova);
		completar(reserva);
		completar(nova);
		sessao.localizador = nova.get("RecordLocator").getAsString();
		sessao.pendentes.clear();
		JsonObject resposta = ok();
		resposta.add("RecordLocator", nova.get("RecordLocator"));
		return resposta;
	}

	private String novoLocalizador() {
		String letras = "ABCDEFGHJKLMNPQRSTUVWXYZ";
		String digitos = "23456789";
		while (true) {
			StringBuilder s = new StringBuilder();
			java.util.Random r = new java.util.Random();
			s.append(letras.charAt(r.nextInt(letras.length())));
			for (int i = 0; i < 4; i++) {
				String fonte = i % 2 == 0 ? letras : digitos;
				s.append(fonte.charAt(r.nextInt(fonte.length())));
			}
			s.append(letras.charAt(r.nextInt(letras.length())));
			if (reserva(s.toString()) == null) {
				return s.toString();
			}
		}
	}

	/**
	 * Replaces the session booking's journey that runs between the same stations as journeyTo
	 * with journeyTo's flights; seats and check-in on it start over. The new flight must be on the
	 * schedule and not yet departed, and nobody may be checked in on the old one.
	 */
	private Object move(Servidor.Pedido pedido) {
		Sessao sessao = sessao(pedido);
		JsonObject reserva = reservaDaSessao(sessao);
		if (reserva == null) {
			return erro(SEM_SESSAO);
		}
		JsonObject para = pedido.corpo.getAsJsonObject("journeyTo");
		if (para == null || !para.has("Segments") || para.getAsJsonArray("Segments").size() == 0) {
			return erro("Jornada de destino não informada.");
		}
		JsonArray novos = new JsonArray();
		for (JsonElement item : para.getAsJsonArray("Segments")) {
			JsonObject s = item.getAsJsonObject();
			Long std = Dados.deDotNet(Servidor.texto(s, "STD"));
			if (std == null || std < System.currentTimeMillis()) {
				return erro("Voo de destino inválido ou já partiu.");
			}
			JsonObject voo = vooProgramado(Servidor.texto(s, "FlightNumber"), Servidor.texto(s, "DepartureAirportCode"), std);
			if (voo == null) {
				return erro("Voo " + Servidor.texto(s, "FlightNumber") + " não encontrado.");
			}
			novos.add(voo);
		}
		String origem = Servidor.texto(novos.get(0).getAsJsonObject(), "DepartureStation");
		String destino = Servidor.texto(novos.get(novos.size() - 1).getAsJsonObject(), "ArrivalStation");
		JsonArray jornadas = reserva.getAsJsonArray("Journeys");
		for (int j = 0; j < jornadas.size(); j++) {
			JsonArray trechos = jornadas.get(j).getAsJsonObject().getAsJsonArray("Segments");
			if (origem.equals(Servidor.texto(trechos.get(0).getAsJsonObject(), "DepartureStation"))
					&& destino.equals(Servidor.texto(trechos.get(trechos.size() - 1).getAsJsonObject(), "ArrivalStation"))) {
				for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
					if (dadosJornada(p.getAsJsonObject(), j).get("CheckedIn").getAsBoolean()) {
						return erro("Cancele o check-in antes de alterar o voo.");
					}
				}
				JsonObject jornada = jornadas.get(j).getAsJsonObject();
				jornada.add("Segments", novos);
				jornada.addProperty("CheckedIn", false);
				for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
					JsonObject dj = dadosJornada(p.getAsJsonObject(), j);
					dj.add("Seats", new JsonArray());
					dj.add("BoardingPasses", new JsonArray());
				}
				if (!reserva.has("Comments")) {
					reserva.add("Comments", new JsonArray());
				}
				reserva.getAsJsonArray("Comments").add(String.valueOf(pedido.texto("changeReason")));
				completar(reserva);
				return ok();
			}
		}
		return erro("A reserva não tem jornada de " + origem + " para " + destino + ".");
	}

	/** The scheduled flight with this number leaving the station at that instant, as a segment. */
	private JsonObject vooProgramado(String numero, String origem, long std) {
		for (JsonElement item : voos().getAsJsonArray("Horarios")) {
			JsonObject rota = item.getAsJsonObject();
			if (Servidor.texto(rota, "DepartureStation").equals(origem)) {
				for (JsonObject t : partidas(rota, std, std)) {
					if (Servidor.texto(t, "FlightNumber").equals(numero)) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/* ---------- reference data ---------- */

	private Object getCountries(Servidor.Pedido pedido) {
		JsonObject resposta = Servidor.ok();
		resposta.add("Countries", dados.objeto("paises").get("Countries"));
		return resposta;
	}

	static String hoje() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}
}
