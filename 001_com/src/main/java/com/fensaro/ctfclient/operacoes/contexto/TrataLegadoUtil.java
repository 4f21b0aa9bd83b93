package com.fensaro.ctfclient.operacoes.contexto;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.entrada.ITipoPagamento;

import java.math.BigDecimal;

/**
 * Classe utilizada para auxiliar no tratamento de codigo legado que necessitam
 * de alguns ajustes mantendo as regras de negocio de cada operacao.
 */
public class TrataLegadoUtil {

    /**
     * Calcula o valor transacao de acordo com os dados de entrada dos parametros
     * do PDV, e a classe de processamento da respectiva operacao
     * 
     * @param dados
     */
    public static BigDecimal calculaValorTransacao(Process dados) {
        // Both values come from the calling thread's context, so the result depends on which
        // thread runs it.
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        if (dados instanceof ProcessCorrespondenteBancario) {
            BigDecimal valorTransacao = new BigDecimal(0);
            // corban
            if (saidaApiTefC != null && saidaApiTefC.isPermiteAlteracaoValorPagamentoCorban()) {
                // When a change to the payment value is allowed, the entered value is returned as
                // is, and discount and surcharge are skipped.
                return entradaApiTefC.getValorTransacao();
            } else if (saidaApiTefC != null && saidaApiTefC.getValorTransacao() != null 
                            && saidaApiTefC.getValorTransacao().doubleValue() > 0) {
                // A positive saida value takes priority over the document value. Zero or negative
                // falls through to valorDocumento.
                valorTransacao = saidaApiTefC.getValorTransacao();
            } else {
                valorTransacao = entradaApiTefC.getValorDocumento();
            }

            // sem saida, desconto e acrescimo sao sempre aplicados
            if (saidaApiTefC == null || (saidaApiTefC.isCapturaAcrescimo() || saidaApiTefC.isCapturaDesconto()) 
                            && !saidaApiTefC.isValorTotalJaCalculado()) {
                if (entradaApiTefC.getValorDesconto() != null) {
                    valorTransacao = valorTransacao.subtract(entradaApiTefC.getValorDesconto());
                }
                if (entradaApiTefC.getValorAcrescimo() != null) {
                    valorTransacao = valorTransacao.add(entradaApiTefC.getValorAcrescimo());
                }
            }
        
            return valorTransacao;
        } else if (dados instanceof ProcessConsultaCheque) {
            // consulta cheque
            return entradaApiTefC.getValorDocumento();
            
        } else if (dados instanceof ProcessPagamentoFaturaCartao) {
            
            // pagamento fatura cartão
            if (entradaApiTefC.getIdentificacaoPagamento() == 1) {
                    // Only identification 1 uses the entered transaction value; any other value
                    // uses the document value.
                    return entradaApiTefC.getValorTransacao();
            } else {
                return entradaApiTefC.getValorDocumento();
            }
        }
        
        // Any other process type gets null, so callers must handle a missing value.
        return null;
    }

    /**
     * Seta o valor transacao de acordo com os dados de entrada dos parametros
     * do PDV, e a classe de processamento da respectiva operacao
     * 
     * @param dados
     */
    public static void calculaValorTransacao(Process dados, BigDecimal valorTransacao) {
        // The given value is written only for card invoice payment. Other types except
        // correspondente bancario are left unchanged.
        if (dados instanceof ProcessPagamentoFaturaCartao) {
            EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
            entradaApiTefC.setValorTransacao(valorTransacao);    
        } else if (dados instanceof ProcessCorrespondenteBancario) {
            EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
            // Here the valorTransacao argument is ignored and the value is recomputed from the
            // context.
            entradaApiTefC.setValorTransacao(calculaValorTransacao(dados));    
        }
    }
    /**
     * Obtem o tipo da operacao, quando a entrada for pagamento de contas 
     *  
     *  
     * @return
     */
    public static String getTipoOperacao(Process process) {
        // Pagamento de contas derives the operation from payment type and account type. All other
        // processes take it from the context.
        if (process instanceof ProcessPagamentoContas) {
            int tipoPagamento = Contexto.getContexto().getTipoPagamento();
            int tipoConta = Contexto.getContexto().getTipoConta();
            // pagamento conta com dinheiro
            if (tipoPagamento == ITipoPagamento.PAGAMENTO_DINHEIRO) {
                // pagamento conta com codigo barras modelo GNRE ou CONV
                if (tipoConta == 2) {
                    return OperationEnum.OP_PAGAMENTO_CONTAS_DINHEIRO_CONVENIO.getDescription();
                } // pagamento conta com de codigo barras modelo FEBRABAN
                else if (tipoConta == 1) {
                    return OperationEnum.OP_PAGAMENTO_CONTAS_DINHEIRO_TITULO.getDescription();
                }
                // pagamento conta com debito 
            } else if (tipoPagamento == ITipoPagamento.PAGAMENTO_DEBITO) {
                return OperationEnum.OP_PAGAMENTO_CONTAS_DEBITO.getDescription();
            }
            // Reached for cash with an account type other than 1 or 2, and for any payment type
            // other than cash or debit.
            throw new IllegalArgumentException("Transação não encotrada");
        }
        return Contexto.getContexto().getTipoOperacao();
    }
}
