/*
 * Fills the voucher code in the API input only when the API output asks for it. A code already set
 * returns FILLED. A code the integration input flags as controlled is copied and returns SUCCESS.
 * Otherwise the code is read from the keyboard on the peripheral controller. The returned string
 * tells the caller which path ran, and UNECESSARY means the code was not requested.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoVoucherCtah {
	

    public static final String SUCCESS = "SUCCESS";
    public static final String FILLED = "FILLED";
    public static final String UNECESSARY = "UNECESSARY";
    public static final String USER_CANCEL = "USER_CANCEL";

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
    	SaidaApiTefC saida =  Contexto.getContexto().getSaidaApiTefC();

    	// A null API output counts as not requesting the code, so the method returns UNECESSARY
    	// without reading the input.
    	if (saida != null && saida.isCapturaCodigoVoucher()) {
    		if (entradaApiTefC.getCodigoVoucherCtah() != null)
	           return FILLED;

		    if (Contexto.getContexto().getEntradaIntegracao() != null) {
		         if (Contexto.getContexto().getEntradaIntegracao().isCodigoVoucherCtahCtrl()) {
		             entradaApiTefC.setCodigoVoucherCtah(Contexto.getContexto().getEntradaIntegracao().getCodigoVoucherCtah());
		             return SUCCESS;
		         }
		         else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
			       	return SUCCESS;
		         }
		         
		    }

		    ControladorPerifericos periferico = dados.getPerifericos();
		    LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPVOU_TITLE));
                                                    
		    EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(layoutDisplay,
					ConstantesApiAc.CAP_CODIGO_VOUCHER_CTAH);

			// Only the VOLTA finishing key cancels, and any other finishing key is taken as
			// confirmation.
			if (eventoTeclado.getTeclaFinalizadora()
					.equals("VOLTA")) {
	                      return USER_CANCEL;

			}	

		    // k is where the typed characters begin, so only the last getNumCaracteresDigitados
		    // characters are kept; for a read string of length 9 with 4 typed, k is 5 and the last
		    // 4 remain, then trimmed.
		    int k = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		    String codigoVoucher = eventoTeclado.getStringLida().substring(k).trim();

		    entradaApiTefC.setCodigoVoucherCtah(codigoVoucher);

		    return SUCCESS;

		} else {

		    return UNECESSARY;

		}

    }

}
