/*
 * Gives the middleware's base address per environment and a set of relative paths, each naming a
 * service file and an operation, which can be appended to URL_SERVICO, the address chosen for the
 * configured environment.
 */
package br.com.cyteno.util.webservice;

import br.com.cyteno.model.enums.ManutencaoApontamentoAppEnum;
import br.com.cyteno.util.Constantes;

public interface ServicoMiddlewareParametro {
	/**
	 * Unlike the booking and check-in addresses, these stop at the services folder, so one base
	 * serves login, weather, about, flight status, stations and passenger calls.
	 */
	public static final String   DEV_URL                = "http://203.0.113.45:8011/ACSJson/Servicos/";
	public static final String   HOM_URL                = "http://test-services.carrier.example:81/ACSJson/Servicos/";
	public static final String   HOM_URL_HTTPS          = "https://test-services.carrier.example/ACSJson/Servicos/";
	public static final String   PROD_URL               = "https://services.carrier.example/ACSJson/Servicos/";
	
	/**
	 * Each path carries its own .svc file before the operation; for example,
	 * LoginService.svc/Login appended to the base gives the login endpoint.
	 */
	public static final String   SERVICE_LOGIN          				    = "LoginService.svc/Login";
	public static final String   SERVICE_LOGOUT         					= "LoginService.svc/Logout";
    public static final String   SERVICE_GET_CLIMA                        	= "WeatherService.svc/GetWeather";
    public static final String   SERVICE_GET_ABOUT                        	= "AzureService.svc/GetAbout";
    public static final String   SERVICE_GET_CATEGORY                       = "AzureService.svc/GetCategory";
    public static final String   SERVICE_GET_POLICY                         = "AzureService.svc/GetPolicy";
    public static final String   SERVICE_GET_STATUS                         = "fLIGhtStatusService.svc/GetStatus";
    public static final String   SERVICE_GET_PARKING                        = "AzureService.svc/GetParking";
    public static final String   SERVICE_POST_STATUS_BY_FLIGHT_NUMBER       = "fLIGhtStatusService.svc/GetStatusFromFlightNumber";
    public static final String   SERVICE_GET_STATIONS                       = "StationsService.svc/GetStations";
    public static final String   SERVICE_POST_STATIONS_BY_CODE              = "StationsService.svc/GetStationByCode";
    public static final String   SERVICE_FIND_PASSENGER_BY_NAME             = "PassengerService.svc/FindPassengerByName";
    public static final String   SERVICE_GET_PASSENGER_CONFIG_VERSION       = "PassengerService.svc/GetPassengerConfigVersion";
    public static final String   SERVICE_GET_PASSENGER_CONFIG               = "PassengerService.svc/GetPassengerConfig";
	/**
	 * Selected once, when the interface is initialised, by matching
	 * Constantes.APONTAMENTO_SERVIDOR against the four environments in order. It falls back to
	 * DEV_URL when none match, and the result is then passed through EnderecoServidor.url.
	 */
	public static final String   URL_SERVICO       = EnderecoServidor.url((Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.DESENVOLVIMENTO)) ? DEV_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO)) ? HOM_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO_HTTPS)) ? HOM_URL_HTTPS : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.PRODUCAO)) ? PROD_URL : DEV_URL);

}
