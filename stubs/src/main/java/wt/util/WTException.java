// Stand-in for the host platform: the checked exception of host services.
package wt.util;

public class WTException extends Exception {
    public WTException(String message) {
        super(message);
    }

    public WTException(Throwable cause) {
        super(cause == null ? null : cause.getLocalizedMessage(), cause);
    }

    public WTException(Throwable cause, String message) {
        super(message, cause);
    }

    public WTException(Throwable cause, LocalizableMessage message) {
        super(WTMessage.inSessionLocale(message), cause);
    }

    public WTException(LocalizableMessage message) {
        super(WTMessage.inSessionLocale(message));
    }
}
