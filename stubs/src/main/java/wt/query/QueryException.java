// Stand-in for the host platform: a query that cannot be built.
package wt.query;

import wt.util.WTException;

public class QueryException extends WTException {
    public QueryException(String message) {
        super(message);
    }
}
