/*
 * Stand-in server for the app's web services, not the real service: information and services
 * (partners and their logos, states, stores, parking lots, airport buses, contact messages,
 * co-branded card requests, flight status, retroactive points claims, the club's plans and
 * subscriptions).
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Tables read: parceiros [{Name, Color}], estados [{Code, Name}], lojas [stores], estacionamentos
 * [parking lots], onibus [{Origem, Destino, DuracaoMinutos, Horarios {Weekdays|Saturday|Sunday:
 * {Primeiro, Ultimo, IntervaloMinutos}}}], voos [daily schedule: FlightNumber, Origem, Destino,
 * Partida "HH:mm", DuracaoMinutos, AtrasoMinutos, Cancelado], aeroportos, reservas, contas,
 * regrasPontos {HorasMinimasAposDecolagem, DiasAnalise, PontosPorMinutoDeVoo}, clube {Pacotes,
 * Cartoes "name,code,length,cvvLength", DiasRecorrencia}. Recorded here:
 * mensagensContato, pedidosCartaoCobranded, solicitacoesPontos, assinaturasClube.
 */
public class Informacoes {

	private final Dados dados;

	public Informacoes(Servidor servidor) {
		dados = servidor.getDados();
		String cm = "TudoAzulMobile/ConfigurationManager.svc/";
		servidor.registrar(cm + "GetPartners", this::getPartners);
		servidor.registrar("imagens/parceiro", this::imagemParceiro);
		servidor.registrar(cm + "GetProvinceStates", this::getProvinceStates);
		servidor.registrar(cm + "GetStores", this::getStores);
		servidor.registrar(cm + "GetParkingLots", this::getParkingLots);
		servidor.registrar(cm + "GetAirportShuttles", this::getAirportShuttles);
		servidor.registrar("TudoAzulMobile/ServiceManager.svc/SendCustomerEmail", this::sendCustomerEmail);
		servidor.registrar("TudoAzulMobile/ServiceManager.svc/IssueItauCard", this::issueItauCard);
		servidor.registrar("ACSJson/Servicos/fLIGhtStatusService.svc/GetStatus", this::getStatus);
		servidor.registrar("ACSJson/Servicos/fLIGhtStatusService.svc/GetStatusFromFlightNumber", this::getStatusFromFlightNumber);
		servidor.registrar("TudoAzulMobile/TudoAzulMobileManager.svc/ClaimPoints", this::claimPoints);
		servidor.registrar("TudoAzulMobile/TudoAzulMobileManager.svc/GetClaimPointsStatus", this::getClaimPointsStatus);
		servidor.registrar("mobile/LoyaltyManager.svc/GetTudoAzulClubPlans", this::getTudoAzulClubPlans);
		servidor.registrar("mobile/LoyaltyManager.svc/ConfirmTudoAzulClubSubscription", this::confirmTudoAzulClubSubscription);
	}

	/* ---------- partners, states, stores, parking, buses ---------- */

	/** Each partner's Image is a link to its logo on this server. */
	private Object getPartners(Servidor.Pedido pedido) throws Exception {
		JsonArray parceiros = new JsonArray();
		int i = 0;
		for (JsonElement item : dados.lista("parceiros")) {
			JsonObject parceiro = new JsonObject();
			parceiro.addProperty("Name", Servidor.texto(item.getAsJsonObject(), "Name"));
			parceiro.addProperty("Image", pedido.endereco + "/imagens/parceiro?id=" + i++);
			parceiros.add(parceiro);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("Partners", parceiros);
		return resposta;
	}

	/** A PNG logo in the partner's colour, 120x60. */
	private Object imagemParceiro(Servidor.Pedido pedido) throws Exception {
		int id = Integer.parseInt(pedido.parametros.get("id"));
		JsonObject parceiro = dados.lista("parceiros").get(id).getAsJsonObject();
		BufferedImage imagem = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = imagem.createGraphics();
		g.setColor(new Color(Integer.parseInt(Servidor.texto(parceiro, "Color"), 16)));
		g.fillRect(0, 0, 120, 60);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagem, "png", png);
		return png.toByteArray();
	}

	/** Brazil's states from estados; another country's from paises (international pre-check-in). */
	private Object getProvinceStates(Servidor.Pedido pedido) {
		String pais = pedido.texto("CountryCode");
		JsonObject outros = dados.objeto("paises").getAsJsonObject("ProvinceStates");
		boolean brasil = pais == null || pais.isEmpty() || pais.equalsIgnoreCase("BR");
		if (!brasil && !outros.has(pais)) {
			return Servidor.falha("Nenhum estado cadastrado para o país " + pais + ".");
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("ProvinceStates", brasil ? dados.get("estados") : outros.get(pais));
		return resposta;
	}

	private Object getStores(Servidor.Pedido pedido) {
		JsonObject resposta = Servidor.ok();
		resposta.add("Stores", dados.get("lojas"));
		return resposta;
	}

	/** Coordinates go as text, as the app's bean reads them. */
	private Object getParkingLots(Servidor.Pedido pedido) {
		JsonArray lotes = new JsonArray();
		for (JsonElement item : dados.lista("estacionamentos")) {
			JsonObject lote = item.getAsJsonObject().deepCopy();
			lote.addProperty("Latitude", Servidor.texto(lote, "Latitude"));
			lote.addProperty("Longitude", Servidor.texto(lote, "Longitude"));
			lotes.add(lote);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("ParkingLots", lotes);
		return resposta;
	}

	/** Each route's timetable per day type, computed from first and last departure and the interval. */
	private Object getAirportShuttles(Servidor.Pedido pedido) {
		JsonArray disponiveis = new JsonArray();
		for (JsonElement item : dados.lista("onibus")) {
			JsonObject rota = item.getAsJsonObject();
			int duracao = rota.get("DuracaoMinutos").getAsInt();
			JsonObject horarios = rota.getAsJsonObject("Horarios");
			JsonObject tabela = new JsonObject();
			for (String dia : new String[] {"Weekdays", "Saturday", "Sunday"}) {
				tabela.add(dia, partidas(horarios.has(dia) ? horarios.getAsJsonObject(dia) : null, duracao));
			}
			JsonObject disponivel = new JsonObject();
			disponivel.add("DepartureStation", rota.get("Origem"));
			disponivel.add("ArrivalStation", rota.get("Destino"));
			disponivel.add("Timetable", tabela);
			disponiveis.add(disponivel);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("ShuttleAvailability", disponiveis);
		return resposta;
	}

	/** Departures from Primeiro to Ultimo every IntervaloMinutos; none when the route does not run. */
	static JsonArray partidas(JsonObject regra, int duracao) {
		JsonArray lista = new JsonArray();
		if (regra == null) {
			return lista;
		}
		int fim = minutos(Servidor.texto(regra, "Ultimo"));
		int passo = regra.get("IntervaloMinutos").getAsInt();
		for (int m = minutos(Servidor.texto(regra, "Primeiro")); m <= fim; m += passo) {
			JsonObject partida = new JsonObject();
			partida.addProperty("DepartureTime", hora(m));
			partida.addProperty("ArrivalTime", hora(m + duracao));
			lista.add(partida);
		}
		return lista;
	}

	private static int minutos(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	private static String hora(int minutos) {
		return String.format("%02d:%02d", (minutos / 60) % 24, minutos % 60);
	}

	/* ---------- contact message and co-branded card ---------- */

	/** Stored with the next protocol number: year followed by a six-digit sequence. */
	private Object sendCustomerEmail(Servidor.Pedido pedido) {
		String email = pedido.texto("Email");
		for (String campo : new String[] {"FirstName", "LastName", "Subject", "Message"}) {
			String valor = pedido.texto(campo);
			if (valor == null || valor.trim().isEmpty()) {
				return Servidor.falha("O campo " + campo + " é obrigatório.");
			}
		}
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return Servidor.falha("E-mail inválido.");
		}
		JsonArray mensagens = dados.lista("mensagensContato");
		String protocolo = String.format("%d%06d", Calendar.getInstance().get(Calendar.YEAR), mensagens.size() + 1);
		JsonObject mensagem = pedido.corpo.deepCopy();
		mensagem.addProperty("Protocol", protocolo);
		mensagens.add(mensagem);

		JsonObject resposta = Servidor.ok();
		resposta.addProperty("Protocol", protocolo);
		return resposta;
	}

	/** One request per CPF, whose check digits must be right. */
	private Object issueItauCard(Servidor.Pedido pedido) {
		String cpf = pedido.texto("GovernmentID") == null ? "" : pedido.texto("GovernmentID").replaceAll("\\D", "");
		if (!cpfValido(cpf)) {
			return Servidor.falha("CPF inválido.");
		}
		if (Dados.deDotNet(pedido.texto("DOB")) == null) {
			return Servidor.falha("Data de nascimento inválida.");
		}
		JsonArray pedidos = dados.lista("pedidosCartaoCobranded");
		for (JsonElement item : pedidos) {
			if (cpf.equals(Servidor.texto(item.getAsJsonObject(), "GovernmentID"))) {
				return Servidor.falha("Já existe uma solicitação de cartão para este CPF.");
			}
		}
		JsonObject registro = pedido.corpo.deepCopy();
		registro.addProperty("GovernmentID", cpf);
		pedidos.add(registro);
		return Servidor.ok();
	}

	static boolean cpfValido(String cpf) {
		if (!cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
			return false;
		}
		for (int n = 9; n <= 10; n++) {
			int soma = 0;
			for (int i = 0; i < n; i++) {
				soma += (cpf.charAt(i) - '0') * (n + 1 - i);
			}
			int digito = 11 - soma % 11;
			if ((digito >= 10 ? 0 : digito) != cpf.charAt(n) - '0') {
				return false;
			}
		}
		return true;
	}

	/* ---------- flight status ---------- */

	private JsonObject voo(String numero) {
		return dados.procurar("voos", "FlightNumber", numero);
	}

	private String aeroporto(String iata) {
		JsonObject aeroporto = dados.procurar("aeroportos", "IATA", iata);
		return iata + "(" + (aeroporto == null ? iata : Servidor.texto(aeroporto, "Name")) + ")";
	}

	/** Scheduled departure of a daily flight on the day "yyyy-MM-dd". */
	private static long partida(JsonObject voo, String dia) {
		return Dados.instante(dia + "T" + Servidor.texto(voo, "Partida"));
	}

	private static long chegada(JsonObject voo, String dia) {
		return partida(voo, dia) + voo.get("DuracaoMinutos").getAsLong() * 60000;
	}

	/**
	 * One leg as the app reads it. Estimated = scheduled plus the flight's delay; the "actual"
	 * times are the latest known (the estimate). Status from the clock: Cancelled; before the
	 * estimated departure OnTime or Delayed; in the air TakeOff; then Landed.
	 */
	private JsonObject trecho(JsonObject voo, String dia, boolean conexao) {
		long std = partida(voo, dia);
		long sta = chegada(voo, dia);
		long atraso = (voo.has("AtrasoMinutos") ? voo.get("AtrasoMinutos").getAsLong() : 0) * 60000;
		long agora = System.currentTimeMillis();
		boolean cancelado = voo.has("Cancelado") && voo.get("Cancelado").getAsBoolean();
		String status = cancelado ? "Cancelled" : agora < std + atraso ? (atraso > 0 ? "Delayed" : "OnTime") : agora < sta + atraso ? "TakeOff" : "Landed";
		String[] descricao = {"Cancelled", "Cancelado", "Delayed", "Atrasado", "OnTime", "No horário", "TakeOff", "Em voo", "Landed", "Pousou"};

		JsonObject t = new JsonObject();
		t.addProperty("FlightNumber", Servidor.texto(voo, "FlightNumber"));
		t.addProperty("IsConnection", conexao);
		t.addProperty("PortFrom", aeroporto(Servidor.texto(voo, "Origem")));
		t.addProperty("PortTo", aeroporto(Servidor.texto(voo, "Destino")));
		t.addProperty("ScheduledDeparture", iso(std));
		t.addProperty("EstimatedDeparture", iso(std + atraso));
		t.addProperty("ActualDeparture", iso(std + atraso));
		t.addProperty("ScheduledArrival", iso(sta));
		t.addProperty("EstimatedArrival", iso(sta + atraso));
		t.addProperty("ActualArrival", iso(sta + atraso));
		t.addProperty("Status", status);
		for (int i = 0; i < descricao.length; i += 2) {
			if (descricao[i].equals(status)) {
				t.addProperty("DescriptiveStatus", descricao[i + 1]);
			}
		}
		return t;
	}

	private static String iso(long instante) {
		return Dados.formatar(instante, "yyyy-MM-dd'T'HH:mm:ss");
	}

	/** "yyyy-MM-dd" of the app's "yyyy-MM-ddTHH:mm:ss", or null. */
	private static String dia(String data) {
		return data != null && data.matches("\\d{4}-\\d{2}-\\d{2}.*") ? data.substring(0, 10) : null;
	}

	private static JsonObject status(JsonArray itens) {
		JsonObject resposta = new JsonObject();
		resposta.add("Resultado", Servidor.resultado(true, null));
		resposta.add("Itens", itens);
		return resposta;
	}

	/**
	 * Direct flights first, by departure; then one-stop itineraries (the second leg leaving from
	 * the first one's arrival airport between 40 minutes and 6 hours after it lands), each as two
	 * consecutive legs marked IsConnection.
	 */
	private Object getStatus(Servidor.Pedido pedido) {
		String origem = pedido.texto("departureStation");
		String destino = pedido.texto("arrivalStation");
		String dia = dia(pedido.texto("date"));
		if (origem == null || destino == null || dia == null) {
			JsonObject falha = new JsonObject();
			falha.add("Resultado", Servidor.resultado(false, "Informe origem, destino e data."));
			return falha;
		}
		List<JsonObject> diretos = new ArrayList<JsonObject>();
		List<JsonObject[]> conexoes = new ArrayList<JsonObject[]>();
		for (JsonElement a : dados.lista("voos")) {
			JsonObject primeiro = a.getAsJsonObject();
			if (!origem.equals(Servidor.texto(primeiro, "Origem"))) {
				continue;
			}
			if (destino.equals(Servidor.texto(primeiro, "Destino"))) {
				diretos.add(primeiro);
				continue;
			}
			for (JsonElement b : dados.lista("voos")) {
				JsonObject segundo = b.getAsJsonObject();
				long espera = partida(segundo, dia) - chegada(primeiro, dia);
				if (Servidor.texto(segundo, "Origem").equals(Servidor.texto(primeiro, "Destino"))
						&& destino.equals(Servidor.texto(segundo, "Destino")) && espera >= 40 * 60000 && espera <= 6 * 3600000) {
					conexoes.add(new JsonObject[] {primeiro, segundo});
				}
			}
		}
		diretos.sort((x, y) -> Long.compare(partida(x, dia), partida(y, dia)));
		conexoes.sort((x, y) -> Long.compare(partida(x[0], dia), partida(y[0], dia)));

		JsonArray itens = new JsonArray();
		for (JsonObject voo : diretos) {
			itens.add(trecho(voo, dia, false));
		}
		for (JsonObject[] par : conexoes) {
			itens.add(trecho(par[0], dia, true));
			itens.add(trecho(par[1], dia, true));
		}
		return status(itens);
	}

	private Object getStatusFromFlightNumber(Servidor.Pedido pedido) {
		String numero = pedido.texto("flightNumber");
		String dia = dia(pedido.texto("date"));
		JsonObject voo = numero == null ? null : voo(numero.replaceFirst("^0+", ""));
		JsonArray itens = new JsonArray();
		if (voo != null && dia != null) {
			itens.add(trecho(voo, dia, false));
		}
		return status(itens);
	}

	/* ---------- retroactive points ---------- */

	private JsonObject regras() {
		return dados.objeto("regrasPontos");
	}

	private JsonObject conta(String numero) {
		return dados.procurar("contas", "CustomerNumber", numero);
	}

	private static JsonObject falha(String codigo, String mensagem) {
		JsonObject resposta = Servidor.falha(mensagem);
		resposta.getAsJsonObject("Result").addProperty("ErrorCode", codigo);
		return resposta;
	}

	/**
	 * The booking must hold the flight on that day from that origin; the flight must have left at
	 * least HorasMinimasAposDecolagem hours ago (ErrorCode 2009); the same customer may not claim
	 * the same flight twice. Stored under analysis ("E") until DiasAnalise days have passed.
	 */
	private Object claimPoints(Servidor.Pedido pedido) {
		String cliente = pedido.texto("CustomerNumber");
		String localizador = pedido.texto("RecordLocator") == null ? "" : pedido.texto("RecordLocator").trim().toUpperCase();
		String numero = pedido.texto("FlightNumber") == null ? "" : pedido.texto("FlightNumber").trim().replaceFirst("^0+", "");
		String origem = pedido.texto("DepartureStation");
		Long data = Dados.deDotNet(pedido.texto("DepartureTime"));
		if (conta(cliente) == null) {
			return falha("2001", "Cliente não encontrado.");
		}
		if (data == null) {
			return falha("2002", "Data do voo inválida.");
		}
		String dia = Dados.formatar(data, "yyyy-MM-dd");

		JsonObject reserva = null;
		for (JsonElement item : dados.lista("reservas")) {
			if (localizador.equals(Servidor.texto(item.getAsJsonObject(), "RecordLocator"))) {
				reserva = item.getAsJsonObject();
			}
		}
		if (reserva == null) {
			return falha("2003", "Reserva " + localizador + " não encontrada.");
		}
		JsonObject trecho = null;
		for (JsonElement jornada : reserva.getAsJsonArray("Journeys")) {
			for (JsonElement s : jornada.getAsJsonObject().getAsJsonArray("Segments")) {
				JsonObject segmento = s.getAsJsonObject();
				if (numero.equals(Servidor.texto(segmento, "FlightNumber")) && dia.equals(Dados.formatar(Dados.instante(Servidor.texto(segmento, "STD")), "yyyy-MM-dd"))
						&& Servidor.texto(segmento, "DepartureStation").equalsIgnoreCase(origem)) {
					trecho = segmento;
				}
			}
		}
		if (trecho == null) {
			return falha("2004", "O voo " + numero + " de " + origem + " em " + Dados.formatar(data, "dd/MM/yyyy") + " não consta da reserva " + localizador + ".");
		}
		long decolagem = Dados.instante(Servidor.texto(trecho, "STD"));
		if (System.currentTimeMillis() - decolagem < regras().get("HorasMinimasAposDecolagem").getAsLong() * 3600000) {
			return falha("2009", "A solicitação só pode ser feita " + regras().get("HorasMinimasAposDecolagem").getAsInt() + " horas após a decolagem.");
		}
		JsonArray solicitacoes = dados.lista("solicitacoesPontos");
		for (JsonElement item : solicitacoes) {
			JsonObject s = item.getAsJsonObject();
			if (cliente.equals(Servidor.texto(s, "CustomerNumber")) && localizador.equals(Servidor.texto(s, "RecordLocator"))
					&& numero.equals(Servidor.texto(s, "FlightNumber")) && dia.equals(Servidor.texto(s, "Dia"))) {
				return falha("2010", "Já existe uma solicitação para este voo.");
			}
		}

		JsonObject solicitacao = new JsonObject();
		solicitacao.addProperty("CustomerNumber", cliente);
		solicitacao.addProperty("RecordLocator", localizador);
		solicitacao.addProperty("FlightNumber", numero);
		solicitacao.addProperty("DepartureStationCode", Servidor.texto(trecho, "DepartureStation"));
		solicitacao.addProperty("ArrivalStationCode", Servidor.texto(trecho, "ArrivalStation"));
		solicitacao.addProperty("Dia", dia);
		solicitacao.addProperty("Decolagem", decolagem);
		solicitacao.addProperty("Chegada", Dados.instante(Servidor.texto(trecho, "STA")));
		solicitacao.addProperty("Status", "E");
		solicitacao.addProperty("AnaliseAte", System.currentTimeMillis() + regras().get("DiasAnalise").getAsLong() * 86400000L);
		solicitacoes.add(solicitacao);
		return Servidor.ok();
	}

	/**
	 * Claims whose analysis time has passed are resolved first: refused ("C") when the booking is
	 * already credited to another account, otherwise approved ("P") with PontosPorMinutoDeVoo per
	 * minute flown, credited to the account and the booking. No claims: Success false.
	 */
	private Object getClaimPointsStatus(Servidor.Pedido pedido) {
		String cliente = pedido.texto("CustomerNumber");
		JsonArray lista = new JsonArray();
		long agora = System.currentTimeMillis();
		for (JsonElement item : dados.lista("solicitacoesPontos")) {
			JsonObject s = item.getAsJsonObject();
			if (cliente == null || !cliente.equals(Servidor.texto(s, "CustomerNumber"))) {
				continue;
			}
			if ("E".equals(Servidor.texto(s, "Status")) && s.get("AnaliseAte").getAsLong() <= agora) {
				resolver(s, agora);
			}
			JsonObject c = new JsonObject();
			c.addProperty("RecordLocator", Servidor.texto(s, "RecordLocator"));
			c.addProperty("FlightNumber", Servidor.texto(s, "FlightNumber"));
			c.addProperty("DepartureStationCode", Servidor.texto(s, "DepartureStationCode"));
			c.addProperty("DepartureStation", aeroporto(Servidor.texto(s, "DepartureStationCode")).replaceAll(".*\\((.*)\\)", "$1"));
			c.addProperty("Status", Servidor.texto(s, "Status"));
			c.addProperty("Points", s.has("Points") ? s.get("Points").getAsInt() : 0);
			c.addProperty("DepartureDateToString", Dados.formatar(s.get("Decolagem").getAsLong(), "yyyy/MM/dd HH:mm"));
			if (s.has("Processada")) {
				c.addProperty("ProcessedDateToString", Dados.formatar(s.get("Processada").getAsLong(), "yyyy/MM/dd"));
			}
			lista.add(c);
		}
		if (lista.size() == 0) {
			return Servidor.falha("Nenhuma solicitação encontrada.");
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("ClaimPointsTransaction", lista);
		return resposta;
	}

	private void resolver(JsonObject s, long agora) {
		String cliente = Servidor.texto(s, "CustomerNumber");
		JsonObject reserva = null;
		for (JsonElement item : dados.lista("reservas")) {
			if (Servidor.texto(s, "RecordLocator").equals(Servidor.texto(item.getAsJsonObject(), "RecordLocator"))) {
				reserva = item.getAsJsonObject();
			}
		}
		JsonArray clientes = reserva.getAsJsonArray("CustomerNumbers");
		s.addProperty("Processada", agora);
		if (clientes.size() > 0 && !clientes.toString().contains("\"" + cliente + "\"")) {
			s.addProperty("Status", "C");
			return;
		}
		long minutos = (s.get("Chegada").getAsLong() - s.get("Decolagem").getAsLong()) / 60000;
		int pontos = (int) (minutos * regras().get("PontosPorMinutoDeVoo").getAsInt());
		s.addProperty("Status", "P");
		s.addProperty("Points", pontos);
		if (clientes.size() == 0) {
			clientes.add(cliente);
		}
		JsonObject conta = conta(cliente);
		conta.addProperty("RegularPoints", conta.get("RegularPoints").getAsInt() + pontos);
	}

	/* ---------- club ---------- */

	private JsonObject clube() {
		return dados.objeto("clube");
	}

	private JsonObject pacote(long id) {
		for (JsonElement item : clube().getAsJsonArray("Pacotes")) {
			if (item.getAsJsonObject().get("PackageID").getAsLong() == id) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject assinatura(String cliente) {
		return dados.procurar("assinaturasClube", "CustomerNumber", cliente);
	}

	private static JsonObject clubeResposta(String nome, JsonObject resultado) {
		JsonObject resposta = new JsonObject();
		resposta.add(nome, resultado);
		return resposta;
	}

	/** The logged-in customer's subscription (PackageID 0 when none) and the active packages. */
	private Object getTudoAzulClubPlans(Servidor.Pedido pedido) {
		String cliente = dados.sessoes.get(String.valueOf(pedido.parametros.get("sessionId")));
		if (cliente == null) {
			return clubeResposta("GetTudoAzulClubPlansResult", Servidor.falha("Sessão inválida. Faça login novamente."));
		}
		JsonObject assinatura = assinatura(cliente);
		JsonObject informacao = new JsonObject();
		JsonObject cliente_ = new JsonObject();
		if (assinatura != null) {
			informacao.add("PackageID", assinatura.get("PackageID"));
			informacao.addProperty("RecurringDay", assinatura.get("RecurringDay").getAsInt());
			informacao.addProperty("SubscriptionDateString", Dados.formatar(assinatura.get("Data").getAsLong(), "yyyy/MM/dd"));
			informacao.addProperty("Status", "A");
			informacao.add("Reference", assinatura.get("Reference"));
			informacao.addProperty("Recurred", 0);
			informacao.addProperty("SubscriptionCanceled", false);
			cliente_.add("Package", pacote(assinatura.get("PackageID").getAsLong()));
		} else {
			informacao.addProperty("PackageID", 0);
		}
		cliente_.add("CustomerInformation", informacao);

		JsonArray ativos = new JsonArray();
		for (JsonElement item : clube().getAsJsonArray("Pacotes")) {
			if (item.getAsJsonObject().get("Active").getAsBoolean()) {
				ativos.add(item);
			}
		}
		JsonObject planos = new JsonObject();
		planos.add("AvailablePackages", ativos);
		planos.add("AvailableCreditCards", clube().get("Cartoes"));
		planos.add("RecurringDays", clube().get("DiasRecorrencia"));

		JsonObject resultado = Servidor.ok();
		resultado.add("Customer", cliente_);
		resultado.add("Plans", planos);
		return clubeResposta("GetTudoAzulClubPlansResult", resultado);
	}

	/**
	 * Checks package, recurring day and card (brand by name or code, length, Luhn, security code,
	 * expiry), then asks the billing stand-in, which declines unless a test called
	 * Servidor.cobranca("clube", "aprovado"); a customer holds one subscription.
	 */
	private Object confirmTudoAzulClubSubscription(Servidor.Pedido pedido) {
		String nome = "ConfirmTudoAzulClubSubscriptionResult";
		String cliente = dados.sessoes.get(String.valueOf(pedido.parametros.get("sessionId")));
		JsonObject req = pedido.corpo.getAsJsonObject("confirmTudoAzulClubSubscriptionRequest");
		if (cliente == null) {
			return clubeResposta(nome, Servidor.falha("Sessão inválida. Faça login novamente."));
		}
		if (req == null || !req.has("PackageID") || req.getAsJsonObject("Payment") == null) {
			return clubeResposta(nome, Servidor.falha("Pedido incompleto."));
		}
		if (assinatura(cliente) != null) {
			return clubeResposta(nome, Servidor.falha("Você já é assinante do Clube."));
		}
		JsonObject pacote = pacote(req.get("PackageID").getAsLong());
		if (pacote == null || !pacote.get("Active").getAsBoolean()) {
			return clubeResposta(nome, Servidor.falha("Plano indisponível."));
		}
		String dia = Servidor.texto(req, "RecurringDay");
		if (!clube().getAsJsonArray("DiasRecorrencia").toString().contains("\"" + dia + "\"")) {
			return clubeResposta(nome, Servidor.falha("Dia de cobrança inválido."));
		}
		JsonObject pagamento = req.getAsJsonObject("Payment");
		String erro = cartaoInvalido(pagamento);
		if (erro != null) {
			return clubeResposta(nome, Servidor.falha(erro));
		}
		if (!"aprovado".equals(dados.cobrancas.get("clube"))) {
			return clubeResposta(nome, Servidor.falha("Pagamento não autorizado pela operadora do cartão."));
		}
		JsonObject assinatura = new JsonObject();
		assinatura.addProperty("CustomerNumber", cliente);
		assinatura.add("PackageID", pacote.get("PackageID"));
		assinatura.addProperty("RecurringDay", dia);
		assinatura.addProperty("Data", System.currentTimeMillis());
		assinatura.addProperty("Reference", "CLB" + String.format("%06d", dados.lista("assinaturasClube").size() + 1));
		String numero = Servidor.texto(pagamento, "AccountNumber");
		assinatura.addProperty("Cartao", "****" + numero.substring(numero.length() - 4));
		dados.lista("assinaturasClube").add(assinatura);
		return clubeResposta(nome, Servidor.ok());
	}

	private String cartaoInvalido(JsonObject pagamento) {
		String metodo = Servidor.texto(pagamento, "PaymentMethod");
		String[] bandeira = null;
		for (JsonElement item : clube().getAsJsonArray("Cartoes")) {
			String[] b = item.getAsString().split(",");
			if (b[0].equalsIgnoreCase(metodo) || b[1].equalsIgnoreCase(metodo)) {
				bandeira = b;
			}
		}
		if (bandeira == null) {
			return "Bandeira de cartão não aceita.";
		}
		String numero = String.valueOf(Servidor.texto(pagamento, "AccountNumber"));
		if (numero.length() != Integer.parseInt(bandeira[2]) || !numero.matches("\\d+") || !luhn(numero)) {
			return "Número de cartão inválido.";
		}
		if (!String.valueOf(Servidor.texto(pagamento, "SecurityCode")).matches("\\d{" + bandeira[3] + "}")) {
			return "Código de segurança inválido.";
		}
		try {
			int mes = Integer.parseInt(Servidor.texto(pagamento, "ExpirationMonth"));
			int ano = Integer.parseInt(Servidor.texto(pagamento, "ExpirationYear"));
			Calendar hoje = Calendar.getInstance();
			if (mes < 1 || mes > 12 || ano * 12 + mes < hoje.get(Calendar.YEAR) * 12 + hoje.get(Calendar.MONTH) + 1) {
				return "Cartão vencido.";
			}
		} catch (NumberFormatException e) {
			return "Validade do cartão inválida.";
		}
		return null;
	}

	static boolean luhn(String numero) {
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
}
