/*
 * Runs a digital telephone credit inquiry as a graph of named actions, each pairing a
 * micro-operation class with forwards from result strings to the next action or to a terminal
 * STATE_ constant. The constructor copies the transaction number, origin and coupon number from
 * the integration input into the context's EntradaApiTefC. It also fixes the operation type to the
 * description of OP_CONSULTA_TELEFONE_CREDITO_DIGITAL. Control runs from value reading through a
 * 1F request and telephone/PIN capture to the inquiry request, and ends after a final
 * communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FRecargaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Processo de Consulta Telefone Credito Digital
 */
public class ProcessConsultaTelefoneCreditoDigital extends com.fensaro.ctfclient.operacoes.Process 
{
	/**
	 * Construtor
	 * @param constructorArguments argumentos do construtor
	 */
	public ProcessConsultaTelefoneCreditoDigital(ProcessConstructorArguments constructorArguments, EntradaCTFClientCtrl entradaIntegracao)
	{
		super(constructorArguments);
		
		// Only three fields are copied from the integration input. setEntradaIntegracao is not
		// called here, unlike ProcessConsultaSaldo.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();		
		
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());

		// The operation type is fixed from the enum's description instead of being passed in.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getDescription());
		
	}

	/**
	 * Inicia processo de consulta telefone credito digital
	 */
	@Override
	public void initialize()
	{
		
		
		/*************************************************************************
		 * Leitura valor digitado pelo usuário
		 ************************************************************************/
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER re-runs the same action so the value is asked again. SUCESS and FILLED
		// both move on to the 1F request.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		leituraValor.addActionForward(new ActionForward("FILLED", "solicita1F"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		/*************************************************************************
		 * Primeira Solicitacao na agenda
		 ************************************************************************/
		Action solicita1F = new Action("solicita1F", MicEnvio1FRecargaTelefone.class);
		// Every mapped result except ERRO leads to telephone/PIN capture. This includes
		// ERRO_TRANSGENERICA and SOLICITA_CARGA_TABELA, which in the balance flow restarts card
		// reading.
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaTelefonePin"));
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "capturaTelefonePin"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "capturaTelefonePin"));
		addAction(solicita1F);
		
		/*************************************************************************
		 * Verifica comunicacao com o AC apos primeiro comando
		 ************************************************************************/
		Action verificaComunication1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// After a failed 1F, a successful check still proceeds to capture. ERRO ends in
		// STATE_ERROR without retrying.
		verificaComunication1F.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		verificaComunication1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunication1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunication1F);
		
		/*************************************************************************
		 * Executa solicitacao de telefone e pin
		 ************************************************************************/
		Action capturaTelefonePin = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
		// Cancel results here use the USER_CANCEL and USER_CANCEL_INTERNAL spellings.
		// INVALID_CONFIRMATION and INVALID_TELEPHONE re-run this action so the data is asked
		// again.
		capturaTelefonePin.addActionForward(new ActionForward("SUCESS", "solicitacaoConsultaTelefoneCreditoDigital"));
		capturaTelefonePin.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaTelefoneCreditoDigital"));
		capturaTelefonePin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaTelefonePin"));
		capturaTelefonePin.addActionForward(new ActionForward("INVALID_TELEPHONE", "capturaTelefonePin"));
		addAction(capturaTelefonePin);
		
		
		/*************************************************************************
		 * Executa solicitacao de consulta telefone credito digital
		 ************************************************************************/
		Action solicitacaoConsultaTelefoneCreditoDigital = new Action("solicitacaoConsultaTelefoneCreditoDigital", MicSolicitacaoConsultaTelefoneCreditoDigital.class);
		// Both results lead to the final communication check, so the outcome of the request is
		// settled there.
		solicitacaoConsultaTelefoneCreditoDigital.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoConsultaTelefoneCreditoDigital.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoConsultaTelefoneCreditoDigital);

		/*************************************************************************
		 * Verifica comunicacao com o AC apos solicitacao de consulta
		 ************************************************************************/
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// SUCESS ends the process in STATE_SUCESS, and ERRO ends it in STATE_ERROR_INTEGRATOR_AC.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		
		// The flow starts at value reading, and no end key action is set for this process.
		setStartKeyAction("leituraValor");
	}	
}
