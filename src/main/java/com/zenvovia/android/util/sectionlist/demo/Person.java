/*
 * Plain data holder for one list row, with public name and year strings.
 */
package com.zenvovia.android.util.sectionlist.demo;

public class Person {

    public static final String TAG = Person.class.getSimpleName();

    public String name;
    public String year;

    public Person(String name, String year) {
        this.name = name;
        this.year = year;
    }
}
