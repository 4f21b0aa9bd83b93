/*
 * Sends the installment plan request. It sets the operation code, refreshes the encryption input
 * from the encryption table and picks the table code when the context's plan is PARCELEMAIS, then
 * sends the input through the process's API client. The context output's reenvioNegadaHost flag
 * switches between a normal send and a resend. On a normal send the display and pinpad show
 * progress and the reply is stored and checked; on a resend nothing is shown and the reply is not
 * stored.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoParceleMais extends MicAbstractBase {

	public static final String SUCCESS   = "SUCCESS";
	public static final String ERROR     = "ERROR";
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico =  dados.getPerifericos();
		ConfCTFClient conf =  ControladorConfCTFClient.getInstance().getConfig();
		EntradaApiTefC entrada =  Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		// Called first, so any operation type other than the installment one throws
		// IllegalStateException before the input is changed.
		entrada.setOperacao(getCodigoTransacao(dados));
		
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		if(Contexto.getContexto().getPlano() == Plano.PARCELEMAIS){
			
			// The table code from the integration input wins only when that input exists and flags
			// its table code; otherwise the configured code is used.
			if(entradaIntegracao != null && entradaIntegracao.isCodigoTabelaCtrl()){
				entrada.setCodigoTabela(entradaIntegracao.getCodigoTabela());
			}else {
				entrada.setCodigoTabela(conf.getCodigoTabela());
			}
		}
		
		// Progress messages on the display and pinpad are skipped on a resend after a host denial.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));			
			periferico.imprimeDisplay(displayModel);
		}
		
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}
		

		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		// The request is sent in both modes.
		saida = dados.getApitef().solicitacao(ident, entrada);
		// On a resend SUCCESS is returned whatever the reply's return code, and the context keeps
		// its previous output.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			Contexto.getContexto().setSaidaApiTefC(saida);
			if(saida.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
				return ERROR;
			}			
			// Output fields are filled from the reply only after a zero return.
			VerifyContentUtil.preencheDadosSaida(saida);
			return SUCCESS;
		}
		return SUCCESS;	
	}

	/**
	 * Only the installment operation type has a code, 5G.
	 */
	protected String getCodigoTransacao(Process dado) throws IllegalStateException {
		if(OperationEnum.OP_PARCELE_MAIS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "5G";		
		}else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}		
	} 
}
