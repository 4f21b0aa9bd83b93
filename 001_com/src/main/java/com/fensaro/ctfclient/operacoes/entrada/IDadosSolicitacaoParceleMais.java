/*
 * Combines nineteen parents into one input type with no members. ICapturaPrazo1aParcela sits among
 * them with the card, PIN, chip and confirmation contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosSolicitacaoParceleMais extends IDevices, ISaidaApiTef, IEntradaApiTef, IDadoTransacao, INumeroCupom,
		ITipoOperacao, IProdutoDinamico, IValorTransacao, IIntegracao, IDadoGetInfo, ICodigoSeguranca, IDadoPlano,
		IDadoCartao,IDadoPin,IConfirmacaoPositiva,IDadosRetorno1F, ICapturaPrazo1aParcela, ITabelaCriptografia,
		IFinishChip {

}
