package com.lorlevik.swlink.utils;

import java.util.List;

import com.lorlevik.netmarkets.util.beans.NmCommandBean;

/**
 * Reads submitted form values from a command bean.
 */
public final class NmCommandBeanUtils {

	private NmCommandBeanUtils() {
	}

	/**
	 * Returns the value of a text input, or null when the form has none of that name.
	 */
	public static String getInputValue(NmCommandBean cb, String name) {
		if (name == null) {
			return null;
		}
		// A value in the text map, even an empty one, wins; the request parameter is read only
		// when the map has none.
		String value = cb.getText() == null ? null : cb.getText().get(name);
		return value != null ? value : cb.getTextParameter(name);
	}

	/**
	 * Returns the first selected value of a combo box, or null when nothing is selected.
	 */
	public static String getComboBoxValue(NmCommandBean cb, String name) {
		List<String> selected = cb.getComboBox() == null ? null : cb.getComboBox().get(name);
		return selected == null || selected.isEmpty() ? null : selected.get(0);
	}
}
