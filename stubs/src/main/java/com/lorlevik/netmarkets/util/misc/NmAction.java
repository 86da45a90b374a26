// Stand-in for the host platform: a UI action (type and name) with what the code sets on it.
package com.lorlevik.netmarkets.util.misc;

public class NmAction {
    private final String type;
    private final String name;
    private String onClick;
    private String idName;
    private String styleClass;
    private String toolTip;

    public NmAction(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public void setOnClick(String script) {
        onClick = script;
    }

    public void setIdName(String id) {
        idName = id;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setToolTip(String tooltip) {
        toolTip = tooltip;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getOnClick() {
        return onClick;
    }

    public String getIdName() {
        return idName;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public String getToolTip() {
        return toolTip;
    }

    @Override
    public String toString() {
        return name;
    }
}
