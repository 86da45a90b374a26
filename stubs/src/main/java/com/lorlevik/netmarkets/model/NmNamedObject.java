// Stand-in for the host platform: a UI object with a name.
package com.lorlevik.netmarkets.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NmNamedObject extends NmObject {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected void initialize() {
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(name);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        name = (String) in.readObject();
    }
}
