/*
 * Pairs a passenger index with a BigDecimal amount. It declares no Gson key names, so it is filled
 * through its setters or its field names.
 */
package br.com.cyteno.model.bean;

import java.math.BigDecimal;

public class SegmentValorAssentoTudoAzul {
	
	private Integer indicePassageiro;

	private BigDecimal valor;
	
	public Integer getIndicePassageiro() {
		return indicePassageiro;
	}

	public void setIndicePassageiro(Integer indicePassageiro) {
		this.indicePassageiro = indicePassageiro;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}


}
