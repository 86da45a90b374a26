// Stand-in for the host platform: a reference to a version of a stored object.
package wt.vc;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;

public class VersionReference extends ObjectReference {
    public VersionReference(ObjectIdentifier key) {
        super(key);
    }
}
