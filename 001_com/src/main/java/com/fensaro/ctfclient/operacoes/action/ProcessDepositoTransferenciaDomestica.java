/*
 * Defines a deposit-by-domestic-transfer process as a small state machine of micro-operations. The
 * steps run in this order: capture the depositor, capture the beneficiary, read the amount, then
 * send the deposit request. A failed request is routed to a communication check before the process
 * ends in success or an error state. The same object holds one transaction's data, such as
 * documents, amount, and network, authorizer and institution details. That data is read and
 * written only through plain getters and setters. initialize registers the steps and names
 * capturaDepositante as the first one.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICapturaBeneficiarioTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.entrada.IDadosRetorno1F;
import com.fensaro.ctfclient.operacoes.entrada.IDadosSolicitacaoDepositoTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.entrada.IEntradaApiTef;
import com.fensaro.ctfclient.operacoes.entrada.IIntegracao;
import com.fensaro.ctfclient.operacoes.entrada.ISaidaApiTef;
import com.fensaro.ctfclient.operacoes.entrada.IValorTransacaoMutable;
import com.fensaro.ctfclient.operacoes.entrada.IVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDepositanteTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDepositoTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * Implements the data interfaces by keeping every value in its own fields, so all shared state for
 * one transaction lives on this instance.
 */
public class ProcessDepositoTransferenciaDomestica extends com.fensaro.ctfclient.operacoes.Process implements IIntegracao, IDevices,
	IDadosRetorno1F, IVerificaComunicacaoCTF, IEntradaApiTef, ISaidaApiTef, IValorTransacaoMutable, ICapturaBeneficiarioTransferenciaDomestica, IDadosSolicitacaoDepositoTransferenciaDomestica
{

	/**
	 * Stays null until setErroIntegracao is called; nothing in this class assigns it otherwise.
	 */
	private CodigoErroIntegracao codigoErroIntegracao;

	/**
	 * Comes from the constructor and can be swapped later through setEntradaIntegracao, which
	 * writes this same field.
	 */
	private EntradaCTFClientCtrl entradaCTFClient;
	/**
	 * Neither the input nor the output API object is set by the constructor, so both are null
	 * until their setters run.
	 */
	private EntradaApiTefC entradaApiTefC;
	private SaidaApiTefC saidaApiTefC;
	
	private String documentoDepositante;
	private String documentoBeneficiario;
	/**
	 * Null until setValorTransacao is called; the integer codes below default to 0 and the strings
	 * to null in the same way.
	 */
	private BigDecimal valorTransacao;
	private int codigoVan;
	private String nomeVan;
	private String codigoAutorizadora;
	private String nomeAutorizadora;
	private int codigoInstituicaoFinanceira;
	private String nomeInstituicaoFinanceira;
	
	/**
	 * Only the controller is stored here; every other field keeps its Java default until a setter
	 * fills it.
	 */
	public ProcessDepositoTransferenciaDomestica(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaCTFClient)
	{
		super(args);
		this.entradaCTFClient = entradaCTFClient;
	}
	
	@Override
	public void initialize() 
	{
		// Each Action is keyed by name, and each forward maps an outcome string to the key of the
		// next action or to a terminal state constant of the base process.
		Action capturaDepositante = new Action("capturaDepositante", MicCapturaDepositanteTransferenciaDomestica.class);
		capturaDepositante.addActionForward(new ActionForward("SUCCESS", "capturaBeneficiario"));
		// UNECESSARY leads to the same next step as SUCCESS, so a skipped depositor capture still
		// moves on to the beneficiary.
		capturaDepositante.addActionForward(new ActionForward("UNECESSARY", "capturaBeneficiario"));
		capturaDepositante.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaDepositante.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaDepositante);
		
		Action capturaBeneficiario = new Action("capturaBeneficiario", MicCapturaBeneficiarioTransferenciaDomestica.class);
		capturaBeneficiario.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		// As with the depositor, a skipped beneficiary capture still continues to the amount
		// reading.
		capturaBeneficiario.addActionForward(new ActionForward("UNECESSARY", "leituraValor"));
		capturaBeneficiario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaBeneficiario.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaBeneficiario);
		
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "solicitacaoDeposito"));
		leituraValor.addActionForward(new ActionForward("FILLED", "solicitacaoDeposito"));
		// INVALID_NUMBER points back to this same action, so the amount is read again until
		// another outcome occurs.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		// Failures reported through ERROR_AC end in the integrator-specific error state, not the
		// generic STATE_ERROR.
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		Action solicitacaoDeposito = new Action("solicitacaoDeposito", MicSolicitacaoDepositoTransferenciaDomestica.class);
		solicitacaoDeposito.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		// A request error does not end the process at once; it hands over to the communication
		// check registered next.
		solicitacaoDeposito.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		
		addAction(solicitacaoDeposito);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// The check can still end in success, so a request that reported ERROR may finish as
		// STATE_SUCESS.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);
		
		// Must name a key registered above; here the flow starts with the depositor capture.
		this.setStartKeyAction("capturaDepositante");
	}
	
	public CodigoErroIntegracao getErroIntegracao() {
		return codigoErroIntegracao;
	}

	public void setErroIntegracao(CodigoErroIntegracao codigoErroIntegracao) {
		this.codigoErroIntegracao = codigoErroIntegracao;
	}

	public void setDocumentoDepositante(String documento) {
		this.documentoDepositante = documento;
	}

	public String getDocumentoDepositante() {
		return this.documentoDepositante;
	}
	
	/**
	 * The getter and setter names differ from the field name but read and write entradaCTFClient.
	 */
	public EntradaCTFClientCtrl getEntradaIntegracao() {
		return entradaCTFClient;
	}

	public void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao) {
		this.entradaCTFClient = entradaIntegracao;
	}

	public SaidaApiTefC getSaidaApiTef() {
		return saidaApiTefC;
	}

	public void setSaidaApiTef(SaidaApiTefC saida) {
		this.saidaApiTefC = saida;
	}

	public EntradaApiTefC getEntradaApiTef() {
		return entradaApiTefC;
	}

	public void setEntradaApiTef(EntradaApiTefC entrada) {
		this.entradaApiTefC = entrada;
	}

	public BigDecimal getValorTransacao() {
		return this.valorTransacao;
	}
	
	/**
	 * Stores the reference as given; BigDecimal is immutable, so later reads see exactly this
	 * value.
	 */
	public void setValorTransacao(BigDecimal valor) {
		this.valorTransacao = valor;
	}

	public void setDocumentoBeneficiario(String documentoBeneficiario) {
		this.documentoBeneficiario = documentoBeneficiario;
	}

	public String getDocumentoBeneficiario() {
		return documentoBeneficiario;
	}

	public int getCodigoVan() {
		return codigoVan;
	}

	public void setCodigoVan(int codigoVan) {
		this.codigoVan = codigoVan;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public int getCodigoInstituicaoFinanceira() {
		return codigoInstituicaoFinanceira;
	}

	/**
	 * Stored as an int, so an institution code that is never set reads back as 0.
	 */
	public void setCodigoInstituicaoFinanceira(int codigoInstituicaoFinanceira) {
		this.codigoInstituicaoFinanceira = codigoInstituicaoFinanceira;
	}

	public String getNomeInstituicaoFinanceira() {
		return nomeInstituicaoFinanceira;
	}

	public void setNomeInstituicaoFinanceira(String nomeInstituicaoFinanceira) {
		this.nomeInstituicaoFinanceira = nomeInstituicaoFinanceira;
	}
	
	
}
