package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Bean de requisição de SSR (Booking/SSRRequest).
 *
 */
public class BWSSSRRequestBean {

    /**
     * Atributo BWSSSRRequestBean.
     */
    @SerializedName("FlightDesignator")
    private BWSFlightDesignatorBean flightDesignator;

    /**
     * Atributo BWSSSRRequestBean.
     *
     * @return flightDesignator
     */
    public BWSFlightDesignatorBean getFlightDesignator() {
        // This is the only field. It is null when the JSON omits "FlightDesignator", since there
        // is no default.
        return flightDesignator;
    }

    /**
     * Seta atributo BWSSSRRequestBean.
     *
     * @param flightDesignator flightDesignator
     */
    public void setFlightDesignator(BWSFlightDesignatorBean flightDesignator) {
        this.flightDesignator = flightDesignator;
    }

}
