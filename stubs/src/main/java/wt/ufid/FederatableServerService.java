// Stand-in for the host platform: reads and sets the Ufid held in an object's FederatableInfo.
package wt.ufid;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class FederatableServerService {
    public Ufid getUfid(Federatable obj) throws WTException {
        FederatableInfo info = obj.getFederatableInfo();
        return info == null ? null : info.ufid;
    }

    public void setUfid(Federatable obj, Ufid ufid) throws WTException {
        try {
            obj.setFederatableInfo(new FederatableInfo(ufid));
        } catch (WTPropertyVetoException e) {
            throw new WTException(e);
        }
    }
}
