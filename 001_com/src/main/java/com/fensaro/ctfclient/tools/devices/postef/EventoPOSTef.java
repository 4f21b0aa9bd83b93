/*
 * Carries the data of one POS TEF transaction as a mutable bean that is handed to
 * POSTefListener.onEvent. It holds integration settings, the amount and instalments, authoriser,
 * network and institution codes, document identifiers, receipt texts and display text. Every field
 * has a plain getter and setter with no checks, so whatever is set is stored and returned as
 * given, including null. Construction only forwards source, class name and optional data to
 * EventoGenericoEntradaDados; all other fields are filled afterwards through the setters.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.EventoGenericoEntradaDados;

import java.math.BigDecimal;
import java.util.Date;

public class EventoPOSTef extends EventoGenericoEntradaDados {

	/**
	 * Fixed so that serialized events keep the same stream version when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Like the other primitive int fields, this reads 0 until a setter is called.
	 */
	private int modeloIntegracao;
	/**
	 * Boxed Long, so it can stay null when no point of sale is given, unlike the int fields that
	 * default to 0.
	 */
	private Long pontoVenda;
	private String nomeRedeAdquirente;
	/**
	 * Kept as a Date, while dataTransacao and horaTransacao below are separate strings stored in
	 * whatever form the caller supplies.
	 */
	private Date dataAbertura;
	private boolean pinpadRemoto;

	private int codigoTransacao;
	/**
	 * Starts at -1 rather than the int default 0, so an event whose return code was never set can
	 * be told apart from one set to 0.
	 */
	private int codigoRetorno = -1;
	

	/**
	 * Stored independently of the int codigoTransacao above; neither value is derived from the
	 * other in this class.
	 */
	private String codigoTransacaoCTF;
	

	/**
	 * Null until set; no scale or rounding is applied here, so the BigDecimal keeps the precision
	 * it was given.
	 */
	private BigDecimal valorTransacao;
	private int numeroParcelas;
	
	private String codigoAutorizadora;		
	private String codigoRespAutorizadora;

	private String documento;
	private int tipoDocumentoCliente;
	private String documentoCliente;

	/**
	 * An int here, while nsuAutorizadora below is a String; the two are separate fields and never
	 * converted into each other.
	 */
	private int nsuCTF;
	private int taxaServico;

	private String timeStampTransacao;

	private String nsuAutorizadora;
	private String codigoAprovacao;
	private String mac;
	private String cnpj;
	private String codigoErro;
	private String descricaoTransacao;
	//tipos de cupons
	private String cupomCliente;
	/**
	 * Client and establishment receipt texts, each with its own reprint variant; cupomReduzido
	 * further down is stored apart from these four.
	 */
	private String cupomEstabelecimento;
	private String cupomClienteReimpressao;
	private String cupomEstabelecimentoReimpressao;
	private String nomeAutorizadora;
	private String codigoVan;
	private String nomeVan;
	private String codigoInstFinanceira;
	private String nomeInstFinanceira;
	private String dataTransacao;
	private String horaTransacao;								
	private String logomarca;
	private String cpf;
	private String cupomReduzido;

	private String display;
	private String nomeBandeira;
	private String codigoTerminal;	
	
	/**
	 * Passes null as the data object, for events whose content travels only in the fields set
	 * through the setters.
	 */
	public EventoPOSTef(Object source, String classe) {
		super(source, classe, null);
	}

	/**
	 * Forwards dados unchanged to the superclass along with source and classe.
	 */
	public EventoPOSTef(Object source, String classe, Object dados) {
		super(source, classe, dados);
	}

	public int getModeloIntegracao() {
		return modeloIntegracao;
	}

	public void setModeloIntegracao(int modeloIntegracao) {
		this.modeloIntegracao = modeloIntegracao;
	}

	public Long getPontoVenda() {
		return pontoVenda;
	}

	/**
	 * Accepts null, which getPontoVenda then returns as is.
	 */
	public void setPontoVenda(Long pontoVenda) {
		this.pontoVenda = pontoVenda;
	}

	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	public boolean isPinpadRemoto() {
		return pinpadRemoto;
	}

	public void setPinpadRemoto(boolean pinpadRemoto) {
		this.pinpadRemoto = pinpadRemoto;
	}

	public int getCodigoTransacao() {
		return codigoTransacao;
	}

	public void setCodigoTransacao(int codigoTransacao) {
		this.codigoTransacao = codigoTransacao;
	}

	/**
	 * Returns -1 when setCodigoRetorno has not been called on this event.
	 */
	public int getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public String getCodigoTransacaoCTF() {
		return codigoTransacaoCTF;
	}

	public void setCodigoTransacaoCTF(String codigoTransacaoCTF) {
		this.codigoTransacaoCTF = codigoTransacaoCTF;
	}

	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	public void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
	}

	/**
	 * Returns 0 when no instalment count was set, the same value as an explicit 0.
	 */
	public int getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(int numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public String getCodigoRespAutorizadora() {
		return codigoRespAutorizadora;
	}

	public void setCodigoRespAutorizadora(String codigoRespAutorizadora) {
		this.codigoRespAutorizadora = codigoRespAutorizadora;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public int getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	public void setTipoDocumentoCliente(int tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public String getDocumentoCliente() {
		return documentoCliente;
	}

	public void setDocumentoCliente(String documentoCliente) {
		this.documentoCliente = documentoCliente;
	}

	public int getNsuCTF() {
		return nsuCTF;
	}

	public void setNsuCTF(int nsuCTF) {
		this.nsuCTF = nsuCTF;
	}

	public int getTaxaServico() {
		return taxaServico;
	}

	public void setTaxaServico(int taxaServico) {
		this.taxaServico = taxaServico;
	}

	public String getTimeStampTransacao() {
		return timeStampTransacao;
	}

	public void setTimeStampTransacao(String timeStampTransacao) {
		this.timeStampTransacao = timeStampTransacao;
	}

	public String getNsuAutorizadora() {
		return nsuAutorizadora;
	}

	public void setNsuAutorizadora(String nsuAutorizadora) {
		this.nsuAutorizadora = nsuAutorizadora;
	}

	public String getCodigoAprovacao() {
		return codigoAprovacao;
	}

	public void setCodigoAprovacao(String codigoAprovacao) {
		this.codigoAprovacao = codigoAprovacao;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCodigoErro() {
		return codigoErro;
	}

	public void setCodigoErro(String codigoErro) {
		this.codigoErro = codigoErro;
	}

	public String getDescricaoTransacao() {
		return descricaoTransacao;
	}

	public void setDescricaoTransacao(String descricaoTransacao) {
		this.descricaoTransacao = descricaoTransacao;
	}

	public String getCupomCliente() {
		return cupomCliente;
	}

	public void setCupomCliente(String cupomCliente) {
		this.cupomCliente = cupomCliente;
	}

	public String getCupomEstabelecimento() {
		return cupomEstabelecimento;
	}

	public void setCupomEstabelecimento(String cupomEstabelecimento) {
		this.cupomEstabelecimento = cupomEstabelecimento;
	}

	public String getCupomClienteReimpressao() {
		return cupomClienteReimpressao;
	}

	public void setCupomClienteReimpressao(String cupomClienteReimpressao) {
		this.cupomClienteReimpressao = cupomClienteReimpressao;
	}

	public String getCupomEstabelecimentoReimpressao() {
		return cupomEstabelecimentoReimpressao;
	}

	public void setCupomEstabelecimentoReimpressao(
			String cupomEstabelecimentoReimpressao) {
		this.cupomEstabelecimentoReimpressao = cupomEstabelecimentoReimpressao;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public String getCodigoVan() {
		return codigoVan;
	}

	public void setCodigoVan(String codigoVan) {
		this.codigoVan = codigoVan;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public String getCodigoInstFinanceira() {
		return codigoInstFinanceira;
	}

	public void setCodigoInstFinanceira(String codigoInstFinanceira) {
		this.codigoInstFinanceira = codigoInstFinanceira;
	}

	public String getNomeInstFinanceira() {
		return nomeInstFinanceira;
	}

	public void setNomeInstFinanceira(String nomeInstFinanceira) {
		this.nomeInstFinanceira = nomeInstFinanceira;
	}

	public String getDataTransacao() {
		return dataTransacao;
	}

	public void setDataTransacao(String dataTransacao) {
		this.dataTransacao = dataTransacao;
	}

	public String getHoraTransacao() {
		return horaTransacao;
	}

	public void setHoraTransacao(String horaTransacao) {
		this.horaTransacao = horaTransacao;
	}

	public String getLogomarca() {
		return logomarca;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getCupomReduzido() {
		return cupomReduzido;
	}

	public void setCupomReduzido(String cupomReduzido) {
		this.cupomReduzido = cupomReduzido;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getNomeBandeira() {
		return nomeBandeira;
	}

	public void setNomeBandeira(String nomeBandeira) {
		this.nomeBandeira = nomeBandeira;
	}

	public String getCodigoTerminal() {
		return codigoTerminal;
	}

	public void setCodigoTerminal(String codigoTerminal) {
		this.codigoTerminal = codigoTerminal;
	}

	public String getNomeRedeAdquirente() {
		return nomeRedeAdquirente;
	}

	/**
	 * Stores the value with no trimming or validation, so null and empty names pass through to
	 * listeners unchanged.
	 */
	public void setNomeRedeAdquirente(String nomeRedeAdquirente) {
		this.nomeRedeAdquirente = nomeRedeAdquirente;
	}
	
}
