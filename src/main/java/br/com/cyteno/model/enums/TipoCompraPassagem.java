/*
 * Each constant stores an explicit short code, 1 or 2, exposed by getValue.
 */
package br.com.cyteno.model.enums;

public enum TipoCompraPassagem {
	
	SOMENTE_IDA((short) 1),
	IDA_E_VOLTA((short) 2),
	;
	
	private short value;

	private TipoCompraPassagem(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
