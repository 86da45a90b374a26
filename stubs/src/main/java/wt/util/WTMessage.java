// Stand-in for the host platform: a message read from a resource bundle and formatted.
package wt.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import wt.session.SessionHelper;

public class WTMessage implements LocalizableMessage {
    private static final ResourceBundle.Control NO_FALLBACK =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);
    private final String resourceBundle;
    private final String key;
    private final Object[] params;

    public WTMessage(String resourceBundle, String key, Object[] params) {
        this.resourceBundle = resourceBundle;
        this.key = key;
        this.params = params;
    }

    public String getLocalizedMessage(Locale locale) {
        return getLocalizedMessage(resourceBundle, key, params, locale);
    }

    public static String getLocalizedMessage(String resourceBundle, String key, Object[] params, Locale locale) {
        boolean noParams = params == null || params.length == 0;
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(resourceBundle, locale, NO_FALLBACK).getString(key);
        } catch (RuntimeException e) {
            return noParams ? key : key + " " + Arrays.toString(params);
        }
        return noParams ? pattern : new MessageFormat(pattern, locale).format(params);
    }

    static String inSessionLocale(LocalizableMessage message) {
        Locale locale;
        try {
            locale = SessionHelper.getLocale();
        } catch (WTException e) {
            locale = Locale.getDefault();
        }
        return message.getLocalizedMessage(locale);
    }
}
