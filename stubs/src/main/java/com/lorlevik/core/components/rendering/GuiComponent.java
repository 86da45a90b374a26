// Stand-in for the host platform: a component that writes itself as HTML.
package com.lorlevik.core.components.rendering;

import java.io.IOException;
import java.io.Writer;

public interface GuiComponent {
    void draw(Writer out, RenderingContext context) throws IOException;
}
