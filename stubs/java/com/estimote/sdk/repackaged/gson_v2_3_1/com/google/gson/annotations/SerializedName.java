// Stand-in for the Gson annotation that the Estimote SDK (com.estimote:sdk) ships repackaged, which
// can't be had here. Only the annotation itself; nothing reads it in this build.
package com.estimote.sdk.repackaged.gson_v2_3_1.com.google.gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
