package com.fensaro.ctfclient.operacoes.entrada;

/**
 * interface para validar o codigo de barras e obter parametros de verificacao do titulo
 * valor do documento, data de vencimento etc
 */

public interface IValidaCodigoBarras extends ICapturaCodigoBarrasPagamento, IPagamentoContas, IValorDocumento, IDataVencimento, IDataVencimentoCorBan, IIntegracao, IBloco {
}
