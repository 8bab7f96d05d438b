/*
 * Maps each constant to a fixed short code, 1 or 2, returned unchanged by getValue.
 */
package br.com.cyteno.model.enums;

public enum TipoStatusVoo {
	
	ORIGEM_DESTINO((short) 1),
	NUMERO_VOO((short) 2),
	;
	
	private short value;

	private TipoStatusVoo(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
	
}
