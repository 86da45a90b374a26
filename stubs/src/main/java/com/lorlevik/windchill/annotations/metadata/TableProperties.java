// Stand-in for the host platform: table settings of a generated persistable.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TableProperties {
    String compositeUnique1() default "";
    String compositeUnique2() default "";
}
