/*
 * Sends a Private Label credit or balance-query request to the TEF API and maps the reply to a
 * status string. The transaction code comes from the operation type and card entry mode held in
 * the shared Contexto. The request built in the context is filled with that code, encryption data,
 * an additional-data field made from plan, cycles and item, and a table code. The response is then
 * stored back in the context unless a resend after host denial is in progress.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicEnvioTransacaoCreditoPrivateLabel
{

	// SAÍDA
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);	
	/**
	 * Codes are DA or D9 for Private Label credit and DC or DB for query, keyed on typed versus
	 * non-typed card. Any other operation, or a card that is neither, throws
	 * IllegalStateException.
	 */
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados)
	{
		if (OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
		{
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO)
			{
				return "DA";
			}
			else if (Contexto.getContexto().isCartaoNaoDigitado())
			{
				return "D9";
			}
		}
		if (OperationEnum.OP_CONSULTA_PRIVATE_LABEL.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
		{
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO)
			{
				return "DC";
			}
			else if (Contexto.getContexto().isCartaoNaoDigitado())
			{
				return "DB";
			}
		}		
		
		throw new IllegalStateException("Codigo da transação não encontrada");
	}		
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// On a resend after host denial the waiting message is not shown again.
		if (!saidaApiTefC.isReenvioNegadaHost())
		{
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			periferico.imprimeDisplay(displayModel);
		}
		
		// The code must be set before the encryption update and the request, and an unmatched
		// context throws here before anything is sent.
		entrada.setOperacao(getCodigoTransacao(dados));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// Campo 62 do Com+ Private Label
		String bit62 = "";
		String numeroPlano = "";
		if (entrada.getNumeroPlano() != null)
		{
			numeroPlano = entrada.getNumeroPlano();
		}
		// Field 62 is built from plan number (width 2), cycles (width 2) and item number (width
		// 11), each passed through StringUtil.completaString with '0' as filler. The result is
		// then passed again at width 15. A null plan or item number, or cycles of -1, goes in as
		// an empty string.
		bit62 = StringUtil.completaString(numeroPlano, 2, '0', 3);

		String ciclos = "";
		if (entrada.getNumeroCiclos() != -1)
		{
			ciclos = (entrada.getNumeroCiclos()) + "";
		}
		bit62 += StringUtil.completaString(ciclos, 2, '0', 3);

		String numeroItem = "";
		if (entrada.getNumeroItem() != null)
		{
			numeroItem = entrada.getNumeroItem();
		}
		bit62 += StringUtil.completaString(numeroItem, 11, '0', 3);

		String bit62Formatado = StringUtil.completaString(bit62, 15, '0', 3);
		entrada.setAdicionais(bit62Formatado);
		// A cash Private Label plan sends zero installments.
		if (Contexto.getContexto().getPlano() == Plano.PRIVATELABEL_AVISTA)
		{
			Contexto.getContexto().getEntradaApiTefC().setNumeroParcelas(0);
		}

		// A table code flagged in the integration input wins. Otherwise the configured code is
		// used only when it is above zero, and else the request keeps whatever it already had.
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().isCodigoTabelaCtrl())
		{
			entrada.setCodigoTabela(Contexto.getContexto().getEntradaIntegracao().getCodigoTabela());
		}
		else if (conf.getCodigoTabela() > 0)
		{
			entrada.setCodigoTabela(conf.getCodigoTabela());
		}
		saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// This tests the response already in the context, not the new one. When that one is
		// flagged as a resend after host denial, the new response is neither stored nor checked
		// and SUCESS is returned.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost())
		{
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);		

		// A return of 0 copies the response data into the output before SUCESS; any other value
		// falls through to the error mapping below.
		if (saidaApiTefC.getRetorno() == 0)
		{
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCESS;
		}
		}
		else
		{
			return SUCESS;
		}
		logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
		// Authorizer code 0ER means the transaction was already done and gets its own status;
		// every other failure is ERRO.
		if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER"))
		{
			return ERRO_TRANS_JA_EFETUADA;
		}
		return ERRO;
	}

}
