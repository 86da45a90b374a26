// Stand-in for the host platform: names the component(s) a builder class builds.
package com.lorlevik.mvc.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentBuilder {
    String[] value();
}
