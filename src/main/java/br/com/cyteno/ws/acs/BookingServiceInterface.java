/*
 * Declares the booking endpoint, which POSTs the request as a JSON body to
 * BookingService.svc/GetBookingFromState, relative to the ACS base URL.
 */
package br.com.cyteno.ws.acs;

import br.com.cyteno.model.ws.acs.request.GetBookingFromStateRequest;
import br.com.cyteno.model.ws.acs.response.GetBookingFromStateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface BookingServiceInterface {
    @POST("BookingService.svc/GetBookingFromState")
    Call<GetBookingFromStateResponse> getBookingFromState(@Body GetBookingFromStateRequest getBookingFromStateRequest);
}
