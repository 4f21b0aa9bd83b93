/*
 * Sends an IATA authorization request to the TEF API and turns its reply into a status string.
 * execute reads the shared Contexto for the request input and the previous reply, shows a waiting
 * screen, and sets the operation code that getCodigoTransacao picks from card entry mode and plan.
 * It then applies the encryption table, normalises the instalment data and submits the request.
 * The reenvio-negada-host flag of the reply already held in Contexto decides both whether the
 * screen is shown and whether the new reply is stored and evaluated.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvioTransacaoAutorizacaoIATA {

    /**
     * Status values returned by execute; callers compare the returned string against these
     * constants.
     */
    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Picks the code from three Contexto values: the operation type must be OP_AUT_IATA, then card
     * entry mode (DIGITADO or not) and plan are checked. Only AVISTA and the two IATA plans are
     * mapped, so a non-typed card on LOJISTA_IATA yields "BB". Any other combination throws
     * IllegalStateException, which is unchecked and escapes execute before the request is sent.
     */
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) throws IllegalStateException {
        if (OperationEnum.OP_AUT_IATA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    return "BA";
                } else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA
                        || Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA) {
                    return "BC";
                }
            } else if (Contexto.getContexto().isCartaoNaoDigitado()) {
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    return "B9";
                } else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA
                        || Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA) {
                    return "BB";
                }
            }
        }
        throw new IllegalStateException("Código da transação não encontrada");
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        //Recupera os objetos passados
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        /*
         * Imprime tela de informe ao operador
         */
        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            periferico.imprimeDisplay(displayModel);
        }

        //Preparara entrada para Ctf	
        entrada.setOperacao(getCodigoTransacao(dados));

        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
        // A count of -1 is rewritten to 0, so the request carries 0 instead of the negative value
        // for à vista plans.
        if (entrada.getNumeroParcelas() == -1) {//para os planos a vista
            entrada.setNumeroParcelas(0);//para os planos a vista
        }
        // When an instalment value is present, its text filled with '0' to 20 characters becomes
        // the additional data field; otherwise adicionais keeps whatever the input already held.
        if (entrada.getValorParcela() != null) {
            String bit62Formatado = com.fensaro.ctfclient.tools.util.StringUtil
                    .completaString(entrada.getValorParcela().toString(), 20, '0', 3);
            entrada.setAdicionais(bit62Formatado);
        }

        SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
        // This is still the previous reply's flag: when it is set, the new reply is neither stored
        // in Contexto nor inspected, and SUCESS is returned whatever its retorno.
        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
            Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

            //Trata o retorno da operacao
            if (saidaApiTefC.getRetorno() == 0) {
                VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
                return SUCESS;
            } else {
                logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
                // Authorizer response "0ER" is reported as ERRO_TRANS_JA_EFETUADA so callers can
                // tell it apart from other refusals, which all give ERRO.
                if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
                    return ERRO_TRANS_JA_EFETUADA;
                }
                return ERRO;
            }
        }
        return SUCESS;

    }

}
