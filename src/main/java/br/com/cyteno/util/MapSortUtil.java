/*
 * Builds new maps whose iteration order follows either the keys or the values of the given map,
 * leaving the given map unchanged.
 */
package br.com.cyteno.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Ordenacao de mapas. Os resultados sao LinkedHashMap novos, que mantem a ordem ao iterar.
 */
public class MapSortUtil {

	public static <K extends Comparable<? super K>, V> Map<K, V> sortByKey(Map<K, V> map) {
		// The TreeMap sorts by the keys' natural order, and the LinkedHashMap keeps that order. A
		// null key makes TreeMap throw NullPointerException.
		return new LinkedHashMap<K, V>(new TreeMap<K, V>(map));
	}

	/**
	 * Valores null ficam no fim.
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		// Collections.sort is stable, so entries with equal values keep their entry-set order. For
		// example {a=2, b=null, c=1} comes out as c, a, b.
		Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
				if (e1.getValue() == null) {
					return e2.getValue() == null ? 0 : 1;
				}
				if (e2.getValue() == null) {
					return -1;
				}
				return e1.getValue().compareTo(e2.getValue());
			}
		});

		Map<K, V> sorted = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}
}
