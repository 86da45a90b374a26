// Stand-in for the host platform: the federated identity of an object (object id and domain GUID).
package wt.ufid;

import java.io.Serializable;

public class Ufid implements Serializable {
    private final String objectId;
    private final String guid;

    public Ufid(String objectId, String guid) {
        this.objectId = objectId;
        this.guid = guid;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getGuid() {
        return guid;
    }
}
