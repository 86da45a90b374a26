// Stand-in for the host platform: a generated foreign key link of a persistable.
package com.lorlevik.windchill.annotations.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GeneratedForeignKey {
    String name();
    boolean myRoleIsRoleA() default true;
    ForeignKeyRole foreignKeyRole();
    MyRole myRole();
}
