// Stand-in for the host platform: entry point to the container service.
package wt.inf.container;

public class WTContainerHelper {
    public static final WTContainerService service = new WTContainerService();

    public static boolean isExchangeContainer(WTContainer container) {
        return container instanceof ExchangeContainer;
    }
}
