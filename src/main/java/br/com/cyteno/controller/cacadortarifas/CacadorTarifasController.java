/*
 * Forwards fare-tracking calls to the service manager from TAMClient.getServiceManager() and hands
 * each response to the caller's CallBack from the listener's onResume. These calls register a fare
 * to watch, fetch the prices of fares already registered for the device, and cancel a watch. A
 * single instance is kept in a static field. newInstance must run before getInstance, which
 * otherwise returns null. Each newInstance call sets the application session id to null before
 * replacing the instance.
 */
package br.com.cyteno.controller.cacadortarifas;

import br.com.cyteno.model.ws.tam.request.farehunter.CancelSearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.GetDeviceMinimumPricesRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.SearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.response.farehunter.CancelSearchMinimumPriceResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.GetDeviceMinimumPricesResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.SearchMinimumPriceResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

public class CacadorTarifasController {

	/**
	 * Shared instance. It stays null until newInstance is first called, and each later call
	 * replaces it.
	 */
	private static CacadorTarifasController cacadorTarifasController;
	
	public static void newInstance() {
		
		AzulApplication.setSessionId(null);
		cacadorTarifasController = new CacadorTarifasController();
	}
	
	public static CacadorTarifasController getInstance() {
		
		return cacadorTarifasController;
	}
	
	/**
	 * Registra uma passagem da qual o usuario quer o preco
	 * 
	 * @param searchMinimumPriceRequest
	 * @param callBack
	 */
	public void actionRegisterFare(SearchMinimumPriceRequest searchMinimumPriceRequest, final CallBack<SearchMinimumPriceResponse> callBack) {
		
		// Nothing is returned here. The result arrives only through callBack, which onResume
		// invokes with the service's response object as received.
		TAMClient.getServiceManager().searchMinimumPrice(searchMinimumPriceRequest, new RequestListener<SearchMinimumPriceResponse>() {
			
			@Override
			public void onResume(SearchMinimumPriceResponse response) {
				
				callBack.executeTask(response);
			}
		});
	}
	
	/**
	 * Obtem os precos das passagens ja cadastradas para o device
	 * 
	 * @param getDeviceMinimumPricesRequest
	 * @param callBack
	 */
	public void actionFareRegistered(GetDeviceMinimumPricesRequest getDeviceMinimumPricesRequest, final CallBack<GetDeviceMinimumPricesResponse> callBack) {
		
		TAMClient.getServiceManager().getDeviceMinimumPrices(getDeviceMinimumPricesRequest, new RequestListener<GetDeviceMinimumPricesResponse>() {
			
			@Override
			public void onResume(GetDeviceMinimumPricesResponse response) {
				
				callBack.executeTask(response);
			}
		});
	}
	
	/**
	 * Executa o cancelamento do acompanhamento de uma passagem
	 * 
	 * @param cancelSearchMinimumPriceRequest
	 * @param callBack
	 */
	public void actionRemoveFare(CancelSearchMinimumPriceRequest cancelSearchMinimumPriceRequest, final CallBack<CancelSearchMinimumPriceResponse> callBack) {
		
		TAMClient.getServiceManager().cancelSearchMinimumPrice(cancelSearchMinimumPriceRequest, new RequestListener<CancelSearchMinimumPriceResponse>() {
			
			@Override
			public void onResume(CancelSearchMinimumPriceResponse response) {
				
				callBack.executeTask(response);
			}
		});
	}
}
