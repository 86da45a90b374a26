// Stand-in for the host platform: whether a table offers its find-in-table field.
package com.lorlevik.mvc.components;

public enum FindInTableMode { DISABLED }
