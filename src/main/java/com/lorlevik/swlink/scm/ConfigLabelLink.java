package com.lorlevik.swlink.scm;

/**
 * Links a ScmConfigSpec (role A, "config") to one of its ScmLabels (role B, "label").
 */
public class ConfigLabelLink extends _ConfigLabelLink {
	/**
	 * Changing this id makes streams written with 1 fail to deserialize.
	 */
	static final long serialVersionUID = 1;
}
