/*
 * Runs a digital credit request, either a value query or a purchase, against the ApiTef. It fills
 * a DadosTelefone from the ApiTef entry and the configuration, attaches it to the entry and picks
 * the transaction code. Unless the terminal is multi-terminal or in the Android optimization, it
 * then reads pinpad data and shows a waiting screen. The reply is stored in the shared Contexto
 * and tagged with the carrier code, DDD and phone, and its return code decides between ERROR and
 * SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Esta classe tem a finalidade de executar a micro-operação de solicitação de crédito digital.
 *
 */
public class MicSolicitacaoCreditoDigital {

    /**
     * Spelled SUCESS, unlike the SUCCESS constant of the other micro-operations, so callers must
     * compare against this class's value.
     */
    public static final String SUCESS = "SUCESS";
    public static final String ERROR = "ERROR";

    /**
     * The logger category is CTFClientCore, not this class.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(final Process dados) throws ExcecaoNaoLocal {
        String retorno = SUCESS;
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        ControladorPerifericos periferico = dados.getPerifericos();
        // False when there is no integration entry.
        boolean multiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        DadosTelefone creditoDigital = new DadosTelefone();
        creditoDigital.setCodigoAutorizadora(entrada.getCodigoAutorizadora());
        // For a purchase the check digit is copied only when the entry captured one. Any other
        // operation type sends 0.
        if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            if (entrada.isCapturaDigito()) {
                creditoDigital.setDigitoVerificadortelefone(entrada.getDigitoVerificadortelefone());
            }
        } else {
            creditoDigital.setDigitoVerificadortelefone(0);
        }

        creditoDigital.setCodigoUsuarioPdv(entrada.getCodigoUsuarioPdv());
        creditoDigital.setTipoCreditoCompra(entrada.getTipoCreditoCompra());
        creditoDigital.setDdd(entrada.getDdd());
        creditoDigital.setTelefone(entrada.getTelefone());
        creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());

        // Attached before the transaction code is chosen, so an unknown operation type throws
        // after the entry already carries this data.
        entrada.setDadosCreditoDigital(creditoDigital);

        // Entrada
        entrada.setOperacao(getCodigoTransacao(dados));
        // The recharge type is passed on only when the integration entry marks it as controlled.
        if(entradaIntegracao != null && entradaIntegracao.isTipoRecargaCelularCtrl()){
            logger.info("Tipo recarga celular: ("+entradaIntegracao.getTipoRecargaCelular()+")");
            entrada.setTipoRecargaCelular(entradaIntegracao.getTipoRecargaCelular());
        }
        // Android integration without phone capture on the pinpad skips the pinpad read and the
        // display below, and so does multi-terminal.
        boolean otimizacaoAndroid= (conf.isIntegracaoAndroid() && !conf.isCapturaTelefonePinpad())? true: false;

        if (!multiTerminal && !otimizacaoAndroid) {
            //Dados do pinpad

            LayoutDisplay displayModel;
            try {
                // On success the pin type is "16". Any exception while reading the pinpad is
                // logged, and the pin type falls back to "**" with the serial and getInfo return
                // left as they were.
                SaidaGetInfoEMV getInfo = periferico.getPinpad().getInfo();
                entrada.setNumeroSeriePin(getInfo.getNumSeriePinpad());
                entrada.setRetornoGetInfo(getInfo.getRetorno());
                entrada.setTipoPin("16");
            } catch (Exception e) {
                logger.warn("Nao foi possivel carregar as informacoes do pin: " + e.getMessage());
                entrada.setTipoPin("**");
            }

            //Preencher o timeout do automação
            entrada.setTimeoutCtf(35);

            MessageEnum msg1 = null;
            MessageEnum msg2 = null;
            MessageEnum msg3 = null;

            // getCodigoTransacao has already thrown for any other operation type, so one of these
            // two branches always assigns the three messages.
            if (OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
                msg1 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1;
                msg2 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2;
                msg3 = MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3;
            } else if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
                msg1 = MessageEnum.ENVTRA_SOLICITACAO1;
                msg2 = MessageEnum.ENVTRA_SOLICITACAO2;
                msg3 = MessageEnum.ENVTRA_SOLICITACAO3;
            }


            displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha(inter.getMessage(msg1)));
            displayModel.addLinha(new Linha(inter.getMessage(msg2)));
            displayModel.addLinha(new Linha(inter.getMessage(msg3)));

            periferico.imprimeDisplay(displayModel);
        }

        // Envia solicitação para o ApiTef
        SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

        Contexto.getContexto().setSaidaApiTefC(saida);


        // The request's carrier code, DDD and phone are copied onto the reply before its return
        // code is checked, so they are set on failures too.
        saida.setOperadoraTelefonia(creditoDigital.getCodigoAutorizadora());
        saida.setDDD(entrada.getDdd());
        saida.setTelefone(entrada.getTelefone());

        // A non-zero return logs the authorizer code and returns ERROR. Zero fills the output data
        // and returns SUCESS through retorno.
        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        } else {
            VerifyContentUtil.preencheDadosSaida(saida);
        }


        return retorno;
    }

    private String getCodigoTransacao(final Process dados) {
        // F4 for a value query and F5 for a purchase. Any other operation type throws
        // IllegalStateException.
        if (OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "F4";

        } else if (OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "F5";
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }

}
