// Stand-in for the host platform: marks a persistable class; no code is generated from it.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GenAsPersistable {
    Class<?> superClass();
    Class<?>[] interfaces() default {};
    Serialization serializable() default Serialization.EXTERNALIZABLE_BASIC;
    GeneratedProperty[] properties() default {};
    TableProperties tableProperties() default @TableProperties;
    long[] versions() default {};
    GeneratedForeignKey[] foreignKeys() default {};
}
