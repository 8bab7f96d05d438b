/*
 * getValue returns a fixed short code, 1 or 2, that survives any reordering.
 */
package br.com.cyteno.model.enums;

public enum PartidaRetornoEnum {
	
	PARTIDA((short) 1),
	RETORNO((short) 2),
	;
	
	private short value;

	private PartidaRetornoEnum(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
