// Stand-in for the host platform: stored SCM content, carrying the name of the adapter serving it.
package wt.facade.scm;

import wt.fc.WTObject;

public class ScmApplicationData extends WTObject {
    final String adapterName;

    public ScmApplicationData(String adapterName) {
        this.adapterName = adapterName;
    }
}
