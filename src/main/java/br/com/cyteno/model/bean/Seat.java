/*
 * Describes one seat as read from JSON. It holds the row number, a column string, the cabin and a
 * priority, plus flags for availability, blocking, exit row, special status and wing placement.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class Seat {

	/**
	 * Every flag is a Boolean wrapper, so an absent JSON key leaves null rather than false. Code
	 * that unboxes one into a boolean must handle null first.
	 */
	@SerializedName("Availability")
	private Boolean availability;
	@SerializedName("Blocked")
	private Boolean blocked;
	@SerializedName("CabinNumber")
	private String cabinNumber;
	@SerializedName("Column")
	private String column;
	@SerializedName("ExitRow")
	private Boolean exitRow;
	/**
	 * Priority and row are Integer for the same reason: they are null, not 0, when their key is
	 * missing.
	 */
	@SerializedName("Priority")
	private Integer priority;
	@SerializedName("Row")
	private Integer row;
	@SerializedName("Special")
	private Boolean special;
	@SerializedName("Wing")
	private Boolean wing;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public Boolean getAvailability() {
		return availability;
	}

	public void setAvailability(Boolean availability) {
		this.availability = availability;
	}

	public Boolean getBlocked() {
		return blocked;
	}

	public void setBlocked(Boolean blocked) {
		this.blocked = blocked;
	}

	public String getCabinNumber() {
		return cabinNumber;
	}

	public void setCabinNumber(String cabinNumber) {
		this.cabinNumber = cabinNumber;
	}

	public Boolean getExitRow() {
		return exitRow;
	}

	public void setExitRow(Boolean exitRow) {
		this.exitRow = exitRow;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}

	public Boolean getSpecial() {
		return special;
	}

	public void setSpecial(Boolean special) {
		this.special = special;
	}

	public Boolean getWing() {
		return wing;
	}

	public void setWing(Boolean wing) {
		this.wing = wing;
	}

}
