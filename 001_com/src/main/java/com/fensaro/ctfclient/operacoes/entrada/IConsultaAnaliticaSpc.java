/*
 * Adds no methods; it collects the mutable value, document type, CPF or CNPJ data, customer code,
 * name and birth date, PDV user, credit query type and terminal identity.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.ITipoConsultaCredito;

public interface IConsultaAnaliticaSpc extends IValorTransacaoMutable, ITipoDocumento, IDadosCpf, IDadosCnpj, ICapturaCodigoCliente, IUsuarioPdv, ITipoConsultaCredito, IEntradaApiTef, ISaidaApiTef, IDadoTransacao, INumeroCupom, ICapturaNomeCliente, ICapturaDataNascimentoCliente, IIdentTerminal {

}
