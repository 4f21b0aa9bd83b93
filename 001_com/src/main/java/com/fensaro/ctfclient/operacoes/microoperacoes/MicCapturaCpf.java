/*
 * Fills the CPF in the API input unless the API output says it is not needed. A CPF already set
 * returns FILLED. A CPF in the integration input, given as document type 2, is validated and
 * copied, or rejected with ERRO_5318. Multi-terminal mode with no such document fails with the
 * same error. Otherwise the operator types exactly 11 characters, validated by CpfUtil. The
 * allowCpfBypass flag, set through setCPFBypass, lets an empty entry end with BYPASS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.CpfUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCpf {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String UNNECESSARY = "UNNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CPF = "INVALID_CPF";
	public static final String INVALID_CPF_AC = "INVALID_CPF_AC";
 
	/**
	 * Fixed error text used only on the multi-terminal path; the document-type path uses the
	 * localized message instead.
	 */
	private static final String MSG_INVALID_CPF = "CPF INVALIDO";
	
	/**
	 * Kept on the instance, so once set true it stays true for later execute calls on the same
	 * object.
	 */
	private boolean allowCpfBypass = false;
	
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        // A null API output does not skip capture; only an explicit false does.
        if (saidaApiTefC != null && !saidaApiTefC.isCapturaCPF()) {
            return UNNECESSARY;
        }

        if (entradaApiTefC.getCpf() != null) {
            return FILLED;
        }

        if (entradaIntegracao != null) {
            if (entradaIntegracao.isDocumentoCtrl() && entradaIntegracao.isTipoDocumentoCtrl()
                    && entradaIntegracao.getTipoDocumento() == 2) {
                String cpf = entradaIntegracao.getDocumento();
                if (CpfUtil.validaCpf(cpf)) {
                    entradaApiTefC.setCpf(cpf);
                    // A valid CPF from the integration input returns FILLED, not SUCCESS.
                    return FILLED;
                } else {
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318, inter.getMessage(MessageEnum.CAPCPF_INVALID_CPF)));
                    return INVALID_CPF_AC;
                }
            }
            else if (entradaIntegracao.isMultiTerminal()) {
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5318, MSG_INVALID_CPF));
                return INVALID_CPF_AC;
            }
        }

        String cpfDigitado = null;
        int caracteresDigitados = 0;
	             
        ControladorPerifericos periferico = dados.getPerifericos();

        boolean isEnter = false;

        // Prompts again until exactly 11 characters are typed, so 10 digits followed by ENTRA
        // repeats the prompt.
        while (caracteresDigitados != 11) {

            LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCPF_TITLE));
	            
            EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_CPF);
	                
            if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
                return USER_CANCEL;
            }

            caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
            isEnter = eventoTeclado.getTeclaFinalizadora().equals("ENTRA");

            // An empty ENTRA ends with BYPASS only when bypass is allowed. Without bypass the
            // count stays 0, which is not 11, so the loop prompts again.
            if (caracteresDigitados == 0 && isEnter) {
                if (allowCpfBypass == true) {
                    entradaApiTefC.setCpf(null);
                    return "BYPASS";
                }
            }

            int k = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
            cpfDigitado = eventoTeclado.getStringLida().substring(k);
        }
	             
        // Having 11 characters does not make the entry valid; CpfUtil checks the CPF itself.
        if (CpfUtil.validaCpf(cpfDigitado)) {

            entradaApiTefC.setCpf(cpfDigitado);                

            return SUCCESS;

        } 
        else {

            LayoutDisplay displayModel = new LayoutDisplay(
                    inter.getMessage(MessageEnum.CAPCPF_INVALID_CPF));

            EventoTeclado eventoTeclado = (EventoTeclado) periferico.confirmaDado(displayModel);

            // After the invalid-CPF message, ENTRA returns INVALID_CPF and any other key returns
            // USER_CANCEL, with no CPF stored.
            if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA"))
                return INVALID_CPF;
            else
                return USER_CANCEL;
        }
    }

    protected void setCPFBypass(boolean allowBypass) {
        this.allowCpfBypass = allowBypass;
    }
}
