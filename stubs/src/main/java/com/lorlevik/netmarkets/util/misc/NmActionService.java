// Stand-in for the host platform: looks up UI actions.
package com.lorlevik.netmarkets.util.misc;

public interface NmActionService {
    NmAction getAction(String objectType, String actionName);
}
