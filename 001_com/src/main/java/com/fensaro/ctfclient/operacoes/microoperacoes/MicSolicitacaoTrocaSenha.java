/*
 * Sends a password-change request to the TEF API and reports SUCCESS or ERROR. derivedExecute
 * fills the EntradaApiTefC held in Contexto with the code from getCodigoTransacao, a zero value,
 * the client date and the encryption methods. It then shows the three-line request screen and
 * builds the terminal identification from the current configuration before calling solicitacao.
 * The resulting SaidaApiTefC is stored back in Contexto before its return code is checked, so
 * later steps can read it on either outcome.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

public class MicSolicitacaoTrocaSenha extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";

    public static final String ERROR = "ERROR";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	ControladorPerifericos periferico = dados.getPerifericos();
	EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	// This runs first. If the operation is not a chip password change, IllegalStateException is
	// thrown before anything is shown or sent.
	entrada.setOperacao(getCodigoTransacao(dados));
	entrada.setValorTransacao(new BigDecimal(0));

	// The integration input's opening date takes priority. Without an integration input, the
	// process start time is used.
	if (Contexto.getContexto().getEntradaIntegracao() != null) {
	    entrada.setDataCliente(Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
	} else {
	    entrada.setDataCliente(dados.getStartProcess());
	}
	TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
	// With no encryption table loaded, no method is set. The data method is set only when the
	// table has a main data entry.
	if (tabelaCriptografia != null) {
	    entrada.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
	    if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null) {
		entrada.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());
	    }
	}
	ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
	LayoutDisplay displayModel = new LayoutDisplay();
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
	displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
	periferico.imprimeDisplay(displayModel);
	// The identification is built here from the configuration rather than read from Contexto. The
	// site count is converted to text.
	IdentApiTefC ident = new IdentApiTefC();
	ident.setNumeroEstabelecimento(conf.getEstabelecimento());
	ident.setNumeroLoja(conf.getLoja());
	ident.setNumeroPdv(conf.getTerminal());
	ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
	ident.setQuantidadeVias(conf.getQuantidadeVias());

	tryShowMessagePinpad(inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

	SaidaApiTefC saida = dados.getApitef().solicitacao(ident, entrada);
	// The output is stored before the check, so it is available to later steps whether the request
	// failed or not.
	Contexto.getContexto().setSaidaApiTefC(saida);
	// Any non-zero return counts as failure, and only the authorizer's response code is logged.
	if (saida.getRetorno() != 0) {
	    logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
	    return ERROR;
	} else {
	    VerifyContentUtil.preencheDadosSaida(saida);
	    return SUCCESS;
	}
    }

    /**
     * Obtem o código da transacao da operacao do processo
     * 
     * @param processo
     * @throws IllegalStateException
     * @return
     */
    protected String getCodigoTransacao(Process processo) throws IllegalStateException {
	// Only the password-change operation on a chip card maps to a code. A chip application type
	// equal to the numeric CREDIT code gives "3V", and one equal to the DEBIT_OR_VOUCHER code
	// gives "3W". A non-chip card, any other chip type or any other operation falls through to the
	// exception.
	if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_TROCA_SENHA.getDescription())) {

	    if (Contexto.getContexto().getCartao() == Cartao.CHIP) {
		// The enum codes are text, so they are parsed to int before being compared with the stored
		// application type.
		if (Contexto.getContexto().getEntradaApiTefC()
			.getTipoAplicacaoChip() == Integer.parseInt(CardApplicationTypeEnum.CREDIT.getCode())) {
		    return "3V";
		} else if (Contexto.getContexto().getEntradaApiTefC()
			.getTipoAplicacaoChip() == Integer.parseInt(CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode())) {
		    return "3W";
		}
	    }

	}
	throw new IllegalStateException("Codigo da transa\u00e7\u00e3o n\u00e3o encotrada");
    }
}
