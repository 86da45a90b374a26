// Stand-in for the host platform: details of stored SCM content.
package wt.facade.scm;

import java.util.Collections;
import java.util.Map;

public class ScmFacade {
    private static final ScmFacade INSTANCE = new ScmFacade();

    public static ScmFacade getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getScmContentDetails(ScmApplicationData data) {
        return Collections.singletonMap("ADAPTER_NAME", data.adapterName);
    }
}
