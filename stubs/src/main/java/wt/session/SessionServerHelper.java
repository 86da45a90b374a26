// Stand-in for the host platform: entry point to the session server manager.
package wt.session;

public class SessionServerHelper {
    public static final SessionServerManager manager = new SessionServerManager();
}
