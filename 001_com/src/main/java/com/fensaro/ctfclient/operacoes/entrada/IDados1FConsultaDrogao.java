/*
 * Adds no methods or parents beyond IDados1F and is used only as a distinct type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FConsultaDrogao extends IDados1F{

}
