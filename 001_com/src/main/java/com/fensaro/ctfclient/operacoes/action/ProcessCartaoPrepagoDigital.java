/*
 * Runs a prepaid digital card operation as a chain of named actions over state kept in the object
 * returned by Contexto.getContexto(). The constructor stores the integration input, operator type
 * "A" and the operation type there. initialize registers actions, each tied to a micro-operation
 * class, and maps each action's result keys either to the next action's name or to a terminal
 * STATE_ constant of the base Process. The flow checks whether the operator list must be queried,
 * runs that query if needed, captures the operator and then branches. A query sends 1F and
 * requests the card, while a sale first reads the amount and captures the card before the same 1F
 * and request steps.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own, so every value a step needs must already be in the shared context
 * object.
 */
public class ProcessCartaoPrepagoDigital extends com.fensaro.ctfclient.operacoes.Process {
	/**
	 * entradaIntegracao may be null, in which case the transaction and coupon numbers on the TEF
	 * input are left as they were; tipoOperacao is stored as given, with no null check.
	 */
	public ProcessCartaoPrepagoDigital(ProcessConstructorArguments constructArgs, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		super(constructArgs);
		// This call comes before the null check, so a null argument still replaces whatever
		// integration input the context held.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		if (entradaIntegracao != null) {
		    Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		    Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracao.getNumeroCupom());
		}
		// The operator type is fixed to "A" for every instance, whatever tipoOperacao is.
		Contexto.getContexto().setTipoOperadora("A");
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {
		// This is the start action (see setStartKeyAction at the end); NOT_REQUIRED skips the
		// query and goes straight to operator capture.
		Action verificaConsultaOperadoras = new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
		verificaConsultaOperadoras.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
		verificaConsultaOperadoras.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraPrepagoDigital"));
		addAction(verificaConsultaOperadoras);
		
		// If the operator query succeeds, the flow goes on to operator capture; if it fails, a
		// communication check runs instead of the process ending at once.
		Action executaConsultaOperadoras = new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
		executaConsultaOperadoras.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraPrepagoDigital"));
		executaConsultaOperadoras.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
		addAction(executaConsultaOperadoras);
		
		// Both mapped outcomes end the process with STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicacaoConsultaOperadoras = new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacaoConsultaOperadoras);
		
		// SUCCESS and FILLED take the same route to the join. A user cancel and an error end the
		// process with different terminal states.
		Action capturaOperadoraPrepagoDigital = new Action("capturaOperadoraPrepagoDigital", MicCapturaOperadoraPrepagoDigital.class);		
		capturaOperadoraPrepagoDigital.addActionForward(new ActionForward("SUCCESS", "joinOperacaoPrepagoDigital"));
		capturaOperadoraPrepagoDigital.addActionForward(new ActionForward("FILLED", "joinOperacaoPrepagoDigital"));
		capturaOperadoraPrepagoDigital.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaOperadoraPrepagoDigital.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(capturaOperadoraPrepagoDigital);
		
		// This is the branch point: CONSULTA_PREPAGO_DIGITAL leads to the query actions below,
		// PREPAGO_DIGITAL to the sale actions that begin with leituraValor.
		Action joinOperacaoPrepagoDigital = new Action("joinOperacaoPrepagoDigital",MicJoinOperacaoPrepagoDigital.class);
		joinOperacaoPrepagoDigital.addActionForward(new ActionForward("CONSULTA_PREPAGO_DIGITAL", "envio1FPrepagoDigitalConsulta"));
		joinOperacaoPrepagoDigital.addActionForward(new ActionForward("PREPAGO_DIGITAL", "leituraValor"));
		joinOperacaoPrepagoDigital.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
    	addAction(joinOperacaoPrepagoDigital);
		
		//*********************  MicroOperacoes CONSULTA  *********************//
		
		Action envio1FPrepagoDigitalConsulta = new Action("envio1FPrepagoDigitalConsulta",MicEnvio1FPrepagoDigital.class);
		// The query branch reuses the sale branch's micro-operation classes under names ending in
		// Consulta, so each step can forward to its own branch's successor.
		envio1FPrepagoDigitalConsulta.addActionForward(new ActionForward("SUCESS","solicitacaoCartaoPrepagoDigitalConsulta"));
		// UNECESSARY counts as success; both ERRO and ERRO_TRANSGENERICA lead to the communication
		// check rather than ending the process.
		envio1FPrepagoDigitalConsulta.addActionForward(new ActionForward("UNECESSARY", "solicitacaoCartaoPrepagoDigitalConsulta"));
		envio1FPrepagoDigitalConsulta.addActionForward(new ActionForward("ERRO", "verificaComunicao1FConsulta"));
		envio1FPrepagoDigitalConsulta.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1FConsulta"));
		addAction(envio1FPrepagoDigitalConsulta);
		
		Action verificaComunicao1FConsulta = new Action("verificaComunicao1FConsulta", MicVerificaComunicacaoCTF.class);
		// A successful check after a 1F error goes straight to the card request.
		verificaComunicao1FConsulta.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPrepagoDigitalConsulta"));
		// Here a failed check ends with STATE_ERROR, while ERRO_RETURN_AC ends with
		// STATE_ERROR_INTEGRATOR_AC.
		verificaComunicao1FConsulta.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicao1FConsulta.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FConsulta);
		
		Action solicitacaoCartaoPrepagoDigitalConsulta = new Action("solicitacaoCartaoPrepagoDigitalConsulta", MicSolicitacaoCartaoPrepagoDigital.class);
		// The card request's success and error both pass through the communication check, which
		// alone chooses between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		solicitacaoCartaoPrepagoDigitalConsulta.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoConsulta"));
		solicitacaoCartaoPrepagoDigitalConsulta.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacaoConsulta"));
		addAction(solicitacaoCartaoPrepagoDigitalConsulta);
		
		Action verificaComunicaoSolicitacaoConsulta = new Action("verificaComunicaoSolicitacaoConsulta", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoConsulta.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacaoConsulta.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacaoConsulta);
		
		//*********************  MicroOperacoes VENDA  *********************//
		Action leituraValor= new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER forwards back to leituraValor itself, so the amount is read again until
		// another result comes back.
		leituraValor.addActionForward(new ActionForward("SUCESS", "capturaCartaoPrepagoDigital"));
		leituraValor.addActionForward(new ActionForward("FILLED", "capturaCartaoPrepagoDigital"));
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		Action capturaCartaoPrepagoDigital = new Action("capturaCartaoPrepagoDigital", MicCapturaCartaoPrepagoDigital.class);
		// SUCCESS and SUCCESS_INTEGRACAO both continue to the 1F send; USER_CANCEL is the only
		// outcome that ends the process here.
		capturaCartaoPrepagoDigital.addActionForward(new ActionForward("SUCCESS", "envio1FPrepagoDigital"));
		capturaCartaoPrepagoDigital.addActionForward(new ActionForward("SUCCESS_INTEGRACAO", "envio1FPrepagoDigital"));
		capturaCartaoPrepagoDigital.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaCartaoPrepagoDigital);
		
		// This has the same outcome mapping as the query branch's 1F step, but every target stays
		// inside the sale branch.
		Action envio1FPrepagoDigital = new Action("envio1FPrepagoDigital",MicEnvio1FPrepagoDigital.class);
		envio1FPrepagoDigital.addActionForward(new ActionForward("SUCESS","solicitacaoCartaoPrepagoDigital"));
		envio1FPrepagoDigital.addActionForward(new ActionForward("UNECESSARY", "solicitacaoCartaoPrepagoDigital"));
		envio1FPrepagoDigital.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		envio1FPrepagoDigital.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
		addAction(envio1FPrepagoDigital);
		
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// As in the query branch, a successful check after a 1F error goes straight to the card
		// request.
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPrepagoDigital"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
		
		Action solicitacaoCartaoPrepagoDigital = new Action("solicitacaoCartaoPrepagoDigital", MicSolicitacaoCartaoPrepagoDigital.class);
		// As in the query branch, both results of the request go through the final communication
		// check.
		solicitacaoCartaoPrepagoDigital.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoCartaoPrepagoDigital.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoCartaoPrepagoDigital);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		// The process starts at the operator-list check; unlike processes that register a closing
		// step, this one sets no end action.
		setStartKeyAction("verificaConsultaOperadoras"); 
	}
}
