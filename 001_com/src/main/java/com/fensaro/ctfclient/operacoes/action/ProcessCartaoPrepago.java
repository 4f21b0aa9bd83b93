/*
 * Drives a prepaid card operation as a chain of micro-operations wired by result keys: barcode
 * capture, the solicita1F request with its communication check, value reading, a consult check,
 * display of card data, the activation request with its communication check and the
 * pre-authorization subprocess. The constructor tags the context with OP_CARTAO_PREPAGO and the
 * consult flag. When integration input is present, it also copies that input's transaction value
 * and barcode into the shared EntradaApiTefC. A full run goes capturaCodigoBarras SUCCESS,
 * solicita1F SUCESS, verificaConsulta IS_NOT_SEARCH, exibeDadosResgateCartaoPrepago SUCCESS,
 * solicitacaoAtivacaoCartaoPrepago, verificaComunicaoSolicitacao SUCESS and
 * subProcessPreAutorizacao SUCCESS, ending in STATE_SUCESS.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCartaoPrepago extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessCartaoPrepago(ProcessConstructorArguments constructorArguments, boolean subProcessConsulta, EntradaCTFClientCtrl entradaIntegracao) {
		super(constructorArguments);
		ContextoCTFClient contexto = Contexto.getContexto();
		contexto.setTipoOperacao(OperationEnum.OP_CARTAO_PREPAGO.getDescription());
		contexto.setSubFluxoConsulta(subProcessConsulta);
		// Without integration input nothing is pre-filled, so the value and barcode stay as the
		// context already holds them.
		if (entradaIntegracao != null) {
			contexto.setEntradaIntegracao(entradaIntegracao);
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBarras(entradaIntegracao.getCodigoBarras());
		}
	}

	@Override
	public void initialize() {
		
		Action capturaCodigoBarras = new Action("capturaCodigoBarras", MicCapturaCartaoPrepago.class);
		capturaCodigoBarras.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		capturaCodigoBarras.addActionForward(new ActionForward("FILLED", "solicita1F"));
		capturaCodigoBarras.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// A capture error loops back to capture again instead of ending, so the flow leaves this
		// step only by a forward to solicita1F, a user cancel, or ERROR_AC to the integrator error
		// state.
		capturaCodigoBarras.addActionForward(new ActionForward("ERROR", "capturaCodigoBarras"));
		capturaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		
		addAction(capturaCodigoBarras);
		
		Action solicita1F = new Action("solicita1F", MicEnvio1FCartaoPrepago.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		// An unnecessary request skips value reading and goes directly to the consult check, the
		// same as a successful one.
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaConsulta"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// When the request result asks for a value, the flow reads it with MicLeituraValor before
		// reaching the consult check.
		solicita1F.addActionForward(new ActionForward("CAPTURA_VALOR", "leituraValor"));
		addAction(solicita1F);
		
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// After a failed request, a working communication check still leads on to value reading
		// instead of ending the process.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);

		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// An invalid number repeats the value reading step, and it keeps repeating until the step
		// returns another result key.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		leituraValor.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		leituraValor.addActionForward(new ActionForward("CONSULT", "verificaConsulta"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// An IS_SEARCH result ends the process successfully here, without display, activation or
		// pre-authorization.
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "exibeDadosResgateCartaoPrepago"));
		addAction(verificaConsulta);
			
		Action exibeDadosResgateCartaoPrepago = new Action("exibeDadosResgateCartaoPrepago", MicExibeDadosCartaoPrepago.class);
		exibeDadosResgateCartaoPrepago.addActionForward(new ActionForward("SUCCESS", "solicitacaoAtivacaoCartaoPrepago"));
		exibeDadosResgateCartaoPrepago.addActionForward(new ActionForward("UNECESSARY", "solicitacaoAtivacaoCartaoPrepago"));
		exibeDadosResgateCartaoPrepago.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(exibeDadosResgateCartaoPrepago);
				
		Action solicitacaoAtivacaoCartaoPrepago = new Action("solicitacaoAtivacaoCartaoPrepago", MicSolicitacaoCartaoPrepago.class);
		solicitacaoAtivacaoCartaoPrepago.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		// Both request outcomes go to the communication check, which alone decides whether the
		// flow reaches pre-authorization.
		solicitacaoAtivacaoCartaoPrepago.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoAtivacaoCartaoPrepago);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", "subProcessPreAutorizacao"));
		// A communication failure after the activation request ends in the integrator error state,
		// not in STATE_ERROR as it does after solicita1F.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);
		
		Action subProcessPreAutorizacao = new Action("subProcessPreAutorizacao", MicSubProcessCartaoPrePago.class);
		subProcessPreAutorizacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		subProcessPreAutorizacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// An UNECESSARY result from the subprocess counts as success, the same as SUCCESS.
		subProcessPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		subProcessPreAutorizacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(subProcessPreAutorizacao);

		setStartKeyAction("capturaCodigoBarras");
	}

}
