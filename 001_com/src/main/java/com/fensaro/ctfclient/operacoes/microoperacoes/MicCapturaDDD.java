package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaDDD {

	public static final String SUCESS = "SUCESS";

	public static final String SUCESS_BLANK = "SUCESS_BLANK";

	public static final String FILLED = "FILLED";

	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		//Ponteiro para o contexto atual
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		//Verifica se o DDD ja foi informado
		if (entradaApiTefC.getDdd() != null) {
			return FILLED;
		}
		if (entradaIntegracao != null && entradaIntegracao.isDddCtrl()){						
			entradaApiTefC.setDdd(entradaIntegracao.getDdd());
			return SUCESS;
		}
		
		//String a ser preenchida pela captura do ddd
		String valor = null;

		//Inteiro que verifica se foram digitados caracteres
		int caracteresDigitados = -1;

		//Periferico
		ControladorPerifericos periferico = dados.getPerifericos();
		
		//Equanto nao cancelar ou digitar um DDD sera repetido o processo de captura
		while (caracteresDigitados != 2 && caracteresDigitados != 3) {
			if (!isCapturaDddObrigatoria() && caracteresDigitados == 0) {
				return SUCESS_BLANK;
			}
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDDD_TITLE));

			//Captura DDD
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_DDD_TELEFONE);

			//Verifica se o usuario finalizou com a tecla voltar
			//Se acontecer o sistema entende-se que a captura foi cancelada
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}

			//Numero de caracteres digitados
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();

			//Tamanho completo da string lida
			int tamanhoString = eventoTeclado.getStringLida().length();

			//Tamanho da string com somente o que foi digitado
			int inicioDigitado = tamanhoString - eventoTeclado.getNumCaracteresDigitados();

			//Valor que sera retornado
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		}
		
		//O DDD sera adicionado a entrada
		entradaApiTefC.setDdd(valor);
		return SUCESS;
	}

	private boolean isCapturaDddObrigatoria() {
		if (OperationEnum.OP_CONSULTA_CHEQUE.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_GARANTIA_CHEQUE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return false;
		}
		return true;
	}
}
