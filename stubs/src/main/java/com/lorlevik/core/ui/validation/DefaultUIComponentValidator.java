// Stand-in for the host platform: base of the UI validators; on its own it permits and enables everything.
package com.lorlevik.core.ui.validation;

import java.util.Locale;

import wt.util.WTException;

public class DefaultUIComponentValidator {
    public UIValidationResult validateFormSubmission(UIValidationKey key, UIValidationCriteria criteria, Locale locale) throws WTException {
        return UIValidationResult.newInstance(key, UIValidationStatus.PERMITTED);
    }

    public UIValidationResultSet performLimitedPreValidation(UIValidationKey key, UIValidationCriteria criteria, Locale locale) throws WTException {
        UIValidationResultSet results = UIValidationResultSet.newInstance();
        results.addResult(UIValidationResult.newInstance(key, UIValidationStatus.ENABLED));
        return results;
    }
}
