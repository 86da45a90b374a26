// Stand-in for the host platform: base of the HTML components (id, name, tooltip, style, js actions, hidden fields).
package com.lorlevik.core.components.rendering.guicomponents;

import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.RenderingContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class HTMLGuiComponent implements GuiComponent {
    protected String id;
    protected String name;
    protected String tooltip;
    private final Map<String, String> jsActions = new LinkedHashMap<>();
    private final Map<String, String> hiddenFields = new LinkedHashMap<>();
    private final List<String> styleClasses = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void addJsAction(String event, String script) {
        jsActions.merge(event, script, (a, b) -> a + ";" + b);
    }

    public void addHiddenField(String id, String value) {
        hiddenFields.put(id, value);
    }

    public void addStyleClass(String styleClass) {
        styleClasses.add(styleClass);
    }

    @Override
    public void draw(Writer out, RenderingContext context) throws IOException {
        out.write(html());
        for (Map.Entry<String, String> field : hiddenFields.entrySet()) {
            StringBuilder sb = new StringBuilder("<input type=\"hidden\"");
            attr(sb, "id", field.getKey());
            attr(sb, "name", field.getKey());
            attr(sb, "value", field.getValue());
            out.write(sb.append('>').toString());
        }
    }

    protected abstract String html();

    protected String attributes() {
        StringBuilder sb = new StringBuilder();
        attr(sb, "id", id);
        attr(sb, "name", name);
        attr(sb, "title", tooltip);
        attr(sb, "class", styleClasses.isEmpty() ? null : String.join(" ", styleClasses));
        jsActions.forEach((event, script) -> attr(sb, event, script));
        return sb.toString();
    }

    static void attr(StringBuilder sb, String key, Object value) {
        if (value != null) {
            sb.append(' ').append(key).append("=\"").append(esc(value)).append('"');
        }
    }

    static String esc(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
