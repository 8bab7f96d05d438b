package br.com.cyteno.model.bean;

/**
 * One entry of the GetAbout reply ("Itens"). No caller reads its fields yet.
 */
public class AboutBean {
}
