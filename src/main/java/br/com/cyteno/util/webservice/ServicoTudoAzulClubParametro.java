/*
 * Holds the club account-management service's base address per environment, its operation paths,
 * and the base address selected for the configured environment.
 */
package br.com.cyteno.util.webservice;

import br.com.cyteno.model.enums.ManutencaoApontamentoAppEnum;
import br.com.cyteno.util.Constantes;

public interface ServicoTudoAzulClubParametro {
	
	/**
	 * All four addresses are the same string, so the environment setting does not change which
	 * server URL_SERVICO starts from.
	 */
	public static final String   DEV_URL_SCAN          = "http://partner-services.consultancy.example:8055/TudoAzulClub/";
	                                                                     
	public static final String   HOM_URL               = "http://partner-services.consultancy.example:8055/TudoAzulClub/";
	public static final String   HOM_URL_HTTPS         = "http://partner-services.consultancy.example:8055/TudoAzulClub/";
	public static final String   PROD_URL              = "http://partner-services.consultancy.example:8055/TudoAzulClub/";

	
	/**
	 * The bare service-file prefix with which the two operation paths below both begin.
	 */
	public static final String   SERVICE                         = "GerenciamentoConta.svc/";
	
	public static final String   SERVICE_CONSULTAR_PLANOS_CLIENTE      = "GerenciamentoConta.svc/ConsultarPlanosCliente";
	public static final String   SERVICE_CONFIMAR_ADESAO      = "GerenciamentoConta.svc/ConfirmarAdesao";

    public static final String   SERVICE_SESSION_ID            = "sessionId";


    /**
     * Uses the same selection chain as the other service interfaces, but its fallback for an
     * unmatched setting is DEV_URL_SCAN.
     */
    public static final String   URL_SERVICO    = EnderecoServidor.url((Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.DESENVOLVIMENTO)) ? DEV_URL_SCAN : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO)) ? HOM_URL : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO_HTTPS)) ? HOM_URL_HTTPS : (Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.PRODUCAO)) ? PROD_URL : DEV_URL_SCAN);
	

                                                                     
}
