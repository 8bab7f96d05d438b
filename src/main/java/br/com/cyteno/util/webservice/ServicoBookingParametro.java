/*
 * Holds the booking web service's base address for each server environment, the operation names
 * used with it, and URL_SERVICO, the base address chosen once for the configured environment.
 */
package br.com.cyteno.util.webservice;

import br.com.cyteno.model.enums.ManutencaoApontamentoAppEnum;
import br.com.cyteno.util.Constantes;

public interface ServicoBookingParametro {

	/**
	 * Each base address ends in a slash, so appending an operation name such as GetAvailability
	 * yields a path under the same service.
	 */
	public static final String   DEV_URL               = "http://203.0.113.45:8011/ACSJson/Servicos/BookingService.svc/";
	public static final String   HOM_URL               = "http://test-services.carrier.example:81/ACSJson/Servicos/BookingService.svc/";
	public static final String   HOM_URL_HTTPS         = "https://test-services.carrier.example/ACSJson/Servicos/BookingService.svc/";
	public static final String   PROD_URL              = "https://services.carrier.example/ACSJson/Servicos/BookingService.svc/";

	public static final String   SERVICE_DIVIDE        				= "Divide";
	public static final String   SERVICE_MOVE      				    = "Move";
	public static final String   SERVICE_FIND_BOOKING_BY_CUSTOMER_NUMBER        = "findBookingByCustomerNumber";
	public static final String   SERVICE_FIND_BOOKING_BY_DOCUMENT               = "findBookingByDocument";
	public static final String   SERVICE_FIND_BOOKING_BY_NAME                   = "findBookingByName";
	public static final String   SERVICE_GET_AVAILABILITY                       = "GetAvailability";
	public static final String   SERVICE_GET_BOOKING_INFO                       = "GetBookingInfo";
	public static final String   SERVICE_GET_SEAT_GROUP                         = "GetSeatGroup";
	public static final String   SERVICE_GET_COMPLETE_BOOKING                   = "getCompleteBooking";
	public static final String   SERVICE_SET_JOURNEY_TO_USE                     = "setJourneyToUse";

    public static final String   SERVICE_SESSION_ID                             = "sessionId";

	/**
	 * Computed once when the interface is initialised. Constantes.APONTAMENTO_SERVIDOR is compared
	 * with DESENVOLVIMENTO, HOMOLOGACAO, HOMOLOGACAO_HTTPS and PRODUCAO in that order, and the
	 * first match picks its address; for example, PRODUCAO gives PROD_URL, and any other value
	 * falls back to DEV_URL. The pick is then passed through EnderecoServidor.url, and later
	 * changes to the setting do not alter it.
	 */
	public static final String   URL_SERVICO    = EnderecoServidor.url((Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.DESENVOLVIMENTO)) ? DEV_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO)) ? HOM_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO_HTTPS)) ? HOM_URL_HTTPS : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.PRODUCAO)) ? PROD_URL : DEV_URL);
}
