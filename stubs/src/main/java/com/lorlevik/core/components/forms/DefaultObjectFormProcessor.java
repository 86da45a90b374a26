// Stand-in for the host platform: base of the form processors; on its own it succeeds.
package com.lorlevik.core.components.forms;

import com.lorlevik.core.components.beans.ObjectBean;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;

import java.util.List;

import wt.util.WTException;

public class DefaultObjectFormProcessor {
    public FormResult doOperation(NmCommandBean cb, List<ObjectBean> objectBeans) throws WTException {
        return new FormResult(FormProcessingStatus.SUCCESS);
    }
}
