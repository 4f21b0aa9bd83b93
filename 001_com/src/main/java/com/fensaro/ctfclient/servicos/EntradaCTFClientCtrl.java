/*
 * Collects the input values for one transaction request as a flat bean that callers fill field by
 * field and other code later reads back. Most values have a boolean companion field ending in
 * Ctrl. That flag records whether the value was supplied, so a reader can tell an unset field from
 * one set on purpose to 0, false or null. Some setters, such as setCep, setToken and
 * setFormasPagamentoValor, raise their own flag. Others, such as setValorTransacao and
 * setOperacao, leave it to the caller to call the matching set...Ctrl method as a separate step.
 * No setter validates or copies its argument; only setNumeroCupom(int) and the int form of
 * setOrigemTransacao convert theirs.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.FormaPagamentoValor;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.apitef.model.TipoVersaoIntegracaoCTFClient;
import com.fensaro.ctfclient.operacoes.model.Parcela;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Holds no logic beyond field access. A new instance starts with every Ctrl flag false, numeric
 * fields at 0 and object fields null, except origemTransacao, which starts as
 * OrigemTransacaoEnum.DEFAULT. A value whose setter does not raise its flag stays marked as not
 * supplied until the matching set...Ctrl(true) call is made.
 */
public class EntradaCTFClientCtrl {

    /**
     * Terminal identification for the request. It has no Ctrl companion, so null is the only sign
     * that it was never set.
     */
    private IdentTerminal identTerminal;

    /**
     * The value and its flag are independent fields. A value can hold data while its flag is
     * false, and a flag can be true while the value is still at its default.
     */
    private boolean consulta;
    private boolean consultaCtrl;
    /**
     * Has no Ctrl companion, so false means either never set or set to false, and the two cannot
     * be told apart.
     */
    private boolean multiTerminal;
    /**
     * Numeric fields such as operacao default to 0. An explicit 0 can only be told apart from an
     * unset field through the companion flag, here operacaoCtrl.
     */
    private int operacao;
    private boolean operacaoCtrl;
    private String codigoTransacao;
    private boolean codigoTransacaoCtrl;
    private int nsuCTF;
    private boolean nsuCTFCtrl;
    private int numeroTransacao;
    private boolean numeroTransacaoCtrl;
    private int numeroParcelas;
    private boolean numeroParcelasCtrl;
    private String dataVencimentoCartao;
    private boolean dataVencimentoCartaoCtrl;
    /**
     * Monetary amounts are BigDecimal and start as null, not zero. Calling a method such as add or
     * compareTo on an amount that was never set throws NullPointerException, so check the flag or
     * test for null first.
     */
    private BigDecimal valorTaxaEmbarque;
    private boolean valorTaxaEmbarqueCtrl;
    private BigDecimal valorTaxaServico;
    private boolean valorTaxaServicoCtrl;
    private BigDecimal valorTransacao;
    private boolean valorTransacaoCtrl;
    private BigDecimal valorCancelamento;
    private boolean valorCancelamentoCtrl;
    private BigDecimal valorSaque;
    private boolean valorSaqueCtrl;
    private BigDecimal valorEntrada;
    private boolean valorEntradaCtrl;
    private BigDecimal valorParcela;
    private boolean valorParcelaCtrl;
    private String infoAdicionais;
    private boolean infoAdicionaisCtrl;
    /**
     * The card number is kept as a String, so leading zeros and any separators survive exactly as
     * the caller passed them.
     */
    private String numeroCartao;
    private boolean numeroCartaoCtrl;
    /**
     * A mutable java.util.Date held by reference. If the caller changes that Date after setting
     * it, this object returns the changed instant.
     */
    private Date dataReferencia;
    private boolean dataReferenciaCtrl;
    /**
     * cheque and contaCorrente are long, so values above 2147483647 (Integer.MAX_VALUE) fit,
     * unlike the int fields banco and agencia.
     */
    private long cheque;
    private boolean chequeCtrl;
    private int banco;
    private boolean bancoCtrl;
    private int agencia;
    private boolean agenciaCtrl;
    private int tipoDocumento;
    private boolean tipoDocumentoCtrl;
    private String documento;
    private boolean documentoCtrl;
    private long contaCorrente;
    private boolean contaCorrenteCtrl;
    private String codigoAutorizacao;
    private boolean codigoAutorizacaoCtrl;
    private String medicamento;
    private boolean medicamentoCtrl;
    private String codigoSeguraca;
    private boolean codigoSeguracaCtrl;
    /**
     * The explicit 0 initializer gives the same value Java assigns by default. tipoGarantiaCtrl
     * still starts false, so a 0 here does not by itself mean a guarantee type was chosen.
     */
    private int tipoGarantia = 0;
    private boolean tipoGarantiaCtrl;
    private String codigoAutorizadora;
    private boolean codigoAutorizadoraCtrl;
    private String cmc7;
    private boolean cmc7Ctrl;
    private int pracaCompensacao;
    private boolean pracaCompensacaoCtrl;
    private BigDecimal valorDesconto;
    private boolean valorDescontoCtrl;
    private BigDecimal valorAcrescimo;
    private boolean valorAcrescimoCtrl;
    private Date dataAbertura;
    private boolean dataAberturaCtrl;
    /**
     * Holds the caller's collection itself. The getter returns that same instance, so adding or
     * removing a Parcela through either reference changes what both sides see.
     */
    private Collection<Parcela> parcelas;
    private boolean parcelasCtrl;
    /**
     * modoEntrada, modoEntradaCodigoBarras and modoEntradaCartao are three separate int fields
     * with separate flags. Setting one never touches the others.
     */
    private int modoEntrada;
    private boolean modoEntradaCtrl;
    /**
     * The address fields cep through bairro are strings whose flags have only private setters. The
     * only way to mark them supplied is to call the value setter, and nothing in the class lowers
     * these flags again.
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
    /**
     * numeroPlano, ciclosPular and numeroItem raise their flags when set. Their flags also have
     * public setters, so a caller can lower them afterwards.
     */
    private String numeroPlano;
    private boolean numeroPlanoCtrl;
    private int ciclosPular;
    private boolean ciclosPularCtrl;
    private String numeroItem;
    private boolean numeroItemCtrl;
    private String codigoBarras;
    private boolean codigoBarrasCtrl;
    private int modoEntradaCodigoBarras;
    private boolean modoEntradaCodigoBarrasCtrl;
    private String versaoAc;
    private boolean versaoAcCtrl;
    private String nomeAc;
    private boolean nomeAcCtrl;
    private String codigoOperadoraTelefonia;
    private boolean codigoOperadoraTelefoniaCtrl;
    private String ddd;
    private boolean dddCtrl;
    private String telefone;
    private boolean telefoneCtrl;
    private int digitoVerificadorTelefone;
    private boolean digitoVerificadorTelefoneCtrl;
    private String codigoUsuarioPdv;
    private boolean codigoUsuarioPdvCtrl;
    private int formaPagamentoContas;
    private boolean formaPagamentoContasCtrl;
    /**
     * A plain long with no unit conversion in this class. setTimestamp does not raise
     * timestampCtrl.
     */
    private long timestamp;
    private boolean timestampCtrl;
    private String info;
    private boolean infoCtrl;
    private int tipoCreditoCompra;
    private boolean tipoCreditoCompraCtrl;
    private int modoEntradaCartao;
    private boolean modoEntradaCartaoCtrl;
    /**
     * Kept as a String even though an int overload of the setter exists. The int form is turned
     * into text with String.valueOf before it is stored.
     */
    private String numeroCupom;
    private boolean numeroCupomCtrl;
    private boolean multitransacaoWeb;
    private boolean multitransacaoWebCtrl;
    private String codigoMultitransacao;
    private boolean codigoMultitransacaoCtrl;
    private int codigoTabela;
    private boolean codigoTabelaCtrl;
    private boolean permiteAprovacaoValorParcial;
    private boolean permiteAprovacaoValorParcialCtrl;
    /**
     * Starts as DEFAULT rather than null, so getCodigoOrigemTransacao returns DEFAULT's id on a
     * new object. origemTransacaoCtrl still starts false.
     */
    private OrigemTransacaoEnum origemTransacao = OrigemTransacaoEnum.DEFAULT;
    private boolean origemTransacaoCtrl;
    private String matriculaSupervisor;
    private boolean matriculaSupervisorCtrl;
    private String codigoVoucherCtah;
    private boolean codigoVoucherCtahCtrl;
    private String dadosComplementaresTef;
    private boolean dadosComplementaresTefCtrl;
    private int rg;
    private boolean rgCtrl;
    private String telefoneFixo;
    private boolean telefoneFixoCtrl;
    private String telefoneMovel;
    private boolean telefoneMovelCtrl;
    private String pedido;
    private boolean pedidoCtrl;
    private String dataEmissao;
    private boolean dataEmissaoCtrl;
    private String tipoAutorizadora;
    private boolean tipoAutorizadoraCtrl;
    private String tipoProduto;
    private boolean tipoProdutoCtrl;
    private int codigoCliente;
    private boolean codigoClienteCtrl;
    private String nomeCliente;
    private boolean nomeClienteCtrl;
    private int tipoConsultaSpc;
    private boolean tipoConsultaSpcCtrl;
    private Date dataNascimentoCliente;
    private boolean dataNascimentoClienteCtrl;
    private int tipoCapturaPreAutorizacao;
    private boolean tipoCapturaPreAutorizacaoCtrl;
    private String redeAdquirente;
    private boolean redeAdquirenteCtrl;
    private String timestampProdutosPromocionais;
    private boolean timestampProdutosPromocionaisCtrl;
    /**
     * The promotional product list is stored by reference, like parcelas. Its flag is set
     * separately through setListProdutosPromocionaisCtrl.
     */
    private List<ProdutoPromocional> listProdutosPromocionais;
    private boolean listProdutosPromocionaisCtrl;
    private String matriculaOperador;
    private boolean matriculaOperadorCtrl;
    private String codigoTerminalOriginal;
    private boolean codigoTerminalOriginalCtrl;
    private String mad;
    private boolean madCtrl;
    private int formaIdentificacaoPagamentoFatura;
    private boolean formaIdentificacaoPagamentoFaturaCtrl;
    private int tipoIdentificacaoPagamentoFatura;
    private boolean tipoIdentificacaoPagamentoFaturaCtrl;
    private String identificacaoPagamentoFatura;
    private boolean identificacaoPagamentoFaturaCtrl;
    private int tipoCapturaDadosPinpad;
    private boolean tipoCapturaDadosPinpadCtrl;
    private String identificadorMultiEC;
    private boolean identificadorMultiECCtrl;
    private String ecid;
    private boolean ecidCtrl;
    private String ucaf;
    private boolean ucafCtrl;
    private String xid;
    private boolean xidCtrl;
    private String softDescriptor;
    private boolean softDescriptorCtrl;
    private String mcc;
    private boolean mccCtrl;
    /**
     * The Ctrl flags of autenticacaoEmissor and configTerminalInterno have protected setters. Any
     * caller can read these flags, but only subclasses and classes in the same package can change
     * them.
     */
    private boolean autenticacaoEmissor;
    private boolean autenticacaoEmissorCtrl;
    private boolean configTerminalInterno;
    private boolean configTerminalInternoCtrl;
    private String identificacaoSolucaoCerta;
    private boolean identificacaoSolucaoCertaCtrl;
    private boolean executaConsultaFinanciamentoAutorizadora;
    private boolean executaConsultaFinanciamentoAutorizadoraCtrl;
    private boolean ignorarExibirDadosAtivacaoCartaoPrepago;
    private boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
    private int walletUtilizado;
    private boolean walletUtilizadoCtrl;
    private String identificadorWallet;
    private boolean identificadorWalletCtrl;
    private String tipoRecargaCelular;
    private boolean tipoRecargaCelularCtrl;
    private String codigoCartaoPrepagoDigital;
    private boolean codigoCartaoPrepagoDigitalCtrl;
    private String configSubComercio;
    private boolean configSubComercioCtrl;
    /**
     * desabilitaDigitacaoCtrl has no setter of its own. Only setDesabilitaDigitacao raises it, and
     * no method lowers it.
     */
    private boolean desabilitaDigitacao;
    private boolean desabilitaDigitacaoCtrl;
    private String produtoSplitPagamentoSellerId;
    private boolean produtoSplitPagamentoSellerIdCtrl;
    private String orderId;
    private boolean orderIdCtrl;
    private String produtoSplitPagamentoMacAddress;
    private boolean produtoSplitPagamentoMacAddressCtrl;
    /**
     * The split-payment product list is stored by reference. setProdutosSplitPagamento raises its
     * flag even when passed null or an empty list.
     */
    private List<ProdutoSplitPagamento> produtosSplitPagamento;
    private boolean produtosSplitPagamentoCtrl;
    private String token;
    private boolean tokenCtrl;
    /**
     * codigoPromocao, optInPromocao, listaProdutos and codigoRetirada have no Ctrl companions, so
     * null is their only "not set" signal. optInPromocao is a boxed Integer, so it can hold null
     * as well as any int value.
     */
    private String codigoPromocao;
    private Integer optInPromocao;
    /**
     * The array is stored as given, so element changes the caller makes after setting it show
     * through getListaProdutos.
     */
    private String[] listaProdutos;
    private String codigoRetirada;
    private String pixTransactionId;
    private boolean pixTransactionIdCtrl;
    private String pixReceiverPSP;
    private boolean pixReceiverPSPCtrl;
    /**
     * Stored by reference. The setter marks formasPagamentoValorCtrl true whatever the list
     * contains.
     */
    private List<FormaPagamentoValor> formasPagamentoValor;
    private boolean formasPagamentoValorCtrl;
    /**
     * Has no Ctrl companion, and nothing in this class assigns it, so
     * getTipoVersaoIntegracaoCtfClient returns null on objects filled only through these methods.
     */
    private TipoVersaoIntegracaoCTFClient tipoVersaoIntegracaoCtfClient;



    /**
     * @return o identTerminal
     */
    public IdentTerminal getIdentTerminal() {
        // Returns the same IdentTerminal instance that was stored, or null if none was.
        return identTerminal;
    }

    /**
     * @param identTerminal o identTerminal para setar
     */
    public void setIdentTerminal(IdentTerminal identTerminal) {
        // Stores the reference without a null check. There is no flag to update.
        this.identTerminal = identTerminal;
    }

    /**
     * @return the consulta
     */
    public boolean isConsulta() {
        // Returns the value only. Whether it was supplied is reported separately by
        // isConsultaCtrl.
        return consulta;
    }

    /**
     * @param consulta the consulta to set
     */
    public void setConsulta(boolean consulta) {
        // Does not touch consultaCtrl. Call setConsultaCtrl(true) as well when the value must
        // count as supplied.
        this.consulta = consulta;
    }

    /**
     * @return the consultaCtrl
     */
    public boolean isConsultaCtrl() {
        // True only after setConsultaCtrl(true); setConsulta never changes it.
        return consultaCtrl;
    }

    /**
     * @param consultaCtrl the consultaCtrl to set
     */
    public void setConsultaCtrl(boolean consultaCtrl) {
        this.consultaCtrl = consultaCtrl;
    }

    /**
     * A plain read. With no flag, false is both the default and a possible explicit value.
     */
    public boolean isMultiTerminal() {
        return multiTerminal;
    }

    /**
     * A single assignment; there is no companion flag to update.
     */
    public void setMultiTerminal(boolean multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    /**
     * @return the dataVencimentoCartao
     */
    public String getDataVencimentoCartao() {
        return dataVencimentoCartao;
    }

    /**
     * @param dataVencimento the dataVencimentoCartao to set
     */
    public void setDataVencimentoCartao(String dataVencimento) {
        // The parameter name differs from the field, but the text is stored in
        // dataVencimentoCartao unchanged, with no format check. dataVencimentoCartaoCtrl is left
        // as it was.
        this.dataVencimentoCartao = dataVencimento;
    }

    /**
     * @return the nsuCTF
     */
    public int getNsuCTF() {
        // Returns 0 both for an unset NSU and for one explicitly set to 0. isNsuCTFCtrl tells the
        // two apart.
        return nsuCTF;
    }

    /**
     * @param nsuCTF the nsuCTF to set
     */
    public void setNsuCTF(int nsuCTF) {
        // Leaves nsuCTFCtrl unchanged, so setNsuCTFCtrl(true) is a separate step.
        this.nsuCTF = nsuCTF;
    }

    /**
     * @return the numeroParcelas
     */
    public int getNumeroParcelas() {
        return numeroParcelas;
    }

    /**
     * @param numeroParcelas the numeroParcelas to set
     */
    public void setNumeroParcelas(int numeroParcelas) {
        // No range check, so 0 or a negative count is stored as given. numeroParcelasCtrl must be
        // set separately.
        this.numeroParcelas = numeroParcelas;
    }

    /**
     * @return the numeroTransacao
     */
    public int getNumeroTransacao() {
        return numeroTransacao;
    }

    /**
     * @param numeroTransacao the numeroTransacao to set
     */
    public void setNumeroTransacao(int numeroTransacao) {
        // numeroTransacaoCtrl is not touched here.
        this.numeroTransacao = numeroTransacao;
    }

    /**
     * @return the operacao
     */
    public int getOperacao() {
        return operacao;
    }

    /**
     * @param operacao the operacao to set
     */
    public void setOperacao(int operacao) {
        // Stores the operation code as given. operacaoCtrl changes only through setOperacaoCtrl.
        this.operacao = operacao;
    }

    /**
     * @return the codigoTransacao
     */
    public String getCodigoTransacao() {
        return codigoTransacao;
    }

    /**
     * @param codigoTransacao the codigoTransacao to set
     */
    public void setCodigoTransacao(String codigoTransacao) {
        // Accepts null and leaves codigoTransacaoCtrl unchanged.
        this.codigoTransacao = codigoTransacao;
    }

    /**
     * @return the valorEntrada
     */
    public BigDecimal getValorEntrada() {
        // Returns null until setValorEntrada is called with a non-null amount.
        return valorEntrada;
    }

    /**
     * @param valorEntrada the valorEntrada to set
     */
    public void setValorEntrada(BigDecimal valorEntrada) {
        // Amounts are stored as given and keep the argument's scale. For example, new
        // BigDecimal("10.50") stays at scale 2 and is not rounded. The flag is left unchanged.
        this.valorEntrada = valorEntrada;
    }

    /**
     * @return the valorParcela
     */
    public BigDecimal getValorParcela() {
        return valorParcela;
    }

    /**
     * @param valorParcela the valorParcela to set
     */
    public void setValorParcela(BigDecimal valorParcela) {
        // valorParcelaCtrl stays as it was; only setValorParcelaCtrl changes it.
        this.valorParcela = valorParcela;
    }

    /**
     * @return the valorSaque
     */
    public BigDecimal getValorSaque() {
        return valorSaque;
    }

    /**
     * @param valorSaque the valorSaque to set
     */
    public void setValorSaque(BigDecimal valorSaque) {
        // valorSaqueCtrl stays as it was; only setValorSaqueCtrl changes it.
        this.valorSaque = valorSaque;
    }

    /**
     * @return the valorTaxaEmbarque
     */
    public BigDecimal getValorTaxaEmbarque() {
        return valorTaxaEmbarque;
    }

    /**
     * @param valorTaxaEmbarque the valorTaxaEmbarque to set
     */
    public void setValorTaxaEmbarque(BigDecimal valorTaxaEmbarque) {
        // Stores the amount without touching valorTaxaEmbarqueCtrl.
        this.valorTaxaEmbarque = valorTaxaEmbarque;
    }

    /**
     * @return the valorTaxaServico
     */
    public BigDecimal getValorTaxaServico() {
        return valorTaxaServico;
    }

    /**
     * @param valorTaxaServico the valorTaxaServico to set
     */
    public void setValorTaxaServico(BigDecimal valorTaxaServico) {
        // Stores the amount without touching valorTaxaServicoCtrl.
        this.valorTaxaServico = valorTaxaServico;
    }

    /**
     * @return the valorTransacao
     */
    public BigDecimal getValorTransacao() {
        // Returns the stored BigDecimal, or null if never set. Check isValorTransacaoCtrl to know
        // whether it was meant to be supplied.
        return valorTransacao;
    }

    /**
     * @param valorTransacao the valorTransacao to set
     */
    public void setValorTransacao(BigDecimal valorTransacao) {
        // Does not raise valorTransacaoCtrl, so a caller that sets only the amount leaves the flag
        // false.
        this.valorTransacao = valorTransacao;
    }

    /**
     * @return the valorCancelamento
     */
    public BigDecimal getValorCancelamento() {
        return valorCancelamento;
    }

    /**
     * @param valorCancelamento the valorCancelamento to set
     */
    public void setValorCancelamento(BigDecimal valorCancelamento) {
        // valorCancelamentoCtrl stays as it was.
        this.valorCancelamento = valorCancelamento;
    }

    /**
     * @return the agencia
     */
    public int getAgencia() {
        return agencia;
    }

    /**
     * @param agencia the agencia to set
     */
    public void setAgencia(int agencia) {
        // Being an int, the branch keeps no leading zeros. Any fixed-width formatting has to be
        // added by whoever reads the value.
        this.agencia = agencia;
    }

    /**
     * @return the banco
     */
    public int getBanco() {
        return banco;
    }

    /**
     * @param banco the banco to set
     */
    public void setBanco(int banco) {
        // The bank code is an int and bancoCtrl stays as it was.
        this.banco = banco;
    }

    /**
     * @return the cartao
     */
    public String getNumeroCartao() {
        return numeroCartao;
    }

    /**
     * @param cartao the cartao to set
     */
    public void setNumeroCartao(String cartao) {
        // The parameter named cartao is stored in numeroCartao with no masking, trimming or length
        // check. numeroCartaoCtrl stays as it was.
        this.numeroCartao = cartao;
    }

    /**
     * @return the cheque
     */
    public long getCheque() {
        return cheque;
    }

    /**
     * @param cheque the cheque to set
     */
    public void setCheque(long cheque) {
        // The long value is stored as given, and chequeCtrl stays as it was.
        this.cheque = cheque;
    }

    /**
     * @return the cmc7
     */
    public String getCmc7() {
        return cmc7;
    }

    /**
     * @param cmc7 the cmc7 to set
     */
    public void setCmc7(String cmc7) {
        // The cmc7 text is stored verbatim, without a length or format check, and cmc7Ctrl stays
        // as it was.
        this.cmc7 = cmc7;
    }

    /**
     * @return the codigoAutorizacao
     */
    public String getCodigoAutorizacao() {
        return codigoAutorizacao;
    }

    /**
     * @param codigoAutorizacao the codigoAutorizacao to set
     */
    public void setCodigoAutorizacao(String codigoAutorizacao) {
        // codigoAutorizacaoCtrl is not raised here.
        this.codigoAutorizacao = codigoAutorizacao;
    }

    /**
     * @return the codigoAutorizadora
     */
    public String getCodigoAutorizadora() {
        return codigoAutorizadora;
    }

    /**
     * @param codigoAutorizadora the codigoAutorizadora to set
     */
    public void setCodigoAutorizadora(String codigoAutorizadora) {
        // codigoAutorizadoraCtrl is not raised here.
        this.codigoAutorizadora = codigoAutorizadora;
    }

    /**
     * @return the codigoSeguraca
     */
    public String getCodigoSeguraca() {
        return codigoSeguraca;
    }

    /**
     * @param codigoSeguraca the codigoSeguraca to set
     */
    public void setCodigoSeguraca(String codigoSeguraca) {
        // codigoSeguracaCtrl is not raised here.
        this.codigoSeguraca = codigoSeguraca;
    }

    /**
     * @return the contaCorrente
     */
    public long getContaCorrente() {
        return contaCorrente;
    }

    /**
     * @param contaCorrente the contaCorrente to set
     */
    public void setContaCorrente(long contaCorrente) {
        // contaCorrenteCtrl is not raised here.
        this.contaCorrente = contaCorrente;
    }

    /**
     * @return the dataAc
     */
    public Date getDataAbertura() {
        // Returns the stored Date itself, not a copy.
        return dataAbertura;
    }

    /**
     * @param dataAc the dataAc to set
     */
    public void setDataAbertura(Date dataAc) {
        // Stores the argument in dataAbertura by reference. Later changes the caller makes to that
        // Date show through getDataAbertura.
        this.dataAbertura = dataAc;
    }

    /**
     * @return the dataReferencia
     */
    public Date getDataReferencia() {
        // Returns the stored Date itself, not a copy, so a reader that changes it also changes
        // this object.
        return dataReferencia;
    }

    /**
     * @param dataReferencia the dataReferencia to set
     */
    public void setDataReferencia(Date dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    /**
     * @return the documento
     */
    public String getDocumento() {
        return documento;
    }

    /**
     * @param documento the documento to set
     */
    public void setDocumento(String documento) {
        // documento is free text. tipoDocumento is a separate int field, and neither setter checks
        // the other.
        this.documento = documento;
    }

    /**
     * @return the infoAdicionais
     */
    public String getInfoAdicionais() {
        return infoAdicionais;
    }

    /**
     * @param infoAdicionais the infoAdicionais to set
     */
    public void setInfoAdicionais(String infoAdicionais) {
        // infoAdicionaisCtrl is not raised here.
        this.infoAdicionais = infoAdicionais;
    }

    /**
     * @return the medicamento
     */
    public String getMedicamento() {
        return medicamento;
    }

    /**
     * @param medicamento the medicamento to set
     */
    public void setMedicamento(String medicamento) {
        // medicamentoCtrl is not raised here.
        this.medicamento = medicamento;
    }

    /**
     * @return the pracaCompensacao
     */
    public int getPracaCompensacao() {
        return pracaCompensacao;
    }

    /**
     * @param pracaCompensacao the pracaCompensacao to set
     */
    public void setPracaCompensacao(int pracaCompensacao) {
        // Stored as an int with no range check; pracaCompensacaoCtrl is left unchanged.
        this.pracaCompensacao = pracaCompensacao;
    }

    /**
     * @return the tipoDocumento
     */
    public int getTipoDocumento() {
        return tipoDocumento;
    }

    /**
     * @param tipoDocumento the tipoDocumento to set
     */
    public void setTipoDocumento(int tipoDocumento) {
        // tipoDocumentoCtrl is left unchanged.
        this.tipoDocumento = tipoDocumento;
    }

    /**
     * @return the tipoGarantia
     */
    public int getTipoGarantia() {
        return tipoGarantia;
    }

    /**
     * @param tipoGarantia the tipoGarantia to set
     */
    public void setTipoGarantia(int tipoGarantia) {
        // Overwrites the initial 0 and leaves tipoGarantiaCtrl unchanged.
        this.tipoGarantia = tipoGarantia;
    }

    /**
     * @return the valorAcrescimo
     */
    public BigDecimal getValorAcrescimo() {
        return valorAcrescimo;
    }

    /**
     * @param valorAcrescimo the valorAcrescimo to set
     */
    public void setValorAcrescimo(BigDecimal valorAcrescimo) {
        // valorAcrescimoCtrl is left unchanged.
        this.valorAcrescimo = valorAcrescimo;
    }

    /**
     * @return the valorDesconto
     */
    public BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    /**
     * @param valorDesconto the valorDesconto to set
     */
    public void setValorDesconto(BigDecimal valorDesconto) {
        // valorDescontoCtrl is left unchanged.
        this.valorDesconto = valorDesconto;
    }

    /**
     * @return the parcelas
     */
    public Collection<Parcela> getParcelas() {
        // Returns the stored collection itself, which is null if never set.
        return parcelas;
    }

    /**
     * @param parcelas the parcelas to set
     */
    public void setParcelas(Collection<Parcela> parcelas) {
        // No copy and no null check; parcelasCtrl is left as it was.
        this.parcelas = parcelas;
    }

    /**
     * @return the modoEntrada
     */
    public int getModoEntrada() {
        return modoEntrada;
    }

    /**
     * @param modoEntrada the modoEntrada to set
     */
    public void setModoEntrada(int modoEntrada) {
        // modoEntradaCtrl is left unchanged.
        this.modoEntrada = modoEntrada;
    }

    /**
     * @return the agenciaCtrl
     */
    public boolean isAgenciaCtrl() {
        return agenciaCtrl;
    }

    /**
     * @param agenciaCtrl the agenciaCtrl to set
     */
    public void setAgenciaCtrl(boolean agenciaCtrl) {
        // This flag setter and the similar ones through setModoEntradaCtrl accept false as well,
        // so a flag raised earlier can be lowered again. The private address flag setters further
        // down do not allow that.
        this.agenciaCtrl = agenciaCtrl;
    }

    /**
     * @return the bancoCtrl
     */
    public boolean isBancoCtrl() {
        return bancoCtrl;
    }

    /**
     * @param bancoCtrl the bancoCtrl to set
     */
    public void setBancoCtrl(boolean bancoCtrl) {
        this.bancoCtrl = bancoCtrl;
    }

    /**
     * @return the chequeCtrl
     */
    public boolean isChequeCtrl() {
        return chequeCtrl;
    }

    /**
     * @param chequeCtrl the chequeCtrl to set
     */
    public void setChequeCtrl(boolean chequeCtrl) {
        this.chequeCtrl = chequeCtrl;
    }

    /**
     * @return the cmc7Ctrl
     */
    public boolean isCmc7Ctrl() {
        return cmc7Ctrl;
    }

    /**
     * @param cmc7Ctrl the cmc7Ctrl to set
     */
    public void setCmc7Ctrl(boolean cmc7Ctrl) {
        this.cmc7Ctrl = cmc7Ctrl;
    }

    /**
     * @return the codigoAutorizacaoCtrl
     */
    public boolean isCodigoAutorizacaoCtrl() {
        return codigoAutorizacaoCtrl;
    }

    /**
     * @param codigoAutorizacaoCtrl the codigoAutorizacaoCtrl to set
     */
    public void setCodigoAutorizacaoCtrl(boolean codigoAutorizacaoCtrl) {
        this.codigoAutorizacaoCtrl = codigoAutorizacaoCtrl;
    }

    /**
     * @return the codigoAutorizadoraCtrl
     */
    public boolean isCodigoAutorizadoraCtrl() {
        return codigoAutorizadoraCtrl;
    }

    /**
     * @param codigoAutorizadoraCtrl the codigoAutorizadoraCtrl to set
     */
    public void setCodigoAutorizadoraCtrl(boolean codigoAutorizadoraCtrl) {
        this.codigoAutorizadoraCtrl = codigoAutorizadoraCtrl;
    }

    /**
     * @return the codigoSeguracaCtrl
     */
    public boolean isCodigoSeguracaCtrl() {
        return codigoSeguracaCtrl;
    }

    /**
     * @param codigoSeguracaCtrl the codigoSeguracaCtrl to set
     */
    public void setCodigoSeguracaCtrl(boolean codigoSeguracaCtrl) {
        this.codigoSeguracaCtrl = codigoSeguracaCtrl;
    }

    /**
     * @return the contaCorrenteCtrl
     */
    public boolean isContaCorrenteCtrl() {
        return contaCorrenteCtrl;
    }

    /**
     * @param contaCorrenteCtrl the contaCorrenteCtrl to set
     */
    public void setContaCorrenteCtrl(boolean contaCorrenteCtrl) {
        this.contaCorrenteCtrl = contaCorrenteCtrl;
    }

    /**
     * @return the dataAcCtrl
     */
    public boolean isDataAberturaCtrl() {
        return dataAberturaCtrl;
    }

    /**
     * @param dataAcCtrl the dataAcCtrl to set
     */
    public void setDataAberturaCtrl(boolean dataAcCtrl) {
        // The parameter name differs, but it writes dataAberturaCtrl, the flag paired with
        // getDataAbertura.
        this.dataAberturaCtrl = dataAcCtrl;
    }

    /**
     * @return the dataReferenciaCtrl
     */
    public boolean isDataReferenciaCtrl() {
        return dataReferenciaCtrl;
    }

    /**
     * @param dataReferenciaCtrl the dataReferenciaCtrl to set
     */
    public void setDataReferenciaCtrl(boolean dataReferenciaCtrl) {
        this.dataReferenciaCtrl = dataReferenciaCtrl;
    }

    /**
     * @return the dataVencimentoCartaoCtrl
     */
    public boolean isDataVencimentoCartaoCtrl() {
        return dataVencimentoCartaoCtrl;
    }

    /**
     * @param dataVencimentoCartaoCtrl the dataVencimentoCartaoCtrl to set
     */
    public void setDataVencimentoCartaoCtrl(boolean dataVencimentoCartaoCtrl) {
        this.dataVencimentoCartaoCtrl = dataVencimentoCartaoCtrl;
    }

    /**
     * @return the documentoCtrl
     */
    public boolean isDocumentoCtrl() {
        return documentoCtrl;
    }

    /**
     * @param documentoCtrl the documentoCtrl to set
     */
    public void setDocumentoCtrl(boolean documentoCtrl) {
        this.documentoCtrl = documentoCtrl;
    }

    /**
     * @return the infoAdicionaisCtrl
     */
    public boolean isInfoAdicionaisCtrl() {
        return infoAdicionaisCtrl;
    }

    /**
     * @param infoAdicionaisCtrl the infoAdicionaisCtrl to set
     */
    public void setInfoAdicionaisCtrl(boolean infoAdicionaisCtrl) {
        this.infoAdicionaisCtrl = infoAdicionaisCtrl;
    }

    /**
     * @return the medicamentoCtrl
     */
    public boolean isMedicamentoCtrl() {
        return medicamentoCtrl;
    }

    /**
     * @param medicamentoCtrl the medicamentoCtrl to set
     */
    public void setMedicamentoCtrl(boolean medicamentoCtrl) {
        this.medicamentoCtrl = medicamentoCtrl;
    }

    /**
     * @return the nsuCTFCtrl
     */
    public boolean isNsuCTFCtrl() {
        return nsuCTFCtrl;
    }

    /**
     * @param nsuCTFCtrl the nsuCTFCtrl to set
     */
    public void setNsuCTFCtrl(boolean nsuCTFCtrl) {
        this.nsuCTFCtrl = nsuCTFCtrl;
    }

    /**
     * @return the numeroCartaoCtrl
     */
    public boolean isNumeroCartaoCtrl() {
        return numeroCartaoCtrl;
    }

    /**
     * @param numeroCartaoCtrl the numeroCartaoCtrl to set
     */
    public void setNumeroCartaoCtrl(boolean numeroCartaoCtrl) {
        this.numeroCartaoCtrl = numeroCartaoCtrl;
    }

    /**
     * @return the numeroParcelasCtrl
     */
    public boolean isNumeroParcelasCtrl() {
        return numeroParcelasCtrl;
    }

    /**
     * @param numeroParcelasCtrl the numeroParcelasCtrl to set
     */
    public void setNumeroParcelasCtrl(boolean numeroParcelasCtrl) {
        this.numeroParcelasCtrl = numeroParcelasCtrl;
    }

    /**
     * @return the numeroTransacaoCtrl
     */
    public boolean isNumeroTransacaoCtrl() {
        return numeroTransacaoCtrl;
    }

    /**
     * @param numeroTransacaoCtrl the numeroTransacaoCtrl to set
     */
    public void setNumeroTransacaoCtrl(boolean numeroTransacaoCtrl) {
        this.numeroTransacaoCtrl = numeroTransacaoCtrl;
    }

    /**
     * @return the operacaoCtrl
     */
    public boolean isOperacaoCtrl() {
        return operacaoCtrl;
    }

    /**
     * @param operacaoCtrl the operacaoCtrl to set
     */
    public void setOperacaoCtrl(boolean operacaoCtrl) {
        // Writing false here marks operacao as not supplied even when a non-zero code is stored.
        this.operacaoCtrl = operacaoCtrl;
    }

    /**
     * @return the codigoTransacaoCtrl
     */
    public boolean isCodigoTransacaoCtrl() {
        return codigoTransacaoCtrl;
    }

    /**
     * @param codigoTransacaoCtrl the codigoTransacaoCtrl to set
     */
    public void setCodigoTransacaoCtrl(boolean codigoTransacaoCtrl) {
        this.codigoTransacaoCtrl = codigoTransacaoCtrl;
    }

    /**
     * @return the parcelasCtrl
     */
    public boolean isParcelasCtrl() {
        return parcelasCtrl;
    }

    /**
     * @param parcelasCtrl the parcelasCtrl to set
     */
    public void setParcelasCtrl(boolean parcelasCtrl) {
        this.parcelasCtrl = parcelasCtrl;
    }

    /**
     * @return the pracaCompensacaoCtrl
     */
    public boolean isPracaCompensacaoCtrl() {
        return pracaCompensacaoCtrl;
    }

    /**
     * @param pracaCompensacaoCtrl the pracaCompensacaoCtrl to set
     */
    public void setPracaCompensacaoCtrl(boolean pracaCompensacaoCtrl) {
        this.pracaCompensacaoCtrl = pracaCompensacaoCtrl;
    }

    /**
     * @return the tipoDocumentoCtrl
     */
    public boolean isTipoDocumentoCtrl() {
        return tipoDocumentoCtrl;
    }

    /**
     * @param tipoDocumentoCtrl the tipoDocumentoCtrl to set
     */
    public void setTipoDocumentoCtrl(boolean tipoDocumentoCtrl) {
        this.tipoDocumentoCtrl = tipoDocumentoCtrl;
    }

    /**
     * @return the tipoGarantiaCtrl
     */
    public boolean isTipoGarantiaCtrl() {
        return tipoGarantiaCtrl;
    }

    /**
     * @param tipoGarantiaCtrl the tipoGarantiaCtrl to set
     */
    public void setTipoGarantiaCtrl(boolean tipoGarantiaCtrl) {
        this.tipoGarantiaCtrl = tipoGarantiaCtrl;
    }

    /**
     * @return the valorAcrescimoCtrl
     */
    public boolean isValorAcrescimoCtrl() {
        return valorAcrescimoCtrl;
    }

    /**
     * @param valorAcrescimoCtrl the valorAcrescimoCtrl to set
     */
    public void setValorAcrescimoCtrl(boolean valorAcrescimoCtrl) {
        this.valorAcrescimoCtrl = valorAcrescimoCtrl;
    }

    /**
     * @return the valorDescontoCtrl
     */
    public boolean isValorDescontoCtrl() {
        return valorDescontoCtrl;
    }

    /**
     * @param valorDescontoCtrl the valorDescontoCtrl to set
     */
    public void setValorDescontoCtrl(boolean valorDescontoCtrl) {
        this.valorDescontoCtrl = valorDescontoCtrl;
    }

    /**
     * @return the valorEntradaCtrl
     */
    public boolean isValorEntradaCtrl() {
        return valorEntradaCtrl;
    }

    /**
     * @param valorEntradaCtrl the valorEntradaCtrl to set
     */
    public void setValorEntradaCtrl(boolean valorEntradaCtrl) {
        this.valorEntradaCtrl = valorEntradaCtrl;
    }

    /**
     * @return the valorParcelaCtrl
     */
    public boolean isValorParcelaCtrl() {
        return valorParcelaCtrl;
    }

    /**
     * @param valorParcelaCtrl the valorParcelaCtrl to set
     */
    public void setValorParcelaCtrl(boolean valorParcelaCtrl) {
        this.valorParcelaCtrl = valorParcelaCtrl;
    }

    /**
     * @return the valorSaqueCtrl
     */
    public boolean isValorSaqueCtrl() {
        return valorSaqueCtrl;
    }

    /**
     * @param valorSaqueCtrl the valorSaqueCtrl to set
     */
    public void setValorSaqueCtrl(boolean valorSaqueCtrl) {
        this.valorSaqueCtrl = valorSaqueCtrl;
    }

    /**
     * @return the valorTaxaEmbarqueCtrl
     */
    public boolean isValorTaxaEmbarqueCtrl() {
        return valorTaxaEmbarqueCtrl;
    }

    /**
     * @param valorTaxaEmbarqueCtrl the valorTaxaEmbarqueCtrl to set
     */
    public void setValorTaxaEmbarqueCtrl(boolean valorTaxaEmbarqueCtrl) {
        this.valorTaxaEmbarqueCtrl = valorTaxaEmbarqueCtrl;
    }

    /**
     * @return the valorTaxaServicoCtrl
     */
    public boolean isValorTaxaServicoCtrl() {
        return valorTaxaServicoCtrl;
    }

    /**
     * @param valorTaxaServicoCtrl the valorTaxaServicoCtrl to set
     */
    public void setValorTaxaServicoCtrl(boolean valorTaxaServicoCtrl) {
        this.valorTaxaServicoCtrl = valorTaxaServicoCtrl;
    }

    /**
     * @return the valorTransacaoCtrl
     */
    public boolean isValorTransacaoCtrl() {
        return valorTransacaoCtrl;
    }

    /**
     * @param valorTransacaoCtrl the valorTransacaoCtrl to set
     */
    public void setValorTransacaoCtrl(boolean valorTransacaoCtrl) {
        this.valorTransacaoCtrl = valorTransacaoCtrl;
    }

    /**
     * @return the valorCancelamentoCtrl
     */
    public boolean isValorCancelamentoCtrl() {
        return valorCancelamentoCtrl;
    }

    /**
     * @param valorCancelamentoCtrl the valorCancelamentoCtrl to set
     */
    public void setValorCancelamentoCtrl(boolean valorCancelamentoCtrl) {
        this.valorCancelamentoCtrl = valorCancelamentoCtrl;
    }

    /**
     * @return the modoEntradaCtrl
     */
    public boolean isModoEntradaCtrl() {
        return modoEntradaCtrl;
    }

    /**
     * @param modoEntradCtrl the modoEntradCtrl to set
     */
    public void setModoEntradaCtrl(boolean modoEntradCtrl) {
        // Writes modoEntradaCtrl despite the shortened parameter name.
        this.modoEntradaCtrl = modoEntradCtrl;
    }

    /**
     * @return contéudo do campo cep
     */
    public String getCep() {
        return cep;
    }

    /**
     * @param cep ser setado no endereco da transacao
     */
    public void setCep(String cep) {
        this.cep = cep;
        // Raises cepCtrl in the same call, so passing null still marks cep as supplied. The flag
        // records that the setter ran, not that the value is non-empty.
        this.setCepCtrl(true);
    }

    /**
     * @return contéudo do campo endereco
     */
    public String getEndereco() {
        return endereco;
    }

    /**
     * @param endereco ser setado no endereco da transacao
     */
    public void setEndereco(String endereco) {
        this.endereco = endereco;
        // Same pattern as setCep: enderecoCtrl is raised through the private setter whatever the
        // argument.
        this.setEnderecoCtrl(true);
    }

    /**
     * @return conteudo do numero do endereco
     */
    public String getNumero() {
        return numero;
    }

    /**
     * @param numero numero do endereco a ser setado
     */
    public void setNumero(String numero) {
        this.numero = numero;
        // Raises numeroCtrl even for null or an empty string.
        this.setNumeroCtrl(true);
    }

    /**
     * @return conteudo do complemento do endereco
     */
    public String getComplemento() {
        return complemento;
    }

    /**
     * @param complemento a ser setado
     */
    public void setComplemento(String complemento) {
        this.complemento = complemento;
        // Raises complementoCtrl even for null or an empty string.
        this.setComplementoCtrl(true);
    }

    /**
     * @return conteudo do campo bloco
     */
    public String getBloco() {
        return bloco;
    }

    /**
     * @param bloco a ser setado
     */
    public void setBloco(String bloco) {
        this.bloco = bloco;
        // Raises blocoCtrl even for null or an empty string.
        this.setBlocoCtrl(true);
    }

    /**
     * @return conteudo do bairro
     */
    public String getBairro() {
        return bairro;
    }

    /**
     * @param bairro a ser setado
     */
    public void setBairro(String bairro) {
        this.bairro = bairro;
        // Raises bairroCtrl even for null or an empty string.
        this.setBairroCtrl(true);
    }

    /**
     * Reports whether setBairro has been called at least once on this object.
     */
    public boolean isBairroCtrl() {
        return bairroCtrl;
    }

    /**
     * Private, so only setBairro raises this flag. It is only ever called with true, so the flag
     * cannot return to false.
     */
    private void setBairroCtrl(boolean bairroCtrl) {
        this.bairroCtrl = bairroCtrl;
    }

    public boolean isBlocoCtrl() {
        return blocoCtrl;
    }

    /**
     * Called only from setBlocoCtrl's single caller, setBloco, with true.
     */
    private void setBlocoCtrl(boolean blocoCtrl) {
        this.blocoCtrl = blocoCtrl;
    }

    public boolean isCepCtrl() {
        return cepCtrl;
    }

    /**
     * Called only from setCep, with true.
     */
    private void setCepCtrl(boolean cepCtrl) {
        this.cepCtrl = cepCtrl;
    }

    public boolean isComplementoCtrl() {
        return complementoCtrl;
    }

    /**
     * Called only from setComplemento, with true.
     */
    private void setComplementoCtrl(boolean complementoCtrl) {
        this.complementoCtrl = complementoCtrl;
    }

    public boolean isEnderecoCtrl() {
        return enderecoCtrl;
    }

    /**
     * Called only from setEndereco, with true.
     */
    private void setEnderecoCtrl(boolean enderecoCtrl) {
        this.enderecoCtrl = enderecoCtrl;
    }

    public boolean isNumeroCtrl() {
        return numeroCtrl;
    }

    /**
     * Called only from setNumero, with true.
     */
    private void setNumeroCtrl(boolean numeroCtrl) {
        this.numeroCtrl = numeroCtrl;
    }

    public int getCiclosPular() {
        return ciclosPular;
    }

    public void setCiclosPular(int ciclosPular) {
        this.ciclosPular = ciclosPular;
        // Raises ciclosPularCtrl, so an explicit 0 is marked as supplied. For example,
        // setCiclosPular(0) leaves the value 0 and the flag true.
        this.setCiclosPularCtrl(true);
    }

    public String getNumeroItem() {
        return numeroItem;
    }

    public void setNumeroItem(String numeroItem) {
        this.numeroItem = numeroItem;
        // Raises numeroItemCtrl in the same call.
        this.setNumeroItemCtrl(true);
    }

    public String getNumeroPlano() {
        return numeroPlano;
    }

    public void setNumeroPlano(String numeroPlano) {
        this.numeroPlano = numeroPlano;
        // Raises numeroPlanoCtrl in the same call.
        this.setNumeroPlanoCtrl(true);
    }

    public boolean isCiclosPularCtrl() {
        return ciclosPularCtrl;
    }

    /**
     * Public, unlike the address flag setters, so setCiclosPularCtrl(false) after setCiclosPular
     * hides the value from flag checks while keeping it stored.
     */
    public void setCiclosPularCtrl(boolean ciclosPularCtrl) {
        this.ciclosPularCtrl = ciclosPularCtrl;
    }

    public boolean isNumeroItemCtrl() {
        return numeroItemCtrl;
    }

    public void setNumeroItemCtrl(boolean numeroItemCtrl) {
        this.numeroItemCtrl = numeroItemCtrl;
    }

    public boolean isNumeroPlanoCtrl() {
        return numeroPlanoCtrl;
    }

    public void setNumeroPlanoCtrl(boolean numeroPlanoCtrl) {
        this.numeroPlanoCtrl = numeroPlanoCtrl;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
        // Raises codigoBarrasCtrl in the same call, even for null.
        this.setCodigoBarrasCtrl(true);
    }

    public int getModoEntradaCodigoBarras() {
        return modoEntradaCodigoBarras;
    }

    public void setModoEntradaCodigoBarras(int modoEntradaCodigoBarras) {
        this.modoEntradaCodigoBarras = modoEntradaCodigoBarras;
        // Raises modoEntradaCodigoBarrasCtrl; modoEntrada and modoEntradaCartao are not affected.
        this.setModoEntradaCodigoBarrasCtrl(true);
    }

    public boolean isCodigoBarrasCtrl() {
        return codigoBarrasCtrl;
    }

    public void setCodigoBarrasCtrl(boolean codigoBarrasCtrl) {
        // Public, so the flag raised by setCodigoBarras can be lowered again.
        this.codigoBarrasCtrl = codigoBarrasCtrl;
    }

    public boolean isModoEntradaCodigoBarrasCtrl() {
        return modoEntradaCodigoBarrasCtrl;
    }

    public void setModoEntradaCodigoBarrasCtrl(boolean modoEntradaCodigoBarrasCtrl) {
        this.modoEntradaCodigoBarrasCtrl = modoEntradaCodigoBarrasCtrl;
    }

    /**
     * @return the versaoAC
     */
    public String getVersaoAc() {
        return versaoAc;
    }

    /**
     * @param versaoAc the versaoAc to set
     */
    public void setVersaoAc(String versaoAc) {
        this.versaoAc = versaoAc;
        // Raises versaoAcCtrl in the same call.
        this.setVersaoAcCtrl(true);
    }

    /**
     * @return the versaoAcCtrl
     */
    public boolean isVersaoAcCtrl() {
        return versaoAcCtrl;
    }

    /**
     * @param versaoAcCtrl the versaoAcCtrl to set
     */
    public void setVersaoAcCtrl(boolean versaoAcCtrl) {
        this.versaoAcCtrl = versaoAcCtrl;
    }

    public String getNomeAc() {
        return nomeAc;
    }

    public void setNomeAc(String nomeAC) {
        // Unlike setVersaoAc, this leaves nomeAcCtrl unchanged. Call setNomeAcCtrl(true) to mark
        // the name as supplied.
        this.nomeAc = nomeAC;
    }

    public boolean isNomeAcCtrl() {
        return nomeAcCtrl;
    }

    public void setNomeAcCtrl(boolean nomeAcCtrl) {
        this.nomeAcCtrl = nomeAcCtrl;
    }

    public String getCodigoOperadoraTelefonia() {
        return codigoOperadoraTelefonia;
    }

    public void setCodigoOperadoraTelefonia(String codigoOperadoraTelefonia) {
        this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
        // Raises codigoOperadoraTelefoniaCtrl in the same call.
        this.setCodigoOperadoraTelefoniaCtrl(true);
    }

    public boolean isCodigoOperadoraTelefoniaCtrl() {
        return codigoOperadoraTelefoniaCtrl;
    }

    public void setCodigoOperadoraTelefoniaCtrl(boolean codigoOperadoraTelefoniaCtrl) {
        this.codigoOperadoraTelefoniaCtrl = codigoOperadoraTelefoniaCtrl;
    }

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
        // Raises dddCtrl. The area code is kept as text, so a leading zero survives.
        this.setDddCtrl(true);
    }

    public boolean isDddCtrl() {
        return dddCtrl;
    }

    public void setDddCtrl(boolean dddCtrl) {
        this.dddCtrl = dddCtrl;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
        // Raises telefoneCtrl. This field is separate from telefoneFixo and telefoneMovel, whose
        // setters raise no flag.
        this.setTelefoneCtrl(true);
    }

    public boolean isTelefoneCtrl() {
        return telefoneCtrl;
    }

    public void setTelefoneCtrl(boolean telefoneCtrl) {
        this.telefoneCtrl = telefoneCtrl;
    }

    public String getCodigoUsuarioPdv() {
        return codigoUsuarioPdv;
    }

    public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
        this.codigoUsuarioPdv = codigoUsuarioPdv;
        // Raises codigoUsuarioPdvCtrl in the same call.
        this.setCodigoUsuarioPdvCtrl(true);
    }

    public boolean isCodigoUsuarioPdvCtrl() {
        return codigoUsuarioPdvCtrl;
    }

    public void setCodigoUsuarioPdvCtrl(boolean codigoUsuarioPdvCtrl) {
        this.codigoUsuarioPdvCtrl = codigoUsuarioPdvCtrl;
    }

    public int getDigitoVerificadorTelefone() {
        return digitoVerificadorTelefone;
    }

    public void setDigitoVerificadorTelefone(int digitoVerificadorTelefone) {
        this.digitoVerificadorTelefone = digitoVerificadorTelefone;
        // Raises digitoVerificadorTelefoneCtrl, so a check digit of 0 counts as supplied.
        this.setDigitoVerificadorTelefoneCtrl(true);
    }

    public boolean isDigitoVerificadorTelefoneCtrl() {
        return digitoVerificadorTelefoneCtrl;
    }

    public void setDigitoVerificadorTelefoneCtrl(boolean digitoVerificadorTelefoneCtrl) {
        this.digitoVerificadorTelefoneCtrl = digitoVerificadorTelefoneCtrl;
    }

    /**
     * @return the tipoCreditoCompra
     */
    public int getTipoCreditoCompra() {
        return tipoCreditoCompra;
    }

    /**
     * @param tipoCreditoCompra the tipoCreditoCompra to set
     */
    public void setTipoCreditoCompra(int tipoCreditoCompra) {
        this.tipoCreditoCompra = tipoCreditoCompra;
        // Raises tipoCreditoCompraCtrl in the same call, so an explicit 0 counts as supplied.
        this.setTipoCreditoCompraCtrl(true);
    }

    /**
     * @return the tipoCreditoCompraCtrl
     */
    public boolean isTipoCreditoCompraCtrl() {
        return tipoCreditoCompraCtrl;
    }

    /**
     * @param tipoCreditoCompraCtrl the tipoCreditoCompraCtrl to set
     */
    public void setTipoCreditoCompraCtrl(boolean tipoCreditoCompraCtrl) {
        this.tipoCreditoCompraCtrl = tipoCreditoCompraCtrl;
    }

    /**
     * @return the numeroCupom
     */
    public String getNumeroCupom() {
        return numeroCupom;
    }

    /**
     * @param numeroCupom the numeroCupom to set
     */
    public void setNumeroCupom(int numeroCupom) {
        // Converts with String.valueOf and delegates, so the int form also raises numeroCupomCtrl.
        // For example, 42 is stored as "42" and -7 as "-7", with no zero padding.
        setNumeroCupom(String.valueOf(numeroCupom));
    }

    /**
     * @param numeroCupom the numeroCupom to set
     */
    public void setNumeroCupom(String numeroCupom) {
        this.numeroCupom = numeroCupom;
        // Raises numeroCupomCtrl for any argument, null included.
        this.setNumeroCupomCtrl(true);
    }

    /**
     * @return the numeroCupomCtrl
     */
    public boolean isNumeroCupomCtrl() {
        return numeroCupomCtrl;
    }

    /**
     * @param numeroCupomCtrl the numeroCupomCtrl to set
     */
    public void setNumeroCupomCtrl(boolean numeroCupomCtrl) {
        this.numeroCupomCtrl = numeroCupomCtrl;
    }

    /**
     * @return the formaPagamentoContas
     */
    public int getFormaPagamentoContas() {
        return formaPagamentoContas;
    }

    /**
     * @param formaPagamentoContas the formaPagamentoContas to set
     */
    public void setFormaPagamentoContas(int formaPagamentoContas) {
        // Leaves formaPagamentoContasCtrl unchanged, unlike setTipoCreditoCompra above.
        this.formaPagamentoContas = formaPagamentoContas;
    }

    /**
     * @return the formaPagamentoContasCtrl
     */
    public boolean isFormaPagamentoContasCtrl() {
        return formaPagamentoContasCtrl;
    }

    /**
     * @param formaPagamentoContasCtrl the formaPagamentoContasCtrl to set
     */
    public void setFormaPagamentoContasCtrl(boolean formaPagamentoContasCtrl) {
        this.formaPagamentoContasCtrl = formaPagamentoContasCtrl;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        // Does not raise timestampCtrl; set that flag separately.
        this.timestamp = timestamp;
    }

    /**
     * @return the timestampCtrl
     */
    public boolean isTimestampCtrl() {
        return timestampCtrl;
    }

    /**
     * @param timestampCtrl the timestampCtrl to set
     */
    public void setTimestampCtrl(boolean timestampCtrl) {
        this.timestampCtrl = timestampCtrl;
    }

    /**
     * @return the info
     */
    public String getInfo() {
        return info;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(String info) {
        this.info = info;
        // Raises infoCtrl. infoAdicionais is a different field with its own flag that is not
        // affected.
        this.setInfoCtrl(true);
    }

    /**
     * @return the infoCtrl
     */
    public boolean isInfoCtrl() {
        return infoCtrl;
    }

    /**
     * @param infoCtrl the infoCtrl to set
     */
    public void setInfoCtrl(boolean infoCtrl) {
        this.infoCtrl = infoCtrl;
    }

    /**
     * @return the modoEntradaCartao
     */
    public int getModoEntradaCartao() {
        return modoEntradaCartao;
    }

    /**
     * @param modoEntradaCartao the modoEntradaCartao to set
     */
    public void setModoEntradaCartao(int modoEntradaCartao) {
        // modoEntradaCartaoCtrl is left unchanged, unlike setModoEntradaCodigoBarras, which raises
        // its flag.
        this.modoEntradaCartao = modoEntradaCartao;
    }

    /**
     * @return the modoEntradaCartaoCtrl
     */
    public boolean isModoEntradaCartaoCtrl() {
        return modoEntradaCartaoCtrl;
    }

    /**
     * @param modoEntradaCartaoCtrl the modoEntradaCartaoCtrl to set
     */
    public void setModoEntradaCartaoCtrl(boolean modoEntradaCartaoCtrl) {
        this.modoEntradaCartaoCtrl = modoEntradaCartaoCtrl;
    }

    /**
     * @return the multitransacaoWeb
     */
    public boolean isMultitransacaoWeb() {
        return multitransacaoWeb;
    }

    /**
     * @param multitransacaoWeb the multitransacaoWeb to set
     */
    public void setMultitransacaoWeb(boolean multitransacaoWeb) {
        // multitransacaoWebCtrl is left unchanged.
        this.multitransacaoWeb = multitransacaoWeb;
    }

    /**
     * @return the multitransacaoWebCtrl
     */
    public boolean isMultitransacaoWebCtrl() {
        return multitransacaoWebCtrl;
    }

    /**
     * @param multitransacaoWebCtrl the multitransacaoWebCtrl to set
     */
    public void setMultitransacaoWebCtrl(boolean multitransacaoWebCtrl) {
        this.multitransacaoWebCtrl = multitransacaoWebCtrl;
    }

    /**
     * @return the codigoMultitransacao
     */
    public String getCodigoMultitransacao() {
        return codigoMultitransacao;
    }

    /**
     * @param codigoMultitransacao the codigoMultitransacao to set
     */
    public void setCodigoMultitransacao(String codigoMultitransacao) {
        // codigoMultitransacaoCtrl is left unchanged.
        this.codigoMultitransacao = codigoMultitransacao;
    }

    /**
     * @return the codigoMultitransacaoCtrl
     */
    public boolean isCodigoMultitransacaoCtrl() {
        return codigoMultitransacaoCtrl;
    }

    /**
     * @param codigoMultitransacaoCtrl the codigoMultitransacaoCtrl to set
     */
    public void setCodigoMultitransacaoCtrl(boolean codigoMultitransacaoCtrl) {
        this.codigoMultitransacaoCtrl = codigoMultitransacaoCtrl;
    }

    /**
     * @return the codigoTabela
     */
    public int getCodigoTabela() {
        return codigoTabela;
    }

    /**
     * @param codigoTabela the codigoTabela to set
     */
    public void setCodigoTabela(int codigoTabela) {
        // codigoTabelaCtrl is left unchanged.
        this.codigoTabela = codigoTabela;
    }

    /**
     * @return the codigoTabelaCtrl
     */
    public boolean isCodigoTabelaCtrl() {
        return codigoTabelaCtrl;
    }

    /**
     * @param codigoTabelaCtrl the codigoTabelaCtrl to set
     */
    public void setCodigoTabelaCtrl(boolean codigoTabelaCtrl) {
        this.codigoTabelaCtrl = codigoTabelaCtrl;
    }

    /**
     * @return the permiteAprovacaoValorParcial
     */
    public boolean isPermiteAprovacaoValorParcial() {
        return permiteAprovacaoValorParcial;
    }

    /**
     * @param permiteAprovacaoValorParcial the permiteAprovacaoValorParcial to set
     */
    public void setPermiteAprovacaoValorParcial(boolean permiteAprovacaoValorParcial) {
        // permiteAprovacaoValorParcialCtrl is left unchanged, so an explicit false counts as
        // supplied only after the flag is raised.
        this.permiteAprovacaoValorParcial = permiteAprovacaoValorParcial;
    }

    /**
     * @return the permiteAprovacaoValorParcialCtrl
     */
    public boolean isPermiteAprovacaoValorParcialCtrl() {
        return permiteAprovacaoValorParcialCtrl;
    }

    /**
     * @param permiteAprovacaoValorParcialCtrl the permiteAprovacaoValorParcialCtrl to set
     */
    public void setPermiteAprovacaoValorParcialCtrl(boolean permiteAprovacaoValorParcialCtrl) {
        this.permiteAprovacaoValorParcialCtrl = permiteAprovacaoValorParcialCtrl;
    }

    /**
     * @return the codigo da origemTransacao
     * @deprecated use o metodo getOrigemTransacao
     */
    @Deprecated
    public int getCodigoOrigemTransacao() {
        // For a non-null origemTransacao, returns that constant's id. If null was stored, returns
        // the ordinal of INEXISTENTE, that is, its position in the enum declaration.
        return origemTransacao != null ? origemTransacao.getId() : OrigemTransacaoEnum.INEXISTENTE.ordinal();
    }

    /**
     * @param origemTransacao the codigo da origemTransacao to set
     * @deprecated use o metodo setOrigemTransacao(OrigemTransacaoEnum origemTransacao)
     */
    @Deprecated
    public void setOrigemTransacao(int origemTransacao) {
        // Looks up the enum constant for the integer key through getObterEnumPorChave and replaces
        // the current value. origemTransacaoCtrl is not touched.
        this.origemTransacao = OrigemTransacaoEnum.getObterEnumPorChave(origemTransacao);
    }

    /**
     * @return the origemTransacao
     */
    public OrigemTransacaoEnum getOrigemTransacao() {
        // Returns DEFAULT on a new object, since that is the field's initial value.
        return origemTransacao;
    }

    /**
     * @param origemTransacao the origemTransacao to set
     */
    public void setOrigemTransacao(OrigemTransacaoEnum origemTransacao) {
        // Accepts null, which makes getCodigoOrigemTransacao fall back to the INEXISTENTE ordinal.
        // The flag is left as it was.
        this.origemTransacao = origemTransacao;
    }

    /**
     * @return the origemTransacaoCtrl
     * @deprecated Utilizar o metodo isOrigemTransacaoCtrl
     */
    @Deprecated
    public boolean isCodigoOrigemTransacaoCtrl() {
        // Reads the same origemTransacaoCtrl field as isOrigemTransacaoCtrl, so the two always
        // return the same value.
        return origemTransacaoCtrl;
    }

    /**
     * @param transacaoInternetCtrl the origemTransacaoCtrl to set
     * @deprecated Utilizar o metodo setOrigemTransacaoCtrl
     */
    @Deprecated
    public void setTransacaoInternetCtrl(boolean transacaoInternetCtrl) {
        // Despite its name, writes origemTransacaoCtrl, the same field setOrigemTransacaoCtrl
        // writes. Whichever of the two is called last decides the flag.
        this.origemTransacaoCtrl = transacaoInternetCtrl;
    }

    /**
     * @return the origemTransacaoCtrl
     */
    public boolean isOrigemTransacaoCtrl() {
        return origemTransacaoCtrl;
    }

    /**
     * @param origemTransacaoCtrl para sinalizar se configurou ou nao o campo
     */
    public void setOrigemTransacaoCtrl(boolean origemTransacaoCtrl) {
        // The only non-deprecated way to raise or lower origemTransacaoCtrl. Neither
        // origemTransacao setter does it.
        this.origemTransacaoCtrl = origemTransacaoCtrl;
    }

    /**
     * @return the matriculaSupervisor
     */
    public String getMatriculaSupervisor() {
        return matriculaSupervisor;
    }

    /**
     * @param matriculaSupervisor the matriculaSupervisor to set
     */
    public void setMatriculaSupervisor(String matriculaSupervisor) {
        // matriculaSupervisorCtrl is left unchanged.
        this.matriculaSupervisor = matriculaSupervisor;
    }

    /**
     * @return the matriculaSupervisorCtrl
     */
    public boolean isMatriculaSupervisorCtrl() {
        return matriculaSupervisorCtrl;
    }

    /**
     * @param matriculaSupervisorCtrl the matriculaSupervisorCtrl to set
     */
    public void setMatriculaSupervisorCtrl(boolean matriculaSupervisorCtrl) {
        this.matriculaSupervisorCtrl = matriculaSupervisorCtrl;
    }

    /**
     * @return the codigoVoucherCtah
     */
    public String getCodigoVoucherCtah() {
        return codigoVoucherCtah;
    }

    /**
     * @param codigoVoucherCtah the codigoVoucherCtah to set
     */
    public void setCodigoVoucherCtah(String codigoVoucherCtah) {
        // codigoVoucherCtahCtrl is left unchanged.
        this.codigoVoucherCtah = codigoVoucherCtah;
    }

    /**
     * @return the codigoVoucherCtahCtrl
     */
    public boolean isCodigoVoucherCtahCtrl() {
        return codigoVoucherCtahCtrl;
    }

    /**
     * @param codigoVoucherCtahCtrl the codigoVoucherCtahCtrl to set
     */
    public void setCodigoVoucherCtahCtrl(boolean codigoVoucherCtahCtrl) {
        this.codigoVoucherCtahCtrl = codigoVoucherCtahCtrl;
    }

    /**
     * @return the rg
     */
    public int getRg() {
        return rg;
    }

    /**
     * @param rg the rg to set
     */
    public void setRg(int rg) {
        // The rg value is an int, so leading zeros are lost; rgCtrl is left unchanged.
        this.rg = rg;
    }

    /**
     * @return the rgCtrl
     */
    public boolean isRgCtrl() {
        return rgCtrl;
    }

    /**
     * @param rgCtrl the rgCtrl to set
     */
    public void setRgCtrl(boolean rgCtrl) {
        this.rgCtrl = rgCtrl;
    }

    public String getTelefoneFixo() {
        return telefoneFixo;
    }

    public void setTelefoneFixo(String telefoneFixo) {
        // telefoneFixoCtrl is left unchanged.
        this.telefoneFixo = telefoneFixo;
    }

    public boolean isTelefoneFixoCtrl() {
        return telefoneFixoCtrl;
    }

    public void setTelefoneFixoCtrl(boolean telefoneFixoCtrl) {
        this.telefoneFixoCtrl = telefoneFixoCtrl;
    }

    public String getTelefoneMovel() {
        return telefoneMovel;
    }

    public void setTelefoneMovel(String telefoneMovel) {
        // telefoneMovelCtrl is left unchanged.
        this.telefoneMovel = telefoneMovel;
    }

    public boolean isTelefoneMovelCtrl() {
        return telefoneMovelCtrl;
    }

    public void setTelefoneMovelCtrl(boolean telefoneMovelCtrl) {
        this.telefoneMovelCtrl = telefoneMovelCtrl;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        // pedidoCtrl is left unchanged.
        this.pedido = pedido;
    }

    public boolean isPedidoCtrl() {
        return pedidoCtrl;
    }

    public void setPedidoCtrl(boolean pedidoCtrl) {
        this.pedidoCtrl = pedidoCtrl;
    }

    /**
     * @return a dataEmissao
     */
    public String getDataEmissao() {
        return dataEmissao;
    }

    /**
     * @param dataEmissao a dataEmissao to set
     */
    public void setDataEmissao(String dataEmissao) {
        // The issue date is kept as text with no parsing or format check; dataEmissaoCtrl is left
        // unchanged.
        this.dataEmissao = dataEmissao;
    }

    /**
     * @return the dataEmissaoCtrl
     */
    public boolean isDataEmissaoCtrl() {
        return dataEmissaoCtrl;
    }

    /**
     * @param dataEmissaoCtrl the dataEmissaoCtrl to set
     */
    public void setDataEmissaoCtrl(boolean dataEmissaoCtrl) {
        this.dataEmissaoCtrl = dataEmissaoCtrl;
    }

    /**
     * @return the dadosComplementaresTef
     */
    public String getDadosComplementaresTef() {
        return dadosComplementaresTef;
    }

    /**
     * @param dadosComplementaresTef set the dados complementares tef
     */
    public void setDadosComplementaresTef(String dadosComplementaresTef) {
        // dadosComplementaresTefCtrl is left unchanged.
        this.dadosComplementaresTef = dadosComplementaresTef;
    }

    /**
     * @return string com o tipo da autorizadora relacionada a transacao
     */
    public String getTipoAutorizadora() {
        // Nothing in this class assigns tipoAutorizadora or its flag. On objects filled only
        // through these methods they keep their defaults, null and false.
        return tipoAutorizadora;
    }

    public boolean isTipoAutorizadoraCtrl() {
        return tipoAutorizadoraCtrl;
    }

    /**
     * @return string com o tipo do produto relacionado a transacao
     */
    public String getTipoProduto() {
        // Like tipoAutorizadora, this field and its flag keep their defaults, null and false, on
        // objects filled only through these methods.
        return tipoProduto;
    }

    public boolean isTipoProdutoCtrl() {
        return tipoProdutoCtrl;
    }

    public boolean isDadosComplementaresTefCtrl() {
        return dadosComplementaresTefCtrl;
    }

    public void setDadosComplementaresTefCtrl(boolean dadosComplementaresTefCtrl) {
        this.dadosComplementaresTefCtrl = dadosComplementaresTefCtrl;
    }

    /**
     * @return the nomeCliente
     */
    public String getNomeCliente() {
        return nomeCliente;
    }

    /**
     * @param nomeCliente the nomeCliente to set
     */
    public void setNomeCliente(String nomeCliente) {
        // nomeClienteCtrl is left unchanged.
        this.nomeCliente = nomeCliente;
    }

    /**
     * @return the nomeClienteCtrl
     */
    public boolean isNomeClienteCtrl() {
        return nomeClienteCtrl;
    }

    /**
     * @param nomeClienteCtrl the nomeClienteCtrl to set
     */
    public void setNomeClienteCtrl(boolean nomeClienteCtrl) {
        this.nomeClienteCtrl = nomeClienteCtrl;
    }

    /**
     * @return the codigoCliente
     */
    public int getCodigoCliente() {
        return codigoCliente;
    }

    /**
     * @param codigoCliente the codigoCliente to set
     */
    public void setCodigoCliente(int codigoCliente) {
        // codigoClienteCtrl is left unchanged, so an unset customer code and an explicit 0 look
        // the same without it.
        this.codigoCliente = codigoCliente;
    }

    /**
     * @return the codigoClienteCtrl
     */
    public boolean isCodigoClienteCtrl() {
        return codigoClienteCtrl;
    }

    /**
     * @param codigoClienteCtrl the codigoClienteCtrl to set
     */
    public void setCodigoClienteCtrl(boolean codigoClienteCtrl) {
        this.codigoClienteCtrl = codigoClienteCtrl;
    }

    /**
     * @return the tipoConsultaSpc
     */
    public int getTipoConsultaSpc() {
        return tipoConsultaSpc;
    }

    /**
     * @param tipoConsultaSpc the tipoConsultaSpc to set
     */
    public void setTipoConsultaSpc(int tipoConsultaSpc) {
        // tipoConsultaSpcCtrl is left unchanged.
        this.tipoConsultaSpc = tipoConsultaSpc;
    }

    /**
     * @return the tipoConsultaSpcCtrl
     */
    public boolean isTipoConsultaSpcCtrl() {
        return tipoConsultaSpcCtrl;
    }

    /**
     * @param tipoConsultaSpcCtrl the tipoConsultaSpcCtrl to set
     */
    public void setTipoConsultaSpcCtrl(boolean tipoConsultaSpcCtrl) {
        this.tipoConsultaSpcCtrl = tipoConsultaSpcCtrl;
    }

    /**
     * @return the dataNascimentoCliente
     */
    public Date getDataNascimentoCliente() {
        return dataNascimentoCliente;
    }

    /**
     * @param dataNascimentoCliente the dataNascimentoCliente to set
     */
    public void setDataNascimentoCliente(Date dataNascimentoCliente) {
        // Stores the Date by reference, and dataNascimentoClienteCtrl is left unchanged.
        this.dataNascimentoCliente = dataNascimentoCliente;
    }

    /**
     * @return the dataNascimentoClienteCtrl
     */
    public boolean isDataNascimentoClienteCtrl() {
        return dataNascimentoClienteCtrl;
    }

    /**
     * @param dataNascimentoClienteCtrl the dataNascimentoClienteCtrl to set
     */
    public void setDataNascimentoClienteCtrl(boolean dataNascimentoClienteCtrl) {
        this.dataNascimentoClienteCtrl = dataNascimentoClienteCtrl;
    }

    /**
     * Nothing in this class assigns tipoCapturaPreAutorizacao or its flag, so they read 0 and
     * false on objects filled only through these methods.
     */
    public int getTipoCapturaPreAutorizacao() {
        return tipoCapturaPreAutorizacao;
    }

    public boolean isTipoCapturaPreAutorizacaoCtrl() {
        return tipoCapturaPreAutorizacaoCtrl;
    }

    /**
     * Nothing in this class assigns redeAdquirente or its flag, so they read null and false on
     * objects filled only through these methods.
     */
    public String getRedeAdquirente() {
        return redeAdquirente;
    }

    public boolean isRedeAdquirenteCtrl() {
        return redeAdquirenteCtrl;
    }

    public String getTimestampProdutosPromocionais() {
        return timestampProdutosPromocionais;
    }

    public void setTimestampProdutosPromocionais(String timestampProdutosPromocionais) {
        // The timestamp is kept as text, unlike the long timestamp field, and its flag is left
        // unchanged.
        this.timestampProdutosPromocionais = timestampProdutosPromocionais;
    }

    public boolean isTimestampProdutosPromocionaisCtrl() {
        return timestampProdutosPromocionaisCtrl;
    }

    public void setTimestampProdutosPromocionaisCtrl(boolean timestampProdutosPromocionaisCtrl) {
        this.timestampProdutosPromocionaisCtrl = timestampProdutosPromocionaisCtrl;
    }

    public List<ProdutoPromocional> getListProdutosPromocionais() {
        return listProdutosPromocionais;
    }

    public void setListProdutosPromocionais(List<ProdutoPromocional> listProdutosPromocionais) {
        // Stores the list by reference; listProdutosPromocionaisCtrl is left unchanged.
        this.listProdutosPromocionais = listProdutosPromocionais;
    }

    public boolean isListProdutosPromocionaisCtrl() {
        return listProdutosPromocionaisCtrl;
    }

    public void setListProdutosPromocionaisCtrl(boolean listProdutosPromocionaisCtrl) {
        this.listProdutosPromocionaisCtrl = listProdutosPromocionaisCtrl;
    }

    public String getMatriculaOperador() {
        return matriculaOperador;
    }

    public void setMatriculaOperador(String matriculaOperador) {
        // matriculaOperadorCtrl is left unchanged.
        this.matriculaOperador = matriculaOperador;
    }

    public boolean isMatriculaOperadorCtrl() {
        return matriculaOperadorCtrl;
    }

    public void setMatriculaOperadorCtrl(boolean matriculaOperadorCtrl) {
        this.matriculaOperadorCtrl = matriculaOperadorCtrl;
    }

    public String getCodigoTerminalOriginal() {
        return codigoTerminalOriginal;
    }

    public void setCodigoTerminalOriginal(String codigoTerminalOriginal) {
        // codigoTerminalOriginalCtrl is left unchanged.
        this.codigoTerminalOriginal = codigoTerminalOriginal;
    }

    public boolean isCodigoTerminalOriginalCtrl() {
        return codigoTerminalOriginalCtrl;
    }

    public void setCodigoTerminalOriginalCtrl(boolean codigoTerminalOriginalCtrl) {
        this.codigoTerminalOriginalCtrl = codigoTerminalOriginalCtrl;
    }

    public String getMad() {
        return mad;
    }

    public void setMad(String mad) {
        // madCtrl is left unchanged.
        this.mad = mad;
    }

    public boolean isMadCtrl() {
        return madCtrl;
    }

    public void setMadCtrl(boolean madCtrl) {
        this.madCtrl = madCtrl;
    }

    public int getFormaIdentificacaoPagamentoFatura() {
        return formaIdentificacaoPagamentoFatura;
    }

    public void setFormaIdentificacaoPagamentoFatura(int formaIdentificacaoPagamentoFatura) {
        // formaIdentificacaoPagamentoFaturaCtrl is left unchanged.
        this.formaIdentificacaoPagamentoFatura = formaIdentificacaoPagamentoFatura;
    }

    public boolean isFormaIdentificacaoPagamentoFaturaCtrl() {
        return formaIdentificacaoPagamentoFaturaCtrl;
    }

    public void setFormaIdentificacaoPagamentoFaturaCtrl(boolean formaIdentificacaoPagamentoFaturaCtrl) {
        this.formaIdentificacaoPagamentoFaturaCtrl = formaIdentificacaoPagamentoFaturaCtrl;
    }

    public int getTipoIdentificacaoPagamentoFatura() {
        return tipoIdentificacaoPagamentoFatura;
    }

    public void setTipoIdentificacaoPagamentoFatura(int tipoIdentificacaoPagamentoFatura) {
        // tipoIdentificacaoPagamentoFaturaCtrl is left unchanged.
        this.tipoIdentificacaoPagamentoFatura = tipoIdentificacaoPagamentoFatura;
    }

    public boolean isTipoIdentificacaoPagamentoFaturaCtrl() {
        return tipoIdentificacaoPagamentoFaturaCtrl;
    }

    public void setTipoIdentificacaoPagamentoFaturaCtrl(boolean tipoIdentificacaoPagamentoFaturaCtrl) {
        this.tipoIdentificacaoPagamentoFaturaCtrl = tipoIdentificacaoPagamentoFaturaCtrl;
    }

    public String getIdentificacaoPagamentoFatura() {
        return identificacaoPagamentoFatura;
    }

    public void setIdentificacaoPagamentoFatura(String identificacaoPagamentoFatura) {
        // identificacaoPagamentoFaturaCtrl is left unchanged.
        this.identificacaoPagamentoFatura = identificacaoPagamentoFatura;
    }

    public boolean isIdentificacaoPagamentoFaturaCtrl() {
        return identificacaoPagamentoFaturaCtrl;
    }

    public void setIdentificacaoPagamentoFaturaCtrl(boolean identificacaoPagamentoFaturaCtrl) {
        this.identificacaoPagamentoFaturaCtrl = identificacaoPagamentoFaturaCtrl;
    }

    public int getTipoCapturaDadosPinpad() {
        return tipoCapturaDadosPinpad;
    }

    public void setTipoCapturaDadosPinpad(int tipoCapturaDadosPinpad) {
        // tipoCapturaDadosPinpadCtrl is left unchanged.
        this.tipoCapturaDadosPinpad = tipoCapturaDadosPinpad;
    }

    public boolean isTipoCapturaDadosPinpadCtrl() {
        return tipoCapturaDadosPinpadCtrl;
    }

    public void setTipoCapturaDadosPinpadCtrl(boolean tipoCapturaDadosPinpadCtrl) {
        this.tipoCapturaDadosPinpadCtrl = tipoCapturaDadosPinpadCtrl;
    }

    public String getIdentificadorMultiEC() {
        return identificadorMultiEC;
    }

    public void setIdentificadorMultiEC(String identificadorMultiEC) {
        // identificadorMultiECCtrl is left unchanged.
        this.identificadorMultiEC = identificadorMultiEC;
    }

    public boolean isIdentificadorMultiECCtrl() {
        return identificadorMultiECCtrl;
    }

    public void setIdentificadorMultiECCtrl(boolean identificadorMultiECCtrl) {
        this.identificadorMultiECCtrl = identificadorMultiECCtrl;
    }

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
        // Raises ecidCtrl in the same call, as do the setters for ucaf, xid, softDescriptor and
        // mcc below.
        this.setEcidCtrl(true);
    }

    public boolean isEcidCtrl() {
        return ecidCtrl;
    }

    public void setEcidCtrl(boolean ecidCtrl) {
        this.ecidCtrl = ecidCtrl;
    }

    public String getUcaf() {
        return ucaf;
    }

    public void setUcaf(String ucaf) {
        this.ucaf = ucaf;
        // Raises ucafCtrl even when the argument is null.
        this.setUcafCtrl(true);
    }

    public boolean isUcafCtrl() {
        return ucafCtrl;
    }

    public void setUcafCtrl(boolean ucafCtrl) {
        this.ucafCtrl = ucafCtrl;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
        // Raises xidCtrl even when the argument is null.
        this.setXidCtrl(true);
    }

    public boolean isXidCtrl() {
        return xidCtrl;
    }

    public void setXidCtrl(boolean xidCtrl) {
        this.xidCtrl = xidCtrl;
    }

    public String getSoftDescriptor() {
        return softDescriptor;
    }

    public void setSoftDescriptor(String softDescriptor) {
        this.softDescriptor = softDescriptor;
        // Raises softDescriptorCtrl; the text is stored without a length check.
        this.setSoftDescriptorCtrl(true);
    }

    public boolean isSoftDescriptorCtrl() {
        return softDescriptorCtrl;
    }

    public void setSoftDescriptorCtrl(boolean softDescriptorCtrl) {
        this.softDescriptorCtrl = softDescriptorCtrl;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
        // Raises mccCtrl; the code is kept as a String, so leading zeros survive.
        this.setMccCtrl(true);
    }

    public boolean isMccCtrl() {
        return mccCtrl;
    }

    /**
     * Public, so a caller can lower mccCtrl after setMcc and keep the value stored.
     */
    public void setMccCtrl(boolean mccCtrl) {
        this.mccCtrl = mccCtrl;
    }

    public boolean isAutenticacaoEmissor() {
        return autenticacaoEmissor;
    }

    public void setAutenticacaoEmissor(boolean autenticacaoEmissor) {
        // Does not raise autenticacaoEmissorCtrl, whose setter is protected, so outside callers
        // cannot mark this value as supplied.
        this.autenticacaoEmissor = autenticacaoEmissor;
    }

    public boolean isAutenticacaoEmissorCtrl() {
        return autenticacaoEmissorCtrl;
    }

    /**
     * Protected, so only subclasses and classes in the same package can mark autenticacaoEmissor
     * as supplied.
     */
    protected void setAutenticacaoEmissorCtrl(boolean autenticacaoEmissorCtrl) {
        this.autenticacaoEmissorCtrl = autenticacaoEmissorCtrl;
    }

    public boolean isConfigTerminalInterno() {
        return configTerminalInterno;
    }

    public void setConfigTerminalInterno(boolean configTerminalInterno) {
        // Does not raise configTerminalInternoCtrl, whose setter is protected.
        this.configTerminalInterno = configTerminalInterno;
    }

    public boolean isConfigTerminalInternoCtrl() {
        return configTerminalInternoCtrl;
    }

    /**
     * Protected, with the same reach as setAutenticacaoEmissorCtrl.
     */
    protected void setConfigTerminalInternoCtrl(boolean configTerminalInternoCtrl) {
        this.configTerminalInternoCtrl = configTerminalInternoCtrl;
    }

    public String getIdentificacaoSolucaoCerta() {
        return identificacaoSolucaoCerta;
    }

    public void setIdentificacaoSolucaoCerta(String identificacaoSolucaoCerta) {
        // identificacaoSolucaoCertaCtrl is left unchanged.
        this.identificacaoSolucaoCerta = identificacaoSolucaoCerta;
    }

    public boolean isIdentificacaoSolucaoCertaCtrl() {
        return identificacaoSolucaoCertaCtrl;
    }

    public void setIdentificacaoSolucaoCertaCtrl(boolean identificacaoSolucaoCertaCtrl) {
        this.identificacaoSolucaoCertaCtrl = identificacaoSolucaoCertaCtrl;
    }

    public boolean isExecutaConsultaFinanciamentoAutorizadora() {
        return executaConsultaFinanciamentoAutorizadora;
    }

    public void setExecutaConsultaFinanciamentoAutorizadora(boolean executaConsultaFinanciamentoAutorizadora) {
        // Leaves its flag unchanged; that flag is read through
        // isExecutaFinanciamentoAutorizadoraCtrl.
        this.executaConsultaFinanciamentoAutorizadora = executaConsultaFinanciamentoAutorizadora;
    }

    /**
     * Reads executaConsultaFinanciamentoAutorizadoraCtrl, the flag written by
     * setExecutaConsultaFinanciamentoAutorizadoraCtrl, even though this getter's name leaves out
     * "Consulta".
     */
    public boolean isExecutaFinanciamentoAutorizadoraCtrl() {
        return executaConsultaFinanciamentoAutorizadoraCtrl;
    }

    public void setExecutaConsultaFinanciamentoAutorizadoraCtrl(boolean executaConsultaFinanciamentoAutorizadoraCtrl) {
        this.executaConsultaFinanciamentoAutorizadoraCtrl = executaConsultaFinanciamentoAutorizadoraCtrl;
    }

    public boolean isIgnorarExibirDadosAtivacaoCartaoPrepago() {
        return ignorarExibirDadosAtivacaoCartaoPrepago;
    }

    public void setIgnorarExibirDadosAtivacaoCartaoPrepago(boolean ignorarExibirDadosAtivacaoCartaoPrepago) {
        // ignorarExibirDadosAtivacaoCartaoPrepagoCtrl is left unchanged.
        this.ignorarExibirDadosAtivacaoCartaoPrepago = ignorarExibirDadosAtivacaoCartaoPrepago;
    }

    public boolean isIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl() {
        return ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
    }

    public void setIgnorarExibirDadosAtivacaoCartaoPrepagoCtrl(boolean ignorarExibirDadosAtivacaoCartaoPrepagoCtrl) {
        this.ignorarExibirDadosAtivacaoCartaoPrepagoCtrl = ignorarExibirDadosAtivacaoCartaoPrepagoCtrl;
    }

    public String getIdentificadorWallet() {
        return identificadorWallet;
    }

    public void setIdentificadorWallet(String identificadorWallet) {
        // Leaves identificadorWalletCtrl unchanged. That flag has only a getter here, so it reads
        // false on objects filled only through these methods.
        this.identificadorWallet = identificadorWallet;
    }

    public boolean isIdentificadorWalletCtrl() {
        return identificadorWalletCtrl;
    }

    public int getWalletUtilizado() {
        return walletUtilizado;
    }

    public void setWalletUtilizado(int walletUtilizado) {
        // Leaves walletUtilizadoCtrl unchanged. Like identificadorWalletCtrl, it has only a getter
        // in this class.
        this.walletUtilizado = walletUtilizado;
    }

    public boolean isWalletUtilizadoCtrl() {
        return walletUtilizadoCtrl;
    }

    public String getTipoRecargaCelular() {
        return tipoRecargaCelular;
    }

    public void setTipoRecargaCelular(String tipoRecargaCelular) {
        // tipoRecargaCelularCtrl is left unchanged.
        this.tipoRecargaCelular = tipoRecargaCelular;
    }

    public boolean isTipoRecargaCelularCtrl() {
        return tipoRecargaCelularCtrl;
    }

    public void setTipoRecargaCelularCtrl(boolean tipoRecargaCelularCtrl) {
        this.tipoRecargaCelularCtrl = tipoRecargaCelularCtrl;
    }

    public String getCodigoCartaoPrepagoDigital() {
        return codigoCartaoPrepagoDigital;
    }

    public void setCodigoCartaoPrepagoDigital(String codigoCartaoPrepagoDigital) {
        // codigoCartaoPrepagoDigitalCtrl is left unchanged.
        this.codigoCartaoPrepagoDigital = codigoCartaoPrepagoDigital;
    }

    public boolean isCodigoCartaoPrepagoDigitalCtrl() {
        return codigoCartaoPrepagoDigitalCtrl;
    }

    public void setCodigoCartaoPrepagoDigitalCtrl(boolean codigoCartaoPrepagoDigitalCtrl) {
        this.codigoCartaoPrepagoDigitalCtrl = codigoCartaoPrepagoDigitalCtrl;
    }

    /**
     * Nothing in this class assigns configSubComercio or its flag, so they read null and false on
     * objects filled only through these methods.
     */
    public String getConfigSubComercio() {
        return configSubComercio;
    }

    public boolean isConfigSubComercioCtrl() {
        return configSubComercioCtrl;
    }

    public boolean isDesabilitaDigitacao() {
        return desabilitaDigitacao;
    }

    public void setDesabilitaDigitacao(boolean desabilitaDigitacao) {
        this.desabilitaDigitacao = desabilitaDigitacao;
        // Writes the flag field directly, and no other method changes it, so the flag stays true
        // after any call. For example, setDesabilitaDigitacao(false) leaves the value false and
        // the flag true, which marks an explicit false.
        this.desabilitaDigitacaoCtrl = true;
    }

    public boolean isDesabilitaDigitacaoCtrl() {
        return desabilitaDigitacaoCtrl;
    }

    /**
     * @return o token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token o token para setar
     */
    public void setToken(String token) {
        this.token = token;
        // Writes tokenCtrl directly, even for a null token, and no method lowers it again.
        this.tokenCtrl = true;
    }

    /**
     * @return o tokenCtrl
     */
    public boolean isTokenCtrl() {
        return tokenCtrl;
    }

    public String getProdutoSplitPagamentoSellerId() {
        return produtoSplitPagamentoSellerId;
    }

    public void setProdutoSplitPagamentoSellerId(String produtoSplitPagamentoSellerId) {
        this.produtoSplitPagamentoSellerId = produtoSplitPagamentoSellerId;
        // Raises produtoSplitPagamentoSellerIdCtrl directly, and no method lowers it.
        this.produtoSplitPagamentoSellerIdCtrl = true;
    }

    public boolean isProdutoSplitPagamentoSellerIdCtrl() {
        return produtoSplitPagamentoSellerIdCtrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        // Raises orderIdCtrl directly, even for null, and no method lowers it.
        this.orderIdCtrl = true;
    }

    public String[] getListaProdutos() {
        return listaProdutos;
    }

    public void setListaProdutos(String[] listaProdutos) {
        // Has no flag, so a reader can only test the array for null or zero length.
        this.listaProdutos = listaProdutos;
    }

    public boolean isOrderIdCtrl() {
        return orderIdCtrl;
    }

    public List<ProdutoSplitPagamento> getProdutosSplitPagamento() {
        return produtosSplitPagamento;
    }

    public void setProdutosSplitPagamento(List<ProdutoSplitPagamento> produtosSplitPagamento) {
        this.produtosSplitPagamento = produtosSplitPagamento;
        // Raises produtosSplitPagamentoCtrl directly, whatever the list holds.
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
        // Raises produtoSplitPagamentoMacAddressCtrl directly; the text is not checked for any
        // address format.
        this.produtoSplitPagamentoMacAddressCtrl = true;
    }

    public boolean isProdutoSplitPagamentoMacAddressCtrl() {
        return produtoSplitPagamentoMacAddressCtrl;
    }

    public String getCodigoRetirada() {
        return codigoRetirada;
    }

    public void setCodigoRetirada(String codigoRetirada) {
        // Has no flag, so null is the only sign that no pickup code was set.
        this.codigoRetirada = codigoRetirada;
    }
    public String getCodigoPromocao() {
        return codigoPromocao;
    }

    public void setCodigoPromocao(String codigoPromocao) {
        // Has no flag, so null is the only sign that no promotion code was set.
        this.codigoPromocao = codigoPromocao;
    }

    public Integer getOptInPromocao() {
        return optInPromocao;
    }

    public void setOptInPromocao(Integer optInPromocao) {
        // The boxed Integer can be null, which is the only "not set" signal, since there is no
        // flag.
        this.optInPromocao = optInPromocao;
    }

    public String getPixTransactionId() {
        return pixTransactionId;
    }

    public void setPixTransactionId(String pixTransactionId) {
        this.pixTransactionId = pixTransactionId;
        // Raises pixTransactionIdCtrl directly, even for null.
        this.pixTransactionIdCtrl = true;
    }

    public boolean isPixTransactionIdCtrl() {
        return pixTransactionIdCtrl;
    }

    public String getPixReceiverPSP() {
        return pixReceiverPSP;
    }

    public void setPixReceiverPSP(String pixReceiverPSP) {
        this.pixReceiverPSP = pixReceiverPSP;
        // Raises pixReceiverPSPCtrl directly, even for null.
        this.pixReceiverPSPCtrl = true;
    }

    public boolean isPixReceiverPSPCtrl() {
        return pixReceiverPSPCtrl;
    }

    public List<FormaPagamentoValor> getFormasPagamentoValor() {
        return formasPagamentoValor;
    }

    public void setFormasPagamentoValor(List<FormaPagamentoValor> formasPagamentoValor) {
        this.formasPagamentoValor = formasPagamentoValor;
        // Raises formasPagamentoValorCtrl directly and stores the list without copying it.
        this.formasPagamentoValorCtrl = true;
    }

    public boolean isFormasPagamentoValorCtrl() {
        return formasPagamentoValorCtrl;
    }

    /**
     * Returns the field, which nothing in this class assigns, so it is null on objects filled only
     * through these methods.
     */
    public TipoVersaoIntegracaoCTFClient getTipoVersaoIntegracaoCtfClient() {
        return tipoVersaoIntegracaoCtfClient;
    }
}
