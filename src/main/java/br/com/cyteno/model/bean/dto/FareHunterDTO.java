/*
 * Wraps a single int, rowTitulo, set at construction and changeable through its setter; there is
 * no no-argument constructor.
 */
package br.com.cyteno.model.bean.dto;

public class FareHunterDTO {

    private int rowTitulo;

    public FareHunterDTO(int rowTitulo) {
        this.rowTitulo = rowTitulo;
    }

    public int getRowTitulo() {
        return rowTitulo;
    }

    public void setRowTitulo(int rowTitulo) {
        this.rowTitulo = rowTitulo;
    }
}
