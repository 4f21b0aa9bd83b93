/*
 * Fills the CorBan due date in the shared input object, trying the sources in order. It returns
 * UNECESSARY when the output object says no due-date capture is needed. It returns FILLED when the
 * field is already set, and it copies the integration's reference date when the integration
 * controls it. Otherwise it prompts once for six digits in ddMMyy form. Unlike the document
 * due-date capture there is no confirmation pass and no range check. A parse failure shows the
 * error screen and returns INVALID_DATE.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;

public class MicCapturaDataVencimentoCorBan {

	public static final String	SUCESS			= "SUCESS";
	public static final String	FILLED			= "FILLED";
	public static final String	UNECESSARY		= "UNECESSARY";
	public static final String	USER_CANCEL		= "USER_CANCEL";
	public static final String	INVALID_DATE	= "INVALID_DATE";

	/**
	 * The logger is requested for CTFClientCore.class rather than for this class.
	 */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);	
	
	public MicCapturaDataVencimentoCorBan() {
	}

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// With no output object in the context, the capture goes ahead.
		if (saidaApiTefC != null) {
			if (!saidaApiTefC.isCapturaDataVencimento()) {
				return UNECESSARY;
			}
		}
		if (entradaApiTefC.getDataVencimentoCorBan() != null) {
			
			// The existing value is logged through Date.toString before it is accepted as is.
			logger.info("Data Vencimento CORBAN: "+entradaApiTefC.getDataVencimentoCorBan());
			
			return FILLED;
		}

		// The reference date is copied as given, with no check against the process start.
		if(Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isDataReferenciaCtrl()) {
			entradaApiTefC.setDataVencimentoCorBan(Contexto.getContexto().getEntradaIntegracao().getDataReferencia());
			return SUCESS;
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

			// Only an entry of exactly six characters leaves the loop; "VOLTA" cancels at any
			// point.
			if (dataDigitada.length() == 6) {
				tamanhoInvalido = false;
			}
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing rejects impossible days or months, such as "300224" for day 30
			// of month 02.
			df.setLenient(false);

			// If parsing throws, the field stays null, so the next call prompts again instead of
			// returning FILLED.
			entradaApiTefC.setDataVencimentoCorBan(df.parse(dataDigitada));
		}
		catch (Exception e) {
			exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATVEN_ERROR));
			return INVALID_DATE;
		}
		return SUCESS;
	}

	private void exibeMensagemErro(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		LayoutDisplay modelo = new LayoutDisplay(msg);
		perifericos.confirmaDado(modelo);
	}
}
