// Stand-in for the host platform: entry point to the in-process persistence manager.
package wt.fc;

import java.nio.charset.StandardCharsets;

public class PersistenceHelper {
    public static final int DB_MAX_SQL_STRING_SIZE = 4000;
    public static final int DB_MAX_BYTES_PER_CHAR = 3;
    public static final PersistenceManager manager = new PersistenceManager();

    public static boolean checkStoredLength(String value, int upperLimit, boolean inBytes) {
        return value.length() <= upperLimit
                && (!inBytes || value.getBytes(StandardCharsets.UTF_8).length <= DB_MAX_SQL_STRING_SIZE);
    }

    public static boolean isPersistent(Persistable obj) {
        ObjectIdentifier id = getObjectIdentifier(obj);
        return id != null && manager.isStored(id);
    }

    public static ObjectIdentifier getObjectIdentifier(Persistable obj) {
        return obj.getPersistInfo().getObjectIdentifier();
    }
}
