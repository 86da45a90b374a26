// Stand-in for the host platform: validator of the attribute and content panels.
package com.lorlevik.core.components.validators;

import com.lorlevik.core.ui.validation.DefaultUIComponentValidator;

public class AttributesAndContentValidator extends DefaultUIComponentValidator {
}
