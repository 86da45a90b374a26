// Stand-in for the host platform: the iteration id of an iterated object.
package wt.vc;

public class IterationIdentifier {
    private final String value;

    public IterationIdentifier(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
