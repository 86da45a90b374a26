// Stand-in for the host platform: an object that can carry a federated identity.
package wt.ufid;

import wt.util.WTPropertyVetoException;

public interface Federatable {
    FederatableInfo getFederatableInfo();

    void setFederatableInfo(FederatableInfo info) throws WTPropertyVetoException;
}
