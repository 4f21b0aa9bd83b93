/*
 * Captures a card unlock code from the keyboard into EntradaApiTefC. It returns UNECESSARY when a
 * SaidaApiTefC exists and does not ask for the code, and FILLED when a code is already stored. The
 * prompt repeats until at least one character is typed, VOLTA returns USER_CANCEL, and the trimmed
 * value is stored with SUCCESS.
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

public class MicCapturaCodigoDesbloqueioCartao {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		// Prepara recursos:
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// A null SaidaApiTefC does not skip capture; only an existing one with the flag off does,
		// and this check comes before the FILLED check.
		if (saidaApiTefC != null && !saidaApiTefC.isCapturaCodigoDesbloqueioCartao()) {
			return UNECESSARY;
		}

		if (entradaApiTefC.getCodigoDesbloqueioCartao() != null) {
			return FILLED; // já preenchido
		}

		// Prepara as variáveis de apoio ao ekc
		ControladorPerifericos periferico = dados.getPerifericos();
		String valor = null;
		// Starting at -1 forces the first prompt, and a pass with 0 typed characters prompts
		// again.
		int caracteresDigitados = -1;
		while (caracteresDigitados < 1) {

			// Preparando o evento
			LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODDES_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(layoutDisplay,
			    ConstantesApiAc.CAP_CODIGO_DESBLOQUEIO);

			// Agora o usuario pode desistir de dar um codigo de desbloqueio
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}

			// Lendo o numero do código de desbloqueio do cartão
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			int inicioDigitado = eventoTeclado.getStringLida().length() - caracteresDigitados;
			// Trimming happens after the count check, so an entry of only spaces ends the loop and
			// stores an empty string.
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		}

		// Salvando no ecd o código de desbloqueio do cartão:
		entradaApiTefC.setCodigoDesbloqueioCartao(valor);

		return SUCCESS;

	}
}
