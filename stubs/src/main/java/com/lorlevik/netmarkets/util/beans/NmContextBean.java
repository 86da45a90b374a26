// Stand-in for the host platform: the page context of a request (parameter "context").
package com.lorlevik.netmarkets.util.beans;

import javax.servlet.http.HttpServletRequest;

public class NmContextBean {
    private final HttpServletRequest request;

    public NmContextBean(HttpServletRequest request) {
        this.request = request;
    }

    public Object getContext() {
        String context = request.getParameter("context");
        return context == null ? "" : context;
    }

    public HttpServletRequest getRequest() {
        return request;
    }
}
