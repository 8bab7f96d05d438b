/*
 * Declares no endpoints, so its Retrofit proxy offers no requests.
 */
package br.com.cyteno.ws.acs;

interface FlightStatusServiceInterface {
}
