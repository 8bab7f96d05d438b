package br.com.cyteno.model.bean;

/**
 * One entry of a booking's "Payments" list. The booking holders only carry it; no caller reads its
 * fields yet.
 */
public class PaymentBean {
}
