/*
 * Sends a single deposit/transfer request through the TEF API and reports whether it succeeded.
 * execute fills an EntradaApiTefC from the caller's data, shows three localized lines on the
 * peripheral display, and builds the terminal identification from the global client configuration.
 * It passes both to dados.getApitef().solicitacao, stores the request and response back into
 * dados, and maps the response's return code to SUCCESS or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IDadosSolicitacaoDepositoTransferenciaDomestica;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicSolicitacaoDepositoTransferenciaDomestica {

	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";
	
    private Logger logger = CTFClientLogger.getCTFClient();
	
	/**
	 * Requires dados to supply non-null peripherals and API objects, since both are used without
	 * checks.
	 */
	public String execute(IDadosSolicitacaoDepositoTransferenciaDomestica dados)
			throws ExcecaoApiAc {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = new EntradaApiTefC();
		SaidaApiTefC saida = dados.getSaidaApiTef();

		ControladorPerifericos periferico = dados.getPerifericos();

		String codigoTransacao = getCodigoTransacao(dados);

        entrada.setTimeoutCtf(30);
		// The integration's opening date takes precedence; the process start time is used only
		// when no integration data exists.
		if (dados.getEntradaIntegracao() != null) {
			entrada.setDataCliente(dados.getEntradaIntegracao().getDataAbertura());
		} else { 
			entrada.setDataCliente(dados.getStartProcess());
		}
		entrada.setOperacao(codigoTransacao);
		// Without integration data the transaction number stays unset in the request.
		if (dados.getEntradaIntegracao() != null) {
			entrada.setNumeroTransacao(dados.getEntradaIntegracao().getNumeroTransacao());
		}
		entrada.setValorTransacao(dados.getValorTransacao());
		entrada.setDocumentoDepositante(dados.getDocumentoDepositante());
		entrada.setDocumentoBeneficiario(dados.getDocumentoBeneficiario());

        LayoutDisplay displayModel = new LayoutDisplay();				
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));        
        // The display is updated before the request is sent, so the message stays visible while
        // solicitacao runs.
        periferico.imprimeDisplay(displayModel);
        
    	ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();

    	IdentApiTefC ident = new IdentApiTefC();

    	// Establishment, store and terminal all come from the configuration, not from dados.
    	IdentTerminal identTerminal = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
		ident.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
		ident.setNumeroLoja(identTerminal.getLoja());
		ident.setNumeroPdv(identTerminal.getTerminal());
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setListaIP(conf.getIps());
		ident.setQuantidadeVias(conf.getQuantidadeVias());

		// The request is stored in dados before sending, so it remains available even if
		// solicitacao throws.
		dados.setEntradaApiTef(entrada);

		saida = dados.getApitef().solicitacao(ident, entrada);
		dados.setSaidaApiTef(saida);

		// Any nonzero return is treated as failure, and only the authorizer's response code is
		// logged.
		if (saida.getRetorno() != 0) {
			logger.log(Level.INFO,"Resposta autorizadora: "+saida.getCodigoRespostaAutorizadora());
			return ERROR;
		} else {
			VerifyContentUtil.preencheDadosSaida(saida);
			return SUCCESS;
		}
	}

	/**
	 * Overridable hook whose value is sent as the operation code; this class always returns "G8"
	 * regardless of dados.
	 */
	protected String getCodigoTransacao(IDadosSolicitacaoDepositoTransferenciaDomestica dados) {
		return "G8";
	}
}
