// Stand-in for the host platform: a read-only date.
package com.lorlevik.core.components.rendering.guicomponents;

import java.util.Date;

public class DateDisplayComponent {
    private final String id;
    private Date value;

    public DateDisplayComponent(String id) {
        this.id = id;
    }

    public void setValue(Date value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
