// Stand-in for the host platform: constraints of a generated property.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyConstraints {
    boolean required() default false;
    int upperLimit() default -1;
}
