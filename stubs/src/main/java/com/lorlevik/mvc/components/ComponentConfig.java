// Stand-in for the host platform: the configuration of a UI component.
package com.lorlevik.mvc.components;

public interface ComponentConfig {
}
