/*
 * Retrofit declarations for starting and ending a session. logon POSTs a request body to
 * SessionManager.svc/Logon, while logout is a GET that passes only the sessionId query parameter.
 */
package br.com.cyteno.ws.tam;

import br.com.cyteno.model.ws.tam.request.LogonRequest;
import br.com.cyteno.model.ws.tam.response.LogonResponse;
import br.com.cyteno.model.ws.tam.response.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface SessionManagerInterface {

	@POST("SessionManager.svc/Logon")
	Call<LogonResponse> logon(@Body LogonRequest requestBody);

	@GET("SessionManager.svc/Logout")
	Call<LogoutResponse> logout(@Query("sessionId") String sessionId);
	
}
