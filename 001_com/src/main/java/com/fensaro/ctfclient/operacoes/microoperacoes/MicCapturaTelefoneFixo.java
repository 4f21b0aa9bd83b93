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
 * Micro operação onde é feita a captura do Telefone Fixo do Usuário
 *
 */
public class MicCapturaTelefoneFixo {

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
	 * Captura o telefone fixo até que tenha 10 dígitos.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// Only an explicit false from the response skips capture. A null response still leads to
		// capture.
		if (saidaApiTefC != null && !saidaApiTefC.isCapturaTelefoneFixo()) {
			return NOT_REQUIRED;
		}

		// The FILLED check comes after NOT_REQUIRED, so a prefilled value is ignored when capture
		// is switched off.
		if (entradaApiTefC.getTelefoneFixo() != null)
			return FILLED;

		// Verifica se este campo está na AutoColeta da Aplicação
		if (Contexto.getContexto().getEntradaIntegracao() != null){
			// The auto-collected landline is stored as given, without the 10-digit rule.
			if (Contexto.getContexto().getEntradaIntegracao().isTelefoneFixoCtrl()) {
				entradaApiTefC.setTelefoneFixo(Contexto.getContexto().getEntradaIntegracao().getTelefoneFixo());
				return SUCCESS;
			}
		}
		
		ControladorPerifericos periferico = dados.getPerifericos();
		EventoTeclado eventoTeclado = null;
		String valor = null;
		// Starting at -1 forces at least one prompt.
		int caracteresDigitados = -1;

		// Se o usuario não pressionou a tecla cancela, fica neste while
		// enquanto
		// inserir numeros com tamanho diferente de 10
		while (caracteresDigitados != 10) {
			LayoutDisplay layoutDisplay = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPTELFIX_TITLE));

			eventoTeclado = (EventoTeclado) periferico.capturaDado(layoutDisplay,
					ConstantesApiAc.CAP_TELEFONE_FIXO);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return USER_CANCEL;

			// Exactly 10 reported characters are required. The count is taken before trim, so the
			// stored value may hold fewer than 10 characters.
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			int inicioDigitado = eventoTeclado.getStringLida().length()
					- eventoTeclado.getNumCaracteresDigitados();
			// This keeps the tail of the read string. For example, a length of 12 with 10 typed
			// gives substring(2).
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		}

		entradaApiTefC.setTelefoneFixo(valor);
		return SUCCESS;
	}
}
