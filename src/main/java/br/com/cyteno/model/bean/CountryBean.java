package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One country of GetCountries ("Countries"). The loaded list is kept in a static field, shared by
 * the check-in screens; it is null until the first successful GetCountries.
 */
public class CountryBean {

    private static List<CountryBean> countries;

    @SerializedName("CountryCode")
    private String countryCode;
    @SerializedName("Name")
    private String name;

    public static List<CountryBean> getCountries() {
        return countries;
    }

    public static void setCountries(List<CountryBean> countries) {
        CountryBean.countries = countries;
    }

    /**
     * Name of the loaded country with this code, or "" when the list is not loaded or has no such
     * code.
     */
    public static String getCountryByCode(String countryCode) {
        if (countries != null && countryCode != null) {
            for (CountryBean country : countries) {
                if (countryCode.equals(country.getCountryCode())) {
                    return country.getName();
                }
            }
        }
        return "";
    }

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
