/*
 * Prepares credit, first-purchase credit and bill-payment requests, then hands sending and reply
 * handling to the inherited genericExecute. The transaction code comes from operation type, card
 * entry mode, plan, installment count and the rotating-credit flag of the current response in the
 * shared Contexto. Integration input adds MCC, complementary data, product type and table code,
 * and also sets the multi-terminal flag. That flag and a resend after host denial both suppress
 * the display and pinpad messages. The additional-data field packs issue date, cycles and
 * authorization code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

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
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Objects;

public class MicEnvioTrasacaoCredito extends MicAbstractTrataRetornoReenvioNegadaHost {

	//
	// fornece o codigo a ser enviado ao TEFC
	//
	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) throws IllegalStateException {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// Installment codes apply only with more than one installment. For example, a non-typed
		// card on LOJISTA with one installment gives 12 if rotating credit is enabled and
		// otherwise throws.
		if (OperationEnum.OP_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "24";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA
						&& entradaApiTefC.getNumeroParcelas() > 1) {
					return "25";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA && entradaApiTefC.getNumeroParcelas() > 1) {
					return "1E";
				} else if(saidaApiTefC.isRotativoHabilitado()){
					return "24";
				}
			} else if(Contexto.getContexto().isCartaoNaoDigitado()){
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "12";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA
						&& entradaApiTefC.getNumeroParcelas() > 1) {
					return "22";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA && entradaApiTefC.getNumeroParcelas() > 1) {
					return "21";
				}else if(saidaApiTefC.isRotativoHabilitado()){
					return "12";
				}
			}
		} else if (OperationEnum.OP_CREDITO_PRIMEIRA_COMPRA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "48";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA
					&& entradaApiTefC.getNumeroParcelas() > 1) {
					return "54";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA && entradaApiTefC.getNumeroParcelas() > 1) {
					return "54";
				}
			}
		} else if (OperationEnum.OP_PAGAMENTO_FATURA_CARTAO_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			return "GR";
		} else if (OperationEnum.OP_PAGAMENTO_CONTA_BANCARIA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "GT";
		} else if (OperationEnum.OP_PAGAMENTO_CONTA_CONCESSIONARIA.getDescription().equals(Contexto.getContexto().getTipoOperacao())){
			return "GS";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// The code is chosen first, so an unmatched context throws before the display or any
		// integration data is touched.
		entrada.setOperacao(getCodigoTransacao(dados));
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// Define MCC
		boolean multiTerminal = false;
		// Without integration input, the table code is never set here, even when the configuration
		// has one above zero.
		if (entradaIntegracao != null)
		{
			multiTerminal = entradaIntegracao.isMultiTerminal();
			if (entradaIntegracao.isMccCtrl())
			{
				entrada.setMcc(entradaIntegracao.getMcc());
			}
			// verifica se campo é nulo e popula entrada
			if (Contexto.getContexto().getEntradaIntegracao().getDadosComplementaresTef() != null)
			{
				entrada.setDadosComplementaresTef(Contexto.getContexto().getEntradaIntegracao().getDadosComplementaresTef());
			}
			
			// verifica se campo é nulo e popula entrada
			if (Contexto.getContexto().getEntradaIntegracao().getTipoProduto() != null)
			{
				entrada.setTipoProduto(Contexto.getContexto().getEntradaIntegracao().getTipoProduto());
			}	

			// An integration-flagged table code wins. Otherwise the configured one is used only
			// when it is above zero.
			if (entradaIntegracao.isCodigoTabelaCtrl()) {
				entrada.setCodigoTabela(entradaIntegracao.getCodigoTabela());
			}
			else if (conf.getCodigoTabela() > 0)
			{
				entrada.setCodigoTabela(conf.getCodigoTabela());
			}
		}

		if (!multiTerminal && !Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			displayModel.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
			periferico.imprimeDisplay(displayModel);
		}

		entrada.setAcSuportaPlataformaPromocional(conf.isAcSuportaPlataformaPromocional());
		entrada.setClientSuportaPlataformaPromocional(true);

		// Cash plan always sends one installment, even if another count was set earlier.
		if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
			entrada.setNumeroParcelas(1);
		}

		// The pinpad message is also skipped for typed operations.
		if (!multiTerminal && !Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost() 
				&& !TransactionOperationRules.isTypedOperation()) {
			tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
		}

		// adicionais: data de emissão, ciclos e código de autorização
		StringBuilder bit62Formatado = new StringBuilder();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
	
		// The issue date is written as yyyyMMdd. When it is missing, eight zeros stand in its
		// place.
		if (entrada.getDataEmissao() != null)
		{
			bit62Formatado.append(simpleDateFormat.format(entrada.getDataEmissao()));
		}
		else
		{
			bit62Formatado.append("00000000");
			entrada.setDataEmissao(null);
		}

		// A negative cycle count, such as -1, writes "00" and stores 0 back into the request. Zero
		// or more goes through StringUtil.completaString at width 2 with '0' as filler.
		if (entrada.getNumeroCiclos() >= 0) {
			String ciclos = StringUtil.completaString(entrada.getNumeroCiclos() + "", 2, '0', 3);
			bit62Formatado.append(ciclos);
		} else {
			bit62Formatado.append("00");
			entrada.setNumeroCiclos(0);
		}

		// The authorization code is appended only when present, so the field may end after the
		// cycles.
		if (entrada.getCodigoAutorizacao() != null) {
			bit62Formatado.append(StringUtil.completaString(entrada.getCodigoAutorizacao(), 6, '0', 3));
		}
		entrada.setAdicionais(bit62Formatado.toString());
		SaidaApiTefC saidaAtual = Contexto.getContexto().getSaidaApiTefC();
		
		//---Sempre que o fluxo chip for não EMV, preenche os dados de captura do chip.
		if(Contexto.getContexto().getSaidaApiTefC().isFluxoChipNaoEMV()){
			saidaAtual.setCapturaDadosChip(Contexto.getContexto().getSaidaApiTefC().getCapturaDadosChip());
		}
		
		// Partial-approval rules are checked against request, current response, integration input
		// and configuration before sending.
		TransactionOperationRules.validaAprovacaoParcial(entrada, Contexto.getContexto().getSaidaApiTefC(), entradaIntegracao, conf);
		return genericExecute(dados);
	}
}
