// Stand-in for the host platform: what a data utility knows of the request it serves.
package com.lorlevik.core.components.descriptor;

import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;

import java.util.Locale;

public class ModelContext {
    private final NmCommandBean commandBean;
    private final Locale locale;
    private final ComponentMode mode;

    public ModelContext(NmCommandBean commandBean, Locale locale, ComponentMode mode) {
        this.commandBean = commandBean;
        this.locale = locale;
        this.mode = mode;
    }

    public NmCommandBean getNmCommandBean() {
        return commandBean;
    }

    public Locale getLocale() {
        return locale;
    }

    public ComponentMode getDescriptorMode() {
        return mode;
    }
}
