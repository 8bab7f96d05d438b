/*
 * Collects the check-in operation service's base address for each environment and the names of its
 * operations for seats, cabins, check-in, cancellation, passenger data, boarding-pass reprint and
 * queueing. It also holds URL_SERVICO, the base address picked for the configured environment.
 */
package br.com.cyteno.util.webservice;

import br.com.cyteno.model.enums.ManutencaoApontamentoAppEnum;
import br.com.cyteno.util.Constantes;

public interface ServicoCheckinOperationServiceParametro {

	/**
	 * Each address ends in a slash, so an operation name such as commit can be appended directly.
	 */
	public static final String   DEV_URL               								= "http://203.0.113.45:8011/ACSJson/Servicos/CheckinOperationService.svc/";
	public static final String   HOM_URL               								= "http://test-services.carrier.example:81/ACSJson/Servicos/CheckinOperationService.svc/";
	public static final String   HOM_URL_HTTPS         								= "https://test-services.carrier.example/ACSJson/Servicos/CheckinOperationService.svc/";
	public static final String	 PROD_URL			   								= "https://services.carrier.example/ACSJson/Servicos/CheckinOperationService.svc/";

    
	public static final String   SERVICE_COMMIT        				                = "commit";
	
	/**
	 * Casing differs between names, for example SaveSeatBalance beside saveSeatSingleCabin, so
	 * keep each literal exactly as written, since nothing here normalises them.
	 */
	public static final String   SERVICE_GET_SINGLE_CABIN                           = "getSingleCabin";
	public static final String   SERVICE_GET_CABIN                                  = "getCabin";
	public static final String   SERVICE_SAVE_SEAT_SINGLE_CABIN                     = "saveSeatSingleCabin";
	public static final String   SERVICE_SAVE_SEAT_BALANCE                          = "SaveSeatBalance";

    public static final String   SERVICE_CHECKIN                                    = "checkin";
    
    public static final String   SERVICE_SAVE_COMMENT_IN_BOOKING                    = "saveCommentInBooking";
    
    public static final String   SERVICE_SAVE_DOCUMENT                              = "saveDocument";
    
    public static final String   SERVICE_SAVE_MILEAGE_PROGRAM                       = "saveMileageProgram";
    
    public static final String   SERVICE_SAVE_CONTACT_AND_DOCUMENT                  = "saveContactAndDocument";
    
    public static final String   SERVICE_SAVE_PASSENGER_ADDRESS                     = "savePassengerAddress";
    
    /**
     * There are three separate cancel operation names sharing the CancelCheckin prefix, so take
     * care to use the intended one.
     */
    public static final String   SERVICE_CANCEL_CHECKIN_WITH_VALIDATION             = "CancelCheckinWithValidation";
    public static final String   SERVICE_CANCEL_CHECKIN_WITHOUT_WINDOW_VALIDATION   = "CancelCheckinWithoutWindowValidation";
    public static final String   SERVICE_CANCEL_CHECKIN                             = "CancelCheckin";
    
    public static final String   SERVICE_GET_SEGMENT_CLASS_OF_SERVICE               = "getSegmentClassOfService";
    
    
    public static final String   SERVICE_SESSION_ID                                 = "sessionId";

    public static final String   SERVICE_REPRINT_BOARDING_PASS 						= "reprintBoardingPass";
    
    public static final String   SERVICE_PUT_QUEUE 									= "putQueue";

    
	/**
	 * Evaluated once at interface initialisation: the first of DESENVOLVIMENTO, HOMOLOGACAO,
	 * HOMOLOGACAO_HTTPS and PRODUCAO equal to Constantes.APONTAMENTO_SERVIDOR selects its address.
	 * For example, HOMOLOGACAO gives HOM_URL, and an unmatched value yields DEV_URL. The choice
	 * goes through EnderecoServidor.url and stays fixed for the life of the class.
	 */
	public static final String   URL_SERVICO    									= EnderecoServidor.url((Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.DESENVOLVIMENTO)) ? DEV_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO)) ? HOM_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO_HTTPS)) ? HOM_URL_HTTPS : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.PRODUCAO)) ? PROD_URL : DEV_URL);
    

	}
