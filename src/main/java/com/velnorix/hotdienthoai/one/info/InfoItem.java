/*
 * Immutable label and value pair with null-tolerant, field-by-field equality and a matching hash,
 * so it behaves as a value in lists and hash-based collections.
 */
package com.velnorix.hotdienthoai.one.info;

/**
 * One row of an info list: a label and its value. Two items are equal when both name and value
 * are, so a list can skip a row it already holds.
 */
public class InfoItem {

    private final String name;
    private final String value;

    public InfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InfoItem)) {
            return false;
        }
        InfoItem other = (InfoItem) o;
        return equal(name, other.name) && equal(value, other.value);
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal; a null and a non-null never do.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Equal items always hash alike: 31 times the name's hash plus the value's hash, with 0
        // for a null field.
        return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
    }
}
