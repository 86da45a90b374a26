// Stand-in for the host platform: a text input.
package com.lorlevik.core.components.rendering.guicomponents;

public class TextBox extends HTMLGuiComponent {
    private int width;
    private String value;
    private boolean required;
    private boolean readOnly;
    private String inputType = "text";

    public void setWidth(int width) {
        this.width = width;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setInputType(String type) {
        inputType = type;
    }

    @Override
    protected String html() {
        StringBuilder sb = new StringBuilder("<input");
        attr(sb, "type", inputType);
        sb.append(attributes());
        attr(sb, "value", value == null ? "" : value);
        attr(sb, "size", width > 0 ? width : null);
        return sb.append(readOnly ? " readonly" : "").append(required ? " required" : "").append('>').toString();
    }

    @Override
    public String toString() {
        String text = value == null ? "" : value;
        return "password".equalsIgnoreCase(inputType) ? "*".repeat(text.length()) : text;
    }
}
