// Stand-in for the host platform: a message that can be rendered in a locale.
package wt.util;

import java.util.Locale;

public interface LocalizableMessage {
    String getLocalizedMessage(Locale locale);
}
