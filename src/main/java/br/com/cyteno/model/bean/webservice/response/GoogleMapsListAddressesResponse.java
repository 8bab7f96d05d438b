/*
 * Declares no members, so deserializing JSON into it keeps no data.
 */
package br.com.cyteno.model.bean.webservice.response;

public class GoogleMapsListAddressesResponse {

}
