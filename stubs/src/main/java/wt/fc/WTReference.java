// Stand-in for the host platform: a reference that resolves to a stored object.
package wt.fc;

public interface WTReference {
    Persistable getObject();
}
