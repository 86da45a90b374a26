// Stand-in for the host platform: messages of display identities.
package wt.identity;

import java.util.ListResourceBundle;

public class identityResource extends ListResourceBundle {
    @Override
    protected Object[][] getContents() {
        return new Object[][] { { "2", "{0}" } };
    }
}
