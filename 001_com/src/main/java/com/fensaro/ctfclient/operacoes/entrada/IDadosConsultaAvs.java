/*
 * Merges the address-part contracts IDadosCep through IDadosBairro and IDadosCpf with card,
 * terminal, cipher-table and API TEF contracts. There are nineteen parents in all and no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosConsultaAvs extends IEntradaApiTef,ISaidaApiTef,IDadosCep, IDadosEndereco, IDadosNumero,
		IDadosComplemento, IDadosBloco, IDadosBairro,IDadosCpf, IDevices, IOrigemTransacao,
		IDadoCartao, IValorTransacao, ICodigoSeguranca, IProdutoDinamico, IDadosRetorno1F, IDadoGetInfo, IIdentTerminal,
		ITabelaCriptografia{

}
