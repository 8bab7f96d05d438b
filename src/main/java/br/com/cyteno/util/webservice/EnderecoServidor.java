package br.com.cyteno.util.webservice;

/**
 * Endereço do servidor dos web services. Com a propriedade de sistema "cyteno.server" definida
 * como "http://HOST:PORTA", esquema, host e porta de cada URL base passam a ser os dela e o
 * caminho é mantido; sem ela, a URL fica como está.
 */
public final class EnderecoServidor {

	private EnderecoServidor() {
	}

	/**
	 * Example: with cyteno.server=http://127.0.0.1:8080, "https://webservices.example/TudoAzulMobile/"
	 * becomes "http://127.0.0.1:8080/TudoAzulMobile/".
	 */
	public static String url(String original) {
		String servidor = System.getProperty("cyteno.server");
		if (servidor == null || servidor.trim().isEmpty()) {
			return original;
		}
		return servidor.trim().replaceAll("/+$", "") + original.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", "");
	}
}
