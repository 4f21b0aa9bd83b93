/*
 * Fills the cheque date in the API input. The date comes from the integration input when flagged
 * there, and otherwise six digits are read on the keypad. An existing date returns FILLED and a
 * VOLTA key returns USER_CANCEL. A typed value that fails strict ddMMyy parsing shows an error
 * screen and returns INVALID_DATE.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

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

import java.text.SimpleDateFormat;

/**
 * Micro Operacao captura a data do cheque
 */
public class MicCapturaDataCheque{
	public static final String	SUCESS 		= "SUCESS";
	public static final String	FILLED		= "FILLED";
	public static final String	INVALID_DATE= "INVALID_DATE";
	public static final String	USER_CANCEL = "USER_CANCEL";
	
	/**	 
	 * Promove a captura da data do Cheque.<br>
	 * @return codigo contendo o status da operacao
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		final EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		if(entradaApiTefC.getDataCheque()!=null) {
			return FILLED;
		}

		// The integration reference date is copied as given, with no range or format check.
		if (entradaIntegracao != null && entradaIntegracao.isDataReferenciaCtrl()) {
			entradaApiTefC.setDataCheque(entradaIntegracao.getDataReferencia());
			return SUCESS;
		}
		
		final ControladorPerifericos perifericos = dados.getPerifericos();
		String dataDigitada = "";
		boolean tamanhoInvalido = true; 
		
		// Loops until exactly six characters are entered; an entry of any other length shows the
		// prompt again.
		while (tamanhoInvalido) {
			final LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATCHE_TITLE));
			final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_DATA_CHEQUE, 0, true, 10, true);
			if ("VOLTA".equals(mEventoTeclado.getTeclaFinalizadora())){
				return USER_CANCEL;
			}
			
			int num = mEventoTeclado.getNumCaracteresDigitados();
			dataDigitada =  mEventoTeclado.getStringLida().substring(0, num);
			
			if (dataDigitada.length()==6){
				tamanhoInvalido = false;
			}		
		}
		
		try {
			final SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing turns an impossible day or month into an exception instead of a
			// shifted date. As SimpleDateFormat does, a two-digit year is placed within 80 years
			// before and 20 years after the present.
			df.setLenient(false);
			entradaApiTefC.setDataCheque(df.parse(dataDigitada));
		} catch (Exception e) {
			exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATCHE_ERROR));
			return INVALID_DATE;
		}
	
		return SUCESS;
	}
	
	private void exibeMensagemErro(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		final LayoutDisplay displayModel = new LayoutDisplay(msg);
		perifericos.confirmaDado(displayModel);
	}
}
