/*
 * Four plain constants with no fields, identified only by name and ordinal.
 */
package br.com.cyteno.model.enums;

public enum BusDay {
    SEGUNDA_A_SEXTA,
    SABADO,
    DOMINGO,
    TODOS
}
