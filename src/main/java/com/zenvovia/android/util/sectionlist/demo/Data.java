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
		List<Pair<String, List<Person>>> res = new ArrayList<Pair<String, List<Person>>>();
		res.add(section("Baroque",
				new Person("Claudio Monteverdi", "1567-1643"),
				new Person("Arcangelo Corelli", "1653-1713"),
				new Person("Henry Purcell", "1659-1695"),
				new Person("Antonio Vivaldi", "1678-1741"),
				new Person("Georg Philipp Telemann", "1681-1767"),
				new Person("Johann Sebastian Bach", "1685-1750"),
				new Person("George Frideric Handel", "1685-1759"),
				new Person("Domenico Scarlatti", "1685-1757")));
		res.add(section("Classical",
				new Person("Christoph Willibald Gluck", "1714-1787"),
				new Person("Joseph Haydn", "1732-1809"),
				new Person("Luigi Boccherini", "1743-1805"),
				new Person("Muzio Clementi", "1752-1832"),
				new Person("Wolfgang Amadeus Mozart", "1756-1791"),
				new Person("Ludwig van Beethoven", "1770-1827")));
		res.add(section("Romantic",
				new Person("Franz Schubert", "1797-1828"),
				new Person("Hector Berlioz", "1803-1869"),
				new Person("Felix Mendelssohn", "1809-1847"),
				new Person("Frederic Chopin", "1810-1849"),
				new Person("Robert Schumann", "1810-1856"),
				new Person("Franz Liszt", "1811-1886"),
				new Person("Richard Wagner", "1813-1883"),
				new Person("Giuseppe Verdi", "1813-1901"),
				new Person("Johannes Brahms", "1833-1897"),
				new Person("Pyotr Ilyich Tchaikovsky", "1840-1893")));
		res.add(section("20th century",
				new Person("Claude Debussy", "1862-1918"),
				new Person("Richard Strauss", "1864-1949"),
				new Person("Sergei Rachmaninoff", "1873-1943"),
				new Person("Maurice Ravel", "1875-1937"),
				new Person("Bela Bartok", "1881-1945"),
				new Person("Igor Stravinsky", "1882-1971"),
				new Person("Heitor Villa-Lobos", "1887-1959"),
				new Person("Sergei Prokofiev", "1891-1953"),
				new Person("Dmitri Shostakovich", "1906-1975")));
		return res;
	}

	private static Pair<String, List<Person>> section(String header, Person... composers) {
		return new Pair<String, List<Person>>(header, Arrays.asList(composers));
	}
}
