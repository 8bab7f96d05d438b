package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSMessageStateEnum;

import com.google.gson.annotations.SerializedName;

/**
 * Bean com o estado de uma mensagem.
 */
public class BWSStateMessageBean {

    /**
     * Atributos State.
     */
    @SerializedName("State")
    private BWSMessageStateEnum state;

    /**
     * Retorna o Atributo state.
     * 
     * @return state
     */
    public BWSMessageStateEnum getState() {
        // A "State" value that matches no BWSMessageStateEnum constant reads as null, the same as
        // a missing key.
        return state;
    }

    /**
     * Seta o Atributo state.
     * 
     * @param state state
     */
    public void setState(BWSMessageStateEnum state) {
        this.state = state;
    }

}
