/*
 * Captures a document due date by double entry. On the first pass the typed ddMMyy date is stored
 * in the shared input, the context's confirmation flag is set, and CONFIRM_VALUE is returned. A
 * later call with the flag set prompts again and compares the new entry with the stored date,
 * returning SUCESS on a match and INVALID_CONFIRMATION otherwise. FILLED is returned only when a
 * date exists and no confirmation is pending.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;

public class MicCapturaDataVencimento {

	public static final String	SUCESS					= "SUCESS";
	public static final String	FILLED					= "FILLED";
	public static final String	UNECESSARY				= "UNECESSARY";
	public static final String	USER_CANCEL				= "USER_CANCEL";
	public static final String	INVALID_DATE			= "INVALID_DATE";
	public static final String	CONFIRM_VALUE			= "CONFIRM_VALUE";
	public static final String	INVALID_CONFIRMATION	= "INVALID_CONFIRMATION";

	public MicCapturaDataVencimento() {
	}

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		if (saidaApiTefC != null) {
			if (!saidaApiTefC.isCapturaDataVencimento()) {
				return UNECESSARY;
			}
		}
		// A pending confirmation forces a new prompt even though a due date is already stored.
		if ((entradaApiTefC.getDataVencimento() != null) && (!Contexto.getContexto().isConfirmaDataVencimento())) {
			return FILLED;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();

		String dataDigitada = "";
		boolean tamanhoInvalido = true;

		while (tamanhoInvalido) {

			LayoutDisplay modelo = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATVEN_TITLE));
			EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
					modelo,
					ConstantesApiAc.CAP_DATA_VENCIMENTO_DOCUMENTO,
					0,
					true,
					10,
					true);

			if ("VOLTA".equals(evento.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}

			int num = evento.getNumCaracteresDigitados();
			dataDigitada = evento.getStringLida().substring(0, num);
			// The prompt repeats until exactly six characters are typed; "VOLTA" cancels.
			if (dataDigitada.length() == 6) {
				tamanhoInvalido = false;
			}
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
			df.setLenient(false);

			if (!Contexto.getContexto().isConfirmaDataVencimento()){

				// Parsing runs before the flag is set, so an invalid first entry jumps to the
				// catch with the flag still false and nothing stored.
				entradaApiTefC.setDataVencimento(df.parse(dataDigitada));

				Contexto.getContexto().setConfirmaDataVencimento(true);
				return CONFIRM_VALUE;
			}

			// Second pass compares the retyped date with the stored one. On a mismatch the
			// confirmation flag stays set unless the stored date is discarded.
			if (!DateUtil.equalsData(df.parse(dataDigitada), entradaApiTefC.getDataVencimento())) {
				exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION));

				// When the date was not marked as captured, the reset sends the next call back to
				// the first entry; otherwise the next call asks for confirmation against the same
				// stored date.
				if (!Contexto.getContexto().isDataVencimentoCapturado()){
					entradaApiTefC.setDataVencimento(null);
					Contexto.getContexto().setDataVencimentoCapturado(false);
					Contexto.getContexto().setConfirmaDataVencimento(false);
				}

				return INVALID_CONFIRMATION;
			}

		}
		catch (Exception e) {
			// Parse failures on either pass end here. On the second pass the stored date and the
			// flag are left as they were.
			exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATVEN_ERROR));
			return INVALID_DATE;
		}

		// Nothing clears the confirmation flag on a match, so it stays true in the context.
		return SUCESS;
	}

	private void exibeMensagemErro(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		LayoutDisplay modelo = new LayoutDisplay(msg);
		perifericos.confirmaDado(modelo);
	}
}
