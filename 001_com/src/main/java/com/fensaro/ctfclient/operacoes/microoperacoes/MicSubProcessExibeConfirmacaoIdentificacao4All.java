/*
 * Asks the customer on the pinpad to confirm a mobile phone number or CPF taken from the API
 * input. derivedExecute chooses the value by the identification type and masks it. confirmaDado
 * then shows it with a confirmation question and runs a PIN-reading child process to capture the
 * key the customer presses. A cancel wipes the identification data from the API input, so it has
 * to be captured again. A key other than the OK code returns the literal RERUN, which is not one
 * of the declared constants. The logger and the pinpad helpers used here are not declared in this
 * class and come from MicAbstractBase.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

/**
 * Micro exibe no pinpad a confirmacao do telefone ou CPF informado para a
 * identificacao 4all.
 */
public class MicSubProcessExibeConfirmacaoIdentificacao4All extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String ERROR = "ERROR";

    /** Mensagem para confirmar o dado digitado. */
    private static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";

    private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

    /**
     * Each # in the pattern takes one character from the value, and other pattern characters are
     * inserted. Because literals are not expected in the value, it should hold digits only. For
     * example, "12345678901" with "(##)#####-####" gives "(12)34567-8901". When the value does not
     * fit the pattern, ParseException is caught and the raw value is returned.
     */
    private static String maskString(final String value, final String pattern) {
        try {
            MaskFormatter mf = new MaskFormatter(pattern);
            mf.setValueContainsLiteralCharacters(false);
            return mf.valueToString(value);
        } catch (ParseException ex) {
            return value;
        }
    }

    /**
     * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractBase#derivedExecute(com.fensaro.ctfclient.operacoes.Process)
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        String mensagem;

        // Type 1 selects the mobile phone and type 2 the CPF.
        if (entrada.getTipoIdentificacao4all() == 1) {
            String mascara;
            // A 10-character number uses a four-digit prefix, e.g. "1234567890" becomes
            // "(12)3456-7890". Any other length, such as 11, uses the five-digit prefix mask.
            if (entrada.getTelefoneMovel().length() == 10) {
                mascara = "(##)####-####";
            } else {
                mascara = "(##)#####-####";
            }
            mensagem = maskString(entrada.getTelefoneMovel(), mascara);
        } else if (entrada.getTipoIdentificacao4all() == 2) {
            mensagem = maskString(entrada.getCpf(), "###.###.###-##");
        } else {
            // Any other identification type ends with ERROR before the pinpad is used.
            return ERROR;
        }
        
        return confirmaDado(dados, entrada, mensagem);
    }

    /**
     * Solicita no pinpad a confirmacao da mensagem informada.
     */
    private String confirmaDado(com.fensaro.ctfclient.operacoes.Process dados, EntradaApiTefC entrada, String mensagem)
            throws ExcecaoNaoLocal {
        int retorno;
        // The screen type is later passed to setTipoLeituraPin for the child.
        int tipoTela = 3;
        Criptografia criptografia = null;
        // Failures while looking up the encryption type are only logged. If no PIN device is found
        // or the lookup throws, criptografia stays null and the child is still created with it.
        try {
            PinEMV pin = tryGetPin();
            if (pin != null) {
                criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
            }
        } catch (Exception e) {
            logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
        }

        String mensagemPin = StringUtil.completaString(mensagem, 16, ' ', 4) + MSG_CONFIRMA_PINPAD;
        ProcessManager processManager = ProcessManager.getInstance();
        ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
                criptografia, null, false, false);
        processLeituraPin.setActiveDialogUserCancel(false);
        processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));
        // The masked value and question are shown before the child starts waiting for a key.
        tryShowMessagePinpad(mensagemPin);
        processLeituraPin.setTipoLeituraPin(tipoTela);
        processManager.subProcess(dados.getIdProcess(), processLeituraPin);
        
        // Both kinds of cancel clear the stored integration error and reset the identification
        // fields, with type -1, so the identification must start over.
        if (processLeituraPin.getState() == Process.STATE_USER_CANCEL || processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            Contexto.getContexto().setErroIntegracao(null);
            entrada.setTipoIdentificacao4all(-1);
            entrada.setTelefoneMovel(null);
            entrada.setCpf(null);  
            
            if (processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
                return USER_CANCEL;
            } else {
                return USER_CANCEL_INTERNAL;
            } 
        } else if (processLeituraPin.getState() == Process.STATE_ERROR) {
            return ERROR;
        } 

        // The function key pressed in the child is compared with the PP_OK code id. Any other key
        // makes the caller receive RERUN.
        retorno = processLeituraPin.getTeclaFuncaoPressionada();
        if (retorno != EMVResponseCode.PP_OK.getId()) {
            return "RERUN";
        }
        
        return SUCCESS;
    }
}
