/*
 * Holds one seat-type option: an int description, a string value and an espacoAzul flag. All three
 * are set by the constructor and can be changed through the setters.
 */
package br.com.cyteno.fragment.checkin;

public class CheckinTipoAssento {

	private int descricao;
	private String valor;
	private boolean espacoAzul;

	public int getDescricao() {
		return descricao;
	}

	public void setDescricao(int descricao) {
		this.descricao = descricao;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public boolean isEspacoAzul() {
		return espacoAzul;
	}

	public void setEspacoAzul(boolean espacoAzul) {
		this.espacoAzul = espacoAzul;
	}

	public CheckinTipoAssento(int descricao, String valor, boolean espacoAzul) {
		super();
		this.descricao = descricao;
		this.valor = valor;
		this.espacoAzul = espacoAzul;
	}
}
