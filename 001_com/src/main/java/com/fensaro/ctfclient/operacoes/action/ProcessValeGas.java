/*
 * Defines the vale-gas purchase flow as a table of named actions, each running a micro-operation
 * class and mapping its result key to the next action or to a terminal STATE_ constant. The
 * constructor writes the integration input, transaction number, coupon number, operator type and
 * operation description into Contexto before initialize builds the table. The flow optionally
 * queries operators, then captures an operator, sends a 1F message, captures a product and finally
 * requests the vale-gas, with a communication check after each failed network step.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoValeGas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessValeGas extends com.fensaro.ctfclient.operacoes.Process{
	
	/**
	 * Stores the caller's data in Contexto rather than in fields of this process; the transaction
	 * number and coupon go into the object returned by getEntradaApiTefC, not into Contexto
	 * directly.
	 */
	public ProcessValeGas(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String  numeroCupom) {
		super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(numeroCupom);
		
		// Operator type and operation description are constants here, so every instance sets the
		// same two values whatever arguments it receives.
		Contexto.getContexto().setTipoOperadora("3");
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_COMPRA_VALE_GAS.getDescription());
	}

	public void initialize() {
	
		// Entry point: REQUIRED runs the operator query first and NOT_REQUIRED goes straight to
		// operator capture, so the query happens only when this check asks for it.
		Action verificaConsultaOperadoras = new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
		verificaConsultaOperadoras.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
		verificaConsultaOperadoras.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraValeGas"));
		this.addAction(verificaConsultaOperadoras);
		
		Action executaConsultaOperadoras = new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
		executaConsultaOperadoras.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraValeGas"));
		executaConsultaOperadoras.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
		this.addAction(executaConsultaOperadoras);
		
		// Only error keys are mapped on this check, so once the operator query fails the flow ends
		// in STATE_ERROR_INTEGRATOR_AC and has no route back to operator capture.
		Action verificaComunicacaoConsultaOperadoras = new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicacaoConsultaOperadoras);
		
		// USER_CANCEL at this step and at product capture ends the flow in STATE_USER_CANCEL,
		// while SUCCESS and FILLED continue alike.
		Action capturaOperadoraValeGas = new Action("capturaOperadoraValeGas", MicCapturaOperadoraValeGas.class);
		capturaOperadoraValeGas.addActionForward(new ActionForward("SUCCESS", "envio1FValeGas"));
		capturaOperadoraValeGas.addActionForward(new ActionForward("FILLED", "envio1FValeGas"));
		capturaOperadoraValeGas.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaOperadoraValeGas);
		
		// A 1F send reported as UNECESSARY continues like a successful one, and ERRO and
		// ERRO_TRANSGENERICA share one communication check.
		Action envio1FValeGas = new Action("envio1FValeGas", MicEnvio1FValeGas.class);
		envio1FValeGas.addActionForward(new ActionForward("SUCESS","capturaProdutoValeGas"));
		envio1FValeGas.addActionForward(new ActionForward("UNECESSARY","capturaProdutoValeGas"));
		envio1FValeGas.addActionForward(new ActionForward("ERRO","verificaComunicao1FProdutos"));
		envio1FValeGas.addActionForward(new ActionForward("ERRO_TRANSGENERICA","verificaComunicao1FProdutos"));
		this.addAction(envio1FValeGas);
		
		// Unlike the operator-query check, this one maps SUCESS back into the main path, so a 1F
		// error that the check clears still continues to product capture.
		Action verificaComunicao1FProdutos = new Action("verificaComunicao1FProdutos", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FProdutos.addActionForward(new ActionForward("SUCESS","capturaProdutoValeGas"));
		verificaComunicao1FProdutos.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		verificaComunicao1FProdutos.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1FProdutos);
		
		Action capturaProdutoValeGas = new Action("capturaProdutoValeGas", MicCapturaProdutoValeGas.class);
		capturaProdutoValeGas.addActionForward(new ActionForward("SUCCESS", "solicitacaoValeGas"));
		capturaProdutoValeGas.addActionForward(new ActionForward("FILLED", "solicitacaoValeGas"));
		capturaProdutoValeGas.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaProdutoValeGas);
		
		// The final request: SUCCESS ends the flow in STATE_SUCESS, and ERROR hands over to its
		// own check, which can still end the flow in STATE_SUCESS.
		Action solicitacaoValeGas = new Action("solicitacaoValeGas", MicSolicitacaoValeGas.class);
		solicitacaoValeGas.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		solicitacaoValeGas.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoValeGas);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);
		
		this.setStartKeyAction("verificaConsultaOperadoras");
	}
}
