/*
 * Runtime-retained annotation for classes, carrying one sid byte and a cids string array that can
 * be read by reflection on the annotated class.
 */
package com.ixtero.android.biz.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ResID {
    byte sid();
    String[] cids();
}
