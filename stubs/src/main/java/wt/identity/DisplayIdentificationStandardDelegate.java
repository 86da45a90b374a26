// Stand-in for the host platform: holds the display identifier and type of an object.
package wt.identity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.util.LocalizableMessage;

public class DisplayIdentificationStandardDelegate {
    protected static boolean VERBOSE = false;
    private LocalizableMessage identifier;
    private LocalizableMessage type;

    public void initialize(Object obj) {
        initializeIdentifier(obj);
        initializeType(obj);
    }

    protected void initializeIdentifier(Object obj) {
        setIdentifier(locale -> String.valueOf(obj));
    }

    protected void initializeType(Object obj) {
        TypeMessageCalculatorInterface calculator =
                (TypeMessageCalculatorInterface) DefaultServiceProvider.getService(TypeMessageCalculatorInterface.class, obj);
        setType(calculator.CalculateTypeMessage(obj));
    }

    public LocalizableMessage getDisplayIdentifier() {
        return identifier;
    }

    public LocalizableMessage getDisplayType() {
        return type;
    }

    protected void setIdentifier(LocalizableMessage id) {
        identifier = id;
    }

    protected void setType(String type) {
        this.type = locale -> type;
    }

    protected void setType(LocalizableMessage type) {
        this.type = type;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }
}
