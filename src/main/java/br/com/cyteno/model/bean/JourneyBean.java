/*
 * Represents one journey as Gson reads it from JSON: fare and sell-key strings, several flags, an
 * index, and the list of SegmentBean legs that make it up. Every accessor is a direct field read
 * or write with no checks.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JourneyBean {

    /**
     * Most flags are Boolean wrappers, which stay null when their key is absent, so unboxing them
     * needs a null check.
     */
    @SerializedName("CanUpgrade")
    private Boolean canUpgrade;
    @SerializedName("FareBase")
    private String fareBase;
    @SerializedName("IsFarePromo")
    private Boolean isFarePromo;
    @SerializedName("HasTudoAzul")
    private Boolean hasTudoAzul;
    @SerializedName("JourneyNavitaireIndex")
    private Integer journeyNavitaireIndex;
    /**
     * The explicit null is the same as Java's default. When the JSON has no "Segments" key,
     * getSegments() returns null, not an empty list.
     */
    @SerializedName("Segments")
    private List<SegmentBean> segments = null;
    @SerializedName("Name")
    private String name;
    @SerializedName("JourneySellKey")
    private String journeySellKey;
    @SerializedName("FareSellKey")
    private String fareSellKey;
    /**
     * Unlike the other flags, this is a primitive boolean, so an absent key reads as false. Its
     * getter is getHasMoveByTotem rather than an is-prefixed name.
     */
    @SerializedName("HasMoveByTotem")
    private boolean hasMoveByTotem;
    /**
     * Stored as a String, not a boolean, so getIsPassive returns whatever text the JSON holds,
     * unchanged.
     */
    @SerializedName("IsPassive")
    private String isPassive;

    public Boolean getCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(Boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public String getFareBase() {
        return fareBase;
    }

    public void setFareBase(String fareBase) {
        this.fareBase = fareBase;
    }

    public Boolean getHasTudoAzul() {
        return hasTudoAzul;
    }

    public void setHasTudoAzul(Boolean hasTudoAzul) {
        this.hasTudoAzul = hasTudoAzul;
    }

    public Boolean getIsFarePromo() {
        return isFarePromo;
    }

    public void setIsFarePromo(Boolean isFarePromo) {
        this.isFarePromo = isFarePromo;
    }

    public Integer getJourneyNavitaireIndex() {
        return journeyNavitaireIndex;
    }

    public void setJourneyNavitaireIndex(Integer journeyNavitaireIndex) {
        this.journeyNavitaireIndex = journeyNavitaireIndex;
    }

    public List<SegmentBean> getSegments() {
        return segments;
    }

    public void setSegments(List<SegmentBean> segments) {
        this.segments = segments;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJourneySellKey() {
        return journeySellKey;
    }

    public void setJourneySellKey(String journeySellKey) {
        this.journeySellKey = journeySellKey;
    }

    public String getFareSellKey() {
        return fareSellKey;
    }

    public void setFareSellKey(String fareSellKey) {
        this.fareSellKey = fareSellKey;
    }

    public boolean getHasMoveByTotem() {
        return hasMoveByTotem;
    }

    public void setHasMoveByTotem(boolean hasMoveByTotem) {
        this.hasMoveByTotem = hasMoveByTotem;
    }

    public String getIsPassive() {
        return isPassive;
    }

    public void setIsPassive(String isPassive) {
        this.isPassive = isPassive;
    }
}
