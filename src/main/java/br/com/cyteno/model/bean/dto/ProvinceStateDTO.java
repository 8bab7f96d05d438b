/*
 * Pairs a header string with a ProvinceStateBean. The only constructor takes both and stores them
 * through the public setters, and nothing rejects null for either.
 */
package br.com.cyteno.model.bean.dto;

import br.com.cyteno.model.bean.ProvinceStateBean;

public class ProvinceStateDTO {

    private String header;
    /**
     * The bean is stored by reference, so changes made to it elsewhere show through this object.
     */
    private ProvinceStateBean provinceStateBean;

    public ProvinceStateDTO(String header, ProvinceStateBean provinceStateBean) {
        setHeader(header);
        setProvinceStateBean(provinceStateBean);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ProvinceStateBean getProvinceStateBean() {
        return provinceStateBean;
    }

    public void setProvinceStateBean(ProvinceStateBean provinceStateBean) {
        this.provinceStateBean = provinceStateBean;
    }
}
