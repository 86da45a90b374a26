// Stand-in for the host platform: the task engine's properties; adapters read theirs live from the directory.
package com.infoengine.au;

import java.io.IOException;

public class IEProperties {
    public void reloadProperties(String vmName) throws IOException {
    }
}
