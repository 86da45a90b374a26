// Stand-in for the host platform: a failure while rendering a component.
package com.lorlevik.core.components.rendering;

public class RenderingException extends Exception {
    public RenderingException(Throwable cause) {
        super(cause);
    }
}
