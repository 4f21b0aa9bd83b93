package com.fensaro.ctfclient.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Método/Classe/Atributo que são usados via JNI, serve para evitar algum tipo de remoção destes itens.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.METHOD})
public @interface UsedByJNI {
    // Names the class tied to the native library that uses the annotated item; it has no default,
    // so every use must give it.
    Class<?> library();

    String message() default "Este método é usado via JNI e não deve ser removido.";
}
