/*
 * Holds the input parameters for one transaction request as a mutable bean. Each value field is
 * paired with a boolean companion whose name ends in Ctrl, and each public setter that has such a
 * companion stores the value and then raises that flag to true. The flag is the only record that a
 * setter ran, because an untouched int, long, boolean or reference keeps the Java default of 0,
 * false or null, which is the same state an explicit set to those values leaves. Callers fill
 * whichever fields they need, in any order; nothing is validated or converted except by the
 * deprecated int overloads, which write into String fields, and the deprecated int
 * tipoAutorizadora getter, which parses the String back. A few fields, codigoPromocao,
 * optInPromocao, listaProdutos and codigoRetirada, have no flag, so for them null is the only sign
 * that nothing was set.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.FormaPagamentoValor;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.operacoes.model.Parcela;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Silences compiler or IDE warnings about implicit boxing and unboxing in this class; it has no
 * effect at run time.
 */
@SuppressWarnings("boxing")
public class EntradaCTFClient
{
	
	
	/*
	 * Parametros de entrada obrigatorios para todas as transacoes 
	 * campos inteiros e alfanuméricos não informados são setados para 0 e NULL
	 */
	private int operacao;
	/**
	 * Raised only by setOperacao, so it separates an operation code explicitly set to 0 from the
	 * untouched default 0; the same value-plus-flag pairing repeats for every field below that has
	 * a Ctrl twin.
	 */
	private boolean operacaoCtrl;
	private String codigoTransacao;
	/**
	 * Raised by setCodigoTransancao, the setter whose name is spelled that way; a call with null
	 * still raises it while the value stays null.
	 */
	private boolean codigoTransacaoCtrl;
	

	
	/**
	 * Integer sequence number that starts at 0 and, like every int field here, accepts negative
	 * values without a check.
	 */
	private int nsuCTF;
	private boolean nsuCTFCtrl;
	
	private int numeroTransacao;
	private boolean numeroTransacaoCtrl;
	

	
	/*
	 * Tipos de garantia
	 */
	public static final int TIPO_GARANTIA_COM = 1;
	/**
	 * Values meant for tipoGarantia; setTipoGarantia stores any int unchecked, and the field
	 * starts at 0, which equals neither of the two.
	 */
	public static final int TIPO_GARANTIA_SEM = 2;
	
	
	/*
	 * Codigos de tipo de documento
	 */
	public static final int TIPO_DOC_CNPJ = 1;
	/**
	 * Together with TIPO_DOC_CNPJ above, these are three codes, 1 to 3, for tipoDocumento;
	 * setTipoDocumento keeps any other int, say 7, exactly as given.
	 */
	public static final int TIPO_DOC_CPF = 2;
	public static final int TIPO_DOC_CONTA = 3;
	
	
	/*
	 * Codigo de forma de autorizacao para Dll com autorizadora
	 */
	public static final int COD_AUT_PBM = 0;
	/**
	 * Paired with COD_AUT_PBM, which is 0; no method in this class reads either code, so they
	 * serve callers that fill the fields.
	 */
	public static final int COD_AUT_PAG_ELETRONICO = 1;
	
	
	/*
	 * Modos de entrada do documento
	 */
	public static final int MODO_ENTRADA_DOC_DIGITADO = 1;
	/**
	 * Document entry codes 1 and 3; no code 2 is declared here, and no setter in this class checks
	 * a field against these values.
	 */
	public static final int MODO_ENTRADA_DOC_SCANNER = 3;
	
	
	/*
	 * Parametros de entrada obrigatorios para transacao DEBITO*
	 */
	private int numeroParcelas;
	/**
	 * Raised by setNumeroParcelas, so an explicit count of 0 instalments can be told apart from a
	 * count that was never given.
	 */
	private boolean numeroParcelasCtrl;

	/*
	 * Parametros de entrada obrigatorios para transacao Credito*
	 */
	private String dataVencimentoCartao;
	/**
	 * The card expiry is kept as raw text; setDataVencimentoCartao does no parsing, so any format,
	 * or null, is stored and the flag still rises.
	 */
	private boolean dataVencimentoCartaoCtrl;
	
	
	/**
	 * The monetary values below are BigDecimal and start as null; setters keep the given scale, so
	 * 10.5 and 10.50 stay different under equals even though compareTo finds them equal.
	 */
	private BigDecimal valorTaxaEmbarque;
	private boolean valorTaxaEmbarqueCtrl;
	
	private BigDecimal valorTaxaServico;
	private boolean valorTaxaServicoCtrl;
	
	/**
	 * Main amount of the transaction; it is null until setValorTransacao runs, and an explicit
	 * null passed through that setter still marks it as set.
	 */
	private BigDecimal valorTransacao;
	private boolean valorTransacaoCtrl;
	
	private BigDecimal valorCancelamento;
	/**
	 * Raised by the private setValorCancelamentoCtrl, which setValorCancelamento calls right after
	 * storing the amount.
	 */
	private boolean valorCancelamentoCtrl;
	
	private BigDecimal valorSaque;
	private boolean valorSaqueCtrl;
	
	private BigDecimal valorEntrada;
	private boolean valorEntradaCtrl;
	
	private BigDecimal valorParcela;
	private boolean valorParcelaCtrl;
	
	private String infoAdicionais;
	/**
	 * Free-text field; setInfoAdicionais stores the String untouched, with no trimming or length
	 * limit in this class.
	 */
	private boolean infoAdicionaisCtrl;
	
	
	
	/*
	 * isVisa
	 */
	
	private String numeroCartao;
	/**
	 * Raised together with the card number; the number is a String, so it keeps leading zeros that
	 * an int or long field would drop.
	 */
	private boolean numeroCartaoCtrl;
	
	
	/*
	 * isRedeShop
	 */
	
	private long cheque;
	/**
	 * The cheque number is a long, so it can hold up to 19 digits; its flag rises on any setCheque
	 * call, setCheque(0) included.
	 */
	private boolean chequeCtrl;
	
	/**
	 * Bank and agency codes are ints starting at 0, and each is flagged by its own setter
	 * independently of the other.
	 */
	private int banco;
	private boolean bancoCtrl;
	
	private int agencia;
	private boolean agenciaCtrl;

	
	/*
	 * isPBM
	 */
	private Date dataReferencia;
	/**
	 * The flag rises in setDataReferencia, which keeps the caller's Date reference rather than a
	 * copy, so a later change to that Date by the caller shows here.
	 */
	private boolean dataReferenciaCtrl;
	
	private int tipoDocumento;
	/**
	 * Raised by setTipoDocumento; until then tipoDocumento reads 0, which is not one of the
	 * TIPO_DOC codes 1 to 3.
	 */
	private boolean tipoDocumentoCtrl;
	
	/**
	 * The document text is stored as given; nothing ties it to tipoDocumento, so the two can be
	 * set in either order or alone.
	 */
	private String documento;
	private boolean documentoCtrl;
	
	
	/*
	 * isCUPOM
	 */

	private long contaCorrente;
	/**
	 * Flag for the account number, which is held as a long with a default of 0.
	 */
	private boolean contaCorrenteCtrl;
	

	/*
	 * isAdministrativa
	 */
	private String codigoAutorizacao;
	/**
	 * Raised by setCodigoAutorizacao; codigoAutorizacao and codigoAutorizadora below are distinct
	 * fields with distinct flags, despite their similar names.
	 */
	private boolean codigoAutorizacaoCtrl;
	
	/*
	 * isPBM
	 */
	private String medicamento;
	/**
	 * Raised by setMedicamento; the medicamento text is stored unchanged.
	 */
	private boolean medicamentoCtrl;

	
	/*
	 * isRedeShop
	 */
	private String codigoSeguraca;
	/**
	 * Flag for codigoSeguraca, raised only by setCodigoSeguraca.
	 */
	private boolean codigoSeguracaCtrl;
	
	
	/**
	 * The explicit 0 equals the Java default and matches neither TIPO_GARANTIA_COM (1) nor
	 * TIPO_GARANTIA_SEM (2); tipoGarantiaCtrl tells whether setTipoGarantia ran.
	 */
	private int tipoGarantia = 0;
	private boolean tipoGarantiaCtrl;
	

	/*
	 * DLL com Autorizadora - CUPOM
	 */
	private String codigoAutorizadora;
	private boolean codigoAutorizadoraCtrl;

	
	/*
	 * DLL Savecash
	 */
	private String cmc7;
	/**
	 * Raised by setCmc7; the cmc7 text itself is kept verbatim.
	 */
	private boolean cmc7Ctrl;
	
	private int pracaCompensacao;
	/**
	 * Flag for pracaCompensacao, raised by setPracaCompensacao; the int defaults to 0.
	 */
	private boolean pracaCompensacaoCtrl;
	
	/**
	 * The discount and surcharge amounts are independent BigDecimal values; nothing here subtracts
	 * them from, or adds them to, valorTransacao.
	 */
	private BigDecimal valorDesconto;
	private boolean valorDescontoCtrl;
	
	private BigDecimal valorAcrescimo;
	private boolean valorAcrescimoCtrl;
	
	private Date dataAbertura;
	/**
	 * Raised by setDataAbertura, whose parameter is named dataAc, through the private
	 * setDataAberturaCtrl.
	 */
	private boolean dataAberturaCtrl;

	
	/*
	 * DLL PDC
	 */
	private Collection<Parcela> parcelas;
	/**
	 * Raised by setParcelas; the Parcela collection itself is held by reference and may be null,
	 * empty or of any Collection type.
	 */
	private boolean parcelasCtrl;
	
	/*
	 * Parametro modo de entrada tanto Cupom como CTF
	 */
	private int modoEntrada;
	/**
	 * Raised by setModoEntrada; the private setter for this flag assigns without this. because its
	 * parameter name differs from the field.
	 */
	private boolean modoEntradaCtrl;
	
	private String versaoAc;
	private boolean versaoAcCtrl;
	
	private String nomeAc;
	/**
	 * Raised by setNomeAc; nomeAc and versaoAc above are set independently of each other.
	 */
	private boolean nomeAcCtrl;
	
	/**
	 * The address fields from cep through bairro are independent Strings, each with its own flag;
	 * setting one neither requires nor affects the others.
	 */
	private String cep;
	private boolean cepCtrl;
	
	private String endereco;
	private boolean enderecoCtrl;
	
	private String numero;
	private boolean numeroCtrl;
	
	private String complemento;
	private boolean complementoCtrl;
	
	private String bloco;
	private boolean blocoCtrl;
	
	private String bairro;
	private boolean bairroCtrl;
	
	private String numeroPlano;
	/**
	 * Raised by setNumeroPlano; the plan number is a String, so any leading zeros are preserved.
	 */
	private boolean numeroPlanoCtrl;
	
	/**
	 * An int count defaulting to 0, flagged by setCiclosPular; negative values are not rejected.
	 */
	private int ciclosPular;
	private boolean ciclosPularCtrl;
	
	/**
	 * numeroItem is a String, unlike the int and long identifiers elsewhere, so it keeps its text
	 * form.
	 */
	private String numeroItem;
	private boolean numeroItemCtrl;
	
	private String codigoBarras;
	private boolean codigoBarrasCtrl;
	
	private int modoEntradaCodigoBarras;
	/**
	 * Raised by setModoEntradaCodigoBarras; this entry mode is separate from modoEntrada and
	 * modoEntradaCartao, and each has its own flag.
	 */
	private boolean modoEntradaCodigoBarrasCtrl;
	private String codigoOperadoraTelefonia;
	private boolean codigoOperadoraTelefoniaCtrl;
	
	/**
	 * ddd and telefone are Strings, which keep any leading zeros; they are flagged separately, so
	 * one can be set without the other.
	 */
	private String ddd;
	private boolean dddCtrl;
	
	private String telefone;
	private boolean telefoneCtrl;
	private int digitoVerificadorTelefone;
	/**
	 * Raised by setDigitoVerificadorTelefone; the digit is an int, so no 0 to 9 range is enforced.
	 */
	private boolean digitoVerificadorTelefoneCtrl;
	
	private String codigoUsuarioPdv;
	private boolean codigoUsuarioPdvCtrl;


	private int tipoCreditoCompra;
	private boolean tipoCreditoCompraCtrl;
	
	private String numeroCupom;
	/**
	 * Raised by either setNumeroCupom overload, since the int form delegates to the String form.
	 */
	private boolean numeroCupomCtrl;
	
	private int formaPagamentoContas;
	/**
	 * Raised by setFormaPagamentoContas; this int is distinct from formasPagamentoValor near the
	 * end of the class, which is a list.
	 */
	private boolean formaPagamentoContasCtrl;
	
	private long timestamp;
	/**
	 * Raised by setTimestamp; the long is stored as passed, with no unit conversion.
	 */
	private boolean timestampCtrl;
	
	private String info;
	private boolean infoCtrl;
	
	
	/**
	 * Deverá contar apenas parâmetros de entrada com valor já incluso, 
	 * nesse exemplo seriam os parâmetros: LEITORA DE CARTÃO e PINPAD.
	 */
	
	private int modoEntradaCartao;
	/**
	 * Raised by setModoEntradaCartao; the Javadoc above the field describes its intended content.
	 */
	private boolean modoEntradaCartaoCtrl;
	
	
	/**
	 * Flag para transação multi-transação ou não.
	 */
	private boolean multitransacaoWeb;
	/**
	 * Needed because multitransacaoWeb defaults to false: without this flag, an explicit false and
	 * an unset value would look the same.
	 */
	private boolean multitransacaoWebCtrl;
	
	/**
	 * Código para identificar todas as operações contidas na 
	 * multi-transação iniciada pelo GP e identificar as operações no CTF.
	 */
	private String codigoMultitransacao;
	/**
	 * Raised by setCodigoMultitransacao; the code String is stored unchanged.
	 */
	private boolean codigoMultitransacaoCtrl;
	
	/**
	 * Código utilizado para identificar uma tabela de desconto.
	 */
	private int codigoTabela;
	/**
	 * Flag for codigoTabela, whose int value is 0 until setCodigoTabela is called.
	 */
	private boolean codigoTabelaCtrl;
	
	/**
	 * replica o parâmetro enviado pelo emulador do CTF, não tem valor definido.
	 */
	private boolean permiteAprovacaoValorParcial;
	/**
	 * Raised by setPermiteAprovacaoValorParcial whether the value passed is true or false.
	 */
	private boolean permiteAprovacaoValorParcialCtrl;
	
	/**
	 * Starts at OrigemTransacaoEnum.DEFAULT rather than null, so getOrigemTransacao returns a
	 * constant even before any setter runs; origemTransacaoCtrl still starts false.
	 */
	private OrigemTransacaoEnum origemTransacao = OrigemTransacaoEnum.DEFAULT;
	
	/**
	 * Written with true by the private setOrigemTransacaoCtrl and with any value by the public
	 * deprecated setCodigoOrigemTransacaoCtrl, so callers can lower it again.
	 */
	private boolean origemTransacaoCtrl;
	
	private String matriculaSupervisor;
	/**
	 * Raised by setMatriculaSupervisor; matriculaOperador further down has its own, separate flag.
	 */
	private boolean matriculaSupervisorCtrl;
	
	/**
	 * rg is an int, so it is limited to the int range and keeps no leading zeros; it is flagged by
	 * setRg.
	 */
	private int rg;
	private boolean rgCtrl;
	
	private String codigoVoucher;
	/**
	 * One of the few flags with a public reader, isCodigoVoucherCtrl.
	 */
	private boolean codigoVoucherCtrl;
	
	private String telefoneFixo;
	private boolean telefoneFixoCtrl;
	
	private String telefoneMovel;
	private boolean telefoneMovelCtrl;
	
	private String pedido;
	private boolean pedidoCtrl;
	
	private String dataEmissao;
	private boolean dataEmissaoCtrl;
	
	private String dadosComplementaresTef;
	private boolean dadosComplementaresTefCtrl;

	/**
	 * Backs both the String accessors and the deprecated int ones, which convert through
	 * String.valueOf and Integer.parseInt.
	 */
	private String tipoAutorizadora;
	private boolean tipoAutorizadoraCtrl;
	
	private String tipoProduto;
	private boolean tipoProdutoCtrl;
	
	

	private int codigoCliente;
	/**
	 * Raised by setCodigoCliente; codigoCliente is an int that starts at 0.
	 */
	private boolean codigoClienteCtrl;
	
	private String nomeCliente;
	private boolean nomeClienteCtrl;
	
	private int tipoConsultaSpc;
	/**
	 * Raised by setTipoConsultaSpc; the int code is stored without a range check.
	 */
	private boolean tipoConsultaSpcCtrl;
	
	private Date dataNascimentoCliente;
	private boolean dataNascimentoClienteCtrl;

	private int tipoCapturaPreAutorizacao;
	private boolean tipoCapturaPreAutorizacaoCtrl;

	private String redeAdquirente;
	private boolean redeAdquirenteCtrl;
	
	private String timestampProdutosPromocionais;
	/**
	 * Raised by setTimestampProdutosPromocionais; unlike the timestamp field above, this one is
	 * held as a String.
	 */
	private boolean timestampProdutosPromocionaisCtrl;
	
	private List<ProdutoPromocional> listProdutosPromocionais;
	/**
	 * Raised by setListProdutosPromocionais; the list is kept by reference, so additions the
	 * caller makes afterwards are seen through the getter.
	 */
	private boolean listProdutosPromocionaisCtrl;

	private String matriculaOperador;
	private boolean matriculaOperadorCtrl;
	
	// Terminal original, serial number que realizou a inicial 
	private String codigoTerminalOriginal;
	/**
	 * Raised by setCodigoTerminalOriginal; the terminal code String is stored as given.
	 */
	private boolean codigoTerminalOriginalCtrl;
	
	private String mad;
	private boolean madCtrl;
	

	// Indica se a operacao sera apenas de consulta
	private boolean consulta; 
	/**
	 * Raised by setConsulta for both true and false, whereas consulta alone cannot tell false from
	 * unset.
	 */
	private boolean consultaCtrl;
	
	// Identificador da consulta
	private long identConsulta; 
	/**
	 * Raised by setIdentConsulta; identConsulta is a long and stays 0 until set.
	 */
	private boolean identConsultaCtrl;
	
	private int formaIdentificacaoPagamentoFatura;
	/**
	 * Raised only through setFormaIdentificacaoPagamentoFatura, by way of its private setter.
	 */
	private boolean formaIdentificacaoPagamentoFaturaCtrl;
	
	private int tipoIdentificacaoPagamentoFatura;
	private boolean tipoIdentificacaoPagamentoFaturaCtrl;
	
	private String identificacaoPagamentoFatura;
	private boolean identificacaoPagamentoFaturaCtrl;
	
	private String identificadorMultiEC;
	private boolean identificadorMultiECCtrl;
	

	/**
	 * 
	 * Parametros referentes dados 3DSEcomerce
	 */
	private String ecid; 
	/**
	 * The flags for the five String fields from ecid to mcc are each raised by their own setter,
	 * and a null passed in still counts as set.
	 */
	private boolean ecidCtrl;
	
	private String ucaf; 
	private boolean ucafCtrl;
	
	private String xid; 
	private boolean xidCtrl;
	
	private String softDescriptor; 
	private boolean softDescriptorCtrl;
	
	private String mcc;
	private boolean mccCtrl;
	
	/*
	 *Parametros referentes dados relacionados Tag X3 
	 */
	private boolean autenticacaoEmissor;
	/**
	 * Raised by setAutenticacaoEmissor for either boolean value.
	 */
	private boolean autenticacaoEmissorCtrl;
	
	/**
	 * Parametros referente ao Mobile
	 */
	private boolean configTerminalInterno; 
	private boolean configTerminalInternoCtrl;
	
	
	private String identificacaoSolucaoCerta;
	private boolean identificacaoSolucaoCertaCtrl;
		
		
	//Campos para Wallet-Cielo
	private boolean executaConsultaFinanciamentoAutorizadora;
	/**
	 * Raised by setExecutaConsultaFinanciamentoAutorizadora, so an explicit false can be told
	 * apart from the default.
	 */
	private boolean executaConsultaFinanciamentoAutorizadoraCtrl;

	private boolean ignorarExibirDadosAtivacaoCartaoPrepago;
	private boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
	
	private int walletUtilizado;
	/**
	 * Unlike most flags, this one and identificadorWalletCtrl have public setters, so callers may
	 * raise or lower them without touching the value.
	 */
	private boolean walletUtilizadoCtrl;	
	
	private String identificadorWallet; 

	private boolean identificadorWalletCtrl;
	
	private String tipoRecargaCelular;
	private boolean tipoRecargaCelularCtrl;
	
	private String codigoCartaoPrepagoDigital;
	private boolean codigoCartaoPrepagoDigitalCtrl;	
	
	private String configSubComercio;
	/**
	 * Raised by setConfigSubComercio through its private setter.
	 */
	private boolean configSubComercioCtrl;	
	
	private int tipoCapturaDadosPinpad;
	/**
	 * Raised by setTipoCapturaDadosPinpad; tipoCapturaDadosPinpad defaults to 0.
	 */
	private boolean tipoCapturaDadosPinpadCtrl;

	private boolean desabilitaDigitacao;
	/**
	 * Set directly inside setDesabilitaDigitacao rather than through a private setter, with the
	 * same effect.
	 */
	private boolean desabilitaDigitacaoCtrl;

	private String produtoSplitPagamentoSellerId;
	/**
	 * This flag and the split-payment flags after it each have a public is...Ctrl reader, so
	 * callers can check which split values were provided.
	 */
	private boolean produtoSplitPagamentoSellerIdCtrl;

	private String orderId;
	private boolean orderIdCtrl;

	private List<ProdutoSplitPagamento> produtosSplitPagamento;
	private boolean produtosSplitPagamentoCtrl;

	private String produtoSplitPagamentoMacAddress;
	private boolean produtoSplitPagamentoMacAddressCtrl;

	private String token;
	/**
	 * Raised by setToken and readable through isTokenCtrl.
	 */
	private boolean tokenCtrl;
	
	/**
	 * codigoPromocao and optInPromocao, like listaProdutos and codigoRetirada below, have no Ctrl
	 * flag, so null is their only unset marker; optInPromocao is an Integer so that it can be
	 * null.
	 */
	private String codigoPromocao;
	private Integer optInPromocao;
	
	/**
	 * Held as a plain array, with no flag beside it.
	 */
	private String[] listaProdutos;
	
	private String codigoRetirada;
	
	/**
	 * The PIX transaction id and receiver are kept as Strings, each with its own flag.
	 */
	private String pixTransactionId;
	private boolean pixTransactionIdCtrl;

	private String pixReceiverPSP;
	private boolean pixReceiverPSPCtrl;
	
	private List<FormaPagamentoValor> formasPagamentoValor;
	
	/**
	 * Raised by setFormasPagamentoValor and readable through isFormasPagamentoValorCtrl.
	 */
	private boolean formasPagamentoValorCtrl;
	
	
	
	/**
	 * Stores the value and raises its flag; the flag setter is private and is only ever called
	 * with true, so once raised the flag stays raised.
	 */
	public void setFormaIdentificacaoPagamentoFatura(int formaIdentificacaoPagamentoFatura) {
		this.formaIdentificacaoPagamentoFatura = formaIdentificacaoPagamentoFatura;
		setFormaIdentificacaoPagamentoFaturaCtrl(true);
	}

	/**
	 * Private, so code outside the class cannot lower this flag.
	 */
	private void setFormaIdentificacaoPagamentoFaturaCtrl(
			boolean formaIdentificacaoPagamentoFaturaCtrl) {
		this.formaIdentificacaoPagamentoFaturaCtrl = formaIdentificacaoPagamentoFaturaCtrl;
	}

	/*
	 * Se transacao de CREDITO DEBITO OU PREDA
	 */
	public String getDataVencimentoCartao()
	{
		return this.dataVencimentoCartao;
	}


	/**
	 * Stores the text as given, even null, and then raises the expiry flag.
	 */
	public void setDataVencimentoCartao(String dataVencimento)
	{
		this.dataVencimentoCartao = dataVencimento;
		setDataVencimentoCartaoCtrl(true);
	}

	public int getNsuCTF()
	{
		return nsuCTF;
	}

	/**
	 * The value and its flag are set in the same call, so callers never need a separate step to
	 * mark the field as set.
	 */
	public void setNsuCTF(int nsuCTF)
	{
		this.nsuCTF = nsuCTF;
		setNsuCTFCtrl(true);
	}

	public int getNumeroParcelas()
	{
		return numeroParcelas;
	}

	/**
	 * Accepts any int, including 0 or a negative count; no bound is checked.
	 */
	public void setNumeroParcelas(int numeroParcelas)
	{
		this.numeroParcelas = numeroParcelas;
		setNumeroParcelasCtrl(true);
	}


	public int getNumeroTransacao()
	{
		return numeroTransacao;
	}

	public void setNumeroTransacao(int numeroTransacao)
	{
		this.numeroTransacao = numeroTransacao;
		setNumeroTransacaoCtrl(true);
	}

	/*
	 * 
	 * Getters/Setters
	 */

	public int getOperacao()
	{
		return operacao;
	}

	/**
	 * setOperacao is the only writer of operacao and of its flag.
	 */
	public void setOperacao(int operacao)
	{
		this.operacao = operacao;
		setOperacaoCtrl(true);
	}

	public String getCodigoTransacao()
	{
		return codigoTransacao;
	}

	/**
	 * Spelled setCodigoTransancao, while the getter is getCodigoTransacao; it writes
	 * codigoTransacao and raises codigoTransacaoCtrl.
	 */
	public void setCodigoTransancao(String codigoTransacao)
	{
		this.codigoTransacao = codigoTransacao;
		setCodigoTransacaoCtrl(true);
	}


	public BigDecimal getValorEntrada()
	{
		return valorEntrada;
	}


	/**
	 * Keeps the BigDecimal reference as given; BigDecimal is immutable, so the stored value cannot
	 * change afterwards through the caller's reference.
	 */
	public void setValorEntrada(BigDecimal valorEntrada)
	{
		this.valorEntrada = valorEntrada;
		setValorEntradaCtrl(true);
	}


	public BigDecimal getValorParcela()
	{
		return valorParcela;
	}


	public void setValorParcela(BigDecimal valorParcela)
	{
		this.valorParcela = valorParcela;
		setValorParcelaCtrl(true);
	}


	public BigDecimal getValorSaque()
	{
		return valorSaque;
	}


	/**
	 * Stores valorSaque unchanged; zero and negative amounts are accepted.
	 */
	public void setValorSaque(BigDecimal valorSaque)
	{
		this.valorSaque = valorSaque;
		setValorSaqueCtrl(true);
	}
	

	public BigDecimal getValorTaxaEmbarque()
	{
		return valorTaxaEmbarque;
	}


	public void setValorTaxaEmbarque(BigDecimal valorTaxaEmbarque)
	{
		this.valorTaxaEmbarque = valorTaxaEmbarque;
		setValorTaxaEmbarqueCtrl(true);
	}


	public BigDecimal getValorTaxaServico()
	{
		return valorTaxaServico;
	}


	public void setValorTaxaServico(BigDecimal valorTaxaServico)
	{
		this.valorTaxaServico = valorTaxaServico;
		setValorTaxaServicoCtrl(true);
	}


	public BigDecimal getValorTransacao()
	{
		return valorTransacao;
	}


	/**
	 * No check ties valorTransacao to valorEntrada, valorParcela or numeroParcelas; each is stored
	 * independently.
	 */
	public void setValorTransacao(BigDecimal valorTransacao)
	{
		this.valorTransacao = valorTransacao;
		setValorTransacaoCtrl(true);
	}
	

	public BigDecimal getValorCancelamento()
	{
		return valorCancelamento;
	}


	/**
	 * Stores the amount, then raises its flag through setValorCancelamentoCtrl, defined just
	 * below.
	 */
	public void setValorCancelamento(BigDecimal valorCancelamento)
	{
		this.valorCancelamento = valorCancelamento;
		setValorCancelamentoCtrl(true);
	}

	private void setValorCancelamentoCtrl(boolean valorCancelamentoCtrl)
	{
		this.valorCancelamentoCtrl = valorCancelamentoCtrl;
	}


	public int getAgencia()
	{
		return agencia;
	}


	public void setAgencia(int agencia)
	{
		this.agencia = agencia;
		setAgenciaCtrl(true);
	}


	public int getBanco()
	{
		return banco;
	}


	public void setBanco(int banco)
	{
		this.banco = banco;
		setBancoCtrl(true);
	}


	public String getNumeroCartao()
	{
		return numeroCartao;
	}


	/**
	 * The parameter cartao is stored into numeroCartao unchanged, with no masking or digit check.
	 */
	public void setNumeroCartao(String cartao)
	{
		this.numeroCartao = cartao;
		setNumeroCartaoCtrl(true);
	}


	public long getCheque()
	{
		return cheque;
	}


	public void setCheque(long cheque)
	{
		this.cheque = cheque;
		setChequeCtrl(true);
	}


	public String getCmc7()
	{
		return cmc7;
	}


	public void setCmc7(String cmc7)
	{
		this.cmc7 = cmc7;
		setCmc7Ctrl(true);
	}


	public String getCodigoAutorizacao()
	{
		return codigoAutorizacao;
	}


	public void setCodigoAutorizacao(String codigoAutorizacao)
	{
		this.codigoAutorizacao = codigoAutorizacao;
		setCodigoAutorizacaoCtrl(true);
	}


	public String getCodigoAutorizadora()
	{
		return codigoAutorizadora;
	}


	public void setCodigoAutorizadora(String codigoAutorizadora)
	{
		this.codigoAutorizadora = codigoAutorizadora;
		setCodigoAutorizadoraCtrl(true);
	}


	
	public String getCodigoSeguraca()
	{
		return codigoSeguraca;
	}


	public void setCodigoSeguraca(String codigoSeguraca)
	{
		this.codigoSeguraca = codigoSeguraca;
		setCodigoSeguracaCtrl(true);
	}


	public long getContaCorrente()
	{
		return contaCorrente;
	}


	public void setContaCorrente(long contaCorrente)
	{
		this.contaCorrente = contaCorrente;
		setContaCorrenteCtrl(true);
	}


	public Date getDataAbertura()
	{
		return dataAbertura;
	}


	/**
	 * The parameter dataAc ends up in dataAbertura; the Date reference is kept, not copied.
	 */
	public void setDataAbertura(Date dataAc)
	{
		this.dataAbertura = dataAc;
		this.setDataAberturaCtrl(true);
	}


	public Date getDataReferencia()
	{
		return dataReferencia;
	}


	public void setDataReferencia(Date dataReferencia)
	{
		this.dataReferencia = dataReferencia;
		setDataReferenciaCtrl(true);
	}


	public String getDocumento()
	{
		return documento;
	}


	public void setDocumento(String documento)
	{
		this.documento = documento;
		setDocumentoCtrl(true);
	}


	public String getInfoAdicionais()
	{
		return infoAdicionais;
	}


	public void setInfoAdicionais(String infoAdicionais)
	{
		this.infoAdicionais = infoAdicionais;
		setInfoAdicionaisCtrl(true);
	}


	public String getMedicamento()
	{
		return medicamento;
	}


	public void setMedicamento(String medicamento)
	{
		this.medicamento = medicamento;
		setMedicamentoCtrl(true);
	}


	public int getPracaCompensacao()
	{
		return pracaCompensacao;
	}


	public void setPracaCompensacao(int pracaCompensacao)
	{
		this.pracaCompensacao = pracaCompensacao;
		setPracaCompensacaoCtrl(true);
	}


	public int getTipoDocumento()
	{
		return tipoDocumento;
	}


	public void setTipoDocumento(int tipoDocumento)
	{
		this.tipoDocumento = tipoDocumento;
		setTipoDocumentoCtrl(true);
	}


	public int getTipoGarantia()
	{
		return tipoGarantia;
	}


	/**
	 * Overwrites the initial 0; passing TIPO_GARANTIA_COM, for example, stores 1 and raises
	 * tipoGarantiaCtrl.
	 */
	public void setTipoGarantia(int tipoGarantia)
	{
		this.tipoGarantia = tipoGarantia;
		setTipoGarantiaCtrl(true);
	}


	public BigDecimal getValorAcrescimo()
	{
		return valorAcrescimo;
	}


	public void setValorAcrescimo(BigDecimal valorAcrescimo)
	{
		this.valorAcrescimo = valorAcrescimo;
		setValorAcrescimoCtrl(true);
	}
	

	public BigDecimal getValorDesconto()
	{
		return valorDesconto;
	}


	public void setValorDesconto(BigDecimal valorDesconto)
	{
		this.valorDesconto = valorDesconto;
		setValorDescontoCtrl(true);
	}

	/**
	 * Returns the same collection object that was passed in, or null if setParcelas was never
	 * called or was given null.
	 */
	public Collection<Parcela> getParcelas()
	{
		return this.parcelas;
	}
	
	
	/**
	 * A later setParcelas call replaces the reference, and the flag stays true.
	 */
	public void setParcelas(Collection<Parcela> parcelas)
	{
		this.parcelas = parcelas;
		setParcelasCtrl(true);
	}


	public int getModoEntrada()
	{
		return modoEntrada;
	}


	public void setModoEntrada(int modoEntrada)
	{
		this.modoEntrada = modoEntrada;
		setModoEntradaCtrl(true);
	}


	/**
	 * Each private flag setter from here through setModoEntradaCtrl is called only by its matching
	 * public setter, and only with true.
	 */
	private void setAgenciaCtrl(boolean agenciaCtrl)
	{
		this.agenciaCtrl = agenciaCtrl;
	}


	private void setBancoCtrl(boolean bancoCtrl)
	{
		this.bancoCtrl = bancoCtrl;
	}


	private void setChequeCtrl(boolean chequeCtrl)
	{
		this.chequeCtrl = chequeCtrl;
	}


	private void setCmc7Ctrl(boolean cmc7Ctrl)
	{
		this.cmc7Ctrl = cmc7Ctrl;
	}

	private void setCodigoAutorizacaoCtrl(boolean codigoAutorizacaoCtrl)
	{
		this.codigoAutorizacaoCtrl = codigoAutorizacaoCtrl;
	}

	private void setCodigoAutorizadoraCtrl(boolean codigoAutorizadoraCtrl)
	{
		this.codigoAutorizadoraCtrl = codigoAutorizadoraCtrl;
	}

	private void setCodigoSeguracaCtrl(boolean codigoSeguracaCtrl)
	{
		this.codigoSeguracaCtrl = codigoSeguracaCtrl;
	}

	private void setContaCorrenteCtrl(boolean contaCorrenteCtrl)
	{
		this.contaCorrenteCtrl = contaCorrenteCtrl;
	}

	/**
	 * The parameter is named dataAcCtrl, but the method writes dataAberturaCtrl.
	 */
	private void setDataAberturaCtrl(boolean dataAcCtrl)
	{
		this.dataAberturaCtrl = dataAcCtrl;
	}

	private void setDataReferenciaCtrl(boolean dataReferenciaCtrl)
	{
		this.dataReferenciaCtrl = dataReferenciaCtrl;
	}

	private void setDataVencimentoCartaoCtrl(boolean dataVencimentoCartaoCtrl)
	{
		this.dataVencimentoCartaoCtrl = dataVencimentoCartaoCtrl;
	}

	private void setDocumentoCtrl(boolean documentoCtrl)
	{
		this.documentoCtrl = documentoCtrl;
	}

	private void setInfoAdicionaisCtrl(boolean infoAdicionaisCtrl)
	{
		this.infoAdicionaisCtrl = infoAdicionaisCtrl;
	}

	private void setMedicamentoCtrl(boolean medicamentoCtrl)
	{
		this.medicamentoCtrl = medicamentoCtrl;
	}

	private void setNsuCTFCtrl(boolean nsuCTFCtrl)
	{
		this.nsuCTFCtrl = nsuCTFCtrl;
	}

	private void setNumeroCartaoCtrl(boolean numeroCartaoCtrl)
	{
		this.numeroCartaoCtrl = numeroCartaoCtrl;
	}

	private void setNumeroParcelasCtrl(boolean numeroParcelasCtrl)
	{
		this.numeroParcelasCtrl = numeroParcelasCtrl;
	}

	private void setNumeroTransacaoCtrl(boolean numeroTransacaoCtrl)
	{
		this.numeroTransacaoCtrl = numeroTransacaoCtrl;
	}

	private void setOperacaoCtrl(boolean operacaoCtrl)
	{
		this.operacaoCtrl = operacaoCtrl;
	}

	private void setCodigoTransacaoCtrl(boolean codigoTransacaoCtrl)
	{
		this.codigoTransacaoCtrl = codigoTransacaoCtrl;
	}

	private void setParcelasCtrl(boolean parcelasCtrl)
	{
		this.parcelasCtrl = parcelasCtrl;
	}

	private void setPracaCompensacaoCtrl(boolean pracaCompensacaoCtrl)
	{
		this.pracaCompensacaoCtrl = pracaCompensacaoCtrl;
	}

	private void setTipoDocumentoCtrl(boolean tipoDocumentoCtrl)
	{
		this.tipoDocumentoCtrl = tipoDocumentoCtrl;
	}

	private void setTipoGarantiaCtrl(boolean tipoGarantiaCtrl)
	{
		this.tipoGarantiaCtrl = tipoGarantiaCtrl;
	}

	private void setValorAcrescimoCtrl(boolean valorAcrescimoCtrl)
	{
		this.valorAcrescimoCtrl = valorAcrescimoCtrl;
	}

	private void setValorDescontoCtrl(boolean valorDescontoCtrl)
	{
		this.valorDescontoCtrl = valorDescontoCtrl;
	}

	

	private void setValorEntradaCtrl(boolean valorEntradaCtrl)
	{
		this.valorEntradaCtrl = valorEntradaCtrl;
	}

	private void setValorParcelaCtrl(boolean valorParcelaCtrl)
	{
		this.valorParcelaCtrl = valorParcelaCtrl;
	}
	

	private void setValorSaqueCtrl(boolean valorSaqueCtrl)
	{
		this.valorSaqueCtrl = valorSaqueCtrl;
	}


	private void setValorTaxaEmbarqueCtrl(boolean valorTaxaEmbarqueCtrl)
	{
		this.valorTaxaEmbarqueCtrl = valorTaxaEmbarqueCtrl;
	}


	private void setValorTaxaServicoCtrl(boolean valorTaxaServicoCtrl)
	{
		this.valorTaxaServicoCtrl = valorTaxaServicoCtrl;
	}


	private void setValorTransacaoCtrl(boolean valorTransacaoCtrl)
	{
		this.valorTransacaoCtrl = valorTransacaoCtrl;
	}


	/**
	 * Assigns without this. because the parameter modoEntradCtrl does not shadow the field.
	 */
	private void setModoEntradaCtrl(boolean modoEntradCtrl)
	{
		modoEntradaCtrl = modoEntradCtrl;
	}


	public String getCep()
	{
		return cep;
	}


	/**
	 * cep is stored as a String, keeping leading zeros and any separator characters.
	 */
	public void setCep(String cep)
	{
		this.cep = cep;
		setCepCtrl(true);
	}


	public String getEndereco()
	{
		return endereco;
	}


	public void setEndereco(String endereco)
	{
		this.endereco = endereco;
		setEnderecoCtrl(true);
	}


	public String getNumero()
	{
		return numero;
	}


	public void setNumero(String numero)
	{
		this.numero = numero;
		setNumeroCtrl(true);
	}


	public String getComplemento()
	{
		return complemento;
	}


	public void setComplemento(String complemento)
	{
		this.complemento = complemento;
		setComplementoCtrl(true);
	}


	public String getBloco()
	{
		return bloco;
	}


	public void setBloco(String bloco)
	{
		this.bloco = bloco;
		setBlocoCtrl(true);
	}


	public String getBairro()
	{
		return bairro;
	}


	public void setBairro(String bairro)
	{
		this.bairro = bairro;
		setBairroCtrl(true);
	}


	private void setBairroCtrl(boolean bairroCtrl)
	{
		this.bairroCtrl = bairroCtrl;
	}


	private void setBlocoCtrl(boolean blocoCtrl)
	{
		this.blocoCtrl = blocoCtrl;
	}


	private void setCepCtrl(boolean cepCtrl)
	{
		this.cepCtrl = cepCtrl;
	}


	private void setComplementoCtrl(boolean complementoCtrl)
	{
		this.complementoCtrl = complementoCtrl;
	}


	private void setEnderecoCtrl(boolean enderecoCtrl)
	{
		this.enderecoCtrl = enderecoCtrl;
	}


	private void setNumeroCtrl(boolean numeroCtrl)
	{
		this.numeroCtrl = numeroCtrl;
	}

	
	public int getCiclosPular()
	{
		return ciclosPular;
	}


	public void setCiclosPular(int ciclosPular)
	{
		this.ciclosPular = ciclosPular;
		setCiclosPularCtrl(true);
	}


	public String getNumeroItem()
	{
		return numeroItem;
	}


	public void setNumeroItem(String numeroItem)
	{
		this.numeroItem = numeroItem;
		setNumeroItemCtrl(true);
	}


	public String getNumeroPlano()
	{
		return numeroPlano;
	}


	public void setNumeroPlano(String numeroPlano)
	{
		this.numeroPlano = numeroPlano;
		setNumeroPlanoCtrl(true);
	}


	private void setCiclosPularCtrl(boolean ciclosPularCtrl)
	{
		this.ciclosPularCtrl = ciclosPularCtrl;
	}


	private void setNumeroItemCtrl(boolean numeroItemCtrl)
	{
		this.numeroItemCtrl = numeroItemCtrl;
	}


	private void setNumeroPlanoCtrl(boolean numeroPlanoCtrl)
	{
		this.numeroPlanoCtrl = numeroPlanoCtrl;
	}


	public String getCodigoBarras()
	{
		return codigoBarras;
	}


	/**
	 * Stores the barcode text verbatim; its entry mode is set separately through
	 * setModoEntradaCodigoBarras.
	 */
	public void setCodigoBarras(String codigoBarras)
	{
		this.codigoBarras = codigoBarras;
		setCodigoBarrasCtrl(true);
	}


	public int getModoEntradaCodigoBarras()
	{
		return modoEntradaCodigoBarras;
	}


	public void setModoEntradaCodigoBarras(int modoEntradaCodigoBarras)
	{
		this.modoEntradaCodigoBarras = modoEntradaCodigoBarras;
		setModoEntradaCodigoBarrasCtrl(true);
	}


	private void setCodigoBarrasCtrl(boolean codigoBarrasCtrl)
	{
		this.codigoBarrasCtrl = codigoBarrasCtrl;
	}


	private void setModoEntradaCodigoBarrasCtrl(boolean modoEntradaCodigoBarrasCtrl)
	{
		this.modoEntradaCodigoBarrasCtrl = modoEntradaCodigoBarrasCtrl;
	}
	

	public String getVersaoAc()
	{
		return versaoAc;
	}


	public void setVersaoAc(String versaoAc)
	{
		this.versaoAc = versaoAc;
		setVersaoAcCtrl(true);
	}


	private void setVersaoAcCtrl(boolean versaoAcCtrl)
	{
		this.versaoAcCtrl = versaoAcCtrl;
	}


	public String getNomeAc()
	{
		return nomeAc;
	}


	public void setNomeAc(String nomeAc)
	{
		this.nomeAc = nomeAc;
		setNomeAcCtrl(true);
	}


	private void setNomeAcCtrl(boolean nomeAcCtrl)
	{
		this.nomeAcCtrl = nomeAcCtrl;
	}


	public String getCodigoOperadoraTelefonia()
	{
		return codigoOperadoraTelefonia;
	}


	public void setCodigoOperadoraTelefonia(String codigoOperadoraTelefonia)
	{
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
		setCodigoOperadoraTelefoniaCtrl(true);
	}


	private void setCodigoOperadoraTelefoniaCtrl(boolean codigoOperadoraTelefoniaCtrl)
	{
		this.codigoOperadoraTelefoniaCtrl = codigoOperadoraTelefoniaCtrl;
	}


	public String getDdd()
	{
		return ddd;
	}


	public void setDdd(String ddd)
	{
		this.ddd = ddd;
		setDddCtrl(true);
	}


	private void setDddCtrl(boolean dddCtrl)
	{
		this.dddCtrl = dddCtrl;
	}


	public String getTelefone()
	{
		return telefone;
	}


	public void setTelefone(String telefone)
	{
		this.telefone = telefone;
		setTelefoneCtrl(true);
	}


	private void setTelefoneCtrl(boolean telefoneCtrl)
	{
		this.telefoneCtrl = telefoneCtrl;
	}


	public String getCodigoUsuarioPdv() {
		return codigoUsuarioPdv;
	}


	public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
		this.codigoUsuarioPdv = codigoUsuarioPdv;
		setCodigoUsuarioPdvCtrl(true);
	}


	private void setCodigoUsuarioPdvCtrl(boolean codigoUsuarioPdvCtrl) {
		this.codigoUsuarioPdvCtrl = codigoUsuarioPdvCtrl;
	}


	public int getDigitoVerificadorTelefone()
	{
		return digitoVerificadorTelefone;
	}


	public void setDigitoVerificadorTelefone(int digitoVerificadorTelefone)
	{
		this.digitoVerificadorTelefone = digitoVerificadorTelefone;
		setDigitoVerificadorTelefoneCtrl(true);
	}


	private void setDigitoVerificadorTelefoneCtrl(boolean digitoVerificadorTelefoneCtrl)
	{
		this.digitoVerificadorTelefoneCtrl = digitoVerificadorTelefoneCtrl;
	}


	public int getTipoCreditoCompra()
	{
		return tipoCreditoCompra;
	}


	public void setTipoCreditoCompra(int tipoCreditoCompra)
	{
		this.tipoCreditoCompra = tipoCreditoCompra;
		setTipoCreditoCompraCtrl(true);
	}


	private void setTipoCreditoCompraCtrl(boolean tipoCreditoCompraCtrl)
	{
		this.tipoCreditoCompraCtrl = tipoCreditoCompraCtrl;
	}


	public int getFormaPagamentoContas()
	{
		return formaPagamentoContas;
	}


	public void setFormaPagamentoContas(int formaPagamentoContas)
	{
		this.formaPagamentoContas = formaPagamentoContas;
		setFormaPagamentoContasCtrl(true);
	}


	private void setFormaPagamentoContasCtrl(boolean formaPagamentoContasCtrl)
	{
		this.formaPagamentoContasCtrl = formaPagamentoContasCtrl;
	}


	public long getTimestamp()
	{
		return timestamp;
	}


	/**
	 * Stores the long as given; no clock is read here, so callers supply the value.
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
		setTimestampCtrl(true);
	}


	private void setTimestampCtrl(boolean timestampCtrl)
	{
		this.timestampCtrl = timestampCtrl;
	}


	public String getInfo()
	{
		return info;
	}


	public void setInfo(String info)
	{
		this.info = info;
		setInfoCtrl(true);
	}
	

	public String getNumeroCupom() {
		return numeroCupom;
	}
	

	/**
	 * Converts with String.valueOf, so 42 becomes 42 as text and -7 becomes -7, then delegates so
	 * that the String overload raises the flag.
	 */
	@Deprecated
	public void setNumeroCupom(int numeroCupom) {
		setNumeroCupom(String.valueOf(numeroCupom));
	}

	/**
	 * Both overloads end here, which makes this method the single writer of numeroCupom and its
	 * flag.
	 */
	public void setNumeroCupom(String numeroCupom) {
		this.numeroCupom = numeroCupom;
		setNumeroCupomCtrl(true);
	}


	private void setNumeroCupomCtrl(boolean numeroCupomCtrl) {
		this.numeroCupomCtrl = numeroCupomCtrl;
	}


	private void setInfoCtrl(boolean infoCtrl)
	{
		this.infoCtrl = infoCtrl;
	}


	public int getModoEntradaCartao()
	{
		return modoEntradaCartao;
	}


	public void setModoEntradaCartao(int modoEntradaCartao)
	{
		this.modoEntradaCartao = modoEntradaCartao;
		setModoEntradaCartaoCtrl(true);
	}


	private void setModoEntradaCartaoCtrl(boolean modoEntradaCartaoCtrl)
	{
		this.modoEntradaCartaoCtrl = modoEntradaCartaoCtrl;
	}
	

	public boolean isMultitransacaoWeb()
	{
		return multitransacaoWeb;
	}


	/**
	 * Raises the flag whether true or false is passed; multitransacaoWeb and codigoMultitransacao
	 * are flagged independently.
	 */
	public void setMultitransacaoWeb(boolean multitransacaoWeb)
	{
		this.multitransacaoWeb = multitransacaoWeb;
		setMultitransacaoWebCtrl(true);
	}


	private void setMultitransacaoWebCtrl(boolean multitransacaoWebCtrl)
	{
		this.multitransacaoWebCtrl = multitransacaoWebCtrl;
	}


	public String getCodigoMultitransacao()
	{
		return codigoMultitransacao;
	}


	public void setCodigoMultitransacao(String codigoMultitransacao)
	{
		this.codigoMultitransacao = codigoMultitransacao;
		setCodigoMultitransacaoCtrl(true);
	}


	private void setCodigoMultitransacaoCtrl(boolean codigoMultitransacaoCtrl)
	{
		this.codigoMultitransacaoCtrl = codigoMultitransacaoCtrl;
	}
	

	public int getCodigoTabela()
	{
		return codigoTabela;
	}


	public void setCodigoTabela(int codigoTabela)
	{
		this.codigoTabela = codigoTabela;
		setCodigoTabelaCtrl(true);
	}


	private void setCodigoTabelaCtrl(boolean codigoTabelaCtrl)
	{
		this.codigoTabelaCtrl = codigoTabelaCtrl;
	}
	

	public boolean isPermiteAprovacaoValorParcial()
	{
		return permiteAprovacaoValorParcial;
	}


	public void setPermiteAprovacaoValorParcial(boolean permiteAprovacaoValorParcial)
	{
		this.permiteAprovacaoValorParcial = permiteAprovacaoValorParcial;
		setPermiteAprovacaoValorParcialCtrl(true);
	}


	private void setPermiteAprovacaoValorParcialCtrl(boolean permiteAprovacaoValorParcialCtrl)
	{
		this.permiteAprovacaoValorParcialCtrl = permiteAprovacaoValorParcialCtrl;
	}


	/**
	 * Returns DEFAULT until a setter changes it, and null only if a null has been stored.
	 */
	public OrigemTransacaoEnum getOrigemTransacao() {
		return origemTransacao;
	}


	/**
	 * Accepts null; the flag rises regardless of the value.
	 */
	public void setOrigemTransacao(OrigemTransacaoEnum origemTransacao) {
		this.origemTransacao = origemTransacao;
		setOrigemTransacaoCtrl(true);
	}


	/**
	 * Turns a numeric key into an enum constant through OrigemTransacaoEnum.getObterEnumPorChave,
	 * then goes through setOrigemTransacao so that the flag rises as well.
	 */
	@Deprecated
	public void setCodigoOrigemTransacao(int codigoOrigemTransacao) {
		setOrigemTransacao(OrigemTransacaoEnum.getObterEnumPorChave(codigoOrigemTransacao));
	}


	@Deprecated
	public int getCodigoOrigemTransacao() {
		// For a non-null origin it returns getId; for null it falls back to INEXISTENTE.ordinal(),
		// the constant's zero-based position in the enum declaration rather than a getId value.
		return (origemTransacao != null ? origemTransacao.getId() : OrigemTransacaoEnum.INEXISTENTE.ordinal());
	}
	
	
	@Deprecated
	public void setCodigoOrigemTransacaoCtrl(boolean codigoOrigemTransacaoCtrl) {
		// Public, unlike most of the other flag setters, so it can lower origemTransacaoCtrl to
		// false while the stored origin stays.
		this.origemTransacaoCtrl = codigoOrigemTransacaoCtrl;
	}


	private void setOrigemTransacaoCtrl(boolean origemTransacaoCtrl) {
		this.origemTransacaoCtrl = origemTransacaoCtrl;
	}


	public String getMatriculaSupervisor()
	{
		return matriculaSupervisor;
	}


	public void setMatriculaSupervisor(String matriculaSupervisor)
	{
		this.matriculaSupervisor = matriculaSupervisor;
		setMatriculaSupervisorCtrl(true);
	}
	

	private void setMatriculaSupervisorCtrl(boolean matriculaSupervisorCtrl)
	{
		this.matriculaSupervisorCtrl = matriculaSupervisorCtrl;
	}

	
	public String getCodigoVoucher () {
		return codigoVoucher;
	}
	
	public void setCodigoVoucher(String codigoVoucher) {
		this.codigoVoucher = codigoVoucher;
		this.setCodigoVoucherCtrl(true);
	}
	
	/**
	 * Lets callers learn whether setCodigoVoucher ran, even when the voucher code stored is null.
	 */
	public boolean isCodigoVoucherCtrl() {
		return codigoVoucherCtrl;
	}

	private void setCodigoVoucherCtrl(boolean codigoVoucherCtrl) {
		this.codigoVoucherCtrl = codigoVoucherCtrl;
	}
	
	
	public int getRg() {
		return rg;
	}
	
	public void setRg(int rg) {
		this.rg = rg;
		this.setRgCtrl(true);
	}
	
	private void setRgCtrl(boolean rgCtrl) {
		this.rgCtrl = rgCtrl;
	}
	
	
	public String getTelefoneFixo() {
		return telefoneFixo;
	}
	
	/**
	 * The fixed and mobile numbers are separate from ddd and telefone, and each value and flag
	 * pair is set on its own.
	 */
	public void setTelefoneFixo(String telefoneFixo) {
		this.telefoneFixo = telefoneFixo;
		this.setTelefoneFixoCtrl(true);
	}
	
	private void setTelefoneFixoCtrl(boolean telefoneFixoCtrl) {
		this.telefoneFixoCtrl = telefoneFixoCtrl;
	}
	
	public String getTelefoneMovel() {
		return telefoneMovel;
	}
	
	public void setTelefoneMovel(String telefoneMovel) {
		this.telefoneMovel = telefoneMovel;
		this.setTelefoneMovelCtrl(true);
	}
	
	private void setTelefoneMovelCtrl(boolean telefoneMovelCtrl) {
		this.telefoneMovelCtrl = telefoneMovelCtrl;
	}
	
	
	/**
	 * Stores pedido and raises pedidoCtrl through its private setter.
	 */
	public void setPedido(String pedido) {
		this.pedido = pedido;
		this.setPedidoCtrl(true);
	}
	
	private void setPedidoCtrl(boolean pedidoCtrl) {
		this.pedidoCtrl = pedidoCtrl;
	}
	
	
	/**
	 * dataEmissao is plain text; no date parsing happens here, unlike the Date-typed fields such
	 * as dataReferencia.
	 */
	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
		this.setDataEmissaoCtrl(true);
	}
	
	private void setDataEmissaoCtrl(boolean dataEmissaoCtrl) {
		this.dataEmissaoCtrl = dataEmissaoCtrl;
	}
	
	
	public void setDadosComplementaresTef(String dadosComplementaresTef) {
		this.dadosComplementaresTef = dadosComplementaresTef;
		this.setDadosComplementaresTefCtrl(true);
	}
	
	private void setDadosComplementaresTefCtrl(boolean dadosComplementaresTefCtrl) {
		this.dadosComplementaresTefCtrl = dadosComplementaresTefCtrl;
	}


	/**
	 * @deprecated Utilize {@link #getTipoAutorizadoraAlfa()} para obter o 
	 * <code>getTipoAutorizadora</code> em variaveis do tipo String.
	 */
	@Deprecated
	public int getTipoAutorizadora() {
		// Starts at 0, which is the result for any text that does not parse.
		int ret = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
			// out-of-range text, for example A1 or 12 with a leading space, so those yield 0,
			// while plain 12 yields 12.
			ret = Integer.parseInt(getTipoAutorizadoraAlfa());
		} catch (NumberFormatException e) {}
		return ret;
	}	
	
	/**
	 * @deprecated Utilize {@link #setTipoAutorizadoraAlfa(String)} para setar o 
	 * <code>setTipoAutorizadora</code> em variaveis do tipo String.
	 */
	@Deprecated
	public void setTipoAutorizadora(int tipoAutorizadora) {
		// String.valueOf turns 5 into 5 as text, so this setter and getTipoAutorizadora round-trip
		// any int, negatives included.
		setTipoAutorizadoraAlfa(String.valueOf(tipoAutorizadora));
	}
	
	public String getTipoAutorizadoraAlfa() {
		return tipoAutorizadora;
	}
	
	/**
	 * Writes the String field shared with the deprecated int accessors and raises its flag.
	 */
	public void setTipoAutorizadoraAlfa(String tipoAutorizadora) {
		this.tipoAutorizadora = tipoAutorizadora;
		this.setTipoAutorizadoraCtrl(true);
	}
	
	private void setTipoAutorizadoraCtrl(boolean tipoAutorizadoraCtrl) {
		this.tipoAutorizadoraCtrl = tipoAutorizadoraCtrl;
	}
	
	public void setTipoProduto(String tipoProduto) {
		this.tipoProduto = tipoProduto;
		this.setTipoProdutoCtrl(true);
	}

	private void setTipoProdutoCtrl(boolean tipoProdutoCtrl) {
		this.tipoProdutoCtrl = tipoProdutoCtrl;
	}
	
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
		this.setNomeClienteCtrl(true);
	}

	private void setNomeClienteCtrl(boolean nomeClienteCtrl) {
		this.nomeClienteCtrl = nomeClienteCtrl;
	}
	
	public void setCodigoCliente(int codigoCliente) {
		this.codigoCliente = codigoCliente;
		this.setCodigoClienteCtrl(true);
	}

	private void setCodigoClienteCtrl(boolean codigoClienteCtrl) {
		this.codigoClienteCtrl = codigoClienteCtrl;
	}
	
	public void setTipoConsultaSpc(int tipoConsultaSpc) {
		this.tipoConsultaSpc= tipoConsultaSpc;
		this.setTipoConsultaSpcCtrl(true);
	}

	private void setTipoConsultaSpcCtrl(boolean tipoConsultaSpcCtrl) {
		this.tipoConsultaSpcCtrl = tipoConsultaSpcCtrl;
	}
	
	public void setDataNascimentoCliente(Date dataNascimentoCliente) { 
		this.dataNascimentoCliente = dataNascimentoCliente;
		this.setDataNascimentoClienteCtrl(true);
	}

	private void setDataNascimentoClienteCtrl(boolean dataNascimentoClienteCtrl) {
		this.dataNascimentoClienteCtrl = dataNascimentoClienteCtrl;
	}
	
	public void setTipoCapturaPreAutorizacao(int tipoCapturaPreAutorizacao) {
		this.tipoCapturaPreAutorizacao = tipoCapturaPreAutorizacao;
		this.setTipoCapturaPreAutorizacaoCtrl(true);
	}

	private void setTipoCapturaPreAutorizacaoCtrl(boolean tipoCapturaPreAutorizacaoCtrl) {
		this.tipoCapturaPreAutorizacaoCtrl = tipoCapturaPreAutorizacaoCtrl;
	}
	
	
	public void setRedeAdquirente(String redeAdquirente) {
		this.redeAdquirente = redeAdquirente;
		this.setRedeAdquirenteCtrl(true);
	}

	private void setRedeAdquirenteCtrl(boolean redeAdquirenteCtrl) {
		this.redeAdquirenteCtrl = redeAdquirenteCtrl;
	}


	public String getTimestampProdutosPromocionais()
	{
		return timestampProdutosPromocionais;
	}


	public void setTimestampProdutosPromocionais(String timestampProdutosPromocionais)
	{
		this.timestampProdutosPromocionais = timestampProdutosPromocionais;
		this.setTimestampProdutosPromocionaisCtrl(true);
	}


	private void setTimestampProdutosPromocionaisCtrl(boolean timestampProdutosPromocionaisCtrl)
	{
		this.timestampProdutosPromocionaisCtrl = timestampProdutosPromocionaisCtrl;
	}


	public String getMatriculaOperador()
	{
		return matriculaOperador;
	}


	public void setMatriculaOperador(String matriculaOperador)
	{
		this.matriculaOperador = matriculaOperador;
		setMatriculaOperadorCtrl(true);
	}


	private void setMatriculaOperadorCtrl(boolean matriculaOperadorCtrl)
	{
		this.matriculaOperadorCtrl = matriculaOperadorCtrl;
	}

	
	public List<ProdutoPromocional> getListProdutosPromocionais()
	{
		return listProdutosPromocionais;
	}


	public void setListProdutosPromocionais(List<ProdutoPromocional> listProdutosPromocionais)
	{
		this.listProdutosPromocionais = listProdutosPromocionais;
		setListProdutosPromocionaisCtrl(true);
	}


	private void setListProdutosPromocionaisCtrl(boolean listProdutosPromocionaisCtrl)
	{
		this.listProdutosPromocionaisCtrl = listProdutosPromocionaisCtrl;
	}


	public String getCodigoTerminalOriginal()
	{
		return codigoTerminalOriginal;
	}


	public void setCodigoTerminalOriginal(String codigoTerminalOriginal)
	{
		this.codigoTerminalOriginal = codigoTerminalOriginal;
		setCodigoTerminalOriginalCtrl(true);
	}


	private void setCodigoTerminalOriginalCtrl(boolean codigoTerminalOriginalCtrl)
	{
		this.codigoTerminalOriginalCtrl = codigoTerminalOriginalCtrl;
	}
	
	
	public String getMad() {
		return mad;
	}

	public void setMad(String mad) {
		this.mad = mad;
		this.setMadCtrl(true);
	}
	
	private void setMadCtrl(boolean madCtrl) {
		this.madCtrl = madCtrl;
	}

	public boolean isConsulta() {
		return consulta;
	}

	public void setConsulta(boolean consulta) {
		this.consulta = consulta;
		this.setConsultaCtrl(true);
	}
	
	private void setConsultaCtrl(boolean consultaCtrl) {
		this.consultaCtrl = consultaCtrl;
	}

	public long getIdentConsulta() {
		return identConsulta;
	}

	public void setIdentConsulta(long identConsulta) {
		this.identConsulta = identConsulta;
		this.setIdentConsultaCtrl(true);
	}
	
	private void setIdentConsultaCtrl(boolean identConsultaCtrl) {
		this.identConsultaCtrl = identConsultaCtrl;
	}
	

	public int getTipoIdentificacaoPagamentoFatura() {
		return tipoIdentificacaoPagamentoFatura;
	}
	
	/**
	 * Type, form and identification value for invoice payment are three separately flagged fields;
	 * this method sets only the type.
	 */
	public void setTipoIdentificacaoPagamentoFatura(int tipoIdentificacaoPagamentoFatura) {
		this.tipoIdentificacaoPagamentoFatura = tipoIdentificacaoPagamentoFatura;
		this.setTipoIdentificacaoPagamentoFaturaCtrl(true);
	}
	
	private void setTipoIdentificacaoPagamentoFaturaCtrl(boolean tipoIdentificacaoPagamentoFaturaCtrl) {
		this.tipoIdentificacaoPagamentoFaturaCtrl = tipoIdentificacaoPagamentoFaturaCtrl;
	}
	
	public String getIdentificacaoPagamentoFatura() {
		return identificacaoPagamentoFatura;
	}
	
	public void setIdentificacaoPagamentoFatura(String identificacaoPagamentoFatura) {
		this.identificacaoPagamentoFatura = identificacaoPagamentoFatura;
		this.setIdentificacaoPagamentoFaturaCtrl(true);
	}
	
	private void setIdentificacaoPagamentoFaturaCtrl(boolean identificacaoPagamentoFaturaCtrl) {
		this.identificacaoPagamentoFaturaCtrl = identificacaoPagamentoFaturaCtrl;
	}
	
	
	public int getTipoCapturaDadosPinpad() {
		return tipoCapturaDadosPinpad;
	}
	
	public void setTipoCapturaDadosPinpad(int tipoCapturaDadosPinpad) {
		this.tipoCapturaDadosPinpad = tipoCapturaDadosPinpad;
		this.setTipoCapturaDadosPinpadCtrl(true);
	}
	
	
	private void setTipoCapturaDadosPinpadCtrl(boolean tipoCapturaDadosPinpadCtrl) {
		this.tipoCapturaDadosPinpadCtrl = tipoCapturaDadosPinpadCtrl;
	}

	public String getIdentificadorMultiEC() {
		return identificadorMultiEC;
	}
	
	public void setIdentificadorMultiEC(String identificadorMultiEC) {
		this.identificadorMultiEC = identificadorMultiEC;
		this.setIdentificadorMultiECCtrl(true);
	}
	

	private void setIdentificadorMultiECCtrl(boolean identificadorMultiECCtrl) {
		this.identificadorMultiECCtrl = identificadorMultiECCtrl;
	}

	
	public String getEcid() {
		return ecid;
	}
	
	public void setEcid(String ecid) {
		this.ecid = ecid;
		this.setEcidCtrl(true);
	}
	
	private void setEcidCtrl(boolean ecidCtrl) {
		this.ecidCtrl = ecidCtrl;
	}

	
	public String getUcaf() {
		return ucaf;
	}
	
	public void setUcaf(String ucaf) {
		this.ucaf = ucaf;
		this.setUcafCtrl(true);
	}
	
	private void setUcafCtrl(boolean ucafCtrl) {
		this.ucafCtrl = ucafCtrl;
	}
	
	public String getXid() {
		return xid;
	}
	
	public void setXid(String xid) {
		this.xid = xid;
		this.setXidCtrl(true);
	}
	
	private void setXidCtrl(boolean xidCtrl) {
		this.xidCtrl = xidCtrl;
	}
	
	public String getSoftDescriptor() {
		return softDescriptor;
	}
	
	public void setSoftDescriptor(String softDescriptor) {
		this.softDescriptor = softDescriptor;
		this.setSoftDescriptorCtrl(true);
	}
	
	private void setSoftDescriptorCtrl(boolean softDescriptorCtrl) {
		this.softDescriptorCtrl = softDescriptorCtrl;
	}

	public String getMcc() {
		return mcc;
	}
	
	public void setMcc(String mcc) {
		this.mcc = mcc;
		this.setMccCtrl(true);
	}
	
	private void setMccCtrl(boolean mccCtrl) {
		this.mccCtrl = mccCtrl;
	}
	
	public boolean isAutenticacaoEmissor() {
		return autenticacaoEmissor;
	}

	public void setAutenticacaoEmissor(boolean autenticacaoEmissor) {
		this.autenticacaoEmissor = autenticacaoEmissor;
		this.setAutenticacaoEmissorCtrl(true);
	}

	private void setAutenticacaoEmissorCtrl(boolean autenticacaoEmissorCtrl) {
		this.autenticacaoEmissorCtrl = autenticacaoEmissorCtrl;
	}
	
	public boolean isConfigTerminalInterno() {
		return configTerminalInterno;
	}

	/**
	 * Raises configTerminalInternoCtrl for either boolean value.
	 */
	public void setConfigTerminalInterno(boolean configTerminalInterno) {
		this.configTerminalInterno = configTerminalInterno;
		this.setConfigTerminalInternoCtrl(true);
	}

	private void setConfigTerminalInternoCtrl(boolean configTerminalInternoCtrl) {
		this.configTerminalInternoCtrl = configTerminalInternoCtrl;
	}
	
	public String getIdentificacaoSolucaoCerta() {
		return identificacaoSolucaoCerta;
	}

	public void setIdentificacaoSolucaoCerta(String identificacaoSolucaoCerta) {
		this.identificacaoSolucaoCerta = identificacaoSolucaoCerta;
		this.setIdentificacaoSolucaoCertaCtrl(true);
	}

	private void setIdentificacaoSolucaoCertaCtrl(boolean identificacaoSolucaoCertaCtrl) {
		this.identificacaoSolucaoCertaCtrl = identificacaoSolucaoCertaCtrl;
	}

	public boolean isExecutaConsultaFinanciamentoAutorizadora() {
		return executaConsultaFinanciamentoAutorizadora;
	}

	public void setExecutaConsultaFinanciamentoAutorizadora(boolean executaConsultaFinanciamentoAutorizadora) {
		this.executaConsultaFinanciamentoAutorizadora = executaConsultaFinanciamentoAutorizadora;
		this.setExecutaConsultaFinanciamentoAutorizadoraCtrl(true);
	}

	private void setExecutaConsultaFinanciamentoAutorizadoraCtrl(boolean executaConsultaFinanciamentoAutorizadoraCtrl) {
		this.executaConsultaFinanciamentoAutorizadoraCtrl = executaConsultaFinanciamentoAutorizadoraCtrl;
	}

	public boolean isIgnorarExibirDadosAtivacaoCartaoPrepago() {
		return ignorarExibirDadosAtivacaoCartaoPrepago;
	}

	public void setIgnorarExibirDadosAtivacaoCartaoPrepago(boolean ignorarExibirDadosAtivacaoCartaoPrepago) {
		this.ignorarExibirDadosAtivacaoCartaoPrepago = ignorarExibirDadosAtivacaoCartaoPrepago;
		this.setIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl(true);
	}

	private void setIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl(boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl) {
		this.ignorarExibirDadosAtivacaoCartaoPrepagoCtrl = ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
	}
	
	public int getWalletUtilizado () {
		return this.walletUtilizado;
	}
	
	/**
	 * Raises walletUtilizadoCtrl through the public setWalletUtilizadoCtrl, which callers can also
	 * call directly.
	 */
	public void setWalletUtilizado (int walletUtilizado) {
		this.walletUtilizado = walletUtilizado;
		this.setWalletUtilizadoCtrl(true);
	}
	
	public String getIdentificadorWallet() {
		return identificadorWallet;
	}

	/**
	 * Stores the wallet identifier and raises its flag; setIdentificadorWalletCtrl below is
	 * public, so the flag can later be changed on its own.
	 */
	public void setIdentificadorWallet(String identificadorWallet) {
		this.identificadorWallet = identificadorWallet;
		this.setIdentificadorWalletCtrl(true);
	}

	/**
	 * Writes any boolean as given; passing false after setWalletUtilizado leaves walletUtilizado
	 * in place but marks it as unset.
	 */
	public void setWalletUtilizadoCtrl (boolean walletUtilizadoCtrl){
		this.walletUtilizadoCtrl = walletUtilizadoCtrl;
	}
	
	public void setIdentificadorWalletCtrl (boolean identificadorWalletCtrl){
		this.identificadorWalletCtrl = identificadorWalletCtrl;
	}
	
	public String getTipoRecargaCelular() {		
		return tipoRecargaCelular;
	}
	
	public void setTipoRecargaCelular(String tipoRecargaCelular) {
		this.tipoRecargaCelular = tipoRecargaCelular;
		setTipoRecargaCelularCtrl(true);
	}
	
	private void setTipoRecargaCelularCtrl (boolean tipoRecargaCelularCtrl) {
		this.tipoRecargaCelularCtrl = tipoRecargaCelularCtrl;
	}

	public String getCodigoCartaoPrepagoDigital() {
		return codigoCartaoPrepagoDigital;
	}

	public void setCodigoCartaoPrepagoDigital(String codigoCartaoPrepagoDigital) {
		this.codigoCartaoPrepagoDigital = codigoCartaoPrepagoDigital;
		setCodigoCartaoPrepagoDigitalCtrl(true);
	}
	
	private void setCodigoCartaoPrepagoDigitalCtrl(boolean codigoCartaoPrepagoDigitalCtrl) {
		this.codigoCartaoPrepagoDigitalCtrl = codigoCartaoPrepagoDigitalCtrl;
	}	
	
	/**
	 * Stores configSubComercio and raises its flag through the private setter.
	 */
	public void setConfigSubComercio(String configSubComercio) {
		this.configSubComercio = configSubComercio;
		setConfigSubComercioCtrl(true);
	}
	
	private void setConfigSubComercioCtrl(boolean configSubComercioCtrl) {
		this.configSubComercioCtrl = configSubComercioCtrl;
	}

    public boolean isDesabilitaDigitacao() {
        return desabilitaDigitacao;
    }

    /**
     * Assigns the flag directly instead of calling a private setter, with the same result as the
     * older setters.
     */
    public void setDesabilitaDigitacao(boolean desabilitaDigitacao) {
        this.desabilitaDigitacao = desabilitaDigitacao;
        this.desabilitaDigitacaoCtrl = true;
    }
    
    public String getProdutoSplitPagamentoSellerId() {
    	return produtoSplitPagamentoSellerId;
	}
    
    public void setProdutoSplitPagamentoSellerId(String produtoSplitPagamentoSellerId) {
    	this.produtoSplitPagamentoSellerId = produtoSplitPagamentoSellerId;
    	this.produtoSplitPagamentoSellerIdCtrl = true;
	}
    
    /**
     * Public flag reader for the seller id; the same reader pattern covers orderId, the split
     * product list and the MAC address value.
     */
    public boolean isProdutoSplitPagamentoSellerIdCtrl() {
    	return produtoSplitPagamentoSellerIdCtrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		this.orderIdCtrl = true;
	}

	public boolean isOrderIdCtrl() {
		return orderIdCtrl;
	}

	public List<ProdutoSplitPagamento> getProdutosSplitPagamento() {
		return produtosSplitPagamento;
	}

	/**
	 * Keeps the caller's list reference, so the list may be null or empty and still count as set.
	 */
	public void setProdutosSplitPagamento(List<ProdutoSplitPagamento> produtosSplitPagamento) {
		this.produtosSplitPagamento = produtosSplitPagamento;
		this.produtosSplitPagamentoCtrl = true;
	}

	public boolean isProdutosSplitPagamentoCtrl() {
		return produtosSplitPagamentoCtrl;
	}

	public String getProdutoSplitPagamentoMacAddress() {
		return produtoSplitPagamentoMacAddress;
	}

	public void setProdutoSplitPagamentoMacAddress(String produtoSplitPagamentoMacAddress) {
		this.produtoSplitPagamentoMacAddress = produtoSplitPagamentoMacAddress;
		this.produtoSplitPagamentoMacAddressCtrl = true;
	}

	public boolean isProdutoSplitPagamentoMacAddressCtrl() {
		return produtoSplitPagamentoMacAddressCtrl;
	}

	public void setToken(String token) {
		this.token = token;
		this.tokenCtrl = true;
	}

	public boolean isTokenCtrl() {
		return tokenCtrl;
	}

	public String getCodigoPromocao() {
		return codigoPromocao;
	}

	/**
	 * No flag is kept for codigoPromocao, so a null here cannot be told apart from never calling
	 * the setter.
	 */
	public void setCodigoPromocao(String codigoPromocao) {
		this.codigoPromocao = codigoPromocao;
	}
	
	public Integer getOptInPromocao() {
		return optInPromocao;
	}

	public void setOptInPromocao(Integer optInPromocao) {
		this.optInPromocao = optInPromocao;
	}
	
	public String[] getListaProdutos() {
		return listaProdutos;
	}

	/**
	 * The array is stored without copying, so element changes the caller makes later show through
	 * getListaProdutos.
	 */
	public void setListaProdutos(String[] listaProdutos) {
		this.listaProdutos = listaProdutos;
	}

	public String getCodigoRetirada() {
		return codigoRetirada;
	}

	public void setCodigoRetirada(String codigoRetirada) {
		this.codigoRetirada = codigoRetirada;
	}

	public String getPixTransactionId() {
		return pixTransactionId;
	}

	/**
	 * Stores the PIX transaction id and raises its flag; setPixReceiverPSP flags the receiver
	 * separately.
	 */
	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
		this.pixTransactionIdCtrl = true;
	}

	public String getPixReceiverPSP() {
		return pixReceiverPSP;
	}

	public void setPixReceiverPSP(String pixReceiverPSP) {
		this.pixReceiverPSP = pixReceiverPSP;
		this.pixReceiverPSPCtrl = true;
	}

	public List<FormaPagamentoValor> getFormasPagamentoValor() {
		return formasPagamentoValor;
	}

	public boolean isFormasPagamentoValorCtrl() {
		return formasPagamentoValorCtrl;
	}
	
	/**
	 * A null or empty list still raises formasPagamentoValorCtrl, so the flag says that the setter
	 * ran, not that payment entries exist.
	 */
	public void setFormasPagamentoValor(List<FormaPagamentoValor> formasPagamentoValor) {
		this.formasPagamentoValor = formasPagamentoValor;
		this.formasPagamentoValorCtrl = true;
	}
}
