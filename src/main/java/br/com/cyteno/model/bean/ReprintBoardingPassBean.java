/*
 * Holds one boarding-pass record read from JSON through Gson's SerializedName keys and turns it
 * into a BoardingPassDTO. parseToBoardingPassDTO takes the passenger name, seat, sequence, date,
 * zone and tier from this bean, and the airports and flight number from the nested segment. It
 * also adds a fresh random id and the QR image address built by getImageQrCodeURL. Both segment
 * and infraeroCode2D must be set before conversion. The infant fields are stored and exposed but
 * are not copied into the DTO.
 */
package br.com.cyteno.model.bean;

import br.com.cyteno.model.bean.dto.BoardingPassDTO;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ReprintBoardingPassBean {

	@SerializedName("NomeCliente")
	private String nomeCliente;
	@SerializedName("InfraeroCode2D")
	private String infraeroCode2D;
	@SerializedName("Sequential")
	private String sequential;
	@SerializedName("BoardDate")
	private String boardDate;
	@SerializedName("Segment")
	private ReprintBoardingPassSegmentBean segment;
	@SerializedName("Seat")
	private String seat;
	@SerializedName("BoardingZone")
	private String boardingZone;
	@SerializedName("EliteTier")
	private String eliteTier;
	/**
	 * Boolean wrapper, so it stays null rather than false when the JSON has no Infant key.
	 */
	@SerializedName("Infant")
	private Boolean infant;
	@SerializedName("InfantName")
	private String infantName;
	@SerializedName("InfantInfraeroCode2D")
	private String infantInfraeroCode2D;
	
	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public ReprintBoardingPassSegmentBean getSegment() {
		return segment;
	}

	public void setSegment(ReprintBoardingPassSegmentBean segment) {
		this.segment = segment;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}
	public String getInfraeroCode2D() {
		return infraeroCode2D;
	}

	public void setInfraeroCode2D(String infraeroCode2D) {
		this.infraeroCode2D = infraeroCode2D;
	}

	public String getBoardDate() {
		return boardDate;
	}

	public void setBoardDate(String boardDate) {
		this.boardDate = boardDate;
	}

	public String getSequential() {
		return sequential;
	}

	public void setSequential(String sequential) {
		this.sequential = sequential;
	}
    /**
     * Each call builds a new DTO with a new UUID, so converting the same bean twice gives two DTOs
     * whose ids differ.
     */
    public BoardingPassDTO parseToBoardingPassDTO(){
    	BoardingPassDTO bpDTO = new BoardingPassDTO();
    	bpDTO.setAssento(this.seat);
    	bpDTO.setChegadaCod(segment.getArrivalAirportCode());
    	bpDTO.setChegadaNome(segment.getArrivalAirportName());
    	bpDTO.setOrigemCod(segment.getDepartureAirportCode());
    	bpDTO.setOrigemNome(segment.getDepartureAirportName());
    	bpDTO.setId(UUID.randomUUID().toString());
    	bpDTO.setSeq(this.sequential);
    	bpDTO.setImgQrcode(getImageQrCodeURL());
    	bpDTO.setNome(this.nomeCliente);
    	bpDTO.setVoo(segment.getFlightNumber());
    	bpDTO.setDate(boardDate);
    	bpDTO.setBoardingZone(boardingZone);
    	bpDTO.setEliteTier(eliteTier);
    	return bpDTO;
    }
    public String getImageQrCodeURL() {
    	String imgQrcode = "http://sites.carrier.example/Barcode/qrcode.aspx?Data=";
    	// Only the text before the first '#' goes into the query. For a value such as "AB12#XY"
    	// the part "AB12" is used, and a value with no '#' is used whole.
    	String[] qrcode = this.infraeroCode2D.split("#");
    	return imgQrcode + qrcode[0] + "&ImageFormat=gif";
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

	public Boolean getInfant() {
		return infant;
	}

	public void setInfant(Boolean infant) {
		this.infant = infant;
	}

	public String getInfantName() {
		return infantName;
	}

	public void setInfantName(String infantName) {
		this.infantName = infantName;
	}

	public String getInfantInfraeroCode2D() {
		return infantInfraeroCode2D;
	}

	public void setInfantInfraeroCode2D(String infantInfraeroCode2D) {
		this.infantInfraeroCode2D = infantInfraeroCode2D;
	}
}
