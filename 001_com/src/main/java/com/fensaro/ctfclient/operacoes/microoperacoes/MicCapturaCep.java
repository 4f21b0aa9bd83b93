/*
 * Gets a CEP (postal code) for the TEF client input. It returns FILLED when a CEP is already set,
 * or copies one from the integration input when given. If not, it prompts on the keyboard until
 * exactly eight characters are entered, then stores them. A flag in the TEF output, read when that
 * output exists, allows letters: it picks the alphanumeric mask and skips the numeric check.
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
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCep {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CEP_AC = "INVALID_CEP_AC";
	
	/**
	 * Stored as the integration error text when multi-terminal input carries no CEP.
	 */
	private static final String MSG_INVALID_CEP = "CEP INVALIDO";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// --- Obtem a entrada da API TEF Cliente
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// --- Verifica se ja foi preenchido o campo
		if (entradaApiTefC.getCep() != null) {
			return FILLED;
		}

		// 	Carregando possivel saida do TEF
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// Stays false when the context has no TEF output, so capture then uses the numeric-only
		// mask.
		boolean cepAlfa = false;
		
		if (saida != null){		
			cepAlfa = saida.isCapturaCepAlfa();		
		}	
		
		// --- confere se foi fornecido o CEP na entrada
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isCepCtrl()) {
				entradaApiTefC.setCep(Contexto.getContexto().getEntradaIntegracao().getCep());
				return MicCapturaCep.SUCESS;
			} else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
				// Multi-terminal integration input without a CEP records error 5399 and returns
				// before any keyboard prompt.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5399, MSG_INVALID_CEP));
				return MicCapturaCep.INVALID_CEP_AC;
			}
		}

		// --- Recupera o dispositivo de saida
		ControladorPerifericos periferico = dados.getPerifericos();

		// --- Realiza a captura do CEP
		String valor = null;
		int caracteresDigitados = 0;
		// Loops until exactly eight characters are typed: seven typed characters show the prompt
		// again, and a failed numeric check sets the count to zero to force another pass.
		while (caracteresDigitados != 8) {

			// --- Exibe a mensagem na tela de valor
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCEP_TITLE));

			// --- Indica o tipo de mascara											
			ConstantesApiAc.TipoCampo mascara = null;
			
			if (cepAlfa) {			
				mascara = ConstantesApiAc.CAP_CEP_ENDERENCO_ALFA;
			} else {
				mascara = ConstantesApiAc.CAP_CEP_ENDERENCO;				
			}
			
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, mascara);

			// --- Cancelou a operação?
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}

			// --- Atualiza o buffer de teclas pressionadas
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();

			// --- Obtem apenas os caracteres digitados
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();

			if (!cepAlfa) {	
				try {
					// Used only as a check: input containing a letter throws, so an error is shown
					// and the prompt repeats.
					Integer.valueOf(valor);			
				} catch (NumberFormatException e) {				
					
					LayoutDisplay displayModelError = new LayoutDisplay(2);
					
					displayModelError.addLinha(new Linha(inter.getMessage(MessageEnum.CAPCEP_ERROR)));
					
					periferico.confirmaDado(displayModelError);
					
					caracteresDigitados = 0;
					valor = "";				
				}
			}
		}

		// --- Armazena o valor capturado
		entradaApiTefC.setCep(valor);
		
		return MicCapturaCep.SUCESS;
		
	}

}
