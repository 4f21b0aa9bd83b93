/*
 * Runs the DCC currency-choice step of a transaction and reports its outcome as one of the string
 * constants below. It first checks the input flag and the CTF return for an active DCC offer. It
 * then gets the customer's decision. For a card that was not keyed, the decision comes from a
 * pinpad confirmation read run as a subprocess. For a keyed card, it comes from an operator menu
 * built from the CTF display lines. Finally it writes the formatted DCC data, the chip currency
 * code and the DCC query status into the shared EntradaApiTefC, for the next exchange with the
 * CTF.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaCTF;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.StatusConsultaDCC;
import br.com.minonia.model.parser.DadosDccParser;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.excecoes.ReadErrorException;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.RetornoConfirmacao;
import com.fensaro.ctfclient.operacoes.entrada.DadosCapturaConfirmacao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.operacoes.model.enumerator.EnumIdUtil;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.builder.LayoutMenuBuilder;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.function.Function;

public class MicSelecionaMoedaDCC extends MicAbstractBase {

    /**
     * Outcome strings returned by derivedExecute: CONFIRMED when DCC is accepted, LEGACY or
     * USER_CANCEL_INTERNAL when it is declined, UNNECESSARY when the step is skipped, and
     * USER_CANCEL or ERROR when no usable decision was obtained.
     */
    public static final String CONFIRMED = "CONFIRMED";
    public static final String LEGACY = "LEGACY";
    public static final String ERROR = "ERROR";
    public static final String UNNECESSARY = "UNNECESSARY";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

    // TROCA CONFIRMADA
    public static final int TROCA_CONFIRMADA = 0;
    // TROCA NAO CONFIRMADA
    public static final int TROCA_NAO_CONFIRMADA = 1;

    /**
     * Nothing is written to EntradaApiTefC unless a decision was obtained. Every early return
     * before the decision check leaves the DCC status and currency code untouched.
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        ContextoCTFClient contexto = Contexto.getContexto();

        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        
        // Kept from the CTF output so that a decline can later be told apart when the response is
        // DCC_CONFIRMACAO_PRE_AUTORIZACAO.
        CodigoRespostaCTF codigoRespostaCTF = EnumIdUtil.fromValue(CodigoRespostaCTF.class, saidaApiTefC.getCodigoRespostaCTF());

        // Both conditions must hold to continue: the input must be flagged as able to handle DCC,
        // and the CTF return must show DCC as active.
        if (isNaoAtivoDcc(entradaApiTefC) || !TransactionOperationRules.isRetornoTransacaoAtivaDCC(saidaApiTefC)) {
            // DCC nao habilitado ou retorno do CTF nao indica DCC ativo
            return UNNECESSARY;
        }

        // The global peripheral event handler is switched off before the decision is captured, and
        // this method does not switch it back on.
        PerifericoEventHandler.setActive(false);
        ControladorPerifericos perifericos = dados.getPerifericos();

        Criptografia criptografia = null;
        String mensagemDisplayPin = contexto.getSaidaApiTefC().getMensagemDisplayPin();
        // The CTF display lines are joined with "#". The pinpad path uses the joined text as its
        // title, and the keyed path splits it back into one menu line per entry.
        String mensagemOperador = String.join("#", contexto.getSaidaApiTefC().getDisplayCTF());
        Integer decisao = null;

        try {

            try {
                // If the cryptography lookup fails, it is only logged. The pinpad read then
                // proceeds with a null Criptografia.
                criptografia = ControladorModeloPinPad.getInstance().getCriptografia();
            } catch (Exception e) {
                logger.warn("Erro ao tentar definir o tipo de criptografia na confirmacao de dado do pinpad:{}",
                        e.getMessage());
            }

            // Pula o processo do operador se for transação não digitada
            if (contexto.isCartaoNaoDigitado()) {
                // Atualiza o PinPad com o titulo
                tryShowMessagePinpad(mensagemDisplayPin);

                // Obtém a confirmação
                decisao = processleituraPin(dados, criptografia, mensagemOperador,
                        Long.valueOf(DisplayDelay.DELAY_30_SECONDS.getValue()).intValue());
            } else {
                // retorna qualquer decisao de acordo com o valor digitado pelo operador
                String[] mensagemOperadorFormatada = mensagemOperador.split("#");
                perifericos.limpaDisplay();
                // Two-option menu with a 30-second timeout. Option 2 (decline) is the default, and
                // a finalizing key is enabled so that VOLTA can be detected.
                LayoutMenu layoutMenu = new LayoutMenuBuilder().menu(mensagemOperadorFormatada, 2)
                        .timeout(DisplayDelay.DELAY_30_SECONDS.getValue()).opcaoPadrao(2).habilitaTeclaFinalizadora(true)
                        .build();

                EventoTeclado evento = perifericos.imprimeMenu(layoutMenu, null, null);
                // Any string read other than "1" or "2" leaves decisao null. That case falls
                // through to the ERROR return after the try block.
                if("VOLTA".equals(evento.getTeclaFinalizadora())) {						
                    return USER_CANCEL;
                }else if("2".equals(evento.getStringLida())) {
                    decisao = TROCA_NAO_CONFIRMADA;
                }else if("1".equals(evento.getStringLida())) {
                    decisao = TROCA_CONFIRMADA;
                }
            }
        } catch (InvalidDataException e) {
            logger.error("Pulando selecao da moeda. SC0085 em formato inválido={}", e.getMessage());
            return ERROR;
        } catch (ReadErrorException e) {
            // Nao conseguiu ler a confirmacao do usuario
            logger.error("Erro ao ler confirmacao={}", e.getMessage());
            return ERROR;
        }


        logger.debug("Retorno do decisao={} ", decisao);
        // Null here means the operator menu returned an unrecognised choice. The pinpad path
        // always yields a value or throws.
        if (decisao == null) {
            logger.error("Dados de decisao nao fornecidos ou invalidos");
            return ERROR;
        }
        DadosDCC dadosDCC = saidaApiTefC.getDadosDcc();
        // The DCC data returned by the CTF is formatted and echoed back in the input whether the
        // customer accepts or declines.
        String dadosDccRaw = new DadosDccParser().format(dadosDCC);
        
        entradaApiTefC.setDadosDcc(dadosDccRaw);

        perifericos.limpaDisplay();
        // The pinpad title is restored after the decision, ahead of the next processing step.
        tryShowMessagePinpad(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

        // verifica se cliente nao aceitou dcc
        if (!(TROCA_CONFIRMADA == decisao)) {
            // On a decline the chip currency is set to 986. For a pre-authorisation DCC
            // confirmation response the step reports USER_CANCEL_INTERNAL; otherwise it reports
            // LEGACY.
            entradaApiTefC.setStatusConsultaDCC(StatusConsultaDCC.RETORNOU_E_CLIENTE_NAO_ACEITOU);
            entradaApiTefC.setCodigoMoedaChip(986);
            logger.debug("Codigo moeda={}", entradaApiTefC.getCodigoMoedaChip());
            if (CodigoRespostaCTF.DCC_CONFIRMACAO_PRE_AUTORIZACAO.equals(codigoRespostaCTF)) {
                return USER_CANCEL_INTERNAL;	
            }
            return LEGACY;
        }

        // Atualiza o código da moeda para enviar ao CTF
        entradaApiTefC.setCodigoMoedaChip(NumberUtil.zerosEsquerda(dadosDCC.getCodigoMoeda()));
        contexto.setDadosDccConfirmado(saidaApiTefC.getDadosDcc());

        logger.debug("Codigo moeda={}", entradaApiTefC.getCodigoMoedaChip());
        entradaApiTefC.setStatusConsultaDCC(StatusConsultaDCC.RETORNOU_E_CLIENTE_ACEITOU);
        return CONFIRMED;
    }

    /**
     * A null flag counts as not apt, so only an explicit TRUE lets DCC proceed.
     */
    private boolean isNaoAtivoDcc(EntradaApiTefC entradaApiTefC) {
        return !Boolean.TRUE.equals(entradaApiTefC.getAptoTratarDcc());
    }

    /**
     * Runs a ProcessLeituraPin confirmation read as a subprocess of the current process and maps
     * its RetornoConfirmacao to a decision. CONFIRMADO gives TROCA_CONFIRMADA, and CANCELADO or
     * TIMEOUT gives TROCA_NAO_CONFIRMADA. TECLA_ERRADA repeats the read with the same title and
     * timeout. Anything else throws ReadErrorException.
     */
    private int processleituraPin(com.fensaro.ctfclient.operacoes.Process dados, Criptografia criptografia, String mensagemOperador, Integer timeout)
            throws ExcecaoNaoLocal, ReadErrorException {
        
        logger.debug("Capturando confirmacao... timeout={}\n", timeout);

        ProcessManager processManager = ProcessManager.getInstance();

        ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
                criptografia, null, false, false);
        // The subprocess's own user-cancel dialog is disabled, so a cancel is reported back as
        // CANCELADO instead.
        processLeituraPin.setActiveDialogUserCancel(false);

        processLeituraPin.setTituloAguardaPin(mensagemOperador);

        // leitura de confirmacao de dado
        processLeituraPin.setTipoLeituraPin(3);

        // This is only reached from the non-keyed branch or from its own retry, so digitada is
        // false here. The capture is therefore built with the flags (true, false).
        boolean digitada = !Contexto.getContexto().isCartaoNaoDigitado();

        processLeituraPin.setDadosCapturaConfirmacao(new DadosCapturaConfirmacao(!digitada, digitada, timeout,
                fncClassificaEventoDispositivoEntrada()));

        processManager.subProcess(dados.getIdProcess(), processLeituraPin);

        // The outcome is read from the capture data held by processLeituraPin after subProcess
        // returns.
        RetornoConfirmacao retorno = processLeituraPin.getDadosCapturaConfirmacao().getRetornoConfirmacao();
        logger.debug("Retorno confirmacao: " + retorno);

        if (retorno == RetornoConfirmacao.CONFIRMADO) {
            return TROCA_CONFIRMADA;
        } else if (retorno == RetornoConfirmacao.CANCELADO || retorno ==  RetornoConfirmacao.TIMEOUT) {
            return TROCA_NAO_CONFIRMADA;
        } else if (retorno == RetornoConfirmacao.TECLA_ERRADA) {
            // A wrong key prompts again with an identical read; the timeout value is unchanged.
            return processleituraPin(dados, criptografia, mensagemOperador, Long.valueOf(timeout).intValue());
        } else {
            logger.error("Erro não previsto ocorreu.");
            throw new ReadErrorException();
        }
    }

    /**
     * Classifica o evento de entrada do pinpad como retorno da confirmacao.
     * @return A função que classifica o evento de entrada
     */
    private static Function<EventoDispositivoEntrada, RetornoConfirmacao>  fncClassificaEventoDispositivoEntrada() {

        // The timeout code is tested first, so a timed-out event is classed as TIMEOUT even if its
        // cancel flag is also set. An event with no error flag is CONFIRMADO when its error code
        // is 0 and TECLA_ERRADA when the code is non-zero.
        return evento -> {
            if (evento instanceof EventoPinEMV) {
                EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;

                if (eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_TIMEOUT.getId()) {
                    return RetornoConfirmacao.TIMEOUT;
                }else if (eventoPinEMV.getDigitacaoCancelada()) {
                    return RetornoConfirmacao.CANCELADO;
                } else if (!eventoPinEMV.getErro() && eventoPinEMV.getErroCodigo() == 0) {
                    return RetornoConfirmacao.CONFIRMADO;
                } else if (!eventoPinEMV.getErro() && eventoPinEMV.getErroCodigo() != 0) {
                    return RetornoConfirmacao.TECLA_ERRADA;
                }
            }

            // Non-EMV events, and EMV events flagged as errors that are neither timeout nor
            // cancel, fall here. processleituraPin turns this result into ReadErrorException.
            return RetornoConfirmacao.NAO_CLASSIFICADO;
        };
    }

}
