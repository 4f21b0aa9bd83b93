/*
 * Sends a cancellation request after preparing the shared API input. Transactions flagged as
 * "without log" get a specific original-transaction code chosen from the payment flow, plan and
 * card entry mode. Installment and predated plans also get an additional field built from the
 * amount and a due date. It then attaches phone data, QR code data, client date, CTF timeout,
 * timestamp and complementary TEF data, shows the waiting screen for non-web, non-QR cases, and
 * hands the request to the inherited genericExecute. The operation code itself is "2W" for no-log
 * transactions and otherwise "31" or "3G", depending on the cancellation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class MicSolicitacaoCancelamento extends MicAbstractTrataRetornoPadrao {
	public static final String OPERACAO_SEM_LOG = "2W";
	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";	

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		// requireNonNull makes a missing configuration controller fail immediately with
		// NullPointerException.
		ConfCTFClient conf =  Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();		
		
		if (Contexto.getContexto().isTransacaoSemLog()) {
			// A no-log cancellation carries the code of the transaction being cancelled in this
			// field, while getCodigoTransacao supplies the fixed "2W" operation code.
			entrada.setCodigoTransacao(getCodigoTransacaoSemLog(dados));
			if (Contexto.getContexto().getPlano() != null) {
				if (Contexto.getContexto().getPlano() == Plano.PARCELADO) {
					if (entrada.getDataVencimento() != null) {
						String dataFormatada = new SimpleDateFormat(
								"yyyyMMdd").format(entrada
								.getDataVencimento());
						// movePointRight(2) turns the amount into whole cents, so 150.00 becomes
						// "15000" and 150.5 becomes "15050"; the yyyyMMdd due date is appended,
						// and the text goes to completaString with length 20 and fill '0'.
						String valorFormatado = entrada.getValorTransacao().movePointRight(2)
								.toString();

						String bit62Formatado = StringUtil
								.completaString(valorFormatado
										+ dataFormatada, 20, '0', 3);
						
						entrada.setAdicionais(bit62Formatado);
					}
				} else if (Contexto.getContexto().getPlano() == Plano.PREDATADO) {

					// Predated plans use the debit due date rather than the installment due date,
					// but the field is built the same way; with no date, no additional field is
					// set.
					if (entrada.getDataVencimentoDebito() != null) {
						String dataFormatada = new SimpleDateFormat(
								"yyyyMMdd").format(entrada
								.getDataVencimentoDebito());
						String valorFormatado = entrada
								.getValorTransacao().movePointRight(2)
								.toString();

						String bit62Formatado = StringUtil
								.completaString(valorFormatado
										+ dataFormatada, 20, '0', 3);
						entrada.setAdicionais(bit62Formatado);
					}
				}
			}
		}

		// Phone data is sent only when both the area code and the number are present, and it
		// carries the layout version from configuration.
		if ( entrada.getDdd() != null && entrada.getTelefone() != null ) {
			DadosTelefone creditoDigital = new DadosTelefone();
			creditoDigital.setDdd(entrada.getDdd());
			creditoDigital.setTelefone(entrada.getTelefone());
			creditoDigital.setVersaoLayout(conf.getVersaoLayoutCD());

			entrada.setDadosCreditoDigital(creditoDigital);
		}		
		
		ControladorPerifericos periferico = dados.getPerifericos();
		String qrCodeHash = Contexto.getContexto().getSaidaApiTefC().getQrcodeHash(); 
				
		// A QR code hash from the previous reply switches the request to entry mode 3 and adds the
		// pinpad serial; if reading the pinpad fails, the pin type falls back to "**" and the
		// request still proceeds.
		if ( qrCodeHash != null ){
			entrada.setQrcodeHash(qrCodeHash);
			entrada.setModoEntrada(3);
			try {
				entrada.setNumeroSeriePin(periferico.getPinpad().getInfo().getNumSeriePinpad());
				entrada.setTipoPin("16");
			} catch (ExcecaoPerifericos excecaoPerifericos) {
				logger.warn("Nao foi possivel carregar o pin: " + excecaoPerifericos.getMessage());
				entrada.setTipoPin("**");
			}
		}
		
		entrada.setDataCliente(dados.getStartProcess());
		entrada.setTimeoutCtf(Contexto.getContexto().getSaidaApiTefC().getTimeOutCTF());
		entrada.setTimestamp(new Date());
		
		// The waiting screen appears only on non-web integration and when no QR code is in use.
		if ( !conf.isIntegracaoWeb() && qrCodeHash == null ){
			LayoutDisplay displayModel = new LayoutDisplay();			
			displayModel.addLinha(new Linha(
					inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
			displayModel.addLinha(new Linha(
					inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
			displayModel.addLinha(new Linha(
					inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
			displayModel.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
			periferico.imprimeDisplay(displayModel);				
		}
		
		if (entradaIntegracao != null && entradaIntegracao.getDadosComplementaresTef() != null) {
			entrada.setDadosComplementaresTef(entradaIntegracao.getDadosComplementaresTef());
		}
		
		return genericExecute(dados);
		
	}
	
	/**
	 * Picks the original transaction code from the payment flow first, then from the plan or card
	 * entry mode; the flow constants come from the TransacoesGenericas instance for the reply's
	 * dynamic-menu network.
	 */
	protected String getCodigoTransacaoSemLog(Process dados)
			throws IllegalStateException {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		TransacoesGenericas transacoesGenericas;	

		transacoesGenericas = TransacoesGenericas
				.getInstance(saida.getRedeMenuDinamico());

		if (entradaApiTefC.getFluxoTef() == transacoesGenericas
				.KEY_FLUXO_DEBITO) {
			if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
				return "10";
			} else if (Contexto.getContexto().getPlano() == Plano.CDC) {
				Date now = dados.getStartProcess();

				// Date.compareTo returns 0 only when both instants are equal to the millisecond,
				// so only a due date exactly at the process start gives "5B"; any other date, or
				// none, gives "5A".
				if ((entradaApiTefC.getDataVencimento() != null)
						&& (entradaApiTefC.getDataVencimento().compareTo(now) == 0)) {
					return "5B";
				} 	
				
				return "5A";				
			} else if (Contexto.getContexto().getPlano() == Plano.PARCELADO) {
				Date now = dados.getStartProcess();

				// The same exact-instant rule picks "28" over "23" for installment debit.
				if ((entradaApiTefC.getDataVencimento() != null)
						&& (entradaApiTefC.getDataVencimento().compareTo(now) == 0)) {
					return "28";
				} 	
				
				return "23";				
			} else if (Contexto.getContexto().getPlano() == Plano.PREDATADO) {
				return "20";
			}
		} else if (entradaApiTefC.getFluxoTef() == transacoesGenericas
				.KEY_FLUXO_CREDITO) {
			// On credit, ADMINISTRADORA and LOJISTA plans need more than one installment.
			// Otherwise the revolving-credit flag sends the request to the cash code ("24" keyed,
			// "12" not keyed), and without that flag the method throws.
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "24";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA
						&& Contexto.getContexto().getEntradaApiTefC()
								.getNumeroParcelas() > 1) {
					return "25";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA
						&& Contexto.getContexto().getEntradaApiTefC()
								.getNumeroParcelas() > 1) {
					return "1E";
				} else if (saida.isRotativoHabilitado()) {
					return "24";
				} 				
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "12";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA
						&& Contexto.getContexto().getEntradaApiTefC()
								.getNumeroParcelas() > 1) {
					return "22";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA
						&& Contexto.getContexto().getEntradaApiTefC()
								.getNumeroParcelas() > 1) {
					return "21";
				} else if (saida.isRotativoHabilitado()) {
					return "12";
				} 			
			} 
		} else if (entradaApiTefC.getFluxoTef() == transacoesGenericas
				.KEY_FLUXO_PRE_AUTORIZACAO) {
			// Pre-authorization cancellation depends only on card entry: "7D" when keyed, "5F"
			// otherwise.
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "7D";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "5F";
			} 		
		} else if (entradaApiTefC.getFluxoTef() == transacoesGenericas
				.KEY_FLUXO_PGTO_CONTAS) {
			return "2P";
		} else if (entradaApiTefC.getFluxoTef() == transacoesGenericas
				.KEY_FLUXO_VOUCHER) {
			return "6A";			
		}

		// Any flow, plan or card combination not matched above ends here, including a debit flow
		// with no plan.
		throw new IllegalStateException(MSG_OPERATION_NOT_ALLOWED);		
	}
	
	@Override
	protected String getCodigoTransacao(Process dados) {
		// The no-log check takes priority over the operation type, so such transactions always use
		// "2W" here.
		if (Contexto.getContexto().isTransacaoSemLog()) {
			return OPERACAO_SEM_LOG;
		}
		if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(
				Contexto.getContexto().getTipoOperacao())) {

			return "31";
		} else if (OperationEnum.OP_CANCELAMENTO_PRE_AUT.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			return "3G";
		} else {
			// An unrecognised cancellation type throws IllegalArgumentException, unlike the
			// IllegalStateException used by the no-log lookup.
			throw new IllegalArgumentException(
					"Código da transação não encotrado");
		}
	}	
}
