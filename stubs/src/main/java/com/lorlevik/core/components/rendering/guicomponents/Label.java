// Stand-in for the host platform: a text label.
package com.lorlevik.core.components.rendering.guicomponents;

public class Label extends HTMLGuiComponent {
    private final String text;

    public Label(String text) {
        this.text = text;
    }

    @Override
    protected String html() {
        return "<span" + attributes() + ">" + esc(text) + "</span>";
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
