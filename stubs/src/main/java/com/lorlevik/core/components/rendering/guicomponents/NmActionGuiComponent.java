// Stand-in for the host platform: an action shown as a link.
package com.lorlevik.core.components.rendering.guicomponents;

import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.RenderingContext;
import com.lorlevik.netmarkets.util.misc.NmAction;

import java.io.IOException;
import java.io.Writer;

public class NmActionGuiComponent implements GuiComponent {
    private final NmAction action;

    public NmActionGuiComponent(NmAction action) {
        this.action = action;
    }

    @Override
    public void draw(Writer out, RenderingContext context) throws IOException {
        StringBuilder sb = new StringBuilder("<a href=\"#\"");
        HTMLGuiComponent.attr(sb, "id", action.getIdName());
        HTMLGuiComponent.attr(sb, "class", action.getStyleClass());
        HTMLGuiComponent.attr(sb, "title", action.getToolTip());
        HTMLGuiComponent.attr(sb, "onclick", action.getOnClick());
        HTMLGuiComponent.attr(sb, "data-action", action.getType() + "." + action.getName());
        out.write(sb.append('>').append(HTMLGuiComponent.esc(action.getName())).append("</a>").toString());
    }

    @Override
    public String toString() {
        return action.getName();
    }
}
