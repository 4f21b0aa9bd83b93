/*
 * Adds no methods; it joins IDados1F with prepaid card capture and its subprocess.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FCartaoPrepago extends IDados1F, ICapturaCartaoPrepago, ISubProcessCartaoPrePago {

}
