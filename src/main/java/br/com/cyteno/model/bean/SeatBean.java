package br.com.cyteno.model.bean;

/**
 * One seat of a FileiraSeatBean / SeatsRow. No caller reads its fields yet.
 */
public class SeatBean {
}
