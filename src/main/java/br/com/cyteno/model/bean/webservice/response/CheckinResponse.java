/*
 * Parses a check-in reply into its status and the list of boarding passes issued.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.BoardingPassBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckinResponse {
    @SerializedName("Resultado")
    private ResultadoBean resultadoBean;

    /**
     * Boarding passes come under the generic key "Itens". The list is null when that key is
     * absent, so check it before iterating.
     */
    @SerializedName("Itens")
    private List<BoardingPassBean> boardingPass;

    public ResultadoBean getResultadoBean() {
        return resultadoBean;
    }
    public void setResultadoBean(ResultadoBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }
    public List<BoardingPassBean> getBoardingPass() {
        return boardingPass;
    }
    public void setBoardingPass(List<BoardingPassBean> boardingPass) {
        this.boardingPass = boardingPass;
    }
}
