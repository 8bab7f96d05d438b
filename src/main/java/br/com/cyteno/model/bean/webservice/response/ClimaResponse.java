package br.com.cyteno.model.bean.webservice.response;

/**
 * Weather reply held by AzulApplication; no field of it is read.
 */
public class ClimaResponse {
}
