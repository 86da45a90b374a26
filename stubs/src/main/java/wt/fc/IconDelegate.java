// Stand-in for the host platform: chooses the icon of an object.
package wt.fc;

import java.lang.reflect.InvocationTargetException;

import wt.util.IconSelector;
import wt.util.WTException;

public abstract class IconDelegate {
    public abstract IconSelector getStandardIconSelector()
            throws WTException, IllegalAccessException, InvocationTargetException;
}
