/*
 * Stand-in server for the app's web services, not the real service: the fare hunter (price alerts
 * registered, listed and cancelled per customer).
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * Tables: alertasTarifa (created here) [{IdSearchMinimumPrice, CustomerNumber ("" for a guest),
 * DeviceToken, DepartureStation1, ArrivalStation1, DepartureDate1 ("/Date(ms)/"), the return
 * trip's …2, MaximumPrice, MaximumPoints, Active}], aeroportos.
 */
public class CacadorTarifas {

	private final Dados dados;

	public CacadorTarifas(Servidor servidor) {
		dados = servidor.getDados();
		servidor.registrar("mobile/ServiceManager.svc/SearchMinimumPrice", this::searchMinimumPrice);
		servidor.registrar("mobile/ServiceManager.svc/GetDeviceMinimumPrices", this::getDeviceMinimumPrices);
		servidor.registrar("mobile/ServiceManager.svc/CancelSearchMinimumPrice", this::cancelSearchMinimumPrice);
	}

	private boolean existeEstacao(String iata) {
		for (JsonElement aeroporto : dados.lista("aeroportos")) {
			if (Servidor.texto(aeroporto.getAsJsonObject(), "IATA").equalsIgnoreCase(String.valueOf(iata))) {
				return true;
			}
		}
		return false;
	}

	private static String cliente(Servidor.Pedido pedido) {
		String cliente = pedido.texto("CustomerNumber");
		return cliente == null ? "" : cliente.trim();
	}

	private static double numero(Servidor.Pedido pedido, String chave) {
		String texto = pedido.texto(chave);
		return texto == null ? 0 : Double.parseDouble(texto);
	}

	/**
	 * Needs known and different stations, a departure from today on, a return (when sent) not
	 * before it, a price or points limit above zero, and no active alert of the customer for the
	 * same route and days (whatever the limit).
	 */
	private Object searchMinimumPrice(Servidor.Pedido pedido) {
		String origem = pedido.texto("DepartureStation1");
		String destino = pedido.texto("ArrivalStation1");
		Long ida = Dados.deDotNet(pedido.texto("DepartureDate1"));
		Long volta = Dados.deDotNet(pedido.texto("DepartureDate2"));
		Calendar hoje = Calendar.getInstance();
		hoje.set(Calendar.HOUR_OF_DAY, 0);
		hoje.set(Calendar.MINUTE, 0);
		hoje.set(Calendar.SECOND, 0);
		hoje.set(Calendar.MILLISECOND, 0);
		double preco = numero(pedido, "MaximumPrice");
		double pontos = numero(pedido, "MaximumPoints");
		if (!existeEstacao(origem) || !existeEstacao(destino)) {
			return Servidor.falha("Aeroporto não encontrado.");
		}
		if (origem.equalsIgnoreCase(destino)) {
			return Servidor.falha("Origem e destino devem ser diferentes.");
		}
		if (ida == null || ida < hoje.getTimeInMillis()) {
			return Servidor.falha("A data de ida deve ser a partir de hoje.");
		}
		if (volta != null && volta < ida) {
			return Servidor.falha("A data de volta não pode ser anterior à de ida.");
		}
		if (preco <= 0 && pontos <= 0) {
			return Servidor.falha("Informe o valor máximo em reais ou em pontos.");
		}
		String cliente = cliente(pedido);
		for (JsonObject alerta : alertas(cliente)) {
			if (origem.equalsIgnoreCase(Servidor.texto(alerta, "DepartureStation1")) && destino.equalsIgnoreCase(Servidor.texto(alerta, "ArrivalStation1"))
					&& dia(ida).equals(dia(Dados.deDotNet(Servidor.texto(alerta, "DepartureDate1"))))
					&& dia(volta).equals(dia(Dados.deDotNet(Servidor.texto(alerta, "DepartureDate2"))))) {
				return Servidor.falha("Você já acompanha esta tarifa.");
			}
		}

		int maior = 0;
		for (JsonElement item : dados.lista("alertasTarifa")) {
			maior = Math.max(maior, item.getAsJsonObject().get("IdSearchMinimumPrice").getAsInt());
		}
		JsonObject alerta = new JsonObject();
		alerta.addProperty("IdSearchMinimumPrice", maior + 1);
		alerta.addProperty("CustomerNumber", cliente);
		alerta.addProperty("DeviceToken", pedido.texto("DeviceToken"));
		alerta.addProperty("DepartureStation1", origem.toUpperCase());
		alerta.addProperty("ArrivalStation1", destino.toUpperCase());
		alerta.addProperty("DepartureDate1", Dados.dotNet(ida));
		if (volta != null) {
			alerta.addProperty("DepartureStation2", pedido.texto("DepartureStation2"));
			alerta.addProperty("ArrivalStation2", pedido.texto("ArrivalStation2"));
			alerta.addProperty("DepartureDate2", Dados.dotNet(volta));
		}
		alerta.addProperty("MaximumPrice", preco);
		alerta.addProperty("MaximumPoints", pontos);
		alerta.addProperty("Active", true);
		dados.lista("alertasTarifa").add(alerta);
		return Servidor.ok();
	}

	/** The day of an instant ("yyyy-MM-dd"), or "" for none. */
	private static String dia(Long instante) {
		return instante == null ? "" : Dados.formatar(instante, "yyyy-MM-dd");
	}

	private java.util.List<JsonObject> alertas(String cliente) {
		java.util.List<JsonObject> lista = new java.util.ArrayList<JsonObject>();
		for (JsonElement item : dados.lista("alertasTarifa")) {
			JsonObject alerta = item.getAsJsonObject();
			if (alerta.get("Active").getAsBoolean() && cliente.equals(Servidor.texto(alerta, "CustomerNumber"))) {
				lista.add(alerta);
			}
		}
		return lista;
	}

	private Object getDeviceMinimumPrices(Servidor.Pedido pedido) {
		JsonArray lista = new JsonArray();
		for (JsonObject alerta : alertas(cliente(pedido))) {
			JsonObject copia = alerta.deepCopy();
			copia.remove("Active");
			copia.remove("CustomerNumber");
			copia.remove("DeviceToken");
			lista.add(copia);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("MinimumPrices", lista);
		return resposta;
	}

	private Object cancelSearchMinimumPrice(Servidor.Pedido pedido) {
		String id = pedido.texto("IdSearchMinimumPrice");
		for (JsonElement item : dados.lista("alertasTarifa")) {
			JsonObject alerta = item.getAsJsonObject();
			if (Servidor.texto(alerta, "IdSearchMinimumPrice").equals(id) && alerta.get("Active").getAsBoolean()) {
				alerta.addProperty("Active", pedido.corpo.has("SearchPriceActive") && pedido.corpo.get("SearchPriceActive").getAsBoolean());
				return Servidor.ok();
			}
		}
		return Servidor.falha("Alerta de tarifa não encontrado.");
	}
}
