// Stand-in for the host platform: the own role of a generated foreign key link.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MyRole {
    String name();
    boolean cascade() default false;
    Cardinality cardinality() default Cardinality.ONE;
}
