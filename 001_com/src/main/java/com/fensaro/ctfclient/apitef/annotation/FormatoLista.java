/*
 * For list subfields, setting repeteCodigoSubCampo to false gives each later item the previous
 * code plus one; the default, true, repeats a single code.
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
public @interface FormatoLista {
    boolean repeteCodigoSubCampo() default true;
}
