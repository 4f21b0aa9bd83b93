/*
 * Sends a payment request for a title or covenant account through the TEF API and reports the
 * outcome as one of three status strings. execute shows three request lines on the peripheral
 * display, then builds the request from the transaction data and the account. It builds the
 * terminal identification from the client configuration singleton. After the call it stores both
 * request and response back into the transaction data, so callers read the full response from
 * there.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IDadoTransacaoContaDinheiro;
import com.fensaro.ctfclient.operacoes.model.Conta;
import com.fensaro.ctfclient.operacoes.model.ContaConvenio;
import com.fensaro.ctfclient.operacoes.model.ContaTitulo;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicEnvioTransacaoContaDinheiro {

	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";
	public static final String ERROR_TRANS_JA_EFETUADA = "ERROR_TRANS_JA_EFETUADA";
	
	private Logger logger = CTFClientLogger.getCTFClient();
	
	/**
	 * Picks the operation code by the account's runtime type: a ContaTitulo gives "E6" and a
	 * ContaConvenio gives "E7". Any other Conta, or null, throws IllegalStateException after the
	 * display is shown but before any request is sent.
	 */
	protected String getCodigoTransacao(IDadoTransacaoContaDinheiro dado) throws IllegalStateException {
		if (dado.getConta() instanceof ContaTitulo) {
			return "E6";
		} else if (dado.getConta() instanceof ContaConvenio) {
			return "E7";
		}
		throw new IllegalStateException("Codigo da transação não encontrada");
	}

	public String execute(IDadoTransacaoContaDinheiro dado) throws ExcecaoApiAc {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dado.getPerifericos();
		Conta conta = dado.getConta();
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter
				.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
		displayModel.addLinha(new Linha(inter
				.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
		displayModel.addLinha(new Linha(inter
				.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
		periferico.imprimeDisplay(displayModel);
		EntradaApiTefC entrada = new EntradaApiTefC();

		entrada.setOperacao(getCodigoTransacao(dado));
		entrada.setDataCliente(dado.getStartProcess());

		entrada.setTimeoutCtf(dado.getSaidaApiTef().getTimeOutCTF());
		entrada.setTimestamp(new Date());
		entrada.setValorTransacao(dado.getValorTransacao());
		entrada.setInfo(conta.getCodigoBarras());
		entrada.setDataVencimento(conta.getDataVencimento());
		// compareTo is used rather than equals, so a zero of any scale, such as 0.00, counts as
		// zero. A zero surcharge or discount leaves that request field unset, and both values must
		// be non-null.
		if (conta.getValorAcrescimo().compareTo(new BigDecimal(0)) != 0) {
			entrada.setValorAcrescimo(conta.getValorAcrescimo());
		}
		if (conta.getValorDesconto().compareTo(new BigDecimal(0)) != 0) {
			entrada.setValorDesconto(conta.getValorDesconto());
		}

		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

		IdentApiTefC ident = new IdentApiTefC();
		ident.setNumeroEstabelecimento(conf.getEstabelecimento());
		ident.setNumeroLoja(conf.getLoja());
		ident.setNumeroPdv(conf.getTerminal());
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setListaIP(conf.getIps());
		ident.setQuantidadeVias(conf.getQuantidadeVias());

		SaidaApiTefC saidaApiTefC = dado.getApitef().solicitacao(ident, entrada);
		dado.setEntradaApiTef(entrada);
		dado.setSaidaApiTef(saidaApiTefC);
		// A return code of 0 means success, and the response goes through VerifyContentUtil before
		// SUCESS is returned.
		if (dado.getSaidaApiTef().getRetorno() == 0) {
			VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			return SUCESS;
		} else {
			logger.log(Level.INFO, "Resposta autorizadora: " 
                   + saidaApiTefC.getCodigoRespostaAutorizadora());
        	// Among failures, only an authorizer response code of exactly "0ER" is reported on its
        	// own, as ERROR_TRANS_JA_EFETUADA. Every other nonzero return gives ERROR.
        	if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
        		return ERROR_TRANS_JA_EFETUADA;
        	}
			return ERROR;
		}

	}

}
