/*
 * Holds two strings, assento and nomePassageiro, both null until set; with no declared
 * constructor, Java supplies the default no-argument one.
 */
package br.com.cyteno.model.bean.dto;

public class PassageiroDTO {

    private String assento;
    private String nomePassageiro;

    public String getAssento() {
        return assento;
    }

    public void setAssento(String assento) {
        this.assento = assento;
    }

    public String getNomePassageiro() {
        return nomePassageiro;
    }

    public void setNomePassageiro(String nomePassageiro) {
        this.nomePassageiro = nomePassageiro;
    }
}
