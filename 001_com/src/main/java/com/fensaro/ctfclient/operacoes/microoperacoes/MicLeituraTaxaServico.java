/*
 * Obtains the service fee for the transaction and checks it against a ceiling derived from the
 * transaction value. execute returns FILLED when the fee is already in the TEF input. Otherwise,
 * when the TEF output asks for the fee, it takes the value from the integration entry or from the
 * keypad. It validates that value with isValorValido, which relies on calcularValorMaximo.
 * Accepted values are written to the TEF input in the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Micro Operação resposável por executar a leitura/validação da taxa de serviço.
 * 
 */
public class MicLeituraTaxaServico {
	public static final String	SUCESS				= "SUCESS";
	public static final String	FILLED				= "FILLED";
	public static final String	USER_CANCEL			= "USER_CANCEL";
	public static final String	TAX_EXCEED			= "TAX_EXCEED";
	public static final String	TAX_EXCEED_AC		= "TAX_EXCEED_AC";

	private InternacionalizacaoUtil inter				= InternacionalizacaoUtil.getInstance();

	/**
	 * Metodo responsável por executar a micro operação
	 * 
	 * @param dados
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		boolean habilitado = saidaApiTefC.isPedeTaxaServico();

		// The filled check comes before the enabled check, so an existing fee is kept even when
		// the fee is not requested.
		if ( entradaApiTefC.getValorTaxaServico() != null ) {
			return FILLED;
		}
		if ( habilitado ) {
			BigDecimal taxaServico = saidaApiTefC.getTaxaServico();
			if ( Contexto.getContexto().getEntradaIntegracao() != null
					&& Contexto.getContexto().getEntradaIntegracao().isValorTaxaServicoCtrl() ) {
				// An integration value over the ceiling is not stored but recorded as an
				// integration error, and the result is still SUCESS.
				if ( isValorValido( entradaApiTefC.getValorTransacao(), taxaServico, Contexto.getContexto()
						.getEntradaIntegracao().getValorTaxaServico() ) ) {
					entradaApiTefC.setValorTaxaServico( Contexto.getContexto().getEntradaIntegracao().getValorTaxaServico() );
				}
				else {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao( CodigoErroIntegracaoEnum.LEITAXSER_EXCEDE_TAXA_SERVICO, inter
									.getMessage( MessageEnum.LEITAXSER_EXCEDE_TAXA_SERVICO ) ) );
				}
				return SUCESS;
			}
			else {
				ControladorPerifericos periferico = dados.getPerifericos();
				LayoutDisplay displayModel = new LayoutDisplay();

				displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.LEITAXSER_TAXA_SERVICO ) ) );
				displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.LEITAXSER_TAXA_SERVICO_VALOR ) ) );

				EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado( displayModel, ConstantesApiAc.CAP_TAXA_SERVICO,
						false, 8, false );

				if ( eventoTeclado.getTeclaFinalizadora().equals( "VOLTA" ) ) {
					return USER_CANCEL;
				}
				else if ( eventoTeclado.getTeclaFinalizadora().equals( "ENTRA" ) ) {
					String valor;
					BigDecimal valorServico;
					// The typed digits are the tail of the read string, read as cents: e.g. 4
					// typed characters "2500" give 25.00, and none give 0.00.
					int totalDigitos = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
					valor = eventoTeclado.getStringLida().substring( totalDigitos );
					if ( valor.equals( "" ) == true ) {
						valor = "000";
					}
					valorServico = new BigDecimal( valor );
					valorServico = valorServico.movePointLeft( 2 );

					// A rejected keypad value shows the two-line exceeded message, waits for
					// confirmation and returns TAX_EXCEED without being stored.
					if ( !isValorValido( entradaApiTefC.getValorTransacao(), taxaServico, valorServico ) ) {
						exibeMensagemExcedeTaxa( dados );
						return TAX_EXCEED;
					}
					entradaApiTefC.setValorTaxaServico( valorServico );
					return SUCESS;
				}
			}
		}

		// Reached when the fee is not requested or another finishing key ended the input; nothing
		// is stored.
		return SUCESS;

	}

	private void exibeMensagemExcedeTaxa( com.fensaro.ctfclient.operacoes.Process dado ) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = dado.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.LEITAXSER_EXCEDE_TAXA1 ) ) );
		displayModel.addLinha( new Linha( inter.getMessage( MessageEnum.LEITAXSER_EXCEDE_TAXA2 ) ) );

		perifericos.confirmaDado( displayModel );

	}

	/**
	 * Calcula o valor máximo permitido da taxa de serviço
	 * 
	 * @param valorTransacao
	 * @return valorMaximoTaxa
	 */
	public BigDecimal calcularValorMaximo( BigDecimal valorTransacao, BigDecimal taxa, BigDecimal valorServico ) {
		// With a positive percentage the ceiling is transaction value times percentage over 100,
		// keeping the scale of the product: 200.00 at 10 gives 2000.00 / 100 = 20.00. Otherwise
		// the ceiling is the fee itself, so the fee always passes validation.
		if ( taxa != null && taxa.doubleValue() > 0 ) {
			return valorTransacao.multiply( taxa ).divide( new BigDecimal( 100 ), 5 );
		}
		else {
			return valorServico;
		}
	}

	/**
	 * Método pra checar se o valor da taxa informado é valido ou não
	 * 
	 * @param valorTransacao
	 * @param valorServico
	 * @return
	 */
	public boolean isValorValido( BigDecimal valorTransacao, BigDecimal taxa, BigDecimal valorServico ) {
		// Only a fee strictly above the ceiling is invalid; an equal fee is accepted, e.g. 20.00
		// against a 20.00 ceiling passes and 25.00 fails.
		int compara = valorServico.compareTo( calcularValorMaximo( valorTransacao, taxa, valorServico ) );

		if ( compara == 1 ) {
			return false;
		}
		return true;
	}
}
