/*
 * Keeps separate customer and merchant Cupom objects for reprinting, each with its own getter and
 * setter, plus device access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Cupom;

public interface ICuponsReimpressao extends IDevices {

	public Cupom getCupomClienteReimpressao();

	public void setCupomClienteReimpressao(Cupom cupomClienteReimpressao);

	public Cupom getCupomLojistaReimpressao();

	public void setCupomLojistaReimpressao(Cupom CupomLojistaReimpressao);

}
