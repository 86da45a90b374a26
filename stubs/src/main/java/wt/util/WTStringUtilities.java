// Stand-in for the host platform: string helpers.
package wt.util;

public class WTStringUtilities {
    public static String tail(String s, char separator) {
        return s.substring(s.lastIndexOf(separator) + 1);
    }
}
