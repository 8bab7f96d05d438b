/*
 * Holds the fields of one boarding pass, mostly as strings, plus a Date sort key and image data as
 * both the imgQrcode string and the imgQrcodeData bytes. Passes sort by dateOrdenavel with the
 * newest first. That sort key is independent of the String date field, and nothing here derives
 * one from the other, so whoever fills the object must set both for the shown date and the order
 * to agree.
 */
package br.com.cyteno.model.bean.dto;

import java.util.Date;

public class BoardingPassDTO implements Comparable<BoardingPassDTO> {

	private String id;
	private String nome;
	private String assento;
	private String seq;
	private String date;
	private String origemCod;
	private String origemNome;
	private String chegadaCod;
	private String chegadaNome;
	private Date dateOrdenavel;
	private String voo;
	private String imgQrcode;
	private byte[] imgQrcodeData;
	private String journeyIndex;
	private String passengerIndex;
	private String localizador;
	private String boardingZone;
	private String eliteTier;
	
	public String getPassengerIndex() {
		return passengerIndex;
	}

	public void setPassengerIndex(String passengerIndex) {
		this.passengerIndex = passengerIndex;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it alter this object's image
	 * bytes.
	 */
	public byte[] getImgQrcodeData() {
		return imgQrcodeData;
	}

	public void setImgQrcodeData(byte[] imgQrcodeData) {
		this.imgQrcodeData = imgQrcodeData;
	}

	public Date getDateOrdenavel() {
		return dateOrdenavel;
	}

	public void setDateOrdenavel(Date dateOrdenavel) {
		this.dateOrdenavel = dateOrdenavel;
	}

	public String getVoo() {
		return voo;
	}

	public void setVoo(String voo) {
		this.voo = voo;
	}

	public String getImgQrcode() {
		return imgQrcode;
	}

	public void setImgQrcode(String imgQrcode) {
		this.imgQrcode = imgQrcode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getAssento() {
		return assento;
	}

	public void setAssento(String assento) {
		this.assento = assento;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOrigemCod() {
		return origemCod;
	}

	public void setOrigemCod(String origemCod) {
		this.origemCod = origemCod;
	}

	public String getOrigemNome() {
		return origemNome;
	}

	public void setOrigemNome(String origemNome) {
		this.origemNome = origemNome;
	}

	public String getChegadaCod() {
		return chegadaCod;
	}

	public void setChegadaCod(String chegadaCod) {
		this.chegadaCod = chegadaCod;
	}

	public String getChegadaNome() {
		return chegadaNome;
	}

	public void setChegadaNome(String chegadaNome) {
		this.chegadaNome = chegadaNome;
	}

	/**
	 * Orders by dateOrdenavel descending: if this pass is at 10:00 and another at 12:00,
	 * 12:00.compareTo(10:00) is positive, so the 12:00 pass sorts first. Passes with no date go
	 * last, and two undated passes compare as 0. Passes with equal dates also compare as 0,
	 * whatever their other fields hold. A null argument throws NullPointerException.
	 */
	@Override
	public int compareTo(BoardingPassDTO another) {
		if (this.getDateOrdenavel() != null && another.getDateOrdenavel() != null) {
			return another.getDateOrdenavel().compareTo(this.getDateOrdenavel());
		}
		// Reached only when at least one date is null, so this is true only when both are null.
		if (this.getDateOrdenavel() == another.getDateOrdenavel()) {
			return 0;
		}
		return this.getDateOrdenavel() == null ? 1 : -1;
	}

	public String getJourneyIndex() {
		return journeyIndex;
	}

	public void setJourneyIndex(String journeyIndex) {
		this.journeyIndex = journeyIndex;
	}

	public String getLocalizador() {
		return localizador;
	}

	public void setLocalizador(String localizador) {
		this.localizador = localizador;
	}

	public String getBoardingZone() {
		return boardingZone;
	}

	public void setBoardingZone(String boardingZone) {
		this.boardingZone = boardingZone;
	}

	public String getEliteTier() {
		return eliteTier;
	}

	public void setEliteTier(String eliteTier) {
		this.eliteTier = eliteTier;
	}
	
}
