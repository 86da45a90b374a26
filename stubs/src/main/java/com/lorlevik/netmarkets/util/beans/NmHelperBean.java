// Stand-in for the host platform: gives a page's command bean.
package com.lorlevik.netmarkets.util.beans;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class NmHelperBean {
    private final NmCommandBean commandBean;

    public NmHelperBean(PageContext pageContext) {
        this((HttpServletRequest) pageContext.getRequest());
    }

    public NmHelperBean(HttpServletRequest request) {
        commandBean = new NmCommandBean(request);
    }

    public NmCommandBean getNmCommandBean() {
        return commandBean;
    }
}
