/*
 * Four plain constants with no data, told apart only by name and ordinal.
 */
package br.com.cyteno.model.enums;

public enum ManutencaoApontamentoAppEnum {
	PRODUCAO,
	HOMOLOGACAO,
	HOMOLOGACAO_HTTPS,
	DESENVOLVIMENTO
	;
}
