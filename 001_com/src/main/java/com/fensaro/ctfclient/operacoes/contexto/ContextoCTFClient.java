/*
 * Holds the mutable state of one TEF client transaction: who is asking (identApiTefC), the input
 * object being filled for the authorizer (entradaApiTefC), the output returned to the caller
 * (saidaApiTefC), and many flags and values that capture steps write and later steps read. Most
 * members are plain accessors. A few methods hold logic: resetCartao clears the card-read fields
 * on the current input object, isCartaoNaoDigitado sorts card kinds,
 * getProdutoSimulacaoCrediarioSelecionado matches the installment count against the output's
 * simulation list, and setListAID keeps the AID list and its derived network/index list in step.
 * The input and output objects can be swapped later, and those methods always act on whichever
 * objects are current.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.Cupom;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * No field is guarded by a lock and no method is synchronized, so an instance shared across
 * threads needs outside coordination.
 */
public class ContextoCTFClient {

    /**
     * The only final field; it is set once in the constructor and has no setter, unlike the input
     * and output objects, which can be replaced.
     */
    private final IdentApiTefC identApiTefC; //Identificacao do requisitor da TransacaoCTFClient
    private int operacao;
    private EntradaCTFClientCtrl entradaIntegracao;
    private CodigoErroIntegracao erroIntegracao;
    /**
     * Can be swapped through atualizaEntradaApiTefC. resetCartao and
     * getProdutoSimulacaoCrediarioSelecionado always dereference the current value, so a swap
     * changes what they clear or compare.
     */
    private EntradaApiTefC entradaApiTefC; //Para acumular os dados enviados pelo chamador
    private SaidaApiTefC saidaApiTefC; //Para acumular os dados devolvidos para o chamador
    /**
     * Kept apart from saidaApiTefC and starts null. Only setSaidaConsulta fills it, so readers
     * must handle null until then.
     */
    private SaidaApiTefC saidaConsulta; //Para acumular os dados
    private String userCancelMessage;
    /**
     * Both prepaid bounds start null and are changed only through their setters, so a reader must
     * treat null as "no bound stored yet".
     */
    private BigDecimal valorMinimoPrePago = null;
    private BigDecimal valorMaximoPrePago = null;
    private BigDecimal valorCartaoPrePagoVariavel;
    private int codigoVan;
    private String codigoVanAlfa;
    private String nomeVan;
    private String codigoAutorizadora;
    private String nomeAutorizadora;
    private int codigoInstituicaoFinanceira;
    private String nomeInstituicaoFinanceira;
    private Date dataAutorizadora;
    private String codigoTransacaoOriginal;
    private PinInfo pinInfo;
    private GetInfo dadosGetInfo;
    private Cartao cartao;
    /**
     * Starts at 0 and is never incremented here; any retry counting is done by callers through the
     * setter.
     */
    private int tentativasGetCard = 0;
    private boolean novaLeituraCartao = false;
    private int statusLeituraCartao;
    private List<IdRedeIndiceTabela> listIdRedeIndTab = null;
    private List<Aid> listAID = null;
   	/**
   	 * Starts at -1 rather than Java's default 0, so a stored 0 can be told apart from a code that
   	 * was never set.
   	 */
   	private int errorCode = -1;
    /**
     * The default text is looked up from the internationalization catalog once, when the context
     * is created. setRemoveCardMessage replaces it for the rest of this context's life.
     */
    private String removeCardMessage = InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT);
    private String finishChipMessage;
    private String tagsMandatorias;
    private Plano plano;
    /**
     * Starts as an empty string rather than null, so getTipoOperacao never returns null unless
     * null is set explicitly.
     */
    private String tipoOperacao = "";
    private String tipoOperadora = null;
    private int tipoPagamento = 0;
    private int tipoConta = 0;

    private boolean transacaoGenerica = false;
    private boolean transacaoSemCartao = false;
    private boolean quatroUltimosDigCapturados = false;
    private boolean subfluxoCreditoCelular = false;
    private boolean transacaoSemLog = false;
    private boolean telefoneConfirmado = false;
    private boolean valorDocumentoCapturado = false;
    private boolean confirmaValorDocumento = false;
    private boolean confirmaDataVencimento = false;
    private boolean dataVencimentoCapturado = false;
    /**
     * Block numbering starts at 1, not 0. Callers that step through blocks move it on through
     * setNumeroBloco.
     */
    private int numeroBloco = 1;
    private boolean confirmaVencimentoCorBan = false;
    private boolean vencimentoCorBanCapturado = false;
    private boolean subProcessConsulta = false;
    private boolean pinpadPOSTefRemoto = false;
    private boolean manualConfigOverride = false;
    private int modoIntegracaoPOSTef = 0;
    private int tipoImpressao = 0;
    private boolean bit62;
    /**
     * Null until setParcelas is called. The list reference is stored as given.
     */
    private List<TaxaJuroParcela> parcelas;
    /**
     * Milissegundos que uma mensagem temporizada fica na tela (MicExibeDisplayTemporizado). A
     * consulta DCC o define enquanto roda; fora dela e null.
     */
    private Integer delayMensagemTemporizada;
    /**
     * Dados da conversao de moeda (DCC) que o cliente aceitou.
     */
    private DadosDCC dadosDccConfirmado;
    /**
     * Null until set; there is no default discount.
     */
    private BigDecimal valorDescontoMonetario;
    private DadosBaixaTecnicaManual baixaTecnicaManual = null;
    private CorrespondenteBancario correspondenteBancario = null;
    /**
     * The array is stored and returned by reference, so a caller that changes an element of the
     * returned array changes this context's state.
     */
    private int[] opcoesImpressao = null;
    private Cupom cupomCliente = null;
    private Cupom cupomLojista = null;

    private int ordemCapturaInformacaoAdicional = 0;
    private boolean convenioCombustivelPosAutorizado = false;
    private String hashCartao = null;

    //Atributos para produto convenio combustivel
    private List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis = null;
    private ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel = null;
    private int repeticaoAtualCapturaServicos = 0;
    private boolean desabilitaContactlessProximaLeitura = false;

    private boolean consultaObrigatoria = false;
    private boolean corbanExecutaSubfluxos = false;
    private boolean subFluxoConsulta = false;
    private int modoEntradaCodigoBarrasCartaoPrepago;
    private String capturaDadoPinpad;
    /**
     * Typed as Object, so callers must cast to whatever sub-process type they stored; a wrong cast
     * fails only at the reader.
     */
    private Object subProcess = null;

    private String nomeCliente;
    private Date dataVencimento;

    //Propriedades referentes a ultima tentativa de captura de informacao
    private String lastInputData;
    private String mensagemPinpad;
    private String mensagemOperador;
    /**
     * Set to FINANCIAL in the constructor, so a new context never reports a null amount type
     * unless null is set explicitly.
     */
    private AmountType trnAmountType;
    private Date cancelledTransactionDate;

    private String pixTransactionId;
    private String pixReceiverPSP;

    // Aceita data da transacao original e NSU original vazios na captura (consulta de status)
    private boolean aceitaDataTransacaoVazia = false;
    private boolean aceitaNsuTransacaoOriginalVazio = false;

    private boolean isCardQualidade = false;
    /**
     * Starts true, unlike every other flag in this class, which starts false.
     */
    private boolean fluxoEmv = true;

    /**
     * Stores the three references exactly as passed, with no null checks. A null input or output
     * object only fails later, when resetCartao or the simulation lookup dereferences it.
     */
    public ContextoCTFClient(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
        this.identApiTefC = identApiTefC;
        this.entradaApiTefC = entradaApiTefC;
        this.saidaApiTefC = saidaApiTefC;
        // Gives every transaction the FINANCIAL amount type until a flow changes it with
        // setTrnAmountType.
        this.trnAmountType = AmountType.FINANCIAL;

    }

    /**
     * Clears the card kind here and each card-derived field on the current input object, so a new
     * card read does not mix with data from the last one. Numeric fields go to -1, object fields
     * to null, and the fallback flag to false. Other card state kept in this context, such as
     * hashCartao, pinInfo, tentativasGetCard and novaLeituraCartao, is left as it was.
     */
    public void resetCartao(){
        // Once cartao is null, isCartaoNaoDigitado returns false until a new card kind is set.
        this.setCartao(null);
        // Entry mode is reset to the INDEFINIDO id rather than to -1, the sentinel used by the
        // other numeric fields below.
        entradaApiTefC.setModoEntrada(ModoEntrada.INDEFINIDO.getId());
        // -1 marks chip status, card type and issuer country as not read; this differs from 0,
        // which could be a real value.
        entradaApiTefC.setStatusChip(-1);
        entradaApiTefC.setTipoCartao(-1);
        entradaApiTefC.setIssuerCountryCode(-1);
        entradaApiTefC.setWFlags(null);

        // Track 1 is cleared both in plain form and, below, in encrypted form. Together with the
        // PAN and the encrypted card, this leaves no track or card number on the input object.
        entradaApiTefC.setTrilha1(null);

        entradaApiTefC.setInfo(null);
        entradaApiTefC.setTrilha1Criptografada(null);
        entradaApiTefC.setTrilha2Criptografada(null);
        entradaApiTefC.setPAN(null);
        entradaApiTefC.setCartaoCriptografado(null);
        entradaApiTefC.setNumeroAplicacao(null);
        entradaApiTefC.setIndiceAid(null);
        // Chip network code, card sequence number and chip application type share the -1 sentinel.
        entradaApiTefC.setCodigoRedeAdquirenteChip(-1);
        entradaApiTefC.setCardSequenceNumber(-1);
        entradaApiTefC.setTipoAplicacaoChip(-1);
        entradaApiTefC.setApplicationExpirationDate(null);
        entradaApiTefC.setApplicationLabel(null);
        entradaApiTefC.setDadosRedeAdquirente(null);
        entradaApiTefC.setNomeCliente(null);
        entradaApiTefC.setCvv2(null);
        // This is the only boolean reset, to false, so a typed fallback from an earlier read does
        // not carry over.
        entradaApiTefC.setFallbackDigitado(false);
        entradaApiTefC.setAplicacaoCriptografada(null);
        entradaApiTefC.setTipoAutorizadora(null);
        entradaApiTefC.setDataVencimento(null);
        entradaApiTefC.setCartaoSeguro(null);
        // The selected AID is cleared, but listAID and listIdRedeIndTab in this context are kept;
        // a new read starts from the same AID lists.
        entradaApiTefC.setAidSelecionado(null);
    }

    /**
     * Returns true only for the four card kinds that come from a reader: CHIP, MAGNETICO,
     * CONTACTLESS_EMV and CONTACTLESS_TARJA. Every other value returns false, and so does null (no
     * card yet, or after resetCartao). Because the check uses == on enum constants, a null cartao
     * falls through to false without an exception.
     */
    public boolean isCartaoNaoDigitado(){
        if( getCartao() == Cartao.CHIP ||
            getCartao() == Cartao.MAGNETICO ||
            getCartao() == Cartao.CONTACTLESS_EMV ||
            getCartao() == Cartao.CONTACTLESS_TARJA){
            return true;
        }
        return false;
    }

    public Object getSubProcess() {
        return subProcess;
    }

    public void setSubProcess(Object subProcess) {
        this.subProcess = subProcess;
    }

    public IdentApiTefC getIdentApiTefC() {
        return identApiTefC;
    }

    public EntradaApiTefC getEntradaApiTefC() {
        return entradaApiTefC;
    }

    /**
     * Replaces the reference only and copies nothing from the old object. Fields filled earlier on
     * the old input object, or cleared there by resetCartao, are not carried into the new one.
     */
    public void atualizaEntradaApiTefC(EntradaApiTefC entradaApiTefC) {
        this.entradaApiTefC = entradaApiTefC;
    }

    public SaidaApiTefC getSaidaApiTefC() {
        return saidaApiTefC;
    }

    /**
     * Replacing the output object also changes the list that
     * getProdutoSimulacaoCrediarioSelecionado searches.
     */
    public void setSaidaApiTefC(SaidaApiTefC saidaApiTefC) {
        this.saidaApiTefC = saidaApiTefC;
    }

    public SaidaApiTefC getSaidaConsulta() {
        return saidaConsulta;
    }

    public void setSaidaConsulta(SaidaApiTefC saidaConsulta) {
        this.saidaConsulta = saidaConsulta;
    }

    /**
     * Boxes the primitive flag, so the returned Boolean is never null.
     */
    public Boolean getCardQualidade() {
        return isCardQualidade;
    }

    public void setCardQualidade(boolean cardQualidade) {
        isCardQualidade = cardQualidade;
    }

    public String getUserCancelMessage() {
        return userCancelMessage;
    }

    public void setUserCancelMessage(String userCancelMessage) {
        this.userCancelMessage = userCancelMessage;
    }

    public int getOperacao() {
        return operacao;
    }

    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }

    public EntradaCTFClientCtrl getEntradaIntegracao() {
        return entradaIntegracao;
    }

    public void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao) {
        this.entradaIntegracao = entradaIntegracao;
    }

    public String getTipoOperacao() {
        return tipoOperacao;
    }

    /**
     * The parameter is named tipoFluxo, but it is stored in tipoOperacao.
     */
    public void setTipoOperacao(String tipoFluxo) {
        this.tipoOperacao = tipoFluxo;
    }

    public String getTipoOperadora() {
        return tipoOperadora;
    }

    public void setTipoOperadora(String tipoOperadora) {
        this.tipoOperadora = tipoOperadora;
    }

    public int getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(int tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public int getTipoConta() {
        return tipoConta;
    }

    public void setTipoConta(int tipoConta) {
        this.tipoConta = tipoConta;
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

    public void setCodigoInstituicaoFinanceira(int codigoInstituicaoFinanceira) {
        this.codigoInstituicaoFinanceira = codigoInstituicaoFinanceira;
    }

    public String getNomeInstituicaoFinanceira() {
        return nomeInstituicaoFinanceira;
    }

    public void setNomeInstituicaoFinanceira(String nomeInstituicaoFinanceira) {
        this.nomeInstituicaoFinanceira = nomeInstituicaoFinanceira;
    }

    public PinInfo getPinInfo() {
        return pinInfo;
    }

    public void setPinInfo(PinInfo pinInfo) {
        this.pinInfo = pinInfo;
    }

    public GetInfo getDadosGetInfo() {
        return dadosGetInfo;
    }

    public void setDadosGetInfo(GetInfo dadosGetInfo) {
        this.dadosGetInfo = dadosGetInfo;
    }

    public Plano getPlano() {
        return plano;
    }

    public void setPlano(Plano plano) {
        this.plano = plano;
    }

    public Cartao getCartao() {
        return cartao;
    }

    public void setCartao(Cartao cartao) {
        this.cartao = cartao;
    }

    public int getTentativasGetCard() {
        return tentativasGetCard;
    }

    public void setTentativasGetCard(int tentativasGetCard) {
        this.tentativasGetCard = tentativasGetCard;
    }

    public List<IdRedeIndiceTabela> getListIdRedeIndTab() {
        return listIdRedeIndTab;
    }

    public void setListIdRedeIndTab(List<IdRedeIndiceTabela> listIdRedeIndTab) {
        this.listIdRedeIndTab = listIdRedeIndTab;
    }

    public int getStatusLeituraCartao() {
        return statusLeituraCartao;
    }

    public void setStatusLeituraCartao(int statusLeituraCartao) {
        this.statusLeituraCartao = statusLeituraCartao;
    }

	public CodigoErroIntegracao getErroIntegracao() {
		return erroIntegracao;
	}

	public void setErroIntegracao(CodigoErroIntegracao erroIntegracao) {
		this.erroIntegracao = erroIntegracao;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

    public boolean isNovaLeituraCartao() {
        return novaLeituraCartao;
    }

    public void setNovaLeituraCartao(boolean novaLeituraCartao) {
        this.novaLeituraCartao = novaLeituraCartao;
    }

    public String getRemoveCardMessage() {
        return removeCardMessage;
    }

    public void setRemoveCardMessage(String removeCardMessage) {
        this.removeCardMessage = removeCardMessage;
    }

    public String getFinishChipMessage() {
        return finishChipMessage;
    }

    public void setFinishChipMessage(String finishChipMessage) {
        this.finishChipMessage = finishChipMessage;
    }

    public boolean isTransacaoGenerica() {
        return transacaoGenerica;
    }

    public void setTransacaoGenerica(boolean transacaoGenerica) {
        this.transacaoGenerica = transacaoGenerica;
    }

    public boolean isTransacaoSemCartao() {
        return transacaoSemCartao;
    }

    public void setTransacaoSemCartao(boolean transacaoSemCartao) {
        this.transacaoSemCartao = transacaoSemCartao;
    }

    public boolean isQuatroUltimosDigCapturados() {
        return quatroUltimosDigCapturados;
    }

    public void setQuatroUltimosDigCapturados(boolean quatroUltimosDigCapturados) {
        this.quatroUltimosDigCapturados = quatroUltimosDigCapturados;
    }

    public boolean isConfirmaValorDocumento() {
		return confirmaValorDocumento;
	}

	public void setConfirmaValorDocumento(boolean confirmaValorDocumento) {
		this.confirmaValorDocumento = confirmaValorDocumento;
	}

	public boolean isConfirmaDataVencimento() {
		return confirmaDataVencimento;
	}

	public void setConfirmaDataVencimento(boolean confirmaDataVencimento) {
		this.confirmaDataVencimento = confirmaDataVencimento;
	}

	public boolean isDataVencimentoCapturado() {
		return dataVencimentoCapturado;
	}

	public void setDataVencimentoCapturado(boolean dataVencimentoCapturado) {
		this.dataVencimentoCapturado = dataVencimentoCapturado;
	}
  
    public boolean isSubfluxoCreditoCelular() {
        return subfluxoCreditoCelular;
    }

    public void setSubfluxoCreditoCelular(boolean subfluxoCreditoCelular) {
        this.subfluxoCreditoCelular = subfluxoCreditoCelular;
    }

    public boolean isTransacaoSemLog() {
        return transacaoSemLog;
    }

    /**
     * The parameter is named cancelamentoSemLog, but it sets the general transacaoSemLog flag.
     */
    public void setTransacaoSemLog(boolean cancelamentoSemLog) {
        this.transacaoSemLog = cancelamentoSemLog;
    }

    public boolean isTelefoneConfirmado() {
        return telefoneConfirmado;
    }

    public void setTelefoneConfirmado(boolean telefoneConfirmado) {
        this.telefoneConfirmado = telefoneConfirmado;
    }

    public String getCodigoTransacaoOriginal() {
        return codigoTransacaoOriginal;
    }

    /**
     * The parameter spelling differs from the field; both refer to the same value.
     */
    public void setCodigoTransacaoOriginal(String codigoTransacaoOrigial) {
        this.codigoTransacaoOriginal = codigoTransacaoOrigial;
    }

    public String getTagsMandatorias() {
        return tagsMandatorias;
    }

    public void setTagsMandatorias(String tagsMandatorias) {
        this.tagsMandatorias = tagsMandatorias;
    }

    public boolean isBit62() {
        return bit62;
    }

    public void setBit62(boolean bit62) {
        this.bit62 = bit62;
    }

    public List<TaxaJuroParcela> getParcelas() {
        return parcelas;
    }

    public void setParcelas(List<TaxaJuroParcela> parcelas) {
        this.parcelas = parcelas;
    }

    public Integer getDelayMensagemTemporizada() {
        return delayMensagemTemporizada;
    }

    public void setDelayMensagemTemporizada(Integer delayMensagemTemporizada) {
        this.delayMensagemTemporizada = delayMensagemTemporizada;
    }

    /**
     * This class has a setter for the accepted DCC data but no getter that returns it.
     */
    public void setDadosDccConfirmado(DadosDCC dadosDccConfirmado) {
        this.dadosDccConfirmado = dadosDccConfirmado;
    }

    public BigDecimal getValorDescontoMonetario() {
        return valorDescontoMonetario;
    }

    public void setValorDescontoMonetario(BigDecimal descontoMonetario) {
        this.valorDescontoMonetario = descontoMonetario;
    }
    
    public DadosBaixaTecnicaManual getBaixaTecnicaManual() {
        return baixaTecnicaManual;
    }

    public void setBaixaTecnicaManual(DadosBaixaTecnicaManual baixaTecnicaManual) {
        this.baixaTecnicaManual = baixaTecnicaManual;
    }

    public CorrespondenteBancario getCorrespondenteBancario() {
        return correspondenteBancario;
    }

    public void setCorrespondenteBancario(CorrespondenteBancario correspondenteBancario) {
        this.correspondenteBancario = correspondenteBancario;
    }

    public int getNumeroBloco() {
        return numeroBloco;
    }

    public void setNumeroBloco(int numeroBloco) {
        this.numeroBloco = numeroBloco;
    }

    public boolean isValorDocumentoCapturado() {
        return valorDocumentoCapturado;
    }

    public void setValorDocumentoCapturado(boolean valorDocumentoCapturado) {
        this.valorDocumentoCapturado = valorDocumentoCapturado;
    }

    public boolean isConfirmaVencimentoCorBan() {
        return confirmaVencimentoCorBan;
    }

    public void setConfirmaVencimentoCorBan(boolean confirmaDataVencimentoCorBan) {
        this.confirmaVencimentoCorBan = confirmaDataVencimentoCorBan;
    }

    public boolean isVencimentoCorBanCapturado() {
        return vencimentoCorBanCapturado;
    }

    public void setVencimentoCorBanCapturado(boolean vencimentoCorBanCapturado) {
        this.vencimentoCorBanCapturado = vencimentoCorBanCapturado;
    }

    public int getTipoImpressao() {
        return tipoImpressao;
    }

    public void setTipoImpressao(int tipoImpressao) {
        this.tipoImpressao = tipoImpressao;
    }

    public int[] getOpcoesImpressao() {
        return opcoesImpressao;
    }

    public void setOpcoesImpressao(int[] opcoesImpressao) {
        this.opcoesImpressao = opcoesImpressao;
    }

    public Cupom getCupomCliente() {
        return cupomCliente;
    }

    public void setCupomCliente(Cupom cupomCliente) {
        this.cupomCliente = cupomCliente;
    }

    public Cupom getCupomLojista() {
        return cupomLojista;
    }

    public void setCupomLojista(Cupom cupomLojista) {
        this.cupomLojista = cupomLojista;
    }

    public Date getDataAutorizadora() {
        return dataAutorizadora;
    }

    public void setDataAutorizadora(Date dataAutorizadora) {
        this.dataAutorizadora = dataAutorizadora;
    }

    public int getOrdemCapturaInformacaoAdicional() {
        return ordemCapturaInformacaoAdicional;
    }

    public void setOrdemCapturaInformacaoAdicional(int ordemCapturaInformacaoAdicional) {
        this.ordemCapturaInformacaoAdicional = ordemCapturaInformacaoAdicional;
    }

    public boolean isDesabilitaContactlessProximaLeitura() {
        return desabilitaContactlessProximaLeitura;
    }

    public void setDesabilitaContactlessProximaLeitura(boolean desabilitaContactlessProximaLeitura) {
        this.desabilitaContactlessProximaLeitura = desabilitaContactlessProximaLeitura;
    }

    public boolean isConvenioCombustivelPosAutorizado() {
        return convenioCombustivelPosAutorizado;
    }

    public void setConvenioCombustivelPosAutorizado(boolean convenioCombustivelPosAutorizado) {
        this.convenioCombustivelPosAutorizado = convenioCombustivelPosAutorizado;
    }

    public String getHashCartao() {
        return hashCartao;
    }

    public void setHashCartao(String hashCartao) {
        this.hashCartao = hashCartao;
    }

    public List<ProdutoConvenioCombustivel> getListProdutosConvenioCombustivelDisponiveis() {
        return listProdutosConvenioCombustivelDisponiveis;
    }

    public void setListProdutosConvenioCombustivelDisponiveis(List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis) {
        this.listProdutosConvenioCombustivelDisponiveis = listProdutosConvenioCombustivelDisponiveis;
    }

    public ProdutoConvenioCombustivel getServicoAgrupadorConvenioCombustivel() {
        return servicoAgrupadorConvenioCombustivel;
    }

    public void setServicoAgrupadorConvenioCombustivel(ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel) {
        this.servicoAgrupadorConvenioCombustivel = servicoAgrupadorConvenioCombustivel;
    }

    public int getRepeticaoAtualCapturaServicos() {
        return repeticaoAtualCapturaServicos;
    }

    public void setRepeticaoAtualCapturaServicos(int repeticaoAtualCapturaServicos) {
        this.repeticaoAtualCapturaServicos = repeticaoAtualCapturaServicos;
    }

    public boolean isConsultaObrigatoria() {
        return consultaObrigatoria;
    }

    public void setConsultaObrigatoria(boolean consultaObrigatoria) {
        this.consultaObrigatoria = consultaObrigatoria;
    }

    public boolean isCorbanExecutaSubfluxos() {
        return corbanExecutaSubfluxos;
    }

    public void setCorbanExecutaSubfluxos(boolean corbanExecutaSubfluxos) {
        this.corbanExecutaSubfluxos = corbanExecutaSubfluxos;
    }

    public boolean isSubProcessConsulta() {
        return subProcessConsulta;
    }

    public void setSubProcessConsulta(boolean subProcessConsulta) {
        this.subProcessConsulta = subProcessConsulta;
    }

    public boolean isSubFluxoConsulta() {
        return subFluxoConsulta;
    }

    public void setSubFluxoConsulta(boolean subFluxoConsulta) {
        this.subFluxoConsulta = subFluxoConsulta;
    }

    public int getModoEntradaCodigoBarrasCartaoPrepago() {
        return modoEntradaCodigoBarrasCartaoPrepago;
    }

    public void setModoEntradaCodigoBarrasCartaoPrepago(int modoEntradaCodigoBarrasCartaoPrepago) {
        this.modoEntradaCodigoBarrasCartaoPrepago = modoEntradaCodigoBarrasCartaoPrepago;
    }

    public boolean isPinpadPOSTefRemoto() {
        return pinpadPOSTefRemoto;
    }

    public void setPinpadPOSTefRemoto(boolean posTefVendaRemota) {
        this.pinpadPOSTefRemoto = posTefVendaRemota;
    }

    public int getModoIntegracaoPOSTef() {
        return modoIntegracaoPOSTef;
    }

    public void setModoIntegracaoPOSTef(int modoIntegracaoPOSTef) {
        this.modoIntegracaoPOSTef = modoIntegracaoPOSTef;
    }

    public String getCapturaDadoPinpad() {
        return capturaDadoPinpad;
    }

    public void setCapturaDadoPinpad(String dadosCapturaPinpad) {
        this.capturaDadoPinpad = dadosCapturaPinpad;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    /**
     * Picks the simulated installment plan that matches the installment count on the current input
     * object. It reads the simulation list from the current output object, which must not be null,
     * and returns the first product whose installment count equals the input's count. Example: the
     * list holds plans for 3, 6 and 10 installments, and the input asks for 6, so the
     * 6-installment product is returned. It returns null when the list is null or empty, or when
     * no plan matches.
     */
    public ProdutoSimulacaoCrediario getProdutoSimulacaoCrediarioSelecionado() {
        List<ProdutoSimulacaoCrediario> lista = getSaidaApiTefC().getDadosSimulacaoCrediario();
        // A null list is allowed and gives null, the same result as a list with no matching count.
        if (lista != null) {
            for(ProdutoSimulacaoCrediario prod: lista) {
                // The match is by equality only, and the loop returns on the first hit. If two
                // products share a count, the one earlier in the list wins.
                if(prod.getNumParcelas() == this.entradaApiTefC.getNumeroParcelas()) {
                    return prod;
                }
            }
        }

        return null;
    }

    public String getLastInputData() {
        return lastInputData;
    }

    public void setLastInputData(String lastInputData) {
        this.lastInputData = lastInputData;
    }

    public String getMensagemOperador() {
        return mensagemOperador;
    }

    public void setMensagemOperador(String mensagemOperador) {
        this.mensagemOperador = mensagemOperador;
    }

    public String getMensagemPinpad() {
        return mensagemPinpad;
    }

    public void setMensagemPinpad(String mensagemPinpad) {
        this.mensagemPinpad = mensagemPinpad;
    }

    public AmountType getTrnAmountType() {
        return trnAmountType;
    }

    public void setTrnAmountType(AmountType trnAmountType) {
        this.trnAmountType = trnAmountType;
    }

    public boolean isManualConfigOverride() {
        return manualConfigOverride;
    }

    public void setManualConfigOverride(boolean manualConfigOverride) {
        this.manualConfigOverride = manualConfigOverride;
    }

    public Date getCancelledTransactionDate() {
        return cancelledTransactionDate;
    }

    public void setCancelledTransactionDate(Date cancelledTransactionDate) {
        this.cancelledTransactionDate = cancelledTransactionDate;
    }

    public String getPixTransactionId() {
        return pixTransactionId;
    }

    public void setPixTransactionId(String pixTransactionId) {
        this.pixTransactionId = pixTransactionId;
    }

    public String getPixReceiverPSP() {
        return pixReceiverPSP;
    }

    public void setPixReceiverPSP(String pixReceiverPSP) {
        this.pixReceiverPSP = pixReceiverPSP;
    }

    public BigDecimal getValorCartaoPrePagoVariavel() {
    	return valorCartaoPrePagoVariavel;
    }
    
    public void setValorCartaoPrePagoVariavel(BigDecimal valorCartaoPrePagoVariavel) {
    	this.valorCartaoPrePagoVariavel = valorCartaoPrePagoVariavel;
    }

    public BigDecimal getValorMinimoPrePago() {
        return valorMinimoPrePago;
    }

    public void setValorMinimoPrePago(BigDecimal valorMinimoPrePago) {
        this.valorMinimoPrePago = valorMinimoPrePago;
    }

    public BigDecimal getValorMaximoPrePago() {
        return valorMaximoPrePago;
    }

    public void setValorMaximoPrePago(BigDecimal valorMaximoPrePago) {
        this.valorMaximoPrePago = valorMaximoPrePago;
    }

    public boolean isFluxoEmv() {
        return fluxoEmv;
    }

    public void setFluxoEmv(boolean fluxoEmv) {
        this.fluxoEmv = fluxoEmv;
    }

    public List<Aid> getListAID() {
        return listAID;
    }

    /**
     * Keeps listAID and listIdRedeIndTab consistent: null clears both, and a list sets both. The
     * derived list is built once, here. Later changes to the stored AID list, or a direct call to
     * setListIdRedeIndTab, are not reconciled.
     */
    public void setListAID(List<Aid> listAID) {

        // Passing null clears the derived network/index list first, so neither list is left
        // describing AIDs from an earlier card.
        if (listAID == null) {
            setListIdRedeIndTab(null);
            this.listAID = null;
        } else {

            // Converts each AID in order into a new list, so entry i of listIdRedeIndTab comes
            // from entry i of listAID. Example: 2 AIDs give 2 entries. If the conversion throws,
            // for example on a null element, neither field changes and both keep their earlier
            // values.
            setListIdRedeIndTab(listAID.stream().map(Aid::convertToIdRedIndTab).collect(Collectors.toList()));

            // The AID list is stored by reference, and only after the derived list has been built
            // without error.
            this.listAID = listAID;
        }
    }

    public void setAceitaDataTransacaoVazia(boolean aceitaDataTransacaoVazia) {
        this.aceitaDataTransacaoVazia = aceitaDataTransacaoVazia;
    }

    public void setAceitaNsuTransacaoOriginalVazio(boolean aceitaNsuTransacaoOriginalVazio) {
        this.aceitaNsuTransacaoOriginalVazio = aceitaNsuTransacaoOriginalVazio;
    }
}
