/*
 * Generic single-method callback that receives one value of type T.
 */
package br.com.cyteno.util;

public interface CallBack<T> {

    void executeTask(T o);

}
