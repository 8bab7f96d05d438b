/*
 * Gson target that pairs a "Resultado" status bean with "Itens", a three-level nested JSON array
 * bound to SeatTd[][][].
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;
import br.com.cyteno.model.bean.SeatTd;

import com.google.gson.annotations.SerializedName;

public class GetSingleCabinResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * The annotation fixes the JSON key, so the capitalised field name has no effect on it. Each
	 * array level takes whatever row lengths the JSON has, so rows can differ in length.
	 */
	@SerializedName("Itens")
	private SeatTd[][][] Itens;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public SeatTd[][][] getItens() {
		return Itens;
	}

	public void setItens(SeatTd[][][] itens) {
		Itens = itens;
	}

}
