// Stand-in for the host platform: reads the columns of a stored row.
package wt.pds;

import java.sql.SQLException;

import wt.pom.DatastoreException;

public interface PersistentRetrieveIfc {
    Object readObject(String column, Object current, Class type, boolean flag) throws SQLException, DatastoreException;

    String getString(String column) throws SQLException, DatastoreException;

    boolean getBoolean(String column) throws SQLException, DatastoreException;

    long getLong(String column) throws SQLException, DatastoreException;
}
