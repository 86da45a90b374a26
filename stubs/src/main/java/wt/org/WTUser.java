// Stand-in for the host platform: a user, known by name.
package wt.org;

public class WTUser {
    private final String name;

    public WTUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
