/*
 * Four plain constants with no fields or methods, compared by identity.
 */
package br.com.cyteno.model.enums;

public enum TipoCheckInBusca {
	
	CODIGO_RESERVA,
	RG_CPF,
	NUMERO_TUDOAZUL,
	NOME_ORIGEM_DESTINO;
}
