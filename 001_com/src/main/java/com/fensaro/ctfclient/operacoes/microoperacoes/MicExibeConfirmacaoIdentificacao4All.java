/*
 * Formats the customer's mobile phone or CPF from the shared API entry, shows it on the PIN pad
 * with a "CONFIRMA?" prompt, and turns the result of the PIN-read subprocess into a status string.
 * execute picks the mask from the identification type, then confirmaDado builds a
 * ProcessLeituraPin with the pad's cryptography, runs it as a subprocess of the current process
 * and reads its state afterwards. On cancellation the identification data in the shared entry is
 * cleared.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.fensaro.ctfclient.tools.util.logger.ILogger;
import com.fensaro.ctfclient.tools.util.logger.Log4JLogger;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class MicExibeConfirmacaoIdentificacao4All {
	
	/**
	 * Status strings returned by execute; confirmaDado can also return the literal "RERUN", which
	 * has no constant here.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String ERROR = "ERROR";

	private static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";
	private ILogger logger = new Log4JLogger(CTFClientLogger.getCTFClient());
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoApiAc{
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		String mensagem ;
		
		// 1 = telefone movel, 2 = CPF
		if( entrada.getTipoIdentificacao4all()== 1 ){
			
			String mascara ;
			
			// A 10-digit number gets the shorter mask and any other length gets the 9-digit one,
			// e.g. "11987654321" becomes "(11)98765-4321".
			if ( entrada.getTelefoneMovel().length() == 10) {
				mascara = "(##)####-####";
			}else{
				mascara = "(##)#####-####";
			}
			mensagem = maskString(entrada.getTelefoneMovel(), mascara);
			

		}else if( entrada.getTipoIdentificacao4all() == 2 ){
						
			mensagem = maskString(entrada.getCpf(), "###.###.###-##");	
			
		}else {
			// Any type other than 1 or 2 returns ERROR before the PIN pad is used.
			return ERROR;
		}
		
		ControladorPerifericos periferico = dados.getPerifericos();
		PinEMV pin = periferico.getPin();
		
		return confirmaDado( dados, pin, entrada, mensagem);
	}
	
	
	private String confirmaDado( com.fensaro.ctfclient.operacoes.Process dados, PinEMV pin, EntradaApiTefC entrada, String mensagem) throws ExcecaoPerifericos {
		
		
		Criptografia criptografia = null;
		try {
			// A failure here is only printed, so the PIN read below is then built with a null
			// criptografia.
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia( pin ); // pinEmv - parametro de entrada do prompt
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The formatted value is padded to 16 characters with spaces before the prompt is
		// appended.
		String mensagemPin = StringUtil.completaString(mensagem, 16, ' ', 4) +  MSG_CONFIRMA_PINPAD ;
		ProcessManager processManager = ProcessManager.getInstance();
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin( dados.getProcessConstructorArguments(), criptografia
																	, null
																	, false
																	, false);

		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));
		// This is the same pin object that execute fetched and passed in, reached again through
		// dados.
		dados.getPerifericos().getPin().setMsgDisplay(mensagemPin);
		processLeituraPin.setTipoLeituraPin(3);

		try {
			// The state is read right after this call, so the checks below assume the subprocess
			// has finished.
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);

			// On either kind of cancel, the integration error is cleared and the type is set to
			// -1, so a later execute on this entry returns ERROR without prompting.
			if (processLeituraPin.getState() == Process.STATE_USER_CANCEL || processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL ){
				Contexto.getContexto().setErroIntegracao(null);
				
				entrada.setTipoIdentificacao4all(-1); //Não utilizará 4all
				entrada.setTelefoneMovel(null); //limpa o telefone
				entrada.setCpf(null); //clean cpf
				
				if( processLeituraPin.getState() == Process.STATE_USER_CANCEL)
					return USER_CANCEL;
				else
					return USER_CANCEL_INTERNAL;
			}else if (processLeituraPin.getState() == Process.STATE_ERROR){
				return ERROR;
			}else if( processLeituraPin.getTeclaFuncaoPressionada() == 0){
				return SUCCESS;
			}else{
				return "RERUN";
			}
		} catch (Exception e) {
			logger.log("ERROR", e.getMessage(), e);
			// An error already recorded, for example by the subprocess, is kept; 5331 is only a
			// default.
			if( Contexto.getContexto().getErroIntegracao() == null ){
				Contexto.getContexto().setErroIntegracao( new CodigoErroIntegracao(5331 , "TENTE NOVAMENTE"  ) );
			}
			return ERROR;
		}	
	}
	
	private static String maskString(String value, String pattern) {

		try {

			MaskFormatter mf = new MaskFormatter(pattern);
			// The pattern's literals are not expected in the input and are inserted on output; a
			// ParseException from a value that does not fit returns it unformatted.
			mf.setValueContainsLiteralCharacters(false);
			return mf.valueToString(value);
		}

		catch (ParseException ex) {
			return value;

		}

	}	
	
}
