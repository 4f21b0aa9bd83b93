package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operação responsável pela captura do telefone.
 * 
 */
public class MicCapturaTelefone {

	/**
	 * Indica que a micro operação foi executada com sucesso.
	 */
	public static final String SUCESS = "SUCESS";

	/**
	 * Indica que o Telefone já foi preenchido, não necessitando capturar o mesmo
	 * novamente.
	 */
	public static final String FILLED = "FILLED";

	/**
	 * Indica que o usuário optou por cancelar a transação.
	 */
	public static final String USER_CANCEL = "USER_CANCEL";

	/**
	 * Efetua a execução da micro operação.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();

		// There is no NOT_REQUIRED check. The phone is always captured unless already filled or
		// auto-collected.
		if (entradaApiTefC.getTelefone() != null)
			return FILLED;

		// Verifica se este campo está na AutoColeta da Aplicação
		if (entradaIntegracao != null) {
			// The auto-collected phone is stored as given, without the length rule used for
			// keyboard input.
			if (entradaIntegracao.isTelefoneCtrl()) {
				entradaApiTefC.setTelefone(entradaIntegracao.getTelefone());
				return SUCESS;
			}
		}

		EventoTeclado eventoTeclado = null;
		String valor = null;
		// Starting at -1 forces at least one prompt.
		int caracteresDigitados = -1;
		ControladorPerifericos periferico = dados.getPerifericos();

		// Se o usuario não pressionou a tecla cancela, fica neste while
		// enquanto
		// inserir numeros com tamanho menor que 8
		while (caracteresDigitados < 8) {
			LayoutDisplay displayModel = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPTEL_TITLE));
			eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
					ConstantesApiAc.CAP_TELEFONE);
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {

				return USER_CANCEL;

			}
			// The loop accepts a reported count of 8 or more. The count is taken before trim, so
			// the stored value can be shorter than 8.
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			int inicioDigitado = eventoTeclado.getStringLida().length()
					- eventoTeclado.getNumCaracteresDigitados();
			// This keeps the tail of the read string, then trims it.
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();

		}
		entradaApiTefC.setTelefone(valor);
		return SUCESS;
	}
}
