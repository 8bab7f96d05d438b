/*
 * Three plain constants with no data, distinguished only by name and ordinal.
 */
package br.com.cyteno.model.enums;

public enum RowType {
    LIST_ITEM,
    HEADER_ITEM,
    FOOTER_ITEM
}
