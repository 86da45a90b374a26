// Stand-in for the host platform: the mode a component is shown in.
package com.lorlevik.core.ui.resources;

public enum ComponentMode { VIEW, CREATE, EDIT }
