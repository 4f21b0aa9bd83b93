/*
 * Defines the workflow for an AVS query as a table of named actions. Each action is bound to a
 * micro-operation class and maps its result codes to either the next action's key or a terminal
 * STATE_ constant inherited from Process. The constructors write the operation type and a
 * transaction value of 1 to the shared context returned by Contexto.getContexto() before the flow
 * is used. initialize then registers the table and names the start key. The intended path runs:
 * card read, 1F request, expiry check, security code, address fields, a CPF or CNPJ branch, RG,
 * phones, the AVS request, a communication check, and display of the reply.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBairro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBloco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCep;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaComplemento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEndereco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumero;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaRg;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneFixo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneMovel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeRespostaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCapturaTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * Processamento de consulta AVS (Address Verification Service)
 * 
 */
public class ProcessConsultaAvs extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Construtor da classe
	 */
	public ProcessConsultaAvs(ProcessConstructorArguments arguments) {
		super(arguments);
		// Operation type and value are written to the context singleton, not to fields of this
		// object, so they are state shared with anything else that reads that context.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
		// Each of the three constructors sets the value to exactly 1 (a BigDecimal with scale 0),
		// whatever the caller supplies.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(new BigDecimal(1));
	}

	/**
	 * Stores the integration input on the context. It then copies that input's transaction number
	 * and origin into the EntradaApiTefC held by the same context.
	 */
	public ProcessConsultaAvs(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// When entradaIntegracao is null, setEntradaIntegracao(null) has already run, but the
		// number and origin keep whatever the context held before. The value of 1 is still set
		// below.
		if (entradaIntegracao != null) {
			entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
			entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		}
		entradaApiTefC.setValorTransacao(new BigDecimal(1));
	}

	/**
	 * Variant for callers that already have a transaction id. Only the number is set here; the
	 * origin is left unchanged on the context.
	 */
	public ProcessConsultaAvs(ProcessConstructorArguments arguments, int idTransacao) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(idTransacao);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(new BigDecimal(1));
	}

	/**
	 * Builds the routing table. Result codes are plain strings, and their spelling differs between
	 * actions (SUCESS in most, SUCCESS from capturaCpf onward, USERCANCEL versus USER_CANCEL). A
	 * new forward must copy the exact spelling already used by that action.
	 */
	@Override
	public void initialize() {
		/**
		 * Ação principal que será executada.
		 */
		Action action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// The card read goes on to the 1F request whether the data was captured now (SUCESS) or
		// arrived already filled (FILLED).
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel codes from the card read end in the internal cancel state, whereas later
		// capture steps use STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		/**
		 * Ação do cartão
		 */
		action = new Action("solicita1F", MicEnvio1FConsultaAvs.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		// A failed 1F send does not end the flow. It first goes through a communication check that
		// decides between continuing, retrying and aborting.
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// A request to load tables sends control back to the card read, so the whole sequence
		// restarts from the beginning.
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);

		// When the check reports SUCESS, the flow continues to the expiry step as if the 1F had
		// succeeded. ERRO restarts the card read, and only ERRO_RETURN_AC ends in an error.
		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		/**
		 * Captura Codigo de Seguranca
		 */

		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		// SUCESS, FILLED and UNECESSARY all lead to the security code step. ERRO_INVALID_DATA
		// repeats this same step, and the 21YEAR variant restarts the card read. The _AC variants
		// end in the integrator error state instead of looping.
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("FILLED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO each re-run this step, so the
		// user stays here until input is accepted or USERCANCEL ends the flow. INVALID_LENGTH_AC
		// aborts instead.
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("FILLED", "capturaEndereco"));
		action.addActionForward(new ActionForward("SUCESS", "capturaEndereco"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);

		/**
		 * Captura Endereco
		 */
		action = new Action("capturaEndereco", MicCapturaEndereco.class);
		// The address chain (street, number, complement, block, postal code, district) is strictly
		// linear. In each step SUCESS and FILLED lead to the next field, and only USER_CANCEL
		// leaves the chain.
		action.addActionForward(new ActionForward("SUCESS", "capturaNumero"));
		action.addActionForward(new ActionForward("FILLED", "capturaNumero"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaNumero", MicCapturaNumero.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaComplemento"));
		action.addActionForward(new ActionForward("FILLED", "capturaComplemento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaComplemento", MicCapturaComplemento.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaBloco"));
		action.addActionForward(new ActionForward("FILLED", "capturaBloco"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaBloco", MicCapturaBloco.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCep"));
		action.addActionForward(new ActionForward("FILLED", "capturaCep"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaCep", MicCapturaCep.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaBairro"));
		action.addActionForward(new ActionForward("FILLED", "capturaBairro"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaBairro", MicCapturaBairro.class);
		action.addActionForward(new ActionForward("SUCESS", "joinTipoDocumento"));
		action.addActionForward(new ActionForward("FILLED", "joinTipoDocumento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// Chooses the document path. CPF and CNPJ capture both rejoin at capturaRg, so everything
		// after this point is shared.
		action = new Action("joinTipoDocumento", MicJoinCapturaTipoDocumento.class);
		action.addActionForward(new ActionForward("SUCESS_CPF", "capturaCpf"));
		action.addActionForward(new ActionForward("SUCESS_CNPJ", "capturaCnpj"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		action = new Action("capturaCpf", MicCapturaCpf.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaRg"));
		action.addActionForward(new ActionForward("FILLED", "capturaRg"));
		action.addActionForward(new ActionForward("UNNECESSARY", "capturaRg"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// An invalid CPF repeats the capture, while the _AC form ends in the integrator error
		// state. UNNECESSARY skips straight on to RG.
		action.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		action.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("capturaCnpj", MicCapturaCnpj.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaRg"));
		action.addActionForward(new ActionForward("FILLED", "capturaRg"));
		// Like the CPF step, an invalid CNPJ repeats the capture and INVALID_CNPJ_AC aborts. This
		// step has no skip code.
		action.addActionForward(new ActionForward("INVALID_CNPJ", "capturaCnpj"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("INVALID_CNPJ_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("capturaRg", MicCapturaRg.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaTelefoneFixo"));
		action.addActionForward(new ActionForward("FILLED", "capturaTelefoneFixo"));
		// NOT_REQUIRED lets RG, landline and mobile each be skipped without stopping the chain.
		action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTelefoneFixo"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaTelefoneFixo", MicCapturaTelefoneFixo.class);
		action.addActionForward(new ActionForward("SUCCESS", "capturaTelefoneMovel"));
		action.addActionForward(new ActionForward("FILLED", "capturaTelefoneMovel"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTelefoneMovel"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaTelefoneMovel", MicCapturaTelefoneMovel.class);
		// Every outcome of the mobile step except USER_CANCEL leads to sending the AVS request.
		action.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaAvs"));
		action.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaAvs"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoConsultaAvs"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("solicitacaoConsultaAvs", MicSolicitacaoConsultaAvs.class);
		// Both SUCESS and ERROR from the request go to the same communication check, so the
		// outcome of the send is settled there.
		action.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(action);

		// Reuses MicVerificaComunicacaoCTF with different routes. Here ERRO ends in the integrator
		// error state instead of restarting the card read.
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeRespostaAvs"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("exibeRespostaAvs", MicExibeRespostaAvs.class);
		// STATE_SUCESS is reached only from this step, after the AVS reply has been shown.
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		addAction(action);

		/**
		 * Ponto de partida da Consulta AVS
		 */
		setStartKeyAction("subProcessLeituraCartao");
	}


}
