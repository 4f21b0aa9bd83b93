/*
 * Fills the address complement in the API input from the first source that has one: a value
 * already present, the integration input when it flags the complement as controlled, an empty
 * value in multi-terminal mode, or keyboard entry on the peripheral controller. The result string
 * names the path taken, and USER_CANCEL means the operator pressed VOLTA at the prompt.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaComplemento {

	public static final String SUCESS = "SUCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Any non-null complement, the empty string included, counts as filled, so no prompt is
		// shown.
		if (entradaApiTefC.getComplemento() != null)
			return FILLED;

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isComplementoCtrl()) {
				entradaApiTefC.setComplemento(Contexto.getContexto().getEntradaIntegracao().getComplemento());
				return SUCESS;
	    	}
			else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
				// Storing "" instead of leaving null makes a later run of this method return
				// FILLED.
				entradaApiTefC.setComplemento("");
				return SUCCESS_BLANK;
	    	}
		}

		String complemento = null;    	

		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay(
				inter.getMessage(MessageEnum.CAPCOM_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) periferico
				.capturaDado(
						displayModel,
						ConstantesApiAc.CAP_COMPLEMENTO_ENDERECO);

		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}
		else {
			// Keeps only the last typed characters; unlike the voucher code this value is not
			// trimmed, and typing nothing stores "".
			int k = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
            complemento = eventoTeclado.getStringLida().substring(k);

			entradaApiTefC.setComplemento(complemento);
            return SUCESS;
        }
	}
}
