// Stand-in for the host platform: a named group of task elements.
package com.infoengine.object.factory;

import java.util.Enumeration;
import java.util.Vector;

public class Group {
    private final Vector<Element> elements = new Vector<>();

    /**
     * The name is dropped in this stub; Info*Engine's Group keeps it as the group's name.
     */
    public Group(String name) {
    }

    public int getElementCount() {
        return elements.size();
    }

    public Element getElementAt(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public Enumeration<Element> getElements() {
        return elements.elements();
    }

    public Object getAttributeValue(int elementIndex, String attName) {
        Element element = getElementAt(elementIndex);
        return element == null ? null : element.getValue(attName);
    }

    public void addElement(Element element) {
        elements.add(element);
    }

    public void setElementAt(Element element, int index) {
        if (index == elements.size()) {
            elements.add(element);
        } else {
            elements.set(index, element);
        }
    }
}
