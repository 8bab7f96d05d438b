/*
 * Stand-in server for the app's web services, not the real service: the ticket purchase (booking
 * sessions, schedule and availability, pricing, fare rules, sell, seats, payment, commit, points).
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Tables: compra {Transportadora, Estacoes, Voos, Classes, Antecedencia, Pontos, Regras, Aeronaves,
 * FormasPagamento, Parcelas, Promocoes, Estados, …}, reservas (a committed booking is added there,
 * in the shape of the seeded records plus Passengers, Contact, Payments and totals), contas
 * (PayPoints deducts RegularPoints), configuracoes.
 *
 * A booking session is opened by SessionManager.svc/Logon; its token comes back as the SecureToken
 * of every BookingManager call (inside "sessionContext"), as ?sessionId= of the seat calls and as
 * the signature of GetBookingFromState.
 *
 * Sell keys: a flight is "CY~4050~VCP~SDU~20310510", a journey joins its flights with "^", and a
 * fare key is "PRODUCTCLASS~MODE~journey key", MODE being R (money), P (points only) or M (money and
 * points).
 */
public class Compra {

	private final Dados dados;
	/** Booking sessions: token → state (Jornadas, Passageiros, Ssrs, Assentos, Pagamentos, …). */
	private final Map<String, JsonObject> sessoes = new HashMap<String, JsonObject>();
	private static final String DATA = "yyyy-MM-dd'T'HH:mm:ss";
	/** The agent logon (Notificacoes), which checks the agent and opens the session. */
	private final Servidor.Operacao logonAgente;

	public Compra(Servidor servidor) {
		dados = servidor.getDados();
		String ta = "TudoAzulMobile/";
		logonAgente = servidor.operacao(ta + "SessionManager.svc/Logon");
		servidor.registrar(ta + "SessionManager.svc/Logon", this::logon);
		servidor.registrar(ta + "SessionManager.svc/Logout", this::logout);
		servidor.registrar(ta + "BookingManager.svc/Clear", this::clear);
		servidor.registrar(ta + "BookingManager.svc/GetAvailabilityByTrip", this::getAvailabilityByTrip);
		servidor.registrar(ta + "BookingManager.svc/GetFlightDelayInformation", this::getFlightDelayInformation);
		servidor.registrar(ta + "BookingManager.svc/PriceItineraryByKeys", this::priceItineraryByKeys);
		servidor.registrar(ta + "BookingManager.svc/GetFareRuleInfo", this::getFareRuleInfo);
		servidor.registrar(ta + "BookingManager.svc/SellByKey", this::sellByKey);
		servidor.registrar(ta + "BookingManager.svc/SellSSR", this::sellSSR);
		servidor.registrar(ta + "BookingManager.svc/ApplyPromotion", this::applyPromotion);
		servidor.registrar(ta + "BookingManager.svc/GetPaymentInstallmentInfo", this::getPaymentInstallmentInfo);
		servidor.registrar(ta + "BookingManager.svc/AddPaymentToBooking", this::addPaymentToBooking);
		servidor.registrar(ta + "BookingManager.svc/Commit", this::commit);
		servidor.registrar(ta + "BookingManager.svc/GetBookingPayments", this::getBookingPayments);
		servidor.registrar(ta + "ConfigurationManager.svc/GetFormsOfPayment", this::getFormsOfPayment);
		servidor.registrar("mobile/LoyaltyManager.svc/GetAvailabilityByTrip", this::getAvailabilityByTripPontos);
		servidor.registrar("mobile/LoyaltyManager.svc/PayPoints", this::payPoints);
		servidor.registrar("mobile/BookingManager.svc/GetBooking", this::getBooking);
		String acs = "ACSJson/Servicos/";
		servidor.registrar(acs + "BookingService.svc/GetBookingFromState", this::getBookingFromState);
		servidor.registrar(acs + "BookingService.svc/setJourneyToUse", this::setJourneyToUse);
		servidor.registrar(acs + "CheckinOperationService.svc/getSingleCabin", this::getSingleCabin);
		servidor.registrar(acs + "CheckinOperationService.svc/SaveSeatBalance", this::saveSeatBalance);
		new CacadorTarifas(servidor);
	}

	/* ---------- sessions ---------- */

	/** A booking session starts under the token of the agent's session. */
	private Object logon(Servidor.Pedido pedido) throws Exception {
		JsonObject resposta = (JsonObject) logonAgente.responder(pedido);
		if (resposta.has("SessionID")) {
			sessoes.put(resposta.get("SessionID").getAsString(), novaSessao());
		}
		return resposta;
	}

	private static JsonObject novaSessao() {
		JsonObject sessao = new JsonObject();
		sessao.add("Jornadas", new JsonArray());
		sessao.add("Passageiros", new JsonArray());
		sessao.add("Ssrs", new JsonArray());
		sessao.add("Assentos", new JsonObject());
		sessao.addProperty("JornadaEmUso", 0);
		return sessao;
	}

	private Object logout(Servidor.Pedido pedido) {
		return sessoes.remove(String.valueOf(pedido.parametros.get("sessionId"))) != null ? Servidor.ok() : Servidor.falha("Sessão não encontrada.");
	}

	/** The token of a BookingManager body ("sessionContext" holds {"SecureToken": …} as text) or of ?sessionId=. */
	private static String token(Servidor.Pedido pedido) {
		String contexto = pedido.texto("sessionContext");
		if (contexto != null && contexto.trim().startsWith("{")) {
			return Servidor.texto(JsonParser.parseString(contexto).getAsJsonObject(), "SecureToken");
		}
		return pedido.parametros.get("sessionId");
	}

	/** The open session, or an exception the router turns into a failed reply. */
	private JsonObject sessao(String token) {
		JsonObject sessao = token == null ? null : sessoes.get(token);
		if (sessao == null) {
			throw new IllegalStateException("Sessão inválida ou expirada.");
		}
		return sessao;
	}

	private Object clear(Servidor.Pedido pedido) {
		String token = token(pedido);
		sessao(token);
		sessoes.put(token, novaSessao());
		return Servidor.ok();
	}

	/** A reply whose only member carries its payload as JSON text, as the app reads "W" replies. */
	private static JsonObject embrulhar(String nome, JsonElement conteudo) {
		JsonObject resposta = new JsonObject();
		resposta.addProperty(nome, conteudo.toString());
		return resposta;
	}

	/** A body member that the app sends as JSON text (double encoded). */
	private static JsonElement interno(Servidor.Pedido pedido, String chave) {
		String texto = pedido.texto(chave);
		return texto == null ? new JsonObject() : JsonParser.parseString(texto);
	}

	/* ---------- data ---------- */

	private JsonObject compra() {
		return dados.objeto("compra");
	}

	private String transportadora() {
		return Servidor.texto(compra(), "Transportadora");
	}

	private JsonObject estacao(String iata) {
		JsonObject estacoes = compra().getAsJsonObject("Estacoes");
		JsonObject estacao = estacoes.getAsJsonObject("_padrao").deepCopy();
		if (estacoes.has(iata)) {
			for (Map.Entry<String, JsonElement> campo : estacoes.getAsJsonObject(iata).entrySet()) {
				estacao.add(campo.getKey(), campo.getValue());
			}
		}
		return estacao;
	}

	private boolean existeEstacao(String iata) {
		for (JsonElement aeroporto : dados.lista("aeroportos")) {
			if (Servidor.texto(aeroporto.getAsJsonObject(), "IATA").equalsIgnoreCase(String.valueOf(iata))) {
				return true;
			}
		}
		return false;
	}

	private JsonObject voo(String numero) {
		for (JsonElement voo : compra().getAsJsonArray("Voos")) {
			if (Servidor.texto(voo.getAsJsonObject(), "Numero").equals(numero)) {
				return voo.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("Voo " + numero + " não encontrado.");
	}

	private JsonObject classe(String productClass) {
		for (JsonElement classe : compra().getAsJsonArray("Classes")) {
			if (Servidor.texto(classe.getAsJsonObject(), "ProductClass").equals(productClass)) {
				return classe.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("Classe " + productClass + " não encontrada.");
	}

	private static BigDecimal dinheiro(double valor) {
		return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP);
	}

	private static BigDecimal dinheiro(BigDecimal valor) {
		return valor.setScale(2, RoundingMode.HALF_UP);
	}

	/* ---------- schedule ---------- */

	/** One flight on one day: the flight record, its day (midnight) and local STD/STA. */
	private static class Trecho {
		JsonObject voo;
		String numero, origem, destino, dia;
		long std, sta;

		String chave(String transportadora) {
			return transportadora + "~" + numero + "~" + origem + "~" + destino + "~" + dia;
		}
	}

	private Trecho trecho(JsonObject voo, Calendar dia) {
		Trecho t = new Trecho();
		t.voo = voo;
		t.numero = Servidor.texto(voo, "Numero");
		t.origem = Servidor.texto(voo, "Origem");
		t.destino = Servidor.texto(voo, "Destino");
		t.dia = new SimpleDateFormat("yyyyMMdd").format(dia.getTime());
		t.std = hora(dia, Servidor.texto(voo, "Partida"));
		t.sta = hora(dia, Servidor.texto(voo, "Chegada"));
		if (t.sta < t.std) {
			t.sta += 24L * 3600 * 1000;
		}
		return t;
	}

	private static long hora(Calendar dia, String hhmm) {
		Calendar c = (Calendar) dia.clone();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
		return c.getTimeInMillis();
	}

	private static Calendar meiaNoite(long instante) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(instante);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** A flight key back to its flight and day. */
	private Trecho trecho(String chave) {
		String[] p = chave.split("~");
		try {
			Calendar dia = meiaNoite(new SimpleDateFormat("yyyyMMdd").parse(p[4]).getTime());
			return trecho(voo(p[1]), dia);
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("Chave inválida: " + chave);
		}
	}

	private List<Trecho> jornada(String chaveJornada) {
		List<Trecho> trechos = new ArrayList<Trecho>();
		for (String chave : chaveJornada.split("\\^")) {
			trechos.add(trecho(chave));
		}
		return trechos;
	}

	private String chaveJornada(List<Trecho> trechos) {
		StringBuilder chave = new StringBuilder();
		for (Trecho t : trechos) {
			chave.append(chave.length() == 0 ? "" : "^").append(t.chave(transportadora()));
		}
		return chave.toString();
	}

	/**
	 * Direct flights and, with maxConexoes above 0, two-flight journeys whose second flight leaves
	 * the connecting station between ConexaoMinutosMinimo and ConexaoMinutosMaximo after the
	 * first one lands; by departure time.
	 */
	private List<List<Trecho>> jornadas(String origem, String destino, Calendar dia, int maxConexoes) {
		List<List<Trecho>> jornadas = new ArrayList<List<Trecho>>();
		int minimo = compra().get("ConexaoMinutosMinimo").getAsInt();
		int maximo = compra().get("ConexaoMinutosMaximo").getAsInt();
		for (JsonElement item : compra().getAsJsonArray("Voos")) {
			JsonObject voo = item.getAsJsonObject();
			if (!Servidor.texto(voo, "Origem").equals(origem)) {
				continue;
			}
			Trecho primeiro = trecho(voo, dia);
			if (primeiro.destino.equals(destino)) {
				List<Trecho> direta = new ArrayList<Trecho>();
				direta.add(primeiro);
				jornadas.add(direta);
			} else if (maxConexoes > 0) {
				for (JsonElement outro : compra().getAsJsonArray("Voos")) {
					JsonObject segundo = outro.getAsJsonObject();
					if (Servidor.texto(segundo, "Origem").equals(primeiro.destino) && Servidor.texto(segundo, "Destino").equals(destino)) {
						Trecho t = trecho(segundo, dia);
						long espera = (t.std - primeiro.sta) / 60000;
						if (espera >= minimo && espera <= maximo) {
							List<Trecho> conexao = new ArrayList<Trecho>();
							conexao.add(primeiro);
							conexao.add(t);
							jornadas.add(conexao);
						}
					}
				}
			}
		}
		jornadas.sort((a, b) -> Long.compare(a.get(0).std, b.get(0).std));
		return jornadas;
	}

	private boolean internacional(Trecho t) {
		return !Servidor.texto(estacao(t.origem), "Pais").equals(Servidor.texto(estacao(t.destino), "Pais"));
	}

	private boolean internacional(List<Trecho> trechos) {
		for (Trecho t : trechos) {
			if (internacional(t)) {
				return true;
			}
		}
		return false;
	}

	/* ---------- seats and inventory ---------- */

	private JsonObject aeronave(Trecho t) {
		return compra().getAsJsonObject("Aeronaves").getAsJsonObject(Servidor.texto(t.voo, "Aeronave"));
	}

	/** Seats ("12C") held on this flight and day by committed bookings. */
	private Set<String> assentosReservados(Trecho t) {
		Set<String> ocupados = new LinkedHashSet<String>();
		String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.std));
		for (JsonElement item : dados.lista("reservas")) {
			for (JsonElement jornada : item.getAsJsonObject().getAsJsonArray("Journeys")) {
				for (JsonElement s : jornada.getAsJsonObject().getAsJsonArray("Segments")) {
					JsonObject segmento = s.getAsJsonObject();
					if (t.numero.equals(Servidor.texto(segmento, "FlightNumber")) && Servidor.texto(segmento, "STD").startsWith(data) && segmento.has("Seats")) {
						for (JsonElement assento : segmento.getAsJsonArray("Seats")) {
							ocupados.add(assento.getAsString());
						}
					}
				}
			}
		}
		return ocupados;
	}

	/** Passengers booked on this flight and day by committed bookings (one seat each). */
	private int passageirosReservados(Trecho t) {
		int total = 0;
		String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.std));
		for (JsonElement item : dados.lista("reservas")) {
			JsonObject reserva = item.getAsJsonObject();
			for (JsonElement jornada : reserva.getAsJsonArray("Journeys")) {
				for (JsonElement s : jornada.getAsJsonObject().getAsJsonArray("Segments")) {
					JsonObject segmento = s.getAsJsonObject();
					if (t.numero.equals(Servidor.texto(segmento, "FlightNumber")) && String.valueOf(Servidor.texto(segmento, "STD")).startsWith(data)) {
						total += reserva.has("Passengers") ? reserva.getAsJsonArray("Passengers").size() : 1;
					}
				}
			}
		}
		return total;
	}

	/** Seats sold before any booking of this server: the aircraft's Ocupacao percent, fixed per flight and day. */
	private boolean ocupadoPorOutros(Trecho t, int fileira, String coluna) {
		// In this stub, other travellers' seats are not real sales. Each seat is taken or free
		// according to a Random seeded with the hash of flight number, day, row and column, so a
		// seat gives the same answer on every call. With Ocupacao 30, for example, a seat is taken
		// when its seeded draw from 0 to 99 is below 30. A real booking service reports the seats
		// actually sold.
		int ocupacao = aeronave(t).get("Ocupacao").getAsInt();
		Random r = new Random((t.numero + t.dia + fileira + coluna).hashCode());
		return r.nextInt(100) < ocupacao;
	}

	private int capacidade(Trecho t) {
		JsonObject aeronave = aeronave(t);
		int colunas = 0;
		for (JsonElement c : aeronave.getAsJsonArray("Colunas")) {
			colunas += c.getAsString().isEmpty() ? 0 : 1;
		}
		return aeronave.get("Fileiras").getAsInt() * colunas;
	}

	private int assentosLivres(Trecho t) {
		JsonObject aeronave = aeronave(t);
		int ocupados = 0;
		for (int f = 1; f <= aeronave.get("Fileiras").getAsInt(); f++) {
			for (JsonElement c : aeronave.getAsJsonArray("Colunas")) {
				if (!c.getAsString().isEmpty() && ocupadoPorOutros(t, f, c.getAsString())) {
					ocupados++;
				}
			}
		}
		return capacidade(t) - ocupados - passageirosReservados(t);
	}

	/* ---------- fares ---------- */

	/** Days from today's midnight to the flight's day. */
	private static long diasAte(Trecho t) {
		return Math.round((meiaNoite(t.std).getTimeInMillis() - meiaNoite(System.currentTimeMillis()).getTimeInMillis()) / 86400000.0);
	}

	/** The fare of one flight in one product class: Tarifa × class factor × advance-purchase factor. */
	private BigDecimal tarifa(Trecho t, JsonObject classe) {
		long dias = diasAte(t);
		double antecedencia = 1;
		for (JsonElement faixa : compra().getAsJsonArray("Antecedencia")) {
			if (dias >= faixa.getAsJsonObject().get("DiasMinimos").getAsInt()) {
				antecedencia = faixa.getAsJsonObject().get("Fator").getAsDouble();
				break;
			}
		}
		return dinheiro(t.voo.get("Tarifa").getAsDouble() * classe.get("Fator").getAsDouble() * antecedencia);
	}

	/** Product classes on sale for a journey and a passenger count, by the class rules and free seats. */
	private List<JsonObject> classesAVenda(List<Trecho> trechos, int passageiros) {
		List<JsonObject> classes = new ArrayList<JsonObject>();
		boolean internacional = internacional(trechos);
		for (JsonElement item : compra().getAsJsonArray("Classes")) {
			JsonObject classe = item.getAsJsonObject();
			if (classe.get("Nacional").getAsBoolean() == internacional) {
				continue;
			}
			boolean aVenda = true;
			for (Trecho t : trechos) {
				aVenda &= t.std > System.currentTimeMillis() && diasAte(t) >= classe.get("DiasMinimos").getAsInt()
						&& assentosLivres(t) - passageiros >= classe.get("AssentosMinimos").getAsInt();
			}
			if (aVenda) {
				classes.add(classe);
			}
		}
		return classes;
	}

	private BigDecimal tarifa(List<Trecho> trechos, JsonObject classe) {
		BigDecimal total = BigDecimal.ZERO;
		for (Trecho t : trechos) {
			total = total.add(tarifa(t, classe));
		}
		return total;
	}

	private BigDecimal taxaEmbarque(List<Trecho> trechos) {
		BigDecimal total = BigDecimal.ZERO;
		for (Trecho t : trechos) {
			total = total.add(dinheiro(estacao(t.origem).get("TaxaEmbarque").getAsDouble()));
		}
		return total;
	}

	private BigDecimal descontoCrianca(BigDecimal tarifa) {
		return dinheiro(tarifa.multiply(BigDecimal.valueOf(compra().get("DescontoCrianca").getAsDouble())));
	}

	private static JsonObject cobranca(String tipo, String codigo, BigDecimal valor) {
		JsonObject c = new JsonObject();
		c.addProperty("ChargeType", tipo);
		c.addProperty("ChargeCode", codigo);
		c.addProperty("CurrencyCode", "BRL");
		c.addProperty("Amount", valor);
		return c;
	}

	/** Charges per passenger type: fare price (0), child discount (1, a positive amount taken off), boarding fee (4). */
	private JsonArray cobrancas(List<Trecho> trechos, JsonObject classe, String tipoPax) {
		JsonArray cobrancas = new JsonArray();
		BigDecimal tarifa = tarifa(trechos, classe);
		cobrancas.add(cobranca("0", "", tarifa));
		if (tipoPax.equalsIgnoreCase(configuracao("PaxTypeCrianca"))) {
			cobrancas.add(cobranca("1", "CHD", descontoCrianca(tarifa)));
		}
		cobrancas.add(cobranca("4", "TXE", taxaEmbarque(trechos)));
		return cobrancas;
	}

	/** The sum of the charges of one passenger, the discount taken off. */
	private static BigDecimal soma(JsonArray cobrancas) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement item : cobrancas) {
			JsonObject c = item.getAsJsonObject();
			BigDecimal valor = c.get("Amount").getAsBigDecimal();
			total = "1".equals(Servidor.texto(c, "ChargeType")) ? total.subtract(valor) : total.add(valor);
		}
		return total;
	}

	private String configuracao(String chave) {
		return Servidor.texto(dados.objeto("configuracoes"), chave);
	}

	/** Points prices of a fare: mode P pays all in points, mode M part in money and the rest in points. */
	private JsonObject valoresPontos(List<Trecho> trechos, JsonObject classe, String modo) {
		JsonObject pontos = compra().getAsJsonObject("Pontos");
		BigDecimal tarifa = tarifa(trechos, classe);
		int arredondar = pontos.get("Arredondamento").getAsInt();
		double fatorCrianca = pontos.get("FatorCrianca").getAsDouble();
		BigDecimal dinheiro = BigDecimal.ZERO;
		double porReal = pontos.get("PontosPorReal").getAsDouble();
		if ("M".equals(modo)) {
			dinheiro = dinheiro(tarifa.multiply(BigDecimal.valueOf(pontos.get("ReaisPontosParteDinheiro").getAsDouble())));
			porReal = pontos.get("ReaisPontosPontosPorReal").getAsDouble();
		}
		BigDecimal restante = tarifa.subtract(dinheiro);
		int adulto = (int) (Math.ceil(restante.doubleValue() * porReal / arredondar) * arredondar);
		JsonObject valores = new JsonObject();
		valores.addProperty("Amount", dinheiro);
		valores.addProperty("Points", adulto);
		valores.addProperty("AmountCHD", dinheiro(dinheiro.multiply(BigDecimal.valueOf(fatorCrianca))));
		valores.addProperty("PointsCHD", (int) (Math.ceil(adulto * fatorCrianca / arredondar) * arredondar));
		valores.addProperty("AmountINF", dinheiro(tarifa.multiply(BigDecimal.valueOf(compra().get("PorcentagemBebeInternacional").getAsDouble()))));
		valores.addProperty("PointsINF", 0);
		return valores;
	}

	/* ---------- availability (money) ---------- */

	private static Calendar dia(String texto) {
		try {
			String limpo = texto.replace('/', '-');
			return meiaNoite(new SimpleDateFormat("yyyy-MM-dd").parse(limpo.substring(0, 10)).getTime());
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("Data inválida: " + texto);
		}
	}

	private JsonObject designador(Trecho t) {
		JsonObject d = new JsonObject();
		d.addProperty("CarrierCode", transportadora());
		d.addProperty("FlightNumber", t.numero);
		d.addProperty("OpSuffix", " ");
		return d;
	}

	private JsonObject segmentoBws(Trecho t, boolean comPernas) {
		SimpleDateFormat formato = new SimpleDateFormat(DATA);
		JsonObject s = new JsonObject();
		s.addProperty("DepartureStation", t.origem);
		s.addProperty("ArrivalStation", t.destino);
		s.addProperty("STD", formato.format(new Date(t.std)));
		s.addProperty("STA", formato.format(new Date(t.sta)));
		s.addProperty("International", internacional(t));
		s.add("FlightDesignator", designador(t));
		if (comPernas) {
			JsonObject perna = new JsonObject();
			perna.addProperty("DepartureStation", t.origem);
			perna.addProperty("ArrivalStation", t.destino);
			perna.addProperty("STD", formato.format(new Date(t.std)));
			perna.addProperty("STA", formato.format(new Date(t.sta)));
			perna.add("FlightDesignator", designador(t));
			perna.addProperty("DeptLTV", estacao(t.origem).get("LTV").getAsInt());
			perna.addProperty("ArrvLTV", estacao(t.destino).get("LTV").getAsInt());
			JsonArray pernas = new JsonArray();
			pernas.add(perna);
			s.add("Legs", pernas);
		}
		return s;
	}

	private JsonObject tarifaBws(List<Trecho> trechos, JsonObject classe, String chave, List<String> tiposPax) {
		JsonObject fare = new JsonObject();
		fare.addProperty("SellKey", Servidor.texto(classe, "ProductClass") + "~R~" + chave);
		fare.addProperty("CarrierCode", transportadora());
		fare.addProperty("ClassOfService", Servidor.texto(classe, "ClassOfService"));
		fare.addProperty("FareBasis", Servidor.texto(classe, "FareBasis"));
		fare.addProperty("RuleNumber", Servidor.texto(classe, "RuleNumber"));
		JsonArray paxFares = new JsonArray();
		for (String tipo : tiposPax) {
			JsonObject paxFare = new JsonObject();
			paxFare.addProperty("PaxType", tipo);
			paxFare.addProperty("ProductClass", Servidor.texto(classe, "ProductClass"));
			paxFare.addProperty("FareBasis", Servidor.texto(classe, "FareBasis"));
			paxFare.addProperty("RuleNumber", Servidor.texto(classe, "RuleNumber"));
			paxFare.add("InternalServiceCharges", cobrancas(trechos, classe, tipo));
			paxFares.add(paxFare);
		}
		fare.add("PaxFares", paxFares);
		return fare;
	}

	/** The distinct passenger types of a request list ([{PaxType}] or ["ADT"]). */
	private static List<String> tiposPax(JsonArray lista) {
		List<String> tipos = new ArrayList<String>();
		if (lista != null) {
			for (JsonElement item : lista) {
				String tipo = item.isJsonObject() ? Servidor.texto(item.getAsJsonObject(), "PaxType") : item.getAsString();
				if (!tipos.contains(tipo.toUpperCase())) {
					tipos.add(tipo.toUpperCase());
				}
			}
		}
		return tipos;
	}

	private void validarPedidoDisponibilidade(JsonObject pedido, int passageiros) {
		String origem = Servidor.texto(pedido, "DepartureStation");
		String destino = Servidor.texto(pedido, "ArrivalStation");
		if (!existeEstacao(origem) || !existeEstacao(destino)) {
			throw new IllegalArgumentException("Aeroporto não encontrado.");
		}
		if (origem.equalsIgnoreCase(destino)) {
			throw new IllegalArgumentException("Origem e destino devem ser diferentes.");
		}
		int limite = Integer.parseInt(configuracao("QuantidadeLimitePassageiros"));
		if (passageiros < 1 || passageiros > limite) {
			throw new IllegalArgumentException("A quantidade de passageiros deve ser de 1 a " + limite + ".");
		}
	}

	private Object getAvailabilityByTrip(Servidor.Pedido pedido) {
		sessao(token(pedido));
		JsonObject viagem = interno(pedido, "tripAvailabilityRequest").getAsJsonObject();
		JsonArray schedules = new JsonArray();
		for (JsonElement item : viagem.getAsJsonArray("AvailabilityRequests")) {
			JsonObject pedidoDia = item.getAsJsonObject();
			int passageiros = pedidoDia.get("PaxCount").getAsInt();
			validarPedidoDisponibilidade(pedidoDia, passageiros);
			List<String> tipos = tiposPax(pedidoDia.getAsJsonArray("PaxPriceTypes"));
			Calendar dia = dia(Servidor.texto(pedidoDia, "BeginDate"));
			int minutoInicial = pedidoDia.has("BeginTime") ? pedidoDia.getAsJsonObject("BeginTime").get("TotalMinutes").getAsInt() : 0;

			JsonArray jornadas = new JsonArray();
			for (List<Trecho> trechos : jornadas(Servidor.texto(pedidoDia, "DepartureStation"), Servidor.texto(pedidoDia, "ArrivalStation"), dia,
					pedidoDia.has("MaximumConnectingFlights") ? pedidoDia.get("MaximumConnectingFlights").getAsInt() : 1)) {
				if (trechos.get(0).std < dia.getTimeInMillis() + minutoInicial * 60000L) {
					continue;
				}
				String chave = chaveJornada(trechos);
				JsonObject jornada = new JsonObject();
				jornada.addProperty("SellKey", chave);
				JsonArray segmentos = new JsonArray();
				for (Trecho t : trechos) {
					segmentos.add(segmentoBws(t, true));
				}
				jornada.add("Segments", segmentos);
				JsonArray fares = new JsonArray();
				for (JsonObject classe : classesAVenda(trechos, passageiros)) {
					fares.add(tarifaBws(trechos, classe, chave, tipos));
				}
				jornada.add("Fares", fares);
				jornadas.add(jornada);
			}
			JsonObject mercado = new JsonObject();
			mercado.addProperty("DepartureStation", Servidor.texto(pedidoDia, "DepartureStation"));
			mercado.addProperty("ArrivalStation", Servidor.texto(pedidoDia, "ArrivalStation"));
			mercado.addProperty("DepartureDate", new SimpleDateFormat(DATA).format(dia.getTime()));
			mercado.add("Journeys", jornadas);
			JsonArray mercados = new JsonArray();
			mercados.add(mercado);
			schedules.add(mercados);
		}
		JsonObject conteudo = new JsonObject();
		conteudo.add("Schedules", schedules);
		return embrulhar("GetAvailabilityByTripResult", conteudo);
	}

	/* ---------- availability (points) ---------- */

	private Object getAvailabilityByTripPontos(Servidor.Pedido pedido) {
		JsonObject resultado = new JsonObject();
		JsonObject resposta = new JsonObject();
		resposta.add("GetAvailabilityByTripResult", resultado);
		String token = pedido.parametros.get("sessionId");
		if (token == null || !sessoes.containsKey(token)) {
			resultado.add("Result", Servidor.result(false, "Sessão inválida ou expirada."));
			return resposta;
		}
		JsonObject corpo = pedido.corpo.getAsJsonObject("getAvailabilityByTripRequest");
		String modo = corpo.has("PointsOnly") && corpo.get("PointsOnly").getAsBoolean() ? "P" : "M";
		int passageiros = corpo.get("AdultAmount").getAsInt() + corpo.get("ChildAmount").getAsInt();
		JsonArray mercados = new JsonArray();
		try {
			for (JsonElement item : corpo.getAsJsonObject("TripAvailabilityRequest").getAsJsonArray("AvailabilityRequests")) {
				JsonObject pedidoDia = item.getAsJsonObject();
				validarPedidoDisponibilidade(pedidoDia, passageiros);
				Calendar dia = dia(Servidor.texto(pedidoDia, "BeginDateString"));
				JsonArray jornadas = new JsonArray();
				for (List<Trecho> trechos : jornadas(Servidor.texto(pedidoDia, "DepartureStation"), Servidor.texto(pedidoDia, "ArrivalStation"), dia,
						pedidoDia.has("MaximumConnectingFlights") ? pedidoDia.get("MaximumConnectingFlights").getAsInt() : 1)) {
					jornadas.add(jornadaPontos(trechos, passageiros, modo));
				}
				JsonObject listaJornadas = new JsonObject();
				listaJornadas.add("Journey", jornadas);
				JsonObject mercado = new JsonObject();
				mercado.addProperty("DepartureStation", Servidor.texto(pedidoDia, "DepartureStation"));
				mercado.addProperty("ArrivalStation", Servidor.texto(pedidoDia, "ArrivalStation"));
				mercado.addProperty("DepartureDate", Dados.dotNet(dia.getTimeInMillis()));
				mercado.add("Journeys", listaJornadas);
				mercados.add(mercado);
			}
		} catch (IllegalArgumentException e) {
			resultado.add("Result", Servidor.result(false, e.getMessage()));
			return resposta;
		}
		JsonObject arrayOf = new JsonObject();
		arrayOf.add("JourneyDateMarket", mercados);
		JsonArray arrays = new JsonArray();
		arrays.add(arrayOf);
		JsonObject schedule = new JsonObject();
		schedule.add("ArrayOfJourneyDateMarket", arrays);
		resultado.add("Result", Servidor.result(true, null));
		resultado.add("Schedule", schedule);
		return resposta;
	}

	private JsonObject jornadaPontos(List<Trecho> trechos, int passageiros, String modo) {
		String chave = chaveJornada(trechos);
		long minutos = 0;
		JsonArray segmentos = new JsonArray();
		for (int i = 0; i < trechos.size(); i++) {
			Trecho t = trechos.get(i);
			JsonObject s = new JsonObject();
			s.addProperty("DepartureStation", t.origem);
			s.addProperty("ArrivalStation", t.destino);
			s.addProperty("STD", Dados.dotNet(t.std));
			s.addProperty("STA", Dados.dotNet(t.sta));
			s.addProperty("International", internacional(t));
			s.addProperty("FlightNumber", t.numero);
			s.add("FlightDesignator", designador(t));
			JsonObject info = new JsonObject();
			info.addProperty("DeptLTV", estacao(t.origem).get("LTV").getAsInt());
			info.addProperty("ArrvLTV", estacao(t.destino).get("LTV").getAsInt());
			JsonObject perna = new JsonObject();
			perna.addProperty("DepartureStation", t.origem);
			perna.addProperty("ArrivalStation", t.destino);
			perna.addProperty("STD", Dados.dotNet(t.std));
			perna.addProperty("STA", Dados.dotNet(t.sta));
			perna.add("FlightDesignator", designador(t));
			perna.add("LegInfo", info);
			JsonArray pernas = new JsonArray();
			pernas.add(perna);
			JsonObject legs = new JsonObject();
			legs.add("Leg", pernas);
			s.add("Legs", legs);
			if (i == 0) {
				JsonArray fares = new JsonArray();
				for (JsonObject classe : classesAVenda(trechos, passageiros)) {
					JsonObject fare = new JsonObject();
					fare.addProperty("FareSellKey", Servidor.texto(classe, "ProductClass") + "~" + modo + "~" + chave);
					fare.addProperty("FareBasisCode", Servidor.texto(classe, "FareBasis"));
					fare.addProperty("ClassOfService", Servidor.texto(classe, "ClassOfService"));
					fare.addProperty("RuleNumber", Servidor.texto(classe, "RuleNumber"));
					fare.addProperty("ProductClass", Servidor.texto(classe, "ProductClass"));
					JsonArray valores = new JsonArray();
					valores.add(valoresPontos(trechos, classe, modo));
					fare.add("LoyaltyAmounts", valores);
					fares.add(fare);
				}
				JsonObject listaFares = new JsonObject();
				listaFares.add("Fare", fares);
				s.add("Fares", listaFares);
			}
			segmentos.add(s);
		}
		Trecho primeiro = trechos.get(0);
		Trecho ultimo = trechos.get(trechos.size() - 1);
		minutos = (ultimo.sta - estacao(ultimo.destino).get("LTV").getAsInt() * 60000L - primeiro.std + estacao(primeiro.origem).get("LTV").getAsInt() * 60000L) / 60000;
		JsonObject listaSegmentos = new JsonObject();
		listaSegmentos.add("Segment", segmentos);
		JsonObject jornada = new JsonObject();
		jornada.addProperty("JourneySellKey", chave);
		jornada.addProperty("TravelTime", (minutos / 60) + "h" + (minutos % 60) + "min");
		jornada.addProperty("SegmentsCount", trechos.size());
		jornada.add("Segments", listaSegmentos);
		return jornada;
	}

	/* ---------- punctuality, fare rules ---------- */

	private Object getFlightDelayInformation(Servidor.Pedido pedido) {
		JsonArray lista = new JsonArray();
		for (JsonElement item : interno(pedido, "flightDelayRequests").getAsJsonArray()) {
			JsonObject pergunta = item.getAsJsonObject();
			JsonObject informacao = new JsonObject();
			informacao.add("DepartureStation", pergunta.get("DepartureStation"));
			informacao.add("ArrivalStation", pergunta.get("ArrivalStation"));
			informacao.add("FlightNumber", pergunta.get("FlightNumber"));
			informacao.addProperty("CarrierCode", transportadora());
			JsonObject voo = null;
			for (JsonElement v : compra().getAsJsonArray("Voos")) {
				JsonObject candidato = v.getAsJsonObject();
				if (Servidor.texto(candidato, "Numero").equals(Servidor.texto(pergunta, "FlightNumber"))
						&& Servidor.texto(candidato, "Origem").equals(Servidor.texto(pergunta, "DepartureStation"))) {
					voo = candidato;
				}
			}
			JsonObject historico = voo == null ? null : voo.getAsJsonObject("Pontualidade");
			informacao.addProperty("ValidHistory", historico != null);
			informacao.addProperty("Cancelations", historico == null ? 0 : historico.get("Cancelamentos").getAsInt());
			informacao.addProperty("Delays_30Plus", historico == null ? 0 : historico.get("Atrasos30").getAsInt());
			informacao.addProperty("Delays_60Plus", historico == null ? 0 : historico.get("Atrasos60").getAsInt());
			lista.add(informacao);
		}
		return embrulhar("GetFlightDelayInformationResult", lista);
	}

	private Object getFareRuleInfo(Servidor.Pedido pedido) {
		sessao(token(pedido));
		JsonObject regra = interno(pedido, "fareRuleRequest").getAsJsonObject();
		String base = Servidor.texto(regra, "FareBasisCode");
		JsonObject regras = compra().getAsJsonObject("Regras");
		if (base == null || !regras.has(base)) {
			throw new IllegalArgumentException("Regra tarifária não encontrada: " + base);
		}
		JsonObject conteudo = new JsonObject();
		conteudo.add("FareRuleHTML", regras.get(base));
		return embrulhar("GetFareRuleInfoResult", conteudo);
	}

	/* ---------- price and sell ---------- */

	/** A fare key back to its product class, mode and journey. */
	private Object[] tarifaDaChave(String chaveTarifa, String chaveJornada) {
		String[] p = chaveTarifa.split("~", 3);
		if (p.length < 3 || !p[2].equals(chaveJornada)) {
			throw new IllegalArgumentException("A tarifa não pertence à jornada escolhida.");
		}
		return new Object[] {classe(p[0]), p[1], jornada(chaveJornada)};
	}

	private JsonObject servicoJornada(List<Trecho> trechos, JsonObject classe, List<String> tipos, String chave) {
		JsonObject servico = new JsonObject();
		JsonArray segmentos = new JsonArray();
		for (Trecho t : trechos) {
			segmentos.add(segmentoBws(t, false));
		}
		servico.add("Segments", segmentos);
		servico.addProperty("SellKey", chave);
		JsonArray fares = new JsonArray();
		fares.add(tarifaBws(trechos, classe, chave, tipos));
		servico.add("Fares", fares);
		return servico;
	}

	/** Counts per passenger type of a list of [{PaxType}] or [{PaxPriceType{PaxType}}]. */
	private static Map<String, Integer> contagem(JsonArray passageiros) {
		Map<String, Integer> contagem = new HashMap<String, Integer>();
		for (JsonElement item : passageiros) {
			JsonObject p = item.getAsJsonObject();
			JsonObject tipo = p.has("PaxPriceType") ? p.getAsJsonObject("PaxPriceType") : p;
			String paxType = Servidor.texto(tipo, "PaxType").toUpperCase();
			contagem.put(paxType, contagem.getOrDefault(paxType, 0) + 1);
		}
		return contagem;
	}

	/** Money total of the sold journeys: each passenger's charges, discount off; for points fares the money part and fees. */
	private BigDecimal totalTarifas(JsonObject sessao) {
		BigDecimal total = BigDecimal.ZERO;
		Map<String, Integer> contagem = contagem(sessao.getAsJsonArray("Passageiros"));
		for (JsonElement item : sessao.getAsJsonArray("Jornadas")) {
			JsonObject jornada = item.getAsJsonObject();
			Object[] tarifa = tarifaDaChave(Servidor.texto(jornada, "FareSellKey"), Servidor.texto(jornada, "JourneySellKey"));
			@SuppressWarnings("unchecked")
			List<Trecho> trechos = (List<Trecho>) tarifa[2];
			for (Map.Entry<String, Integer> tipo : contagem.entrySet()) {
				BigDecimal porPassageiro;
				if ("R".equals(tarifa[1])) {
					porPassageiro = soma(cobrancas(trechos, (JsonObject) tarifa[0], tipo.getKey()));
				} else {
					JsonObject valores = valoresPontos(trechos, (JsonObject) tarifa[0], (String) tarifa[1]);
					boolean crianca = tipo.getKey().equalsIgnoreCase(configuracao("PaxTypeCrianca"));
					porPassageiro = valores.get(crianca ? "AmountCHD" : "Amount").getAsBigDecimal().add(taxaEmbarque(trechos));
				}
				total = total.add(porPassageiro.multiply(BigDecimal.valueOf(tipo.getValue())));
			}
		}
		return dinheiro(total);
	}

	/** Points total of the sold journeys (0 for money fares). */
	private int totalPontos(JsonObject sessao) {
		int total = 0;
		Map<String, Integer> contagem = contagem(sessao.getAsJsonArray("Passageiros"));
		for (JsonElement item : sessao.getAsJsonArray("Jornadas")) {
			JsonObject jornada = item.getAsJsonObject();
			Object[] tarifa = tarifaDaChave(Servidor.texto(jornada, "FareSellKey"), Servidor.texto(jornada, "JourneySellKey"));
			if (!"R".equals(tarifa[1])) {
				@SuppressWarnings("unchecked")
				JsonObject valores = valoresPontos((List<Trecho>) tarifa[2], (JsonObject) tarifa[0], (String) tarifa[1]);
				for (Map.Entry<String, Integer> tipo : contagem.entrySet()) {
					boolean crianca = tipo.getKey().equalsIgnoreCase(configuracao("PaxTypeCrianca"));
					total += valores.get(crianca ? "PointsCHD" : "Points").getAsInt() * tipo.getValue();
				}
			}
		}
		return total;
	}

	private BigDecimal totalAssentos(JsonObject sessao) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map.Entry<String, JsonElement> assento : sessao.getAsJsonObject("Assentos").entrySet()) {
			total = total.add(assento.getValue().getAsJsonObject().get("Value").getAsBigDecimal());
		}
		return dinheiro(total);
	}

	/** What the booking costs in money: fares, fees and paid seats, less the promotion applied. */
	private BigDecimal aPagar(JsonObject sessao) {
		BigDecimal total = totalTarifas(sessao).add(totalAssentos(sessao));
		if (sessao.has("Promocao")) {
			BigDecimal desconto = BigDecimal.valueOf(compra().getAsJsonObject("Promocoes").get(Servidor.texto(sessao, "Promocao")).getAsDouble());
			total = total.subtract(dinheiro(total.multiply(desconto)));
		}
		return dinheiro(total);
	}

	private Object priceItineraryByKeys(Servidor.Pedido pedido) {
		sessao(token(pedido));
		JsonObject preco = interno(pedido, "priceItineraryRequestWithKeys").getAsJsonObject();
		JsonArray passageiros = preco.getAsJsonArray("Passengers");
		Map<String, Integer> contagem = contagem(passageiros);
		List<String> tipos = new ArrayList<String>(contagem.keySet());
		tipos.sort(null);

		JsonArray servicos = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement item : preco.getAsJsonArray("PriceKeys")) {
			JsonObject chaves = item.getAsJsonObject();
			String chaveJornada = Servidor.texto(chaves, "JourneySellKey");
			Object[] tarifa = tarifaDaChave(String.valueOf(Servidor.texto(chaves, "FareSellKey")), chaveJornada);
			@SuppressWarnings("unchecked")
			List<Trecho> trechos = (List<Trecho>) tarifa[2];
			JsonObject classe = (JsonObject) tarifa[0];
			if (!classesAVenda(trechos, passageiros.size()).contains(classe)) {
				throw new IllegalArgumentException("A tarifa escolhida não está mais disponível.");
			}
			servicos.add(servicoJornada(trechos, classe, tipos, chaveJornada));
			for (Map.Entry<String, Integer> tipo : contagem.entrySet()) {
				total = total.add(soma(cobrancas(trechos, classe, tipo.getKey())).multiply(BigDecimal.valueOf(tipo.getValue())));
			}
		}

		JsonArray reservaPassageiros = new JsonArray();
		for (int i = 0; i < passageiros.size(); i++) {
			JsonObject p = new JsonObject();
			p.addProperty("PassengerNumber", i);
			p.add("PassengerFees", new JsonArray());
			reservaPassageiros.add(p);
		}
		JsonObject conteudo = new JsonObject();
		conteudo.add("BookingPassengers", reservaPassageiros);
		conteudo.add("JourneyServices", servicos);
		conteudo.addProperty("Total", dinheiro(total));
		return embrulhar("PriceItineraryByKeysResult", conteudo);
	}

	private Object sellByKey(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(token(pedido));
		JsonObject venda = interno(pedido, "sellRequestWithKeys").getAsJsonObject();
		JsonArray paxTypes = venda.getAsJsonArray("PaxPriceTypes");
		if (paxTypes == null || paxTypes.size() == 0 || !contagem(paxTypes).containsKey(configuracao("PaxTypeAdulto").toUpperCase())) {
			throw new IllegalArgumentException("A reserva precisa de ao menos um adulto.");
		}
		JsonArray jornadas = new JsonArray();
		JsonArray servicos = new JsonArray();
		List<String> tipos = tiposPax(paxTypes);
		boolean porPontos = pedido.corpo.has("sellByPoints") && pedido.corpo.get("sellByPoints").getAsBoolean();
		for (JsonElement item : venda.getAsJsonArray("SellKeyList")) {
			JsonObject chaves = item.getAsJsonObject();
			String chaveJornada = Servidor.texto(chaves, "JourneySellKey");
			Object[] tarifa = tarifaDaChave(String.valueOf(Servidor.texto(chaves, "FareSellKey")), chaveJornada);
			if (porPontos == "R".equals(tarifa[1])) {
				throw new IllegalArgumentException("A forma de pagamento não corresponde à tarifa.");
			}
			@SuppressWarnings("unchecked")
			List<Trecho> trechos = (List<Trecho>) tarifa[2];
			if (!classesAVenda(trechos, paxTypes.size()).contains(tarifa[0])) {
				throw new IllegalArgumentException("A tarifa escolhida não está mais disponível.");
			}
			JsonObject jornada = new JsonObject();
			jornada.addProperty("JourneySellKey", chaveJornada);
			jornada.addProperty("FareSellKey", Servidor.texto(chaves, "FareSellKey"));
			jornadas.add(jornada);
			servicos.add(servicoJornada(trechos, (JsonObject) tarifa[0], tipos, chaveJornada));
		}
		sessao.add("Jornadas", jornadas);
		sessao.add("Passageiros", paxTypes.deepCopy());
		sessao.add("Ssrs", new JsonArray());
		sessao.add("Assentos", new JsonObject());
		sessao.remove("Promocao");

		JsonObject conteudo = new JsonObject();
		conteudo.add("JourneyServices", servicos);
		conteudo.addProperty("CurrencyCode", configuracao("CurrencyCode"));
		conteudo.addProperty("TotalCost", totalTarifas(sessao));
		conteudo.addProperty("BalanceDue", totalTarifas(sessao));
		conteudo.addProperty("PaxCount", paxTypes.size());
		conteudo.addProperty("SegmentCount", servicos.size());
		return embrulhar("SellByKeyResult", conteudo);
	}

	/** Infant SSRs: each must name an adult of the booking and a sold flight; one infant per adult. */
	private Object sellSSR(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(token(pedido));
		JsonArray pedidos = interno(pedido, "sellSSRRequest").getAsJsonObject().getAsJsonArray("SSRRequests");
		JsonArray passageiros = sessao.getAsJsonArray("Passageiros");
		Set<String> voos = new LinkedHashSet<String>();
		for (JsonElement item : sessao.getAsJsonArray("Jornadas")) {
			for (Trecho t : jornada(Servidor.texto(item.getAsJsonObject(), "JourneySellKey"))) {
				voos.add(t.numero + t.origem + t.destino);
			}
		}
		JsonArray ssrs = new JsonArray();
		Set<String> vistos = new LinkedHashSet<String>();
		for (JsonElement item : pedidos == null ? new JsonArray() : pedidos) {
			JsonObject ssr = item.getAsJsonObject();
			int numero = ssr.get("PassengerNumber").getAsInt();
			if (numero < 0 || numero >= passageiros.size()
					|| !Servidor.texto(passageiros.get(numero).getAsJsonObject(), "PaxType").equalsIgnoreCase(configuracao("PaxTypeAdulto"))) {
				throw new IllegalArgumentException("O bebê deve viajar com um adulto da reserva.");
			}
			String voo = Servidor.texto(ssr.getAsJsonObject("FlightDesignator"), "FlightNumber") + Servidor.texto(ssr, "DepartureStation") + Servidor.texto(ssr, "ArrivalStation");
			if (!voos.contains(voo) || !vistos.add(numero + voo)) {
				throw new IllegalArgumentException("SSR inválido para o voo " + voo + ".");
			}
			ssrs.add(ssr);
		}
		sessao.add("Ssrs", ssrs);
		JsonObject conteudo = new JsonObject();
		conteudo.addProperty("Success", true);
		conteudo.addProperty("SSRCount", ssrs.size());
		return embrulhar("SellSSRResult", conteudo);
	}

	/* ---------- seats (booking in state) ---------- */

	private Object getBookingFromState(Servidor.Pedido pedido) {
		JsonObject resposta = new JsonObject();
		JsonObject sessao = sessoes.get(String.valueOf(pedido.texto("signature")));
		if (sessao == null || sessao.getAsJsonArray("Jornadas").size() == 0) {
			resposta.add("Resultado", Servidor.resultado(false, "Não há reserva em andamento."));
			return resposta;
		}
		JsonArray jornadas = new JsonArray();
		int j = 0;
		for (JsonElement item : sessao.getAsJsonArray("Jornadas")) {
			JsonArray segmentos = new JsonArray();
			for (Trecho t : jornada(Servidor.texto(item.getAsJsonObject(), "JourneySellKey"))) {
				JsonObject s = new JsonObject();
				s.addProperty("DepartureAirportCode", t.origem);
				s.addProperty("ArrivalAirportCode", t.destino);
				s.addProperty("CarrierCode", transportadora());
				s.addProperty("FlightNumber", Integer.parseInt(t.numero));
				s.addProperty("IsInternational", internacional(t));
				s.addProperty("STD", Dados.dotNet(t.std));
				s.addProperty("STA", Dados.dotNet(t.sta));
				segmentos.add(s);
			}
			JsonObject jornada = new JsonObject();
			jornada.addProperty("JourneyNavitaireIndex", j++);
			jornada.addProperty("JourneySellKey", Servidor.texto(item.getAsJsonObject(), "JourneySellKey"));
			jornada.add("Segments", segmentos);
			jornadas.add(jornada);
		}
		JsonArray passageiros = new JsonArray();
		JsonArray tipos = sessao.getAsJsonArray("Passageiros");
		for (int p = 0; p < tipos.size(); p++) {
			JsonArray dadosJornadas = new JsonArray();
			for (int jj = 0; jj < jornadas.size(); jj++) {
				JsonArray assentos = new JsonArray();
				for (int s = 0; s < jornadas.get(jj).getAsJsonObject().getAsJsonArray("Segments").size(); s++) {
					JsonObject marcado = sessao.getAsJsonObject("Assentos").getAsJsonObject(jj + "|" + s + "|" + p);
					JsonObject assento = new JsonObject();
					assento.addProperty("Row", marcado == null ? 0 : marcado.get("Row").getAsInt());
					assento.addProperty("Column", marcado == null ? "" : Servidor.texto(marcado, "Column"));
					assentos.add(assento);
				}
				JsonObject dadosJornada = new JsonObject();
				dadosJornada.addProperty("CheckedIn", false);
				dadosJornada.addProperty("HasFeeEspacoAzul", false);
				dadosJornada.add("Seats", assentos);
				dadosJornadas.add(dadosJornada);
			}
			JsonObject passageiro = new JsonObject();
			passageiro.addProperty("Number", p);
			passageiro.addProperty("PassgengerType", Servidor.texto(tipos.get(p).getAsJsonObject(), "PaxType"));
			passageiro.addProperty("FirstName", "");
			passageiro.addProperty("LastName", "");
			passageiro.add("JourneyDatas", dadosJornadas);
			passageiros.add(passageiro);
		}
		JsonObject info = new JsonObject();
		info.addProperty("BalanceDue", totalTarifas(sessao).add(totalAssentos(sessao)));
		resposta.add("Resultado", Servidor.resultado(true, null));
		resposta.addProperty("RecordLocator", "");
		resposta.add("Journeys", jornadas);
		resposta.add("Passengers", passageiros);
		resposta.add("BookingInfo", info);
		return resposta;
	}

	private Object setJourneyToUse(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(pedido.parametros.get("sessionId"));
		int jornada = pedido.corpo.get("journeyToUse").getAsInt();
		if (jornada < 0 || jornada >= sessao.getAsJsonArray("Jornadas").size()) {
			throw new IllegalArgumentException("Jornada inválida.");
		}
		sessao.addProperty("JornadaEmUso", jornada);
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(true, null));
		return resposta;
	}

	private Trecho trechoEmUso(JsonObject sessao, int segmento) {
		int jornada = sessao.get("JornadaEmUso").getAsInt();
		List<Trecho> trechos = jornada(Servidor.texto(sessao.getAsJsonArray("Jornadas").get(jornada).getAsJsonObject(), "JourneySellKey"));
		if (segmento < 0 || segmento >= trechos.size()) {
			throw new IllegalArgumentException("Trecho inválido.");
		}
		return trechos.get(segmento);
	}

	/** The seat record of the map (row, letter), with its price, or null when there is no such seat. */
	private JsonObject assentoDoMapa(Trecho t, int fileira, String coluna) {
		JsonObject aeronave = aeronave(t);
		if (fileira < 1 || fileira > aeronave.get("Fileiras").getAsInt() || coluna == null || coluna.isEmpty()
				|| !aeronave.getAsJsonArray("Colunas").contains(new JsonPrimitive(coluna))) {
			return null;
		}
		JsonObject assento = new JsonObject();
		boolean espacoAzul = aeronave.getAsJsonArray("EspacoAzul").contains(new JsonPrimitive(fileira));
		boolean comValor = aeronave.getAsJsonArray("ComValor").contains(new JsonPrimitive(fileira));
		assento.addProperty("IsAzulSpace", espacoAzul);
		assento.addProperty("SeatGroup", espacoAzul ? 2 : comValor ? aeronave.get("GrupoComValor").getAsInt() : 1);
		assento.addProperty("Value", espacoAzul ? aeronave.get("ValorEspacoAzul").getAsDouble() : comValor ? aeronave.get("ValorComValor").getAsDouble() : 0);
		return assento;
	}

	/** Seats taken on the flight: other travellers, committed bookings and the other passengers of this session. */
	private boolean ocupado(JsonObject sessao, Trecho t, int segmento, int passageiro, int fileira, String coluna) {
		if (ocupadoPorOutros(t, fileira, coluna) || assentosReservados(t).contains(fileira + coluna)) {
			return true;
		}
		String jornada = String.valueOf(sessao.get("JornadaEmUso").getAsInt());
		for (Map.Entry<String, JsonElement> marcado : sessao.getAsJsonObject("Assentos").entrySet()) {
			String[] chave = marcado.getKey().split("\\|");
			JsonObject a = marcado.getValue().getAsJsonObject();
			if (chave[0].equals(jornada) && chave[1].equals(String.valueOf(segmento)) && !chave[2].equals(String.valueOf(passageiro))
					&& a.get("Row").getAsInt() == fileira && coluna.equals(Servidor.texto(a, "Column"))) {
				return true;
			}
		}
		return false;
	}

	private Object getSingleCabin(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(pedido.parametros.get("sessionId"));
		int segmento = pedido.corpo.get("segmentIndex").getAsInt();
		int passageiro = pedido.corpo.get("passengerIndex").getAsInt();
		if (pedido.corpo.get("journeyIndex").getAsInt() != sessao.get("JornadaEmUso").getAsInt()) {
			throw new IllegalArgumentException("A jornada pedida não é a jornada em uso.");
		}
		Trecho t = trechoEmUso(sessao, segmento);
		JsonObject aeronave = aeronave(t);
		JsonObject meu = sessao.getAsJsonObject("Assentos").getAsJsonObject(sessao.get("JornadaEmUso").getAsInt() + "|" + segmento + "|" + passageiro);
		JsonArray colunas = aeronave.getAsJsonArray("Colunas");
		JsonArray linhas = new JsonArray();
		for (int f = 1; f <= aeronave.get("Fileiras").getAsInt(); f++) {
			JsonArray linha = new JsonArray();
			for (int x = 0; x < colunas.size(); x++) {
				String coluna = colunas.get(x).getAsString();
				JsonObject td = new JsonObject();
				td.addProperty("X", x);
				td.addProperty("Y", f);
				td.addProperty("Type", coluna.isEmpty() ? 0 : 1);
				td.addProperty("ColSpan", 1);
				td.addProperty("RowSpan", 1);
				if (!coluna.isEmpty()) {
					JsonObject assento = assentoDoMapa(t, f, coluna);
					boolean meuAssento = meu != null && meu.get("Row").getAsInt() == f && coluna.equals(Servidor.texto(meu, "Column"));
					boolean livre = !meuAssento && !ocupado(sessao, t, segmento, passageiro, f, coluna);
					boolean janela = x == 0 || x == colunas.size() - 1;
					boolean corredor = colunas.get(Math.max(0, x - 1)).getAsString().isEmpty() || x + 1 < colunas.size() && colunas.get(x + 1).getAsString().isEmpty();
					assento.addProperty("Row", f);
					assento.addProperty("Column", coluna);
					assento.addProperty("SeatDesignator", f + coluna);
					assento.addProperty("SeatColumn", corredor ? "AISLE" : janela ? "WINDOW" : "MIDDLE");
					assento.addProperty("BoardingZone", f <= 10 ? "1" : "2");
					assento.addProperty("CompartmentDesignator", "Y");
					assento.addProperty("Assignable", livre);
					assento.addProperty("Availability", livre);
					assento.addProperty("SeatAvailabiliry", livre ? "Open" : "Reserved");
					assento.addProperty("ExitRow", aeronave.getAsJsonArray("Saidas").contains(new JsonPrimitive(f)));
					assento.addProperty("X", x);
					assento.addProperty("Y", f);
					td.add("Seat", assento);
				}
				linha.add(td);
			}
			linhas.add(linha);
		}
		JsonArray decks = new JsonArray();
		decks.add(linhas);
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(true, null));
		resposta.add("Itens", decks);
		return resposta;
	}

	private Object saveSeatBalance(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(pedido.parametros.get("sessionId"));
		int segmento = pedido.corpo.get("segmentIndex").getAsInt();
		int passageiro = pedido.corpo.get("passengerIndex").getAsInt();
		JsonObject pedido2 = pedido.corpo.getAsJsonObject("seat");
		int fileira = pedido2.get("Row").getAsInt();
		String coluna = Servidor.texto(pedido2, "Column");
		Trecho t = trechoEmUso(sessao, segmento);
		JsonObject assento = assentoDoMapa(t, fileira, coluna);
		JsonObject resposta = new JsonObject();
		if (passageiro < 0 || passageiro >= sessao.getAsJsonArray("Passageiros").size() || assento == null
				|| ocupado(sessao, t, segmento, passageiro, fileira, coluna)) {
			resposta.add("Resultado", Servidor.resultado(false, "Assento indisponível."));
			return resposta;
		}
		JsonObject marcado = new JsonObject();
		marcado.addProperty("Row", fileira);
		marcado.addProperty("Column", coluna);
		marcado.addProperty("FlightNumber", t.numero);
		marcado.add("Value", assento.get("Value"));
		sessao.getAsJsonObject("Assentos").add(sessao.get("JornadaEmUso").getAsInt() + "|" + segmento + "|" + passageiro, marcado);

		JsonObject soma = new JsonObject();
		soma.addProperty("BalanceDue", totalAssentos(sessao));
		soma.addProperty("TotalCost", totalTarifas(sessao).add(totalAssentos(sessao)));
		JsonObject sucesso = new JsonObject();
		sucesso.add("PNRAmount", soma);
		JsonObject dadosAtualizacao = new JsonObject();
		dadosAtualizacao.add("Success", sucesso);
		resposta.add("Resultado", Servidor.resultado(true, null));
		resposta.add("BookingUpdateResponseData", dadosAtualizacao);
		return resposta;
	}

	/* ---------- contact and payment lookups ---------- */

	private Object getFormsOfPayment(Servidor.Pedido pedido) {
		JsonObject resposta = Servidor.ok();
		resposta.add("FormsOfPayment", compra().get("FormasPagamento"));
		return resposta;
	}

	private JsonObject formaPagamento(String codigo) {
		for (JsonElement forma : compra().getAsJsonArray("FormasPagamento")) {
			if (Servidor.texto(forma.getAsJsonObject(), "PaymentMethodCode").equalsIgnoreCase(String.valueOf(codigo))) {
				return forma.getAsJsonObject();
			}
		}
		return null;
	}

	private Object applyPromotion(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(pedido.parametros.get("sessionId"));
		String codigo = pedido.texto("PromotionCode");
		if (codigo == null || codigo.isEmpty()) {
			sessao.remove("Promocao");
		} else if (compra().getAsJsonObject("Promocoes").has(codigo)) {
			sessao.addProperty("Promocao", codigo);
		} else {
			return Servidor.falha("Código promocional inválido: " + codigo);
		}
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("TotalCost", aPagar(sessao));
		resposta.addProperty("BalanceDue", aPagar(sessao));
		return resposta;
	}

	/**
	 * Plans of 1 to Parcelas.Maximo installments, each at least Parcelas.ParcelaMinima; the cents
	 * left over by the division go into the first installment. No interest.
	 */
	private Object getPaymentInstallmentInfo(Servidor.Pedido pedido) {
		JsonObject pergunta = interno(pedido, "paymentInstallmentInfoRequest").getAsJsonObject();
		JsonObject conteudo = new JsonObject();
		long valor = pergunta.get("Amount").getAsLong();
		if (formaPagamento(Servidor.texto(pergunta, "PaymentMethodCode").replace("-TA", "")) == null || valor <= 0) {
			conteudo.addProperty("Message", "INVALID REQUEST");
			conteudo.addProperty("Code", 1);
			return embrulhar("GetPaymentInstallmentInfoResult", conteudo);
		}
		JsonObject parcelas = compra().getAsJsonObject("Parcelas");
		long minima = Math.round(parcelas.get("ParcelaMinima").getAsDouble() * 100);
		JsonArray planos = new JsonArray();
		for (int n = 1; n <= parcelas.get("Maximo").getAsInt(); n++) {
			long parcela = valor / n;
			if (n > 1 && parcela < minima) {
				break;
			}
			JsonArray lista = new JsonArray();
			for (int i = 0; i < n; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("Order", i + 1);
				p.addProperty("Symbol", "R$");
				p.addProperty("Value", String.valueOf(i == 0 ? valor - parcela * (n - 1) : parcela));
				lista.add(p);
			}
			JsonObject plano = new JsonObject();
			plano.addProperty("NumberOfInstallments", n);
			plano.addProperty("Interests", "0");
			plano.addProperty("Total", String.valueOf(valor));
			plano.add("Installments", lista);
			planos.add(plano);
		}
		JsonObject info = new JsonObject();
		info.addProperty("CurrencyCode", Servidor.texto(pergunta, "CurrencyCode"));
		info.addProperty("DecimalDigits", 2);
		info.addProperty("Symbol", "R$");
		info.addProperty("Order", 1);
		info.add("Plans", planos);
		JsonArray infos = new JsonArray();
		infos.add(info);
		conteudo.addProperty("Message", "SUCCESS");
		conteudo.addProperty("Code", 0);
		conteudo.add("InstallmentsInfo", infos);
		return embrulhar("GetPaymentInstallmentInfoResult", conteudo);
	}

	/** Luhn check of a card number. */
	static boolean luhn(String numero) {
		if (numero == null || !numero.matches("\\d{12,19}")) {
			return false;
		}
		int soma = 0;
		for (int i = 0; i < numero.length(); i++) {
			int d = numero.charAt(numero.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			soma += d;
		}
		return soma % 10 == 0;
	}

	private static String campo(JsonObject pagamento, String nome) {
		if (pagamento.has("PaymentFields")) {
			for (JsonElement item : pagamento.getAsJsonArray("PaymentFields")) {
				if (nome.equals(Servidor.texto(item.getAsJsonObject(), "FieldName"))) {
					return Servidor.texto(item.getAsJsonObject(), "FieldValue");
				}
			}
		}
		return null;
	}

	private Object addPaymentToBooking(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(token(pedido));
		JsonObject pagamento = interno(pedido, "payment").getAsJsonObject();
		List<String> erros = new ArrayList<String>();
		JsonObject forma = formaPagamento(Servidor.texto(pagamento, "PaymentMethodCode"));
		String cartao = Servidor.texto(pagamento, "AccountNumber");
		BigDecimal valor = pagamento.has("QuotedAmount") ? pagamento.get("QuotedAmount").getAsBigDecimal() : BigDecimal.ZERO;
		JsonObject reserva = reserva(Servidor.texto(sessao, "RecordLocator"));
		BigDecimal devido = reserva != null ? reserva.get("Total").getAsBigDecimal() : aPagar(sessao);
		if (sessao.getAsJsonArray("Jornadas").size() == 0 && reserva == null) {
			erros.add("Não há reserva em andamento.");
		}
		if (forma == null) {
			erros.add("Forma de pagamento não aceita.");
		} else if (cartao == null || cartao.length() != forma.get("CardNumberMaxLength").getAsInt() || !luhn(cartao)) {
			erros.add("Número de cartão inválido.");
		}
		String cvv = campo(pagamento, "CC::VerificationCode");
		if (forma != null && (cvv == null || !cvv.matches("\\d{" + forma.get("SecurityCodeMaxLength").getAsInt() + "}"))) {
			erros.add("Código de segurança inválido.");
		}
		if (valor.compareTo(devido) != 0) {
			erros.add("O valor informado (" + valor + ") difere do valor da reserva (" + devido + ").");
		}
		int parcelas = pagamento.has("Installments") ? pagamento.get("Installments").getAsInt() : 1;
		if (parcelas < 1 || parcelas > compra().getAsJsonObject("Parcelas").get("Maximo").getAsInt()) {
			erros.add("Número de parcelas inválido.");
		}
		JsonArray validacao = new JsonArray();
		for (String erro : erros) {
			JsonObject e = new JsonObject();
			e.addProperty("ErrorDescription", erro);
			validacao.add(e);
		}
		if (erros.isEmpty()) {
			JsonObject registro = new JsonObject();
			registro.addProperty("PaymentID", dados.lista("pagamentosCompra").size() + 1001);
			registro.addProperty("PaymentMethodCode", Servidor.texto(forma, "PaymentMethodCode"));
			registro.addProperty("QuotedAmount", valor);
			registro.addProperty("Installments", parcelas);
			registro.addProperty("AccountNumber", cartao.substring(0, 6) + "******" + cartao.substring(cartao.length() - 4));
			registro.addProperty("Status", "0");
			// In this stub, the payment is checked only for form: the method code, the card length
			// and Luhn digit, the count of security-code digits, the amount against what is due,
			// and the installment count. It is then recorded with status "0". Nothing is charged
			// to the card, unlike a real booking service.
			dados.lista("pagamentosCompra").add(registro);
			if (reserva != null) {
				reserva.getAsJsonArray("Payments").add(registro);
			} else {
				if (!sessao.has("Pagamentos")) {
					sessao.add("Pagamentos", new JsonArray());
				}
				sessao.getAsJsonArray("Pagamentos").add(registro);
			}
		}
		JsonObject conteudo = new JsonObject();
		conteudo.add("ValidationErrors", validacao);
		return embrulhar("AddPaymentToBookingResult", conteudo);
	}

	/* ---------- commit ---------- */

	private JsonObject reserva(String localizador) {
		for (JsonElement item : dados.lista("reservas")) {
			if (item.getAsJsonObject().has("RecordLocator") && Servidor.texto(item.getAsJsonObject(), "RecordLocator").equalsIgnoreCase(String.valueOf(localizador))) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private String novoLocalizador() {
		String letras = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		Random r = new Random();
		String localizador;
		do {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				s.append(letras.charAt(r.nextInt(letras.length())));
			}
			localizador = s.toString();
		} while (reserva(localizador) != null);
		return localizador;
	}

	private static String nome(JsonObject comNome, String parte) {
		JsonObject nome = comNome == null ? null : comNome.getAsJsonObject("Name");
		String texto = nome == null ? null : Servidor.texto(nome, parte);
		return texto == null ? "" : texto.trim().toUpperCase();
	}

	/** An existing booking with the same passengers (names) on the same flights and days, or null. */
	private JsonObject duplicada(JsonArray jornadas, JsonArray passageiros) {
		for (JsonElement item : dados.lista("reservas")) {
			JsonObject reserva = item.getAsJsonObject();
			if (!reserva.has("Passengers") || !reserva.getAsJsonArray("Journeys").toString().equals(jornadas.toString())) {
				continue;
			}
			Set<String> nomes = new LinkedHashSet<String>();
			for (JsonElement p : reserva.getAsJsonArray("Passengers")) {
				nomes.add(Servidor.texto(p.getAsJsonObject(), "FirstName") + " " + Servidor.texto(p.getAsJsonObject(), "LastName"));
			}
			for (JsonElement p : passageiros) {
				if (nomes.contains(Servidor.texto(p.getAsJsonObject(), "FirstName") + " " + Servidor.texto(p.getAsJsonObject(), "LastName"))) {
					return reserva;
				}
			}
		}
		return null;
	}

	private Object commit(Servidor.Pedido pedido) {
		JsonObject sessao = sessao(token(pedido));
		JsonObject pedidoReserva = interno(pedido, "bookingRequest").getAsJsonObject();
		String existente = Servidor.texto(pedidoReserva, "RecordLocator");
		if (existente != null && !existente.isEmpty()) {
			if (reserva(existente) == null) {
				throw new IllegalArgumentException("Reserva " + existente + " não encontrada.");
			}
			JsonObject conteudo = new JsonObject();
			conteudo.addProperty("RecordLocator", existente);
			return embrulhar("CommitResult", conteudo);
		}
		if (sessao.getAsJsonArray("Jornadas").size() == 0) {
			throw new IllegalArgumentException("Não há reserva em andamento.");
		}
		if (!sessao.has("Pagamentos") || sessao.getAsJsonArray("Pagamentos").size() == 0) {
			throw new IllegalArgumentException("Inclua um pagamento antes de confirmar a reserva.");
		}
		JsonArray pedidos = pedidoReserva.getAsJsonArray("BookingPassengers");
		JsonArray tipos = sessao.getAsJsonArray("Passageiros");
		if (pedidos == null || pedidos.size() != tipos.size()) {
			throw new IllegalArgumentException("Os passageiros não conferem com a reserva.");
		}
		JsonArray contatos = pedidoReserva.getAsJsonArray("BookingContacts");
		JsonObject contato = contatos != null && contatos.size() > 0 ? contatos.get(0).getAsJsonObject() : null;
		if (contato == null || Servidor.texto(contato, "EmailAddress") == null || !Servidor.texto(contato, "EmailAddress").contains("@")) {
			throw new IllegalArgumentException("Informe o e-mail do contato.");
		}

		Set<String> clientes = new LinkedHashSet<String>();
		JsonArray passageiros = new JsonArray();
		for (int i = 0; i < pedidos.size(); i++) {
			JsonObject p = pedidos.get(i).getAsJsonObject();
			if (nome(p, "FirstName").isEmpty() || nome(p, "LastName").isEmpty()) {
				throw new IllegalArgumentException("Informe o nome de todos os passageiros.");
			}
			JsonObject passageiro = new JsonObject();
			passageiro.addProperty("Number", i);
			passageiro.addProperty("FirstName", nome(p, "FirstName"));
			passageiro.addProperty("LastName", nome(p, "LastName"));
			passageiro.addProperty("PaxType", Servidor.texto(tipos.get(i).getAsJsonObject(), "PaxType"));
			passageiro.addProperty("Gender", "0".equals(Servidor.texto(p, "Gender")) ? "M" : "F");
			if (p.has("DOB")) {
				passageiro.add("DOB", p.get("DOB"));
			}
			String cliente = Servidor.texto(p, "CustomerNumber");
			if (cliente != null && !cliente.trim().isEmpty()) {
				passageiro.addProperty("CustomerNumber", cliente);
				clientes.add(cliente);
			}
			if (p.has("PassengerInfant") && p.get("PassengerInfant").isJsonObject()) {
				JsonObject bebe = p.getAsJsonObject("PassengerInfant");
				JsonObject infant = new JsonObject();
				infant.addProperty("FirstName", nome(bebe, "FirstName"));
				infant.addProperty("LastName", nome(bebe, "LastName"));
				if (bebe.has("DOB")) {
					infant.add("DOB", bebe.get("DOB"));
				}
				passageiro.add("Infant", infant);
			}
			passageiros.add(passageiro);
		}
		if (Servidor.texto(contato, "CustomerNumber") != null && !Servidor.texto(contato, "CustomerNumber").trim().isEmpty()) {
			clientes.add(Servidor.texto(contato, "CustomerNumber"));
		}

		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
		JsonArray jornadas = new JsonArray();
		for (int j = 0; j < sessao.getAsJsonArray("Jornadas").size(); j++) {
			JsonArray segmentos = new JsonArray();
			List<Trecho> trechos = jornada(Servidor.texto(sessao.getAsJsonArray("Jornadas").get(j).getAsJsonObject(), "JourneySellKey"));
			for (int s = 0; s < trechos.size(); s++) {
				Trecho t = trechos.get(s);
				JsonObject segmento = new JsonObject();
				segmento.addProperty("FlightNumber", t.numero);
				segmento.addProperty("DepartureStation", t.origem);
				segmento.addProperty("ArrivalStation", t.destino);
				segmento.addProperty("STD", formato.format(new Date(t.std)));
				segmento.addProperty("STA", formato.format(new Date(t.sta)));
				JsonArray assentos = new JsonArray();
				for (int p = 0; p < tipos.size(); p++) {
					JsonObject marcado = sessao.getAsJsonObject("Assentos").getAsJsonObject(j + "|" + s + "|" + p);
					if (marcado != null) {
						assentos.add(marcado.get("Row").getAsInt() + Servidor.texto(marcado, "Column"));
					}
				}
				if (assentos.size() > 0) {
					segmento.add("Seats", assentos);
				}
				segmentos.add(segmento);
			}
			JsonObject jornada = new JsonObject();
			jornada.addProperty("CheckedIn", false);
			jornada.add("Segments", segmentos);
			jornadas.add(jornada);
		}
		if (duplicada(jornadas, passageiros) != null) {
			throw new IllegalArgumentException("This booking is a duplicate of an existing booking");
		}

		JsonObject reserva = new JsonObject();
		String localizador = novoLocalizador();
		reserva.addProperty("RecordLocator", localizador);
		JsonArray numeros = new JsonArray();
		for (String cliente : clientes) {
			numeros.add(cliente);
		}
		reserva.add("CustomerNumbers", numeros);
		reserva.add("Journeys", jornadas);
		reserva.add("Passengers", passageiros);
		JsonObject contatoReserva = new JsonObject();
		contatoReserva.addProperty("FirstName", nome(contato, "FirstName"));
		contatoReserva.addProperty("LastName", nome(contato, "LastName"));
		for (String chave : new String[] {"EmailAddress", "HomePhone", "PostalCode", "AddressLine1", "AddressLine2", "AddressLine3", "City", "ProvinceState", "CustomerNumber"}) {
			if (contato.has(chave)) {
				contatoReserva.add(chave, contato.get(chave));
			}
		}
		reserva.add("Contact", contatoReserva);
		reserva.addProperty("Total", aPagar(sessao));
		reserva.addProperty("TotalPoints", totalPontos(sessao));
		reserva.addProperty("PointsPaid", false);
		reserva.addProperty("Created", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		reserva.add("Payments", sessao.getAsJsonArray("Pagamentos"));
		dados.lista("reservas").add(reserva);
		sessao.addProperty("RecordLocator", localizador);

		JsonObject conteudo = new JsonObject();
		conteudo.addProperty("RecordLocator", localizador);
		return embrulhar("CommitResult", conteudo);
	}

	/**
	 * The billing stand-in: a payment still new or pending takes the answer a test set with
	 * Servidor.cobranca("compra", …) ("aprovado" → 3, "recusado" → 4, unset stays pending, 2).
	 */
	private Object getBookingPayments(Servidor.Pedido pedido) {
		sessao(token(pedido));
		JsonObject reserva = reserva(pedido.texto("recordLocator"));
		if (reserva == null) {
			throw new IllegalArgumentException("Reserva não encontrada.");
		}
		String resposta = dados.cobrancas.get("compra");
		JsonArray pagamentos = new JsonArray();
		for (JsonElement item : reserva.getAsJsonArray("Payments")) {
			JsonObject pagamento = item.getAsJsonObject();
			String status = Servidor.texto(pagamento, "Status");
			if ("0".equals(status) || "2".equals(status)) {
				// No card processor is asked here. A payment that is new ("0") or pending ("2")
				// becomes "3" only when dados.cobrancas holds "aprovado" under "compra", and "4"
				// only for "recusado". Any other value, or none, leaves it at "2". A real booking
				// service takes this status from the card charge.
				pagamento.addProperty("Status", "aprovado".equals(resposta) ? "3" : "recusado".equals(resposta) ? "4" : "2");
			}
			pagamentos.add(pagamento);
		}
		return embrulhar("GetBookingPaymentsResult", pagamentos);
	}

	/** For the retry path: the booking as JSON text. */
	private Object getBooking(Servidor.Pedido pedido) {
		JsonObject reserva = reserva(pedido.texto("recordLocator"));
		if (reserva == null) {
			return Servidor.falha("Reserva não encontrada.");
		}
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("GetBookingResult", reserva.toString());
		return resposta;
	}

	/* ---------- points ---------- */

	private JsonObject contaPorNumero(String numero) {
		return dados.procurar("contas", "CustomerNumber", numero);
	}

	/**
	 * Deducts the booking's points (as priced by this server, not as sent) from the account of the
	 * booking's contact, once the money part is approved; refuses when the balance is short.
	 */
	private Object payPoints(Servidor.Pedido pedido) {
		JsonObject resposta = new JsonObject();
		JsonObject resultado = new JsonObject();
		resposta.add("PayPointsResult", resultado);
		JsonObject corpo = pedido.corpo.getAsJsonObject("payPointsRequest");
		JsonObject reserva = reserva(corpo == null ? null : Servidor.texto(corpo, "RecordLocator"));
		String erro = null;
		JsonObject conta = null;
		int pontos = reserva == null ? 0 : reserva.get("TotalPoints").getAsInt();
		if (pedido.parametros.get("userSession") == null || pedido.parametros.get("userSession").isEmpty()) {
			erro = "Faça login para pagar com pontos.";
		} else if (reserva == null) {
			erro = "Reserva não encontrada.";
		} else if (reserva.get("PointsPaid").getAsBoolean()) {
			erro = "Os pontos desta reserva já foram pagos.";
		} else {
			conta = contaPorNumero(String.valueOf(Servidor.texto(reserva.getAsJsonObject("Contact"), "CustomerNumber")));
			boolean aprovado = false;
			for (JsonElement p : reserva.getAsJsonArray("Payments")) {
				aprovado |= "3".equals(Servidor.texto(p.getAsJsonObject(), "Status"));
			}
			if (conta == null) {
				erro = "A reserva não pertence a um cliente do programa.";
			} else if (!aprovado && reserva.get("Total").getAsBigDecimal().signum() > 0) {
				erro = "O pagamento em dinheiro ainda não foi aprovado.";
			} else if (conta.get("RegularPoints").getAsInt() < pontos) {
				erro = "Saldo de pontos insuficiente: são necessários " + pontos + " pontos.";
			}
		}
		if (erro != null) {
			resultado.add("Result", Servidor.result(false, erro));
			return resposta;
		}
		conta.addProperty("RegularPoints", conta.get("RegularPoints").getAsInt() - pontos);
		JsonObject transacao = new JsonObject();
		transacao.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		transacao.addProperty("Points", -pontos);
		transacao.addProperty("Type", "Resgate");
		transacao.addProperty("Description", "Passagem " + Servidor.texto(reserva, "RecordLocator"));
		conta.getAsJsonArray("Transactions").add(transacao);
		reserva.addProperty("PointsPaid", true);
		resultado.add("Result", Servidor.result(true, null));
		return resposta;
	}
}
