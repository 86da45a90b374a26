// Stand-in for the host platform: the unchecked exception of host services.
package wt.util;

public class WTRuntimeException extends RuntimeException {
    public WTRuntimeException(String message) {
        super(message);
    }

    public WTRuntimeException(Throwable cause) {
        super(cause == null ? null : cause.getLocalizedMessage(), cause);
    }
}
