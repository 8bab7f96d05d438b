/*
 * Empty package-private interface with no methods, so it declares no endpoints.
 */
package br.com.cyteno.ws.tam;

interface AgentManagerInterface {

}
