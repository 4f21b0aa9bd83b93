/*
 * Drives a generic command capture on the pinpad through ControladorPerifericos, repeating it
 * while the user presses VOLTA and then declines the cancel menu. The final event decides the
 * result. A pin EMV event carrying an error, PP_PROCESSING or PP_NOTIFY records its code in the
 * shared Contexto, shows it on the display and returns ERROR or USER_CANCEL. A normal response is
 * sliced into a key identifier and a certificate, stored in dados and in Contexto's
 * EntradaApiTefC. Keyboard endings return USER_CANCEL, and a peripheral exception during capture
 * returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Keeps no per-call state; every path of execute returns the text of one of the three outcome
 * constants below.
 */
public class MicLeituraCertificadoDUKPT {

	/** Retorno - Sucesso */
	public static final String SUCCESS = "SUCCESS";  
	/** Retorno - Erro */
    public static final String ERROR = "ERROR";
	/** Retorno - Cancelamento do Usuario */
    public static final String USER_CANCEL = "USER_CANCEL";
    
    /**
     * Obtained under the CTFClientCore class, so entries from this class are logged under that
     * name.
     */
    private static MinoniaLogger logger = CTFClientCore
   	.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
	 * Le no pinpad o identificador da chave RSA e o certificado criptografico (certificado dukpt)
	 * e os grava nos dados e na entrada da API TEF.
     *
     * @param dados   parametros
     */
	public String execute( ICriptografiaDUKPT dados ) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		LayoutDisplay displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.INJCHADUK_TITLE ) );
		EventoDispositivoEntrada evento = null;
		String msgDisplay = "";
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		try {
			
			// The loop repeats only for a VOLTA keypress while a pinpad exists and still reports
			// habilitado; ABORT, a missing pinpad or any non-keyboard event ends it.
			do {
				if ( !msgDisplay.equals( "" ) ) {
					displayModel = new LayoutDisplay( msgDisplay );
					perifericos.imprimeDisplay( displayModel );
				}
				
				// Each pass asks for the CAP_GENERIC_COMMAND capture with the current display
				// layout and blocks until an input event is returned.
				evento = perifericos.capturaDado(
						displayModel,
						ConstantesApiAc.CAP_GENERIC_COMMAND, false,
						new long[] { 4 } );
				
				if ( evento instanceof EventoTeclado ){
					boolean digitacaoCancelada = false;
					
					/*
					 * Cancela pela tecla ABORT ou pela confirmacao no menu de cancelamento
					 */
					if ( "ABORT".equals( ( (EventoTeclado) evento ).getTeclaFinalizadora() ) ) {
						digitacaoCancelada = true;
						
					} else if ( "VOLTA".equals( ( (EventoTeclado) evento ).getTeclaFinalizadora() ) ) {
						/* Exibe menu de escolha */
						if ( perifericos.exibeMenuCancelamento() == 1 )
							digitacaoCancelada = true;
					}
	
					try {
						// After a cancel the pinpad is disabled and the thread polls isLeitura
						// every 100 ms, so the method never moves on while a pinpad read is still
						// running.
						if ( ( digitacaoCancelada ) && ( perifericos.getPinpad() != null ) ) {
							perifericos.getPinpad().desabilita();
							// aguarda o fim da leitura no pinpad
							while ( perifericos.getPinpad().isLeitura() ) {
								try {
									// An interrupt is only logged and polling goes on, so there is
									// no upper bound on this wait.
									Thread.sleep( 100 );
								} catch ( InterruptedException e ) {
									logger.info("Espera do pin foi interrompida: "+ e.getMessage());
								}
							}
						}
					} catch ( ExcecaoPerifericos e ) {
						// A failure to disable is only logged; the loop condition and the code
						// after it still run.
						logger.warn("Nao foi possivel desativar o pin: "+ e.getMessage());
					}

				}
				
			} while ( evento instanceof EventoTeclado
					&& "VOLTA".equals( ( (EventoTeclado) evento )
							.getTeclaFinalizadora() )
					&& ( perifericos.getPinpad() != null )
					&& ( perifericos.getPinpad().getHabilitado() ) );
		} catch ( ExcecaoPerifericos e ) {
			logger.error("Erro ao capturar dado: " + e.getMessage());
			// Any capture failure ends the operation here without writing an error code into
			// Contexto.
			return ERROR;
		}

		
		if ( evento instanceof EventoPinEMV ) {
			EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;
			if ( eventoPinEMV.getErro() ) {
				// The pinpad's code goes into Contexto; with integration input present it becomes
				// a DUKPT certificate integration error, otherwise the TEF C output gets retorno
				// 20.
				Contexto.getContexto().setErrorCode(
						eventoPinEMV.getErroCodigo() );
				
				if ( Contexto.getContexto().getEntradaIntegracao() != null ) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
									"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR GERAR O CERTIFICADO DUKPT" ) );
				} else {
					Contexto.getContexto().getSaidaApiTefC().setRetorno( 20 );
				}
				
				// The message is the LEIPIN_ERRO text followed by the numeric code, kept on screen
				// for TIME_OUT_DELAY.
				displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.LEIPIN_ERRO )
						+ eventoPinEMV.getErroCodigo(),
						ControladorConfCTFClient.TIME_OUT_DELAY );

				perifericos.imprimeDisplay( displayModel );
				return ERROR;
			}
			
			// A cancel flagged by the pinpad is checked only after the error flag, so an event
			// with both set returns ERROR.
			if (eventoPinEMV.getDigitacaoCancelada()) {
				return USER_CANCEL;
			}

			// These two codes get the same recording and display as the error path, but this path
			// checks getSaidaApiTefC for null and returns USER_CANCEL instead of ERROR.
			switch (EMVResponseCode.getEnumByKey(eventoPinEMV.getErroCodigo())) {
			case PP_PROCESSING: //-ROTINA INTERNA NAO FINALIZADA
			case PP_NOTIFY: { //-PINPAD AGUARDANDO ACAO DO OPERADOR
				logger.debug("");
				Contexto.getContexto().setErrorCode(
						eventoPinEMV.getErroCodigo());
				
				if ( Contexto.getContexto().getEntradaIntegracao() != null ) {
					Contexto.getContexto()
							.setErroIntegracao(
									new CodigoErroIntegracao(
											CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
											"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR GERAR O CERTIFICADO DUKPT" ) );
				} else if ( Contexto.getContexto().getSaidaApiTefC() != null ) {
					Contexto.getContexto()
							.getSaidaApiTefC()
							.setRetorno( 20 );
				}

				displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.LEIPIN_ERRO )
						+ eventoPinEMV.getErroCodigo(),
						ControladorConfCTFClient.TIME_OUT_DELAY );

				perifericos.imprimeDisplay( displayModel );
				return "USER_CANCEL";
			}
			default: {
				String bufferGenericCommand = eventoPinEMV.getBufferRespostaGenericCommand();
				// At least 263 characters are needed because the certificate ends at index 263;
				// e.g. in a 263-character buffer the first 3 are skipped, characters 3 to 6 give
				// the 4-character key identifier and 7 to 262 the 256-character certificate.
				// Characters beyond 263 are ignored.
				if ( ( bufferGenericCommand != null ) && ( bufferGenericCommand.length() >= 263 ) ) {
					dados.setIdentificadorChaveRSA( bufferGenericCommand.substring( 3, 7 ) );
					dados.setCertificadoCriptografico( bufferGenericCommand.substring( 7, 263 ) );
					
					// The same two slices are written again here, so any change to the offsets
					// must be made in both pairs of calls.
					EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
					entradaApiTefC.setIdentificadorChaveRSA( bufferGenericCommand.substring( 3, 7 ) );
					entradaApiTefC.setCertificadoCriptografico( bufferGenericCommand.substring( 7, 263 ) );
					return SUCCESS;
				} else {
					// A null or short buffer is logged and flagged as an integration error without
					// checking for integration input.
					logger.error("Buffer de resposta do PP_GenericCmd menor que o esperado: "+ bufferGenericCommand );
					
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(
									CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
									"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR GERAR O CERTIFICADO DUKPT" ) );
					return ERROR;
				}
			}
			}
		}
		// A keyboard event that ended the loop (ABORT, a confirmed cancel, or VOLTA with the
		// pinpad absent or no longer habilitado) disables the pinpad and returns USER_CANCEL.
		if (evento instanceof EventoTeclado) {
			// Unlike the cancel inside the loop, this does not wait for isLeitura, and the cast
			// requires the pinpad to be a BibliotecaPinpad.
			try {
				if (perifericos.getPinpad() != null) {
					BibliotecaPinpad pin = (BibliotecaPinpad) perifericos
							.getPinpad();
					pin.desabilita();
				}
			} catch (ExcecaoPerifericos excecaoPerifericos) {
				logger
						.warn("Nao foi possivel desabilitar o pin depois da captura: "
								+ excecaoPerifericos.getMessage());
			}
			return USER_CANCEL;
		}
		// Reached for any other event type, including a null event from the capture.
		return ERROR;
	}

}
