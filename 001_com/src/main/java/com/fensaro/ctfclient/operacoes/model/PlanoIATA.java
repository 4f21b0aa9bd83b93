/*
 * CDC plan subtype with no fields or behaviour of its own.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PlanoIATA extends PlanoCDC {
}
