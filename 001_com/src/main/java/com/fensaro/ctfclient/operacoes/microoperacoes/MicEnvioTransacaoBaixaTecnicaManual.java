/*
 * Sends a manual technical write-off request to the TEF API. execute shows a fixed operator screen
 * and sets the fixed operation code and request fields on the shared input from Contexto. It adds
 * the pinpad serial when the pinpad answers, packs the write-off data from Contexto into one
 * fixed-width string and submits it. The reply is always stored back in Contexto and reduced to
 * SUCESS or ERRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicEnvioTransacaoBaixaTecnicaManual {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String TEST = "TEST";

    private static final String OPERACAO = "2Y";
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
        // Replaces the shared static logger with one from the process's factory, so every later
        // log call of this class, in any instance, uses it.
        logger = dado.getLoggerFactory().getLogger(CTFClientCore.class);
        //Recupera os objetos passados
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dado.getPerifericos();
        DadosBaixaTecnicaManual dadoBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();

        //Executa a micro operacao
        //imprime tela para o operador
        LayoutDisplay displayModel = new LayoutDisplay();
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRABAITEC_SOLICITACAO1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRABAITEC_SOLICITACAO2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRABAITEC_SOLICITACAO3)));
        periferico.imprimeDisplay(displayModel);

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        entrada.setOperacao(OPERACAO);
        entrada.setTimestamp(new Date());
        entrada.setTipoPin("16");
        entrada.setTimeoutCtf(50);
        // A pinpad failure is only logged and does not stop the request; the serial and getInfo
        // result on the input then stay as they were.
        try {
            SaidaGetInfoEMV saidaPin = periferico.getPinpad().getInfo();
            String numeroSeriePinAtual = saidaPin.getNumSeriePinpad().trim();
            entrada.setNumeroSeriePin(numeroSeriePinAtual);
            entrada.setRetornoGetInfo(saidaPin.getRetorno());
        } catch (ExcecaoPerifericos excecaoPerifericos) {

            logger.warn("Nao foi possivel ler o numero de serie do pinpad: " + excecaoPerifericos.getMessage());
        }
        // Monta os campos de tamanho fixo da baixa tecnica
        String baixaTecnica = StringUtil.completaString(dadoBaixaTecnicaManual.getNumeroOS(),
                8, ' ', 4);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getIdentificacaoTecnico(),
                5, ' ', 4);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getNomeEstabelecimento(),
                20, ' ', 4);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getEnderecoEstabelecimento(),
                20, ' ', 4);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getTelefoneEstabelecimento(),
                20, ' ', 4);
        // Date and time both come from the same getDataBaixaTecnica value: "ddMMyy" yields six
        // digits and "HHmm" four, each matching its field width.
        baixaTecnica += StringUtil.completaString(new SimpleDateFormat("ddMMyy")
                .format(dadoBaixaTecnicaManual.getDataBaixaTecnica()), 6, '0', 3);
        baixaTecnica += StringUtil.completaString(new SimpleDateFormat("HHmm")
                .format(dadoBaixaTecnicaManual.getDataBaixaTecnica()), 4, '0', 3);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getCodigoCarga(),
                20, ' ', 4);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getCodigoOcorrencia(),
                8, ' ', 4);
        baixaTecnica += StringUtil.completaString(dadoBaixaTecnicaManual.getEPSCredenciada(),
                20, ' ', 4);
        //Preparara entrada para Ctf

        entrada.setBaixaTecnica(baixaTecnica);

        entrada.setClientSuportaPlataformaPromocional(true);

        IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();

        // The call uses the Contexto identity and the input filled above, and its reply replaces
        // the one in Contexto unconditionally.
        SaidaApiTefC saidaApiTefC = dado.getApitef().solicitacao(ident, entrada);

        Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

        //Trata o retorno da operacao
        if (saidaApiTefC.getRetorno() == 0) {
            return SUCESS;
        } else {
            logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
            return ERRO;
        }

    }

}
