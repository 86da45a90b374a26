// Stand-in for the host platform: identity and timestamps given to an object when it is stored.
package wt.fc;

import java.io.Serializable;
import java.sql.Timestamp;

public class PersistInfo implements Serializable {
    ObjectIdentifier objectIdentifier;
    Timestamp createStamp;
    Timestamp modifyStamp;

    public ObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }

    public Timestamp getCreateStamp() {
        return createStamp;
    }

    public Timestamp getModifyStamp() {
        return modifyStamp;
    }
}
