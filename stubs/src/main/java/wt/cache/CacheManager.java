// Stand-in for the host platform: an in-process cache, a plain map.
package wt.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private final Map<Object, Object> entries = new HashMap<>();

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized void put(Object key, Object value) {
        entries.put(key, value);
    }
}
