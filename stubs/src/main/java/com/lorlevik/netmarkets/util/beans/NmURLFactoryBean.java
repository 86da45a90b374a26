// Stand-in for the host platform: URL factory of a rendering context.
package com.lorlevik.netmarkets.util.beans;

import wt.util.WTException;

public class NmURLFactoryBean {
    public NmURLFactoryBean() throws WTException {
    }
}
