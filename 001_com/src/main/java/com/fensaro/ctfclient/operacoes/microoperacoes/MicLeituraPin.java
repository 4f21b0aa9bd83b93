/*
 * Captures a PIN through the peripheral controller and turns the resulting device event into an
 * outcome string. execute builds the waiting-for-PIN display and calls getEvent again while the
 * keyboard returns a retry key, then inspects the EMV PIN event. Results go into the shared
 * Contexto. On failure that means error codes, integration errors or the TEF return code. On
 * success it means a PinInfo and the pressed function key. A PIN captured from a magnetic card
 * also updates the persisted statistics.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe responsável por executar a micro operação de leitura do pin.
 * 
 */
public class MicLeituraPin {

	private final MinoniaLogger	logger					= CTFClientCore.getMinoniaLoggerFactory()
																.getLogger(CTFClientCore.class);

	/**
	 * Outcome strings; execute returns USERCANCEL, SUCESS or ERRO.
	 */
	public static final String	USERCANCEL			= "USERCANCEL";
	public static final String	USERCANCEL_RETRY	= "USERCANCEL_RETRY";
	public static final String	SUCESS				= "SUCESS";
	public static final String	ERRO				= "ERRO";

	/**
	 * Metodo resposanvel por executar a micro operação
	 * 
	 * @param dados
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public String execute( ILeituraPin dados ) throws ExcecaoNaoLocal {
		EventoDispositivoEntrada evento;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		LayoutDisplay displayModel;
		String titulo;

		// A null title and an empty title both fall back to the localized default.
		if ( dados.getTituloAguardaPin() != null && !dados.getTituloAguardaPin().equals( "" ) ) {
			// utiliza o título informado
			titulo = dados.getTituloAguardaPin();
		}
		else {
			// utiliza o texto padrão
			titulo = inter.getMessage( MessageEnum.LEIPIN_TITLE );
		}
		// divide o título em linhas separadas por "#"
		if ( titulo.indexOf( "#" ) != -1 ) {
			// Only the multi-line form gets the waiting-for-PIN image; e.g. "DIGITE#A SENHA"
			// yields two lines, while a title without "#" becomes one line with no image.
			String[] mensagens = titulo.split( "#" );
			displayModel = new LayoutDisplay();
			displayModel.setImagem( LayoutDisplay.imagens.aguarde_senha );

			for ( int i = 0; i < mensagens.length; i++ ) {
				displayModel.addLinha( new Linha( mensagens[i] ) );
			}
		}
		else {
			displayModel = new LayoutDisplay();
			displayModel.addLinha( new Linha( titulo ) );
		}
		// abort ends the capture loop even when VOLTA would otherwise request a new capture.
		boolean abort = false;

		// A keyboard event ending in VOLTA or ENTRA shows the PIN prompt again unless abort was
		// set; ABORT, any non-keyboard event or a null from getEvent ends the loop. E.g. VOLTA
		// retries when exibeMenuCancelamento() returns 0 but aborts when it returns 1.
		do {
			evento = getEvent( displayModel, perifericos );
			if ( evento instanceof EventoTeclado ) {
				if ( "ABORT".equals( ( (EventoTeclado) evento ).getTeclaFinalizadora() ) ) {
					abort = true;
				}
				// caso apertar volta(cancelar) e estiver configurado para
				// exibir menu, o sistema será cancelado
				else if ( "VOLTA".equals( ( (EventoTeclado) evento ).getTeclaFinalizadora() )
						&& perifericos.exibeMenuCancelamento() == 1 ) {
					abort = true;
				}
			}

		}
		while ( evento instanceof EventoTeclado
				&& ( "VOLTA".equals( ( (EventoTeclado) evento ).getTeclaFinalizadora() ) || "ENTRA"
						.equals( ( (EventoTeclado) evento ).getTeclaFinalizadora() ) ) && !abort );

		// A null event from getEvent, or any other event type, skips both branches and ends in
		// ERRO at the bottom.
		if ( evento instanceof EventoPinEMV ) {

			EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;

			// On an EMV error the code goes into the context; with an integration entry an
			// integration error is recorded, otherwise the TEF output return is set to 20.
			if ( eventoPinEMV.getErro() ) {
				Contexto.getContexto().setErrorCode( eventoPinEMV.getErroCodigo() );
				if ( Contexto.getContexto().getEntradaIntegracao() != null ) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao( CodigoErroIntegracaoEnum.ERRO_CAPTURA_PIN,
									"ERRO NA CAPTURA DO PIN" ) );
				}
				else {
					saidaApiTefC.setRetorno( 20 );
				}

				// With a contingency key and a PP_ERRPIN error, ERRO is returned without the error
				// screen, after the context error has already been recorded.
				if ( dados.isPossuiChaveContingencia()
						&& eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_ERRPIN.getId().intValue() ) {
					logger.info( "Erro ao utilizar a criptografia principal de senha, a contingência será utilizada" );
					return ERRO;
				}

				// The message is the localized error text followed by the numeric EMV code.
				displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.LEIPIN_ERRO )
						+ eventoPinEMV.getErroCodigo(), ControladorConfCTFClient.TIME_OUT_DELAY );
				perifericos.imprimeDisplay( displayModel );
				return ERRO;
			}

			// For chip cards this runs before the cancellation check, so even a cancelled entry
			// resets the error code to 0 and sets the approved remove-card message.
			if ( Contexto.getContexto().getCartao() == Cartao.CHIP ) {
				Contexto.getContexto().setRemoveCardMessage(
						InternacionalizacaoUtil.getInstance().getMessage( MessageEnum.REMCAR_TRANS_APROVADA ) );
				Contexto.getContexto().setErrorCode( 0 );
			}

			if ( eventoPinEMV.getDigitacaoCancelada() ) {
				return USERCANCEL;
			}

			// The code is mapped back to an EMVResponseCode; PROCESSING and NOTIFY get the same
			// context updates and error screen as the error path above, and any other code counts
			// as a captured PIN.
			switch ( EMVResponseCode.getEnumByKey( eventoPinEMV.getErroCodigo() ) ) {
				case PP_PROCESSING:
				case PP_NOTIFY: {
					logger.debug( "" );
					Contexto.getContexto().setErrorCode( eventoPinEMV.getErroCodigo() );
					if ( Contexto.getContexto().getEntradaIntegracao() != null ) {
						Contexto.getContexto().setErroIntegracao(
								new CodigoErroIntegracao( CodigoErroIntegracaoEnum.ERRO_CAPTURA_PIN,
										"ERRO NA CAPTURA DO PIN" ) );
					}
					else if ( Contexto.getContexto().getSaidaApiTefC() != null ) {
						saidaApiTefC.setRetorno( 20 );
					}
					displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.LEIPIN_ERRO )
							+ eventoPinEMV.getErroCodigo(), ControladorConfCTFClient.TIME_OUT_DELAY );
					perifericos.imprimeDisplay( displayModel );
					return ERRO;
				}
				default: {

					// The code is kept as the function key pressed; PinInfo holds the encrypted
					// PIN, DUKPT serial number and EMV verification flags, and is always marked as
					// captured for online verification.
					dados.setTeclaFuncaoPressionada( eventoPinEMV.getErroCodigo() );
					PinInfo pinInfo = new PinInfo();
					pinInfo.setPinCriptografado( eventoPinEMV.getCodigo() );
					pinInfo.setNumeroSerieChaveDUKPT( eventoPinEMV.getNumeroSerieChaveDUKPT() );
					pinInfo.setStatusAprovacaoTransacao( eventoPinEMV.getStatusAprovacaoTransacao() );
					pinInfo.setCapturadoVerificacaoOnline( true );
					pinInfo.setVerificadoOffline( eventoPinEMV.getPinVerificadoOffline() );
					pinInfo.setRequerAssinatura( eventoPinEMV.getRequerAssinaturaPapel() );

					Contexto.getContexto().setPinInfo( pinInfo );

					// Statistics change only for magnetic cards; a failure to persist is logged
					// and still returns SUCESS.
					if ( dados.isCapturaSenha() ) {
						try {
							boolean persistirDados = false;
							ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
							DadosEstatistica dadosEstatistica = controladorEstatistica.getDadosEstatistica();

							if ( Contexto.getContexto().getCartao() == Cartao.MAGNETICO ) {
								dadosEstatistica.addSenhaPinMagnetico();
								persistirDados = true;
							}

							if ( persistirDados ) {
								controladorEstatistica.persistirDados( dadosEstatistica );
							}
						}
						catch ( ExcecaoApiAc e ) {
							logger.error( "Erro ao contabilizar estatística em MicLeituraPin: " + e.getMessage() );
						}
					}

					return SUCESS;
				}
			}
		}

		if ( evento instanceof EventoTeclado ) {
			return USERCANCEL;
		}

		return ERRO;
	}

	/**
	 * Asks the peripherals for PIN input with the current display. A null event records a system
	 * error in the context and is returned as is, which makes execute return ERRO.
	 */
	public EventoDispositivoEntrada getEvent( LayoutDisplay displayModel, ControladorPerifericos perifericos )
			throws ExcecaoNaoLocal {
		EventoDispositivoEntrada event = null;
		event = perifericos.capturaDado( displayModel, ConstantesApiAc.CAP_LEITURA_PIN, false, new long[] { 1, 4 } );

		if ( event == null ) {
			Contexto.getContexto().setErroIntegracao(
					new CodigoErroIntegracao( CodigoErroIntegracaoEnum.ERRO_DE_SISTEMA, "ERRO DE SISTEMA!" ) );
			logger.error( "Erro no MicLeituraPin ao capturar o PIN. Atributo evento está nulo!" );
		}

		return event;
	}
}
