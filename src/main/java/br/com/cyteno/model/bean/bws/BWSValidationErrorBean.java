package br.com.cyteno.model.bean.bws;

/**
 * Erro de validacao do pagamento. Only the number of these in a reply is read.
 */
public class BWSValidationErrorBean {

}
