/*
 * Supplies one fixed image path as the standard icon selector for every object that uses this
 * delegate, so all such objects show the same icon.
 */
package com.lorlevik.swlink.adaptersAdminUI.infoBuilder;

import java.lang.reflect.InvocationTargetException;

import wt.fc.IconDelegate;
import wt.util.IconSelector;
import wt.util.WTException;

public class AdapterIconDelegate extends IconDelegate{
	
	public IconSelector getStandardIconSelector() throws WTException, IllegalAccessException, InvocationTargetException{
	
		String iconUrl = "/wt/clients/images/software_adapter.png"; 
		return new IconSelector(iconUrl);
		
	}
}
