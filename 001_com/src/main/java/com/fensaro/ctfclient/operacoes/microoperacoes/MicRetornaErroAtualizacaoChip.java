/*
 * Reports a chip update that did not finish. It shows one two-line message for five seconds when
 * the card was removed (error code PP_NOCARD) and another pair otherwise. It then marks the API
 * output as an internal error with a try-again display text and error code. It always returns
 * SUCCESS, so the failure is carried by the output fields, not by the return value.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.DisplayDelay;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicRetornaErroAtualizacaoChip
{
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger( CTFClientCore.class );

	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal
	{
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		logger.debug( "Número da transação: " + entradaApiTefC.getNumeroTransacao() );
		logger.debug( "Motivo da rejeição: " + entradaApiTefC.getTipoResposta() );

		LayoutDisplay displayModel = new LayoutDisplay
				( DisplayDelay.DELAY_5_SECONDS.getValue(), false );

		// PP_NOCARD selects the card-removed wording; every other code, including 0, selects the
		// update-not-complete wording.
		if ( Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_NOCARD.getId() )
		{
			displayModel.addLinha( new Linha
					( InternacionalizacaoUtil.getInstance().getMessage( MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_1 ) ) );
			displayModel.addLinha( new Linha
					( InternacionalizacaoUtil.getInstance().getMessage( MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_2 ) ) );
		}
		else
		{
			displayModel.addLinha( new Linha
					( InternacionalizacaoUtil.getInstance().getMessage( MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_1 ) ) );
			displayModel.addLinha( new Linha
					( InternacionalizacaoUtil.getInstance().getMessage( MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_2 ) ) );
		}

		dados.getPerifericos().imprimeDisplay( displayModel );

		// Only with error code 0 is the remove-card message set, and the card-removal step then
		// shows this text on the pinpad instead of its default for PP_OK and PP_SAMERR.
		if ( Contexto.getContexto().getErrorCode() == 0 )
			Contexto.getContexto()
					.setRemoveCardMessage( InternacionalizacaoUtil.getInstance()
							.getMessage( MessageEnum.REMCAR_PINPAD_UPDATE_NOT_COMPLETE ) );

		// Needs an API output already present in the context; these fields replace whatever result
		// the earlier request left there.
		Contexto.getContexto().getSaidaApiTefC().setDisplayCTF( InternacionalizacaoUtil.getInstance()
				.getMessage( MessageEnum.TENTE_NOVAMENTE ));

		Contexto.getContexto().getSaidaApiTefC().setRetorno( CodigoRetornoAutomacao.ERRO_INTERNO.getCode() );

		Contexto.getContexto().getSaidaApiTefC().setCodigoErro
				( CodigoErroIntegracaoEnum.TENTE_NOVAMENTE.getCode() );

		return SUCCESS;
	}
}
