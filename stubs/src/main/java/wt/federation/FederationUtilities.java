// Stand-in for the host platform: resolves a UFID or oid string to a reference.
package wt.federation;

import wt.fc.ReferenceFactory;
import wt.fc.WTReference;
import wt.util.WTException;

public class FederationUtilities {
    public static WTReference getObjectRefByUfid(String ufid) throws WTException {
        return new ReferenceFactory().getReference(ufid);
    }
}
