// Stand-in for the host platform: an object that lives in a container.
package wt.inf.container;

public interface WTContained {
    String CONTAINER_ID = "containerReference.key.id";

    WTContainer getContainer();
}
