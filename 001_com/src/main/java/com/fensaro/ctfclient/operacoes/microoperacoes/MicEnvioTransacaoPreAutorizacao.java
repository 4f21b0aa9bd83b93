/*
 * Prepares pre-authorization and pre-authorization change requests, then hands sending and reply
 * handling to the inherited genericExecute. The transaction code depends on the operation type, on
 * whether pre-authorization financing is enabled in the current response, on plan and on card
 * entry mode, all read from the shared Contexto. The additional-data field carries only the
 * installment value.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Objects;

public class MicEnvioTransacaoPreAutorizacao extends MicAbstractTrataRetornoReenvioNegadaHost
{

	//
	// retorna o codigo da transacao
	//
	@Override	
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados)
	{

		// With financing enabled, LOJISTA gives GU and ADMINISTRADORA gives GV. Any other plan, or
		// financing disabled, falls through to the card check: typed gives 7D and non-typed gives
		// 5F. For example, financing enabled with plan AVISTA and a non-typed card gives 5F. Any
		// operation other than these two throws IllegalStateException.
		if (OperationEnum.OP_PRE_AUT_CRED.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
		{
			// verifica se o financiamento da pré-autorização está habilitado
			if (Contexto.getContexto().getSaidaApiTefC().isFinanciamentoPreAutHabilitado())
			{
				if (Contexto.getContexto().getPlano() == Plano.LOJISTA)
				{
					return "GU";
				}
				if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA)
				{
					return "GV";
				}
			}
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO)
			{
				return "7D";
			}
			else if (Contexto.getContexto().isCartaoNaoDigitado())
			{
				return "5F";
			}

		}
		else if (OperationEnum.OP_ALTERACAO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao()))
		{
			// The comparison ignores scale, so a null value or any zero value such as 0.00
			// gives GJ.
			if (Contexto.getContexto().getEntradaApiTefC().getValorTransacao() != null
					&& Contexto.getContexto().getEntradaApiTefC().getValorTransacao().compareTo(BigDecimal.ZERO) != 0)
			{
				return "GI";
			}
			else
			{
				return "GJ";
			}
		}
		throw new IllegalStateException("Código da transação não encontrada");
	}

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		// Integração Web
		if (!conf.isIntegracaoWeb())
		{

			LayoutDisplay displayModel = new LayoutDisplay();
			
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));


			periferico.imprimeDisplay(displayModel);
		}
		// The code is chosen before the encryption update, so an unmatched context throws before
		// anything else changes the request.
		entrada.setOperacao(getCodigoTransacao(dados));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		// adicionais - valor da parcela
		String bit62Formatado = "";
		if (entrada.getValorParcela() != null)
		{
			bit62Formatado = entrada.getValorParcela().toString();
		}
		// The installment value's toString, or an empty string when it is null, goes through
		// StringUtil.completaString at width 20 with '0' as filler.
		bit62Formatado = StringUtil.completaString(bit62Formatado, 20, '0', 3);

		entrada.setAdicionais(bit62Formatado);

		// All sending and result mapping happens in the inherited genericExecute, using the
		// request prepared above.
		return this.genericExecute(dados);
	}
}
