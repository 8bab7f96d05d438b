/*
 * Models one cell of a seat-map grid read from JSON. It holds the x and y position, the column and
 * row span, a type code, an optional NewSeat, and flags for suggestion and print space. compareTo
 * orders cells by ascending y, then ascending x, so sorting a list lays them out in that order.
 * Cells at the same x and y compare as equal, so a TreeSet keeps only one of them.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class SeatTd implements  Comparable<SeatTd> {

	@SerializedName("ColSpan")
	private int colSpan;
	@SerializedName("PrintAzulSpace")
	private boolean printAzulSpace;
	@SerializedName("RowSpan")
	private int rowSpan;
	/**
	 * Null when the JSON cell has no Seat object, while the int and boolean fields fall back to 0
	 * and false.
	 */
	@SerializedName("Seat")
	private NewSeat seat;
	@SerializedName("Suggestion")
	private boolean suggestion;
	@SerializedName("Type")
	private int type;
	@SerializedName("X")
	private int x;
	@SerializedName("Y")
	private int y;

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public boolean isPrintAzulSpace() {
		return printAzulSpace;
	}

	public void setPrintAzulSpace(boolean printAzulSpace) {
		this.printAzulSpace = printAzulSpace;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public NewSeat getSeat() {
		return seat;
	}

	public void setSeat(NewSeat seat) {
		this.seat = seat;
	}

	public boolean isSuggestion() {
		return suggestion;
	}

	public void setSuggestion(boolean suggestion) {
		this.suggestion = suggestion;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Returns 0 only when both x and y are equal. Otherwise orders by y first, then by x,
	 * returning 1 or -1. For example, (2,3) against (1,3) gives 1, and (1,3) against
	 * (2,3) gives -1.
	 */
	@Override
	public int compareTo(SeatTd another) {
		if (this.y != another.y) {
			return this.y < another.y ? -1 : 1;
		}
		if (this.x != another.x) {
			return this.x < another.x ? -1 : 1;
		}
		return 0;
	}
}
