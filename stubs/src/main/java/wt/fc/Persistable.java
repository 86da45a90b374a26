// Stand-in for the host platform: an object the persistence manager can store.
package wt.fc;

import java.io.Serializable;

public interface Persistable extends Serializable {
    PersistInfo getPersistInfo();

    String getConceptualClassname();
}
