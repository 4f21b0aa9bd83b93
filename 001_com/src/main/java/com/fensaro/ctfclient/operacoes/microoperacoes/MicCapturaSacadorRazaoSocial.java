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

/**
 * Esta Micro-Operação é responsável pela perguntar ao usuário o dado
 * Razão Social que será usado no crédito.
 * 
 */
public class MicCapturaSacadorRazaoSocial {
	
	/**
	 * Indica que a micro operação foi executada com sucesso.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Indica que a captura não é necessária, pois a mesma já foi previamente
	 * capturada.
	 */
	public static final String FILLED = "FILLED";
	
	/**
	 * Indica que a captura não é necessária.
	 */
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	
	/**
	 * Indica que o usuário optou por cancelar a transação.
	 */
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Efetua a execução da micro-operação.
	 * 
	 * @param dados - Representam os dados do processamento da transação.
	 * @return o código de retorno desta Micro-Operação.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados)
			throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida =  Contexto.getContexto().getSaidaApiTefC();
		
		// FILLED is checked before NOT_REQUIRED, so a prefilled name is kept even when capture is
		// not requested.
		if(entrada.getSacadorRazaoSocial() != null){
			return FILLED;
		}
		
		// saida has no null guard here, so this step expects a response to be present in the
		// context.
		if (!saida.isCapturaSacadorRazaoSocial()) {
			return NOT_REQUIRED;
		}
		
		EventoTeclado eventoTeclado = null;
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPSACRAZSOC_TITLE));
		// The prompt is shown once, with no retry. Any entry not ended with VOLTA is stored,
		// including one with no characters.
		eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_SACADOR_RAZAO_SOCIAL);
		
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}
			
		// This keeps the last getNumCaracteresDigitados characters. For example, a length of 10
		// with 4 typed gives substring(6).
		int inicioDigitado = eventoTeclado.getStringLida().length() -
		eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);

		entrada.setSacadorRazaoSocial(valor);
		
		return SUCCESS;
	}

}
