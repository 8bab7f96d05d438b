/*
 * Each constant carries an explicit short code, 1 or 2, independent of its ordinal (0 or 1).
 */
package br.com.cyteno.model.enums;

public enum MyBookingsEnum {
    
    NEXT_FLIGHTS((short) 1),
    PREVIOUS_FLIGHTS((short) 2),
    ;
    
    private short value;

    private MyBookingsEnum(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
