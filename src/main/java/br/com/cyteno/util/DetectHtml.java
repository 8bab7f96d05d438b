package br.com.cyteno.util;

import java.util.regex.Pattern;

/**
 * Diz se um texto contem marcacao HTML (tags ou entidades), para decidir entre mostra-lo como
 * texto simples ou como HTML.
 */
public class DetectHtml {

	private static final Pattern HTML = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>|&([a-zA-Z]+|#[0-9]+);");

	public static boolean isHtml(String texto) {
		return texto != null && HTML.matcher(texto).find();
	}
}
