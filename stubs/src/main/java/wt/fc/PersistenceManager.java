// Stand-in for the host platform: in-process persistence manager holding serialized copies.
package wt.fc;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wt.query.ClassAttribute;
import wt.query.QuerySpec;
import wt.util.WTException;
import wt.util.WTRuntimeException;

public class PersistenceManager {
    private final Map<ObjectIdentifier, byte[]> store = new LinkedHashMap<>();
    private long lastId;

    public synchronized QueryResult find(QuerySpec qs) throws WTException {
        return new QueryResult(qs.select(all()));
    }

    public synchronized Persistable save(Persistable obj) throws WTException {
        PersistInfo info = obj.getPersistInfo();
        ObjectIdentifier id = info.objectIdentifier != null ? info.objectIdentifier
                : new ObjectIdentifier(obj.getClass().getName(), lastId + 1);
        checkUniqueKeys(obj, id);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (info.objectIdentifier == null) {
            lastId = id.getId();
            info.objectIdentifier = id;
            info.createStamp = now;
        }
        info.modifyStamp = now;
        store.put(id, serialize(obj));
        return obj;
    }

    public synchronized Persistable delete(Persistable obj) throws WTException {
        store.remove(obj.getPersistInfo().getObjectIdentifier());
        return obj;
    }

    public synchronized Map<ObjectIdentifier, byte[]> snapshot() {
        return new LinkedHashMap<>(store);
    }

    public synchronized void restore(Map<ObjectIdentifier, byte[]> snapshot) {
        store.clear();
        store.putAll(snapshot);
    }

    synchronized boolean isStored(ObjectIdentifier id) {
        return store.containsKey(id);
    }

    synchronized Persistable lookup(ObjectIdentifier id) {
        byte[] bytes = store.get(id);
        return bytes == null ? null : deserialize(bytes);
    }

    private List<Persistable> all() {
        List<Persistable> copies = new ArrayList<>();
        store.values().forEach(bytes -> copies.add(deserialize(bytes)));
        return copies;
    }

    private void checkUniqueKeys(Persistable obj, ObjectIdentifier id) throws WTException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            GenAsPersistable gen = c.getDeclaredAnnotation(GenAsPersistable.class);
            if (gen == null) {
                continue;
            }
            for (String key : new String[] { gen.tableProperties().compositeUnique1(), gen.tableProperties().compositeUnique2() }) {
                List<Object> values = key.isEmpty() ? null : keyValues(obj, key);
                if (values == null || values.contains(null)) {
                    continue;
                }
                for (Persistable other : all()) {
                    if (c.isInstance(other) && !id.equals(other.getPersistInfo().getObjectIdentifier())
                            && values.equals(keyValues(other, key))) {
                        throw new WTException("Unique key \"" + key + "\" of " + c.getName() + " already holds " + values);
                    }
                }
            }
        }
    }

    private static List<Object> keyValues(Persistable obj, String key) {
        List<Object> values = new ArrayList<>();
        for (String path : key.split("\\+")) {
            values.add(new ClassAttribute(obj.getClass(), path.trim()).valueIn(obj));
        }
        return values;
    }

    private static byte[] serialize(Persistable obj) throws WTException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        } catch (IOException e) {
            throw new WTException(e, "Cannot store " + obj.getClass().getName());
        }
        return bytes.toByteArray();
    }

    private static Persistable deserialize(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Persistable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new WTRuntimeException(e);
        }
    }
}
