// Stand-in for the host platform: computes the type name shown for an object.
package wt.identity;

import wt.util.LocalizableMessage;

public interface TypeMessageCalculatorInterface {
    LocalizableMessage CalculateTypeMessage(Object obj);
}
