// Stand-in for the host platform: work-in-progress state, "wrk" when checked out, "c/i" otherwise.
package wt.vc.wip;

public class CheckoutInfo {
    private final String state;

    public CheckoutInfo(String state) {
        this.state = state;
    }

    public Object getState() {
        return state;
    }
}
