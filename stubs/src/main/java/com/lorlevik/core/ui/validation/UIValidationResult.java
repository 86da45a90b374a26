// Stand-in for the host platform: the status of one validated component and its messages.
package com.lorlevik.core.ui.validation;

import java.util.ArrayList;
import java.util.List;

public class UIValidationResult {
    private final UIValidationKey key;
    private UIValidationStatus status;
    private final List<UIValidationFeedbackMsg> feedbackMsgs = new ArrayList<>();

    private UIValidationResult(UIValidationKey key, UIValidationStatus status) {
        this.key = key;
        this.status = status;
    }

    public static UIValidationResult newInstance(UIValidationKey key, UIValidationStatus status) {
        return new UIValidationResult(key, status);
    }

    public void setStatus(UIValidationStatus status) {
        this.status = status;
    }

    public void addFeedbackMsg(UIValidationFeedbackMsg msg) {
        feedbackMsgs.add(msg);
    }

    public UIValidationKey getValidationKey() {
        return key;
    }

    public UIValidationStatus getStatus() {
        return status;
    }

    public List<UIValidationFeedbackMsg> getFeedbackMsgs() {
        return feedbackMsgs;
    }

    @Override
    public String toString() {
        return key + "=" + status + (feedbackMsgs.isEmpty() ? "" : " " + feedbackMsgs);
    }
}
