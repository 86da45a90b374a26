/*
 * Renders each cell of the configure-views table as the string form of the row's NmObject oid.
 */
package com.lorlevik.swlink.adaptersAdminUI.configureViews;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.netmarkets.model.NmObject;

import wt.util.WTException;

public class ConfigureViewsDataUtility extends AbstractDataUtility {

	@Override
	public Object getDataValue(String componentId, Object datum, ModelContext modelContext)
			throws WTException {

		return ((NmObject) datum).getOid().toString();
	}
}
