/*
 * Plain mutable holder for one seat option: a journey index, an int description, a float value and
 * the espacoAzul flag. All four are filled together by the constructor or one at a time through
 * the setters, and no field is checked.
 */
package br.com.cyteno.fragment.assignseat;

public class SeatType{

    private int journeyIndex;
    private int description;
    private float value;
    private boolean espacoAzul;

    public int getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(int journeyIndex) {
        this.journeyIndex = journeyIndex;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isEspacoAzul() {
        return espacoAzul;
    }

    public void setEspacoAzul(boolean espacoAzul) {
        this.espacoAzul = espacoAzul;
    }

    /**
     * There is no no-argument constructor, so every instance needs all four values up front.
     */
    public SeatType(int journeyIndex, int description, float value, boolean espacoAzul) {
        super();
        this.journeyIndex = journeyIndex;
        this.description = description;
        this.value = value;
        this.espacoAzul = espacoAzul;
    }
}
