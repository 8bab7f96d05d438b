/*
 * Stand-in server for the app's web services, not the real service: the start of the app and the
 * guest home (version check, elite tiers, configurations, stations, banners).
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Tables: versao {LatestVersion}, categorias [elite tiers], configuracoes {key: value},
 * aeroportos [stations], banners [{BanerId, BannerName, BannerImage, JsonAndroid, Modified}].
 */
public class Inicio {

	private final Dados dados;

	public Inicio(Servidor servidor) {
		dados = servidor.getDados();
		servidor.registrar("TudoAzulMobile/ConfigurationManager.svc/GetAppCurrentVersion", this::getAppCurrentVersion);
		servidor.registrar("TudoAzulMobile/ConfigurationManager.svc/GetEliteTiers", this::getEliteTiers);
		servidor.registrar("TudoAzulMobile/ConfigurationManager.svc/GetConfigurations", this::getConfigurations);
		servidor.registrar("TudoAzulMobile/ServiceManager.svc/GetStations", this::getStations);
		servidor.registrar("mobile/ServiceManager.svc/GetBanners", this::getBanners);
	}

	/** Update is true only when CurrentVersion is below LatestVersion, compared number by number. */
	private Object getAppCurrentVersion(Servidor.Pedido pedido) {
		String atual = pedido.texto("CurrentVersion");
		String ultima = Servidor.texto(dados.objeto("versao"), "LatestVersion");
		JsonObject resposta = Servidor.ok();
		resposta.addProperty("Update", atual != null && comparar(atual, ultima) < 0);
		resposta.addProperty("LatestVersion", ultima);
		return resposta;
	}

	private static int comparar(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int na = i < pa.length ? numero(pa[i]) : 0;
			int nb = i < pb.length ? numero(pb[i]) : 0;
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	private static int numero(String parte) {
		String digitos = parte.replaceAll("\\D.*", "");
		return digitos.isEmpty() ? 0 : Integer.parseInt(digitos);
	}

	private Object getEliteTiers(Servidor.Pedido pedido) {
		JsonObject resposta = Servidor.ok();
		resposta.add("EliteTiers", dados.get("categorias"));
		return resposta;
	}

	private Object getConfigurations(Servidor.Pedido pedido) {
		JsonArray configuracoes = new JsonArray();
		for (Map.Entry<String, JsonElement> item : dados.objeto("configuracoes").entrySet()) {
			JsonObject configuracao = new JsonObject();
			configuracao.addProperty("Key", item.getKey());
			configuracao.addProperty("Value", item.getValue().getAsString());
			configuracoes.add(configuracao);
		}
		JsonObject resposta = Servidor.ok();
		resposta.add("Configurations", configuracoes);
		return resposta;
	}

	private Object getStations(Servidor.Pedido pedido) {
		JsonObject resposta = Servidor.ok();
		resposta.add("Stations", dados.get("aeroportos"));
		return resposta;
	}

	/**
	 * ModifiedDateString is the latest "Modified" of the banners ("yyyy-MM-dd'T'HH:mm:ss"). When it
	 * is later than the date sent (or nothing usable was sent) every banner goes back; otherwise the
	 * list is empty and the date is the one sent, so the app keeps its cache.
	 */
	private Object getBanners(Servidor.Pedido pedido) {
		String enviada = pedido.texto("ModifiedDateString");
		String ultima = "";
		for (JsonElement banner : dados.lista("banners")) {
			String modificada = Servidor.texto(banner.getAsJsonObject(), "Modified");
			if (modificada.compareTo(ultima) > 0) {
				ultima = modificada;
			}
		}

		JsonArray banners = new JsonArray();
		if (enviada == null || !enviada.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}") || ultima.compareTo(enviada) > 0) {
			for (JsonElement banner : dados.lista("banners")) {
				JsonObject copia = banner.getAsJsonObject().deepCopy();
				copia.remove("Modified");
				banners.add(copia);
			}
		} else {
			ultima = enviada;
		}

		JsonObject resposta = Servidor.ok();
		resposta.add("Banner", banners);
		resposta.addProperty("ModifiedDateString", ultima);
		return resposta;
	}
}
