// Stand-in for the host platform: what a validator sees of the request (combo boxes, texts, context object).
package com.lorlevik.core.ui.validation;

import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;

import java.util.List;
import java.util.Map;

import wt.fc.ObjectReference;
import wt.fc.ReferenceFactory;
import wt.fc.WTReference;
import wt.inf.container.WTContainer;
import wt.util.WTException;

public class UIValidationCriteria {
    private final NmCommandBean commandBean;

    public UIValidationCriteria(NmCommandBean commandBean) {
        this.commandBean = commandBean;
    }

    public Map<String, List<String>> getComboBox() {
        return commandBean.getComboBox();
    }

    public Map<String, String> getText() {
        return commandBean.getText();
    }

    public WTReference getContextObject() throws WTException {
        NmOid oid = commandBean.getPrimaryOid();
        if (oid != null && !(oid instanceof NmSimpleOid)) {
            return new ReferenceFactory().getReference(oid.toString());
        }
        WTContainer container = commandBean.getContainer();
        return container == null ? null : ObjectReference.newObjectReference(container);
    }
}
