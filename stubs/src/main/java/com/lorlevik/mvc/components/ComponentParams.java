// Stand-in for the host platform: the parameters a component builder is called with.
package com.lorlevik.mvc.components;

public interface ComponentParams {
    Object getParameter(String name);
}
