/*
 * Creates and saves a ScmAdapter in a context given by oid, with access checks turned off for the
 * lookup and the save.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ScmAdapter;

import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.session.SessionServerHelper;
import wt.util.WTException;

/**
 * Creates the persistent adapter object of an adapter entry.
 */
public final class ScmAdapterCreationUtils {

	private ScmAdapterCreationUtils() {
	}

	/**
	 * Creates and saves the adapter in the container.
	 */
	public static ScmAdapter createScmAdapter(String containerOid, String adapterName) throws WTException {
		// The call returns the earlier setting, and the finally block puts that setting back even
		// when the lookup, the cast or the save throws.
		boolean enforced = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			WTContainer container = (WTContainer) AdapterClientUtils.getObjectByOid(containerOid);
			ScmAdapter adapter = ScmAdapter.newScmAdapter(WTContainerRef.newWTContainerRef(container), adapterName);
			PersistenceHelper.manager.save(adapter);
			return adapter;
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enforced);
		}
	}
}
