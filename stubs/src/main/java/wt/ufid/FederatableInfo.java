// Stand-in for the host platform: federation data of an object, holding its Ufid.
package wt.ufid;

import java.io.Serializable;

public class FederatableInfo implements Serializable {
    final Ufid ufid;

    public FederatableInfo(Ufid ufid) {
        this.ufid = ufid;
    }
}
