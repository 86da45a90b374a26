// Stand-in for the host platform: the configuration of an object's info page.
package com.lorlevik.mvc.components;

public class InfoConfig implements ComponentConfig {
    private String actionListName;
    private String navBarName;
    private String tabSet;
    private String type;
    private String view;
    private String helpContext;

    public void setActionListName(String name) {
        actionListName = name;
    }

    public void setNavBarName(String name) {
        navBarName = name;
    }

    public void setTabSet(String tabSet) {
        this.tabSet = tabSet;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(String jspPath) {
        view = jspPath;
    }

    public void setHelpContext(String helpContext) {
        this.helpContext = helpContext;
    }

    public String getActionListName() {
        return actionListName;
    }

    public String getNavBarName() {
        return navBarName;
    }

    public String getTabSet() {
        return tabSet;
    }

    public String getType() {
        return type;
    }

    public String getView() {
        return view;
    }

    public String getHelpContext() {
        return helpContext;
    }
}
