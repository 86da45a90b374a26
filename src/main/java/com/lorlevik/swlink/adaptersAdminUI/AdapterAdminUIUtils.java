package com.lorlevik.swlink.adaptersAdminUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import wt.util.WTMessage;

/**
 * Localizes the keys of AdaptersAdminRB, sorts combo values and names, per adapter type, the
 * attribute-panel fields and the directory properties they are stored in.
 */
public final class AdapterAdminUIUtils {

	/**
	 * WTMessage takes this class name as the bundle base name, so keys resolve against
	 * AdaptersAdminRB.
	 */
	private static final String RESOURCE = AdaptersAdminRB.class.getName();

	private AdapterAdminUIUtils() {
	}

	/**
	 * Returns the text of the key, "" for a null key.
	 */
	public static String getLocalizedMessage(String key, Locale locale) {
		return getLocalizedMessage(key, null, locale);
	}

	public static String getLocalizedMessage(String key, Object[] args, Locale locale) {
		// A null key returns "" without a lookup. args fill {0}-style placeholders such as the one
		// in CREATE_ADAPTER_SUCESSFUL_FEEDBACK.
		return key == null ? "" : WTMessage.getLocalizedMessage(RESOURCE, key, args, locale);
	}

	/**
	 * Returns the texts of the keys, in the same order.
	 */
	public static ArrayList<String> getLocalizedMessage(ArrayList<String> keys, Locale locale) {
		// A null list throws NullPointerException, and a null entry becomes "".
		ArrayList<String> texts = new ArrayList<String>(keys.size());
		for (String key : keys) {
			texts.add(getLocalizedMessage(key, locale));
		}
		return texts;
	}

	/**
	 * Sorts the display texts and their values together. Entries with an empty value (a "select"
	 * prompt) stay in front.
	 */
	public static void sortComboValues(ArrayList<String> values, ArrayList<String> display) {
		// An index array is sorted instead of either list, so both lists get the same permutation.
		// display must be at least as long as values.
		Integer[] order = new Integer[values.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		// Arrays.sort on objects is stable, so several empty values, or equal texts, keep their
		// input order.
		Arrays.sort(order, (a, b) -> {
			boolean emptyA = values.get(a) == null || values.get(a).isEmpty();
			boolean emptyB = values.get(b) == null || values.get(b).isEmpty();
			if (emptyA != emptyB) {
				return emptyA ? -1 : 1;
			}
			// A null text compares as "null". Example: values "", "b", "a" with texts "-- Select
			// --", "Beta", "alpha" become "", "a", "b".
			return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(display.get(a)), String.valueOf(display.get(b)));
		});
		ArrayList<String> sortedValues = new ArrayList<String>(values.size());
		ArrayList<String> sortedDisplay = new ArrayList<String>(display.size());
		for (Integer i : order) {
			sortedValues.add(values.get(i));
			sortedDisplay.add(display.get(i));
		}
		// The lists are refilled in place, so callers holding them see the new order.
		values.clear();
		values.addAll(sortedValues);
		display.clear();
		display.addAll(sortedDisplay);
	}

	/*
	 * Form field id to directory property name, per adapter type. The adapter name is read on its
	 * own, and a DTS repository name becomes the adapter's repository entry.
	 */

	public static HashMap<String, String> getCCLdifPropertyMap() {
		return map("ccDisplayName", "scmRegistryServer", "ccViewHost", "viewHost", "ccPortNumber", "portNumber",
				"ccViewBasePath", "viewBase", "ccViewStorePath", "viewStore", "ccViewPoolSize", "viewPoolSize",
				"ccFileFormat", "scmExtension", "ccTempFileDirectory", "scmTempFilesDir");
	}

	public static HashMap<String, String> getSVNLdifPropertyMap() {
		return map("svnDisplayName", "scmRegistryServer", "svnViewHost", "viewHost", "svnPortNumber", "portNumber",
				"svnRepositoryURL", "repositoryUrl", "svnUserName", "username", "svnPassword", "password",
				"svnTempFileDirectory", "scmTempFilesDir", "svnFileFormat", "scmExtension");
	}

	public static HashMap<String, String> getDTSLdifPropertyMap() {
		return map("dtsDisplayName", "displayName", "dtsRepositoryURL", "repositoryUrl", "dtsUserName", "username",
				"dtsPassword", "password", "dtsRepositoryType", "repository_type");
	}

	public static HashMap<String, String> getSILdifPropertyMap() {
		return map("siDisplayName", "displayName", "siWSDLPath", "wsdlUrl", "siGenericWSDLPath", "wsdlUrlGeneric",
				"siUserName", "username", "siPassword", "password", "siTempFileDirectory", "scmTempFilesDir");
	}

	public static HashMap<String, String> getRMLdifPropertyMap() {
		return map("rmDisplayName", "displayName", "rmWSDLPath", "wsdlUrl", "rmGenericWSDLPath", "wsdlUrlGeneric",
				"rmUserName", "username", "rmPassword", "password");
	}

	/*
	 * The attribute-panel component ids of each adapter type, in panel order.
	 */

	public static List<String> getCCAttributeList() {
		return fields("ccAdapterName", getCCLdifPropertyMap());
	}

	public static List<String> getSVNAttributeList() {
		return fields("svnAdapterName", getSVNLdifPropertyMap());
	}

	public static List<String> getDTSAttributeList() {
		List<String> fields = fields("dtsAdapterName", getDTSLdifPropertyMap());
		// The repository name goes right after the adapter name: dtsAdapterName,
		// dtsRepositoryName, dtsDisplayName, and so on. It has no property in the map.
		fields.add(1, "dtsRepositoryName");
		return fields;
	}

	public static List<String> getRMAttributeList() {
		return fields("rmAdapterName", getRMLdifPropertyMap());
	}

	public static List<String> getSIAttributeList() {
		return fields("siAdapterName", getSILdifPropertyMap());
	}

	private static HashMap<String, String> map(String... pairs) {
		// LinkedHashMap keeps the pairs in the order written, and that becomes the panel order. An
		// odd number of arguments throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static List<String> fields(String nameField, HashMap<String, String> propertyMap) {
		List<String> fields = new ArrayList<String>();
		// The name field comes first and has no entry in the property map.
		fields.add(nameField);
		fields.addAll(propertyMap.keySet());
		return fields;
	}
}
