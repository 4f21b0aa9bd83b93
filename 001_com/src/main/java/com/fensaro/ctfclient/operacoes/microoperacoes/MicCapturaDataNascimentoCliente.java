/*
 * Obtains the customer's birth date for the API input from three sources in order. A date already
 * present returns FILLED, a date flagged in the integration input is validated and copied, and a
 * multi-terminal integration returns SUCCESS_BLANK without asking. Only after these checks is a
 * six-digit ddMMyy value read on the keypad and parsed by parseDataNascimento. A date passes only
 * when it is strictly earlier than what DateUtil.removerHora returns for the current time. A
 * failure sets an integration error or shows an error screen, depending on the source.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Micro Operacao responsável por capturar a data de nascimento do cliente.<br>
 *
 */
public class MicCapturaDataNascimentoCliente {
	public static final String	SUCCESS 				= "SUCCESS";
	public static final String	SUCCESS_BLANK 			= "SUCCESS_BLANK";
	public static final String	FILLED					= "FILLED";
	public static final String	USER_CANCEL 			= "USER_CANCEL";
	public static final String	INVALID_DATE 			= "INVALID_DATE";
	public static final String	INVALID_DATE_AC 		= "INVALID_DATE_AC";
	
	/**	 
	 * Obtem a data de nascimento do cliente<br>
	 * @return codigo contendo o status da operacao
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		final EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		if(entradaApiTefC.getDataNascimentoCliente()!=null){
			return FILLED;
		}
		
		final ControladorPerifericos perifericos = dados.getPerifericos();
		
		// Valida a data de acordo com o que veio do client
		if (entradaIntegracao!=null && entradaIntegracao.isDataNascimentoClienteCtrl()) {
			// A rejected integration date records DATA_NASCIMENTO_CLIENTE_INVALIDA in the context
			// and returns INVALID_DATE_AC without changing the API input or showing any screen.
			if(validaDataNascimento(entradaIntegracao.getDataNascimentoCliente())){
				entradaApiTefC.setDataNascimentoCliente(entradaIntegracao.getDataNascimentoCliente());
				return SUCCESS;
			}else{
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DATA_NASCIMENTO_CLIENTE_INVALIDA,"Data de nascimento do Cliente inválida"));
				return INVALID_DATE_AC;
			}
		}
		
		// A multi-terminal integration skips the keypad and leaves the birth date null.
		if (entradaIntegracao != null && entradaIntegracao.isMultiTerminal()) {
			return SUCCESS_BLANK;
		}
		
		// Captura a data do usuario
		String dataDigitada = "";
		boolean tamanhoInvalido = true;
		
		while (tamanhoInvalido) {
			final LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATNASCLI_TITLE));
			final EventoTeclado mEventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_DATA_NASCIMENTO_CLIENTE, 0, true, 10, true);
			if ("VOLTA".equals(mEventoTeclado.getTeclaFinalizadora())){
				return USER_CANCEL;
			}
			
			int num = mEventoTeclado.getNumCaracteresDigitados();
			dataDigitada =  mEventoTeclado.getStringLida().substring(0, num);
			// Only a six-character entry ends the loop; VOLTA returns USER_CANCEL.
			if (dataDigitada.length()==6){
				tamanhoInvalido = false;
			}	
		}
		
		try {
			final Date dataNascimento = parseDataNascimento(dataDigitada);
			entradaApiTefC.setDataNascimentoCliente(dataNascimento);
		} catch (IllegalArgumentException e) {
			// Parse failures and range failures both arrive as IllegalArgumentException. The key
			// pressed on the error screen is ignored, so the result is always INVALID_DATE.
			exibeMensagemErro(perifericos, inter.getMessage(MessageEnum.CAPDATVEN_ERROR));
			return INVALID_DATE;
		}
		
		return SUCCESS;
	}
	
	/**
	 * Converts both a ParseException and a date that fails validaDataNascimento into the same
	 * IllegalArgumentException, so execute handles one case. SimpleDateFormat places a two-digit
	 * year between 80 years before and 20 years after now, so a year that lands after the
	 * reference is rejected.
	 */
	private Date parseDataNascimento(String dataDigitada) {
		final SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		df.setLenient(false);
		try {
			Date dataNascimento = df.parse(dataDigitada);
			if (!validaDataNascimento(dataNascimento)) {
				throw new IllegalArgumentException();					
			}
			return dataNascimento;
		} catch (ParseException e) {
			throw new IllegalArgumentException();
		}
	}
	
	private boolean validaDataNascimento(Date dataNascimento) {
		// compareTo above zero means the reference is later than the birth date, so a date equal
		// to the reference is refused.
		if(DateUtil.removerHora(new Date()).compareTo(dataNascimento) > 0){
			return true;
		}
		return false;
	}
	
	private void exibeMensagemErro(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {
		final LayoutDisplay displayModel = new LayoutDisplay(msg);
		perifericos.confirmaDado(displayModel);
	}
}
