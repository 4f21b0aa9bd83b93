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
 * Micro operação onde é feita a captura do Telefone Móvel
 *
 */
public class MicCapturaTelefoneMovel {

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
	 * Captura o telefone móvel até que tenha 10 ou 11 dígitos.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// When getTipoIdentificacao4all is 1, capture proceeds even if the response turns it off.
		// Otherwise only an explicit false from a non-null response skips it.
		if (entradaApiTefC.getTipoIdentificacao4all() != 1
				&& saidaApiTefC != null && !saidaApiTefC.isCapturaTelefoneMovel()) {
			return NOT_REQUIRED;
		}

		if (entradaApiTefC.getTelefoneMovel() != null)
			return FILLED;

		// Verifica se este campo está na AutoColeta da Aplicação
		if (Contexto.getContexto().getEntradaIntegracao() != null){
			if (Contexto.getContexto().getEntradaIntegracao().isTelefoneMovelCtrl()) {
				// The auto-collected mobile number is stored as given, without the 10-or-11 rule.
				entradaApiTefC.setTelefoneMovel(Contexto.getContexto().getEntradaIntegracao().getTelefoneMovel());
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
		// inserir numeros com tamanho diferente de 10 e de 11
		while (caracteresDigitados != 10 && caracteresDigitados != 11) {

			LayoutDisplay layoutDisplay = new LayoutDisplay(
					inter.getMessage(MessageEnum.CAPTELMOV_TITLE));

			eventoTeclado = (EventoTeclado) periferico.capturaDado(layoutDisplay,
					ConstantesApiAc.CAP_TELEFONE_MOVEL, 0, true, false);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
				return USER_CANCEL;

			// Only a reported count of 10 or 11 ends the loop. Any other count prompts again.
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			
			// This takes the start of the read string, unlike MicCapturaTelefoneFixo, which takes
			// the tail. The trim happens after the count check.
			valor = eventoTeclado.getStringLida().substring(0, caracteresDigitados).trim();

		}

		entradaApiTefC.setTelefoneMovel(valor);
		return SUCCESS;
	}

}
