/*
 * Holds two int values, rowTitulo and rowImagem.
 */
package br.com.cyteno.model.bean.dto;

public class ExperienciaAzulDTO {
    private int rowImagem;
    private int rowTitulo;

    /**
     * Arguments come title first, the reverse of the field order: new ExperienciaAzulDTO(1, 2)
     * gives rowTitulo 1 and rowImagem 2.
     */
    public ExperienciaAzulDTO(int rowTitulo, int rowImagem) {
        this.rowImagem = rowImagem;
        this.rowTitulo = rowTitulo;
    }

    public int getRowTitulo() {
        return rowTitulo;
    }

    public void setRowTitulo(int rowTitulo) {
        this.rowTitulo = rowTitulo;
    }

    public int getRowImagem() {
        return rowImagem;
    }

    public void setRowImagem(int rowImagem) {
        this.rowImagem = rowImagem;
    }
}
