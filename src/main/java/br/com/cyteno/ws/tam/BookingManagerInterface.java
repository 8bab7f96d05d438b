/*
 * Retrofit declarations of four POST endpoints under BookingManager.svc, each returning a Call
 * that sends nothing until it is executed or enqueued. Each request object travels as the
 * serialized body. Only findBooking and retrieveNextBooking also put a sessionId query parameter
 * on the URL.
 */
package br.com.cyteno.ws.tam;

import br.com.cyteno.model.ws.tam.request.bws.AddBookingToCustomerRequest;
import br.com.cyteno.model.ws.tam.request.bws.FindBookingRequest;
import br.com.cyteno.model.ws.tam.request.bws.GetBookingRequest;
import br.com.cyteno.model.ws.tam.request.bws.RetrieveNextBookingRequest;
import br.com.cyteno.model.ws.tam.response.bws.AddBookingToCustomerResponse;
import br.com.cyteno.model.ws.tam.response.bws.FindBookingResponse;
import br.com.cyteno.model.ws.tam.response.bws.GetBookingResponse;
import br.com.cyteno.model.ws.tam.response.bws.RetrieveNextBookingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface BookingManagerInterface {

	@POST("BookingManager.svc/AddBookingToCustomer")
	Call<AddBookingToCustomerResponse> addBookingToCustomer(@Body AddBookingToCustomerRequest requestBody);

	/**
	 * The sessionId goes into the query string, not the body, so the request targets a URL such as
	 * FindBooking?sessionId=abc.
	 */
	@POST("BookingManager.svc/FindBooking")
	Call<FindBookingResponse> findBooking(@Query("sessionId") String sessionId, @Body FindBookingRequest requestBody);

	/**
	 * Unlike findBooking, this call sends only the body, with no query parameter.
	 */
	@POST("BookingManager.svc/GetBooking")
	Call<GetBookingResponse> getBooking(@Body GetBookingRequest requestBody);

	@POST("BookingManager.svc/RetrieveNextBooking")
	Call<RetrieveNextBookingResponse> retrieveNextBooking(@Query("sessionId") String sessionId, 
			@Body RetrieveNextBookingRequest requestBody);

}
