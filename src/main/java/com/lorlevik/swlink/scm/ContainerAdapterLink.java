package com.lorlevik.swlink.scm;

import java.util.ArrayList;
import java.util.Map;

import wt.fc.ObjectToObjectLink;
import wt.inf.container.WTContainer;
import wt.util.WTPropertyVetoException;

/**
 * Links a context (role A, "container") to an adapter (role B, "adapter"). The reference map holds
 * one reference type and the reference objects chosen for it; the external view is the default
 * view of a ClearCase adapter in this context.
 */
public class ContainerAdapterLink extends ObjectToObjectLink {
	static final long serialVersionUID = 1;

	Map<String, ArrayList> referenceMap;

	String externalView;

	public WTContainer getContainer() {
		// This throws ClassCastException if role A is not a WTContainer. getAdapter does the same
		// when role B is not a ScmAdapter.
		return (WTContainer) getRoleAObject();
	}

	public ScmAdapter getAdapter() {
		return (ScmAdapter) getRoleBObject();
	}

	public Map<String, ArrayList> getReferenceMap() {
		return referenceMap;
	}

	public void setReferenceMap(Map<String, ArrayList> referenceMap) throws WTPropertyVetoException {
		// The caller's map is kept rather than copied, so later changes to it show through.
		this.referenceMap = referenceMap;
	}

	public String getExternalView() {
		return externalView;
	}
}
