// Stand-in for the host platform: the visualization part of an info page, as HTML.
package com.lorlevik.core.components.rendering.guicomponents;

public class VisualizationComponent {
    private final String html;

    public VisualizationComponent(String html) {
        this.html = html;
    }

    @Override
    public String toString() {
        return html;
    }
}
