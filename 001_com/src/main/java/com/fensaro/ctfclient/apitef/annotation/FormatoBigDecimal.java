/*
 * Runtime-retained field annotation with one int member, casasDecimais, which is 2 unless the
 * annotated field sets another value.
 */
package com.fensaro.ctfclient.apitef.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormatoBigDecimal {
    int casasDecimais() default 2;
}
