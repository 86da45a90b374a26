// Stand-in for the host platform: base of stored objects, carrying their PersistInfo.
package wt.fc;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;

import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

public abstract class WTObject implements Persistable {
    private PersistInfo persistInfo = new PersistInfo();

    protected void initialize() {
    }

    public PersistInfo getPersistInfo() {
        return persistInfo;
    }

    public String getConceptualClassname() {
        return getClass().getName();
    }

    public Timestamp getCreateTimestamp() {
        return persistInfo.createStamp;
    }

    public Timestamp getModifyTimestamp() {
        return persistInfo.modifyStamp;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(persistInfo);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        persistInfo = (PersistInfo) in.readObject();
    }

    /**
     * Empty in this stub, so nothing is written; on the platform this and the readExternal below
     * write and read the object's persist info columns.
     */
    public void writeExternal(PersistentStoreIfc out) throws SQLException, DatastoreException {
    }

    public void readExternal(PersistentRetrieveIfc in) throws SQLException, DatastoreException {
    }

    protected boolean readVersion(WTObject self, ObjectInput in, long version, boolean skipSuper, boolean rewrite)
            throws IOException, ClassNotFoundException {
        persistInfo = (PersistInfo) in.readObject();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        ObjectIdentifier id = persistInfo.objectIdentifier;
        return o == this || id != null && o instanceof Persistable p && id.equals(p.getPersistInfo().getObjectIdentifier());
    }

    @Override
    public int hashCode() {
        return persistInfo.objectIdentifier == null ? System.identityHashCode(this) : persistInfo.objectIdentifier.hashCode();
    }

    @Override
    public String toString() {
        return persistInfo.objectIdentifier == null ? super.toString() : persistInfo.objectIdentifier.getStringValue();
    }
}
