/*
 * Lets the operator confirm or retype the date held in the request input's
 * getDataVencimentoCorBan. execute returns UNECESSARY unless the last output in Contexto allows a
 * change. It clears the stored date when the output says to ignore the barcode date. It then
 * prompts, with the current date as default, until six characters are entered or VOLTA is pressed.
 * ajustaDataVencimento parses the entry strictly as ddMMyy and writes it back only when it
 * differs.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicAlterarDataVencimentoCorBan {
	
public static final String SUCCESS = "SUCCESS";
public static final String UNECESSARY = "UNECESSARY";
public static final String USER_CANCEL = "USER_CANCEL";
public static final String INVALID_DATE = "INVALID_DATE";
	
/**
 * Entries go under the logger named for CTFClientCore, not this class.
 */
private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
public String execute(Process dados) throws ExcecaoNaoLocal {
		
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		if(saida == null || !saida.isPermiteAlteracaoDataVencimentoCorban()) {
			// O fluxo não pediu alterar a data
			return UNECESSARY;
		}
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		if(saida.isDesconsiderarDataVencimentoCodigoBarras()) {
			// Desconsidera a data lida do codigo de barras.
			
			// Com isso uma nova data deve ser digitada pelo usuario.
			
			entrada.setDataVencimentoCorBan(null);
		}
		

		// Aqui existe o caso de ser NULL, pra tratar do pagamento efetuado pelo codigo de barras
		// e a data informada ser digitada pelo usuario.
		
		SimpleDateFormat df = createSimpleDateFormat();
		
		String valorDefault = null;
		
		// Null when the date was cleared above or was never set; the prompt then has no default.
		if(entrada.getDataVencimentoCorBan() != null) {
			valorDefault = df.format(entrada.getDataVencimentoCorBan());
		}

		String dataDigitada = "";
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		// Only the typed part of the read string counts, so backspaces shorten it: typing 1503
		// prompts again, while 150324 leaves the loop.
		do {
			
			EventoTeclado eventoTeclado = getEventoTeclado(valorDefault, perifericos);
			
			if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}
			
			//Pega o trecho digitado, ajuste dos backspaces
			dataDigitada = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
			
		} while( dataDigitada.length() != 6 );
		
		// Six characters do not guarantee a real date; that check happens in ajustaDataVencimento.
		return ajustaDataVencimento(df, dataDigitada, perifericos);
	}

	protected String ajustaDataVencimento(SimpleDateFormat df, String dataDigitada, ControladorPerifericos perifericos ) throws ExcecaoNaoLocal {
	
		Date novaDataVencimento;
		
		// With lenient parsing off, 310224 fails, because February has no day 31, instead of
		// rolling over into March.
		try{
			novaDataVencimento = df.parse(dataDigitada);
		} catch (ParseException e) {
			// Shows the error message for confirmation and returns without touching the input.
			perifericos.confirmaDado(createLayoutDisplay(MessageEnum.CAPDATVEN_ERROR));
			return INVALID_DATE; // Indicador para o processamento desse caso
		}
		
		Date dataVencimentoCorBan = Contexto.getContexto().getEntradaApiTefC().getDataVencimentoCorBan();
		
		// Date.equals compares milliseconds; the parsed value is midnight local time, so a stored
		// date with a time part counts as changed.
		if(novaDataVencimento.equals(dataVencimentoCorBan)) {
			logger.info("Data de vencimento não alterada");
		} else {
			logger.info("Data de vencimento alterada de '"+dataVencimentoCorBan+"' para '" + novaDataVencimento + "'");
			Contexto.getContexto().getEntradaApiTefC().setDataVencimentoCorBan(novaDataVencimento);
		}
		
		return MicAlterarDataVencimentoCorBan.SUCCESS;
	}

	protected SimpleDateFormat createSimpleDateFormat() {
		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		df.setLenient(false);
		return df;
	}

	/**
	 * valorDefault may be null; the cast relies on capturaDado returning an EventoTeclado for this
	 * capture.
	 */
	protected EventoTeclado getEventoTeclado(String valorDefault, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		return (EventoTeclado) perifericos.capturaDado(
				createLayoutDisplay(MessageEnum.CAPDATVEN_TITLE),
				ConstantesApiAc.CAP_DATA_VENCIMENTO_DOCUMENTO,1,true,10,true, valorDefault);
	}

	/**
	 * Builds the prompt title and the parse-error screen from localized text.
	 */
	protected LayoutDisplay createLayoutDisplay(MessageEnum msgKey) {
		return new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(msgKey));
	}
}
