/*
 * Assembles a state-machine process for the AVS consultation, in which each named Action runs one
 * micro-operation class and maps the result key it reports to the next action name or to a
 * terminal STATE_ constant inherited from Process. The constructor writes the inputs into the
 * context returned by Contexto.getContexto(), and initialize then registers the graph. A run goes
 * from the start-of-day check, through optional statistics upload, card validation and the 1F
 * send, to expiry, security code, address fields and CPF capture. It ends with the consultation
 * request and a final communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBairro;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBloco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCep;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaComplemento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEndereco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumero;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaAvsMultiTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaAvs;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

public class ProcessConsultaAvsMultiTerminal extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Inputs are stored in the shared context rather than in fields of this object. A null
	 * entradaIntegracao raises NullPointerException at the getNumeroTransacao() call.
	 */
	public ProcessConsultaAvsMultiTerminal(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao){
		super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());	
		// The transaction value is a fixed 0.01, set regardless of what entradaIntegracao carries;
		// building it from the string "0.01" keeps it exact, where new BigDecimal(0.01) would not.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(new BigDecimal("0.01"));
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_AVS.getDescription());
	}

	/**
	 * Every forward targets either an action name registered below or a STATE_ constant.
	 * Throughout this map, every result key ending in _AC leads to STATE_ERROR_INTEGRATOR_AC,
	 * while several of their base keys loop back to the same action for another attempt.
	 */
	public void initialize(){
		Action verificaInicioDia = new Action("verificaInicioDia", MicVerificaInicioDia.class);	
		verificaInicioDia.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
		// Both NOT_REQUIRED and CONFIG_MANUAL skip start of day and the statistics steps, going
		// straight to card validation.
		verificaInicioDia.addActionForward(new ActionForward("NOT_REQUIRED", "validaCartao"));
		verificaInicioDia.addActionForward(new ActionForward("CONFIG_MANUAL", "validaCartao"));
		this.addAction(verificaInicioDia);

		Action executaInicioDia = new Action("executaInicioDia", MicExecutaInicioDia.class);
		// A successful start of day moves on to the statistics check; on ERRO the communication
		// check below is consulted instead.
		executaInicioDia.addActionForward(new ActionForward("SUCESS", "verificaEstatistica"));
		executaInicioDia.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		this.addAction(executaInicioDia);

		// This instance registers only ERRO and ERRO_RETURN_AC, and both end the process with the
		// integrator-error state.
		Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicacaoCTF);

		Action verificaEstatistica = new Action("verificaEstatistica", MicVerificaEstatistica.class);
		verificaEstatistica.addActionForward(new ActionForward("REQUIRED", "solicitacaoEstatistica"));
		verificaEstatistica.addActionForward(new ActionForward("NOT_REQUIRED", "validaCartao"));
		this.addAction(verificaEstatistica);

		Action solicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);
		solicitacaoEstatistica.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		// ERROR_CTF goes to its own communication check, while a plain ERROR skips deleting
		// statistics and continues to card validation.
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		solicitacaoEstatistica.addActionForward(new ActionForward("ERROR", "validaCartao"));
		this.addAction(solicitacaoEstatistica);

		// Either result continues to card validation, so a failed deletion does not stop the
		// consultation.
		Action apagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);
		apagarEstatisticas.addActionForward(new ActionForward("SUCESS", "validaCartao"));
		apagarEstatisticas.addActionForward(new ActionForward("ERROR", "validaCartao"));
		this.addAction(apagarEstatisticas);

		// MicVerificaComunicacaoCTF is reused under four action names with different forwards.
		// Here ERRO leads on to card validation rather than ending the process as it does for
		// verificaComunicacaoCTF.
		Action verificaComunicacaoEstatistica = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoEstatistica.addActionForward(new ActionForward("ERRO", "validaCartao"));
		this.addAction(verificaComunicacaoEstatistica);
		
		Action validaCartao = new Action("validaCartao", MicValidaCartaoIntegracao.class);        
		validaCartao.addActionForward(new ActionForward("SUCESS", "envio1FConsultaAvsMultiTerminal"));
		// An invalid card number ends the process at once, with no retry.
		validaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(validaCartao);

		Action envio1FConsultaAvsMultiTerminal = new Action("envio1FConsultaAvsMultiTerminal", MicEnvio1FConsultaAvsMultiTerminal.class);
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
		// UNECESSARY is treated like success; both ERRO and ERRO_TRANSGENERICA go to
		// trataResposta1F.
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1FConsultaAvsMultiTerminal.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1F"));
		this.addAction(envio1FConsultaAvsMultiTerminal);

		// Reached only after a failed 1F send, so even SUCESS here leads to the integrator-error
		// state; only ERRO maps to STATE_ERROR.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("SUCESS", STATE_ERROR_INTEGRATOR_AC));
		trataResposta1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataResposta1F);

		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);      
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// ERRO_INVALID_DATA re-runs verificaVencimento; ERRO_INVALID_DATA_21YEAR ends in
		// STATE_ERROR, while both _AC variants end in the integrator-error state.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));	
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", STATE_ERROR));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);

		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaEndereco"));
		// ERRO_IS_REQUIRED still advances to address capture, just as SUCESS and FILLED do.
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaEndereco"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaEndereco"));
		// INVALID_LENGTH repeats the capture, while INVALID_LENGTH_AC ends the process.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO loops back to the same capture, whereas plain USERCANCEL ends in the
		// user-cancel state.
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(capturaCodigoSeguranca);

		Action capturaEndereco = new Action("capturaEndereco", MicCapturaEndereco.class);
		capturaEndereco.addActionForward(new ActionForward("SUCESS", "capturaNumero"));
		capturaEndereco.addActionForward(new ActionForward("FILLED", "capturaNumero"));
		// From address capture on, cancellation is keyed USER_CANCEL, unlike the USERCANCEL key
		// registered for expiry and security code.
		capturaEndereco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaEndereco.addActionForward(new ActionForward("INVALID_ENDERECO_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaEndereco);

		Action capturaNumero= new Action("capturaNumero", MicCapturaNumero.class);
		capturaNumero.addActionForward(new ActionForward("SUCESS", "capturaComplemento"));
		capturaNumero.addActionForward(new ActionForward("FILLED", "capturaComplemento"));
		capturaNumero.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// An invalid number has no retry forward; it ends in the integrator-error state.
		capturaNumero.addActionForward(new ActionForward("INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaNumero);

		Action capturaComplemento = new Action("capturaComplemento", MicCapturaComplemento.class);
		capturaComplemento.addActionForward(new ActionForward("SUCESS", "capturaBloco"));
		// SUCCESS_BLANK lets this field be left empty and still advance to the next capture; bloco
		// and bairro register the same key.
		capturaComplemento.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaBloco"));
		capturaComplemento.addActionForward(new ActionForward("FILLED", "capturaBloco"));
		capturaComplemento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaComplemento);

		Action capturaBloco = new Action("capturaBloco", MicCapturaBloco.class);
		capturaBloco.addActionForward(new ActionForward("SUCESS", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("FILLED", "capturaCep"));
		capturaBloco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaBloco);

		Action capturaCep = new Action("capturaCep", MicCapturaCep.class);
		capturaCep.addActionForward(new ActionForward("SUCESS", "capturaBairro"));
		capturaCep.addActionForward(new ActionForward("FILLED", "capturaBairro"));
		capturaCep.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// Only the _AC form of an invalid CEP is mapped, and it ends the process.
		capturaCep.addActionForward(new ActionForward("INVALID_CEP_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaCep);

		Action capturaBairro = new Action("capturaBairro", MicCapturaBairro.class);
		capturaBairro.addActionForward(new ActionForward("SUCESS", "capturaCpf"));		
		capturaBairro.addActionForward(new ActionForward("SUCCESS_BLANK", "capturaCpf"));
		capturaBairro.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		capturaBairro.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		this.addAction(capturaBairro);

		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		// This action registers the SUCCESS spelling rather than the SUCESS used elsewhere;
		// UNNECESSARY also advances to the request.
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaAvs"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaAvs"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "solicitacaoConsultaAvs"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); 
		// INVALID_CPF repeats the capture; INVALID_CPF_AC ends the process.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf")); 
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC)); 	
		this.addAction(capturaCpf);


		Action solicitacaoConsultaAvs = new Action("solicitacaoConsultaAvs", MicSolicitacaoConsultaAvs.class);
		// Both outcomes of the request go to the same communication check, which alone decides the
		// final state.
		solicitacaoConsultaAvs.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitacaoConsultaAvs.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoConsultaAvs);

		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// This is the only forward in the graph that reaches STATE_SUCESS.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));	
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);

		// Every run starts at the start-of-day check, so the statistics and card steps are reached
		// only through its forwards.
		this.setStartKeyAction("verificaInicioDia");	


	}
}
