package br.com.cyteno.model.bean;

/**
 * A booking's "BookingContact". The booking holders only carry it; no caller reads its fields yet.
 */
public class BookingContactBean {
}
