// Stand-in for the host platform: provides the type-message calculator, naming an object by its class.
package wt.services.applicationcontext.implementation;

import wt.identity.TypeMessageCalculatorInterface;
import wt.util.WTRuntimeException;

public class DefaultServiceProvider {
    public static Object getService(Class serviceType, Object selector) {
        if (serviceType != TypeMessageCalculatorInterface.class) {
            throw new WTRuntimeException("No service " + serviceType.getName());
        }
        return (TypeMessageCalculatorInterface) obj -> locale -> obj.getClass().getSimpleName();
    }
}
