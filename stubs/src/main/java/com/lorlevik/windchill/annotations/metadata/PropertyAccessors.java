// Stand-in for the host platform: accessor settings of a generated property.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyAccessors {
    Class<?>[] setExceptions() default {};
}
