/*
 * Sends a request with the fixed transaction code "F9" and reports SUCCESS or ERROR. execute
 * writes the code into the EntradaApiTefC held in Contexto, shows the three-line request screen,
 * and sends the request with the IdentApiTefC already held in Contexto. The SaidaApiTefC is stored
 * back in Contexto before its return code decides the result.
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

public class MicSolicitacaoTroco {

    public static final String SUCCESS = "SUCCESS";

    public static final String ERROR = "ERROR";

    /**
     * The logger is obtained for the CTFClientCore class, so entries appear under that logger's
     * name, not this class's.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Only the operation code is changed here; every other field already in EntradaApiTefC is sent
     * as it is. The identification must have been placed in Contexto by an earlier step.
     */
    public String execute(Process dados) throws ExcecaoNaoLocal {
	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	ControladorPerifericos periferico = dados.getPerifericos();
	String codigoTransacao = getCodigoTransacao(dados);
	entrada.setOperacao(codigoTransacao);
	LayoutDisplay displayModel = new LayoutDisplay();
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
	periferico.imprimeDisplay(displayModel);
	SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
	// The output is stored before the check, so later steps see it on failure too.
	Contexto.getContexto().setSaidaApiTefC(saida);
	// Any non-zero return gives ERROR after logging the authorizer's response code. A zero return
	// first passes the output through VerifyContentUtil.preencheDadosSaida.
	if (saida.getRetorno() != 0) {
	    logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
	    return ERROR;
	} else {
	    VerifyContentUtil.preencheDadosSaida(saida);
	    return SUCCESS;
	}
    }

    /**
     * Obtem o codigo de transacao do troco
     * 
     * @param dados
     */
    protected String getCodigoTransacao(Process dados) {
	// Always "F9", whatever the process. Because the method is protected, a subclass can replace
	// the code.
	return "F9";
    }
}
