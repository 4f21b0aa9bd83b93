package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operação onde é feita a captura do Telefone do Estabelecimento
 *
 */
public class MicCapturaTelefoneEstabelecimento {

	/**
	 * Indica o sucesso da captura do telefone.
	 */
	public static final String SUCESS = "SUCESS";
	
	/**
	 * Indica o cancelamento da captura telefone.
	 */
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Indica que o Telefone já foi preenchido, não necessitando capturar o mesmo
	 * novamente.
	 */
	public static final String FILLED = "FILLED";

	/**
	 * Captura o telefone do estabelecimento até que tenha 10 dígitos.
	 */	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
		
		// This value lives in DadosBaixaTecnicaManual, not in EntradaApiTefC.
		if (dadosBaixaTecnicaManual.getTelefoneEstabelecimento() != null) {
			return FILLED;
		}
		
		String numTelefoneEstabelecimento = "";
		EventoTeclado eventoTeclado;
		boolean tamanhoInvalido = true;
		
		while (tamanhoInvalido) {
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPTELEST_TITLE));

			eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
					ConstantesApiAc.CAP_TELEFONE_ESTABELECIMENTO,
					0, true, 14, true);
	
			// Calling equals on the literal avoids a NullPointerException if no finishing key is
			// set.
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
				return USER_CANCEL;
			}
			
			int num = eventoTeclado.getNumCaracteresDigitados();
			// Unlike MicCapturaTelefone, the typed characters are taken from the start of the read
			// string. For example, with 10 typed, characters 0 to 9 are kept.
			numTelefoneEstabelecimento = eventoTeclado.getStringLida().substring(0, num);
			
			// Only exactly 10 characters leave the loop, with no trim applied. Any other length
			// prompts again.
			if (numTelefoneEstabelecimento.length() == 10) {
				tamanhoInvalido = false;
			}
		}
		
		dadosBaixaTecnicaManual.setTelefoneEstabelecimento(numTelefoneEstabelecimento);
		
		return SUCESS;
	}
}
