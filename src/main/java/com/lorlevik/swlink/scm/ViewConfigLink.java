package com.lorlevik.swlink.scm;

/**
 * Links a ScmView (role A, "view") to its default ScmConfigSpec (role B, "defaultSpec").
 */
public class ViewConfigLink extends _ViewConfigLink {
	/**
	 * Changing this id makes streams written with 1 fail to deserialize.
	 */
	static final long serialVersionUID = 1;
}
