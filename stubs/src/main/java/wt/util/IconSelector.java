// Stand-in for the host platform: the icon chosen for an object.
package wt.util;

public class IconSelector {
    private final String iconUrl;

    public IconSelector(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return iconUrl;
    }
}
