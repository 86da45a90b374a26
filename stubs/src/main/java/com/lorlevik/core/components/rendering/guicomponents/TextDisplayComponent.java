// Stand-in for the host platform: a read-only text.
package com.lorlevik.core.components.rendering.guicomponents;

import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.RenderingContext;

import java.io.IOException;
import java.io.Writer;

public class TextDisplayComponent implements GuiComponent {
    private final String id;
    private String value;

    public TextDisplayComponent(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void draw(Writer out, RenderingContext context) throws IOException {
        StringBuilder sb = new StringBuilder("<span");
        HTMLGuiComponent.attr(sb, "id", id == null || id.isEmpty() ? null : id);
        out.write(sb.append('>').append(HTMLGuiComponent.esc(value)).append("</span>").toString());
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
