/*
 * Carries one int, rowTitulo; declaring the one-argument constructor removes Java's default
 * no-argument constructor.
 */
package br.com.cyteno.model.bean.dto;

public class MinhaContaDTO {

    private int rowTitulo;

    public MinhaContaDTO(int rowTitulo) {
        this.rowTitulo = rowTitulo;
    }

    public int getRowTitulo() {
        return rowTitulo;
    }

    public void setRowTitulo(int rowTitulo) {
        this.rowTitulo = rowTitulo;
    }
}
