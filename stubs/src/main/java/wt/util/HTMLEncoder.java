// Stand-in for the host platform: escapes text for use inside an HTML attribute.
package wt.util;

public class HTMLEncoder {
    public static String encodeForHTMLAttribute(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            out.append(Character.isLetterOrDigit(c) || ",.-_".indexOf(c) >= 0 ? String.valueOf(c) : "&#x" + Integer.toHexString(c) + ";");
        }
        return out.toString();
    }
}
