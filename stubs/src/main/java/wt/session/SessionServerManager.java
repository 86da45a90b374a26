// Stand-in for the host platform: keeps the access-enforcement flag of the session.
package wt.session;

public class SessionServerManager {
    private boolean accessEnforced = true;

    public synchronized boolean setAccessEnforced(boolean enforce) {
        boolean previous = accessEnforced;
        accessEnforced = enforce;
        return previous;
    }
}
