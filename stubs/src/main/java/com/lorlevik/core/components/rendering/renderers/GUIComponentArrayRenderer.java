// Stand-in for the host platform: draws a component array's parts with its delimiter.
package com.lorlevik.core.components.rendering.renderers;

import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.RenderingContext;
import com.lorlevik.core.components.rendering.RenderingException;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.GuiComponentUtil;

import java.io.IOException;
import java.io.PrintWriter;

public class GUIComponentArrayRenderer {
    public void render(Object obj, PrintWriter out, RenderingContext context) throws RenderingException {
        if (!isValidForObject(obj)) {
            throw new RenderingException(new IllegalArgumentException("cannot render " + obj));
        }
        renderObject((GUIComponentArray) obj, out, context);
    }

    protected boolean isValidForObject(Object obj) {
        return obj instanceof GUIComponentArray;
    }

    protected void renderObject(GUIComponentArray array, PrintWriter out, RenderingContext context) throws RenderingException {
        GuiComponentUtil.Delimiter delimiter = array.getDelimiter();
        boolean first = true;
        for (GuiComponent c : array.getComponents()) {
            if (!first) {
                out.write(delimiter == GuiComponentUtil.Delimiter.LINE_BREAK ? "<br>" : delimiter == GuiComponentUtil.Delimiter.SPACE ? " " : "");
            }
            first = false;
            try {
                c.draw(out, context);
            } catch (IOException e) {
                throw new RenderingException(e);
            }
        }
    }
}
