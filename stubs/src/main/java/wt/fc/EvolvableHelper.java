// Stand-in for the host platform: old stream layouts are never rewritten here.
package wt.fc;

public class EvolvableHelper {
    public static void requestRewriteOfEvolvedBlobbedObject() {
    }
}
