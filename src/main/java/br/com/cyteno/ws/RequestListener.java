/*
 * Receives a request's outcome: the parsed response or a built error object.
 */
package br.com.cyteno.ws;

public interface RequestListener<T> {
    void onResume(T response);
}
