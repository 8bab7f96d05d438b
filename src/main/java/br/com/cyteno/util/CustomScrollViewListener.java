/*
 * Listener with one callback carrying a CustomScrollView plus new (l, t) and old (oldl, oldt)
 * values.
 */
package br.com.cyteno.util;

public interface CustomScrollViewListener {
	void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt);
}
