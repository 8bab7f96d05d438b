/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package br.com.cyteno.model.bean;

public class ExtensionDataBean {
}
