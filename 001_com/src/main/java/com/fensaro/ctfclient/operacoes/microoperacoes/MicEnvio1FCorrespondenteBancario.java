/*
 * Runs the banking correspondent inquiry and payment send. derivedExecute decides whether to send,
 * prepares the API input (due date and barcode data), picks the code into the codigoTransacao
 * field, sends via genericExecute, then updates the context from the output. Codes E4 to E7 copy
 * the mandatory-inquiry and subflow flags into the context; the other payment codes instead take
 * values from the earlier inquiry output. setCodigoTransacao must run before getCodigoTransacao or
 * isPagamentoInicial, since both read the field.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

public class MicEnvio1FCorrespondenteBancario extends MicAbstractEnvio1F {

    /**
     * Returned by derivedExecute in place of the send result when the output has return 10 and
     * error code 0203.
     */
    public static final String ERROR_CTF = "ERROR_CTF";

    /**
     * Holds the code picked by setCodigoTransacao for the current run; it stays null until that
     * method runs.
     */
    private String codigoTransacao;

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        ContextoCTFClient contexto = Contexto.getContexto();
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        // A send happens outside a sub-process inquiry unless a successful output from a 1F
        // exchange is already in place. For example, output return 0 with input code 1F yields
        // UNECESSARY, while a null output, a non-zero return, a null input or another input code
        // all lead to a send.
        if (!contexto.isSubProcessConsulta() && (saidaApiTefC == null || saidaApiTefC.getRetorno() != 0 || (entradaApiTefC == null || !"1F".equals(entradaApiTefC.getCodigoTransacao())))) {

            if (entradaApiTefC != null && entradaApiTefC.getDataVencimentoCorBan() != null) {
                entradaApiTefC.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
            }

            if (entradaApiTefC != null) {
                preparaCorrespondenteBancario(entradaApiTefC);
            }

            setCodigoTransacao();

            String retorno = super.genericExecute(dados);

            // Re-read after the send so the checks below use the output the context holds after
            // genericExecute.
            saidaApiTefC = contexto.getSaidaApiTefC();

            if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 10 && "0203".equals(saidaApiTefC.getCodigoErro())) {
                return ERROR_CTF;
            }

            if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
                if (isPagamentoInicial()) {
                    contexto.setConsultaObrigatoria(saidaApiTefC.isConsultaObrigatoria());
                    contexto.setCorbanExecutaSubfluxos(saidaApiTefC.isCorbanExecutaSubfluxos());
                } else {
                    // Payment codes outside E4 to E7 (2T, EY, 2P, EZ) copy the value, discount and
                    // surcharge fields from the earlier inquiry output.
                    setSaidaApiTefCFromConsultaCorban(saidaApiTefC);
                }
            }
            return retorno;
        }
        return "UNECESSARY";
    }

    protected void setSaidaApiTefCFromConsultaCorban(SaidaApiTefC saidaApiTefC) {
        // With no earlier inquiry output, only a log line is written and the send's own values
        // stay.
        SaidaApiTefC saidaConsultaCorban = Contexto.getContexto().getSaidaConsulta();
        if (saidaConsultaCorban != null) {
            logger.info("Utilizando valores da Consulta CORBAN anterior");
            saidaApiTefC.setValorTransacao(saidaConsultaCorban.getValorTransacao());
            saidaApiTefC.setCapturaAcrescimo(saidaConsultaCorban.isCapturaAcrescimo());
            saidaApiTefC.setCapturaDesconto(saidaConsultaCorban.isCapturaDesconto());
            saidaApiTefC.setValorDesconto(saidaConsultaCorban.getValorDesconto());
            saidaApiTefC.setValorAcrescimo(saidaConsultaCorban.getValorAcrescimo());
            saidaApiTefC.setValorTotalJaCalculado(saidaConsultaCorban.isValorTotalJaCalculado());
            saidaApiTefC.setPermiteAlteracaoValorPagamentoCorban(saidaConsultaCorban.isPermiteAlteracaoValorPagamentoCorban());
        } else {
            logger.info("Sem saída da consulta corban");
        }
    }

    protected void setCodigoTransacao() {
        String tipoOperacao = Contexto.getContexto().getTipoOperacao();
        if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())) {
            this.codigoTransacao = "E4"; //Consulta Ficha Compensação
        } else if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
            this.codigoTransacao = "E5"; // Consulta Convenio
        } else {
            // Payment type 4 gives 2T or 2P, type 5 gives EY or EZ, and any other value falls back
            // to E6 or E7.
            int tipoPagamento = Contexto.getContexto().getTipoPagamento();
            if (tipoOperacao.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription()) || tipoOperacao.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription())) {
                if (tipoPagamento == 4) {
                    this.codigoTransacao = "2T"; //Pagamento Ficha Compensação
                } else if (tipoPagamento == 5) {
                    this.codigoTransacao = "EY"; //Pagamento Ficha Compensação
                } else {
                    this.codigoTransacao = "E6"; //Pagamento Ficha Compensação
                }
            } else if (tipoOperacao.equals(OperationEnum.OP_PGTO_CONVENIO.getDescription()) || tipoOperacao.equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription())) {
                if (tipoPagamento == 4) {
                    this.codigoTransacao = "2P"; // Pagamento Convenio
                } else if (tipoPagamento == 5) {
                    this.codigoTransacao = "EZ"; // Pagamento Convenio
                } else {
                    this.codigoTransacao = "E7"; // Pagamento Convenio
                }
            } else {
                throw new IllegalStateException("Codigo da transação não encotrada");
            }
        }
    }

    protected void preparaCorrespondenteBancario(EntradaApiTefC entradaApiTefC) {
        ContextoCTFClient contexto = Contexto.getContexto();
        // The barcode entry is built once. It is stored in the correspondent data field for
        // payment types 4 and 5, or in the info field for 1 and 2; any other type builds it but
        // stores nothing.
        String entradaCorrespondenteBancario = CorrespondenteBancario.montaEntrada(entradaApiTefC.getFormatoCodigoBarrasEnum(), entradaApiTefC.getCodigoBarras(), contexto.getTipoPagamento());
        if (contexto.getTipoPagamento() == 4 || contexto.getTipoPagamento() == 5) {
            entradaApiTefC.setDadosCorrespondenteBancario(entradaCorrespondenteBancario);
        } else if (contexto.getTipoPagamento() == 1 || contexto.getTipoPagamento() == 2) {
            entradaApiTefC.setInfo(entradaCorrespondenteBancario);
        }
    }

    protected boolean isPagamentoInicial() {
        // Throws NullPointerException if called before setCodigoTransacao has set the field.
        return this.codigoTransacao.equals("E4") || this.codigoTransacao.equals("E5") || this.codigoTransacao.equals("E6") || this.codigoTransacao.equals("E7");
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        return this.codigoTransacao;
    }
}
