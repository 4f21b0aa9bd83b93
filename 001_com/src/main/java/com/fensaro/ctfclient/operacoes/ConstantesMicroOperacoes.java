/*
 * Maps constant names to String values that have the form of fully qualified class names, nearly
 * all under com.fensaro.apitef.operacoes, so other code can refer to each micro-operation by a
 * constant instead of repeating the literal. The interface has no methods and no state; every
 * field is implicitly public, static and final, and each is a compile-time constant. Java copies
 * such constants into the classes that read them, so a changed value takes effect in another class
 * only after that class is recompiled. The values are plain text, and the compiler does not check
 * that a class with the given name exists.
 */
package com.fensaro.ctfclient.operacoes;

/**
 * The interface holds only constants, so a class can implement it to use the names unqualified, or
 * read them as ConstantesMicroOperacoes.NAME. It sits in a ctfclient package while its values name
 * classes under apitef, so the two package names are independent of each other.
 */
public interface ConstantesMicroOperacoes
{
    /**
     * Each value is a package prefix, a dot and a simple name starting with Mic. The simple name
     * does not always repeat the constant name, so read the value, not the constant, to find the
     * target.
     */
    public String CANCELAMENTO_GEN_TEF = "com.fensaro.apitef.operacoes.MicCancelamentoGenericoTEF";
    public String CONFIRMACAO_TEF = "com.fensaro.apitef.operacoes.MicConfirmacaoTEF";
    public String DESABILITA_LEITOR_CARTAO = "com.fensaro.apitef.operacoes.MicDesabilitaLeitorCartao";
    public String DESABILITA_PIN = "com.fensaro.apitef.operacoes.MicDesabilitaPin";
    public String ENVIA_TRANS_TEF_CARTAO = "com.fensaro.apitef.operacoes.MicEnviaTransTEFCartao";
    public String FINALIZA_TEF = "com.fensaro.apitef.operacoes.MicFinalizaTEF";
    public String HABILITA_IMP_CHEQUE = "com.fensaro.apitef.operacoes.MicHabilitaImpCheque";
    public String HABILITA_LEITOR_CARTAO = "com.fensaro.apitef.operacoes.MicHabilitaLeitorCartao";
    public String HABILITA_PIN = "com.fensaro.apitef.operacoes.MicHabilitaPin";
    public String INICIO_DIA_TEF = "com.fensaro.apitef.operacoes.MicInicioDiaTEF";
    public String INICIO_TRANSACAO_TEF = "com.fensaro.apitef.operacoes.MicInicioTransacaoTEF";
    /**
     * The consulta, credit-magnetic and debit-magnetic variants below each name their own class,
     * distinct from INICIO_TRANSACAO_TEF above.
     */
    public String INICIO_TRANSACAO_TEF_CONSULTA = "com.fensaro.apitef.operacoes.MicInicioTransacaoTEFConsulta";
    public String INICIO_TRANSACAO_TEF_CRED_MAG = "com.fensaro.apitef.operacoes.MicInicioTransacaoTEFCreditoMag";
    public String INICIO_TRANSACAO_TEF_DEB_MAG = "com.fensaro.apitef.operacoes.MicInicioTransacaoTEFDebitoMag";
    public String INICIO_TRANSACAO_TEF_TCK_ON = "com.fensaro.apitef.operacoes.MicInicioTransacaoTicketOnLine";
    /**
     * LE_DATA_PRIMEIRA_PARCELA names MicLeDataPrimeiraParcela, while
     * LEITURA_DATA_PRIMEIRA_PARCELA_TEF further down names MicLeituraDataPrimeiraParcelaTEF. The
     * two constants point to different classes despite the similar names.
     */
    public String LE_DATA_PRIMEIRA_PARCELA = "com.fensaro.apitef.operacoes.MicLeDataPrimeiraParcela";
    public String LEITURA_4ULT_DIG_CARTAO = "com.fensaro.apitef.operacoes.MicLeitura4UltimosDigitosCartao";
    public String LEITURA_CARTAO_TEF = "com.fensaro.apitef.operacoes.MicLeituraCartaoTEF";
    /**
     * Three parcel-count constants exist: this one, LEITURA_NUM_PAR_PLANO_TEF_CREDITO and
     * LEITURA_NUMERO_PARCELAS_TEF. Each names a different class, so swapping one for another
     * changes which class the string refers to.
     */
    public String LEITURA_NUM_PAR_TEF_CREDITO = "com.fensaro.apitef.operacoes.MicLeituraNumParcelasTEFCredito";
    /**
     * This card-password constant names a different class from the later LEITURA_SENHA, which
     * points to MicLeituraSenha.
     */
    public String LEITURA_SENHA_CARTAO_TEF = "com.fensaro.apitef.operacoes.MicLeituraSenhaCartaoTEF";
    /**
     * The five address constants from here on each name a separate class. Their order in the
     * interface has no effect on code that reads them.
     */
    public String LEITURA_ENDERECO = "com.fensaro.apitef.operacoes.MicLeituraEndereco";
    public String LEITURA_ENDERECO_BAIRRO = "com.fensaro.apitef.operacoes.MicLeituraEnderecoBairro";
    public String LEITURA_ENDERECO_BLOCO = "com.fensaro.apitef.operacoes.MicLeituraEnderecoBloco";
    public String LEITURA_ENDERECO_NUMERO = "com.fensaro.apitef.operacoes.MicLeituraEnderecoNumero";
    public String LEITURA_ENDERECO_CONJUNTO = "com.fensaro.apitef.operacoes.MicLeituraEnderecoConjunto";
    public String LEITURA_TIP_PLA_TEF_CREDITO = "com.fensaro.apitef.operacoes.MicLeituraTipoPlanoTEFCredito";
    public String ENVIA_TRANS_CANC_TEF = "com.fensaro.apitef.operacoes.MicEnviaTransCancTEF";
    /**
     * Cancellation start is split across several constants, each with its own class: this one,
     * INIC_TRANSACAO_CANC_PAGTO, INICIO_TRANSACAO_CANC_TEF_GENERICO,
     * INICIO_TRANSACAO_CANC_CORRESP_BANCARIO and INICIO_TRANSACAO_CANC_VALE_PRESENTE.
     */
    public String INIC_TRANSACAO_CANC_TEF = "com.fensaro.apitef.operacoes.MicInicioTransacaoCancTEF";
    public String CONFIRMACAO_CANCELAMENTO_TEF = "com.fensaro.apitef.operacoes.MicConfirmacaoCancelamentoTEF";
    /**
     * Card reading for cancellation also has three separate targets: this one,
     * LEITURA_CARTAO_CANCELAMENTO_TEF_GENERICO and LEIT_CARTAO_CANCEL_TEF, the last of which names
     * MicLeituraCartaoCancelamentoQualquerTef.
     */
    public String LEITURA_CARTAO_CANCELAMENTO_TEF = "com.fensaro.apitef.operacoes.MicLeituraCartaoCancelamentoTEF";
    public String VERIFICA_FIM_CANCELAMENTO_TEF = "com.fensaro.apitef.operacoes.MicVerificaFimCancelamentoTEF";
    public String VOLTA_CANCELAMENTO_TEF = "com.fensaro.apitef.operacoes.MicVoltaCancelamentoTEF";
    public String LEITURA_DOCUMENTO_PAGAMENTO = "com.fensaro.apitef.operacoes.MicLeituraDocumentoPagamento";
    public String LEITURA_VALOR_PAGAMENTO = "com.fensaro.apitef.operacoes.MicLeituraValorPagamento";
    public String DESABILITA_LEITOR_DOCUMENTO = "com.fensaro.apitef.operacoes.MicDesabilitaLeitorDocumento";
    public String HABILITA_LEITOR_DOCUMENTO = "com.fensaro.apitef.operacoes.MicHabilitaLeitorDocumento";
    public String DESFAZ_TRANSACAO_TEF = "com.fensaro.apitef.operacoes.MicDesfazTransacaoTEF";
    public String ZERA_ULTIMO_TEF = "com.fensaro.apitef.operacoes.MicZeraUltimoTEF";
    public String EXIBE_AUTORIZACAO_CTF = "com.fensaro.apitef.operacoes.MicExibeAutorizacaoCTF";
    public String ZERA_CHEQUES_CTF = "com.fensaro.apitef.operacoes.MicZeraChequesCTF";
    public String VERIFICA_AUTENTICACAO = "com.fensaro.apitef.operacoes.MicVerificaAutenticacao";
    public String LEITURA_NUM_PAR_PLANO_TEF_CREDITO = "com.fensaro.apitef.operacoes.MicLeituraNumParcelasPlanoTEFCredito";
    
    /**
     * In this group the short constant names expand in the values. INICIO_PAGTO_VALE maps to
     * MicInicioPagamentoValePresente, and LEITURA_NUMERO_VALE and LEITURA_VALOR_VALE likewise end
     * in ValePresente.
     */
    public String INICIO_PAGTO_CREDIARIO = "com.fensaro.apitef.operacoes.MicInicioPagamentoCrediario";
    public String INICIO_PAGTO_VALE = "com.fensaro.apitef.operacoes.MicInicioPagamentoValePresente";
    /**
     * The constant says DATA_PARCELA, but its value names MicLeituraVencimentoParcela. Search by
     * the value when looking for this class.
     */
    public String LEITURA_DATA_PARCELA = "com.fensaro.apitef.operacoes.MicLeituraVencimentoParcela";
    public String LEITURA_NUMERO_CONTRATO = "com.fensaro.apitef.operacoes.MicLeituraNumeroContrato";
    public String LEITURA_NUMERO_VALE = "com.fensaro.apitef.operacoes.MicLeituraNumeroValePresente";
    public String LEITURA_VALOR_PARCELA = "com.fensaro.apitef.operacoes.MicLeituraValorParcela";
    public String LEITURA_VALOR_VALE = "com.fensaro.apitef.operacoes.MicLeituraValorValePresente";
    public String CONFIRMACAO_CANCELAMENTO_UM_TEF = "com.fensaro.apitef.operacoes.MicConfirmacaoCancelamentoUmTEF";
    public String INIC_TRANSACAO_CANC_PAGTO = "com.fensaro.apitef.operacoes.MicInicioTransacaoCancPagto";
    public String INSERE_EVENTO_FILA_ENTRADA_DADOS = "com.fensaro.apitef.operacoes.MicInsereEventoFilaEntradaDeDados";
    public String ENVIA_TRANSACAO_CONVENIO = "com.fensaro.apitef.operacoes.MicEnviaTransacaoConvenio";
    public String INICIO_TRANSACAO_CONVENIO = "com.fensaro.apitef.operacoes.MicInicioTransacaoConvenio";
    public String LEITURA_CARTAO_CONVENIO = "com.fensaro.apitef.operacoes.MicLeituraCartaoConvenio";
    public String ENVIA_TRANSACAO_CREDITO_DIGITAL = "com.fensaro.apitef.operacoes.MicEnviaTransacaoCreditoDigital";
    public String ENVIA_TRANSACAO_PAGAMENTO_CREDITO_DIGITAL = "com.fensaro.apitef.operacoes.MicEnviaTransacaoPagamentoCreditoDigital";
    public String ENVIA_TRANSACAO_VALIDACAO_TELEFONE = "com.fensaro.apitef.operacoes.MicEnviaTransacaoValidacaoTelefone";
    public String LEITURA_CVV2 = "com.fensaro.apitef.operacoes.MicLeituraCVV2";
    public String GERA_EVENTO_GENERICO_ENTRADA_DADOS = "com.fensaro.apitef.operacoes.MicGeraEventoGenericoEntradaDados";
    public String LEITURA_DOCTO_CORRESP_BANCARIO = "com.fensaro.apitef.operacoes.MicLeituraDoctoCorrespBancario";
    public String LEITURA_TAXA_EMBARQUE = "com.fensaro.apitef.operacoes.MicLeituraTaxaEmbarque";
    public String LEITURA_TAXA_SERVICO = "com.fensaro.apitef.operacoes.MicLeituraTaxaServico";
    public String LEITURA_DATA_PRE_DATADO = "com.fensaro.apitef.operacoes.MicLeituraDataPreDatado";
    public String LEITURA_TIPO_GARANTIA = "com.fensaro.apitef.operacoes.MicLeituraTipoGarantia";
    public String LEITURA_VALOR_SAQUE = "com.fensaro.apitef.operacoes.MicLeituraValorSaque";
    public String INICIO_PROC_LOTE_DISPLAY = "com.fensaro.apitef.operacoes.MicInicioProcessamentoLoteDisplay";
    public String INICIO_TRANSACAO_CDC =  "com.fensaro.apitef.operacoes.MicInicioTransacaoCDC";
    public String LEITURA_DATA_PRIMEIRA_PARCELA_TEF = "com.fensaro.apitef.operacoes.MicLeituraDataPrimeiraParcelaTEF";
    public String LEITURA_NUMERO_PARCELAS_TEF = "com.fensaro.apitef.operacoes.MicLeituraNumeroParcelasTEF";
    public String ENVIA_TRANSACAO_CORRESP_BANCARIO = "com.fensaro.apitef.operacoes.MicEnviaTransacaoCorrespBancario";
    public String INICIO_PAGAMENTO_CORRESP_BANCARIO = "com.fensaro.apitef.operacoes.MicInicioPagamentoCorrespBancario";
    public String INICIO_TRANSACAO_CORRESP_BANCARIO = "com.fensaro.apitef.operacoes.MicInicioTransacaoCorrespBancario";
    public String ENVIA_TRANSACAO_CONSULTA_PARCELAS = "com.fensaro.apitef.operacoes.MicEnviaTransacaoConsultaParcelas";
    public String INICIO_TRANSACAO_CANC_TEF_GENERICO = "com.fensaro.apitef.operacoes.MicInicioTransacaoCancTEFGenerico";
    public String INICIO_TRANSACAO_CONSULTA_CDC = "com.fensaro.apitef.operacoes.MicInicioTransacaoConsultaCDC";
    public String INICIO_TRANSACAO_CONSULTA_TEF_CREDITO = "com.fensaro.apitef.operacoes.MicInicioTransacaoConsultaTEFCredito";
    public String INICIO_TRANSACAO_PRE_AUTORIZACAO = "com.fensaro.apitef.operacoes.MicInicioTransacaoPreAutorizacao";
    public String INICIO_TRANSACAO_CANC_CORRESP_BANCARIO = "com.fensaro.apitef.operacoes.MicInicioTransacaoCancCorrespBancario";
    public String LEITURA_VALOR_DOCTO_CORRESP_BANCARIO = "com.fensaro.apitef.operacoes.MicLeituraValorDoctoCorrespBancario";
    public String LEITURA_CARTAO_CANCELAMENTO_TEF_GENERICO = "com.fensaro.apitef.operacoes.MicLeituraCartaoCancelamentoTEFGenerico";
    public String LEITURA_VALOR_TRANSACAO_TEF = "com.fensaro.apitef.operacoes.MicLeituraValorTransacaoTEF";
    public String HABILITA_AUTENTICACAO_DOCUMENTOS = "com.fensaro.apitef.operacoes.MicHabilitaAutenticacaoDocumentos";
    public String INCLUI_LINHA_AUT_OPER_HAB_SERVICOS = "com.fensaro.apitef.operacoes.MicIncluiLinhaAutOperHabServicos";
    public String ENVIA_TRANS_CANC_TEF_GENERICO = "com.fensaro.apitef.operacoes.MicEnviaTransCancTEFGenerico";
    public String ESCOLHE_FUNCAO_TEF = "com.fensaro.apitef.operacoes.MicEscolheFuncaoTEF";
    /**
     * The FINAL and INICIO lot constants name MicLeituraNumFinalLoteVale and
     * MicLeituraNumInicialLoteVale, with Num in the class names but not in the constant names.
     */
    public String LEITURA_FINAL_LOTE_VALE = "com.fensaro.apitef.operacoes.MicLeituraNumFinalLoteVale";
    public String LEITURA_INICIO_LOTE_VALE = "com.fensaro.apitef.operacoes.MicLeituraNumInicialLoteVale";
    public String LEITURA_QTD_VALES_LOTE = "com.fensaro.apitef.operacoes.MicLeituraQtdValesLote";
    public String LEITURA_VALE_SCANNER = "com.fensaro.apitef.operacoes.MicLeituraValeScanner";
    public String ENVIA_TRANSACAO_ASSOCIADO = "com.fensaro.apitef.operacoes.MicEnviaTransacaoAssociado";
    public String INICIO_TRANSACAO_ASSOCIADO = "com.fensaro.apitef.operacoes.MicInicioTransacaoAssociado";
    public String LEITURA_SENHA = "com.fensaro.apitef.operacoes.MicLeituraSenha";
    public String LEITURA_PLANO_EVENTO = "com.fensaro.apitef.operacoes.MicLeituraPlanoEvento";
    public String INICIO_RECEBIMENTO_EVENTOS = "com.fensaro.apitef.operacoes.MicInicioRecebimentoEventos"; 
    public String LEITURA_VALOR_PAGAMENTO_PRE_PAGO =  "com.fensaro.apitef.operacoes.MicLeituraValorPagamentoPrePago";
    public String LEITURA_VALE_SCANNER_RECEBIMENTO = "com.fensaro.apitef.operacoes.MicLeituraValeScannerRecebimento";
    public String INICIO_TRANSACAO_CANC_VALE_PRESENTE = "com.fensaro.apitef.operacoes.MicInicioTransacaoCancValePresente";
    public String INCLUI_OBSERVACOES_PEDIDO_NO_LOG = "com.fensaro.apitef.operacoes.MicIncluiObservacoesPedidoNoLog";
    public String ESCOLHE_TIPO_TEF =   "com.fensaro.apitef.operacoes.MicEscolheTipoTEF";
    public String INICIO_RECEBIMENTO_TEF_DEBITO = "com.fensaro.apitef.operacoes.MicInicioRecebimentoTEFDebito";
    public String ENVIA_TRANSACAO_PAGAMENTO_SENFF = "com.fensaro.apitef.operacoes.MicEnviaTransacaoPagamentoSenff";
    public String INICIO_TRANSACAO_PAGAMENTO_SENFF = "com.fensaro.apitef.operacoes.MicInicioTransacaoPagamentoSenff";
    public String INICIO_PAGAMENTO_NET_LOCK =  "com.fensaro.apitef.operacoes.MicInicioPagamentoNetLock";
    public String INICIO_PAGAMENTO_OU_RECEBIMENTO =  "com.fensaro.apitef.operacoes.MicInicioPagamentoOuRecebimento";
    public String INCREMENTA_CONTADOR_PAGAMENTO =  "com.fensaro.apitef.operacoes.MicIncrementaContadorPagamento";
    public String ENVIA_TRANSACAO_CARTAO_PROPRIO = "com.fensaro.apitef.operacoes.MicEnviaTransacaoCartaoProprio";
    public String INICIO_TRANSACAO_CARTAO_PROPRIO = "com.fensaro.apitef.operacoes.MicInicioTransacaoCartaoProprio";
    public String LEITURA_NUMERO_CARTAO_PROPRIO = "com.fensaro.apitef.operacoes.MicLeituraNumeroCartaoProprio";
    /**
     * This constant names a class separate from HABILITA_IMP_CHEQUE. Only the Venda suffix tells
     * the two values apart.
     */
    public String HABILITA_IMP_CHEQUE_VENDA = "com.fensaro.apitef.operacoes.MicHabilitaImpChequeVenda";
    public String INCREMENTA_CONTADOR_CANCELAMENTO_PAGAMENTO =  "com.fensaro.apitef.operacoes.MicIncrementaContadorCancelamentoPagamento";
    public String VERIFICA_VENDA_COM_CARTAO_PROPRIO =  "com.fensaro.apitef.operacoes.MicVerificaVendaComCartaoProprio";
    /**
     * The value abbreviates the constant's wording, MicInicioRecEventoRotativoEspecial, so a
     * search for the constant's words will not find the class name.
     */
    public String INICIO_RECEBIMENTO_EVENTOS_ESPEC_ROTATIVOS =  "com.fensaro.apitef.operacoes.MicInicioRecEventoRotativoEspecial";
    /**
     * CANCELA_QUALQUER_TEF and the next constant use the QualquerTef classes. These are separate
     * from the generic and plain TEF cancellation classes named above.
     */
    public String CANCELA_QUALQUER_TEF =  "com.fensaro.apitef.operacoes.MicCancelaQualquerTef";
    public String LEIT_CARTAO_CANCEL_TEF =  "com.fensaro.apitef.operacoes.MicLeituraCartaoCancelamentoQualquerTef";
    /**
     * ENVIA_GARANTIA_COMPLEMENTAR_OFF maps to MicEnviaConfirmacaoGarantiaOff, and
     * ENVIA_TRANSACAO_ESTORNO_VENDA maps to MicEnviaTransacoesEstornoVenda, with the plural
     * Transacoes. Copy such values exactly, since any change in spelling makes the string name a
     * different class.
     */
    public String ENVIA_GARANTIA_COMPLEMENTAR_OFF = "com.fensaro.apitef.operacoes.MicEnviaConfirmacaoGarantiaOff";
    public String ENVIA_TRANSACAO_ESTORNO_VENDA   = "com.fensaro.apitef.operacoes.MicEnviaTransacoesEstornoVenda";
    public String EXIBE_MENSAGEM_TRANSACAO_DESFEITA   = "com.fensaro.apitef.operacoes.MicExibeMensagemTransacaoDesfeita";
    public String ALTERNATIVA_UM = "com.fensaro.apitef.operacoes.MicAlternativaUm";
    public String LEITURA_DATA_VALIDADE_CARTAO = "com.fensaro.apitef.operacoes.MicLeituraDataValidadeCartao"; 
    /**
     * The last three values use the sub-package com.fensaro.apitef.operacoes.mics and not the
     * package the others share. A class moved between the two packages needs its string here
     * changed to match.
     */
    public String REIMPRIME_CUPONS_TEF = "com.fensaro.apitef.operacoes.mics.MicReImprimeCuponsTEF";
    public String LEITURA_DATA_VALIDA = "com.fensaro.apitef.operacoes.mics.MicLeituraDataValida";
    public String LEITURA_NSU = "com.fensaro.apitef.operacoes.mics.MicLeituraNSU";

}
