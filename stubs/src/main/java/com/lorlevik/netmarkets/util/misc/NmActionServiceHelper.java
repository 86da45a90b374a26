// Stand-in for the host platform: gives the action service; each lookup gives a new action of that type and name.
package com.lorlevik.netmarkets.util.misc;

public class NmActionServiceHelper {
    public static final NmActionService service = NmAction::new;
}
