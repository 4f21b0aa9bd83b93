/*
 * Defines a process that runs a single step, the verificaUltimoComprovante action carried out by
 * MicVerificaUltimoComprovante, and maps its SUCCESS and ERROR results to the process's success
 * and error states. Alongside that wiring, it holds the TEF API input and output, the integration
 * input and an integration error code, each exposed through a getter and setter pair.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.IVerificaUltimoComprovante;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessUltimoComprovante extends com.fensaro.ctfclient.operacoes.Process implements IVerificaUltimoComprovante {
	public ProcessUltimoComprovante(ProcessConstructorArguments args) {
		super(args);
	}
	/**
	 * These fields stay null until their setters are called, since nothing in this class assigns
	 * them.
	 */
	private EntradaApiTefC entradaApiTefC;
	private SaidaApiTefC saidaApiTefC;
	
	private EntradaCTFClientCtrl entradaIntegracao;
	private CodigoErroIntegracao erroIntegracao;

	@Override
	public void initialize()
	{
		// The start key must match the name of the action registered below, or the process has no
		// step to begin from.
		setStartKeyAction("verificaUltimoComprovante");
		Action verificaUltimoComprovante = new Action("verificaUltimoComprovante", MicVerificaUltimoComprovante.class );
		// Only the "SUCCESS" and "ERROR" result names are forwarded.
		verificaUltimoComprovante.addActionForward( new ActionForward("SUCCESS", STATE_SUCESS) );
		verificaUltimoComprovante.addActionForward( new ActionForward("ERROR", STATE_ERROR) );
		addAction(verificaUltimoComprovante);

	}

	public SaidaApiTefC getSaidaApiTef() 
	{ 
		return saidaApiTefC;
	}	

	public void setSaidaApiTef( SaidaApiTefC saidaApiTefC ) 
	{ 
		this.saidaApiTefC = saidaApiTefC; 
	}

	public EntradaApiTefC getEntradaApiTef() 
	{ 
		return entradaApiTefC;
	}	

	public void setEntradaApiTef( EntradaApiTefC entradaApiTefC ) 
	{ 
		this.entradaApiTefC = entradaApiTefC; 
	}

	
	
	public EntradaCTFClientCtrl getEntradaIntegracao() {
		return entradaIntegracao;
	}
	public void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao) {
		this.entradaIntegracao = entradaIntegracao;
	}
	public CodigoErroIntegracao getErroIntegracao() {
		return erroIntegracao;
	}
	/**
	 * Stores the given code as is, including null.
	 */
	public void setErroIntegracao(CodigoErroIntegracao codigoErroIntegracao) {
		this.erroIntegracao = codigoErroIntegracao;
	}
	

}
