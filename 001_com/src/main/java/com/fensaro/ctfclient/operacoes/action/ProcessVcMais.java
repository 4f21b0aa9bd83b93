/*
 * Defines the VcMais flow as named actions whose result keys lead to another action or to a
 * numeric or STATE_ target: read an amount, capture an order id, capture and confirm a CPF, send a
 * 1F message, then send the purchase and check its response. The constructor sets nothing up, and
 * initialize mixes chained addActionForward calls, which return the Action, with separately built
 * ActionForward objects.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptureOrderId;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FVcMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoVcMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConfirmaCPF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessVcMais extends com.fensaro.ctfclient.operacoes.Process{
	
	public ProcessVcMais(ProcessConstructorArguments args) {
		super(args);
	}

	public void initialize() {
		
		// INVALID_NUMBER loops back to leituraValor, so the amount is asked again until it is
		// accepted, cancelled or reported as ERROR_AC.
		this.addAction(
				new Action("leituraValor", MicLeituraValor.class)
					.addActionForward("SUCESS", 			"capturaIdPedido")
					.addActionForward("FILLED", 			"capturaIdPedido")
					.addActionForward("INVALID_NUMBER", 	"leituraValor")
					.addActionForward("ERROR_AC",   6)
					.addActionForward("USERCANCEL",       3)
		);
		
		this.addAction(
				new Action("capturaIdPedido", MicCaptureOrderId.class)
					.addActionForward("SUCCESS", 		"capturaCpf")
					.addActionForward("UNNECESSARY", "capturaCpf")
		);
		
		// INVALID_CPF repeats the capture, while INVALID_CPF_AC forwards to 6, the same target as
		// ERROR_AC on amount reading.
		this.addAction(
				new Action("capturaCpf", MicCapturaCpf.class)
					.addActionForward("SUCCESS",     "confirmaCpf")
					.addActionForward("FILLED",     "confirmaCpf")
					.addActionForward("USER_CANCEL",3)
					.addActionForward("INVALID_CPF", "capturaCpf")					
					.addActionForward("INVALID_CPF_AC", 6)					
		);
		
		this.addAction(
				new Action("confirmaCpf", MicSubProcessConfirmaCPF.class)
					.addActionForward("SUCCESS",                   "envio1FVcMais")
					.addActionForward("CAPTURA_NAO_CONFIRMADA",   3)
					.addActionForward("ERROR",                    1)
		);
		
		// Four of the six keys, including REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA, lead
		// to the purchase send; only the two error keys go to trataResposta1F.
		Action envio1fCredito = new Action("envio1FVcMais", MicEnvio1FVcMais.class);
		envio1fCredito.addActionForward(new ActionForward("SUCESS", "envioTransacaoCompraVcMais"));
		envio1fCredito.addActionForward(new ActionForward("UNECESSARY", "envioTransacaoCompraVcMais"));
		envio1fCredito.addActionForward(new ActionForward("ERRO","trataResposta1F"));
		envio1fCredito.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1F"));
		envio1fCredito.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO","envioTransacaoCompraVcMais"));
		envio1fCredito.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","envioTransacaoCompraVcMais"));
		this.addAction(envio1fCredito);
		
		// Both SUCESS and ERRO end in STATE_REDIRECT, so after a 1F error this flow never sends
		// the purchase.
		Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("SUCESS" , STATE_REDIRECT));
		trataResposta1F.addActionForward(new ActionForward("ERRO" , STATE_REDIRECT));
		trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC" , STATE_ERROR_INTEGRATOR_AC));
		trataResposta1F.addActionForward(new ActionForward("USER_CANCEL_1F" ,  STATE_USER_CANCEL));
		this.addAction(trataResposta1F);
		
		// Success and error both go to the same check, which alone decides between the targets 0
		// and 1.
		this.addAction(
			new Action("envioTransacaoCompraVcMais", MicEnvioTransacaoVcMais.class)
				.addActionForward("SUCCESS", "trataRespostaPagamentoVcMais")
				.addActionForward("ERROR" , "trataRespostaPagamentoVcMais")
				
		);
		this.addAction(
			new Action("trataRespostaPagamentoVcMais" , MicVerificaComunicacaoCTF.class)
			.addActionForward("SUCESS", 0)
			.addActionForward("ERRO"  , 1)
		);
		
		setStartKeyAction("leituraValor");
	}

}
