/*
 * Declares two check-in endpoints. Each is a POST that serializes its request as the JSON body and
 * parses the reply into the matching response type through the Gson converter that ACSClient sets
 * up.
 */
package br.com.cyteno.ws.acs;

import br.com.cyteno.model.bean.webservice.request.GetSingleCabinRequest;
import br.com.cyteno.model.ws.acs.request.SaveSeatBalanceRequest;
import br.com.cyteno.model.ws.acs.response.GetSingleCabinResponse;
import br.com.cyteno.model.ws.acs.response.SaveSeatBalanceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface CheckinOperationServiceInterface {
    @POST("CheckinOperationService.svc/SaveSeatBalance")
    Call<SaveSeatBalanceResponse> saveSeatBalance(@Body SaveSeatBalanceRequest saveSeatBalanceRequest);

    @POST("CheckinOperationService.svc/GetSingleCabin")
    Call<GetSingleCabinResponse> getSingleCabin(@Body GetSingleCabinRequest getSingleCabinRequest);
}
