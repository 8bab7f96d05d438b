/*
 * Retrofit declarations of four POST endpoints under LoyaltyManager.svc, each yielding a Call that
 * can run synchronously or asynchronously. Every method sends a sessionId query parameter beside a
 * serialized request body. The two club-subscription calls stop there, while getAvailabilityByTrip
 * and payPoints add a second userSession query parameter.
 */
package br.com.cyteno.ws.tam;

import br.com.cyteno.model.ws.tam.request.taws.GetAvailabilityByTripRequestBody;
import br.com.cyteno.model.ws.tam.request.taws.PayPointsRequestBody;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.ConfirmTudoAzulClubSubscriptionRequestBody;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.GetTudoAzulClubPlansRequestBody;
import br.com.cyteno.model.ws.tam.response.taws.GetAvailabilityByTripResponse;
import br.com.cyteno.model.ws.tam.response.taws.PayPointsResponse;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.ConfirmTudoAzulClubSubscriptionResponse;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.GetTudoAzulClubPlansResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface LoyaltyManagerInterface {

	/**
	 * This call needs both the sessionId and the body, and it targets a URL such as
	 * ConfirmTudoAzulClubSubscription?sessionId=abc.
	 */
	@POST("LoyaltyManager.svc/ConfirmTudoAzulClubSubscription")
	Call<ConfirmTudoAzulClubSubscriptionResponse> confirmTudoAzulClubSubscription(
			@Query("sessionId") String sessionId, @Body ConfirmTudoAzulClubSubscriptionRequestBody requestBody);

	@POST("LoyaltyManager.svc/GetTudoAzulClubPlans")
	Call<GetTudoAzulClubPlansResponse> getTudoAzulClubPlans(@Query("sessionId") String sessionId, 
			@Body GetTudoAzulClubPlansRequestBody requestBody);
	
//TAWS
	@POST("LoyaltyManager.svc/GetAvailabilityByTrip")
	Call<GetAvailabilityByTripResponse> getAvailabilityByTrip(@Query("sessionId") String sessionId, 
			@Query("userSession") String userSession, @Body GetAvailabilityByTripRequestBody requestBody);

	/**
	 * Like getAvailabilityByTrip, this sends two query parameters in their declared order, for
	 * example PayPoints?sessionId=abc&userSession=xyz, followed by the body.
	 */
	@POST("LoyaltyManager.svc/PayPoints")
	Call<PayPointsResponse> payPoints(@Query("sessionId") String sessionId, @Query("userSession") String userSession,
			@Body PayPointsRequestBody requestBody);

}
