// Stand-in for the host platform: writes the columns of a stored row.
package wt.pds;

import java.sql.SQLException;

import wt.pom.DatastoreException;

public interface PersistentStoreIfc {
    void writeObject(String column, Object value, Class type, boolean flag) throws SQLException, DatastoreException;

    void setString(String column, String value) throws SQLException, DatastoreException;

    void setBoolean(String column, boolean value) throws SQLException, DatastoreException;

    void setLong(String column, long value) throws SQLException, DatastoreException;
}
