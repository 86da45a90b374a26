// Stand-in for the host platform: components shown together, drawn by its renderer.
package com.lorlevik.core.components.rendering.guicomponents;

import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.RenderingContext;
import com.lorlevik.core.components.rendering.RenderingException;
import com.lorlevik.core.components.rendering.renderers.GUIComponentArrayRenderer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class GUIComponentArray implements GuiComponent {
    private final List<GuiComponent> components = new ArrayList<>();
    private GuiComponentUtil.Delimiter delimiter = GuiComponentUtil.Delimiter.SPACE;
    private GUIComponentArrayRenderer renderer = new GUIComponentArrayRenderer();

    public void addGUIComponent(GuiComponent c) {
        components.add(c);
    }

    public void setDelimiter(GuiComponentUtil.Delimiter delimiter) {
        this.delimiter = delimiter;
    }

    public void setRenderer(GUIComponentArrayRenderer renderer) {
        this.renderer = renderer;
    }

    public List<GuiComponent> getComponents() {
        return components;
    }

    public GuiComponentUtil.Delimiter getDelimiter() {
        return delimiter;
    }

    @Override
    public void draw(Writer out, RenderingContext context) throws IOException {
        PrintWriter pw = out instanceof PrintWriter ? (PrintWriter) out : new PrintWriter(out);
        try {
            renderer.render(this, pw, context);
        } catch (RenderingException e) {
            throw new IOException(e);
        }
        pw.flush();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (GuiComponent c : components) {
            sb.append(sb.length() == 0 ? "" : delimiter == GuiComponentUtil.Delimiter.LINE_BREAK ? "; " : " ").append(c);
        }
        return sb.toString();
    }
}
