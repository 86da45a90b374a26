// Stand-in for the host platform: a property of a generated persistable.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedProperty {
    String name();
    Class<?> type();
    String javaDoc() default "";
    PropertyConstraints constraints() default @PropertyConstraints;
    PropertyAccessors accessors() default @PropertyAccessors;
}
