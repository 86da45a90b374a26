// Stand-in for the host platform: a form's object bean.
package com.lorlevik.core.components.beans;

public class ObjectBean {
}
