/*
 * Decides whether a boarding fee applies to the current transaction and, if so, obtains its value
 * and stores it in the TEF input held by the shared Contexto. execute first respects a value
 * already present, then copies the value from the integration entry when that entry controls it,
 * and otherwise prompts on the keypad. isCapturaTaxaEmbarque combines the TEF output flags with
 * the plan and operation type in the context, the plan being the one
 * MicLeituraTipoFinanciamentoCapturaCredito sets.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Micro Operação resposável por executar a leitura/validação da taxa de embarque.
 * 
 */
public class MicLeituraTaxaEmbarque {

	public static final String		SUCESS				= "SUCESS";
	public static final String		FILLED				= "FILLED";
	public static final String		USER_CANCEL			= "USER_CANCEL";
	public static final String		TAX_EXCEED			= "TAX_EXCEED";
	public static final String		TAX_EXCEED_AC		= "TAX_EXCEED_AC";

	/**
	 * Capture setting that limits the fee to debit and to credit without interest; any other
	 * non-null setting disables capture.
	 */
	private final static String		DEBITO_CREDITO_SEM_JUROS	= "D";
	
	private InternacionalizacaoUtil inter				= InternacionalizacaoUtil.getInstance();
	

	/**
	 * Metodo responsável por executar a micro operação
	 * 
	 * @param dados
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {
		ControladorPerifericos periferico = dados.getPerifericos();
		boolean habilitada = isCapturaTaxaEmbarque();

		// A fee already filled in returns FILLED when capture is enabled; otherwise an
		// exceeded-fee message is confirmed on screen and TAX_EXCEED is returned.
		if ( Contexto.getContexto().getEntradaApiTefC().getValorTaxaEmbarque() != null ) {

			if ( !habilitada ) {
				exibeMensagemExcedeTaxa( periferico );
				return TAX_EXCEED;
			}
			else {
				return FILLED;
			}
		}
		// When the integration entry controls the fee, its value is copied without prompting or
		// validation.
		if ( habilitada
				&& Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isValorTaxaEmbarqueCtrl() ) {
			Contexto.getContexto().getEntradaApiTefC().setValorTaxaEmbarque(
					Contexto.getContexto().getEntradaIntegracao().getValorTaxaEmbarque() );
		}
		else {
			if ( habilitada ) {
				LayoutDisplay displayModel = new LayoutDisplay();

				displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.LEITAXEMB_TAXA_EMBARQUE ) ) );
				displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.LEITAXEMB_TAXA_EMBARQUE_VALOR ) ) );

				EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado( displayModel, ConstantesApiAc.CAP_TAXA_EMBARQUE, false,
						8, false );

				// VOLTA cancels and ENTRA parses the typed digits; any other finishing key leaves
				// the fee unset and still returns SUCESS.
				if ( "VOLTA".equals( eventoTeclado.getTeclaFinalizadora() ) ) {
					return USER_CANCEL;
				}
				else if ( "ENTRA".equals( eventoTeclado.getTeclaFinalizadora() ) ) {
					String valor;
					BigDecimal valorEmbarque;

					// Only the last getNumCaracteresDigitados() characters of the read string are
					// the typed digits, read as cents. E.g. "0001250" with 4 typed gives "1250",
					// which is 12.50, and no digits become "000", which is 0.00.
					int totalDigitos = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

					valor = eventoTeclado.getStringLida().substring( totalDigitos );
					if ( "".equals( valor ) ) {
						valor = "000";
					}
					valorEmbarque = new BigDecimal( valor );
					valorEmbarque = valorEmbarque.movePointLeft( 2 );

					Contexto.getContexto().getEntradaApiTefC().setValorTaxaEmbarque( valorEmbarque );
				}
			}
		}
		return SUCESS;

	}

	/**
	 * Shows the exceeded-fee message, waits for confirmation and returns the finishing key.
	 */
	private String exibeMensagemExcedeTaxa( ControladorPerifericos perifericos ) throws ExcecaoNaoLocal {
		EventoTeclado eventoTeclado;

		LayoutDisplay displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.LEITAXEMB_TAXA_EXCEDIDA ) );
		eventoTeclado = (EventoTeclado) perifericos.confirmaDado( displayModel );
		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * Indica se a captura da taxa de embarque foi habilitada
	 * 
	 * @return
	 */
	private boolean isCapturaTaxaEmbarque() {
		// Returns false when the fee is not requested, and true when it is requested but no
		// capture setting is given.
		if ( !Contexto.getContexto().getSaidaApiTefC().isPedeTaxaEmbarque() ) {
			return false;
		}
		String taxaEmbarque = Contexto.getContexto().getSaidaApiTefC().getCapturaTaxaEmbarque();
		if ( taxaEmbarque == null ) {
			return true;
		}
		boolean isParceladoAdministradora = Plano.ADMINISTRADORA.equals( Contexto.getContexto().getPlano() ) ? true : false;
		boolean isParceladoLojista = Plano.LOJISTA.equals( Contexto.getContexto().getPlano() ) ? true : false;
		boolean isQualquerDebito = OperationEnum.OP_DEBITO_GENERICO.getDescription()
				.equals( Contexto.getContexto().getTipoOperacao() )
				|| OperationEnum.OP_DEBITO.getDescription().equals( Contexto.getContexto().getTipoOperacao() ) ? true : false;
		boolean isQualquerCredito = OperationEnum.OP_CREDITO_GENERICO.getDescription()
				.equals( Contexto.getContexto().getTipoOperacao() )
				|| OperationEnum.OP_CREDITO.getDescription().equals( Contexto.getContexto().getTipoOperacao() ) ? true : false;

		// With setting "D", debit needs no installment plan, and credit needs a plan other than
		// ADMINISTRADORA, though LOJISTA also passes. E.g. credit with plan ADMINISTRADORA gives
		// false, while plain credit or credit with LOJISTA gives true.
		if ( DEBITO_CREDITO_SEM_JUROS.equals( taxaEmbarque ) ) {
			if ( ( isQualquerDebito && !isParceladoAdministradora && !isParceladoLojista )
					|| ( isQualquerCredito && ( !isParceladoAdministradora || isParceladoLojista ) ) ) {
				return true;
			}
		}
		return false;
	}
}
