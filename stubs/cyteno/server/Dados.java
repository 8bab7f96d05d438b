/*
 * Stand-in server for the app's web services, not the real service: its state, kept in memory.
 */
package cyteno.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every NAME.json in the data folder becomes the table NAME; the operations read and change these
 * trees in place, and the tables they create (e.g. recorded requests) live here too. Nothing is
 * written back to the files.
 */
public class Dados {

	private final Map<String, JsonElement> tabelas = new HashMap<String, JsonElement>();
	/** Open login sessions: session id → customer number (Conta opens and closes them). */
	public final Map<String, String> sessoes = new HashMap<String, String>();
	/** Billing stand-ins' answers by kind (compra, assento, clube); only Servidor.cobranca sets them. */
	final Map<String, String> cobrancas = new HashMap<String, String>();

	public Dados(File pasta) throws IOException {
		File[] arquivos = pasta.listFiles();
		if (arquivos == null) {
			throw new IOException("Pasta de dados não encontrada: " + pasta.getAbsolutePath());
		}
		for (File arquivo : arquivos) {
			if (arquivo.getName().endsWith(".json")) {
				String json = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
				tabelas.put(arquivo.getName().replaceAll("\\.json$", ""), JsonParser.parseString(json));
			}
		}
	}

	public JsonElement get(String nome) {
		return tabelas.get(nome);
	}

	public JsonObject objeto(String nome) {
		return tabelas.get(nome).getAsJsonObject();
	}

	/** The array NAME, created empty when there is none yet. */
	public JsonArray lista(String nome) {
		if (!tabelas.containsKey(nome)) {
			tabelas.put(nome, new JsonArray());
		}
		return tabelas.get(nome).getAsJsonArray();
	}

	/** The first object of the array NAME whose CAMPO equals valor; null when none does. */
	public JsonObject procurar(String nome, String campo, String valor) {
		for (JsonElement item : lista(nome)) {
			if (valor != null && valor.equals(Servidor.texto(item.getAsJsonObject(), campo))) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/* ---------- dates ---------- */

	/**
	 * A date of the data files, in local time: "2031-05-10T08:30" or "1985-03-14", or relative to
	 * today, "+12T08:30" (12 days ahead at 08:30) or "-5" (5 days ago at 00:00).
	 */
	public static long instante(String data) {
		String dia = data;
		String hora = "00:00";
		int t = data.indexOf('T');
		if (t >= 0) {
			dia = data.substring(0, t);
			hora = data.substring(t + 1);
		}
		Calendar c = Calendar.getInstance();
		if (dia.startsWith("+") || dia.startsWith("-")) {
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(dia));
		} else {
			String[] p = dia.split("-");
			c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		}
		String[] hm = hora.split(":");
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** .NET style, as DotNetDate reads it: "/Date(1500000000000)/". */
	public static String dotNet(long instante) {
		return "/Date(" + instante + ")/";
	}

	/** The milliseconds of "/Date(ms)/" or "/Date(ms-0300)/", or null when there are none. */
	public static Long deDotNet(String texto) {
		Matcher m = texto == null ? null : Pattern.compile("/Date\\((-?\\d+)").matcher(texto);
		return m != null && m.find() ? Long.valueOf(m.group(1)) : null;
	}

	public static String formatar(long instante, String padrao) {
		return new SimpleDateFormat(padrao).format(new Date(instante));
	}
}
