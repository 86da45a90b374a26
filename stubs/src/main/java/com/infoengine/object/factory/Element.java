// Stand-in for the host platform: a task element, a set of named attributes.
package com.infoengine.object.factory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class Element {
    private final Map<String, Att> atts = new LinkedHashMap<>();

    public Att getAtt(String name) {
        return atts.get(name.toLowerCase(Locale.ROOT));
    }

    public Object getValue(String attName) {
        Att att = getAtt(attName);
        return att == null ? null : att.getValue();
    }

    public Vector<Object> getValues(String attName) {
        Att att = getAtt(attName);
        return att == null ? null : new Vector<>(att.values);
    }

    public void addAtt(Att att) {
        atts.put(att.getName().toLowerCase(Locale.ROOT), att);
    }
}
