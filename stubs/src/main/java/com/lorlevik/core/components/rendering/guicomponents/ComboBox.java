// Stand-in for the host platform: a select box with internal values, display values and the selection.
package com.lorlevik.core.components.rendering.guicomponents;

import java.util.ArrayList;

public class ComboBox extends HTMLGuiComponent {
    private ArrayList<String> internalValues = new ArrayList<>();
    private ArrayList<String> displayValues = new ArrayList<>();
    private ArrayList<String> selectedValues = new ArrayList<>();
    private boolean required;
    private boolean editable = true;
    private String label;

    public ComboBox() {
    }

    public ComboBox(ArrayList<String> internalValues, ArrayList<String> displayValues, ArrayList<String> selectedValues) {
        this.internalValues = internalValues;
        this.displayValues = displayValues;
        this.selectedValues = selectedValues;
    }

    public void setSelected(String value) {
        selectedValues = new ArrayList<>();
        if (value != null) {
            selectedValues.add(value);
        }
    }

    public void setValues(ArrayList<String> displayValues) {
        this.displayValues = displayValues;
    }

    public void setInternalValues(ArrayList<String> internalValues) {
        this.internalValues = internalValues;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected String html() {
        StringBuilder sb = new StringBuilder();
        if (label != null) {
            sb.append("<label");
            attr(sb, "for", id);
            sb.append('>').append(esc(label)).append("</label>");
        }
        sb.append("<select").append(attributes()).append(required ? " required" : "").append(editable ? "" : " disabled")
                .append(selectedValues.size() > 1 ? " multiple" : "").append('>');
        for (int i = 0; i < Math.max(internalValues.size(), displayValues.size()); i++) {
            String value = i < internalValues.size() ? internalValues.get(i) : displayValues.get(i);
            sb.append("<option");
            attr(sb, "value", value);
            sb.append(selectedValues.contains(value) ? " selected" : "").append('>')
                    .append(esc(i < displayValues.size() ? displayValues.get(i) : value)).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    @Override
    public String toString() {
        return "selected=" + selectedValues + " options=" + internalValues;
    }
}
