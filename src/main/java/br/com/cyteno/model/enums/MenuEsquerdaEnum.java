/*
 * Thirteen plain constants with no data; HEADER is declared last, so its ordinal is 12.
 */
package br.com.cyteno.model.enums;

public enum MenuEsquerdaEnum {

    CONHECA_TUDO_AZUL,
    CATEGORIAS,
    PARCERIAS,
    FAQ,
    REGULAMENTO_TUDO_AZUL,
    SALDO,
    MINHA_CONTA,
    MINHAS_RESERVAS,
    SOLICITAR_PONTOS,
    CARTAO_TUDO_AZUL,
    CONTATO,
    SAIR ,
    HEADER;
}
