// Stand-in for the host platform: reads the messages of one resource bundle.
package com.lorlevik.mvc.util;

import wt.util.WTException;

public interface ClientMessageSource {
    String getMessage(String key) throws WTException;
}
