/*
 * Prepares an installment-credit request and hands the sending and the reply handling to the
 * inherited genericExecute. It sets the operation code and refreshes the encrypted entry data. The
 * waiting message is shown only when the current reply is not a host-denied resend, so a resend
 * does not show it again.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCrediario extends MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Throws IllegalStateException for an unsupported operation before anything is encrypted
		// or shown.
		entrada.setOperacao(this.getCodigoTransacao(dados));
		// Atualiza a entrada com dados criptografados
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());
		// Reads the reply already in the context, so a previous reply must exist when this runs.
		if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
			// Mensagens
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.SOLCONCDC_SOLICITACAO));

			// Chama operacoes de TEF
			periferico.imprimeDisplay(displayModel);
		}

		return genericExecute(dados);
	}
	
	// Busca o codigo da transacao para o qual o crediario sera montado
	@Override
	protected String getCodigoTransacao(Process dado) throws IllegalStateException {
		// Debit installment plans give GB; credit installment plans and plain credit both give 1S.
		if (OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "GB";
		} else if (OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "1S";
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}
}
