package com.lorlevik.swlink.scm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wt.fc.ObjectReference;
import wt.fc.ObjectToObjectLink;
import wt.inf.container.WTContainer;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Links a context (role A) to a life cycle template (role B). Its properties map each state of the
 * template (the phase template's oid) to the Integrity state names mapped to it in that context.
 */
public class ContainerAttributeLink extends ObjectToObjectLink {
	static final long serialVersionUID = 1;

	HashMap<String, ArrayList<String>> properties;

	/**
	 * Role B is set to the object the reference resolves to. A veto from either role setter is
	 * rethrown wrapped in WTException.
	 */
	public static ContainerAttributeLink newContainerAttributeLink(WTContainer container, ObjectReference attribute) throws WTException {
		ContainerAttributeLink instance = new ContainerAttributeLink();
		try {
			instance.setRoleAObject(container);
			instance.setRoleBObject(attribute.getObject());
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
		return instance;
	}

	public Map<String, ArrayList<String>> getProperties() {
		return properties;
	}

	public void setProperties(HashMap<String, ArrayList<String>> properties) throws WTPropertyVetoException {
		// The given map is stored as it is. It stays null until this is called.
		this.properties = properties;
	}
}
