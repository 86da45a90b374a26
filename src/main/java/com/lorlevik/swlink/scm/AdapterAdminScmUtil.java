package com.lorlevik.swlink.scm;

import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;

/**
 * Finds the adapter that serves federated SCM content.
 */
public final class AdapterAdminScmUtil {

	private AdapterAdminScmUtil() {
	}

	/**
	 * The remote domain of federated SCM content is the adapter instance that serves it. Content of
	 * a domain that names no adapter is served by the default SCM adapter.
	 */
	public static String getAdapterNameFromUFID(String objectRef, String guid) {
		// A null guid, or one that names no present adapter, falls back to the default SCM
		// adapter.
		if (guid != null && AdapterClientUtils.isAdapterPresent(guid)) {
			return guid;
		}
		return AdapterClientUtils.getDefaultScmAdapter();
	}
}
