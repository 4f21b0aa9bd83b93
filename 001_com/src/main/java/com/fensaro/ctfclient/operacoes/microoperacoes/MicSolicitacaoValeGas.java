/*
 * Sends a vale gás request with the fixed transaction code "4U" and reports SUCCESS or ERROR.
 * execute first requires that the authorizer code and the vale gás product were already captured
 * into the EntradaApiTefC held in Contexto. It then sets the code, shows the three-line request
 * screen, and sends the request with the IdentApiTefC from Contexto. The output is stored in
 * Contexto before its return code is checked.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoValeGas {

    public static final String SUCCESS = "SUCCESS";

    public static final String ERROR = "ERROR";

    /**
     * The logger is obtained for the CTFClientCore class, so entries are written under that
     * logger's name.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) throws ExcecaoNaoLocal {
	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	ControladorPerifericos periferico = dados.getPerifericos();

	// Both checks run before the code is set or the screen is shown. A missing operator or product
	// therefore throws IllegalArgumentException without sending any request.
	if (entrada.getCodigoAutorizadora() == null) {
	    throw new IllegalArgumentException("Operadora vale g\u00e1s n\u00e3o capturada.");
	}
	if (entrada.getProdutoValeGas() == null) {
	    throw new IllegalArgumentException("Produto vale g\u00e1s n\u00e3o capturado.");
	}

	String codigoTransacao = getCodigoTransacao(dados);
	entrada.setOperacao(codigoTransacao);
	LayoutDisplay displayModel = new LayoutDisplay();
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
	periferico.imprimeDisplay(displayModel);
	// The identification comes from Contexto, so an earlier step must have set it.
	SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
	Contexto.getContexto().setSaidaApiTefC(saida);
	// A non-zero return gives ERROR with only the authorizer's response code logged. Zero fills
	// the output data through VerifyContentUtil and gives SUCCESS.
	if (saida.getRetorno() != 0) {
	    logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
	    return ERROR;
	} else {
	    VerifyContentUtil.preencheDadosSaida(saida);
	    return SUCCESS;
	}
    }

    /**
     * Obtem o codigo de transacao do vale gas
     * 
     * @param process
     */
    protected String getCodigoTransacao(Process process) {
	// Always "4U", whatever the process.
	return "4U";
    }
}
