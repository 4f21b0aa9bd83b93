/*
 * Runs the card-capture step of a transaction. It asks the peripheral controller for a card read
 * or a typed number, turns the resulting event into one of the outcome strings declared below, and
 * records the card data on the EntradaApiTefC held by Contexto.getContexto(). State shared through
 * that context carries over between calls: the card mode already chosen, the last error code, the
 * read status and integration errors. After a capture that set the card mode, the next call
 * returns a FILLED_ value at once. derivedExecute drives the flow, getLayoutDisplay and
 * getDisplayLeituraCartao build the prompt, and verificaCartaoLido copies reader data by card
 * type. A read or typed number that differs from a PAN already held on the entry ends in
 * ERROR_FALLBACK.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.IEMVMessageErrorCode;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.CartaoSeguro;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesEMV;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * derivedExecute returns one of the constants below as its result. The context it uses must
 * already hold the entry and exit API objects and the operation type, because they are read
 * without null checks.
 */
public class MicLeituraCartao extends MicAbstractBase {

    /**
     * Outcome strings returned by derivedExecute. The SUCESS_ values report a new capture and its
     * entry mode. SUCESS_GETTRACKS replaces the mode-specific value when the pinpad reports itself
     * as ABECS.
     */
    public static final String SUCESS_CARDTYPE = "SUCESS_CARDTYPE";
    public static final String SUCESS_CARDCHIP = "SUCESS_CARDCHIP";
    public static final String SUCESS_GETTRACKS = "SUCESS_GETTRACKS";
    public static final String SUCESS_CARDMAGNETIC = "SUCESS_CARDMAGNETIC";
    public static final String SUCESS_CARDCONTACTLESS_TARJA = "SUCESS_CARDCONTACTLESS_TARJA";
    public static final String SUCESS_CARDCONTACTLESS_EMV = "SUCESS_CARDCONTACTLESS_EMV";
    /**
     * Returned when the pinpad reports expired tables, after a table load has been requested or
     * redone.
     */
    public static final String NECESSITA_CARGA_TABELA = "NECESSITA_CARGA_TABELA";
    /**
     * Has the same text as the local default in verificaCartaoLido, so both paths report the same
     * generic failure.
     */
    public static final String ERRO = "ERRO";
    public static final String ERRO_CARDCHIP = "ERRO_CARDCHIP";
    public static final String ERRO_COMM = "ERRO_COMM";
    public static final String ERRO_ABORT = "ERRO_ABORT";

    /**
     * The _AC variant comes from the integration-supplied number path or the multi-terminal path.
     * The plain variant comes from a keyboard entry that was rejected while being stored, after an
     * error message has been shown.
     */
    public static final String ERRO_INVALID_NUMBER_TYPE = "ERRO_INVALID_NUMBER_TYPE";
    public static final String ERRO_INVALID_NUMBER_TYPE_AC = "ERRO_INVALID_NUMBER_TYPE_AC";
    public static final String ERRO_READCARD = "ERRO_READCARD";
    /**
     * Returned when a newly read or typed number does not match a PAN already held on the entry,
     * with integration error ERRO_5399 set.
     */
    public static final String ERROR_FALLBACK = "ERROR_FALLBACK";
    /**
     * Returned at the start of derivedExecute when the context already records how the card was
     * entered, so no new capture takes place.
     */
    public static final String FILLED_CARDTYPE = "FILLED_CARDTYPE";
    public static final String FILLED_CARDCHIP = "FILLED_CARDCHIP";
    public static final String FILLED_CARDMAGNETIC = "FILLED_CARDMAGNETIC";
    public static final String FILLED_CARDCONTACTLESS_EMV = "FILLED_CARDCONTACTLESS_EMV";
    public static final String FILLED_CARDCONTACTLESS_TARJA = "FILLED_CARDCONTACTLESS_TARJA";
    /**
     * Returned for a pinpad cancel, for the ABORT key, or for a confirmed VOLTA when the
     * credit-with-cellular redirect does not apply.
     */
    public static final String USERCANCEL = "USERCANCEL";
    /**
     * Redirect outcomes. The first follows a confirmed VOLTA when the credit-with-cellular menu
     * applies. The second follows a PP_MCDATAERR read during an associate identification
     * operation.
     */
    public static final String REDIRECT_CREDITO_CELULAR = "REDIRECT_CREDITO_CELULAR";
    public static final String REDIRECT_IDENTIFICACAO_ASSOCIADO = "REDIRECT_IDENTIFICACAO_ASSOCIADO";

    /**
     * Picks the card number in this order: a non-blank external number, a non-empty PAN, digits
     * from track 1, then digits from track 2 when track 1 gave none. Track parsing skips one
     * leading non-digit, collects digits, ignores space characters and stops at any other
     * character. For track 1 'B4111 2222^NAME^' this gives '41112222'. Returns an empty string
     * when no source yields digits.
     */
    public static String getNumero(EventoLeitorCartao eventoLeitor) {

        if ((eventoLeitor.getNumeroExternoCartao() != null) && (!eventoLeitor.getNumeroExternoCartao().trim().isEmpty())){
            return eventoLeitor.getNumeroExternoCartao();
        } else if(eventoLeitor.getPAN() != null && (!eventoLeitor.getPAN().isEmpty())) {
            return eventoLeitor.getPAN();
        }
        int i = 0;
        StringBuilder buffer = new StringBuilder();
        if (StringUtils.isNotBlank(eventoLeitor.getTrilha1())) {
            if (!Character.isDigit(eventoLeitor.getTrilha1().charAt(0))) {
                i++;
            }
            for (; i < eventoLeitor.getTrilha1().length(); i++) {
                if (Character.isDigit(eventoLeitor.getTrilha1().charAt(i))) {
                    buffer.append(eventoLeitor.getTrilha1().charAt(i));
                } else if (!Character.isSpaceChar(eventoLeitor.getTrilha1().charAt(i))) {
                    break;
                }
            }

        }
        // Reset so that track 2 parsing starts from its own first character. Track 2 is only
        // parsed when track 1 produced no digits.
        i = 0;
        if (buffer.toString().trim().isEmpty()) {
            if (StringUtils.isNotBlank(eventoLeitor.getTrilha2())) {
                if (!Character.isDigit(eventoLeitor.getTrilha2().charAt(0))) {
                    i++;
                }
                // For a track 2 such as '4111222233334444=...', the first character is a digit, so
                // nothing is skipped and collection ends at '='.
                for (; i < eventoLeitor.getTrilha2().length(); i++) {
                    if (Character.isDigit(eventoLeitor.getTrilha2().charAt(i))) {
                        buffer.append(eventoLeitor.getTrilha2().charAt(i));
                    } else if (!Character.isSpaceChar(eventoLeitor.getTrilha2().charAt(i))) {
                        break;
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the reported holder name when it is non-blank. Otherwise it returns the text between
     * the first and second '^' of track 1, so 'B1234^HOLDER NAME^99' gives 'HOLDER NAME'. With one
     * '^' the name runs to the end of the track, and with none the result is empty. The fallback
     * reads track 1 directly, so it needs a non-null track 1.
     */
    public static String getNomePortador(EventoLeitorCartao evento) {
        if ((evento.getNomePortadorCartao() != null) && (!evento.getNomePortadorCartao().trim().isEmpty())) {
            return evento.getNomePortadorCartao();
        }
        // Adding 1 turns indexOf's -1 for a missing '^' into 0, and otherwise points just past the
        // separator.
        int posInicio = evento.getTrilha1().indexOf('^') + 1;

        // Checagem de conformidade da trilha
        if (posInicio == 0) {
            return "";
        }

        // A missing closing '^' takes the name to the end of the track.
        int posFim = evento.getTrilha1().indexOf('^', posInicio);
        if (posFim == -1) {
            posFim = evento.getTrilha1().length();
        }

        return evento.getTrilha1().substring(posInicio, posFim);
    }

    /**
     * Resolves the card for the current operation and returns an outcome constant. First, an entry
     * mode already in the context short-circuits. Next, an integration-supplied number is accepted
     * as typed, and a multi-terminal integration without the number-control flag fails. Otherwise
     * the peripherals are polled until an event ends input, and the event is handled as a card
     * read or a keyboard entry. Any path that ends outside those branches returns ERRO.
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        // Se o cartão já foi digitado neste contexto retorna o modo de entrada
        if (Contexto.getContexto().getCartao()!=null){
            // A Cartao value other than these five falls through to a new capture.
            if(Contexto.getContexto().getCartao() == Cartao.CHIP){
                return FILLED_CARDCHIP;
            } else if(Contexto.getContexto().getCartao() == Cartao.DIGITADO){
                return FILLED_CARDTYPE;
            } else if(Contexto.getContexto().getCartao() == Cartao.MAGNETICO){
                return FILLED_CARDMAGNETIC;
            } else if(Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV){
                return FILLED_CARDCONTACTLESS_EMV;
            } else if(Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_TARJA){
                return FILLED_CARDCONTACTLESS_TARJA;
            }
        }

        ControladorPerifericos perifericos = dado.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        ILeitorCartaoHandler leitorCartao = tryGetCardReader();

        // With the number-control flag set, the number comes from the integration input. A null
        // number is rejected before anything is written to the entry.
        if ((entradaIntegracao != null) && entradaIntegracao.isNumeroCartaoCtrl()) {
          if(null == entradaIntegracao.getNumeroCartao()){
              logger.error("O número do cartão não foi informado corretamente");
              return ERRO_INVALID_NUMBER_TYPE_AC;
          }
            // The number is stored as both PAN and info and the mode is set to typed. Without a
            // local key an empty CartaoSeguro is attached. Error code -1 marks no pending reader
            // error, which the > 0 checks in verificaCartaoLido rely on.
            try{
                entrada.setPAN(entradaIntegracao.getNumeroCartao());
                entrada.setInfo(entradaIntegracao.getNumeroCartao());
                Contexto.getContexto().setCartao(Cartao.DIGITADO);
                entrada.setModoEntrada(Cartao.DIGITADO.getModoEntrada().getId());
                if (!KeyFactory.isChaveLocal()) {
                    CartaoSeguro cartaoSeguro = new CartaoSeguro();
                    entrada.setCartaoSeguro(cartaoSeguro);
                }
                Contexto.getContexto().setErrorCode(-1);
                return SUCESS_CARDTYPE;
            } catch (IllegalArgumentException e) {
               Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO,
                        inter.getMessage(MessageEnum.MST_ERRO_READ_CARD1)));
                return ERRO_INVALID_NUMBER_TYPE_AC;
            }


        } else if (entradaIntegracao != null && entradaIntegracao.isMultiTerminal()) {
            Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO,
                    inter.getMessage(MessageEnum.LEICAR_CARTAO_INVALIDO)));
            return ERRO_INVALID_NUMBER_TYPE_AC;
        }

        // requireNonNull throws at once if the configuration controller instance is missing.
        ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

        // Credit-with-cellular applies only to credit or generic-credit operations with the
        // feature enabled in config. It is part of the loop's repeat condition and decides what a
        // confirmed VOLTA returns.
        boolean menuCreditoCelularHabilitado =
                (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO.getDescription())
                || Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())) &&
                config.isCreditoCelularHabilitado();
        // Phone or internet origins, like typed operations, make getLayoutDisplay use the
        // typed-entry title.
        boolean deliveryInternet = (entrada.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE) || (entrada.getOrigemTransacao() == OrigemTransacaoEnum.INTERNET);
        boolean typedOperation = TransactionOperationRules.isTypedOperation();
        // Always empty here, so the blank-message checks in getLayoutDisplay pass.
        String msgDisplay = "";
        // Built once before the loop, so every repeated prompt shows the same layout. It may be
        // null when no layout branch in getLayoutDisplay matches.
        LayoutDisplay displayModel = getLayoutDisplay(perifericos, saida, leitorCartao,
                msgDisplay, deliveryInternet, typedOperation, inter, config);

        EventoDispositivoEntrada evento;
        boolean abort =false;
        boolean numeroPreenchido;

        // Prompts until an event ends input: a card read, ENTRA with at least one character typed,
        // ABORT, any other keyboard finalizer, or a VOLTA confirmed in the cancel menu. An empty
        // ENTRA or an unconfirmed VOLTA clears numeroPreenchido, so the loop prompts again. As a
        // result, the loop only exits on VOLTA after the menu returned 1.
        do {

            // Reset on each pass; only an empty ENTRA or an unconfirmed VOLTA clears it.
            numeroPreenchido = true;

            // The default field allows typing; CAP_CARTAO replaces it when typing is disabled.
            ConstantesApiAc.TipoCampo tipoCampo = ConstantesApiAc.CAP_CARTAO_DIGITADO;

            long[] perifericosHabilitados;

            // Enabled device list: typed operations pass {1L}, quality cards pass {1L, 32L}, and
            // all other operations pass {1L, 8L}.
            if (typedOperation) {
                perifericosHabilitados = new long[]{1L};
            } else if (TransactionOperationRules.isCartaoQualidade()) {
                perifericosHabilitados = new long[]{1L, 32L};
            } else {
                perifericosHabilitados = new long[]{1L, 8L};

                // When the integration's control flag is set, the integration's own flag decides;
                // otherwise the config setting does.
                if (entradaIntegracao != null && entradaIntegracao.isDesabilitaDigitacaoCtrl()) {
                    if (entradaIntegracao.isDesabilitaDigitacao()) {
                        tipoCampo = ConstantesApiAc.CAP_CARTAO;
                    }

                } else {
                    if (config.isDesabilitadaDigitacao()) {
                        tipoCampo = ConstantesApiAc.CAP_CARTAO;
                    }
                }
            }

            logger.trace("Perifericos Habilitados: " + Arrays.toString(perifericosHabilitados));

            // Returns a keyboard event, a card reader event or another event type. Other types end
            // the loop and fall through to the final ERRO.
            evento = perifericos.capturaDado(displayModel, tipoCampo, false, perifericosHabilitados);

            if (evento instanceof EventoTeclado) {
                String teclaFinalizadora = (((EventoTeclado) evento).getTeclaFinalizadora());

                if ("ENTRA".equals(teclaFinalizadora)) {
                    EventoTeclado eventoTeclado = (EventoTeclado) evento;

                    // Takes the last getNumCaracteresDigitados characters of the read string, so
                    // 'CARD 4111' with 4 typed gives '4111'.
                    String numeroDigitado = eventoTeclado.getStringLida().substring(eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados());

                    // For quality cards the typed value is stored as the card identifier before
                    // the emptiness check, even when it is empty.
                    if (TransactionOperationRules.isCartaoQualidade()) {
                        Contexto.getContexto().getEntradaApiTefC().setIdentificadorCartaoQualidade(numeroDigitado);
                    }

                    if (numeroDigitado.isEmpty()) {
                        numeroPreenchido = false;
                    }
                } else if ("ABORT".equals(teclaFinalizadora)) {
                    abort = true;
                } else if ("VOLTA".equals(teclaFinalizadora)) {
                    // The argument is true unless DLL integration is configured. A result of 1
                    // confirms cancellation; anything else returns to the prompt.
                    int resultado = perifericos.exibeMenuCancelamento(!config.isIntegracaoDll());
                    if (resultado == 1) {
                        abort = true;
                    } else {
                        numeroPreenchido = false;
                    }
                }
            }

        } while (!numeroPreenchido
                || (evento instanceof EventoTeclado
                && "VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora())
                && perifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")
                && !abort
                && !menuCreditoCelularHabilitado));

        // Card reader branch: the pinpad wait message is shown first, and a display failure is
        // only logged.
        if (evento instanceof EventoLeitorCartao) {

            try {
                PinEMV pin = perifericos.getPinpad();
                pin.displayWaitMessage();
            } catch (ExcecaoPerifericos excecaoPerifericos) {
                logger.warn("Nao foi possivel exibir display de espera no pinpad: " + excecaoPerifericos.getMessage());
            }

            EventoLeitorCartao eventoLeitorCartao = (EventoLeitorCartao) evento;

            // A pinpad cancel is checked before the error flag, so it returns USERCANCEL even when
            // the card is also flagged as erroneous.
            if (eventoLeitorCartao.getErroCodigo() == EMVResponseCode.PP_CANCEL.getId().intValue()) {
                Contexto.getContexto().setErrorCode(-1);
                return USERCANCEL;
            } else if (eventoLeitorCartao.getCartaoComErro()) {
                // caso exiba algum erro
                logger.info("cartao com erro: " + eventoLeitorCartao.getErroCodigo());
                // The raw reader code is kept on the entry before it is mapped to an outcome.
                entrada.setRetornoBibliotecaCompartilhada(eventoLeitorCartao.getErroCodigo());
                // Status 1, set by the chip and contactless failure groups and by the abort group,
                // marks a failed read. getLayoutDisplay then shows the card prompt, and a later
                // PP_MCDATAERR turns the status into 3.
                switch (EMVResponseCode.getEnumByKey(eventoLeitorCartao.getErroCodigo())) {
                    // Only this contactless code returns ERRO_CARDCHIP directly, without passing
                    // through getErro's tap-on-phone mapping.
                    case PP_CTLSEXTCVM:
                        Contexto.getContexto().setErrorCode(eventoLeitorCartao.getErroCodigo());
                        Contexto.getContexto().setStatusLeituraCartao(1);
                        return ERRO_CARDCHIP;
                    case PP_CTLSSCOMMERR:
                    case PP_ERROR_23:
                    case PP_ERROR_24:
                    case PP_ERROR_25:
                    case PP_ERROR_26:
                    case PP_ERROR_27:
                    case PP_ERROR_28:
                    case PP_ERROR_29:
                    case PP_NOAPPLIC:
                    case PP_SAMERR:
                    case PP_DENIEDBYCARD:
                        // The previous read's code is still in the context at this point. Two
                        // PP_CTLSSCOMMERR results in a row therefore disable contactless for the
                        // next read. Moving setErrorCode above this check would stop that
                        // detection.
                        if (eventoLeitorCartao.getErroCodigo() == EMVResponseCode.PP_CTLSSCOMMERR.getId().intValue()
                                && Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_CTLSSCOMMERR.getId().intValue()) {
                            logger.info("Retornado o erro PP_CTLSSCOMMERR duas vezes seguidas, desabilitando o contactless na próxima leitura");
                            Contexto.getContexto().setDesabilitaContactlessProximaLeitura(true);
                        }
                        Contexto.getContexto().setErrorCode(eventoLeitorCartao.getErroCodigo());
                        Contexto.getContexto().setStatusLeituraCartao(1);
                        return getErro(config, eventoLeitorCartao, ERRO_CARDCHIP);
                    // These contactless failures always disable contactless for the next read.
                    // They return ERRO unless getErro maps them for tap-on-phone.
                    case PP_CTLSSINVALIDAT:
                    case PP_CTLSSPROBLEMS:
                    case PP_CTLSSAPPNAV:
                    case PP_CTLSIFCHG:
                    case PP_CTLSSAPPNAUT:
                        Contexto.getContexto().setDesabilitaContactlessProximaLeitura(true);
                        Contexto.getContexto().setStatusLeituraCartao(1);
                        Contexto.getContexto().setErrorCode(eventoLeitorCartao.getErroCodigo());
                        return getErro(config, eventoLeitorCartao, ERRO);
                    case PP_ERROCARTAOABORT:
                        // Stores the PP_CARDPROBLEMS code instead of the reader's own code and
                        // records the invalid-card integration error.
                        Contexto.getContexto().setErrorCode(EMVResponseCode.PP_CARDPROBLEMS.getId());
                        Contexto.getContexto().setStatusLeituraCartao(1);
                        Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO,
                                inter.getMessage(MessageEnum.MST_ERRO_READ_CARD1)));
                        return ERRO_ABORT;
                    case PP_MCDATAERR:
                        // Shows the two read-error lines, clears the error code and turns status 1
                        // into 3. Status 3 flags the next typed number as fallback entry in the
                        // keyboard branch below.
                        exibeMensagemDuasLinhas(perifericos, inter.getMessage(MessageEnum.MST_ERRO_READ_CARD1), inter.getMessage(MessageEnum.MST_ERRO_READ_CARD2));
                        Contexto.getContexto().setErrorCode(-1);
                        if (Contexto.getContexto().getStatusLeituraCartao() == 1) {
                            Contexto.getContexto().setStatusLeituraCartao(3);
                        }
                        // Associate identification operations get their own redirect instead of
                        // ERRO_READCARD.
                        if (entradaIntegracao != null && entradaIntegracao.getOperacao() == OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getKey().intValue()) {
                            logger.info("Leitura de cartão de uma Identificação de associado associado com erro");
                            return REDIRECT_IDENTIFICACAO_ASSOCIADO;
                        }
                        return ERRO_READCARD;
                    case PP_COMMERR:
                    case PP_NOTOPEN:
                    case PP_RSPERR:
                        // Communication failures show one message and clear the error code, so a
                        // retry starts with no pending code.
                        exibeMensagemDuasLinhas(perifericos, inter.getMessage(MessageEnum.MST_ERRO_COMM1), "");
                        Contexto.getContexto().setErrorCode(-1);
                        return ERRO_COMM;
                    // Expired tables: Android integration redoes the table load and other
                    // integrations request one. The context error code and read status are left
                    // unchanged.
                    case PP_TABEXP:
                        if (config.isIntegracaoAndroid()) {
                            CMOSPinPad.getInstance().refazerCargaTabelas(0);
                        } else {
                            logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga de tabelas PP_TABEXP");
                            CMOSPinPad.getInstance().solicitarCargaTabelas(0);
                        }
                        return NECESSITA_CARGA_TABELA;
                    // Unlisted codes keep the reader code in the context and return ERRO.
                    default:
                        Contexto.getContexto().setErrorCode(eventoLeitorCartao.getErroCodigo());
                        logger.debug("saida default");
                        return ERRO;
                }
            } else if (validaCartao(perifericos, eventoLeitorCartao, inter)) {
                // Status 0 clears any earlier failed-read marker before the data is copied.
                Contexto.getContexto().setStatusLeituraCartao(0);
                logger.debug("saida verifica cartão lido");
                try {
                    return verificaCartaoLido(perifericos, eventoLeitorCartao, inter);
                } catch (ExcecaoPerifericos excecaoPerifericos) {
                    logger.error("Erro ao definir o tipo de leitura das trilhas do cartao: " + excecaoPerifericos.getMessage());
                    return ERRO;
                }
            }

        } else if (evento instanceof EventoTeclado) {

            EventoTeclado eventoTeclado = (EventoTeclado) evento;
            String teclaFinalizadora = eventoTeclado.getTeclaFinalizadora();
            String stringLida = eventoTeclado.getStringLida();

            // A confirmed VOLTA either redirects to the credit-with-cellular flow, flagging the
            // subflow in the context, or cancels.
            if ("VOLTA".equals(teclaFinalizadora)) {
                if (menuCreditoCelularHabilitado) {
                    logger.info("Crédito com celular habilitado, redirecionando para fluxo de crédito com celular");
                    Contexto.getContexto().setSubfluxoCreditoCelular(true);
                    return REDIRECT_CREDITO_CELULAR;
                }
                Contexto.getContexto().setErrorCode(-1);
                return USERCANCEL;
            } else if ("ABORT".equals(teclaFinalizadora)) {
                Contexto.getContexto().setErrorCode(-1);
                return USERCANCEL;
            }

            // Uses the same suffix extraction as the loop, and runs for any finalizer other than
            // VOLTA and ABORT.
            String numeroDigitado = stringLida.substring(stringLida.length() - eventoTeclado.getNumCaracteresDigitados());

            try {
                // Status 3 is set after PP_MCDATAERR on a read that had already failed, so this
                // typed number is flagged as fallback entry.
                if (Contexto.getContexto().getStatusLeituraCartao() == 3) {
                    entrada.setFallbackDigitado(true);
                }
                // A typed number must match a PAN already held on the entry; with none held, any
                // number passes. It is then stored like the integration number above.
                if (validaCartaoAnterior(Contexto.getContexto().getEntradaApiTefC().getPAN(), numeroDigitado)) {
                    entrada.setPAN(numeroDigitado);
                    entrada.setInfo(numeroDigitado);
                    Contexto.getContexto().setCartao(Cartao.DIGITADO);
                    entrada.setModoEntrada(Cartao.DIGITADO.getModoEntrada().getId());
                    if (!KeyFactory.isChaveLocal()) {
                        CartaoSeguro cartaoSeguro = new CartaoSeguro();
                        entrada.setCartaoSeguro(cartaoSeguro);
                    }
                    Contexto.getContexto().setErrorCode(-1);
                    return SUCESS_CARDTYPE;
                } else {
                    // A mismatch with the held PAN sets ERRO_5399 and returns ERROR_FALLBACK
                    // without storing the number.
                    setIntegrationError(
                            CodigoErroIntegracaoEnum.ERRO_5399,
                            inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK)
                    );
                    return ERROR_FALLBACK;

                }
            } catch (IllegalArgumentException e) {
                exibeMensagem(perifericos, inter);
                return ERRO_INVALID_NUMBER_TYPE;
            }

        }

        // Reached for a card event without data, or for an event that is neither a keyboard nor a
        // card reader event.
        logger.debug("saida cartão não emv , teclado");

        return ERRO;

    }

    /**
     * Under tap-on-phone integration every error becomes ERRO_ABORT. The integration error's text
     * comes from the EMV message table for this code and the configured integration type.
     * Otherwise the given default is returned, so PP_NOAPPLIC outside tap-on-phone returns
     * ERRO_CARDCHIP.
     */
    private String getErro(ConfCTFClient config, EventoLeitorCartao eventoLeitorCartao, String retornoErroPadrao) {
        if (config.isIntegracaoTapOnPhone()) {
            setIntegrationError(
                    CodigoErroIntegracaoEnum.ERRO_EMV,
                    IEMVMessageErrorCode.getEnumByKey(
                            eventoLeitorCartao.getErroCodigo(),
                            config.getTipoIntegracaoEnum()
                    ).getMsgDisplay()
            );
            return ERRO_ABORT;
        }
        return retornoErroPadrao;
    }

    /**
     * Chooses the capture prompt. Typed channels, typed operations or a null reader get the typed
     * title. Otherwise a layout is built only when the reader's table state is CARGA_TABELA_OK or
     * ERRO_SOLICITA_CARGA_TABELA. Debit operations, a previous failed read (status 1) and the
     * non-fallback case use getDisplayLeituraCartao. An authorizer fallback response shows the CTF
     * display lines instead. Every other case returns null.
     */
    private LayoutDisplay getLayoutDisplay(ControladorPerifericos perifericos, SaidaApiTefC saida,
                                           ILeitorCartaoHandler leitorCartao, String msgDisplay,
                                           boolean deliveryInternet, boolean typedOperation,
                                           InternacionalizacaoUtil inter, ConfCTFClient confCTFClient) {
        LayoutDisplay displayModel = null;
        if (deliveryInternet || typedOperation || leitorCartao == null) {
            displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE_TYPED));
        } else if ((leitorCartao.getSolicitaCargaTabelas() == LeitorCartao.CARGA_TABELA_OK
                || leitorCartao.getSolicitaCargaTabelas() == LeitorCartao.ERRO_SOLICITA_CARGA_TABELA)
                && msgDisplay.trim().isEmpty()) {

            if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO.getDescription())) {
                displayModel = getDisplayLeituraCartao(perifericos, confCTFClient);
            } else if (Contexto.getContexto().getStatusLeituraCartao() == 1) {
                displayModel = getDisplayLeituraCartao(perifericos, confCTFClient);
            } else if (validaFallBack()) {
                // The fallback display is built only when tables loaded OK; with
                // ERRO_SOLICITA_CARGA_TABELA the result stays null.
                if (leitorCartao.getSolicitaCargaTabelas() == LeitorCartao.CARGA_TABELA_OK && msgDisplay.trim().isEmpty()) {
                    displayModel = new LayoutDisplay();
                    // Each display string is split on '#' into separate lines, so 'LINE A#LINE B'
                    // gives two lines.
                    for (int i = 0; i < saida.getDisplayCTF().length; i++) {
                        String[] mensagem = saida.getDisplayCTF()[i].split("#");
                        for (String s : mensagem) {
                            displayModel.addLinha(new Linha(s));
                        }
                    }
                }
            } else {
                displayModel = getDisplayLeituraCartao(perifericos, confCTFClient);
            }
        }
        return displayModel;
    }

    /**
     * Returns false, after showing the card-validation error, only when the quality-card
     * identifier, both tracks and the tap-on-phone encrypted track 2 are all blank. Any one of
     * them being present passes. Each negated isNotBlank reads as isBlank.
     */
    private boolean validaCartao(ControladorPerifericos perifericos, EventoLeitorCartao eventoLeitor,
                                 InternacionalizacaoUtil inter) throws ExcecaoNaoLocal {

        if (!StringUtils.isNotBlank(eventoLeitor.getIdentificadorCartaoQualidade())
                && !(StringUtils.isNotBlank(eventoLeitor.getTrilha1()) || StringUtils.isNotBlank(eventoLeitor.getTrilha2()))
                        && !StringUtils.isNotBlank(eventoLeitor.getTrilha2CriptoTapOnPhone())) {

            logger.info("As Trilhas estao nulas ou vazias. Exibindo mensagem.");
            exibeMensagem(perifericos, inter);
            return false;
        }
        return true;

    }

    /**
     * Copies reader data onto the entry according to getTipoCartao and returns the outcome. Case
     * 421 copies the quality-card identifier, 0 handles magnetic stripe, 3 and 4 handle chip, and
     * 5 and 6 handle contactless. Any other value returns the local default 'ERRO'. The 0, 3, 4, 5
     * and 6 cases reject a number that differs from a PAN already on the entry with
     * ERROR_FALLBACK. A positive context error code is copied to the entry before the reset, so an
     * earlier read error is still reported.
     */
    private String verificaCartaoLido(ControladorPerifericos perifericos, EventoLeitorCartao eventoLeitor,
                                      InternacionalizacaoUtil inter) throws ExcecaoPerifericos {

        final String STRING_RETORNA_CARTAO_ENTRADA_INVALIDA = "ERRO";

        String retorno = STRING_RETORNA_CARTAO_ENTRADA_INVALIDA;

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        // This is a negated character class. Every character that is not a letter, digit, space or
        // one of the listed punctuation marks is removed from the holder name.
        String regexNomePortador = "[^(a-zA-Z0-9\\-\\/\\!\\\"\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\.\\:\\;\\<\\=\\>\\?\\@\\ )]";

        // Computed once before the switch: the external number, then the PAN, then track digits,
        // as in getNumero.
        String numero = getNumero(eventoLeitor);

        switch (eventoLeitor.getTipoCartao()) {
            // Fields are copied only when a quality-card identifier is present. SUCESS_CARDCHIP is
            // returned either way, and no PAN check is applied.
            case 421:
                if (Contexto.getContexto().getErrorCode() > 0) {
                    entrada.setRetornoBibliotecaCompartilhada(Contexto.getContexto().getErrorCode());
                }
                Contexto.getContexto().setErrorCode(-1);
                if(eventoLeitor.getIdentificadorCartaoQualidade() != null) {
                    Contexto.getContexto().setCartao(Cartao.CHIP);
                    entrada.setModoEntrada(Cartao.CHIP.getModoEntrada().getId());
                    entrada.setStatusChip(eventoLeitor.getStatusUltLeitura());
                    entrada.setTipoCartao(eventoLeitor.getTipoCartao());
                    entrada.setIssuerCountryCode(eventoLeitor.getIssuerCountryCode());
                    entrada.setWFlags(eventoLeitor.getFlags());
                    entrada.setIdentificadorCartaoQualidade(eventoLeitor.getIdentificadorCartaoQualidade());
                }
                retorno = SUCESS_CARDCHIP;
                break;

            // For magnetic stripe the error code is reset to -1 here, while the chip and
            // contactless cases reset it to 0.
            case 0:
                if (Contexto.getContexto().getErrorCode() > 0) {
                    entrada.setRetornoBibliotecaCompartilhada(Contexto.getContexto().getErrorCode());
                }
                Contexto.getContexto().setErrorCode(-1);
                if (validaCartaoAnterior(Contexto.getContexto().getEntradaApiTefC().getPAN(), numero)) {
                    Contexto.getContexto().setCartao(Cartao.MAGNETICO);
                    entrada.setModoEntrada(Cartao.MAGNETICO.getModoEntrada().getId());
                    // This check is on the reported name being empty. getNomePortador returns that
                    // name unless it is only whitespace, in which case it uses the track 1 name.
                    if (eventoLeitor.getNomePortadorCartao() != null && !eventoLeitor.getNomePortadorCartao().isEmpty()) {
                        entrada.setNomeCliente(getNomePortador(eventoLeitor).replaceAll(regexNomePortador, ""));
                    }
                    entrada.setStatusChip(eventoLeitor.getStatusUltLeitura());
                    entrada.setTipoCartao(eventoLeitor.getTipoCartao());
                    entrada.setIssuerCountryCode(eventoLeitor.getIssuerCountryCode());
                    entrada.setWFlags(eventoLeitor.getFlags());
                    entrada.setDadosRedeAdquirente(eventoLeitor.getDadosRestantes());
                    // With a local key, the derived PAN, the encrypted PAN and the tracks go on
                    // the entry, with track 2 as info. Otherwise the reader's PAN and the tracks
                    // go into a CartaoSeguro.
                    if (KeyFactory.isChaveLocal()) {
                        entrada.setPAN(numero);
                        entrada.setPANCripto(eventoLeitor.getPANCripto());
                        if (eventoLeitor.getTrilha1() != null) {
                            entrada.setTrilha1(eventoLeitor.getTrilha1());
                        }
                        if (eventoLeitor.getTrilha2() != null) {
                            entrada.setInfo(eventoLeitor.getTrilha2());
                        }
                    } else {
                        CartaoSeguro cartaoSeguro = new CartaoSeguro();
                        cartaoSeguro.setPan(eventoLeitor.getPAN());
                        cartaoSeguro.setTrilha1(eventoLeitor.getTrilha1());
                        cartaoSeguro.setTrilha2(eventoLeitor.getTrilha2());
                        entrada.setCartaoSeguro(cartaoSeguro);
                    }
                    // ABECS pinpads return SUCESS_GETTRACKS instead of the mode-specific outcome.
                    PinEMV pinpad = perifericos.getPinpad();
                    if(((BibliotecaPinpad) pinpad).isPinpadAbecs()) {
                        retorno = SUCESS_GETTRACKS;
                    } else {
                        retorno = SUCESS_CARDMAGNETIC;
                    }
                } else {
                    setIntegrationError(
                            CodigoErroIntegracaoEnum.ERRO_5399,
                            inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK)
                    );
                    return ERROR_FALLBACK;
                }
                break;
            case 3:
            case 4:
                // The device type is stored before the PAN check, so it stays on the entry even
                // when ERROR_FALLBACK is returned.
                entrada.setTipoDispositivoCartao(eventoLeitor.getTipoDispositivoCartao());
                if (validaCartaoAnterior(Contexto.getContexto().getEntradaApiTefC().getPAN(), numero)) {
                    if (eventoLeitor.getNomePortadorCartao() != null && !eventoLeitor.getNomePortadorCartao().isEmpty()) {
                        // Chip and contactless use the reported name directly; the track 1 parsing
                        // of getNomePortador is used only for magnetic cards.
                        entrada.setNomeCliente(eventoLeitor.getNomePortadorCartao().replaceAll(regexNomePortador, ""));
                    }
                    Contexto.getContexto().setCartao(Cartao.CHIP);
                    entrada.setModoEntrada(Cartao.CHIP.getModoEntrada().getId());
                    entrada.setStatusChip(eventoLeitor.getStatusUltLeitura());
                    entrada.setTipoCartao(eventoLeitor.getTipoCartao());
                    entrada.setIssuerCountryCode(eventoLeitor.getIssuerCountryCode());
                    entrada.setWFlags(eventoLeitor.getFlags());

                    if (KeyFactory.isChaveLocal()) {
                        if (eventoLeitor.getTrilha1() != null) {
                            entrada.setTrilha1(eventoLeitor.getTrilha1());
                        }
                        if (eventoLeitor.getTrilha2() != null) {
                            entrada.setInfo(eventoLeitor.getTrilha2());
                        }
                        entrada.setPAN(numero);
                        entrada.setPANCripto(eventoLeitor.getPANCripto());
                        // The derived number is also stored as the application number, either on
                        // the entry or in the CartaoSeguro.
                        entrada.setNumeroAplicacao(numero);
                    } else {
                        CartaoSeguro cartaoSeguro = new CartaoSeguro();
                        cartaoSeguro.setPan(eventoLeitor.getPAN());
                        cartaoSeguro.setTrilha1(eventoLeitor.getTrilha1());
                        cartaoSeguro.setTrilha2(eventoLeitor.getTrilha2());
                        cartaoSeguro.setNumeroAplicacao(numero);
                        entrada.setCartaoSeguro(cartaoSeguro);
                    }
                    // AID index, selected AID, acquirer network, sequence number, application
                    // type, expiry, label and remaining data are copied for every chip read,
                    // whatever the key mode.
                    entrada.setIndiceAid(eventoLeitor.getIndiceRegistro());
                    entrada.setAidSelecionado(eventoLeitor.getSelectedAID());
                    entrada.setCodigoRedeAdquirenteChip(eventoLeitor.getTipoRedeAdquirente());
                    entrada.setCardSequenceNumber(eventoLeitor.getPANSequenceNumber());
                    entrada.setTipoAplicacaoChip(eventoLeitor.getTipoAplicacaoSelecionada());
                    entrada.setApplicationExpirationDate(eventoLeitor.getAppExpirationDate());
                    entrada.setApplicationLabel(eventoLeitor.getAppLabel());
                    entrada.setDadosRedeAdquirente(eventoLeitor.getDadosRestantes());

                    // Here the context error code is handled after the data copy, unlike case 0,
                    // and is reset to 0.
                    if (Contexto.getContexto().getErrorCode() > 0) {
                        entrada.setRetornoBibliotecaCompartilhada(Contexto.getContexto().getErrorCode());
                    }
                    Contexto.getContexto().setErrorCode(0);

                    PinEMV pinpad = perifericos.getPinpad();
                    if(((BibliotecaPinpad) pinpad).isPinpadAbecs()) {
                        retorno = SUCESS_GETTRACKS;
                    } else {
                        retorno = SUCESS_CARDCHIP;
                    }
                } else {
                    setIntegrationError(
                            CodigoErroIntegracaoEnum.ERRO_5399,
                            inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK)
                    );
                    return ERROR_FALLBACK;

                }
                break;
            case 5:
            case 6:
                // Tap-on-phone encrypted data is copied before the PAN check, so it is kept even
                // on ERROR_FALLBACK.
                entrada.setTipoDispositivoCartao(eventoLeitor.getTipoDispositivoCartao());
                 entrada.setKsnDadosTapOnPhone(eventoLeitor.getKsnDadosTapOnPhone());
                 entrada.setTrilha2CriptoTapOnPhone(eventoLeitor.getTrilha2CriptoTapOnPhone());
                 entrada.setPanCriptoTapOnPhone(eventoLeitor.getPanCriptoTapOnPhone());
                 entrada.setDataVencCriptoTapOnPhone(eventoLeitor.getDataVencCriptoTapOnPhone());

                if (validaCartaoAnterior(Contexto.getContexto().getEntradaApiTefC().getPAN(), numero)) {
                    if (eventoLeitor.getNomePortadorCartao() != null && !eventoLeitor.getNomePortadorCartao().isEmpty()) {
                        entrada.setNomeCliente(eventoLeitor.getNomePortadorCartao().replaceAll(regexNomePortador, ""));
                    }
                    // The simulated-stripe contactless type sets only the mode. EMV contactless
                    // also copies the application data that chip reads carry.
                    if (eventoLeitor.getTipoCartao() == ConstantesEMV.CARTAO_CONTACTLESS_SIMULANDO_TARJA) {
                          Contexto.getContexto().setCartao(Cartao.CONTACTLESS_TARJA);
                          entrada.setModoEntrada(Cartao.CONTACTLESS_TARJA.getModoEntrada().getId());
                    } else if (eventoLeitor.getTipoCartao() == ConstantesEMV.CARTAO_CONTACTLESS_EMV) {
                        Contexto.getContexto().setCartao(Cartao.CONTACTLESS_EMV);
                        entrada.setModoEntrada(Cartao.CONTACTLESS_EMV.getModoEntrada().getId());
                        entrada.setIndiceAid(eventoLeitor.getIndiceRegistro());
                        entrada.setAidSelecionado(eventoLeitor.getSelectedAID());
                        entrada.setCodigoRedeAdquirenteChip(eventoLeitor.getTipoRedeAdquirente());
                        entrada.setCardSequenceNumber(eventoLeitor.getPANSequenceNumber());
                        entrada.setTipoAplicacaoChip(eventoLeitor.getTipoAplicacaoSelecionada());
                        entrada.setApplicationExpirationDate(eventoLeitor.getAppExpirationDate());
                        entrada.setApplicationLabel(eventoLeitor.getAppLabel());
                        entrada.setDadosRedeAdquirente(eventoLeitor.getDadosRestantes());
                    }
                    entrada.setStatusChip(eventoLeitor.getStatusUltLeitura());
                    entrada.setTipoCartao(eventoLeitor.getTipoCartao());
                    entrada.setIssuerCountryCode(eventoLeitor.getIssuerCountryCode());
                    entrada.setWFlags(eventoLeitor.getFlags());

                    if (KeyFactory.isChaveLocal()) {
                        if (eventoLeitor.getTrilha1() != null) {
                            entrada.setTrilha1(eventoLeitor.getTrilha1());
                        }
                        if (eventoLeitor.getTrilha2() != null) {
                            entrada.setInfo(eventoLeitor.getTrilha2());
                        }
                        entrada.setPAN(numero);
                        entrada.setPANCripto(eventoLeitor.getPANCripto());
                        entrada.setNumeroAplicacao(numero);
                    } else {
                        CartaoSeguro cartaoSeguro = new CartaoSeguro();
                        cartaoSeguro.setPan(eventoLeitor.getPAN());
                        cartaoSeguro.setTrilha1(eventoLeitor.getTrilha1());
                        cartaoSeguro.setTrilha2(eventoLeitor.getTrilha2());
                        cartaoSeguro.setNumeroAplicacao(numero);
                        entrada.setCartaoSeguro(cartaoSeguro);
                    }

                    if (Contexto.getContexto().getErrorCode() > 0) {
                        entrada.setRetornoBibliotecaCompartilhada(Contexto.getContexto().getErrorCode());
                    }
                    Contexto.getContexto().setErrorCode(0);

                    // If the type matches neither contactless constant on a non-ABECS pinpad,
                    // retorno keeps the local default 'ERRO'.
                    PinEMV pinpad = perifericos.getPinpad();
                    if(((BibliotecaPinpad) pinpad).isPinpadAbecs()) {
                        retorno = SUCESS_GETTRACKS;
                    } else if (eventoLeitor.getTipoCartao() == ConstantesEMV.CARTAO_CONTACTLESS_SIMULANDO_TARJA) {
                        retorno = SUCESS_CARDCONTACTLESS_TARJA;
                    } else if (eventoLeitor.getTipoCartao() == ConstantesEMV.CARTAO_CONTACTLESS_EMV) {
                        retorno = SUCESS_CARDCONTACTLESS_EMV;
                    }
                } else {
                    setIntegrationError(
                            CodigoErroIntegracaoEnum.ERRO_5399,
                            inter.getMessage(MessageEnum.MSG_ERRO_FALLBACK)
                    );
                    return ERROR_FALLBACK;
                }

                break;

            // Unknown types change nothing on the entry and return 'ERRO'.
            default:
                break;
        }

        return retorno;

    }

    /**
     * Shows the card-validation error with the pinpad error image through confirmaDado. It is used
     * for missing track data and for rejected typed numbers.
     */
    private void exibeMensagem(ControladorPerifericos perifericos, InternacionalizacaoUtil inter)
            throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.MST_ERRO_VALID_CARD));
        displayModel.setImagem(LayoutDisplay.imagens.erro_pinpad);
        perifericos.confirmaDado(displayModel);
    }

    /**
     * Shows two lines with the error image and the configured TIME_OUT_DELAY through
     * imprimeDisplay. An empty second line is passed as is.
     */
    private void exibeMensagemDuasLinhas(ControladorPerifericos perifericos, String msg1, String msg2)
            throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay();
        displayModel.setImagem(LayoutDisplay.imagens.erro_pinpad);
        displayModel.setDelay(ControladorConfCTFClient.TIME_OUT_DELAY);
        displayModel.addLinha(new Linha(msg1));
        displayModel.addLinha(new Linha(msg2));
        perifericos.imprimeDisplay(displayModel);
    }

    /**
     * True only when the authorizer response code on the exit object is 'F3' or '0F3'. A missing
     * exit object or code gives false.
     */
    private boolean validaFallBack() {
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        if (saidaApiTefC != null && saidaApiTefC.getCodigoRespostaAutorizadora() != null) {
            String operacao = saidaApiTefC.getCodigoRespostaAutorizadora();
            return operacao.equals("F3") || operacao.equals("0F3");

        } else {
            return false;
        }
    }

    /**
     * With no PAN held, any read number is accepted. Otherwise the two numbers must be equal:
     * '4111' against '4111' passes, '4112' fails, and a null read number fails.
     */
    private boolean validaCartaoAnterior(String pan, String panLido) {
        if (pan != null) {
            return pan.equals(panLido);
        } else {
            return true;
        }
    }

    /**
     * Builds the card-read prompt. A reader that cannot be loaded is logged and treated as having
     * no contactless. With contactless enabled, the title pair depends on tap-on-phone
     * integration, and the second line is added only when its message is non-empty. Quality cards
     * get LEICAR_TITLE2 and all others get LEICAR_TITLE. Every result carries the insert-card
     * image.
     */
    private LayoutDisplay getDisplayLeituraCartao(ControladorPerifericos perifericos, ConfCTFClient config) {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    	LeitorCartao leitorCartao = null;
        ILeitorCartaoHandler leitorCartaoDriver = null;

        try {
            leitorCartaoDriver = perifericos.getLeitorCartao();
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.warn("Nao foi possivel carregar o leitor de cartoes: " + excecaoPerifericos.getMessage());
        }

        if (leitorCartaoDriver != null) {
            leitorCartao = leitorCartaoDriver.getLeitorCartao();
        }
        LayoutDisplay displayModel;
        if (leitorCartao != null && leitorCartao.isHabilitaContactless()) {
            if (config.isIntegracaoTapOnPhone()) {
                displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1));
                if (!inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2).isEmpty()) {
                    displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2)));
                }
            } else {
                displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS1));
                if (!inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS2).isEmpty()) {
                    displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.LEICAR_TITLE_CONTACTLESS2)));
                }
            }
        } else if (TransactionOperationRules.isCartaoQualidade()) {
            displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE2));
        } else {
            displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEICAR_TITLE));
        }
        displayModel.setImagem(LayoutDisplay.imagens.inserir_cartao);
        return displayModel;

    }

}
