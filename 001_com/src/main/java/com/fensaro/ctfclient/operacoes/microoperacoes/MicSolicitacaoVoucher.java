/*
 * Sends a voucher request through the base class's genericExecute, then persists a baixa técnica
 * when the output's flag asks for one. derivedExecute sets the transaction code and refreshes the
 * encryption fields from the encryption table. It marks promotional-platform support and lets
 * TransactionOperationRules apply its partial-approval rules to the input, the current output, the
 * integration input and the configuration. The request screen is shown only when the output does
 * not mark a resend after a host denial. getCodigoTransacao picks the code from the integration
 * input or the operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

public class MicSolicitacaoVoucher extends MicAbstractTrataRetornoReenvioNegadaHost {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	ControladorPerifericos periferico = dados.getPerifericos();
	ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
	// requireNonNull makes a missing configuration controller fail right here with
	// NullPointerException.
	ConfCTFClient conf = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

	EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	// This is the output already in Contexto. It feeds the partial-approval rules before the send,
	// and its baixa técnica flag is checked after a successful send.
	SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

	// If neither voucher case applies, IllegalStateException is thrown before the encryption data
	// or the screen are touched.
	String codigoTransacao = getCodigoTransacao(dados);
	entrada.setOperacao(codigoTransacao);
	CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
	EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
	// The AC's support comes from the configuration, while the client always declares support.
	entrada.setAcSuportaPlataformaPromocional(conf.isAcSuportaPlataformaPromocional());
	entrada.setClientSuportaPlataformaPromocional(true);

	TransactionOperationRules.validaAprovacaoParcial(entrada, saida, entradaIntegracao, conf);

	// When the output marks a resend after a host denial, the request screen is not shown again.
	if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
	    LayoutDisplay displayModel = new LayoutDisplay();
	    displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
	    displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
	    displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
	    periferico.imprimeDisplay(displayModel);
	}

	String result = genericExecute(dados);

	// A baixa técnica is persisted only when the result is SUCCESS and the flag is '1' or '2'. Any
	// other result or flag returns the result without persisting.
	if ("SUCCESS".equals(result)) {
	    // Baixa tecnica
	    if (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2') {
		conBaixaTecnica.persisteBaixaTecnica();
	    }
	}
	return result;
    }

    /**
     * Obtem o codigo de transacao da operacao do processo
     *
     * @param dado
     * @return
     * @throws IllegalStateException
     */
    @Override
    protected String getCodigoTransacao(Process dado) throws IllegalStateException {
	// An integration input whose operation equals the OP_VOUCHER key gives "6B". Otherwise, an
	// operation type equal to the OP_VOUCHER description gives "6A". When both hold, the
	// integration check wins. When neither holds, IllegalStateException is thrown.
	if (Contexto.getContexto().getEntradaIntegracao() != null && OperationEnum.OP_VOUCHER.getKey().intValue() == Contexto.getContexto().getEntradaIntegracao().getOperacao()) {
	    return "6B";
	} else if (OperationEnum.OP_VOUCHER.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
	    return "6A";
	}

	throw new IllegalStateException("Codigo da transa\u00e7\u00e3o n\u00e3o encotrada");
    }
}
