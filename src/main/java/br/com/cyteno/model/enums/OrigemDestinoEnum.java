/*
 * Pairs each constant with a fixed short code, 1 or 2, read through getValue.
 */
package br.com.cyteno.model.enums;

public enum OrigemDestinoEnum {
	
	ORIGEM((short) 1),
	DESTINO((short) 2),
	;
	
	private short value;

	private OrigemDestinoEnum(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
