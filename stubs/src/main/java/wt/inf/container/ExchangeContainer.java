// Stand-in for the host platform: the site container, top of the container tree.
package wt.inf.container;

import wt.util.WTException;

public class ExchangeContainer extends WTContainer {
    public ExchangeContainer(String name) throws WTException {
        super(name, null);
    }
}
