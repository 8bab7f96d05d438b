package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSGenderEnum;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Bean BeanPassengerINF.
 *
 * Classe usada para serviço BWS.
 */
public class BWSPassengerInfantBean extends BWSPassengerBean {

    /**
     * Atributo nationality.
     */
    @SerializedName(value = "Nationality")
    private String nationality;

    /**
     * Atributo residentCountry
     */
    @SerializedName(value = "ResidentCountry")
    private String residentCountry;

    /**
     * Atributo dOB
     */
    @SerializedName(value = "DOB")
    private Date DOB;

    /**
     * Atributo gender
     */
    @SerializedName(value = "Gender")
    private BWSGenderEnum gender;


    /**
     * Retorna o Atributo nationality.
     * 
     * @return nationality
     */
    public String getNationality() {
        // These fields are written alongside the fields inherited from BWSPassengerBean. Gson
        // rejects the class if both declare the same JSON key.
        return nationality;
    }

    /**
     * Seta o Atributo nationality.
     * 
     * @param nationality nationality
     */
    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Retorna o Atributo residentCountry.
     * 
     * @return residentCountry
     */
    public String getResidentCountry() {
        return residentCountry;
    }

    /**
     * Seta o Atributo residentCountry.
     * 
     * @param residentCountry residentCountry
     */
    public void setResidentCountry(String residentCountry) {
        this.residentCountry = residentCountry;
    }

    /**
     * Retorna o Atributo dOB.
     * 
     * @return dOB
     */
    public Date getDOB() {
        // Returns the stored Date instance, so changes the caller makes to it alter this bean.
        return DOB;
    }

    /**
     * Seta o Atributo dOB.
     * 
     * @param dOB dOB
     */
    public void setDOB(Date dOB) {
        // Stores the caller's Date without copying it.
        this.DOB = dOB;
    }

    /**
     * Retorna o Atributo gender.
     * 
     * @return gender
     */
    public BWSGenderEnum getGender() {
        // A "Gender" value that matches no BWSGenderEnum constant reads as null.
        return gender;
    }

    /**
     * Seta o Atributo gender.
     * 
     * @param gender gender
     */
    public void setGender(BWSGenderEnum gender) {
        this.gender = gender;
    }

}
