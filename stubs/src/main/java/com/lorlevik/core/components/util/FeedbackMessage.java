// Stand-in for the host platform: a feedback message shown after a form is processed.
package com.lorlevik.core.components.util;

import com.lorlevik.core.ui.resources.FeedbackType;

import java.util.Arrays;
import java.util.Locale;

public class FeedbackMessage {
    private final FeedbackType type;
    private final String title;
    private final String header;
    private final String[] messages;

    public FeedbackMessage(FeedbackType type, Locale locale, String title, String header, String[] messages) {
        this.type = type;
        this.title = title;
        this.header = header;
        this.messages = messages == null ? new String[0] : messages.clone();
    }

    public FeedbackType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String[] getMessages() {
        return messages.clone();
    }

    @Override
    public String toString() {
        return type + ": " + title + (header == null ? "" : " - " + header) + " " + Arrays.toString(messages);
    }
}
