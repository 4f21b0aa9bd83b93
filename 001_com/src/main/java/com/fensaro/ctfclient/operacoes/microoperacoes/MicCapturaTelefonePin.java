package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVDadosPin;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.devices.generic.Des;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operação CapturaTelefonePin
 * 
 * Realiza a captura do ddd e telefone. Caso configurada a dupla captura, realiza a captura duas vezes e compara 
 * para assegurar que a captura estava correta.
 */
public class MicCapturaTelefonePin extends MicAbstractBase{

	/**
	 * Resultado Sucesso
	 */
	public static final String SUCESS = "SUCESS";
	
	/**
	 * MicroOperacao ja havia sido executada com sucesso
	 */
	public static final String FILLED = "FILLED";
		
	/**
	 * Usuario Cancelou o processo
	 */
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Cancelamento interno do processo de captura do telefone
	 */
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
		
	/**
	 * Confirmacao Invalida
	 */
	public static final String INVALID_CONFIRMATION = "INVALID_CONFIRMATION";
	
	/**
	 * Telefone Invalido
	 */
	public static final String INVALID_TELEPHONE = "INVALID_TELEPHONE";

	/**
	 * Erro ao fazer a leitura do pinpad
	 */
	public static final String ERROR = "ERROR";
	
	/**
	 * Erros provenientes da API de Fluxo de Automação Comercial
	 */
	public static final String ERROR_AC = "ERROR_AC";

	// Mensagens de display / pinpad
	private static final String MSG_DDD_TELEFONE_PINPAD = "DDD E TELEFONE";
	private static final String MSG_DDD_PINPAD = "DIGITE DDD";
	private static final String MSG_TELEFONE_PINPAD = "DIGITE TELEFONE";

	// Flag para indicar que o TEF está solicitando uma chave WK pré-determinada para criptografar a senha
	private boolean flagWKMinonia = false;

	// Armazena em Hexadecimal a wk recebida na SaidaApiTefC
	private String wkMinonia = null;
		
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	
	/**
	 * Executa a microOperacao
	 */
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
				
		//Caso a DDD + Telefone já tenha sido capturado
		if(entradaApiTefC.getTelefone() != null){
			return FILLED;
		}

		// Valida Telefone da Entrada Integração
		if (entradaIntegracao != null ){
			//Joga o DDD e o Telefone da API AC na API TEF
			if (entradaIntegracao.isDddCtrl() && entradaIntegracao.isTelefoneCtrl()){	
				entradaApiTefC.setDdd(entradaIntegracao.getDdd());
				entradaApiTefC.setTelefone(entradaIntegracao.getTelefone());
				return SUCESS;
			}else if (entradaIntegracao.isMultiTerminal()){
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DDD_OU_TELEFONE_INVALIDO, 
						"DDD OU TELEFONE INVALIDO"));							
				return ERROR_AC;
			}
		}
		
		String dddTelefone = null;
		ControladorPerifericos perifericos = dados.getPerifericos();
		try {
			ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
			
			// Obtém a configuração do terminal se a captura deve ser feita em dois displays
			boolean capturaDoisDisplays = config.isCapturaTelefoneDoisDisplay();
			PinEMV pin = null;
			
			// Valores limites para a captura de Telefone
			int tamMinDdd, tamMaxDdd, tamMinTelefone, tamMaxTelefone;			
			if( config.getVersaoLayoutCD() == 3 ) {
				tamMinDdd = 2;
				tamMaxDdd = 2;
				tamMinTelefone = 8;
				tamMaxTelefone = 9;
			}
			else {
				tamMinDdd = 2;
				tamMaxDdd = 2;
				tamMinTelefone = 8;
				tamMaxTelefone = 8;
			}
	    	
			// Caso o terminal esteja devidamente configurado para a utilização do pinpad na
			// captura do telefone
	    	if (config.isCapturaTelefonePinpad()) {
	    		pin = perifericos.getPinpad();
	    		dddTelefone = capturaTelefonePinpad(dados, pin, capturaDoisDisplays, perifericos, tamMinDdd, tamMaxDdd, tamMinTelefone, tamMaxTelefone, false);
	    	}
	    	else {
	    		dddTelefone = capturaTelefoneTelaOperador(capturaDoisDisplays, perifericos, tamMinDdd, tamMaxDdd, tamMinTelefone, tamMaxTelefone);    		
	    	}
					
			// Verifica se a captura do Telefone é por dupla captura
			if (!config.isCapturaTelefoneDuplaCaptura()) {
				
				entradaApiTefC.setDdd(dddTelefone.substring(0,2));
				entradaApiTefC.setTelefone(dddTelefone.substring(2, dddTelefone.length()));
				
				return SUCESS;
			}
	    	
			String dddTelefone1 = dddTelefone;
			
			// Caso o terminal esteja devidamente configurado para a utilização do pinpad na
			// captura do telefone
	    	if (config.isCapturaTelefonePinpad()) {
				dddTelefone = capturaTelefonePinpad(dados, pin, capturaDoisDisplays, perifericos, tamMinDdd, tamMaxDdd, tamMinTelefone, tamMaxTelefone, true);
	    	}
	    	else {
	    		dddTelefone = capturaTelefoneTelaOperador(capturaDoisDisplays, perifericos, tamMinDdd, tamMaxDdd, tamMinTelefone, tamMaxTelefone);    		

	    	}		
	    	String dddTelefone2 = dddTelefone;
	    	
	    	// Valida a dupla captura do Telefone
			if (dddTelefone1.equals(dddTelefone2)) {

				entradaApiTefC.setDdd(dddTelefone.substring(0,2));
				entradaApiTefC.setTelefone(dddTelefone.substring(2, dddTelefone.length()));
				
				return SUCESS;
			}
			else {

				EventoTeclado eventoTeclado = (EventoTeclado) exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPTELPIN_CONFIRMACAO_INVALIDA));
				if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
					return USER_CANCEL;
				}
				else {
					return INVALID_CONFIRMATION;				
				}
			}
		} catch (ExcecaoApiAc e) {
			logger.error("Erro durante a captura do telefone: " + e.getMessage());
		} catch (UserCancelException e) {
			return USER_CANCEL;
		} catch (UserCancelInternalException e) {
			return USER_CANCEL_INTERNAL;
		} catch (ReadErrorException e) {
			return ERROR;
		}
		return ERROR;
	}

	
	/* ************************
	 *    Métodos Privados    *
	 **************************/
    private String capturaTelefoneTelaOperador(boolean capturaDoisDisplays, ControladorPerifericos perifericos, int tamMinDdd, int tamMaxDdd, int tamMinTelefone, int tamMaxTelefone) throws UserCancelException, ExcecaoApiAc {
		String dddTelefone;
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		
		// Caso o terminal esteja configurado para realização da captura do 
		// telefone em dois displays
		if (capturaDoisDisplays) {
			
			// DDD
			ConstantesApiAc.TipoCampo mascaraDdd, mascaraTelefone;
			if(config.getVersaoLayoutCD() == 3) {
				mascaraDdd = ConstantesApiAc.CAP_DDD_TELEFONE_2_DIGITOS;
				mascaraTelefone = ConstantesApiAc.CAP_TELEFONE_9_DIGITOS;
			}
			else {
				mascaraDdd = ConstantesApiAc.CAP_DDD_TELEFONE_2_DIGITOS;
				mascaraTelefone = ConstantesApiAc.CAP_TELEFONE;
			}
			
			String ddd = capturaTelaOperador(perifericos, tamMinDdd, tamMaxDdd, MSG_DDD_PINPAD, mascaraDdd);
			
			// Telefone
			String telefone = capturaTelaOperador(perifericos, tamMinTelefone, tamMaxTelefone, MSG_TELEFONE_PINPAD, mascaraTelefone);
			dddTelefone = ddd + telefone;
		}
		// Captura do ddd e do telefone através de um único display
		else {
			ConstantesApiAc.TipoCampo mascaraDddTelefone;
			if(config.getVersaoLayoutCD() == 3) {
				mascaraDddTelefone = ConstantesApiAc.CAP_DDD_TELEFONE_9_DIGITOS;
			}
			else {
				mascaraDddTelefone = ConstantesApiAc.CAP_TELEFONE_ESTABELECIMENTO;
			}
			
			dddTelefone = capturaTelaOperador(perifericos, tamMinDdd + tamMinTelefone, tamMaxDdd + tamMaxTelefone, MSG_DDD_TELEFONE_PINPAD, mascaraDddTelefone);
		}
		
		return dddTelefone;	    	
    }
    
    
    private String capturaTelaOperador(ControladorPerifericos perifericos, int tamMin, int tamMax, String mensagemDisplay, ConstantesApiAc.TipoCampo tipoCampo) throws UserCancelException, ExcecaoNaoLocal
	{
		String valor = null;
		int caracteresDigitados = -1;
		while (caracteresDigitados < tamMin
				|| caracteresDigitados > tamMax) {
			LayoutDisplay displayModel = new LayoutDisplay(mensagemDisplay);
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, tipoCampo, 0, true, 0, false);
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				throw new UserCancelException();
			}
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();			
			valor = eventoTeclado.getStringLida().substring(0, eventoTeclado.getStringLida().length() - inicioDigitado);
		}
		return valor;		
	}
    
    
    private String capturaTelefonePinpad(Process dados, PinEMV pin, boolean capturaDoisDisplays, ControladorPerifericos perifericos, int tamMinDdd, int tamMaxDdd, int tamMinTelefone, int tamMaxTelefone, boolean isRecaptura) throws ExcecaoNaoLocal, ReadErrorException, UserCancelException, UserCancelInternalException {
     	String retorno = null;
     	boolean isTamanhoIncorreto = true;
     	
      	// Enquanto o valor capturado estiver com quantidade de caracteres indevidos, repetir a captura
     	while (isTamanhoIncorreto) {
	    	retorno = capturaTelefonePin(dados, pin, capturaDoisDisplays, tamMinDdd, tamMaxDdd, tamMinTelefone, tamMaxTelefone, isRecaptura);
	    	
	    	// Caso esteja trabalhando com a captura em duplo display, não é necessário a verificação
	    	// para reapresentação do display ao operador
	    	if( capturaDoisDisplays ) {
	    		break;
	    	}
	    	
	     	// Valor inválido ou em branco
	     	if( retorno == null ) {
	     		break;
	     	}	     	
	     	else {
	     		// Tamanho mínimo do ddd + telefone
	     		if( retorno.length() >= (tamMinDdd + tamMinTelefone) ) {
	     			
	     			// Tamanho máximo do ddd + telefone
	     			if( retorno.length() <= (tamMaxDdd + tamMaxTelefone) ) {
	    		     	isTamanhoIncorreto = false;		     	
		     		}
		     		else {
		     			exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPTELPIN_TELEFONE_INVALIDO));
		     		}
	     		}
	     		else {
	     			exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPTELPIN_TELEFONE_INVALIDO));
	     		}
	     	}
     	}

     	return retorno;
    }
    
  
    private String capturaTelefonePin(Process dados, PinEMV pin, boolean capturaDoisDisplays, int tamMaxDdd, int tamMinDdd, int tamMinTelefone, int tamMaxTelefone, boolean isRecaptura) throws ReadErrorException, UserCancelException, UserCancelInternalException {
		DadoSolicitaPin[] dadoSolicitaPins;
		Criptografia criptografia = null;
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		flagWKMinonia = saidaApiTefC != null && saidaApiTefC.isChaveMinoniaWkAutorizadora();
									
		try {
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin); 
			
			/*
			 * Quando o TEF indica uma WK pré-determinada, é pego o modo de criptografia,
			 * índice de Master Key e a própria WK que o TEF esta indicando.
			 */
			if (flagWKMinonia){
				int modoCriptografia = saidaApiTefC.getModoCriptografiaSenha();
				int indiceMkMinonia = saidaApiTefC.getIndiceMasterKey() == '*' ? 0 : saidaApiTefC.getIndiceMasterKey() - '0';
				wkMinonia = saidaApiTefC.getWorkingkey();
				criptografia = new Criptografia(modoCriptografia, indiceMkMinonia, wkMinonia, true);
			}
		} catch (Exception e) {
			logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
		}
		
		// Caso o terminal esteja configurado para realização da captura do 
		// telefone em dois displays
		if (capturaDoisDisplays) {
			dadoSolicitaPins = new DadoSolicitaPin[2]; 
			if( !isRecaptura ) {
				dadoSolicitaPins[0] = new DadoSolicitaPin(tamMinDdd, tamMaxDdd, MSG_DDD_PINPAD, EMVDadosPin.IND_DIGITE_DDD.getId());
				dadoSolicitaPins[1] = new DadoSolicitaPin(tamMinTelefone, tamMaxTelefone, MSG_TELEFONE_PINPAD, EMVDadosPin.IND_DIGITE_TELEFONE.getId());
			}
			else {
				dadoSolicitaPins[0] = new DadoSolicitaPin(tamMinDdd, tamMaxDdd, MSG_DDD_PINPAD, EMVDadosPin.IND_REDIGITE_DDD.getId());
				dadoSolicitaPins[1] = new DadoSolicitaPin(tamMinTelefone, tamMaxTelefone, MSG_TELEFONE_PINPAD, EMVDadosPin.IND_REDIGITE_TELEFONE.getId());
			}
		}
		// Captura do ddd e do telefone através de um único display
		else {
			dadoSolicitaPins = new DadoSolicitaPin[1]; 
			if( !isRecaptura ) {
				dadoSolicitaPins[0] = new DadoSolicitaPin(tamMinDdd + tamMinTelefone, tamMaxDdd + tamMaxTelefone, MSG_DDD_TELEFONE_PINPAD, EMVDadosPin.IND_DIGITE_DDD_TELEFONE.getId());
			}
			else {
				dadoSolicitaPins[0] = new DadoSolicitaPin(tamMinDdd + tamMinTelefone, tamMaxDdd + tamMaxTelefone, MSG_DDD_TELEFONE_PINPAD, EMVDadosPin.IND_REDIGITE_DDD_TELEFONE.getId());
			}
		}
		
		pin.setCapturaSenha(false);
		ProcessManager processManager = ProcessManager.getInstance();
		//Objeto para captura do PIN no thread contexto.
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia, dadoSolicitaPins, false, false);
		processLeituraPin.setActiveDialogUserCancel(false);
		if (!capturaDoisDisplays){
			processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.CAPTELPIN_TITLE));
		}else{
			processLeituraPin.setTituloAguardaPin("AGUARDE...");
		}

		try {
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);
		} catch (Exception e) {			
			throw new ReadErrorException();
		}
		
		// Estados do processo de leitura: 3 cancelado, 5 cancelado internamente, 1 erro
		if(processLeituraPin.getState() == Process.STATE_USER_CANCEL){
			throw new UserCancelException();
		}
		else if(processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL){
			throw new UserCancelInternalException();
		}
		else if(processLeituraPin.getState() == Process.STATE_ERROR){
			throw new ReadErrorException();
		}
		// obtem o pin ja criptografado
		else {
			// Caso o pinpad seja do tipo ABECS, já retorna em ASCII, não sendo necessário, portanto, a conversão para ASCII pelo CTFCLient 
			if (((BibliotecaPinpad)pin).isPinpadAbecs()){
				return Contexto.getContexto().getPinInfo().getPinCriptografado();
			}else{
				return decriptografaSenhaCTF(Contexto.getContexto().getPinInfo().getPinCriptografado());
			}
		}    	
    }


	/**
	 * Descriptografa o valor criptografado pelo PinPad, usando a chave fixa ou, quando indicada pelo TEF,
	 * a chave obtida a partir da WK recebida.
	 * @param senhaCryptoPP Senha criptografada pelo PinPad.
	 * @return Valor descriptografado.
	 */
	private String decriptografaSenhaCTF(String senhaCryptoPP) {
		String senhaDecriptografada = "";
		byte[] senhaPPBytes = Ansi98Crypto.chaveStrHex2Bin(senhaCryptoPP);
		
		byte[] chaveBytes = null;
		
		if (!flagWKMinonia){
			//Chave não pré-determinada. Faz a descriptografia com a chave fixa.
			chaveBytes = Ansi98Crypto.chaveStrHex2Bin("3132333435363738");
		}else{
			//Chave pré-determinada pelo TEF
			byte[] wkMinoniaBytes = Ansi98Crypto.chaveStrHex2Bin(wkMinonia);
			
			chaveBytes = Ansi98Crypto.chaveStrHex2Bin("3132333435363738"); 
			chaveBytes = Des.decrypt(chaveBytes, wkMinoniaBytes);
		}
		
		senhaDecriptografada = Ansi98Crypto.chaveBin2StrHex(Des.decrypt(chaveBytes, senhaPPBytes), 8);
		
		if(senhaDecriptografada != null)
		{
			int tamanho = Integer.decode("0x"+senhaDecriptografada.substring(0, 2));
			senhaDecriptografada = senhaDecriptografada.substring(2, 2+tamanho);
		}
		
		return senhaDecriptografada;
	}
	
	
	private EventoDispositivoEntrada exibeMensagem(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay(mensagem);
        return perifericos.confirmaDado(displayModel);
	}
	
	
    private class UserCancelException extends Exception {
		private static final long serialVersionUID = 1L;
    }
    
    private class UserCancelInternalException extends Exception {
		private static final long serialVersionUID = 1L;
    }
    
    private class ReadErrorException extends Exception {
		private static final long serialVersionUID = 1L;
    }    
}
