// Stand-in for the host platform: the datastore failed.
package wt.pom;

import wt.util.WTException;

public class DatastoreException extends WTException {
    public DatastoreException(String message) {
        super(message);
    }
}
