/*
 * Carries a list of boarding-pass DTOs together with the passenger name, flight number, flight
 * date as text, locator and journey index that describe them. Groups are ordered only by
 * dateOrdenavel, with later dates first, and the display strings and the list take no part in
 * ordering.
 */
package br.com.cyteno.model.bean;

import br.com.cyteno.model.bean.dto.BoardingPassDTO;

import java.util.Date;
import java.util.List;

public class BoardingPassGroupBean implements Comparable<BoardingPassGroupBean> {

    private String nomePassageiro;
    private String numeroVoo;
    private String dataVoo;
    private String localizador;
    private String journeyIndex;
    private List<BoardingPassDTO> listaBoardingPassDTO;
    /**
     * This is the only field compareTo reads; dataVoo is text and never affects sorting.
     */
    private Date dateOrdenavel;

    @Override
    public int compareTo(BoardingPassGroupBean anotherBoardingPass) {
        // The other date is compared against this one, which reverses natural order so an
        // ascending sort puts later dates first. With this group on 1 March and the other on 5
        // March the result is positive, so this group sorts after. If either date is null the
        // result is 0 and the pair is treated as equal.
        return (this.getDateOrdenavel() != null && anotherBoardingPass.getDateOrdenavel() != null)
                ? anotherBoardingPass.getDateOrdenavel().compareTo(this.getDateOrdenavel()) : 0;
    }

    public Date getDateOrdenavel() {
        return dateOrdenavel;
    }

    public void setDateOrdenavel(Date dateOrdenavel) {
        this.dateOrdenavel = dateOrdenavel;
    }

    public String getNomePassageiro() {
        return nomePassageiro;
    }

    public void setNomePassageiro(String nomePassageiro) {
        this.nomePassageiro = nomePassageiro;
    }

    public String getNumeroVoo() {
        return numeroVoo;
    }

    public void setNumeroVoo(String numeroVoo) {
        this.numeroVoo = numeroVoo;
    }

    public String getDataVoo() {
        return dataVoo;
    }

    public void setDataVoo(String dataVoo) {
        this.dataVoo = dataVoo;
    }

    public List<BoardingPassDTO> getListaBoardingPassDTO() {
        return listaBoardingPassDTO;
    }

    public void setListaBoardingPassDTO(List<BoardingPassDTO> listaBoardingPassDTO) {
        this.listaBoardingPassDTO = listaBoardingPassDTO;
    }

    public String getLocalizador() {
        return localizador;
    }

    public void setLocalizador(String localizador) {
        this.localizador = localizador;
    }

    public String getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(String journeyIndex) {
        this.journeyIndex = journeyIndex;
    }
}
