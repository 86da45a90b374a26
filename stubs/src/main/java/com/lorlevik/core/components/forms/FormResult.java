// Stand-in for the host platform: a form processor's result.
package com.lorlevik.core.components.forms;

import com.lorlevik.core.components.util.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

public class FormResult {
    private FormProcessingStatus status;
    private final List<FeedbackMessage> feedbackMessages = new ArrayList<>();
    private final List<Exception> exceptions = new ArrayList<>();

    public FormResult() {
        this(FormProcessingStatus.SUCCESS);
    }

    public FormResult(FormProcessingStatus status) {
        this.status = status;
    }

    public void setStatus(FormProcessingStatus status) {
        this.status = status;
    }

    public FormProcessingStatus getStatus() {
        return status;
    }

    public void addException(Exception e) {
        exceptions.add(e);
    }

    public void addFeedbackMessage(FeedbackMessage msg) {
        feedbackMessages.add(msg);
    }

    public List<FeedbackMessage> getFeedbackMessages() {
        return feedbackMessages;
    }

    public List<Exception> getExceptions() {
        return exceptions;
    }
}
