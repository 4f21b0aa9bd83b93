/*
 * Three-way selector over AIDs: all, only priority, or only non-priority.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public enum AidListType {
    ALL_AIDS, PRIORITY_AIDS, NOT_PRIORITY_AIDS;

}
