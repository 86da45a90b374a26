// Stand-in for the host platform: a builder's parameters, read from the request of its helper bean.
package com.lorlevik.jca.mvc.components;

import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.netmarkets.util.beans.NmHelperBean;

public class JcaComponentParams implements ComponentParams {
    private final NmHelperBean helperBean;

    public JcaComponentParams(NmHelperBean helperBean) {
        this.helperBean = helperBean;
    }

    @Override
    public Object getParameter(String name) {
        return helperBean.getNmCommandBean().getRequest().getParameter(name);
    }

    public NmHelperBean getHelperBean() {
        return helperBean;
    }
}
