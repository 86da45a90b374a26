// Stand-in for the host platform: entry point to the version control service.
package wt.vc;

public class VersionControlHelper {
    public static final VersionControlService service = new VersionControlService();
}
