// Stand-in for the host platform: kinds of feedback shown to the user.
package com.lorlevik.core.ui.resources;

public enum FeedbackType { ERROR, FAILURE }
