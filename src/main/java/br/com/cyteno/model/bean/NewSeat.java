/*
 * Describes one seat of a seat map as Gson reads it from JSON: its designator, row and columns,
 * type and category, a float value, availability flags, and integer x, y, width and height. The
 * class holds data only. Every accessor reads or writes one field with no validation, so ranges
 * and consistency between fields depend on the JSON source.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class NewSeat {
    /**
     * Every numeric and boolean field here is primitive, so a key missing from the JSON reads as
     * 0, 0.0f or false rather than null. An absent value therefore cannot be told apart from a
     * real one with those values.
     */
    @SerializedName("SeatGroup")
    private int seatGroup;
    @SerializedName("SeatDesignator")
    private String seatDesignator;
    @SerializedName("Value")
    private float value;
    @SerializedName("SeatType")
    private String seatType;
    @SerializedName("Assignable")
    private boolean assignable;
    @SerializedName("Availability")
    private boolean availability;
    @SerializedName("Category")
    private String category;
    @SerializedName("CompartmentDesignator")
    private String compartmentDesignator;
    @SerializedName("Height")
    private int height;
    /**
     * The JSON key in the annotation differs from the field name, and Gson uses the annotation.
     * Renaming the field leaves parsing unchanged, but editing the annotation changes which key
     * fills it.
     */
    @SerializedName("IsAzulSpace")
    private boolean isEspacoAzul;
    @SerializedName("Row")
    private int row;
    @SerializedName("SeatAttributes")
    private int seatAttributes;
    /**
     * The annotation must match the JSON key exactly as spelled, so changing its spelling here
     * would stop this field from being filled.
     */
    @SerializedName("SeatAvailabiliry")
    private String seatAvailabiliry;
    /**
     * seatColumn ("SeatColumn") and column ("Column") are separate keys and separate fields;
     * setting one never updates the other.
     */
    @SerializedName("SeatColumn")
    private String seatColumn;
    @SerializedName("Text")
    private String text;
    @SerializedName("Width")
    private int width;
    @SerializedName("X")
    private int x;
    @SerializedName("Y")
    private int y;
    @SerializedName("BoardingZone")
    private String boardingZone;
    @SerializedName("Column")
    private String column;
    @SerializedName("ExitRow")
    private boolean exitRow;

    /**
     * assignable and availability are read and set independently; nothing here combines them into
     * a single check.
     */
    public boolean isAssignable() {
        return assignable;
    }

    public void setAssignable(boolean assignable) {
        this.assignable = assignable;
    }

    /**
     * Follows the is-prefix boolean getter pattern, so bean tools expose it as the property
     * availability.
     */
    public boolean isAvailability() {
        return availability;
    }

    public void setAvailability(boolean availability) {
        this.availability = availability;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCompartmentDesignator() {
        return compartmentDesignator;
    }

    public void setCompartmentDesignator(String compartmentDesignator) {
        this.compartmentDesignator = compartmentDesignator;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isEspacoAzul() {
        return isEspacoAzul;
    }

    /**
     * The parameter name differs from the field, so the assignment works without "this.". The
     * matching getter is isEspacoAzul, which gives the bean property espacoAzul.
     */
    public void setEspacoAzul(boolean espacoAzul) {
        isEspacoAzul = espacoAzul;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getSeatAttributes() {
        return seatAttributes;
    }

    public void setSeatAttributes(int seatAttributes) {
        this.seatAttributes = seatAttributes;
    }

    public String getSeatAvailabiliry() {
        return seatAvailabiliry;
    }

    public void setSeatAvailabiliry(String seatAvailabiliry) {
        this.seatAvailabiliry = seatAvailabiliry;
    }

    public String getSeatColumn() {
        return seatColumn;
    }

    public void setSeatColumn(String seatColumn) {
        this.seatColumn = seatColumn;
    }

    public String getSeatDesignator() {
        return seatDesignator;
    }

    public void setSeatDesignator(String seatDesignator) {
        this.seatDesignator = seatDesignator;
    }

    public int getSeatGroup() {
        return seatGroup;
    }

    public void setSeatGroup(int seatGroup) {
        this.seatGroup = seatGroup;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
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

    public String getBoardingZone() {
        return boardingZone;
    }

    public void setBoardingZone(String boardingZone) {
        this.boardingZone = boardingZone;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public boolean isExitRow() {
        return exitRow;
    }

    public void setExitRow(boolean exitRow) {
        this.exitRow = exitRow;
    }
}
