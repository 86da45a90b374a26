// Stand-in for the host platform: a push button.
package com.lorlevik.core.components.rendering.guicomponents;

public class PushButton extends HTMLGuiComponent {
    private final String label;

    public PushButton(String label) {
        this.label = label;
    }

    @Override
    protected String html() {
        return "<button type=\"button\"" + attributes() + ">" + esc(label) + "</button>";
    }

    @Override
    public String toString() {
        return label;
    }
}
