/*
 * Pairs a header string with a CountryBean; the constructor sets both through the setters, so
 * logic added to a setter also runs at construction.
 */
package br.com.cyteno.model.bean.dto;

import br.com.cyteno.model.bean.CountryBean;

public class CountryDTO {

    private String header;
    private CountryBean countryBean;

    public CountryDTO(String header, CountryBean countryBean) {
        this.setHeader(header);
        this.setCountryBean(countryBean);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
		this.header = header;
	}

    public CountryBean getCountryBean() {
        return countryBean;
    }

    public void setCountryBean(CountryBean countryBean) {
		this.countryBean = countryBean;
	}

}
