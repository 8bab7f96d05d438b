/*
 * Carries nothing but the sessionContext it inherits from BWSRequest, adding no fields of its own.
 */
package br.com.cyteno.model.bean.webservice.request;

public class ClearRequest extends BWSRequest {
}
