/*
 * Reads EMV data from the card through a generic command capture on the pinpad, repeating the
 * capture while the user presses VOLTA and then declines the cancel menu. Error codes from the
 * pinpad are written to the shared Contexto as a TENTE_NOVAMENTE integration error or as retorno
 * 20 on the TEF C output, then shown on the display. On a normal response the buffer, minus its
 * first 3 characters, is stored as tagsGenericCommand on Contexto's EntradaApiTefC and
 * SaidaApiTefC is cleared. Keyboard endings return USER_CANCEL, and a peripheral exception during
 * capture returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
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
 * Keeps no per-call state; every path of execute returns one of the three outcome constants.
 */
public class MicLeituraConsultaDadosEMV {
	
	/** Retorno - Sucesso */
	public static final String SUCCESS = "SUCCESS"; 
	/** Retorno - Cancelamento do Usuario */
	public static final String USER_CANCEL = "USER_CANCEL";
	/** Retorno - Erro */
	public static final String ERROR = "ERROR";     

	/**
	 * Obtained under the CTFClientCore class, so entries from this class are logged under that
	 * name.
	 */
	private static final MinoniaLogger logger = 	CTFClientCore
		.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Captura os dados EMV do chip pelo PP_GenericCmd e grava as tags
	 * retornadas na entrada da API TEF.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal { 
				
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// The same title layout is passed to every capture pass; nothing in the loop redraws it.
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage( MessageEnum.LEICONDADEMV_TITLE ) );
		
		ControladorPerifericos perifericos = dados .getPerifericos();
		
		EventoDispositivoEntrada evento;
		try {
			// The loop repeats only for a VOLTA keypress while a pinpad exists and still reports
			// habilitado; ABORT, a missing pinpad or any non-keyboard event ends it.
			do {
				
				evento = perifericos.capturaDado(
						displayModel, 
						ConstantesApiAc.CAP_GENERIC_COMMAND,
						false,
						new long[] { 4 });
				
				if (evento instanceof EventoTeclado){
					boolean digitacaoCancelada = false;
					
					/*
					 * Cancela pela tecla ABORT ou pela confirmacao no menu de cancelamento
					 */
					if ("ABORT".equals(((EventoTeclado) evento).getTeclaFinalizadora())) {
						digitacaoCancelada = true;
						
					} else if ("VOLTA".equals(((EventoTeclado) evento)
							.getTeclaFinalizadora())) {
						/* Exibe menu de escolha */
						if (perifericos.exibeMenuCancelamento() == 1)
							digitacaoCancelada = true;
					}
					
					
					// After a cancel the pinpad is disabled and polled every 100 ms until
					// isLeitura turns false, so no result is returned while a read is still in
					// progress.
					if (digitacaoCancelada && perifericos.getPinpad() != null) {
						try {
							perifericos.getPinpad().desabilita();
							
							// aguarda o fim da leitura no pinpad
							while ( perifericos.getPinpad().isLeitura() ) {
								try {
									// An interrupt is only logged and polling continues, so the
									// wait has no upper bound.
									Thread.sleep( 100 );
								} catch ( InterruptedException e ) {
									logger.info("Espera do pinpad foi interrompida: "+ e.getMessage());
								}
							}
						} catch ( ExcecaoPerifericos e ) {
							logger.warn("Nao foi possivel desabilitar o pin: " + e.getMessage());
						}
					}
				}

			} while (evento instanceof EventoTeclado
					&& "VOLTA".equals(((EventoTeclado) evento)
							.getTeclaFinalizadora())
					&& perifericos.getPinpad() != null
					&& perifericos.getPinpad().getHabilitado());
		} catch (ExcecaoPerifericos e) {
			// Capture failures end the operation without recording an error code in Contexto.
			logger.error("Nao foi possivel capturar dado: " + e.getMessage());
			
			return ERROR;
		}
		
		if (evento instanceof EventoPinEMV) {
			EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;
			if ( eventoPinEMV.getErro() ) {
				Contexto.getContexto().setErrorCode(
						eventoPinEMV.getErroCodigo());

				// Both outputs are null-checked here; with neither integration input nor TEF C
				// output, only the error code is recorded before the message is shown.
				if ( Contexto.getContexto().getEntradaIntegracao() != null ){
					Contexto.getContexto().setErroIntegracao( new CodigoErroIntegracao( CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE" ));
				} else if ( Contexto.getContexto().getSaidaApiTefC() != null ) {
					Contexto.getContexto().getSaidaApiTefC().setRetorno( 20 );
				}
								
				displayModel = new LayoutDisplay(inter.getMessage( MessageEnum.LEIPIN_ERRO )
						+ eventoPinEMV.getErroCodigo(),
						ControladorConfCTFClient.TIME_OUT_DELAY);

				perifericos.imprimeDisplay( displayModel );
				
				return ERROR;
			}
			
			// A cancel flagged by the pinpad is checked only after the error flag, so an event
			// with both set returns ERROR.
			if (eventoPinEMV.getDigitacaoCancelada()) {
				return USER_CANCEL;
			}

			// PP_PROCESSING and PP_NOTIFY get the same recording and display as the error path but
			// return USER_CANCEL.
			switch (EMVResponseCode.getEnumByKey(eventoPinEMV.getErroCodigo())) {
			case PP_PROCESSING: //-ROTINA INTERNA NAO FINALIZADA
			case PP_NOTIFY: { //-PINPAD AGUARDANDO ACAO DO OPERADOR
				logger.debug("Retorno: " + eventoPinEMV.getErroCodigo() + " inesperado na PP_Generic_Command" );
				Contexto.getContexto().setErrorCode(
						eventoPinEMV.getErroCodigo());

				if ( Contexto.getContexto().getEntradaIntegracao() != null ) {
					Contexto.getContexto().setErroIntegracao( new CodigoErroIntegracao( CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE" ));
				} else if ( Contexto.getContexto().getSaidaApiTefC() != null ) {
					Contexto.getContexto().getSaidaApiTefC().setRetorno( 20 );
				}
				
				displayModel = new LayoutDisplay(inter
						.getMessage( MessageEnum.LEIPIN_ERRO )
						+ eventoPinEMV.getErroCodigo(),
						ControladorConfCTFClient.TIME_OUT_DELAY);

				perifericos.imprimeDisplay( displayModel );
				return USER_CANCEL;
			}
			default: {
				String bufferGenericCommand = eventoPinEMV.getBufferRespostaGenericCommand();
				// Only 3 characters are required: they are dropped and the rest becomes the tags;
				// e.g. a 10-character buffer yields 7 characters of tags, and a 3-character buffer
				// yields an empty string.
				if ( (bufferGenericCommand != null ) && (bufferGenericCommand.length() >= 3 )) {
					Contexto.getContexto().getEntradaApiTefC().setTagsGenericCommand( bufferGenericCommand.substring(3) );
					// Clearing the TEF C output on success removes any retorno set earlier in
					// Contexto.
					Contexto.getContexto().setSaidaApiTefC( null );
					return SUCCESS;
				} else {
					// A null or short buffer is logged and flagged as an integration error without
					// checking for integration input.
					logger.error("Buffer de resposta do PP_GenericCmd menor que o esperado: "+ bufferGenericCommand );
					
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(
									CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
									"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR LER DADOS EMV" ) );
					return ERROR;
				}
			}
			}
		}
		
		if (evento instanceof EventoTeclado) {
			try {
				// The cast comes before the null check; casting null is allowed, so a missing
				// pinpad is skipped, but any other pinpad type fails the cast.
				BibliotecaPinpad pin = (BibliotecaPinpad) perifericos
						.getPinpad();
				if (pin != null) {
					pin.desabilita();
				}
			} catch (ExcecaoPerifericos excecaoPerifericos) {
				logger
						.warn("Nao foi possivel desabilitar o pin: "
								+ excecaoPerifericos.getMessage());
			}
			// Unlike the cancel inside the loop, this path does not wait for isLeitura before
			// returning.
			return USER_CANCEL;
		}

		// Reached for any other event type, including a null event from the capture.
		return ERROR;
	}

}
