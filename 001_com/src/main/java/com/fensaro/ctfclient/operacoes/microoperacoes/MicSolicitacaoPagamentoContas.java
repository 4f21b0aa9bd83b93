/*
 * Sends a bill payment using the request and previous response held in the shared Contexto.
 * derivedExecute picks the operation code from the payment and account types and builds bank
 * correspondent data from the barcode. For payment type 1 that data goes into the info field; for
 * type 4 it goes into the correspondent field, with a single installment for AVISTA and any
 * requested technical write-off. Encryption data is then refreshed, the document value is copied
 * into the transaction value, sending messages are shown, and the request is submitted with an
 * identification built from configuration. Results are SUCESS, ERROR or ERRO_TRANS_JA_EFETUADA.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Faz a solicitacao de pagamento de contas.
 */
public class MicSolicitacaoPagamentoContas extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    public static final String ERROR = "ERROR";
    public static final String ERRO_TRANS_JA_EFETUADA
            = "ERRO_TRANS_JA_EFETUADA";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter
                = InternacionalizacaoUtil.getInstance();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        ControladorPerifericos periferico = dados.getPerifericos();
        ControladorBaixaTecnica conBaixaTecnica
                = ControladorBaixaTecnica.getInstance();

        // Computed before the request is changed, so an unsupported payment or account type throws
        // IllegalStateException while the request is still untouched.
        String codigoTransacao = getCodigoTransacao(dados);

        String entradaCorrespondenteBancario = CorrespondenteBancario
                .montaEntrada(entrada.getFormatoCodigoBarrasEnum(),
                        entrada.getCodigoBarras(),
                        Contexto.getContexto().getTipoPagamento());

        // Payment type 1 carries the correspondent data in the info field; type 4 uses the
        // dedicated correspondent field instead.
        if (Contexto.getContexto().getTipoPagamento() == 1) {
            entrada.setInfo(entradaCorrespondenteBancario);
            entrada.setTimeoutCtf(saida.getTimeOutCTF());
        } else {
            if (Contexto.getContexto().getTipoPagamento() == 4) {
                entrada.setDadosCorrespondenteBancario(
                        entradaCorrespondenteBancario);
                entrada.setTimeoutCtf(saida.getTimeOutCTF());
                // Only the AVISTA plan forces one installment; for other plans the installment
                // count already in the request is kept.
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    entrada.setNumeroParcelas(1);
                }
                // Write-off data is added only when a pinpad is available and a write-off was
                // requested, and it is persisted before the request is sent, whatever the response
                // turns out to be.
                if (tryGetPin() != null
                        && conBaixaTecnica.isBaixaTecnicaSolicitada()) {
                    entrada.setFlagBaixaTecnicaVisanet('1');
                    entrada.setDadosGeraisPin(
                            conBaixaTecnica.montaDadosGeraisPin());
                    entrada.setVersaoAc(ControladorConfCTFClient.getInstance()
                            .getConfig().getVersaoAC());
                    conBaixaTecnica.persisteBaixaTecnica();
                }
            } else {
                return ERROR;
            }
        }

        entrada.setOperacao(codigoTransacao);

        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(
                ControladorCriptografia.getTabelaCriptografia());

        // The transaction value always becomes the document value, replacing any value set
        // earlier.
        entrada.setValorTransacao(entrada.getValorDocumento());

        // Reads the flag from the previous response in the context, because the context's response
        // is replaced only after sending.
        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(
                    new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            displayModel.addLinha(
                    new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            displayModel.addLinha(
                    new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            periferico.imprimeDisplay(displayModel);
        }

        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

        // The identification is built from configuration: establishment, store, terminal, the
        // sites count converted to a string, and the copy count.
        IdentApiTefC ident = new IdentApiTefC();
        ident.setNumeroEstabelecimento(conf.getEstabelecimento());
        ident.setNumeroLoja(conf.getLoja());
        ident.setNumeroPdv(conf.getTerminal());
        ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
        ident.setQuantidadeVias(conf.getQuantidadeVias());

        saida = dados.getApitef().solicitacao(ident, entrada);

        // When the previous response is marked as a resend after host denial, the new response is
        // neither stored nor checked, and SUCESS is returned.
        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
            Contexto.getContexto().setSaidaApiTefC(saida);

            if (saida.getRetorno() != 0) {
                logger.info("Resposta autorizadora: "
                        + saida.getCodigoRespostaAutorizadora());
                // Response code "0ER" maps to ERRO_TRANS_JA_EFETUADA; any other code with a
                // non-zero return maps to ERROR.
                if (saida.getCodigoRespostaAutorizadora()
                        .equals("0ER")) {
                    return ERRO_TRANS_JA_EFETUADA;
                } else {
                    return ERROR;
                }
            }

            VerifyContentUtil.preencheDadosSaida(saida);
        }
        return SUCESS;
    }

    /**
     * Example: payment type 1 with account type 2 gives "E7", and with account type 1 gives "E6";
     * payment type 4 gives "2P" whatever the account type; anything else, including type 1 with
     * another account type, throws.
     */
    protected String getCodigoTransacao(Process dados)
            throws IllegalStateException {

        if (Contexto.getContexto().getTipoPagamento() == 1) {
            if (Contexto.getContexto().getTipoConta() == 2) {
                return "E7";
            } else if (Contexto.getContexto().getTipoConta() == 1) {
                return "E6";
            }
        } else if (Contexto.getContexto().getTipoPagamento() == 4) {
            return "2P";
        }

        throw new IllegalStateException(
                "Codigo da transação não encontrada");
    }
}
