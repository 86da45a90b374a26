// Stand-in for the host platform: reference to an administrative domain, known by its path.
package wt.admin;

import java.io.Serializable;

public class AdminDomainRef implements Serializable {
    private final String path;

    public AdminDomainRef(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
