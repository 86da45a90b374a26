// Stand-in for the host platform: the foreign role of a generated foreign key link.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignKeyRole {
    String name();
    Class<?> type();
    PropertyConstraints constraints() default @PropertyConstraints;
}
