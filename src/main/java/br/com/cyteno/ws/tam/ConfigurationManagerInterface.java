/*
 * Package-private interface with no members, so it declares no endpoints.
 */
package br.com.cyteno.ws.tam;

interface ConfigurationManagerInterface {

	
}
