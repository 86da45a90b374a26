// Stand-in for the host platform: GUI component helpers.
package com.lorlevik.core.components.rendering.guicomponents;

public class GuiComponentUtil {
    public enum Delimiter { NONE, LINE_BREAK, SPACE }
}
