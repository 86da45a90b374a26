// Stand-in for the host platform: what a component is rendered with.
package com.lorlevik.core.components.rendering;

import com.lorlevik.netmarkets.util.beans.NmLinkBean;
import com.lorlevik.netmarkets.util.beans.NmURLFactoryBean;

import javax.servlet.http.HttpServletRequest;

public class RenderingContext {
    private String contextString;
    private String lastActionID;
    private NmLinkBean linkBean;
    private boolean trail;
    private String rowName;
    private HttpServletRequest request;
    private NmURLFactoryBean urlFactoryBean;

    public void setContextString(String s) {
        contextString = s;
    }

    public void setLastActionID(String id) {
        lastActionID = id;
    }

    public void setLinkBean(NmLinkBean linkBean) {
        this.linkBean = linkBean;
    }

    public void setTrail(boolean trail) {
        this.trail = trail;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setUrlFactoryBean(NmURLFactoryBean bean) {
        urlFactoryBean = bean;
    }
}
