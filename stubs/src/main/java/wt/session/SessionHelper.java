// Stand-in for the host platform: the signed-in user and locale of the session.
package wt.session;

import java.util.Locale;

import wt.org.WTUser;
import wt.util.WTException;

public class SessionHelper {
    /**
     * Shared by all threads, not per session.
     */
    private static volatile WTUser principal;
    private static volatile Locale locale = Locale.ENGLISH;

    public static WTUser getPrincipal() throws WTException {
        return principal;
    }

    public static void setPrincipal(WTUser user) {
        principal = user;
    }

    public static Locale getLocale() throws WTException {
        return locale;
    }

    public static void setLocale(Locale sessionLocale) {
        locale = sessionLocale;
    }
}
