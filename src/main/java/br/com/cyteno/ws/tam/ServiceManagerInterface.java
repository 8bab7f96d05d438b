/*
 * Retrofit declarations of seven POST endpoints under ServiceManager.svc, covering minimum-price
 * searches, notification settings and banners. None of them takes a query parameter: each method
 * sends exactly one request object as the serialized body. Each returns a Call that does nothing
 * until it is executed or enqueued. A Call may run only once, so clone it to repeat a request.
 */
package br.com.cyteno.ws.tam;

import br.com.cyteno.model.ws.tam.request.GetBannersRequest;
import br.com.cyteno.model.bean.webservice.request.ChangeNotificationInfoRequest;
import br.com.cyteno.model.ws.tam.request.configurations.ChangeNotificationPreferenceRequest;
import br.com.cyteno.model.ws.tam.request.configurations.GetNotificationPreferencesInfoRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.CancelSearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.GetDeviceMinimumPricesRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.SearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.response.GetBannersResponse;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationInfoResponse;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationPreferenceResponse;
import br.com.cyteno.model.ws.tam.response.configurations.GetNotificationPreferencesInfoResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.CancelSearchMinimumPriceResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.GetDeviceMinimumPricesResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.SearchMinimumPriceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface ServiceManagerInterface {

	@POST("ServiceManager.svc/CancelSearchMinimumPrice")
	Call<CancelSearchMinimumPriceResponse> cancelSearchMinimumPrice(@Body CancelSearchMinimumPriceRequest requestBody);
	
	/**
	 * ChangeNotificationInfoRequest comes from the model.bean.webservice.request package rather
	 * than the ws.tam request packages the other methods use, so its serialized shape is defined
	 * there.
	 */
	@POST("ServiceManager.svc/ChangeNotificationInfo")
	Call<ChangeNotificationInfoResponse> changeNotificationInfo(@Body ChangeNotificationInfoRequest requestBody);
	
	@POST("ServiceManager.svc/ChangeNotificationPreference")
	Call<ChangeNotificationPreferenceResponse> changeNotificationPreference(@Body ChangeNotificationPreferenceRequest requestBody);
	
	@POST("ServiceManager.svc/GetBanners")
	Call<GetBannersResponse> getBanners(@Body GetBannersRequest requestBody);
	
	@POST("ServiceManager.svc/GetDeviceMinimumPrices")
	Call<GetDeviceMinimumPricesResponse> getDeviceMinimumPrices(@Body GetDeviceMinimumPricesRequest requestBody);
	
	@POST("ServiceManager.svc/GetNotificationPreferencesInfo")
	Call<GetNotificationPreferencesInfoResponse> getNotificationPreferencesInfo(@Body GetNotificationPreferencesInfoRequest requestBody);
	
	/**
	 * The relative path resolves against the Retrofit base URL, so the full address is that base
	 * followed by ServiceManager.svc/SearchMinimumPrice.
	 */
	@POST("ServiceManager.svc/SearchMinimumPrice")
	Call<SearchMinimumPriceResponse> searchMinimumPrice(@Body SearchMinimumPriceRequest requestBody);
}
