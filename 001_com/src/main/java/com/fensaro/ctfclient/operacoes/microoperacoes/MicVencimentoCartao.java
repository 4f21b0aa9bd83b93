/*
 * Gets and validates the card expiry date for typed-card transactions, and stores it in the API
 * TEF input as the first day of the expiry month. execute skips the step when the API TEF output
 * does not ask for the date or a date is already present, and it rejects cards that were not
 * typed. It takes the date from the integration input when one is supplied; otherwise it prompts
 * for four MMyy digits on the peripherals. The two static checks accept dates that are not before
 * the current month and not beyond twenty years from now.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicVencimentoCartao {
	
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERRO_INVALID_DATA = "ERRO_INVALID_DATA";
	public static final String ERRO_INVALID_DATA_AC = "ERRO_INVALID_DATA_AC";
	public static final String ERRO_INVALID_DATA_21YEAR = "ERRO_INVALID_DATA_21YEAR";
	public static final String ERRO_INVALID_DATA_21YEAR_AC = "ERRO_INVALID_DATA_21YEAR_AC";
	
	
	/**
	 * Valida se a data de expiracao do cartao esta no maximo 20 anos a frente da data atual
	 * 
	 */
	public static boolean isValidaVencimento21Anos(String data){
		
		// A date whose first day of month falls after now plus twenty years is rejected, and a
		// parse failure also counts as invalid.
		try {			
			Date nowDate = new Date();
			Calendar calender = GregorianCalendar.getInstance();
			calender.setTime(nowDate);
			calender.add(Calendar.YEAR, 20);
			
			// The last two digits become a four-digit year: "0530" gives mes 5 and ano 2030, so
			// the parsed text is "052030".
			int ano = 2000 + Integer.parseInt(data.substring(2));
			int mes = Integer.parseInt(data.substring(0, 2));
			
			SimpleDateFormat iniciaFormatador = new SimpleDateFormat("MMyy");
			iniciaFormatador.setLenient(false);
			String anoStr = String.valueOf(ano);
			String mesStr = String.valueOf(mes);
			if (mes < 10) {
				mesStr = "0"+mes;
			}
			// With MMyy the two month digits are read first and the remaining four-digit year is
			// taken literally, while non-lenient parsing rejects months such as 13.
			Date expitaionDate = iniciaFormatador.parse(mesStr + anoStr);			
			if(expitaionDate.after(calender.getTime())){
				return false;
			}else {
				return true;
			}
		} catch (ParseException e) {
			return false;
		}		
	}

	/**
	 * Valida se a data de expiracao do cartao está valida
	 * 
	 */
	public static boolean isValidaVencimento(String data) {
		// Only exactly four characters, MMyy, are considered.
		if (data.length() != 4) {
			return false;
		}
		try {			
			Date nowDate = new Date();
			SimpleDateFormat iniciaFormatador = new SimpleDateFormat("MMyyyy");
			// Formatting and then reparsing with MMyyyy cuts now down to the first day of the
			// current month.
			nowDate = iniciaFormatador.parse(iniciaFormatador.format(nowDate));
			
			int ano = 2000 + Integer.parseInt(data.substring(2));
			int mes = Integer.parseInt(data.substring(0, 2));
			SimpleDateFormat formatador = new SimpleDateFormat("MMyyyy");
			formatador.setLenient(false);
			String anoStr = String.valueOf(ano);
			String mesStr = String.valueOf(mes);
			if (mes < 10) {
				mesStr = "0"+mes;
			}			
			Date expitaionDate = formatador.parse(mesStr + anoStr);			
			// Both dates are first-of-month, so a card expiring in the current month still counts
			// as valid.
			if (!expitaionDate.before(nowDate)) {
				return true;
			}
		} catch (ParseException | NumberFormatException e) {
			return false;
		}

		return false;
	}
	
	public String execute(Process dadoCartao) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		// A missing output does not skip the step; only an output that explicitly does not ask for
		// the date does.
		if (saidaApiTefC != null) {
			if(!saidaApiTefC.isSolicitarDataVencimentoCartao()) {
				return UNECESSARY;
			}
		}
			
		if(entradaApiTefC.getDataVencimento() != null){
			return UNECESSARY;
		}	
		// Only typed cards reach the date logic; any other card type raises
		// IllegalArgumentException.
		if(!(Contexto.getContexto().getCartao() == Cartao.DIGITADO)){
			throw new IllegalArgumentException("Argumento do parametro getCartao() não é uma instancia de CartaoDigitado");
		}else{
			if(entradaIntegracao != null){
				if(entradaIntegracao.isDataVencimentoCartaoCtrl()){
					String dataVencimento = entradaIntegracao.getDataVencimentoCartao();						
					// An expired or malformed date is reported as VENCAR_CARTAO_VENCIDO; only a
					// date that passes this check is tested against the twenty-year limit.
					if (!isValidaVencimento(dataVencimento)) {						
						Contexto.getContexto()
								.setErroIntegracao(new CodigoErroIntegracao(
										CodigoErroIntegracaoEnum.VENCAR_CARTAO_VENCIDO,
										inter.getMessage(MessageEnum.VENCAR_CARTAO_VENCIDO)));
						return ERRO_INVALID_DATA_AC;
					}else if (!isValidaVencimento21Anos(dataVencimento)){
						Contexto.getContexto()
								.setErroIntegracao(new CodigoErroIntegracao(
										CodigoErroIntegracaoEnum.ERRO_5303,
										inter.getMessage(MessageEnum.VENCAR_NOT_VALID)));
						return ERRO_INVALID_DATA_21YEAR_AC;
					}
					
					else {
						Contexto.getContexto().getEntradaApiTefC()
								.setDataVencimento(formataVencimento(dataVencimento));
						return SUCESS;
					}					
				}else if(entradaIntegracao.isMultiTerminal()){
					Contexto.getContexto()
							.setErroIntegracao(new CodigoErroIntegracao(
									CodigoErroIntegracaoEnum.ERRO_5303,
									inter.getMessage(MessageEnum.VENCAR_NOT_VALID)));
					return ERRO_INVALID_DATA_AC;
				}
			}
			ControladorPerifericos perifericos = dadoCartao.getPerifericos();
			
			int numDigitado = 0;
			int NUM_DIGITS = 4;
			String digitos = null;
			
			// The prompt repeats until at least four characters are typed, and the VOLTA key
			// cancels at any point.
			while(numDigitado<NUM_DIGITS){
				LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.VENCAR_TITLE));		
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,ConstantesApiAc.CAP_DATA_VENCIMENTO_CARTAO,0,false,9,false);
				
				String teclaFinalizadora = eventoTeclado.getTeclaFinalizadora();
				
				if("VOLTA".equals(teclaFinalizadora)){
					return USERCANCEL;
				}
				
				numDigitado = eventoTeclado.getNumCaracteresDigitados();
				
				// Only the typed characters are kept from the string read.
				digitos = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());					
			}
			
			// This path checks only that the digits form a valid MMyy date, without the expiry or
			// twenty-year checks used for integration dates.
			SimpleDateFormat formatadorData = new SimpleDateFormat("MMyy");
			formatadorData.setLenient(false);
			
			try {
				formatadorData.parse(digitos);
			} catch (ParseException e) {
				// The operator must confirm the error message before ERRO_INVALID_DATA is
				// returned.
				exibeMensagem(perifericos,inter.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE));
				return ERRO_INVALID_DATA;
			}
			
			Contexto.getContexto().getEntradaApiTefC().setDataVencimento(formataVencimento(digitos));
		}			
		return SUCESS;
	}
	
	//este metodo exibe msg no display
	private void exibeMensagem(ControladorPerifericos perifericos, String messagem) throws ExcecaoNaoLocal{
		LayoutDisplay displayModel = new LayoutDisplay(messagem);
		perifericos.confirmaDado(displayModel);
	}
	
	/**
	 * Yields a date on day 1 of month mes in year ano; for example, "0530" gives mes 5 and ano
	 * 2030. Any failure becomes an IllegalArgumentException that carries the input.
	 */
	private Date formataVencimento(String data) {
		try {
			int ano = 2000 + Integer.parseInt(data.substring(2));
			int mes = Integer.parseInt(data.substring(0, 2));
			int dia = 1;
			
			String dataString = StringUtil.completaString("" + dia, 2, '0', 3);
			dataString += StringUtil.completaString("" + mes, 2, '0', 3);
			dataString += ano;
			
			return new SimpleDateFormat("ddMMyyyy").parse(dataString);
		}catch(Exception e) {
			throw new IllegalArgumentException("Vencimento Invalido " + data);
		}
	}

}
