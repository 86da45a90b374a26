// Stand-in for the host platform: a stored link between a role A and a role B object.
package wt.fc;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public abstract class ObjectToObjectLink extends WTObject {
    private ObjectReference roleAObjectRef;
    private ObjectReference roleBObjectRef;

    public Persistable getRoleAObject() {
        return roleAObjectRef == null ? null : roleAObjectRef.getObject();
    }

    public void setRoleAObject(Persistable roleA) throws WTPropertyVetoException {
        roleAObjectRef = reference("roleAObject", roleAObjectRef, roleA);
    }

    public Persistable getRoleBObject() {
        return roleBObjectRef == null ? null : roleBObjectRef.getObject();
    }

    public void setRoleBObject(Persistable roleB) throws WTPropertyVetoException {
        roleBObjectRef = reference("roleBObject", roleBObjectRef, roleB);
    }

    public ObjectReference getRoleAObjectRef() {
        return roleAObjectRef;
    }

    public ObjectReference getRoleBObjectRef() {
        return roleBObjectRef;
    }

    public ObjectIdentifier getRoleAObjectId() {
        return roleAObjectRef == null ? null : roleAObjectRef.key;
    }

    public ObjectIdentifier getRoleBObjectId() {
        return roleBObjectRef == null ? null : roleBObjectRef.key;
    }

    private ObjectReference reference(String role, ObjectReference old, Persistable obj) throws WTPropertyVetoException {
        try {
            return ObjectReference.newObjectReference(obj);
        } catch (WTException e) {
            throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { role },
                    new PropertyChangeEvent(this, role, old, obj));
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(roleAObjectRef);
        out.writeObject(roleBObjectRef);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        roleAObjectRef = (ObjectReference) in.readObject();
        roleBObjectRef = (ObjectReference) in.readObject();
    }
}
