// Stand-in for the host platform: start() snapshots the store, rollback() restores it, commit() keeps the changes.
package wt.pom;

import java.util.Map;

import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;

public class Transaction {
    private Map<ObjectIdentifier, byte[]> snapshot;

    public void start() {
        snapshot = PersistenceHelper.manager.snapshot();
    }

    public void commit() {
        snapshot = null;
    }

    public void rollback() {
        if (snapshot != null) {
            PersistenceHelper.manager.restore(snapshot);
            snapshot = null;
        }
    }
}
