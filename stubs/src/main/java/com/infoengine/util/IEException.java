// Stand-in for the host platform: task engine exception with a message from a resource bundle.
package com.infoengine.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import wt.session.SessionHelper;

public class IEException extends Exception {
    public IEException(String resourceBundle, String key, Object[] params) {
        super(text(resourceBundle, key, params));
    }

    private static String text(String bundle, String key, Object[] params) {
        try {
            return MessageFormat.format(ResourceBundle.getBundle(bundle, SessionHelper.getLocale()).getString(key), params);
        } catch (Exception e) {
            return params == null || params.length == 0 ? key : key + " " + Arrays.toString(params);
        }
    }
}
