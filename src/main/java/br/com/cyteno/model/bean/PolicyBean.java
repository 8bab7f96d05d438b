package br.com.cyteno.model.bean;

/**
 * The policy object of the GetPolicy reply ("Itens"). No caller reads its fields yet.
 */
public class PolicyBean {
}
