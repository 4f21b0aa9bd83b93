/*
 * Adds no members; it groups integration, devices, output, crypto table, origin and card data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificaTrocaPinpad extends IIntegracao, IDevices, ISaidaApiTef, ITabelaCriptografia, IOrigemTransacao, IDadoCartao{
	
	
}
