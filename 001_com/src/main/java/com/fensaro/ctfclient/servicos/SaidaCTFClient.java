/*
 * Holds the result of one operation as a flat, serializable set of values: identifiers, amounts,
 * dates, message lines, receipt texts and one slot per response type. Each value is read and
 * written through a plain getter and setter pair. Nothing is computed or checked: every setter
 * stores its argument as given, including null, and every getter returns that same reference, so
 * arrays, lists and Date objects stay shared with whoever set them. The only non-default starting
 * state is codigoRetorno, which the no-argument constructor sets to -1, while the other two
 * constructors set codigoRetorno, codigoErro and mensagemCTF in one step and leave every other
 * field at its Java default.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Default Java serialization writes every non-static, non-transient field, so each object
 * reachable from a non-null field must itself be serializable or writeObject throws
 * NotSerializableException; fields left null are written as null and never cause that failure.
 */
public class SaidaCTFClient implements Serializable {

	/**
	 * Java compares this number when reading a serialized object back, and a stream written under
	 * a different number is rejected with InvalidClassException, so change it only when older
	 * serialized forms must stop loading.
	 */
	private static final long serialVersionUID = 1L;
	private long identConsulta;
	private String estabelecimento;
	private String loja;
	private String terminal;
	private int numeroTransacao;
	private int nsuCTF;
	private int operacao;
	/**
	 * Held as a long, unlike the int nsuCTF and nsuCTFOriginal, so assigning it to either of those
	 * needs an explicit cast that keeps only the low 32 bits.
	 */
	private long nsuAutorizadora;
	/**
	 * Stays null until set; the single-string constructor always wraps its message into a
	 * one-element array, so a null message there gives an array holding null rather than a null
	 * array.
	 */
	private String[] mensagemCTF;
	private String nomeCliente;
	private int numeroParcelas;
	/**
	 * The BigDecimal amounts here and below start as null, not zero, unlike the int counts beside
	 * them that start at 0, so a reader must null-check before any arithmetic.
	 */
	private BigDecimal valorParcela;
	private BigDecimal valorTransacao;
	private BigDecimal taxaJuros;
	private Date horarioTransacao;
	private String nomeOperacao;
	private String codigoAutorizadora;
	private String nomeAutorizadora;
	private int codigoInstFinanceira;
	private String nomeInstFinanceira;
	/**
	 * The four installment bounds are independent ints that each read 0 until set; nothing here
	 * keeps a minimum at or below its maximum.
	 */
	private int maxParcSJuros;
	private int minParcSJuros;
	private int maxParcCJuros;
	private int minParcCJuros;
	private String nomeBandeiraProduto;
	private String nomeRedeAdquirente;
	private String codigoRespAutorizadora;
	/**
	 * Only the no-argument constructor presets this, to -1, so a 0 here can only come from a
	 * setter or a constructor argument.
	 */
	private int codigoRetorno;
	private String codigoErro;
	private String codigoAprovacao;
	private int codigoVan;
	private String codigoVanAlfa;
	private String nomeVan;
	private String documento;
	private String numeroCartao;
	private String dataVencimentoCartao;
	/**
	 * These response fields are not tied to operacao or to each other; any number of them may be
	 * set at once, and each stays null until its own setter runs.
	 */
	private RespostaConvenioFarmaciaPBM respostaConvenioFarmaciaPBM;
	private RespostaConsultaAnaliticaSPC respostaConsultaAnaliticaSPC;
	private RespostaConsultaAvs respostaConsultaAvs;
	private RespostaConsultaValoresCreditoDigital respostaConsultaValoresCreditoDigital;
	private RespostaCompraCreditoDigital respostaCompraCreditoDigital;
	private RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital;
	private RespostaPagamentoEletronico respostaPagamentoEletronico;
	private RespostaConsultaConfiguracao respostaConsultaConfiguracao;
	private RespostaCorrespondenteBancario respostaCorrespondenteBancario;
	private RespostaBypass respostaBypass;
	private RespostaValeGas respostaValeGas;
	private RespostaOperacaoCheque respostaCheque;
	private RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao;
	private RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago;
	private RespostaProdutosPromocionais respostaProdutosPromocionais;
	private RespostaSimulacaoCrediario respostaSimulacaoCrediario;
	private RespostaTransacoesSAA respostaTransacoesSAA;
	private RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC;
	private RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital;
	private QrCodeQueryResponse qrCodeQueryResponse;
	private String codigoTransacaoCTF;
	private String codigoTransacaoCanceladaCTF;
	private String informacaoCriptografada;
	private int nsuCTFOriginal;
	private BigDecimal valorEntrada;
	private int tipoGarantia;
	private BigDecimal valorSaque;
	private Date data1aParcela;
	private Date dataTransacaoOrig;
	private String logomarca;
	private BigDecimal saldoCliente;
	private String codigoMultitransacao;
	private BigDecimal valorTotal;
	/**
	 * Null rather than empty until set; the setter keeps the caller's list itself, so later
	 * changes to that list show through this object.
	 */
	private List<TaxaJuroParcela> consultaParcelas;
	private String dadosComplementaresTef;
	private BigDecimal valorDesconto;
	private int tipoCapturaPreAutorizacao;
	private int tipoCapturaCartao;
	private int verificacaoPortadorCartao;
	/**
	 * Like consultaParcelas, this is stored by reference and starts as null, so callers must check
	 * for null before iterating.
	 */
	private List<TransacaoPendente> transacoesPendentes;
	private String capturaDadoPinpad;
	private String numeroValeTroca;
	private String dadosConsultaFinanciamento;
	/**
	 * The five receipt texts are separate fields; setting one never fills the others, and each
	 * stays null until its own setter is called.
	 */
	private String cupomCliente;
	private String cupomClienteReimpressao;
	private String cupomLojista;
	private String cupomLojistaReimpressao;
	private String cupomReduzido;
	private String splitPagamentoMktTransactionID;
	private String splitPagamentoPaymentID;
	/**
	 * Declared as Integer, so it can hold null; unboxing a null value into an int throws
	 * NullPointerException.
	 */
	private Integer statusParticipantePromocao;
	private String pixTransactionId;
	private String pixReceiverPSP;

	/**
	 * codigoRetorno starts at -1 instead of the int default 0; every other field keeps its default
	 * of 0, false or null until a setter runs.
	 */
	public SaidaCTFClient() {
		this.codigoRetorno = -1;
	}
	
	/**
	 * Sets only these three fields and leaves codigoRetorno at the value passed in, without the -1
	 * preset of the no-argument constructor; for example, (5, "E1", "x") gives codigoRetorno 5,
	 * codigoErro "E1" and mensagemCTF {"x"}.
	 */
	public SaidaCTFClient(int codRetorno,String codErro,String msg){
		codigoErro = codErro;
		this.codigoRetorno = codRetorno;
		mensagemCTF = new String[]{msg};
	}
	
	/**
	 * Stores the caller's array itself, so later writes into that array change this object's
	 * messages; passing null leaves mensagemCTF null, unlike the single-message constructor above.
	 */
	public SaidaCTFClient(int codRetorno,String codErro,String[] mensagens){
		codigoErro = codErro;
		codigoRetorno = codRetorno;
		mensagemCTF = mensagens;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public int getCodigoInstFinanceira() {
		return codigoInstFinanceira;
	}

	/**
	 * The parameter name differs from the field, but only codigoInstFinanceira is written.
	 */
	public void setCodigoInstFinanceira(int codigoInstituicaoFinanceira) {
		this.codigoInstFinanceira = codigoInstituicaoFinanceira;
	}

	public String getCodigoRespAutorizadora() {
		return codigoRespAutorizadora;
	}

	public void setCodigoRespAutorizadora(String codigoRespAutorizadora) {
		this.codigoRespAutorizadora = codigoRespAutorizadora;
	}

	/**
	 * Returns 0 when never set, which a caller cannot tell apart from an explicit 0.
	 */
	public int getMaxParcCJuros() {
		return maxParcCJuros;
	}

	public void setMaxParcCJuros(int maxParcCJuros) {
		this.maxParcCJuros = maxParcCJuros;
	}

	public int getMaxParcSJuros() {
		return maxParcSJuros;
	}

	public void setMaxParcSJuros(int maxParcSJuros) {
		this.maxParcSJuros = maxParcSJuros;
	}

	/**
	 * Returns the internal array itself, so a caller that writes into it changes the messages held
	 * here.
	 */
	public String[] getMensagemCTF() {
		return mensagemCTF;
	}

	/**
	 * Keeps the array reference as given, with the same sharing as the array constructor; null is
	 * accepted.
	 */
	public void setMensagemCTF(String[] mensagemCTF) {
		this.mensagemCTF = mensagemCTF;
	}

	public int getMinParcCJuros() {
		return minParcCJuros;
	}

	public void setMinParcCJuros(int minParcCJuros) {
		this.minParcCJuros = minParcCJuros;
	}

	public int getMinParcSJuros() {
		return minParcSJuros;
	}

	public void setMinParcSJuros(int minParcSJuros) {
		this.minParcSJuros = minParcSJuros;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getNomeInstFinanceira() {
		return nomeInstFinanceira;
	}

	public void setNomeInstFinanceira(String nomeInstFinanceira) {
		this.nomeInstFinanceira = nomeInstFinanceira;
	}

	/**
	 * Returns the full long value; narrowing it to int at the call site keeps only the low 32
	 * bits.
	 */
	public long getNsuAutorizadora() {
		return nsuAutorizadora;
	}

	public void setNsuAutorizadora(long nsuAutorizadora) {
		this.nsuAutorizadora = nsuAutorizadora;
	}

	public int getNsuCTF() {
		return nsuCTF;
	}

	public void setNsuCTF(int nsuCTF) {
		this.nsuCTF = nsuCTF;
	}

	public int getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(int numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public int getCodigoRetorno() {
		return codigoRetorno;
	}

	/**
	 * No range check is made, so any int, including -1, can be stored here.
	 */
	public void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public BigDecimal getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(BigDecimal taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	/**
	 * Despite the parameter name, this writes only valorTransacao; valorTotal is a separate field
	 * changed only through setValorTotal.
	 */
	public void setValorTransacao(BigDecimal valorTotal) {
		this.valorTransacao = valorTotal;
	}

	public String getCodigoAprovacao() {
		return codigoAprovacao;
	}

	public void setCodigoAprovacao(String codigoAprovacao) {
		this.codigoAprovacao = codigoAprovacao;
	}

	public String getCodigoErro() {
		return codigoErro;
	}

	public void setCodigoErro(String codigoErro) {
		this.codigoErro = codigoErro;
	}

	public int getCodigoVan() {
		return codigoVan;
	}

	public void setCodigoVan(int codigoVan) {
		this.codigoVan = codigoVan;
	}

	public String getCodigoVanAlfa() {
		return codigoVanAlfa;
	}

	public void setCodigoVanAlfa(String codigoVanAlfa) {
		this.codigoVanAlfa = codigoVanAlfa;
	}

	/**
	 * The returned Date is the stored object itself, so calling setTime on it changes this
	 * transaction time as well.
	 */
	public Date getHorarioTransacao() {
		return horarioTransacao;
	}

	/**
	 * Stores the caller's Date by reference; later changes to that Date through the caller's
	 * reference show up here.
	 */
	public void setHorarioTransacao(Date horarioTransacao) {
		this.horarioTransacao = horarioTransacao;
	}

	public String getDataVencimentoCartao() {
		return dataVencimentoCartao;
	}

	public void setDataVencimentoCartao(String dataVencimentoCartao) {
		this.dataVencimentoCartao = dataVencimentoCartao;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public long getIdentConsulta() {
		return identConsulta;
	}

	public void setIdentConsulta(long identConsulta) {
		this.identConsulta = identConsulta;
	}

	public String getLoja() {
		return loja;
	}

	public void setLoja(String loja) {
		this.loja = loja;
	}

	public String getNomeOperacao() {
		return nomeOperacao;
	}

	public void setNomeOperacao(String nomeOperacao) {
		this.nomeOperacao = nomeOperacao;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public String getNumeroCartao() {
		return numeroCartao;
	}

	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}

	public int getNumeroTransacao() {
		return numeroTransacao;
	}

	public void setNumeroTransacao(int numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
	}

	public int getOperacao() {
		return operacao;
	}

	public void setOperacao(int operacao) {
		this.operacao = operacao;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public RespostaConsultaAnaliticaSPC getRespostaConsultaAnaliticaSPC() {
		return respostaConsultaAnaliticaSPC;
	}

	public void setRespostaConsultaAnaliticaSPC(
			RespostaConsultaAnaliticaSPC resposta) {
		this.respostaConsultaAnaliticaSPC = resposta;
	}

	public RespostaConsultaAvs getRespostaConsultaAvs() {
		return respostaConsultaAvs;
	}

	public void setRespostaConsultaAvs(RespostaConsultaAvs respostaConsultaAvs) {
		this.respostaConsultaAvs = respostaConsultaAvs;
	}

	public RespostaConsultaValoresCreditoDigital getRespostaConsultaValoresCreditoDigital() {
		return respostaConsultaValoresCreditoDigital;
	}

	public void setRespostaConsultaValoresCreditoDigital(
			RespostaConsultaValoresCreditoDigital respostaConsultaValoresCreditoDigital) {
		this.respostaConsultaValoresCreditoDigital = respostaConsultaValoresCreditoDigital;
	}

	public RespostaConvenioFarmaciaPBM getRespostaConvenioFarmaciaPBM() {
		return respostaConvenioFarmaciaPBM;
	}

	public void setRespostaConvenioFarmaciaPBM(
			RespostaConvenioFarmaciaPBM respostaConvenioFarmaciaPBM) {
		this.respostaConvenioFarmaciaPBM = respostaConvenioFarmaciaPBM;
	}

	public RespostaPagamentoEletronico getRespostaPagamentoEletronico() {
		return respostaPagamentoEletronico;
	}

	public void setRespostaPagamentoEletronico(
			RespostaPagamentoEletronico respostaPagamentoEletronico) {
		this.respostaPagamentoEletronico = respostaPagamentoEletronico;
	}

	public RespostaConsultaConfiguracao getRespostaConsultaConfiguracao() {
		return respostaConsultaConfiguracao;
	}

	public void setRespostaConsultaConfiguracao(
			RespostaConsultaConfiguracao respostaConsultaConfiguracao) {
		this.respostaConsultaConfiguracao = respostaConsultaConfiguracao;
	}

	public RespostaCorrespondenteBancario getRespostaCorrespondenteBancario() {
		return respostaCorrespondenteBancario;
	}

	public void setRespostaCorrespondenteBancario(
			RespostaCorrespondenteBancario respostaCorrespondenteBancario) {
		this.respostaCorrespondenteBancario = respostaCorrespondenteBancario;
	}

	public RespostaBypass getRespostaBypass() {
		return respostaBypass;
	}

	public void setRespostaBypass(RespostaBypass respostaBypass) {
		this.respostaBypass = respostaBypass;
	}

	/**
	 * The getter and setter names drop the word Operacao, but they read and write the
	 * respostaCheque field of type RespostaOperacaoCheque.
	 */
	public RespostaOperacaoCheque getRespostaCheque() {
		return respostaCheque;
	}

	public void setRespostaCheque(RespostaOperacaoCheque repostaCheque) {
		this.respostaCheque = repostaCheque;
	}

	public String getCodigoTransacaoCTF() {
		return codigoTransacaoCTF;
	}

	public void setCodigoTransacaoCTF(String codigoTransacaoCTF) {
		this.codigoTransacaoCTF = codigoTransacaoCTF;
	}

	public String getCodigoTransacaoCanceladaCTF() {
		return codigoTransacaoCanceladaCTF;
	}

	public void setCodigoTransacaoCanceladaCTF(
			String codigoTransacaoCanceladaCTF) {
		this.codigoTransacaoCanceladaCTF = codigoTransacaoCanceladaCTF;
	}

	/**
	 * Returns the stored Date reference, with the same sharing as getHorarioTransacao.
	 */
	public Date getData1aParcela() {
		return data1aParcela;
	}

	public void setData1aParcela(Date data1aParcela) {
		this.data1aParcela = data1aParcela;
	}

	public Date getDataTransacaoOrig() {
		return dataTransacaoOrig;
	}

	public void setDataTransacaoOrig(Date dataTransacaoOrig) {
		this.dataTransacaoOrig = dataTransacaoOrig;
	}

	public String getInformacaoCriptografada() {
		return informacaoCriptografada;
	}

	public void setInformacaoCriptografada(String informacaoCriptografada) {
		this.informacaoCriptografada = informacaoCriptografada;
	}

	public String getLogomarca() {
		return logomarca;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}

	public int getNsuCTFOriginal() {
		return nsuCTFOriginal;
	}

	/**
	 * Writes nsuCTFOriginal only and leaves nsuCTF unchanged; the two are independent ints.
	 */
	public void setNsuCTFOriginal(int nsuCtfOriginal) {
		this.nsuCTFOriginal = nsuCtfOriginal;
	}

	public BigDecimal getSaldoCliente() {
		return saldoCliente;
	}

	public void setSaldoCliente(BigDecimal saldoCliente) {
		this.saldoCliente = saldoCliente;
	}

	public int getTipoGarantia() {
		return tipoGarantia;
	}

	public void setTipoGarantia(int tipoGarantia) {
		this.tipoGarantia = tipoGarantia;
	}

	public BigDecimal getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
	}

	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(BigDecimal valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	public BigDecimal getValorSaque() {
		return valorSaque;
	}

	public void setValorSaque(BigDecimal valorSaque) {
		this.valorSaque = valorSaque;
	}

	public RespostaValeGas getRespostaValeGas() {
		return respostaValeGas;
	}

	public void setRespostaValeGas(RespostaValeGas respostaValeGas) {
		this.respostaValeGas = respostaValeGas;
	}

	public String getCodigoMultitransacao() {
		return codigoMultitransacao;
	}

	public void setCodigoMultitransacao(String codigoMultitransacao) {
		this.codigoMultitransacao = codigoMultitransacao;
	}

	/**
	 * Returns the stored list or null; nothing here creates an empty list on first access.
	 */
	public List<TaxaJuroParcela> getConsultaParcelas() {
		return consultaParcelas;
	}

	public void setConsultaParcelas(List<TaxaJuroParcela> consultaParcelas) {
		this.consultaParcelas = consultaParcelas;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	/**
	 * Writes only valorTotal and leaves valorTransacao as it was, so each total must be set
	 * through its own setter.
	 */
	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getDadosComplementaresTef() {
		return dadosComplementaresTef;
	}

	public void setDadosComplementaresTef(String dadosComplementaresTef) {
		this.dadosComplementaresTef = dadosComplementaresTef;
	}

	public RespostaPagamentoFaturaCartao getRespostaPagamentoFaturaCartao() {
		return respostaPagamentoFaturaCartao;
	}

	public void setRespostaPagamentoFaturaCartao(
			RespostaPagamentoFaturaCartao respostaPagamentoFaturaCartao) {
		this.respostaPagamentoFaturaCartao = respostaPagamentoFaturaCartao;
	}

	public RespostaAtivacaoCartaoPrepago getRespostaAtivacaoCartaoPrepago() {
		return respostaAtivacaoCartaoPrepago;
	}

	public void setRespostaAtivacaoCartaoPrepago(
			RespostaAtivacaoCartaoPrepago respostaAtivacaoCartaoPrepago) {
		this.respostaAtivacaoCartaoPrepago = respostaAtivacaoCartaoPrepago;
	}

	/**
	 * Returns null until set, since nothing here defaults the discount to zero.
	 */
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}
	
	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	
	public RespostaCompraCreditoDigital getRespostaCompraCreditoDigital() {
		return respostaCompraCreditoDigital;
	}
	
	public void setRespostaCompraCreditoDigital(RespostaCompraCreditoDigital respostaCompraCreditoDigital) {
		this.respostaCompraCreditoDigital = respostaCompraCreditoDigital;
	}

	public RespostaConsultaTelefoneCreditoDigital getRespostaConsultaTelefoneCreditoDigital() {
		return respostaConsultaTelefoneCreditoDigital;
	}

	public void setRespostaConsultaTelefoneCreditoDigital(RespostaConsultaTelefoneCreditoDigital respostaConsultaTelefoneCreditoDigital) {
		this.respostaConsultaTelefoneCreditoDigital = respostaConsultaTelefoneCreditoDigital;
	}

	public int getTipoCapturaPreAutorizacao() {
		return tipoCapturaPreAutorizacao;
	}

	public void setTipoCapturaPreAutorizacao(int tipoCapturaPreAutorizacao) {
		this.tipoCapturaPreAutorizacao = tipoCapturaPreAutorizacao;
	}

	public RespostaSimulacaoCrediario getRespostaSimulacaoCrediario() {
		return respostaSimulacaoCrediario;
	}

	public void setRespostaSimulacaoCrediario(RespostaSimulacaoCrediario respostaSimulacaoCrediario) {
		this.respostaSimulacaoCrediario = respostaSimulacaoCrediario;
	}

	public RespostaProdutosPromocionais getRespostaProdutosPromocionais() {
		return respostaProdutosPromocionais;
	}

	public void setRespostaProdutosPromocionais(RespostaProdutosPromocionais respostaProdutosPromocionais) {
		this.respostaProdutosPromocionais = respostaProdutosPromocionais;
	}

	public int getTipoCapturaCartao() {
		return this.tipoCapturaCartao;
	}

	public void setTipoCapturaCartao(int tipoCapturaCartao) {
		this.tipoCapturaCartao = tipoCapturaCartao;	
	}

	public int getVerificacaoPortadorCartao() {
		return this.verificacaoPortadorCartao;
	}

	/**
	 * The parameter name differs from the field, but the value goes straight into
	 * verificacaoPortadorCartao.
	 */
	public void setVerificacaoPortadorCartao(int tipoAutenticacaoPortador) {
		this.verificacaoPortadorCartao = tipoAutenticacaoPortador;	
	}
	
	public String getNomeBandeiraProduto() {
		return nomeBandeiraProduto;
	}
	
	public void setNomeBandeiraProduto(String nomeBandeiraProduto) {
		this.nomeBandeiraProduto = nomeBandeiraProduto;
	}
	
	public String getNomeRedeAdquirente() {
		return nomeRedeAdquirente;
	}
	
	public void setNomeRedeAdquirente(String nomeRedeAdquirente) {
		this.nomeRedeAdquirente = nomeRedeAdquirente;
	}

	/**
	 * Returns the stored list reference or null, with no copy, so changes made through it reach
	 * this object.
	 */
	public List<TransacaoPendente> getTransacoesPendentes() {
		return this.transacoesPendentes;
	}

	/**
	 * Keeps the caller's list as given; passing null clears the pending list back to its starting
	 * state.
	 */
	public void setTransacoesPendentes(List<TransacaoPendente> transacoesPendentes) {
		this.transacoesPendentes = transacoesPendentes;
	}

	public String getCapturaDadoPinpad() {
		return this.capturaDadoPinpad;
	}
	
	public void setCapturaDadoPinpad(String capturaDadoPinpad) {
		this.capturaDadoPinpad = capturaDadoPinpad;
	}

	public RespostaTransacoesSAA getRespostaTransacoesSAA() {
		return respostaTransacoesSAA;
	}

	public void setRespostaTransacoesSAA(RespostaTransacoesSAA respostaTransacoesSAA) {
		this.respostaTransacoesSAA = respostaTransacoesSAA;
	}

	public String getNumeroValeTroca() {
		return this.numeroValeTroca;
	}

	public void setNumeroValeTroca(String numeroValeTroca) {
		this.numeroValeTroca = numeroValeTroca;	
	}
	
	public RespostaConsultaEstabelecimentosMultiEC getRespostaConsultaEstabelecimentosMultiEC() {
		return this.respostaConsultaEstabelecimentosMultiEC;
	}

	public void setRespostaConsultaEstabelecimentosMultiEC(
		RespostaConsultaEstabelecimentosMultiEC respostaConsultaEstabelecimentosMultiEC) {
		this.respostaConsultaEstabelecimentosMultiEC = respostaConsultaEstabelecimentosMultiEC;
	}

	public String getDadosConsultaFinanciamento() {
		return dadosConsultaFinanciamento;
	}

	
	public void setDadosConsultaFinanciamento(String dadosConsultaFinanciamento) {
		this.dadosConsultaFinanciamento = dadosConsultaFinanciamento;
	}
	
	/**
	 * Returns only the main client receipt; the reprint text is read separately through
	 * getCupomClienteReimpressao.
	 */
	public String getCupomCliente() {
		return cupomCliente;
	}

	
	public void setCupomCliente(String cupomCliente) {
		this.cupomCliente = cupomCliente;
	}

	public String getCupomLojista() {
		return cupomLojista;
	}

	
	public void setCupomLojista(String cupomLojista) {
		this.cupomLojista = cupomLojista;
	}
	
	public String getCupomReduzido() {
		return cupomReduzido;
	}

	
	public void setCupomReduzido(String cupomReduzido) {
		this.cupomReduzido = cupomReduzido;
	}

	public String getCupomClienteReimpressao() {
		return cupomClienteReimpressao;
	}

	
	/**
	 * Sets only the client reprint text and leaves cupomCliente untouched.
	 */
	public void setCupomClienteReimpressao(String cupomClienteReimpressao) {
		this.cupomClienteReimpressao = cupomClienteReimpressao;
	}

	public String getCupomLojistaReimpressao() {
		return cupomLojistaReimpressao;
	}

	
	/**
	 * Sets only the merchant reprint text and leaves cupomLojista untouched.
	 */
	public void setCupomLojistaReimpressao(String cupomLojistaReimpressao) {
		this.cupomLojistaReimpressao = cupomLojistaReimpressao;
	}
	
	public RespostaConsultaCartaoPrepagoDigital getRespostaConsultaCartaoPrepagoDigital() {
		return this.respostaConsultaCartaoPrepagoDigital;
	}

	public void setRespostaConsultaCartaoPrepagoDigital( RespostaConsultaCartaoPrepagoDigital respostaConsultaCartaoPrepagoDigital) {
		this.respostaConsultaCartaoPrepagoDigital = respostaConsultaCartaoPrepagoDigital;
	}
	
	/**
	 * The two split identifiers are stored separately, and setting one never changes the other.
	 */
	public String getSplitPagamentoPaymentID() {
		return this.splitPagamentoPaymentID;
	}
	
	public void setSplitPagamentoPaymentID(String splitPagamentoPaymentID) {
		this.splitPagamentoPaymentID = splitPagamentoPaymentID;
	}
	
	public String getSplitPagamentoMktTransactionID() {
		return this.splitPagamentoMktTransactionID;
	}
	
	public void setSplitPagamentoMktTransactionID(String splitPagamentoMktTransactionID) {
		this.splitPagamentoMktTransactionID = splitPagamentoMktTransactionID;
	}
	
	/**
	 * May return null, so assigning the result straight to an int can throw NullPointerException.
	 */
	public Integer getStatusParticipantePromocao() {
		return this.statusParticipantePromocao;
	}
	
	/**
	 * Accepts null, which returns the field to its starting state.
	 */
	public void setStatusParticipantePromocao(Integer statusParticipantePromocao) {
		this.statusParticipantePromocao = statusParticipantePromocao;
	}

	/**
	 * Returns whatever was last stored, or null if nothing was; no default object is created here.
	 */
	public QrCodeQueryResponse getQrCodeQueryResponse(){
		return this.qrCodeQueryResponse;
	}

	public void setQrCodeQueryResponse(QrCodeQueryResponse qrCodeQueryResponse) {
		this.qrCodeQueryResponse = qrCodeQueryResponse;
	}

	/**
	 * The pix identifier and receiver fields are independent strings, each null until its own
	 * setter runs.
	 */
	public String getPixTransactionId() {
		return this.pixTransactionId;
	}

	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
	}

	public String getPixReceiverPSP() {
		return this.pixReceiverPSP;
	}

	/**
	 * Stores the value as given, with no format or length check.
	 */
	public void setPixReceiverPSP(String pixReceiverPSP) {
		this.pixReceiverPSP = pixReceiverPSP;
	}
}
