// Stand-in for the host platform: a life cycle state, known by name.
package wt.lifecycle;

import java.io.Serializable;
import java.util.Locale;

public class State implements Serializable {
    private final String name;

    State(String name) {
        this.name = name;
    }

    public String getDisplay(Locale locale) {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
