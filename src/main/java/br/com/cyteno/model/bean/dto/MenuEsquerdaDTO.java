/*
 * Describes one menu entry with a header, a title, an int image id and a MenuEsquerdaEnum, the
 * same shape as MenuConfiguracaoDTO with a different enum type.
 */
package br.com.cyteno.model.bean.dto;

import br.com.cyteno.model.enums.MenuEsquerdaEnum;

public class MenuEsquerdaDTO {

    private String header;
    private String titulo;
    private int idImagem;
    private MenuEsquerdaEnum menuEsquerdaEnum;

    public MenuEsquerdaEnum getMenuEsquerdaEnum() {
        return menuEsquerdaEnum;
    }

    public void setMenuEsquerdaEnum(MenuEsquerdaEnum menuEsquerdaEnum) {
        this.menuEsquerdaEnum = menuEsquerdaEnum;
    }

    public int getIdImagem() {
        return idImagem;
    }

    public void setIdImagem(int idImagem) {
        this.idImagem = idImagem;
    }

    /**
     * The four-argument constructor is the only one, so callers must supply the enum up front; a
     * null passed in is stored as is.
     */
    public MenuEsquerdaDTO(String header, String titulo, int idImagem, MenuEsquerdaEnum menuEsquerdaEnum) {
        this.header = header;
        this.titulo = titulo;
        this.idImagem = idImagem;
        this.menuEsquerdaEnum = menuEsquerdaEnum;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }


}
