/*
 * Holds two int values, a row title and a row image. The constructor sets both in that argument
 * order, and setters can change them afterwards.
 */
package br.com.cyteno.model.bean.dto;

public class SobreAzulDTO {

    private int rowTitulo;
    private int rowImagem;

    public SobreAzulDTO(int rowTitulo, int rowImagem) {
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
