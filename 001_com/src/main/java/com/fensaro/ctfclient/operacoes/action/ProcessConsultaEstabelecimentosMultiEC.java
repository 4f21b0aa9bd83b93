/*
 * Resolves the establishments for a terminal that serves several of them, running a query when the
 * check asks for one. The constructor always records the operation type in the shared Contexto and
 * stores the integration input only when it is given. Control starts at verificaTerminalMultiEC
 * and may come back to it after a query or a communication check, until that check yields a
 * success or error forward.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTerminalMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaEstabelecimentosMultiEC extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessConsultaEstabelecimentosMultiEC(ProcessConstructorArguments processConstructorArguments,
			EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments);
		// The operation type is set before the null check, so it is recorded even without
		// integration input.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getDescription());

		if (entradaIntegracao != null) {
			Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		}
	}

	@Override
	public void initialize() {
		
		Action verificaTerminalMultiEC = new Action("verificaTerminalMultiEC", MicVerificaTerminalMultiEC.class);
		// A finished query and NOT_REQUIRED both end in success, since in either case no more
		// lookups are needed.
		verificaTerminalMultiEC.addActionForward(new ActionForward("SUCCESS_CONSULTA_MULTIEC", STATE_SUCESS));
		verificaTerminalMultiEC.addActionForward(new ActionForward("NOT_REQUIRED",STATE_SUCESS));
		verificaTerminalMultiEC.addActionForward(new ActionForward("CONSULTAR_ESTABELECIMENTOS","solicitacaoConsultaEstabelecimentosMultiEC"));
		verificaTerminalMultiEC.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaTerminalMultiEC);
		
		
		Action solicitacaoConsultaEstabelecimentosMultiEC = new Action("solicitacaoConsultaEstabelecimentosMultiEC", MicSolicitacaoConsultaEstabelecimentosMultiEC.class);
		// After a successful query control returns to the verification, which decides again
		// whether another query is needed.
		solicitacaoConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("SUCCESS", "verificaTerminalMultiEC"));
		solicitacaoConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("ERROR", "verificaComunicacaoCTFConsultaEstabelecimentosMultiEC"));
		addAction(solicitacaoConsultaEstabelecimentosMultiEC);
		
		Action verificaComunicacaoCTFConsultaEstabelecimentosMultiEC = new Action("verificaComunicacaoCTFConsultaEstabelecimentosMultiEC", MicVerificaComunicacaoCTF.class);
		// If communication is fine the failed query leads back to the verification instead of
		// failing, and only ERRO ends the process in STATE_ERROR.
		verificaComunicacaoCTFConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("SUCESS", "verificaTerminalMultiEC"));
		verificaComunicacaoCTFConsultaEstabelecimentosMultiEC.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(verificaComunicacaoCTFConsultaEstabelecimentosMultiEC);
		
		setStartKeyAction("verificaTerminalMultiEC");
	}

}
