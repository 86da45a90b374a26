// Stand-in for the host platform: entry point to the federation service.
package wt.ufid;

public class FederatableServerHelper {
    public static final FederatableServerService service = new FederatableServerService();
}
