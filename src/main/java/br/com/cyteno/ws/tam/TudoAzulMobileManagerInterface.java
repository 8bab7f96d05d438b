/*
 * Declares the Retrofit endpoints of the TudoAzulMobileManager.svc service. Each one POSTs its
 * request object as a JSON body converted by TAMClient's Gson, on a path resolved against
 * TAMClient's base URL.
 */
package br.com.cyteno.ws.tam;

import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.ws.tam.request.LogonGetBalanceRequest;
import br.com.cyteno.model.ws.tam.response.LogonGetBalanceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface TudoAzulMobileManagerInterface {

    @POST("TudoAzulMobileManager.svc/LogonGetBalance")
    Call<LogonGetBalanceResponse> logonGetBalance(@Body LogonGetBalanceRequest logonGetBalanceRequest);

    @POST("TudoAzulMobileManager.svc/GetAgent")
    Call<GetAgentResponse> getAgent(@Body GetAgentRequest getAgentRequest);

}
