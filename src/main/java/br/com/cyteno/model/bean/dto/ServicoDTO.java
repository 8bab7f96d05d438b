/*
 * Holds six int values in two groups, three for a row and three for a fragment, each read and
 * written by plain getters and setters.
 */
package br.com.cyteno.model.bean.dto;

public class ServicoDTO {

    private int rowTitulo;
    private int rowSubtitulo;
    private int rowImagem;
    private int fragmentTitulo;
    private int fragmentDescricao;
    private int fragmentImagem;

    /**
     * Sets only the three row values, so the fragment values keep the int default of 0 until their
     * setters are called. Arguments go in title, subtitle, image order whatever order the
     * assignments use: new ServicoDTO(1, 2, 3) gives rowTitulo 1, rowSubtitulo 2, rowImagem 3.
     */
    public ServicoDTO(int rowTitulo, int rowSubtitulo, int rowImagem) {
        this.rowImagem = rowImagem;
        this.rowSubtitulo = rowSubtitulo;
        this.rowTitulo = rowTitulo;
    }

    public int getRowTitulo() {
        return rowTitulo;
    }

    public void setRowTitulo(int rowTitulo) {
        this.rowTitulo = rowTitulo;
    }

    public int getRowSubtitulo() {
        return rowSubtitulo;
    }

    public void setRowSubtitulo(int rowSubtitulo) {
        this.rowSubtitulo = rowSubtitulo;
    }

    public int getRowImagem() {
        return rowImagem;
    }

    public void setRowImagem(int rowImagem) {
        this.rowImagem = rowImagem;
    }

    public int getFragmentTitulo() {
        return fragmentTitulo;
    }

    public void setFragmentTitulo(int fragmentTitulo) {
        this.fragmentTitulo = fragmentTitulo;
    }

    public int getFragmentDescricao() {
        return fragmentDescricao;
    }

    public void setFragmentDescricao(int fragmentDescricao) {
        this.fragmentDescricao = fragmentDescricao;
    }

    public int getFragmentImagem() {
        return fragmentImagem;
    }

    public void setFragmentImagem(int fragmentImagem) {
        this.fragmentImagem = fragmentImagem;
    }
}
