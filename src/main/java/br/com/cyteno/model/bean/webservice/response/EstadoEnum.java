package br.com.cyteno.model.bean.webservice.response;

/**
 * Brazilian states by their two-letter code, as Google Maps gives it in "short_name".
 */
public enum EstadoEnum {
	AC, AL, AP, AM, BA, CE, DF, ES, GO, MA, MT, MS, MG, PA, PB, PR, PE, PI, RJ, RN, RS, RO, RR, SC, SP, SE, TO
}
