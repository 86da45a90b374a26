// Stand-in for the host platform: a task attribute holding one or more values.
package com.infoengine.object.factory;

import java.util.Vector;

public class Att {
    private final String name;
    final Vector<Object> values = new Vector<>();

    public Att(String name) {
        this.name = name;
    }

    public Att(String name, String value) {
        this(name);
        addValue(value);
    }

    public String getName() {
        return name;
    }

    public void addValue(Object value) {
        values.add(value);
    }

    public Object getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    public Object getRawValue() {
        return values.size() > 1 ? new Vector<>(values) : getValue();
    }
}
