/*
 * Names the tag a class handles; runtime retention lets the name be read by reflection.
 */
package com.draleren.pishbin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@interface StyleTag {
    String value();
}
