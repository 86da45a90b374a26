// Stand-in for the host platform: the results of a validation.
package com.lorlevik.core.ui.validation;

import java.util.ArrayList;
import java.util.List;

public class UIValidationResultSet {
    private final List<UIValidationResult> results = new ArrayList<>();

    public static UIValidationResultSet newInstance() {
        return new UIValidationResultSet();
    }

    public void addResult(UIValidationResult result) {
        results.add(result);
    }

    public List<UIValidationResult> getAllResults() {
        return results;
    }

    @Override
    public String toString() {
        return results.toString();
    }
}
