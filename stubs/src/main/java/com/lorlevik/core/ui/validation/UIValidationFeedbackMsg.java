// Stand-in for the host platform: a message attached to a validation result.
package com.lorlevik.core.ui.validation;

import com.lorlevik.core.ui.resources.FeedbackType;

public class UIValidationFeedbackMsg {
    private final String message;
    private final FeedbackType type;

    private UIValidationFeedbackMsg(String message, FeedbackType type) {
        this.message = message;
        this.type = type;
    }

    public static UIValidationFeedbackMsg newInstance(String message, FeedbackType type) {
        return new UIValidationFeedbackMsg(message, type);
    }

    public String getMessage() {
        return message;
    }

    public FeedbackType getFeedbackType() {
        return type;
    }

    @Override
    public String toString() {
        return type + ": " + message;
    }
}
