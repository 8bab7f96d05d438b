/*
 * Describes one configuration menu entry: a header, a title, an int image id and a
 * MenuConfiguracaoEnum value, all set together by the four-argument constructor.
 */
package br.com.cyteno.model.bean.dto;

import br.com.cyteno.model.enums.MenuConfiguracaoEnum;

public class MenuConfiguracaoDTO {

    private String header;
    private String titulo;
    /**
     * Held as a primitive int; no check here rejects 0 or negative ids.
     */
    private int idImagem;
    private MenuConfiguracaoEnum menuConfiguracaoEnum;

    public MenuConfiguracaoEnum getMenuConfiguracaoEnum() {
        return menuConfiguracaoEnum;
    }

    public void setMenuConfiguracaoEnum(MenuConfiguracaoEnum menuConfiguracaoEnum) {
        this.menuConfiguracaoEnum = menuConfiguracaoEnum;
    }

    public int getIdImagem() {
        return idImagem;
    }

    public void setIdImagem(int idImagem) {
        this.idImagem = idImagem;
    }

    /**
     * This is the only constructor, so each instance starts with all four values and the class has
     * no no-argument constructor for reflection-based creation.
     */
    public MenuConfiguracaoDTO(String header, String titulo, int idImagem, MenuConfiguracaoEnum menuConfiguracaoEnum) {
        this.header = header;
        this.titulo = titulo;
        this.idImagem = idImagem;
        this.menuConfiguracaoEnum = menuConfiguracaoEnum;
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
