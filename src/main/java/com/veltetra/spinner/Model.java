package com.veltetra.spinner;

/**
 * One option of a Spinner: the option's id and the text shown for it.
 */
public class Model {
    int id;
    String value;

    public Model(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
