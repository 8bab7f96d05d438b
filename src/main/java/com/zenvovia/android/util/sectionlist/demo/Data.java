/*
 * Builds the fixed demo data for a sectioned list: four sections, each pairing a header string
 * with a list of three Person entries. getAllData calls section once per header to build each pair
 * and collects the pairs in order.
 */
package com.zenvovia.android.util.sectionlist.demo;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed composer list for the demo, one section per period, each in order of birth.
 */
public class Data {

	public static List<Pair<String, List<Person>>> getAllData() {
		// Each call builds a new outer list, so a caller can add or remove sections without
		// touching another caller's copy.
		List<Pair<String, List<Person>>> res = new ArrayList<Pair<String, List<Person>>>();
		res.add(section("Baroque",
				new Person("Claudio Monteverdi", "1567-1643"),
				new Person("Antonio Vivaldi", "1678-1741"),
				new Person("Johann Sebastian Bach", "1685-1750")));
		res.add(section("Classical",
				new Person("Joseph Haydn", "1732-1809"),
				new Person("Wolfgang Amadeus Mozart", "1756-1791"),
				new Person("Ludwig van Beethoven", "1770-1827")));
		res.add(section("Romantic",
				new Person("Franz Schubert", "1797-1828"),
				new Person("Frederic Chopin", "1810-1849"),
				new Person("Johannes Brahms", "1833-1897")));
		res.add(section("20th century",
				new Person("Claude Debussy", "1862-1918"),
				new Person("Maurice Ravel", "1875-1937"),
				new Person("Igor Stravinsky", "1882-1971")));
		return res;
	}

	private static Pair<String, List<Person>> section(String header, Person... composers) {
		// Arrays.asList gives a fixed-size list backed by the varargs array, so add or remove on a
		// section's list throws UnsupportedOperationException.
		return new Pair<String, List<Person>>(header, Arrays.asList(composers));
	}
}
