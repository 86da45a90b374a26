// Stand-in for the host platform: outcome of a UI validation.
package com.lorlevik.core.ui.validation;

public enum UIValidationStatus { DENIED, PERMITTED, ENABLED, HIDDEN }
