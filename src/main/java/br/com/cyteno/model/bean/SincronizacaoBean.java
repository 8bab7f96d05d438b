/*
 * Holds a single Date, read through getSincDate and written through setDateSinc.
 */
package br.com.cyteno.model.bean;

import java.util.Date;

public class SincronizacaoBean {
	private Date dateSinc;
	
	public Date getSincDate() {
		return this.dateSinc;
	}
	
	public void setDateSinc(Date sincDate) {
		this.dateSinc = sincDate;
	}
}
