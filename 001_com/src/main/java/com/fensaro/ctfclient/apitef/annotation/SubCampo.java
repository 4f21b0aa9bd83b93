/*
 * Marks a field for serialization: codigo orders fields and prefixes their output, lista selects
 * block-by-block encoding, and canPrint allows list values in the log. The remaining members go to
 * the formatter.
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
public @interface SubCampo {
    String codigo();
    int tamanho() default 0;
    Tipo tipo() default Tipo.ALFANUMERICO;
    boolean lista() default false;
    boolean completa() default false;
    boolean permiteBranco() default false;
    boolean canPrint() default false;
}
