// Stand-in for the host platform: outcome of a form processor.
package com.lorlevik.core.components.forms;

public enum FormProcessingStatus { SUCCESS, FAILURE, NON_FATAL_ERROR }
