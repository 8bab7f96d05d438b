/*
 * Declares the SelectStateProvinceFragment class, which has no members or behaviour.
 */
package br.com.cyteno.fragment.components;

public class SelectStateProvinceFragment {
}
