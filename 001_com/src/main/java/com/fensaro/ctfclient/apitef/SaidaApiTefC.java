/*
 * Holds the outcome of one transaction as a flat set of fields, most annotated with @SubCampo to
 * give each a subfield code, a length and a type. Getters turn the raw text and numbers into
 * flags, trimmed strings, decimals and lists of model objects. The constructor stores defaults
 * through the setters, and several of those overwrite the field initializers. Many list fields are
 * runs of a four-digit length followed by that many characters, walked by getGrupoMensagens,
 * getFieldValue and getFieldValueString; other parsers slice fixed-width or counted records. Lists
 * are rebuilt on each call, and offsetSubProdutos is the only scratch state, used by the recursive
 * fuel-product parser.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.parser.DadosDccParser;

import com.fensaro.ctfclient.apitef.annotation.FormatoBigDecimal;
import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.apitef.excecoes.TamanhoInvalidoEstabelecimentosMultiEcException;
import com.fensaro.ctfclient.apitef.model.CartaoPrepagoDigital;
import com.fensaro.ctfclient.apitef.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosServicosFuelControl;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoDotz;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.apitef.model.TipoAutorizadora;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.info.constantes.FlagFinishchipCancelamento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Representa os dados de saida de uma transacao do CTF
 */
public class SaidaApiTefC {

    /**
     * The three REDE_MENU_DINAMICO values are what getRedeMenuDinamico can hand back. When
     * rede_menu_dinamico is zero or negative it falls back to the value 3 declared here.
     */
    public static final int REDE_MENU_DINAMICO_AMEX = 1;
    public static final int REDE_MENU_DINAMICO_REDECARD = 2;
    public static final int REDE_MENU_DINAMICO_CIELO = 3;

    /**
     * For comparison with getTipoProduto. tipo_produto starts at -1, so a match needs the field to
     * have been set to 3.
     */
    public static final int TIPO_PRODUTO_CONVENIO_COMBUSTIVEL = 3;

    /**
     * Possible results of getTipoAbastecimento. tipo_abastecimento starts at -1, which matches
     * neither constant, so callers also have to handle an unset value.
     */
    public static final int TIPO_ABASTECIMENTO_VALOR = 1;
    public static final int TIPO_ABASTECIMENTO_LITROS = 2;

    /**
     * A response code for comparison with getCodigoRespostaCTF. That getter trims cod_resp_ctf
     * first, so padded text such as "01 " still compares equal.
     */
    public static final String RESP_CTF_PAGAMENTO_PARCIAL = "01";

    /**
     * One logger shared by all instances. getFieldValue, getFieldValueString and several list
     * parsers catch malformed input, log it here and return partial or empty results instead of
     * throwing.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    private char[] charNulo = new char[1];
    /**
     * isMatriculaSupervisor is true only when this equals 1; it starts at 0.
     */
    private int flag_matric_super = 0;
    /**
     * isCapturaCepAlfa uses the same equals-1 test, so any value other than 1 reads as false.
     */
    private int flag_captura_cep_alfa = 0;
    /**
     * The constructor stores 0 here, and getNumeroViasCartao returns it unchanged.
     */
    private int via_cartao = 0;
    /**
     * Read and written only through getTipoAprovacao and setTipoAprovacao, with no checks on the
     * value.
     */
    private int tipo_aprov = 0;
    /**
     * The constructor stores 0 here, as it does for cod_if below.
     */
    private int cod_proc = 0;
    private int cod_if = 0;
    /**
     * The constructor replaces the null with zero, so getValorParcela returns a decimal rather
     * than null on a new object.
     */
    private BigDecimal valor_parcela = null;
    private BigDecimal saldo_cli = null;
    /**
     * Second source for getValorTransacao. It is read only while val_trans is null, and zero is
     * the last fallback after it.
     */
    private BigDecimal val_trans_SC80 = null;
    /**
     * The constructor sets this to zero through setTaxaJuros.
     */
    private BigDecimal tx_juros = null;
    private String nome_if = null;
    private String cod_orig = null;
    /**
     * Kept as text. getCodigoVan parses it into a byte and answers 0 when the text is null, not a
     * number, or outside -128 to 127. The constructor stores "0".
     */
    private String cod_van = null;
    private String nome_van = null;
    private String nome_autorizadora = null;
    /**
     * getLogomarca trims this and returns null for null.
     */
    private String logomarca = null;
    /**
     * Fallback for getWorkingkey, read when wk is null or empty. setWorkingkey stores values of 16
     * characters or fewer here, and setWK80 writes here directly with no length test.
     */
    private String wkey = "";
    /**
     * getVencimentoCartao returns an empty string for null and the trimmed text otherwise.
     */
    private String data_venc_cart = "";
    /**
     * getAdicionais and getDadosAdicionais return this unchanged. getDescricaoRespostaConsultaAvs
     * returns it without its first character.
     */
    private String dados_adicionais = null;
    /**
     * A plain holder behind getBit62 and setBit62, with no parsing.
     */
    private String bit62 = null;
    /**
     * Starts as an empty string because getOperadoraTelefonia calls trim without a null check, so
     * setOperadoraTelefonia must not be given null.
     */
    private String operadora_telefonia = "";
    /**
     * getDDD and getTelefone copy and trim these strings and return null when they are null.
     */
    private String ddd = null;
    private String telefone = null;
    /**
     * The constructor sets this to the moment the object is built; it changes later only through
     * setDataAutorizadora.
     */
    private java.util.Date dataAutorizadora = null;
    /**
     * Returned as a plain int by getHabilitaCDC_PRE, not turned into a boolean.
     */
    private int CDC_PRE_habilitado = 0;
    private char[] sol_senha = new char[1];
    /**
     * A one-character code read by four predicates: 1,3,5,7,9,B ask for the last four digits;
     * 2,3,4,5,8,9,A,B ask for CVV2; 4,5,A,B make CVV2 mandatory; 6 through B capture the emission
     * date. For example, 9 gives four digits, optional CVV2 and emission date. Comparisons are
     * case sensitive, and null makes all four false.
     */
    private String valida_cart = null;
    /**
     * Reached through the two num_trans overloads instead of get/set names; the constructor stores
     * 0.
     */
    private int num_trans = 0;
    private int cod_erro = 0;
    /**
     * Stays -1 until setRetorno runs; the constructor also sets -1 again explicitly.
     */
    private int ret = -1;
    /**
     * First source for getValorTransacao. When it is null, val_trans_SC80 is used, and then zero.
     */
    @SubCampo(codigo = "0005", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_trans = null;
    @SubCampo(codigo = "0009", tamanho = 19, tipo = Tipo.ALFANUMERICO)
    private String cartao = null;
    /**
     * FormatoData gives the eight-digit year-month-day pattern matching the length of 8 in the
     * SubCampo annotation.
     */
    @FormatoData(valor = "yyyyMMdd")
    @SubCampo(codigo = "0010", tamanho = 8, tipo = Tipo.DATA)
    private java.util.Date data_venc = null;
    @SubCampo(codigo = "0011", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_autorizadora = null;
    /**
     * Starts empty, not null. getCodigoRespostaAutorizadora trims it and returns null only if a
     * null was set through the setter.
     */
    @SubCampo(codigo = "0015", tamanho = 3, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_resp = "";
    @SubCampo(codigo = "0029", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String sc29;
    /**
     * The two "cj" counts and the two "sj" counts back the getQtd methods.
     * isPedePlanoAdministradora and isPedePlanoLojista test only the maxima for more than 1, so
     * with the starting 0 neither plan is offered.
     */
    private int max_parc_cj = 0;
    private int min_parc_cj = 0;
    private int max_parc_sj = 0;
    private int min_parc_sj = 0;
    /**
     * The constructor stores zero here. isPedeTaxaServico is true only for a non-null value whose
     * double is not zero, so negative fees count as well.
     */
    private BigDecimal taxa_svc = null;
    /**
     * Starts at 1, so isCompraSaque reads true until setCompraSaque(false) stores 0.
     */
    private int flag_saque = 1;

    public String getEstablishmentLogicalNumber() {
        return establishmentLogicalNumber;
    }

    public void setEstablishmentLogicalNumber(String establishmentLogicalNumber) {
        this.establishmentLogicalNumber = establishmentLogicalNumber;
    }

    public boolean isEnableCriptoPagSeguro() {
        return enableCriptoPagSeguro;
    }

    public void setEnableCriptoPagSeguro(boolean enableCriptoPagSeguro) {
        this.enableCriptoPagSeguro = enableCriptoPagSeguro;
    }

    public BigDecimal getValorMaximoPrePago() {
        return valorMaximoPrePago;
    }

    public BigDecimal getValorMinimoPrePago() {
        return valorMinimoPrePago;
    }

    public void setValorMinimoPrePago(BigDecimal valorMinimoPrePago) {
        this.valorMinimoPrePago = valorMinimoPrePago;
    }

    public void setValorMaximoPrePago(BigDecimal valorMaximoPrePago) {
        this.valorMaximoPrePago = valorMaximoPrePago;
    }

    /**
     * Returned by getMaximoMesesAgendamento and set only through the package-level setter.
     */
    private int max_meses_agend = 0;
    /**
     * isCapturaCiclos and isConsultaFinanciamento return true only when their flag is exactly 1; 0
     * and every other value read as false.
     */
    private int flag_ciclos = 0;
    private int flag_cons_financ = 0;
    /**
     * These two are stored and returned as raw strings through their getters, with no parsing.
     */
    private String flag_cod_aut_dig = null;
    private String flag_cod_aut_mag = null;
    /**
     * Holds the boarding fee as a whole number of hundredths. getTaxaEmbarque moves the decimal
     * point two places left, so a stored 1500 reads as 15.00. It starts at zero, so
     * isPedeTaxaEmbarque is false.
     */
    private BigDecimal flag_taxa_emb = new BigDecimal(0);

    public char[] getMasterKeyIndex() {
        char[] masterKey = null;
        if (wk_index != null && wk_index.length() > 0)
            if (wk_index.toCharArray()[0] != charNulo[0]) {
                masterKey = wk_index.toCharArray();
            }
        return masterKey;
    }

    /**
     * The raw four-character text. getMinParcelas and getMaxParcelas slice it into its two halves.
     */
    public String getMinMaxParcelas() {
        return this.minMaxParcelas;
    }
    public void setMinMaxParcelas(String minMax) {
        this.minMaxParcelas = minMax;   
    }

    /**
     * True only for exactly 1; flag_rotativo starts at 0.
     */
    public boolean isRotativoHabilitado() {
        return (flag_rotativo == 1);
    }

    /**
     * Copied as the variable minimum and maximum into each ConsultaValoresCreditoDigital that
     * getValoresRecarga builds, on every branch.
     */
    private BigDecimal min_valor_cd = new BigDecimal(0);
    private BigDecimal max_valor_cd = new BigDecimal(0);

    /**
     * Ten fixed value slots that getValoresRecarga reads only when valores_recarga is empty.
     * qtd_valor_cd only decides whether the slots are read; all ten are then checked, and
     * addValorRecarga drops any slot that is not above zero.
     */
    private int qtd_valor_cd = 10;
    private BigDecimal valor1_cd = new BigDecimal(0);
    private BigDecimal valor2_cd = new BigDecimal(0);
    private BigDecimal valor3_cd = new BigDecimal(0);
    private BigDecimal valor4_cd = new BigDecimal(0);
    private BigDecimal valor5_cd = new BigDecimal(0);
    private BigDecimal valor6_cd = new BigDecimal(0);
    private BigDecimal valor7_cd = new BigDecimal(0);
    private BigDecimal valor8_cd = new BigDecimal(0);
    private BigDecimal valor9_cd = new BigDecimal(0);
    private BigDecimal valor10_cd = new BigDecimal(0);

    /**
     * Each bonus pairs with the value slot of the same number. qtd_bonus_cd is exposed by
     * getQtdeBonusCD but plays no part in building the list.
     */
    private int qtd_bonus_cd = 10;
    private BigDecimal bonus1_cd = new BigDecimal(0);
    private BigDecimal bonus2_cd = new BigDecimal(0);
    private BigDecimal bonus3_cd = new BigDecimal(0);
    private BigDecimal bonus4_cd = new BigDecimal(0);
    private BigDecimal bonus5_cd = new BigDecimal(0);
    private BigDecimal bonus6_cd = new BigDecimal(0);
    private BigDecimal bonus7_cd = new BigDecimal(0);
    private BigDecimal bonus8_cd = new BigDecimal(0);
    private BigDecimal bonus9_cd = new BigDecimal(0);
    private BigDecimal bonus10_cd = new BigDecimal(0);
    @SubCampo(codigo = "0031", tamanho = 6, tipo = Tipo.INTEIRO, canPrint = true)
    private int nsu_ctf = 0;
    @SubCampo(codigo = "0048", tamanho = 30, tipo = Tipo.ALFANUMERICO)
    private String nome_cli = null;
    /**
     * Initialized to -1, but the constructor sets it to 0, so getIndiceTabelaPinpad shows 0 on a
     * new object.
     */
    @SubCampo(codigo = "0049", tamanho = 4, tipo = Tipo.INTEIRO, canPrint = true)
    private int ind_tabpin = -1;
    /**
     * The three tables and tab1_pin_segunda_leitura are marked lista, but their getters return the
     * raw text without splitting it.
     */
    @SubCampo(codigo = "0050", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String tab1_pin = "";
    @SubCampo(codigo = "0051", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String tab2_pin = "";
    @SubCampo(codigo = "0052", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String tab3_pin = "";
    /**
     * isSolicitaCargaTabela is true for 1 or 2 and false for 0 or any other value.
     */
    @SubCampo(codigo = "0053", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int carga_pin = 0;
    @SubCampo(codigo = "0055", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String tab1_pin_segunda_leitura = "";
    @SubCampo(codigo = "0056", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int rede_chip = 0;
    @SubCampo(codigo = "0057", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String goOnChipMandatoryTags = null;
    @SubCampo(codigo = "0058", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String goOnChipOptionalTags = null;
    /**
     * getModoCriptografiaSenha returns this as an int. cripto_cartao below is read by
     * isCriptografiaCartao as true for any non-zero value.
     */
    @SubCampo(codigo = "0060", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int metodo_cripto = 0;
    @SubCampo(codigo = "0062", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int cripto_cartao = 0;
    /**
     * Parsed by getConfirmacaoPositiva as a two-digit item count followed by fixed-width items. It
     * must stay non-null because that method calls equals on it directly.
     */
    @SubCampo(codigo = "0063", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String conf_positiva = "";
    @SubCampo(codigo = "0073", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_emissor = 0;
    @SubCampo(codigo = "0074", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String finishChipTags = "";
    @SubCampo(codigo = "0076", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_estatistica = 0;
    @SubCampo(codigo = "0078", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int time_out_ctf = 0;
    @SubCampo(codigo = "0080", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String sc80;
    @SubCampo(codigo = "0081", tamanho = 15, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String nsu_aut = null;
    @SubCampo(codigo = "0083", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String sc83 = null;
    @SubCampo(codigo = "0084", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String sc84 = null;
    /**
     * One of four display buffers that getDisplayCTF joins in the order displayCTF, displayCTF2,
     * displayCTF3, displayCTF4. Each starts empty, so an absent buffer adds nothing to the join.
     */
    @SubCampo(codigo = "0085", tamanho = 99, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String displayCTF = "";
    @SubCampo(codigo = "0086", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_trans = null;
    /**
     * getWorkingkey prefers this whenever it is non-empty. setWorkingkey writes here only values
     * longer than 16 characters.
     */
    @SubCampo(codigo = "0087", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String wk = "";
    @SubCampo(codigo = "0095", tamanho = 9, tipo = Tipo.ALFANUMERICO)
    private String cod_aprov = null;
    @SubCampo(codigo = "0108", tamanho = 8, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_venc_corban = null;
    @SubCampo(codigo = "0109", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_desc = null;
    @SubCampo(codigo = "0110", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_acres = null;
    @SubCampo(codigo = "0115", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_resp = 0;
    /**
     * The constructor's setConfirnacaoPositiva(false) stores 0; isConfirnacaoPositiva is true for
     * any non-zero value.
     */
    @SubCampo(codigo = "0116", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_conf_positiva = 0;
    @SubCampo(codigo = "0118", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String indice_aid = null;
    @SubCampo(codigo = "0119", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dadosresposta_chip = "";
    @SubCampo(codigo = "0120", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String dadosfinais_chip = null;
    @SubCampo(codigo = "0124", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_lista_negra = 0;
    /**
     * getConexao returns the raw int; the private setter stores only 1 or 0.
     */
    @SubCampo(codigo = "0125", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_conexao = 0;
    /**
     * Initialized to 1, but the constructor's setRisco(false) stores 0. While it is 0,
     * getValorLimite, getFloorLimit, getPercentagem and getMaximaPercentagem return their zero
     * values whatever the risk fields below hold.
     */
    @SubCampo(codigo = "0126", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_risco = 1;
    /**
     * floor_limit and threshold_value are returned trimmed, and only while isRisco is true;
     * otherwise their getters return eight zeros.
     */
    @SubCampo(codigo = "0127", tamanho = 8, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String floor_limit = null;
    @SubCampo(codigo = "0128", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int target_perc = 0;
    @SubCampo(codigo = "0129", tamanho = 8, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String threshold_value = null;
    @SubCampo(codigo = "0130", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int max_target_perc = 0;
    @SubCampo(codigo = "0131", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int max_dias_pre = 999;
    /**
     * isCartaoDebito, isCartaoMultiplo, isCartaoCredito and isCartaoFananceiro test this for 9, 7,
     * 6 and 5. The starting 0 matches none of them.
     */
    @SubCampo(codigo = "0133", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_cartao = 0;
    /**
     * Fixed-width product records parsed by getProdutos. It starts empty and must not be null,
     * because getProdutos takes its length without a check.
     */
    @SubCampo(codigo = "0136", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String lista_produtos = "";
    /**
     * Length-prefixed entries read by getInformacoesAdicionais; the width of one inner field
     * depends on versao_info_adic.
     */
    @SubCampo(codigo = "0137", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String info_adic = "";
    @SubCampo(codigo = "0138", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal min_val_parcela_cj = null;
    @SubCampo(codigo = "0139", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal min_val_parcela = null;
    @SubCampo(codigo = "0140", tamanho = 38, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String nome_estab = null;
    @SubCampo(codigo = "0141", tamanho = 38, tipo = Tipo.ALFANUMERICO)
    private String end_estab = null;
    @SubCampo(codigo = "0142", tamanho = 38, tipo = Tipo.ALFANUMERICO)
    private String cid_estab = null;
    /**
     * Initialized to -1, but the constructor's setFlagBaixaTecnica((char) 0) stores 0, so
     * getFlagBaixaTecnica starts at the char '0'.
     */
    @SubCampo(codigo = "0143", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_baixa_tecnica = -1;
    /**
     * Initialized to 1, but the constructor's setEntrada(false) stores 0, so isEntrada starts
     * false.
     */
    @SubCampo(codigo = "0148", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_entrada = 1;
    /**
     * Likewise set to 0 by the constructor through setParcela(false), so isParcela starts false.
     */
    @SubCampo(codigo = "0149", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_parcela = 1;
    /**
     * isData1Parcela is true for any non-zero value, so the starting 1 reads as true.
     */
    @SubCampo(codigo = "0151", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_data_parc = 1;
    @SubCampo(codigo = "0152", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String issuer_saque = null;
    /**
     * Initialized to 1, but the constructor's setSenhaEasy(false) stores 0, so isSenhaEasy starts
     * false.
     */
    @SubCampo(codigo = "0153", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_senha_easy = 1;
    @SubCampo(codigo = "0155", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int status_com = 1;
    @SubCampo(codigo = "0157", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String aid = null;
    /**
     * The starting -1 means no value. isCancelamentoLeituraCartao reads it as true, and the other
     * cancellation predicates read it as false.
     */
    @SubCampo(codigo = "0158", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int canc_sem_cartao = -1;
    @SubCampo(codigo = "0159", tamanho = 99, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String displayCTF3 = "";
    @SubCampo(codigo = "0160", tamanho = 99, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String displayCTF4 = "";
    /**
     * The four coupon messages are returned trimmed by getMensagemCupom1 through
     * getMensagemCupom4, and null stays null.
     */
    @SubCampo(codigo = "0162", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true)
    private String msg_cupom1 = null;
    @SubCampo(codigo = "0163", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true)
    private String msg_cupom2 = null;
    @SubCampo(codigo = "0164", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String msg_cupom3 = null;
    @SubCampo(codigo = "0165", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String msg_cupom4 = null;
    @SubCampo(codigo = "0166", tamanho = 99, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String displayCTF2 = "";
    @SubCampo(codigo = "0168", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cupom = 0;
    /**
     * Starts at -1 and is returned unchanged by getMaximoDiasCDC, so callers see -1 when nothing
     * was set.
     */
    @SubCampo(codigo = "0169", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int max_dias_cdc = -1;
    /**
     * Starts true; isSolicitarDataVencimentoCartao returns it as is.
     */
    @SubCampo(codigo = "0171", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_sol_data_venc = true;
    @SubCampo(codigo = "0172", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String msg_display_pin = "";
    @SubCampo(codigo = "0174", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_rotativo = 0;
    @SubCampo(codigo = "0175", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int min_dias_pre = 2;
    /**
     * The raw text behind getMasterKeyIndex, which turns it into a char array or null.
     */
    @SubCampo(codigo = "0176", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String wk_index = null;
    @SubCampo(codigo = "0177", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal max_val_cancel = null;
    @SubCampo(codigo = "0178", tamanho = 6, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal percent_max_canc = null;
    /**
     * isCancelamentoParcial is true only for exactly 1.
     */
    @SubCampo(codigo = "0180", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_canc_parcial = 0;
    @SubCampo(codigo = "0181", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_conf_pagto = 0;
    /**
     * These three capture flags start at -1, which their is-methods read as true. Only a stored 0
     * turns capture off; the setters for discount and surcharge store 1 or 0.
     */
    @SubCampo(codigo = "0182", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_desc = -1;
    @SubCampo(codigo = "0183", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_acresc = -1;
    @SubCampo(codigo = "0184", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_venc_doc = -1;
    @SubCampo(codigo = "0185", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_ja_cancel = null;

    /**
     * Returned unchanged by getTipoBibliotecaPinpad; both are marked deprecated.
     */
    @SubCampo(codigo = "0186", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    @Deprecated
    private int flag_usar_emv = 1;

    @SubCampo(codigo = "0187", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_erro_autorizadora = null;
    @SubCampo(codigo = "0188", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String prod_conv_farmacia = "";
    @SubCampo(codigo = "0189", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true)
    private String dados_pagamento = "";
    /**
     * FormatoBigDecimal with zero decimal places is set here and on no other monetary field in
     * this class.
     */
    @SubCampo(codigo = "0193", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    @FormatoBigDecimal(casasDecimais = 0)
    private BigDecimal max_val_saque = null;
    /**
     * Starts at 1, so isValorSaqueGoOnChip is true until the field holds some other value.
     */
    @SubCampo(codigo = "0194", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_saque_goonchip = 1;
    @SubCampo(codigo = "0195", tamanho = 4, tipo = Tipo.INTEIRO, canPrint = true)
    private int mac = 0;
    @SubCampo(codigo = "0196", tamanho = 1, tipo = Tipo.ENUM, canPrint = true)
    private TipoAutorizadora tipo_aut;
    /**
     * Parsed by getOperadoras in blocks of 26 characters each.
     */
    @SubCampo(codigo = "0197", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String operadoras = "";

    /**
     * Starts true. clearCapturaCpf sets it to false, and isCapturaCPF returns it as is.
     */
    @SubCampo(codigo = "0198", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean capturaCPF = true;

    /**
     * Carries the same subfield code as capturaCPF but is typed alphanumeric; getCapturaCpfRaw
     * returns it unchanged.
     */
    @SubCampo(codigo = "0198", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String capturaCpfRaw = null;

    /**
     * Read by getProdutosValeGas, which skips four leading characters and then follows three-digit
     * record lengths.
     */
    @SubCampo(codigo = "0199", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String produtos_vale_gas = "";
    @SubCampo(codigo = "0201", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String modo_entrada_telefone = null;
    @SubCampo(codigo = "0205", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int pagamento_saldo_valor_parcial = 0;
    @SubCampo(codigo = "0206", tamanho = 3, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_resp_ctf = null;
    @SubCampo(codigo = "0208", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_permite_fallback_goonchip = 0;
    @SubCampo(codigo = "0209", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String header_datasus = null;
    @SubCampo(codigo = "0210", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int qt_produtos = 0;
    @SubCampo(codigo = "0211", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String produtos_datasus = "";
    /**
     * Starts empty and must not be null, because getListaLotes takes its length directly.
     */
    @SubCampo(codigo = "0213", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String lista_lote = "";
    /**
     * -1 means no value: isCapturaDadosChip then reads true, while isFluxoEMVFull,
     * isFluxoChipNaoEMV and isFluxoEMVSemFinishChip read false.
     */
    @SubCampo(codigo = "0215", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int captura_dados_chip = -1;
    @SubCampo(codigo = "0216", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean capturaMatriculaUser;
    @SubCampo(codigo = "0220", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cargatabela_getcard = 0;
    /**
     * A '#'-separated list that getErrosCargaTabelaGetCard splits into entries.
     */
    @SubCampo(codigo = "0221", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String erros_cargatabela_getcard = null;
    @SubCampo(codigo = "0226", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int pede_senha_opcional = 0;
    @SubCampo(codigo = "0229", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int numero_item = 0;
    @SubCampo(codigo = "0230", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_nsu_aut = 0;
    @SubCampo(codigo = "0231", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_rg = 0;
    @SubCampo(codigo = "0232", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_telefone_fixo = 0;
    @SubCampo(codigo = "0233", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_telefone_movel = 0;
    @SubCampo(codigo = "0234", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_cnpj = 0;
    /**
     * isCapturaPedido is false only when this equals 48, so the starting 0 reads as true.
     */
    @SubCampo(codigo = "0239", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cap_pedido = 0;
    /**
     * Length-prefixed entries parsed by getServicosFuelControl into a two-character code and the
     * rest of the entry.
     */
    @SubCampo(codigo = "0243", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String servicos_fuel_control = null;
    @SubCampo(codigo = "0244", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pan_tecban = null;
    /**
     * isMultiBandeira is true only for 1, and it widens each getProdutos record from 46 to 48
     * characters.
     */
    @SubCampo(codigo = "0247", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_multibandeira = 0;
    @SubCampo(codigo = "0248", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String msg_senha_pinpad = null;
    @SubCampo(codigo = "0249", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_reenvio_negada_host = 0;
    @SubCampo(codigo = "0250", tamanho = 3, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_resposta_avs = null;
    @SubCampo(codigo = "0251", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String resultado_avs = null;
    @SubCampo(codigo = "0253", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_captura_codigo_voucher_ctah = 0;
    /**
     * isResgateMonetario is true for 1 and isExibeDisplayErroResgateMonetario for 2, so at most
     * one of them holds.
     */
    @SubCampo(codigo = "0255", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_resgate_monetario = 0;
    @SubCampo(codigo = "0256", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String display_resgate_monetario = null;
    /**
     * getValorOriginalTransacao returns a new zero in place of null.
     */
    @SubCampo(codigo = "0257", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_trans_original = null;
    /**
     * A counted list of prizes parsed by getListaPremios.
     */
    @SubCampo(codigo = "0258", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String lista_premios = null;
    @SubCampo(codigo = "0262", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_consulta_perguntas = 0;
    @SubCampo(codigo = "0263", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_total = null;
    @SubCampo(codigo = "0264", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_complementares_tef = null;
    /**
     * Read by getConfirmacaoPositiva. Version 1 adds a two-digit minimum length to each item; any
     * other value uses the shorter layout.
     */
    @SubCampo(codigo = "0265", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int versao_conf_positiva = 0;
    /**
     * When non-empty, this takes precedence over the ten fixed slots in getValoresRecarga.
     */
    @SubCampo(codigo = "0268", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String valores_recarga = null;
    @SubCampo(codigo = "0269", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_cons_operadoras_cd = 0;
    /**
     * Parsed by getOperadorasRecarga, which drops four leading characters and reads 34-character
     * records.
     */
    @SubCampo(codigo = "0270", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String lista_operadoras_recarga = "";
    /**
     * Typed INTEIRO in the annotation but held as text. getListIdRedIndTab cuts it into
     * four-character pieces.
     */
    @SubCampo(codigo = "0271", tamanho = 99, tipo = Tipo.INTEIRO, canPrint = true)
    private String id_rede_aid = null;
    /**
     * These four start empty and their getters return them unchanged.
     */
    @SubCampo(codigo = "0275", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String tabela_criptografia = "";
    @SubCampo(codigo = "0276", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String ipek = "";
    @SubCampo(codigo = "0277", tamanho = 8, tipo = Tipo.ALFANUMERICO)
    private String chkval = "";
    @SubCampo(codigo = "0278", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String ilksn = "";
    @SubCampo(codigo = "0285", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String nome_bandeira_produto = null;

    @SubCampo(codigo = "0296", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_bonus = null;

    @SubCampo(codigo = "0297", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_cartao_prepago = null;

    /**
     * Zero or negative makes getRedeMenuDinamico fall back to the value 3.
     */
    @SubCampo(codigo = "0298", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int rede_menu_dinamico = 0;

    @SubCampo(codigo = "0299", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_restringe_cap_servico = 0;

    @SubCampo(codigo = "0300", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_suprime_exibicao_garantia = 0;

    @SubCampo(codigo = "0301", tamanho = 15, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String numero_evale = null;

    @SubCampo(codigo = "0305", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_refazer_leitura_cartao = 0;

    @SubCampo(codigo = "0306", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_data_1parc_obrigatoria = 0;

    @SubCampo(codigo = "0307", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_wk_minonia = 0;

    @SubCampo(codigo = "0308", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_wk_minonia_habilitado = 0;

    @SubCampo(codigo = "0309", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_cap_pre_autorizacao = 0;

    /**
     * Two two-digit numbers, minimum then maximum, read by getTamanhoMinimoCodigoSeguranca and
     * getTamanhoMaximoCodigoSeguranca.
     */
    @SubCampo(codigo = "0313", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tamanho_codigo_seguranca = null;

    @SubCampo(codigo = "0315", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_cap_data_trans = true;

    /**
     * Starts at -1, which matches no TIPO_PRODUTO constant.
     */
    @SubCampo(codigo = "0316", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_produto = -1;

    @SubCampo(codigo = "0318", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tags_change_parameter = null;

    @SubCampo(codigo = "0322", tamanho = 14, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String timestamp_produtos_promocionais = null;

    /**
     * Read by getProdutosPromocionais as consecutive 20-character EAN codes, and rebuilt in that
     * layout by setProdutosPromocionais.
     */
    @SubCampo(codigo = "0323", tamanho = 14, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String produtos_promocionais = null;

    /**
     * Read by getDadosProdutosPromocionais as 30-character records, each preceded by four
     * characters.
     */
    @SubCampo(codigo = "0324", tamanho = 17000, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String dados_produtos_promocionais = null;

    @SubCampo(codigo = "0325", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_carga_produtos_promocionais = false;

    @SubCampo(codigo = "0328", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String dados_financiamento_crediario = null;

    /**
     * Starts at -1, which matches neither TIPO_ABASTECIMENTO constant.
     */
    @SubCampo(codigo = "0331", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_abastecimento = -1;

    @SubCampo(codigo = "0332", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_pre_autorizacao = null;

    /**
     * A length-prefixed buffer that getListaProdutosConvenioCombustivel flattens before parsing
     * nested product records.
     */
    @SubCampo(codigo = "0333", tamanho = 99, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String lista_produtos_convenio_combustivel = null;

    @SubCampo(codigo = "0334", tamanho = 8, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal max_litros_abastecimento = null;

    @SubCampo(codigo = "0343", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_habilita_pre_consulta_cartao = false;

    @SubCampo(codigo = "0344", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_habilita_contactless = true;

    @SubCampo(codigo = "0346", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String info_adic_previas = "";

    @SubCampo(codigo = "0347", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tags_generic_command = "";

    @SubCampo(codigo = "0348", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_confirma_produto_convenio_combustivel = true;

    @SubCampo(codigo = "0349", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_utiliza_controlador_bombas = true;

    /**
     * Starts at 1, which selects three-character product codes in
     * geraListProdutosConvenioCombustivel; 2 and above switch to four characters and add fields.
     */
    @SubCampo(codigo = "0350", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int versao_lista_produtos_convenio_combustivel = 1;

    /**
     * Length-prefixed entries parsed by getListProdutosDotz into a code, a value and a point
     * count.
     */
    @SubCampo(codigo = "0351", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String lista_produtos_dotz = null;

    /**
     * getSaldoDotz returns zero in place of null.
     */
    @SubCampo(codigo = "0353", tamanho = 10, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal saldo_dotz = null;

    /**
     * An Integer so that an absent value stays null instead of looking like 0.
     */
    @SubCampo(codigo = "0356", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private Integer numero_vias_cupom = null;

    @SubCampo(codigo = "0357", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String nome_rede_adquirente;

    @SubCampo(codigo = "0363", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean corban_executa_subfluxos = false;

    @SubCampo(codigo = "0364", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean consulta_obrigatoria = false;

    @SubCampo(codigo = "0365", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_van_alfa = null;

    /**
     * Version 1 gives a two-digit display-message length in the info_adic entries; 2 or more gives
     * three digits.
     */
    @SubCampo(codigo = "0367", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int versao_info_adic = 1;

    @SubCampo(codigo = "0368", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String moduloChaveTerminal;

    @SubCampo(codigo = "0369", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String expoenteChaveTerminal;

    @SubCampo(codigo = "0375", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String indiceChaveTerminal;

    @SubCampo(codigo = "0376", tipo = Tipo.ALFANUMERICO)
    private String panSeguroCriptDados;

    @SubCampo(codigo = "0377", tipo = Tipo.ALFANUMERICO)
    private String trilha2SeguraCriptDados;

    @SubCampo(codigo = "0378", tipo = Tipo.ALFANUMERICO)
    private String trilha1SeguraCriptDados;

    @SubCampo(codigo = "0379", tipo = Tipo.ALFANUMERICO)
    private String panSeguroPPGetPin;

    @SubCampo(codigo = "0380", tipo = Tipo.ALFANUMERICO)
    private String panMascarado;

    /**
     * Parsed and rebuilt by getListEstabelecimentosMultiEC and setListEstabelecimentosMultiEC.
     */
    @SubCampo(codigo = "0393", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String lista_estabelecimentos_multi_ec = null;

    /**
     * 0 enables neither; 1 enables isResgateFacil, 2 the following method, and 3 both.
     */
    @SubCampo(codigo = "0394", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_resgate = 0;

    @SubCampo(codigo = "0399", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_permite_alteracao_valor_corban = false;
    
    @SubCampo(codigo = "0402", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_envia_taxa_embarque_goonchip = true;

    @SubCampo(codigo = "0404", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int indiceWorkingKey = 0;

    /**
     * A long, although setValorMilhas accepts only an int.
     */
    @SubCampo(codigo = "0405", tamanho = 10, tipo = Tipo.INTEIRO, canPrint = true)
    private long valor_milhas = 0;

    @SubCampo(codigo = "0406", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_valor_total_ja_calculado = false;

    @SubCampo(codigo = "0409", tamanho = 30, tipo= Tipo.ALFANUMERICO, canPrint = true)
    private String instituicao_emissora = null;
    
    @SubCampo(codigo = "0410", tamanho = 80, tipo= Tipo.ALFANUMERICO, canPrint = true)
    private String beneficiario_nome_fantasia = null;
    
    @SubCampo(codigo = "0411", tamanho = 50, tipo= Tipo.ALFANUMERICO)
    private String beneficiario_razao_social = null;
    
    @SubCampo(codigo = "0412", tamanho = 14, tipo= Tipo.ALFANUMERICO)
    private String beneficiario_cpf_cnpj = null;
    
    @SubCampo(codigo = "0413", tamanho = 50, tipo= Tipo.ALFANUMERICO)
    private String sacador_razao_social = null;
    
    @SubCampo(codigo = "0414", tamanho = 14, tipo= Tipo.ALFANUMERICO)
    private String sacador_cpf_cnpj = null;
    
    @SubCampo(codigo = "0415", tamanho = 50, tipo= Tipo.ALFANUMERICO)
    private String pagador_razao_social = null;
    
    @SubCampo(codigo = "0416", tamanho = 50, tipo= Tipo.ALFANUMERICO)
    private String pagador_cpf_cnpj = null;
    
    @SubCampo(codigo = "0417", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_instituicao_emissora = false;

    @SubCampo(codigo = "0418", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_beneficiario_nome_fantasia = false;

    @SubCampo(codigo = "0419", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_beneficiario_razao_social = false;

    @SubCampo(codigo = "0420", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_beneficiario_cpf_cnpj = false;

    @SubCampo(codigo = "0421", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_sacador_razao_social = false;

    @SubCampo(codigo = "0422", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_sacador_cpf_cnpj = false;

    @SubCampo(codigo = "0423", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_pagador_razao_social = false;

    @SubCampo(codigo = "0424", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_pagador_cpf_cnpj = false;

    @SubCampo(codigo = "0425", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_exibe_dados_titulo_registrado_cip = false;

    @SubCampo(codigo = "0428", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String dados_consulta_financiamento;

    @SubCampo(codigo = "0430", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_ksn_dukpt_des;

    @SubCampo(codigo = "0431", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_ksn_dukpt_3des;
    
    @SubCampo(codigo = "0435", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_permite_alteracao_valor_pagamento_corban = false;

    @SubCampo(codigo = "0436", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean confirma_dados_consulta_corban = false;

    @SubCampo(codigo = "0437", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_permite_alteracao_data_vencimento_corban = false;

    @SubCampo(codigo = "0438", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_numero_terminal_original = false;

    @SubCampo(codigo = "0439", tamanho = 12, tipo= Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_multa_corban = null;

    @SubCampo(codigo = "0440", tamanho = 12, tipo= Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_juros_corban = null;

    @SubCampo(codigo = "0441", tamanho = 1, tipo= Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_valor_multa = false;

    @SubCampo(codigo = "0442", tamanho = 1, tipo= Tipo.BOOLEANO, canPrint = true)
    private boolean flag_captura_valor_juros = false;
    
    @SubCampo(codigo = "0445", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean flag_desconsiderar_data_vencimento_codigo_barras = false;
    
    @SubCampo(codigo = "0446", tamanho = 1, tipo= Tipo.BOOLEANO, canPrint = true)
    private boolean flag_desconsiderar_valor_documento_codigo_barras = false;
    
    @SubCampo(codigo = "0447", tamanho = 1, tipo= Tipo.BOOLEANO, canPrint = true)
    private boolean flag_ignorar_ausencia_dados_codigo_barras = false;

    @SubCampo(codigo = "0449", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String lista_cartao_prepago_digital = null;

    @SubCampo(codigo = "0454", tamanho = 1, tipo= Tipo.BOOLEANO, canPrint = true)
    private boolean permite_lista_produtos_convenio_combustivel_vazia = false;

    @SubCampo(codigo = "0455", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String productList = null;

    @SubCampo(codigo = "0456", tamanho = 9999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String parametrosLtmCampanha = null;

    @SubCampo(codigo = "0471", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean capturaMultiplosProdutos = false;

    @SubCampo(codigo = "0472", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean capturaCodigoDesbloqueioCartao = true;

    /**
     * 0, 1 and 2 are the states listed on getStatusParticipantePromocao. It starts at 0, and the
     * setter accepts any Integer, null included.
     */
    @SubCampo(codigo = "0473", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private Integer statusParticipantePromocao = 0;

    @SubCampo(codigo = "0479", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean habilitaFinanciamentoPreAut;

    /**
     * A raw one-letter code whose values are listed on getCapturaNumeroCiclos.
     */
    @SubCampo(codigo = "0480", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String capturaNumeroCiclos = null;

    @SubCampo(codigo = "0481", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean capturaCodigoPlano;

    /**
     * Starts at 2 and is returned unchanged by getFuncaoGenericCommand.
     */
    @SubCampo(codigo = "0483", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private Integer funcaoGenericCommand = 2;

    @SubCampo(codigo = "0486", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean criticarRetornoConsulta = false;
    
    /**
     * Shares its text with getMinMaxParcelas and setMinMaxParcelas; getMinParcelas and
     * getMaxParcelas need exactly four characters.
     */
    @SubCampo(codigo = "0499", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String minMaxParcelas = null;

    /**
     * Parsed by getDadosSimulacaoCrediario into installment simulation products.
     */
    @SubCampo(codigo = "0500", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String dadosSimulacaoCrediario = null;

    /**
     * When non-null, getPedeTaxaEmbarque returns this text before it looks at the fee amount.
     */
    @SubCampo(codigo = "0540", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String capturaTaxaEmbarque = null;

    @SubCampo(codigo = "0543", tamanho = 1, tipo = Tipo.BOOLEANO)
    private boolean enableCriptoCielo = false;
    
    @SubCampo(codigo = "0505", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String splitPagamentoPaymentID = null;
    
    @SubCampo(codigo = "0506", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String splitPagamentoMktTransactionID = null;

    /**
     * Both start as the text "0" and are returned without interpretation.
     */
    @SubCampo(codigo = "0507", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String flag_cap_plano = "0";
    @SubCampo(codigo = "0508", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String flag_cap_item = "0";

    @SubCampo(codigo = "0510", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean habilitaQrCode = false;
    @SubCampo(codigo = "0511", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String qrcodeHash;
    @SubCampo(codigo = "0512", tamanho = 999, tipo = Tipo.ALFANUMERICO)
    private String qrcodePinpadCode;
    @SubCampo(codigo = "0513", tamanho = 999, tipo = Tipo.ALFANUMERICO)
    private String qrcodeImageString;

    @SubCampo(codigo = "0516", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pixTransactionId;
    @SubCampo(codigo = "0517", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pixReceiverPSP;

    @SubCampo(codigo = "0514", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cardIssuerResponseCode = null;
    
    /**
     * Starts true; isEnableGetInfo1F returns it as is.
     */
    @SubCampo(codigo = "0515", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean enableGetInfo1F = true;

    @SubCampo(codigo = "0525", tamanho = 12, tipo= Tipo.MONETARIO)
    private BigDecimal valorMaximoPrePago = null;

    @SubCampo(codigo = "0529", tamanho = 12, tipo= Tipo.MONETARIO)
    private BigDecimal valorMinimoPrePago = null;

    @SubCampo(codigo = "0526", tamanho = 1, tipo = Tipo.BOOLEANO)
    private boolean enableCriptoPagSeguro = false;

    @SubCampo(codigo = "0527", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String establishmentLogicalNumber = null;

    /**
     * One character read by two predicates. Null or empty favors the operator display, "0" selects
     * the display, "1" selects the pinpad, and any other value selects neither.
     */
    @SubCampo(codigo = "0551", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String confirma_dados_corban = null;

    /**
     * Codes 0012 and 0161 are the ones the input uses for the original transaction's NSU and date;
     * the status query (1F) answers with them.
     */
    @SubCampo(codigo = "0012", tamanho = 6, tipo = Tipo.INTEIRO, canPrint = true)
    private int nsu_doc_cancel = -1;
    @SubCampo(codigo = "0161", tamanho = 8, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_trans = null;

    /**
     * The codes below are not shown by any caller; they are the free codes assumed for these
     * values (README, "Assumed codes"). DCC uses the same codes as the input.
     */
    @SubCampo(codigo = "0535", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private boolean apto_tratar_dcc = false;
    @SubCampo(codigo = "0536", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_dcc = null;
    @SubCampo(codigo = "0541", tamanho = 1, tipo = Tipo.BOOLEANO)
    private boolean enableCriptoRede = false;
    /**
     * Initial BIN (6 digits) followed by the final BIN of the range a 1F answer applies to.
     */
    @SubCampo(codigo = "0519", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String range_de_bins = null;
    @SubCampo(codigo = "0520", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_bandeira_ctf = null;
    @SubCampo(codigo = "0521", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String display_temporizado = null;
    /**
     * 1 runs FinishChip with the CTF decision, 2 runs it as TEF OK ignoring the decision; any
     * other value (or none) skips it.
     */
    @SubCampo(codigo = "0522", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_finishchip_cancelamento = -1;

    // Quantidade de caracteres consumidos na ultima leitura recursiva dos subprodutos
    private int offsetSubProdutos;

    /**
     * Constructor
     */
    public SaidaApiTefC() {
        // The setters overwrite several initializers. flag_risco, flag_entrada, flag_parcela and
        // flag_senha_easy go from 1 to 0; ind_tabpin and flag_baixa_tecnica go from -1 to 0; the
        // null decimals become zero. So on a new object getValorTotal and getSaldoCliente return
        // zero, not null.
        setTaxaServico(new BigDecimal(0));
        setCodigoErro(0);
        // The char 0 widens to the int 0, which getFlagBaixaTecnica later renders as the character
        // '0'.
        setFlagBaixaTecnica((char) 0);
        setCodigoAutorizadora("00");
        setCodigoInstituicaoFinanceira(0);
        setCodigoProcesso(0);
        setCodigoVan("0");
        setConexao(false);
        setConfirnacaoPositiva(false);
        // Records the construction time as the first value of dataAutorizadora.
        setDataAutorizadora(new Date());
        setEntrada(false);
        setEstatisticaRedeCard(false);
        setIndiceTabelaPinpad(0);
        setMac(0);
        setMaximaPercentagem((byte) 0);
        setModoCriptografiaCartao(0);
        setModoCriptografiaSenha(0);
        setNsuAutorizacao("0");
        setNsuCTF(0);
        setNumeroViasCartao(0);
        setParcela(false);
        setPercentagem((byte) 0);
        setRisco(false);
        setSaldoCliente(new BigDecimal(0));
        setSenhaEasy(false);
        setTaxaJuros(new BigDecimal(0));
        setTimeOutCTF(0);
        setTipoEmissor(0);
        setValorMinimoParcela(new BigDecimal(0));
        setValorParcela(new BigDecimal(0));
        setValorTotal(new BigDecimal(0));
        // The setter overload of num_trans; the constructor's other calls follow the set naming.
        num_trans(0);
        setRetorno(-1);
    }

    /**
     * Retorna o nsuCTF
     *
     * @return
     */
    public int getNsuCTF() {
        return nsu_ctf;
    }

    /**
     * Adiciona o nsuCTF
     *
     * @param valor
     */
    public void setNsuCTF(int valor) {
        nsu_ctf = valor;
    }

    /**
     * Retorna o codigo de erro
     *
     * @return
     */
    public String getCodigoErro() {
        // Turns the int into text and passes it through StringUtil.completaString with length 4
        // and fill character '0'.
        return StringUtil.completaString(String.valueOf(cod_erro), 4, '0', 3);
    }

    /**
     * Adiciona o codigo de erro
     *
     * @param valor
     */
    public void setCodigoErro(int valor) {
        cod_erro = valor;
    }

    /**
     * Retorna o codigo de erro da transacao
     *
     * @return
     */
    public String getCodigoErroAutorizadora() {
        // trim on a null field throws NullPointerException, which the catch turns into a null
        // result.
        try {
            return cod_erro_autorizadora.trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retorna o codigo de resposta da autorizadora
     *
     * @return
     */
    public String getCodigoRespostaAutorizadora() {
        // Returns the trimmed code; only a null set through the setter comes back as null.
        if (cod_resp != null) {
            return cod_resp.trim();
        }
        return cod_resp;
    }

    /**
     * Adiciona o codigo de resposta da autorizadora
     *
     * @param valor
     */
    public void setCodigoRespostaAutorizadora(String valor) {
        cod_resp = valor;
    }

    public String getCodigoRespostaCTF() {
        // Trims like getCodigoRespostaAutorizadora, but cod_resp_ctf starts null, so null is the
        // usual result when nothing was set.
        if (cod_resp_ctf != null) {
            return cod_resp_ctf.trim();
        }
        return cod_resp_ctf;
    }

    public void setCodigoRespostaCTF(String valor) {
        cod_resp_ctf = valor;
    }

    public int getIndiceTabelaPinpad() {
        return ind_tabpin;
    }

    private void setIndiceTabelaPinpad(int indicePinpad) {
        this.ind_tabpin = indicePinpad;
    }

    /**
     * Retorna os dados adicionais da transacao
     *
     * @return
     */
    public String getAdicionais() {
        return dados_adicionais;
    }

    public String getDescricaoRespostaConsultaAvs(){
        // This local shadows the field of the same name and holds dados_adicionais. A value of one
        // character or less gives null; "9ABC" gives "ABC".
        String bit62 = getAdicionais();
        if (bit62 != null && bit62.length() > 1){
            return bit62.substring(1);
        }
        return null;
    }

    /**
     * Retorna o buffer da confirmacao positiva
     */

    public String getConfirmacaoPositivaBuffer() {
        return conf_positiva;
    }

    public void setConfirmacaoPositivaBuffer(String conf_positiva) {
        this.conf_positiva = conf_positiva;
    }

    public void setVersaoConfirmacaoPositiva(int versao_conf_positiva){
        this.versao_conf_positiva = versao_conf_positiva;
    }

    public int getVersaoConfirmarcaoPositiva(){
        return this.versao_conf_positiva;
    }


    /**
     *   Retorna a confirmacao positiva
     */

    public DadosConfirmacaoPositiva getConfirmacaoPositiva(){

        // Layout: a two-digit count, then per item a 2-character id, a 16-character prompt, a
        // 2-digit minimum (version 1 only), a 2-digit maximum and a one-character mask flag. An
        // item is therefore 21 characters, or 23 in version 1. A short buffer or non-numeric field
        // throws, because nothing here catches.
        int qtdeDados;
        List<ConfirmacaoPositiva> listConfirmacaoPositiva = new ArrayList<>();
        String bufferConfirmacaoPositiva = conf_positiva;
        int versao = 0;
        int tamanhoMinimo = 0;

        // The empty starting buffer gives zero items, and the method returns an empty list with
        // the version.
        if(!bufferConfirmacaoPositiva.equals("")) {
            qtdeDados = Integer.parseInt(bufferConfirmacaoPositiva.substring(0, 2));
        }
        else {
            qtdeDados = 0;
        }

        try{
            versao = this.getVersaoConfirmarcaoPositiva();
        } catch (Exception e){
            versao = 0;
        }

        // Item parsing starts after the two-digit count.
        int idx = 2;

        for(int i = 0;  i < qtdeDados ; i++) {

            ConfirmacaoPositiva confirmacaoPositiva;

            String idPrompt = bufferConfirmacaoPositiva.substring(idx, idx + 2);
            idx = idx + 2;

            String prompt = bufferConfirmacaoPositiva.substring(idx, idx + 16);
            idx = idx + 16;

            // Only version 1 has the minimum length; other versions leave tamanhoMinimo at 0 and
            // skip these two characters.
            if(versao == 1){
                tamanhoMinimo = Integer.parseInt(bufferConfirmacaoPositiva.substring(idx, idx + 2));
                idx = idx + 2;
            }

            // Example in version 0: "01" + "01" + 16-character prompt + "08" + "1" yields one item
            // with id 01, maximum 8, masked.
            int tamanhoMaximo = Integer.parseInt(bufferConfirmacaoPositiva.substring(idx, idx + 2));
            idx = idx + 2;

            boolean mascarado;
            // Only "1" means masked; any other character reads as not masked.
            if (bufferConfirmacaoPositiva.substring(idx, idx + 1).equals("1")) {
                mascarado = true;
            } else {
                mascarado = false;
            }
            idx = idx + 1;

            // Version 1 uses the constructor that takes the minimum; every other version uses the
            // one without it.
            if(versao == 1){
                confirmacaoPositiva = new ConfirmacaoPositiva(idPrompt, prompt, tamanhoMinimo, tamanhoMaximo, mascarado);
            }
            else{
                confirmacaoPositiva = new ConfirmacaoPositiva(idPrompt, prompt, tamanhoMaximo, mascarado);
            }

            listConfirmacaoPositiva.add(confirmacaoPositiva);

        }

        // The version travels with the items so the caller can tell which constructor built them.
        return new DadosConfirmacaoPositiva(versao, listConfirmacaoPositiva);
    }

    /**
     * Retorna um vetor de String com as mensagens do buffer display_ctf
     *
     * @return
     */
    public String[] getDisplayCTF() {
        // The four buffers are joined before splitting, so the messages come back as one array in
        // buffer order. A null buffer would be joined as the text null, fail the four-digit parse
        // and end the array at that point.
        return getGrupoMensagens(displayCTF + displayCTF2 + displayCTF3 + displayCTF4);
    }

    /**
     * Amazena o display
     *
     * @param valor
     */
    public void setDisplayCTF(String valor) {
        displayCTF = valor;
    }

    /**
     * Walks a run of four-digit lengths, each followed by that many characters. For example,
     * "0003ABC0002XY" gives ABC and XY. A bad length or a short tail ends the walk quietly and
     * keeps the messages already read.
     */
    private String[] getGrupoMensagens(String mensagens) {
        int offInt;
        int tam = 0;
        String offset;
        Vector<String> vector = new Vector<String>();

        try {

            // tam moves past each length and its text, so the loop stops exactly at the end when
            // the buffer is well formed.
            while (tam < mensagens.length()) {
                offset = mensagens.substring(tam, tam + 4);
                offInt = Integer.parseInt(offset);
                tam += 4;
                vector.add(mensagens.substring(tam, tam + offInt));
                tam += offInt;
            }
        } catch (Exception e) {
        }

        // The empty array argument only fixes the element type; toArray returns a new array of the
        // right size.
        return vector.toArray(new String[0]);
    }

    /**
     * Same layout and walk as getGrupoMensagens but returns a Vector. A null field throws inside
     * the try and yields an empty Vector.
     */
    public Vector<String> getProdutosConvenioFarmacia() {
        int offInt;
        int tam = 0;
        String offset;
        String produtos = prod_conv_farmacia;
        Vector<String> vector = new Vector<String>();

        try {

            while (tam < produtos.length()) {
                offset = produtos.substring(tam, tam + 4);
                offInt = Integer.parseInt(offset);
                tam += 4;
                vector.add(produtos.substring(tam, tam + offInt));
                tam += offInt;
            }
        } catch (Exception e) {
        }

        return vector;
    }

    public String getCupomReduzido() {
        return sc84;
    }

    /**
     * Verifica se houve analise de risco
     *
     * @return
     */
    public boolean isRisco() {
        // The gate read by getValorLimite, getFloorLimit, getPercentagem and getMaximaPercentagem.
        return (flag_risco != 0);
    }

    /**
     * Retorna se houve analise de risco
     *
     * @param b
     */
    private void setRisco(boolean b) {
        flag_risco = (b) ? 1 : 0;
    }

    /**
     * Retorna o tipo de conexao
     *
     * @return
     */
    public int getConexao() {
        return flag_conexao;
    }

    /**
     * Adiciona a conexao
     *
     * @param b
     */
    private void setConexao(boolean b) {
        flag_conexao = (b) ? 1 : 0;
    }

    /**
     * Verifica se houve confirmacao positiva
     *
     * @return
     */
    public boolean isConfirnacaoPositiva() {
        return (flag_conf_positiva != 0);
    }

    /**
     * Adiciona se houve confirmacao positiva ou nao
     *
     * @param b
     */
    public void setConfirnacaoPositiva(boolean b) {
        flag_conf_positiva = (b) ? 1 : 0;
    }

    /**
     * Retorna o valor limite para analise de risco
     *
     * @return
     */
    public String getValorLimite() {
        // Returns the trimmed threshold only while isRisco is true and the value is present;
        // otherwise eight zeros.
        if (isRisco()) {
            if (threshold_value != null) {
                return threshold_value.trim();
            }
        }
        return "00000000";
    }

    /**
     * Retorna a maxima quantidade de dias para analise de risco
     *
     * @return
     */
    public int getMaximaDiaPre() {
        return max_dias_pre;
    }

    /**
     * Obter a maxima postagem
     *
     * @return
     */
    public int getMaximaPercentagem() {
        // Reports max_target_perc only while isRisco is true, so a stored percentage reads as 0
        // while risk analysis is off.
        if (isRisco()) {
            return max_target_perc;
        } else {
            return 0;
        }
    }

    /**
     * Adiciona a maxima percentagem
     *
     * @param valor
     */
    private void setMaximaPercentagem(byte valor) {
        max_target_perc = valor;
    }

    /**
     * Retorna a percentagem
     *
     * @return
     */
    public int getPercentagem() {
        if (isRisco()) {
            return target_perc;
        } else {
            return 0;
        }
    }

    /**
     * Adiciona a percentagem
     *
     * @param valor
     */
    private void setPercentagem(byte valor) {
        target_perc = valor;
    }

    /**
     * Retorna o issuer
     *
     * @return
     */
    public String getNomeIssuer() {
        // Gives an empty string instead of null, so callers can print the result without a check.
        if (issuer_saque != null) {
            return issuer_saque.trim();
        }
        return "";
    }

    /**
     * Retorna a quantidade minima de Parcela Sem Juros
     *
     * @return
     */
    public int getQtdMinimaParcelaSemJuros() {
        return min_parc_sj;
    }

    /**
     * Adiciona a quantidade minima de parcela sem juros
     *
     * @param valor
     */
    protected void setQtdMinimaParcelaSemJuros(int valor) {
        min_parc_sj = valor;
    }

    /**
     * Verifica se pede o plano da administradora baseado na quantidade maxima
     * de parcelas com juros
     *
     * @return
     */
    public boolean isPedePlanoAdministradora() {
        // Needs at least two installments with interest; with the constructor's 0 it is false.
        return (getQtdMaximaParcelaComJuros() > 1);
    }

    /**
     * Verifica se pede plano do lojista baseado na quantidade maxima de
     * parcelas sem juros
     *
     * @return
     */
    public boolean isPedePlanoLojista() {
        // Same rule, applied to the maximum number of installments without interest.
        return (getQtdMaximaParcelaSemJuros() > 1);
    }

    /**
     * Verifica se pede o plano a vista. Sempre retorna True
     *
     * @return
     */
    public boolean isPedePlanoAVista() {
        return true;
    }

    /**
     * Identifica se pedira a leitura do cartao na tela de cancelamento do CTF
     *
     * @return
     */
    public boolean isCancelamentoLeituraCartao() {

        // canc_sem_cartao selects one of six modes: -1 or 0 reads the card, 1 digits only, 2
        // phone, 3 CPF, 4 QR code and 5 quality. Each value from -1 to 5 makes exactly one of the
        // six predicates true; any other value makes all six false.
        if (canc_sem_cartao == -1)
            return true;

        // Past the unset check, only 0 asks for the card to be read.
        return (canc_sem_cartao == 0);
    }

    /**
     * Identifica se e para pedir o cancelamento apenas com os digitos do cartao
     *
     * @return
     */
    public boolean isCancelamentoSemCartao() {

        if (canc_sem_cartao == -1)
            return false;

        return (canc_sem_cartao == 1);
    }

    public boolean isCancelamentoLeituraTelefone() {

        if (canc_sem_cartao == -1)
            return false;

        return (canc_sem_cartao == 2);
    }

    public boolean isCancelamentoLeituraCpf() {

        if (canc_sem_cartao == -1)
            return false;

        return (canc_sem_cartao == 3);
    }

    public boolean isCancelamentoLeituraQrCode() {

        if (canc_sem_cartao == -1)
            return false;

        return (canc_sem_cartao == 4);
    }

    public boolean isCancelamentoQualidade() {

        if (canc_sem_cartao == -1)
            return false;

        return (canc_sem_cartao == 5);
    }

    /**
     * Identifica se pede taxa de servico
     *
     * @return
     */
    public boolean isPedeTaxaServico() {
        // Calls the getter twice; a zero fee, positive or negative zero, reads as no fee.
        return (getTaxaServico() != null && getTaxaServico().doubleValue() != 0);
    }

    /**
     * Identifica se pede taxa de embarque
     *
     * @return
     */
    public boolean isPedeTaxaEmbarque() {
        // Uses the fee after the two-place shift, so a stored 1 (0.01) still counts as a fee.
        return (getTaxaEmbarque() != null && getTaxaEmbarque().doubleValue() != 0);
    }

    public String getCapturaTaxaEmbarque(){
        return this.capturaTaxaEmbarque;
    }

    public String getPedeTaxaEmbarque() {
        // Order of precedence: the raw capturaTaxaEmbarque text, then "1" when the shifted fee is
        // non-zero, then null. For example, with capturaTaxaEmbarque null and a stored 250, the
        // fee reads 2.50 and the result is "1".
        if(this.getCapturaTaxaEmbarque() != null){
            return this.getCapturaTaxaEmbarque();
        }else if(getTaxaEmbarque() != null && getTaxaEmbarque().doubleValue() != 0){
            // Only reached when capturaTaxaEmbarque is null.
            return "1";
        }
        return null;
    }

    /**
     * Retorna a taxa de servico da transacao
     *
     * @return
     */
    public BigDecimal getTaxaServico() {
        return this.taxa_svc;
    }

    public void setTaxaServico(BigDecimal valor) {
        this.taxa_svc = valor;
    }

    /**
     * Retorna o valor da taxa de embarque
     *
     * @return
     */
    public BigDecimal getTaxaEmbarque() {
        // movePointLeft(2) turns hundredths into the amount, so 1500 becomes 15.00 with scale 2.
        return this.flag_taxa_emb.movePointLeft(2);
    }

    protected void setTaxaEmbarque(BigDecimal valor) {
        this.flag_taxa_emb = valor;
    }

    /**
     * Retorna a quantidade minima de parcela com juros
     *
     * @return
     */
    public int getQtdMinimaParcelaComJuros() {
        return min_parc_cj;
    }

    /**
     * Adiciona a quantidade minima de parcela com juros
     *
     * @param valor
     */
    protected void setQtdMinimoParcelaComJuros(int valor) {
        min_parc_cj = valor;
    }

    /**
     * Retorna o estado da lista negra
     *
     * @return
     */
    public int getListaNegra() {
        return flag_lista_negra;
    }

    /**
     * Retorna a quantidade maxima de parcela com juros
     *
     * @return
     */
    public int getQtdMaximaParcelaComJuros() {
        return max_parc_cj;
    }

    /**
     * Adiciona a quantidade maxima de parcela com juros
     *
     * @param valor
     */
    protected void setQtdMaximaParcelaComJuros(int valor) {
        max_parc_cj = valor;
    }

    /**
     * Retorna a quantidade maxima de parcela sem juros
     *
     * @return
     */
    public int getQtdMaximaParcelaSemJuros() {
        return max_parc_sj;
    }

    /**
     * Adiciona a quantidade maxima de parcela sem juros
     *
     * @param valor
     */
    protected void setQtdMaximaParcelaSemJuros(int valor) {
        max_parc_sj = valor;
    }

    /**
     * Retorna a aplicação cartao utilizado na transacao
     *
     * @return
     */
    public String getAid() {
        return aid;
    }

    /**
     * Adiciona a aplicação utilizada
     *
     * @param valor
     */
    public void setAid(String valor) {
        aid = valor;
    }

    /**
     * Retorna o status da comunicacao
     *
     * @return
     */
    public int getStatusComunicacao() {
        return status_com;
    }

    /**
     * Verifica se solicitara senha easyCard
     *
     * @return
     */
    public boolean isSenhaEasy() {
        return (flag_senha_easy == 1);
    }

    /**
     * Adiciona o estado do parametro para solicitar senha easyCard ou nao
     *
     * @param b
     */
    private void setSenhaEasy(boolean b) {
        flag_senha_easy = (b) ? 1 : 0;
    }

    /**
     * Retorna se pode escolher a 1ª Parcela
     *
     * @return
     */
    public boolean isData1Parcela() {
        // The first test is already covered by the second; the result is true for any value other
        // than 0.
        if (flag_data_parc == 1) {
            return true;
        }
        return (flag_data_parc != 0);
    }

    /**
     * Retorna o status do saque
     *
     * @return
     */
    public boolean isCompraSaque() {
        // True for any non-zero value; the setter stores only 1 or 0.
        return (flag_saque != 0);
    }

    /**
     * Adiciona se pode solicitar o saque
     *
     * @param valor
     */
    protected void setCompraSaque(boolean valor) {
        flag_saque = (valor) ? 1 : 0;
    }

    /**
     * Verifica se pode solicitar o valor para saque ao GoOnChip
     *
     * @return boolean
     */
    public boolean isValorSaqueGoOnChip() {
        // Only exactly 1 enables it; the field starts at 1.
        return (flag_saque_goonchip == 1);
    }

    /**
     * Retorna se pode selecionar a quantidade de parcela
     *
     * @return
     */
    public boolean isParcela() {
        return (flag_parcela != 0);
    }

    /**
     * Adiciona o estado se pode selecionar parcelas ou nao
     *
     * @param valor
     */
    public void setParcela(boolean valor) {
        flag_parcela = (valor) ? 1 : 0;
    }

    public boolean isEntrada() {
        return (flag_entrada != 0);
    }

    public void setEntrada(boolean valor) {
        flag_entrada = (valor) ? 1 : 0;
    }

    public char getFlagBaixaTecnica() {
        // Returns the first character of the number's decimal text: 0 gives '0', 1 gives '1', -1
        // gives '-' and 12 gives '1'.
        return (String.valueOf(flag_baixa_tecnica).toCharArray()[0]);
    }

    private void setFlagBaixaTecnica(char valor) {
        flag_baixa_tecnica = valor;
    }

    /**
     * Retorna o endereco do estabelecimento
     *
     * @return
     */
    public String getEnderecoEstabelecimento() {
        return this.end_estab;
    }

    /**
     * Retorna o nome do estabelecimento
     *
     * @return
     */
    public String getNomeEstabelecimento() {
        return this.nome_estab;
    }

    /**
     * Retorna uma lista de produtos, retornados pela autorizadora
     *
     * @return
     */
    public Produto[] getProdutos() {
        // Chooses the record width from flag_multibandeira.
        return getProdutos(this.isMultiBandeira());
    }

    public void setProdutos(String lista_produtos) {
        this.lista_produtos = lista_produtos;
    }

    /**
     * Retorna uma lista de produtos, retornados pela autorizadora
     *
     * @return
     */
    public Produto[] getProdutos(boolean multiBandeira) {
        String bufferProdutos;
        String bufferProduto;
        String codigoProduto;
        String descricaoProduto;
        String keyFluxo;
        String codigobandeira;
        int tamanhoProduto;
        Produto[] listaProdutos;
        Produto prodTmp;
        int offset = 0;

        // A record is a 4-digit code, a 40-character description and a 2-digit flow key, plus a
        // 2-digit brand code when multiBandeira is true: 46 or 48 characters.
        if (multiBandeira) {
            tamanhoProduto = 48;
        }
        else {
            tamanhoProduto = 46;
        }

        // bufferProdutos and lista_produtos refer to the same string.
        bufferProdutos = lista_produtos;
        bufferProduto = "";
        codigoProduto = "";
        descricaoProduto = "";
        keyFluxo = "";
        codigobandeira = "";

        // Integer division drops any trailing partial record; for example, 96 characters with the
        // 48 width give two products.
        int qtdProdutos = lista_produtos.length() / tamanhoProduto;
        listaProdutos = new Produto[qtdProdutos];

        for (int i = 0; i < listaProdutos.length; i++) {
            // Both branches give i * tamanhoProduto, since 0 * width is 0.
            if (i == 0) {
                offset = i;
            } else {
                offset = i * tamanhoProduto;
            }

            // Takes exactly one record, from i * width to (i + 1) * width.
            bufferProduto = bufferProdutos.substring(offset, ((i + 1) * tamanhoProduto));
            codigoProduto = bufferProduto.substring(0, 4);
            // The description is trimmed; code and flow key are kept as read and parsed below.
            descricaoProduto = bufferProduto.substring(4, 44).trim();
            keyFluxo = bufferProduto.substring(44, 46);

            // Without multiBandeira the brand code is taken as "0", which parses to 0.
            if (multiBandeira) {
                codigobandeira = bufferProduto.substring(46, 48);
            }
            else {
                codigobandeira = "0";
            }

            // Non-numeric code, flow key or brand text throws NumberFormatException out of this
            // method.
            prodTmp = new Produto(Integer.parseInt(codigoProduto), descricaoProduto, Integer.parseInt(keyFluxo),
                    Integer.parseInt(codigobandeira));
            listaProdutos[i] = prodTmp;
        }
        return listaProdutos;
    }

    public Produto getProduto() {
        Produto[] produtos = this.getProdutos();

        // Returns the first product, or null when the list has no complete record.
        if (produtos.length > 0)
            return produtos[0];
        else {
            return null;
        }
    }

    /**
     * Retornar um vetor de caracteres contendo as informacoes adicionais
     * @return
     */
    public char[] getInformacoesAdicionaisBuffer() {
        // A null buffer gives an empty array instead of null.
        if (info_adic != null) {
            return this.info_adic.toCharArray();
        } else {
            return new char[0];
        }
    }

    /**
     * Adiciona o vetor de caracteres
     * @param info_adic
     */
    public void setInformacoesAdicionaisBuffer(char[] info_adic) {
        // Copies the chars into a new String; a null argument throws.
        this.info_adic = new String(info_adic);
    }

    /**
     * Retorna as informacoes adicionais do fluxo GetInfo 1F
     * @return List InformacoesAdicionais
     */
    public List<InformacoesAdicionais> getInformacoesAdicionais() {
    	// getInformacoesAdicionais and getInformacoesAdicionaisPrevias use the same parser, each
    	// on its own buffer.
    	return getInformacoesAdicionais(this.info_adic); 
    }
    
    public List<InformacoesAdicionais> getInformacoesAdicionaisPrevias() {
			return getInformacoesAdicionais(this.info_adic_previas);
    }
    
    private List<InformacoesAdicionais> getInformacoesAdicionais(String listaInformacoesAdicionais) {
        // getFieldValue splits the length-prefixed buffer, and each piece is one entry. Its errors
        // are logged, while errors inside an entry below propagate.
        List<String> listInformacoesAdicionaisStrBuffer = this.getFieldValue(listaInformacoesAdicionais);
        List<InformacoesAdicionais> listInformacoesAdicionais = new ArrayList<InformacoesAdicionais>();

        // Ler as mensagens do buffer.
        for (String bufferInformacoesAdicionais : listInformacoesAdicionaisStrBuffer) {

            String codigoGrupo = bufferInformacoesAdicionais.substring(0, 2); // Ler o código do grupo.
            String codigoInformacao = bufferInformacoesAdicionais.substring(2, 4); // Ler o código da informação.
            String codigoTabela = bufferInformacoesAdicionais.substring(4, 6); // Ler o código da tabela.
            int tamanhoMinimo = Integer.parseInt(bufferInformacoesAdicionais.substring(6, 8)); // Ler o tamanho minimo.
            int tamanhoMaximo = Integer.parseInt(bufferInformacoesAdicionais.substring(8, 10)); // Ler o tamanho máximo.
            boolean envioAutorizadora = false;
            String tipoCaptura = "";
            // The character at position 10 is kept as tipoCaptura, and "1" also sets
            // envioAutorizadora.
            String bufferTipoCaptura = bufferInformacoesAdicionais.substring(10, 11);// Ler se envia autorizadora.
            if (bufferTipoCaptura.equals("1")) {
                envioAutorizadora = true;
            }
            // tipoCaptura keeps the raw character even when it is not "1".
            tipoCaptura = bufferTipoCaptura;

            boolean duplaDigitacao;
            // Only "1" at position 11 turns on double entry.
            if (bufferInformacoesAdicionais.substring(11, 12).equals("1")) { // Ler se é dupla digitação.
                duplaDigitacao = true;
            } else {
                duplaDigitacao = false;
            }

            // The display length grows from two to three digits from version 2 on.
            int lenghtTamanhoDisplay = 2;
            if (this.getVersaoInformacoesAdicionais() >= 2) {
                lenghtTamanhoDisplay = 3;
            }

            // Version 1 example: after 12 characters, "05" then "hello" gives length 5 and message
            // HELLO, ending at position 19.
            int posicaoFinalTamanhoMensagemDisplay = 12 + lenghtTamanhoDisplay;
            int tamanhoMensagemDisplay = Integer
                    .parseInt(bufferInformacoesAdicionais.substring(12, posicaoFinalTamanhoMensagemDisplay)); // Ler o tamanho da mensagem.
            // The message is uppercased before it is stored.
            String mensagemDisplay = bufferInformacoesAdicionais
                    .substring(posicaoFinalTamanhoMensagemDisplay, posicaoFinalTamanhoMensagemDisplay + tamanhoMensagemDisplay).toUpperCase(); // Ler a mensagem.
            // cont points just past the message, where the optional capture order may follow.
            int cont = (posicaoFinalTamanhoMensagemDisplay + tamanhoMensagemDisplay);
            int tamanhoOrdemCaptura = 2;
            int ordemCaptura = 0;

            // The two-digit order is read only if two more characters exist; otherwise it stays 0.
            // In the example above, "02" at positions 19 to 21 gives order 2.
            if ((cont + tamanhoOrdemCaptura) <= bufferInformacoesAdicionais.length()) {
                ordemCaptura = Integer.parseInt(bufferInformacoesAdicionais.substring(cont, cont + tamanhoOrdemCaptura));
            }

            // Two arguments are passed as 0 and an empty string because the buffer has no source
            // for them.
            InformacoesAdicionais dadosAd = new InformacoesAdicionais(codigoGrupo,
                    codigoInformacao, codigoTabela, tamanhoMinimo, tamanhoMaximo, envioAutorizadora,
                    duplaDigitacao, tamanhoMensagemDisplay, mensagemDisplay, 0, "", tipoCaptura,
                    ordemCaptura);
            listInformacoesAdicionais.add(dadosAd);
        }

        return listInformacoesAdicionais;
    }

    private List<String> getFieldValue(String subCampo) {
        int offInt;
        int tam = 0;

        String offset;
        List<String> list = new ArrayList<String>();

        try {
            // Same four-digit length walk as getGrupoMensagens, but failures are logged. A null
            // argument throws inside the try and gives an empty list with a log entry.
            while (tam < subCampo.length()) {
                offset = subCampo.substring(tam, tam + 4);
                offInt = Integer.parseInt(offset);

                tam += 4;
                list.add(subCampo.substring(tam, tam + offInt));

                tam += offInt;

            }

        } catch (Exception e) {
            // The whole raw buffer is logged with the error message, and the entries read before
            // the failure are still returned.
            logger.error(String.format("Erro na leitura do valor do subcampo %s: %s", subCampo, e.getMessage()));
        }

        return list;
    }

    private String getFieldValueString(String subCampo) {
        int offInt;
        int tam = 0;

        String offset;
        StringBuilder buffer = new StringBuilder();

        try {
            // Joins the payloads without separators; "0002AB0003CDE" gives "ABCDE".
            while (tam < subCampo.length()) {
                offset = subCampo.substring(tam, tam + 4);
                offInt = Integer.parseInt(offset);

                tam += 4;
                buffer.append(subCampo.substring(tam, tam + offInt));

                tam += offInt;

            }

        } catch (Exception e) {
            logger.error(String.format("Erro na leitura do subcampo string %s: %s", subCampo, e.getMessage()));
        }

        return buffer.toString();
    }

    public List<Premio> getListaPremios() {

        String bufferPremios = lista_premios;
        List<Premio> listPremios = new ArrayList<Premio>();

        // Null or empty gives an empty list, not null.
        if (bufferPremios == null || bufferPremios.length() == 0)
            return listPremios;

        // Layout: a two-digit count, then per prize a 2-digit code length, the code, a 2-digit
        // description length, the description and a 4-digit quantity. Example: "01" + "03A12" +
        // "06BRINDE" + "0002". Malformed input throws, because nothing here catches.
        int qtdePremios = Integer.parseInt(bufferPremios.substring(0, 2));
        int pos = 2;
        int tamCodigo;
        int tamDescricao;

        Premio premio;

        // The count, not the buffer length, decides how many prizes are read; extra trailing text
        // is ignored.
        for (int i = 0; i < qtdePremios; i++) {
            premio = new Premio();

            tamCodigo = Integer.parseInt(bufferPremios.substring(pos, pos + 2));

            pos = pos + 2;
            premio.setCodigo(bufferPremios.substring(pos, pos + tamCodigo));

            pos = pos + tamCodigo;
            tamDescricao = Integer.parseInt(bufferPremios.substring(pos, pos + 2));
            pos = pos + 2;
            premio.setDescricao(bufferPremios.substring(pos, pos + tamDescricao));

            pos = pos + tamDescricao;
            // The quantity is always four digits, with no length prefix.
            premio.setQuantidade(Integer.parseInt(bufferPremios.substring(pos, pos + 4)));

            pos = pos + 4;
            listPremios.add(premio);
        }

        return listPremios;

    }

    public String getFloorLimit() {
        // Same rule as getValorLimite: the trimmed floor limit only while isRisco is true,
        // otherwise eight zeros.
        if (isRisco()) {
            if (floor_limit != null) {
                return floor_limit.trim();
            }
        }
        return "00000000";
    }

    public String getDadosRespostaChip() {
        return dadosresposta_chip;
    }

    public int getTipoResposta() {
        return tipo_resp;
    }

    public String getCupom() {
        return sc83;
    }

    protected void setCupom(String c) {
        this.sc83 = c;
    }

    public String getWorkingkey() {
        // wk wins whenever it is non-empty, so once a long key is stored, later short values
        // written to wkey are not returned.
        if (wk == null || wk.length() == 0)
            return wkey.trim();

        return wk.trim();
    }

    public void setWorkingkey(String valor) {
        // The 16-character split sends 32 characters to wk and 16 to wkey. A null value throws on
        // length.
        if (valor.length() > 16)
            wk = valor;
        else
            wkey = valor;
    }

    protected void setWK80(String valor) {
        // Writes wkey with no length test, unlike setWorkingkey.
        wkey = valor;
    }

    public boolean isCartaoDebito() {
        // These four predicates test tipo_cartao for single values, so at most one of them is
        // true.
        return tipo_cartao == 9;
    }

    public boolean isCartaoMultiplo() {
        return tipo_cartao == 7;
    }

    public boolean isCartaoCredito() {
        return tipo_cartao == 6;
    }

    public boolean isCartaoFananceiro() {
        return tipo_cartao == 5;
    }

    public String getFinishChipTags() {
        return finishChipTags;
    }

    public int getTipoEmissor() {
        return tipo_emissor;
    }

    private void setTipoEmissor(int valor) {
        tipo_emissor = valor;
    }

    private void setModoCriptografiaCartao(int valor) {
        this.cripto_cartao = valor;
    }

    public boolean isCriptografiaCartao() {
        // Any non-zero cripto_cartao reads as true; the constructor stores 0.
        return this.cripto_cartao != 0;
    }

    public int getModoCriptografiaSenha() {
        return this.metodo_cripto;
    }

    private void setModoCriptografiaSenha(int valor) {
        this.metodo_cripto = valor;
    }

    public String getGoOnChipOptionalTags() {
        return goOnChipOptionalTags;
    }

    public String getGoOnChipMandatoryTags() {
        return goOnChipMandatoryTags;
    }

    public int getMac() {
        return mac;
    }

    public void setMac(int valor) {
        mac = valor;
    }

    public int getCodigoProcesso() {
        return cod_proc;
    }

    protected void setCodigoProcesso(int valor) {
        cod_proc = valor;
    }

    public BigDecimal getTaxaJuros() {
        return this.tx_juros;
    }

    protected void setTaxaJuros(BigDecimal valor) {
        this.tx_juros = valor;
    }

    public int getTipoAprovacao() {
        return tipo_aprov;
    }

    protected void setTipoAprovacao(int valor) {
        tipo_aprov = valor;
    }

    public String getParametrosLtmCampanha() {
        return parametrosLtmCampanha;
    }

    public void setParametrosLtmCampanha(String parametrosLtmCampanha) {
        this.parametrosLtmCampanha = parametrosLtmCampanha;
    }


    public String getVencimentoCartao() {
        // Null becomes an empty string; otherwise the text is trimmed.
        if (data_venc_cart == null)
            return "";

        return data_venc_cart.trim();
    }

    void setVencimentoCartao(String valor) {
        this.data_venc_cart = valor;
    }

    private void setValorMinimoParcela(BigDecimal valor) {
        this.min_val_parcela = valor;
    }

    public BigDecimal getValorMinimoParcelaSemJuros() {
        return this.min_val_parcela;
    }

    public BigDecimal getValorMinimoParcelaComJuros() {
        return min_val_parcela_cj;
    }

    public BigDecimal getSaldoCliente() {
        return this.saldo_cli;
    }

    void setSaldoCliente(BigDecimal valor) {
        this.saldo_cli = valor;
    }

    public BigDecimal getValorTotal() {
        return this.valor_total;
    }

    void setValorTotal(BigDecimal valor) {
        this.valor_total = valor;
    }

    public String getLogomarca() {
        if (logomarca != null)
            return logomarca.trim();
        return null;
    }

    public void setLogomarca(String valor) {
        this.logomarca = valor;
    }

    public int getNumeroViasCartao() {
        return this.via_cartao;
    }

    void setNumeroViasCartao(int valor) {
        this.via_cartao = valor;
    }

    public BigDecimal getValorTransacao() {
        // Order of precedence: val_trans, then val_trans_SC80, then a new zero. The result is
        // never null.
        if (val_trans != null)
            return val_trans;
        if (getValorTransacao_SC80() != null)
            return getValorTransacao_SC80();
        // A fresh BigDecimal on each call, so callers may not rely on getting the same instance.
        return new BigDecimal(0);
    }

    public void setValorTransacao(BigDecimal valor) {
        val_trans = valor;
    }

    public BigDecimal getValorParcela() {
        return valor_parcela;
    }

    public void setValorParcela(BigDecimal valor) {
        this.valor_parcela = valor;
    }

    public String getNomeInstituicaoFinanceira() {
        return nome_if;
    }

    public void setNomeInstituicaoFinanceira(String valor) {
        this.nome_if = valor;
    }

    public int getCodigoInstituicaoFinanceira() {
        return cod_if;
    }

    public void setCodigoInstituicaoFinanceira(int valor) {
        this.cod_if = valor;
    }

    public String getCodigoAprovacao() {
        return cod_aprov;
    }

    public void setCodigoAprovacao(String valor) {
        cod_aprov = valor;
    }

    public String getNomeVan() {
        return nome_van;
    }

    public void setNomeVan(String nomeVan) {
        nome_van = nomeVan;
    }

    public byte getCodigoVan() {
        try {
            // Parses the text as a byte: "12" gives 12, while "300", non-numeric text or null fall
            // to the catch and give 0.
            return Byte.parseByte(cod_van);

        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodigoVan(String valor) {
        cod_van = valor;
    }

    public String getCodigoVanAlfa() {
        return this.cod_van_alfa;
    }

    public String getNomeAutorizadora() {
        return nome_autorizadora;
    }

    public void setNomeAutorizadora(String valor) {
        nome_autorizadora = valor;
    }

    public String getCodigoAutorizadora() {
        return cod_autorizadora;
    }

    public void setCodigoAutorizadora(String valor) {
        this.cod_autorizadora = valor;
    }

    public int getTimeOutCTF() {
        return time_out_ctf;
    }

    public void setTimeOutCTF(int valor) {
        time_out_ctf = valor;
    }

    public boolean isEstatisticaRedeCard() {
        return (flag_estatistica != 0);
    }

    public void setEstatisticaRedeCard(boolean valor) {
        this.flag_estatistica = (valor) ? 1 : 0;
    }

    public boolean isSolicitaCargaTabela() {
        // Only 1 and 2 ask for a table load; 0 and every other value do not.
        return (carga_pin == 1 || carga_pin == 2);
    }

    public Date getDataAutorizadora() {
        return this.dataAutorizadora;
    }

    public void setDataAutorizadora(Date data) {
        this.dataAutorizadora = data;
    }

    public String getCodigoEstabelecimento() {
        // Trimmed when present; null stays null.
        if (this.cod_orig != null) {
            return this.cod_orig.trim();
        }

        return this.cod_orig;
    }

    public void setCodigoEstabelecimento(String valor) {
        this.cod_orig = valor;
    }

    public int getHabilitaCDC_PRE() {
        return this.CDC_PRE_habilitado;
    }

    protected void setHabilitaCDC_PRE(int valor) {
        this.CDC_PRE_habilitado = valor;
    }

    public String getNsuAutorizacao() {
        return nsu_aut;
    }

    public void setNsuAutorizacao(String nsu_aut) {
        this.nsu_aut = nsu_aut;
    }

    protected void setFlagTrataSenha(char valor) {
        // The same char is read back by getIndiceMasterKey and tested by the password predicates,
        // so one value serves all of them.
        sol_senha[0] = valor;
    }

    public char getIndiceMasterKey() {
        return sol_senha[0];
    }

    public boolean isSenhaOpcional() {
        // Tests bit 0x40 of the char: 'A' (0x41) gives true, '1' (0x31) gives false.
        return (sol_senha[0] & 0x40) != 0;
    }

    public boolean isSenhaObrigatorio() {
        // True when either bit of 0x30 is set: '1' (0x31) gives true, 'A' (0x41) gives false, and
        // '0' (0x30) gives true even though isPedeSenha is false for it.
        return ((sol_senha[0] & 0x30) != 0);
    }

    public boolean isPedeSenha() {

        // The array is created at construction, so this guard holds unless the field is replaced.
        if (sol_senha == null || sol_senha.length == 0)
            return false;

        return (sol_senha[0] != '0');
    }

    public boolean isPedeSenhaOpcional() {
        return (pede_senha_opcional == 1);
    }

    protected void setValidaCartao(String valor) {
        this.valida_cart = valor;
    }

    public boolean isPede4Digitos() {

        // Null makes all four valida_cart predicates false.
        if (valida_cart == null)
            return false;

        // Odd digits plus B ask for four digits.
        return (valida_cart.equals("1") || valida_cart.equals("3") ||
                valida_cart.equals("5") || valida_cart.equals("7") ||
                valida_cart.equals("9") || valida_cart.equals("B"));
    }

    public boolean isPedeCVV2() {

        if (valida_cart == null)
            return false;

        // This set also includes the mandatory CVV2 codes 4, 5, A and B, so isObrigatorioCVV2
        // implies isPedeCVV2.
        return (valida_cart.equals("2") || valida_cart.equals("3") ||
                valida_cart.equals("4") || valida_cart.equals("5") ||
                valida_cart.equals("8") || valida_cart.equals("9") ||
                valida_cart.equals("A") || valida_cart.equals("B"));
    }

    public boolean isObrigatorioCVV2() {

        if (valida_cart == null)
            return false;

        // Mandatory CVV2 for 4, 5, A and B.
        return (valida_cart.equals("4") || valida_cart.equals("5") ||
                valida_cart.equals("A") || valida_cart.equals("B"));
    }

    public boolean isCapturaDataEmissao() {

        if (valida_cart == null)
            return false;

        // Codes 6 through B capture the emission date.
        return (valida_cart.equals("6") || valida_cart.equals("7") ||
                valida_cart.equals("8") || valida_cart.equals("9") ||
                valida_cart.equals("A") || valida_cart.equals("B"));

    }

    public String getTabela3Pin() {
        return tab3_pin;
    }

    public String getTabela2Pin() {
        return tab2_pin;
    }

    public String getTabela1Pin() {
        return tab1_pin;
    }

    public String getTabela1PinSegundaLeitura() {
        return tab1_pin_segunda_leitura;
    }

    public int num_trans() {
        return num_trans;
    }

    public void num_trans(int valor) {
        num_trans = valor;
    }

    public int getRetorno() {
        return ret;
    }

    public void setRetorno(int valor) {
        ret = valor;
    }

    public String getMensagemCupom1() {
        // Trims when present; null stays null, matching the other three coupon getters.
        if (msg_cupom1 != null) {
            return msg_cupom1.trim();
        }
        return msg_cupom1;
    }

    public String getMensagemCupom2() {
        if (msg_cupom2 != null) {
            return msg_cupom2.trim();
        }
        return msg_cupom2;
    }

    public String getMensagemCupom3() {
        if (msg_cupom3 != null) {
            return msg_cupom3.trim();
        }
        return msg_cupom3;
    }

    public String getMensagemCupom4() {
        if (msg_cupom4 != null) {
            return msg_cupom4.trim();
        }
        return msg_cupom4;
    }

    public String getDadosFinaisChip() {
        if (this.dadosfinais_chip != null) {
            return this.dadosfinais_chip.trim();
        }

        return this.dadosfinais_chip;
    }

    public void setDadosFinaisChip(String dadosfinais_chip) {
        this.dadosfinais_chip = dadosfinais_chip;
    }

    public String getNomeCliente() {
        if (nome_cli != null) {
            return nome_cli.trim();
        }

        return null;
    }

    public void setNomeCliente(String nome_cli) {
        this.nome_cli = nome_cli;
    }

    public int getMaximoDiasCDC() {
        return this.max_dias_cdc;
    }

    public String getNumeroCartao() {
        try {
            // Copies the text; for null, the constructor throws NullPointerException and the catch
            // turns it into null. Unlike other getters, no trim is applied.
            return new String(cartao);
        } catch (Exception e) {
            return null;
        }
    }

    public int getMaximoMesesAgendamento() {
        return this.max_meses_agend;
    }

    void setMaximoMesesAgendamento(int val_tempo) {
        this.max_meses_agend = val_tempo;
    }

    public boolean isCupomPresente() {
        // True when flag_cupom is 0, which is its starting value.
        return (flag_cupom == 0);
    }

    public boolean isSolicitarDataVencimentoCartao() {
        return flag_sol_data_venc;
    }

    public String getMensagemDisplayPin() {
        return msg_display_pin;
    }

    public String getDadosAdicionais() {
        if (dados_adicionais != null)
            return dados_adicionais;

        return null;
    }

    void setDadosAdicionais(String dadosAdicionais) {
        dados_adicionais = dadosAdicionais;
    }

    public int getTipoCartao() {
        return this.tipo_cartao;
    }

    void setTipoCartao(int valor) {
        this.tipo_cartao = valor;
    }

    public boolean isExigeConfirmacaoValorDocumento() {
        return (flag_conf_pagto != 0);
    }

    public boolean isCapturaDesconto() {
        // -1 (unset) reads as true, and any non-zero value is true too, so only 0 gives false.
        if (flag_cap_desc == -1)
            return true;

        return (flag_cap_desc != 0);
    }

    /**
     * Marca se deve capturar o desconto
     *
     * @param b
     */
    public void setCapturaDesconto(boolean b){
        // Stores 1 or 0, as read by isCapturaDesconto.
        this.flag_cap_desc = (b) ? 1: 0;
    }

    public boolean isCapturaAcrescimo() {
        // Same rule as isCapturaDesconto: false only for a stored 0.
        if (flag_cap_acresc == -1)
            return true;

        return (flag_cap_acresc != 0);
    }

    /**
     * Marca se deve capturar o acréscimo
     *
     * @param b
     */
    public void setCapturaAcrescimo(boolean b){
        // Uses the same 1 and 0 values as setCapturaDesconto.
        this.flag_cap_acresc = (b) ? 1: 0;
    }

    public boolean isCapturaDataVencimento() {
        // The same rule again for the due date of the document.
        if (flag_cap_venc_doc == -1)
            return true;

        return (flag_cap_venc_doc != 0);
    }

    public BigDecimal getValorMaxCancelamento() {
        return this.max_val_cancel;
    }

    public BigDecimal getValorMaxSaque() {
        return this.max_val_saque;
    }

    public BigDecimal getPercentualMaxCancelamento() {
        return this.percent_max_canc;
    }

    public String getBit62() {
        try {
            return this.bit62;
        } catch (Exception e) {
            return null;
        }
    }

    public void setBit62(String valor) {
        this.bit62 = valor;
    }

    public boolean isCancelamentoParcial() {
        // Only exactly 1 allows partial cancellation.
        return (flag_canc_parcial == 1);
    }

    public BigDecimal getValorJaCancelado() {
        return (val_ja_cancel);
    }

    /**
     * Espelho do parametro do CTF que indica a biblioteca de pinpad utilizada
     *
     * @return tipo da biblioteca
     */
    @Deprecated
    public int getTipoBibliotecaPinpad() {
        return this.flag_usar_emv;
    }

    public boolean isConsultaOperadosRecarga() {
        return (this.flag_cons_operadoras_cd == 1);
    }

    public ConsultaValoresCreditoDigital getValoresRecarga() {
        ConsultaValoresCreditoDigital consultaValores = null;
        String bufferValor;

        int offInt;
        int pos = 0;
        String offset;

        // Two sources. When valores_recarga has text, its length-prefixed entries are parsed;
        // otherwise the ten fixed slots are used if qtd_valor_cd is positive, or only the bounds
        // when it is not.
        if (valores_recarga != null && valores_recarga.length() > 0) {

            String buffer = valores_recarga;
            try {

                // Each entry is a four-digit length and a payload of a 10-character value and a
                // 10-character bonus, both in hundredths. For example, "0020" + "0000001000" +
                // "0000000200" gives 10.00 with a 2.00 bonus.
                while (pos < buffer.length()) {

                    // The result is created on the first entry, so bounds are set before any value
                    // is added.
                    if (consultaValores == null) {
                        consultaValores = new ConsultaValoresCreditoDigital();
                        consultaValores.setValorVariavelMinimo(getValorMinimoCD());
                        consultaValores.setValorVariavelMaximo(getValorMaximoCD());
                    }

                    // pos advances past the length here and past the payload at the end of the
                    // loop.
                    offset = buffer.substring(pos, pos + 4);
                    offInt = Integer.parseInt(offset);
                    pos += 4;
                    bufferValor = buffer.substring(pos, pos + offInt);
                    int idx = 0;
                    // The payload must hold at least 20 characters; a shorter one throws and sends
                    // control to the outer catch.
                    String valor = bufferValor.substring(idx, idx + 10);
                    idx = idx + 10;
                    String bonus = bufferValor.substring(idx, idx + 10);

                    ValorRecargaTelefone valorRecarga = new ValorRecargaTelefone();
                    try {
                        // A blank or non-numeric amount becomes 0 for that entry only, and the
                        // entry is still added.
                        valorRecarga.setValor(new BigDecimal(valor.trim()).movePointLeft(2));
                    } catch (Exception e) {
                        valorRecarga.setValor(new BigDecimal("0"));
                    }

                    try {
                        valorRecarga.setBonus(new BigDecimal(bonus.trim()).movePointLeft(2));
                    } catch (Exception e) {
                        valorRecarga.setBonus(new BigDecimal("0"));
                    }

                    consultaValores.addValor(valorRecarga);
                    pos += offInt;

                }
            } catch (Exception e) {
                // Any structural failure discards the whole result, including entries already
                // parsed.
                consultaValores = null;
            }

        } else {
            // The ten slots are read in order, and only slots above zero are kept.
            if (this.getQtdeValoresCD() > 0) {
                consultaValores = new ConsultaValoresCreditoDigital();
                consultaValores.setValorVariavelMinimo(getValorMinimoCD());
                consultaValores.setValorVariavelMaximo(getValorMaximoCD());
                // A fresh list replaces whatever setValores held before.
                List<ValorRecargaTelefone> valores = new ArrayList<ValorRecargaTelefone>();
                this.addValorRecarga(valores, getValor1CD(), getBonus1CD());
                this.addValorRecarga(valores, getValor2CD(), getBonus2CD());
                this.addValorRecarga(valores, getValor3CD(), getBonus3CD());
                this.addValorRecarga(valores, getValor4CD(), getBonus4CD());
                this.addValorRecarga(valores, getValor5CD(), getBonus5CD());
                this.addValorRecarga(valores, getValor6CD(), getBonus6CD());
                this.addValorRecarga(valores, getValor7CD(), getBonus7CD());
                this.addValorRecarga(valores, getValor8CD(), getBonus8CD());
                this.addValorRecarga(valores, getValor9CD(), getBonus9CD());
                this.addValorRecarga(valores, getValor10CD(), getBonus10CD());
                consultaValores.setValores(valores);
            } else {
                // With no slots to read, the result carries only the bounds and no values.
                consultaValores = new ConsultaValoresCreditoDigital();
                consultaValores.setValorVariavelMinimo(this.getValorMinimoCD());
                consultaValores.setValorVariavelMaximo(this.getValorMaximoCD());

            }
        }

        return consultaValores;
    }

    private void addValorRecarga(List<ValorRecargaTelefone> valores, BigDecimal valor, BigDecimal bonus) {
        // compareTo returning 1 means strictly greater than zero, so null, zero and negative
        // values are skipped. The two extra constructor arguments are passed as null.
        if (valor != null && valor.compareTo(new BigDecimal(0)) == 1) {
            valores.add(new ValorRecargaTelefone(valor, bonus, null, null));
        }
    }

    private BigDecimal getValorMinimoCD() {
        try {
            return this.min_valor_cd;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    void setValorMinimoCD(BigDecimal valor) {
        this.min_valor_cd = valor;
    }

    private BigDecimal getValorMaximoCD() {
        try {
            return this.max_valor_cd;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    void setValorMaximoCD(BigDecimal valor) {
        this.max_valor_cd = valor;
    }

    private int getQtdeValoresCD() {
        return this.qtd_valor_cd;
    }

    void setQtdeValoresCD(int valor) {
        this.qtd_valor_cd = valor;
    }

    private BigDecimal getValor1CD() {
        try {
            return this.valor1_cd;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    void setValor1CD(BigDecimal valor) {
        this.valor1_cd = valor;
    }

    private BigDecimal getValor2CD() {
        try {
            return this.valor2_cd;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    void setValor2CD(BigDecimal valor) {
        this.valor2_cd = valor;
    }

    private BigDecimal getValor3CD() {
        try {
            return this.valor3_cd;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    void setValor3CD(BigDecimal valor) {
        this.valor3_cd = valor;
    }

    private BigDecimal getValor4CD() {
        try {
            return this.valor4_cd;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    void setValor4CD(BigDecimal valor) {
        this.valor4_cd = valor;
    }

    private BigDecimal getValor5CD() {
        return this.valor5_cd;
    }

    void setValor5CD(BigDecimal valor) {
        this.valor5_cd = valor;
    }

    private BigDecimal getValor6CD() {
        return this.valor6_cd;
    }

    void setValor6CD(BigDecimal valor) {
        this.valor6_cd = valor;
    }

    private BigDecimal getValor7CD() {
        return this.valor7_cd;
    }

    void setValor7CD(BigDecimal valor) {
        this.valor7_cd = valor;
    }

    private BigDecimal getValor8CD() {
        return this.valor8_cd;
    }

    void setValor8CD(BigDecimal valor) {
        this.valor8_cd = valor;
    }

    private BigDecimal getValor9CD() {
        return this.valor9_cd;
    }

    void setValor9CD(BigDecimal valor) {
        this.valor9_cd = valor;
    }

    private BigDecimal getValor10CD() {
        return this.valor10_cd;
    }

    void setValor10CD(BigDecimal valor) {
        this.valor10_cd = valor;
    }

    protected int getQtdeBonusCD() {
        return this.qtd_bonus_cd;
    }

    void setQtdeBonusCD(int valor) {
        this.qtd_bonus_cd = valor;
    }

    private BigDecimal getBonus1CD() {
        return this.bonus1_cd;
    }

    void setBonus1CD(BigDecimal valor) {
        this.bonus1_cd = valor;
    }

    private BigDecimal getBonus2CD() {
        return this.bonus2_cd;
    }

    void setBonus2CD(BigDecimal valor) {
        this.bonus2_cd = valor;
    }

    private BigDecimal getBonus3CD() {
        return this.bonus3_cd;
    }

    void setBonus3CD(BigDecimal valor) {
        this.bonus3_cd = valor;
    }

    private BigDecimal getBonus4CD() {
        return this.bonus4_cd;
    }

    void setBonus4CD(BigDecimal valor) {
        this.bonus4_cd = valor;
    }

    private BigDecimal getBonus5CD() {
        return this.bonus5_cd;
    }

    void setBonus5CD(BigDecimal valor) {
        this.bonus5_cd = valor;
    }

    private BigDecimal getBonus6CD() {
        return this.bonus6_cd;
    }

    void setBonus6CD(BigDecimal valor) {
        this.bonus6_cd = valor;
    }

    private BigDecimal getBonus7CD() {
        return this.bonus7_cd;
    }

    void setBonus7CD(BigDecimal valor) {
        this.bonus7_cd = valor;
    }

    private BigDecimal getBonus8CD() {
        return this.bonus8_cd;
    }

    void setBonus8CD(BigDecimal valor) {
        this.bonus8_cd = valor;
    }

    private BigDecimal getBonus9CD() {
        return this.bonus9_cd;
    }

    void setBonus9CD(BigDecimal valor) {
        this.bonus9_cd = valor;
    }

    private BigDecimal getBonus10CD() {
        return this.bonus10_cd;
    }

    void setBonus10CD(BigDecimal valor) {
        this.bonus10_cd = valor;
    }

    public String getOperadoraTelefonia() {
        // Calls trim directly, so a null set through setOperadoraTelefonia would throw here.
        return this.operadora_telefonia.trim();
    }

    public void setOperadoraTelefonia(String valor) {
        this.operadora_telefonia = valor;
    }

    public String getDDD() {
        try {
            // Copies and trims; a null field throws inside the try and the result is null.
            return new String(ddd).trim();
        } catch (Exception e) {
            return null;
        }
    }

    public void setDDD(String valor) {
        this.ddd = valor;
    }

    public String getTelefone() {
        try {
            return new String(telefone).trim();
        } catch (Exception e) {
            return null;
        }
    }

    public void setTelefone(String valor) {
        this.telefone = valor;
    }

    public String getDadosPagamento() {
        return this.dados_pagamento;
    }

    public List<OperadoraTelefonia> getOperadorasRecarga() {

        List<OperadoraTelefonia> listOperadoras = new ArrayList<OperadoraTelefonia>();
        String bufferOperadoras = lista_operadoras_recarga;

        // Returns null, not an empty list, for a missing or empty buffer.
        if (bufferOperadoras == null || bufferOperadoras.length() == 0)
            return null;

        // Drops the first four characters before the records begin; a non-empty buffer shorter
        // than four throws here.
        bufferOperadoras = bufferOperadoras.substring(4);
        // Records are 34 characters: a 2-character code, a 30-character name and a 2-character
        // authorizer code. A trailing partial record is dropped.
        int qtdeOperadoras = bufferOperadoras.length() / 34;
        int tam = 0;
        int offset = 0;
        // offset walks the records in order, and each record adds 2 + 30 + 2 characters.
        for (int i = 0; i < qtdeOperadoras; i++) {
            OperadoraTelefonia operadora = new OperadoraTelefonia();
            tam = 2;
            operadora.setCodigo(bufferOperadoras.substring(offset, offset + tam));
            offset += tam;
            tam = 30;
            operadora.setNome(bufferOperadoras.substring(offset, offset + tam).trim());
            offset += tam;
            tam = 2;
            operadora.setAutorizadora(bufferOperadoras.substring(offset, offset + tam));
            offset += tam;
            listOperadoras.add(operadora);

        }

        return listOperadoras;
    }

    public List<Operadora> getOperadoras() {

        List<Operadora> listOperadoras = new ArrayList<Operadora>();
        Operadora o;
        String bufferOperadoras = operadoras;

        // Null or empty gives null rather than an empty list.
        if (bufferOperadoras == null || bufferOperadoras.length() == 0)
            return null;

        // ignora 4 primeiros bytes
        int qtdeOperadoras = (bufferOperadoras.length()) / 26;

        // The count uses the full length divided by 26.
        for (int i = 0; i < qtdeOperadoras; i++) {
            // Within each 26-character block the first four characters are skipped and the other
            // 22 are read. For 52 characters the slices are positions 4 to 26 and 30 to 52.
            o = createOperadora(bufferOperadoras.substring(i * 26 + 4, (i + 1) * 26));
            listOperadoras.add(o);

        }

        return listOperadoras;
    }

    public void setOperadoras(String operadorasValeGas) {
        this.operadoras = operadorasValeGas;
    }

    private Operadora createOperadora(String buffer) {

        Operadora ope = new Operadora();
        // Two characters of authorizer, then a 20-character name, trimmed.
        ope.setAutorizadora(buffer.substring(0, 2));
        ope.setNome(buffer.substring(2, 22).trim());

        return ope;
    }

    public List<ProdutoValeGas> getProdutosValeGas() {
        String buffer = null;
        String bufferProdutos = produtos_vale_gas;
        List<ProdutoValeGas> listProdutos = new ArrayList<ProdutoValeGas>();
        int tamProduto;
        ProdutoValeGas p;
        int i = 0;

        // Null and, after trimming, anything shorter than six characters give null.
        if (bufferProdutos == null) {
            return null;
        }

        // Trimming removes leading spaces too, which shifts every position that follows.
        bufferProdutos = bufferProdutos.trim();
        if (bufferProdutos.length() < 6) {
            return null;
        }

        // Skips four characters, then reads a three-digit record length.
        buffer = bufferProdutos.substring(4);
        // A record is read for each non-zero length, and a length of 000 ends the list.
        tamProduto = Integer.parseInt(buffer.substring(i, i + 3));
        i += 3;

        // Example after the skip: "025" + "0000123" + "000000004500" + "GAS 13" + "000" gives code
        // 123, value 45.00 and description GAS 13. Without a closing 000 the next read runs past
        // the end and throws.
        while (tamProduto > 0) {
            p = createProdutoValeGas(buffer.substring(i, i + tamProduto));
            listProdutos.add(p);
            i += tamProduto;

            // Reads the next length right after the record; there is no separator between records.
            tamProduto = Integer.parseInt(buffer.substring(i, i + 3));
            i += 3;

        }

        return listProdutos;

    }

    private ProdutoValeGas createProdutoValeGas(String buffer) {

        ProdutoValeGas pro = new ProdutoValeGas();
        // Seven digits of code, parsed as an int.
        pro.setCodigo(Integer.parseInt(buffer.substring(0, 7)));
        // Twelve digits in hundredths: "000000004500" becomes 45.00.
        pro.setValor(new BigDecimal(buffer.substring(7, 19)).movePointLeft(2));
        String desc = buffer.substring(19).trim();

        // The rest of the record, trimmed, is cut to at most 15 characters.
        if (desc.length() > 15) {
            desc = desc.substring(0, 15);
        }
        pro.setDescricao(desc);
        return pro;
    }

    public boolean isCapturaCPF() {
        return capturaCPF;
    }

    public void clearCapturaCpf() {
        // Clears the flag on this object only; capturaCpfRaw is left as it was.
        capturaCPF = false;
    }

    public boolean isPermiteSegundaDigitacaoTelefone() {
        // These three telephone predicates return constants and read no field.
        return false;
    }

    public boolean isCapturaTelefonePinpad() {
        return false;
    }

    public boolean isCapturaTelefoneTeclado() {
        return true;
    }

    public String getModoEntradaTelefone() {
        return modo_entrada_telefone;
    }

    public boolean isPagamentoComSaldoValorParcial() {
        return pagamento_saldo_valor_parcial == 1;
    }

    /**
     * Verifica se o fluxo utilizado eh o GetInfo2P, onde o cartao e a senha
     * serao coletados no mesmo terminal.
     *
     * @return
     */
    public boolean isFluxoEMVFull() {
        // True only for 1; -1 and every other value give false.
        if (captura_dados_chip == -1)
            return false;

        return captura_dados_chip == 1;
    }

    public boolean isCapturaDadosChip() {
        // -1 (unset) reads as true; otherwise any non-zero value is true, so only 0 turns
        // chip-data capture off.
        if (captura_dados_chip == -1)
            return true;

        return captura_dados_chip != 0;
    }

    /**
     * Verifica se o fluxo utilizado eh o GetInfo2C. Formato de comunicacao onde
     * no primeiro fluxo eh coletado apenas a senha e no segundo a leitura do
     * cartao.
     *
     * @return
     */
    public boolean isFluxoChipNaoEMV() {
        // True only for 2.
        if (captura_dados_chip == -1)
            return false;

        return captura_dados_chip == 2;
    }

    /**
     * Verifica se o fluxo utilizado eh o GetInfo21, onde o cartao e a senha
     * serao coletados no mesmo terminal, mas o fluxo de FinishChip ocorre na automacao.
     *
     * @return
     */
    public boolean isFluxoEMVSemFinishChip() {
        // True only for 3. Values other than 1, 2 and 3 match none of the three flow predicates.
        if (captura_dados_chip == -1)
            return false;

        return captura_dados_chip == 3;
    }

    public int getCapturaDadosChip() {
        return captura_dados_chip;
    }

    public void setCapturaDadosChip(int capturaDadosChip) {
        captura_dados_chip = capturaDadosChip;
    }

    public boolean isCapturaMatriculaUser() {
        return capturaMatriculaUser;
    }

    public String getHeaderDatasus() {
        return header_datasus;
    }

    public Vector<String> getProdutosConvenioDatasus() {
        String offset;
        int pos = 0;
        int offInt = 0;
        String produtos = produtos_datasus;

        Vector<String> vector = new Vector<String>();

        try {

            // Same four-digit length walk as getGrupoMensagens.
            while (pos < produtos.length()) {
                offset = produtos.substring(pos, pos + 4);
                offInt = Integer.parseInt(offset);
                pos += 4;
                vector.add(produtos.substring(pos, pos + offInt));
                pos += offInt;
            }

        } catch (Exception e) {
            // Unlike getProdutosConvenioFarmacia, any failure discards everything and returns
            // null.
            vector = null;
        }
        return vector;

    }

    public Vector<String> getListaLotes() {
        final int TAMANHO_LOTE = 16;
        String bufferLotes = lista_lote;

        // Skips a four-character lead when one exists.
        if (bufferLotes.length() >= 4) {
            bufferLotes = bufferLotes.substring(4);
        }

        int nextIndex = 0;
        Vector<String> vector = null;
        // Lots are 16 characters; 4 + 32 characters give two lots, and a trailing partial lot is
        // dropped.
        int qtdProdutos = bufferLotes.length() / TAMANHO_LOTE;

        // Fewer than one complete lot gives null rather than an empty Vector.
        if (qtdProdutos >= 1) {
            vector = new Vector<String>();
            for (int i = 0; i < qtdProdutos; i++) {
                if (i == 0) {
                    nextIndex = i;
                } else {
                    nextIndex = i * TAMANHO_LOTE;
                }

                String lote = bufferLotes.substring(nextIndex, ((i + 1) * TAMANHO_LOTE));
                vector.add(lote);

            }
        }

        return vector;

    }

    public int getQuantidadeProdutos() {
        return qt_produtos;
    }

    public boolean isPermiteFallbackGoonchip() {
        return (this.flag_permite_fallback_goonchip == 1);
    }

    public String getCodigoTransacao() {
        if (this.cod_trans != null)
            return this.cod_trans.trim();
        return null;
    }

    /**
     * Seta o valor de cod_trans
     */
    public void setCodigoTransacao(String valor) {
        this.cod_trans = valor;
    }
    /**
     * Retorna o resultado da consulta AVS
     *
     * @return String
     */
    public String getResultadoAvs(){
        return resultado_avs;
    }
    /**
     * Retorna o codigo da resposta da consulta avs
     *
     * @return String
     */
    public String getCodigoRespostaAvs(){
        if(codigo_resposta_avs != null) {
            return codigo_resposta_avs;
        }
        return null;
    }

    /**
     * Retorna o tipo da autorizadora
     *
     * @return tipo da autorizadora
     */
    public TipoAutorizadora getTipoAutorizadora() {
        return this.tipo_aut;
    }

    public int getCargaTabelaGetCard(){
        return this.flag_cargatabela_getcard;
    }

    public List<String> getErrosCargaTabelaGetCard(){
        // Null or empty gives null.
        if ((erros_cargatabela_getcard == null) || (erros_cargatabela_getcard.length() == 0))
            return null;

        // split drops trailing empty strings, so "E1#E2#" gives E1 and E2, while "#" gives nothing
        // at all. Arrays.asList returns a fixed-size list.
        List<String> erros = Arrays.asList(this.erros_cargatabela_getcard.split("#"));
        // An empty split result gives null, as a missing field does.
        if (erros.size() > 0){
            return erros;
        } else {
            return null;
        }
    }

    public List<DadosServicosFuelControl> getServicosFuelControl(){

        List<DadosServicosFuelControl> servicos;
        int offInt;
        int pos = 0;
        String offset;
        String buffer;

        // Missing or empty gives null rather than an empty list.
        if(servicos_fuel_control == null || servicos_fuel_control.length() <= 0)
            return null;
        servicos = new ArrayList<DadosServicosFuelControl>();
        String bufferServicos = servicos_fuel_control;

        try {

            while (pos < bufferServicos.length()) {
                offset = bufferServicos.substring(pos, pos + 4);
                offInt = Integer.parseInt(offset);
                pos += 4;
                buffer = bufferServicos.substring(pos, pos + offInt);
                // Each entry is a two-character code and the rest of the entry; an entry shorter
                // than two characters throws.
                servicos.add(new DadosServicosFuelControl(buffer.substring(0,2), buffer.substring(2)));
                pos += offInt;
            }
        } catch (Exception e) {
            // Any failure discards the services already read and returns null.
            servicos =  null;
        }
        return servicos;
    }

    public String getTabelaCriptografia() {
        return tabela_criptografia;
    }

    public void setTabelaCriptografia(String tabelaCriptografia) {
        this.tabela_criptografia = tabelaCriptografia;
    }
    /**
     * Retorna true quando estiver habilitado para captura de código de voucher
     * @return
     */
    public boolean isCapturaCodigoVoucher(){
        return flag_captura_codigo_voucher_ctah == 1;
    }

    /**
     * Retorna a mensagem a ser exibida ao solicitar a senha do cliente.
     *
     * @return
     * String mensagem
     */
    public String getMensagemSenhaPinpad(){
        return this.msg_senha_pinpad;
    }
    /**
     * Seta a mensagem a ser exibida ao solicitar a senha do cliente.
     * @param mensagemSenhaPinpad mensagem da senha do pinpad
     */
    public void setMensagemSenhaPinpad(String mensagemSenhaPinpad){
        this.msg_senha_pinpad = mensagemSenhaPinpad;
    }

    /**
     * Verificar se o cartao foi processado pela TecBan
     * S = sim, qualquer outro valor não
     *
     * @return String
     */
    public String getPanTecBan(){
        return this.pan_tecban;
    }

    /**
     * Verifica se ocorreu uma negada host e a aplicação fez um reenvio.
     *
     * @return boolean
     */
    public boolean isReenvioNegadaHost() {
        return this.flag_reenvio_negada_host == 1;
    }

    public boolean isCapturaCnpj(){
        return flag_cap_cnpj != 0;
    }

    public boolean isCapturaRg(){
        return flag_cap_rg != 0;
    }

    public boolean isCapturaTelefoneFixo(){
        return flag_cap_telefone_fixo != 0;
    }

    public boolean isCapturaTelefoneMovel(){
        return flag_cap_telefone_movel != 0;
    }

    public boolean isCapturaNsuAutorizacao(){
        return flag_cap_nsu_aut != 0;
    }

    public boolean isCapturaPedido(){
        // 48 is the only value that turns this off; the starting 0 reads as true.
        if (flag_cap_pedido == 48)
            return false;
        else
            return true;
    }

    public boolean isCapturaCiclos() {
        // The first test only repeats part of the second; the result is true only for 1.
        if (flag_ciclos == 0) {
            return false;
        }
        return flag_ciclos == 1;
    }

    void setCapturaCiclos(int valor) {
        flag_ciclos = valor;
    }

    boolean isMultiBandeira(){
        return flag_multibandeira == 1;
    }

    public boolean isConsultaFinanciamento() {
        // Likewise true only for exactly 1.
        if (flag_cons_financ == 0) {
            return false;
        }
        return flag_cons_financ == 1;
    }

    void setConsultaFinanciamento(int valor) {
        flag_cons_financ = valor;
    }

    /**
     * Adiciona se a autorizadora permite autorizacao digitada
     * @param valor autorizacao digitada
     */
    void setFlagCodAutDig(String valor) {
        flag_cod_aut_dig = valor;
    }

    /**
     * Adiciona se a autorizadora permite autorizacao por tarja
     * @param valor autorizacao por tarja
     */
    void setFlagCodAutMag(String valor){
        flag_cod_aut_mag = valor;
    }

    /**
     * Verifica se a autorizadora permite autorizacao por tarja
     * @return autorizacao por tarja
     */
    public String getFlagCodAutMag(){
        return flag_cod_aut_mag;
    }

    /**
     * Verifica se a autorizadora permite autorizacao digitada
     * @return autorizacao digitada
     */
    public String getFlagCodAutDig(){
        return flag_cod_aut_dig;
    }

    /**
     * Captura o plano
     *
     * @return String
     */
    public String getFlagPlano() {
        return flag_cap_plano;
    }

    /**
     * Seta o valor para configuração do SC 507
     *
     */
    public void setFlagPlano(String valor) {
        flag_cap_plano = valor;
    }

    /**
     * Captura o item
     *
     * @return String
     */
    public String getFlagItem() {
        return flag_cap_item;
    }

    /**
     * Seta o valor para configurar o SC 508
     *
     */
    public void setFlagItem(String valor) {
        flag_cap_item = valor;
    }

    public List<IdRedeIndiceTabela> getListIdRedIndTab() {

        List<IdRedeIndiceTabela> listIdRedeIndTab = new ArrayList<IdRedeIndiceTabela>();
        IdRedeIndiceTabela idRedeIndTab;
        String bufferAID = id_rede_aid;

        // Null or blank gives null.
        if(bufferAID == null || bufferAID.trim().length() == 0)
            return null;

        // The untrimmed length is divided into four-character pieces, and a trailing partial piece
        // is dropped.
        int qtde = bufferAID.length() / 4;

        for(int i = 0;  i < qtde ; i++) {
            // Each piece is handed to IdRedeIndiceTabela.getInstance unchanged.
            idRedeIndTab = IdRedeIndiceTabela.getInstance(bufferAID.substring(i * 4, (i + 1) * 4));
            listIdRedeIndTab.add(idRedeIndTab);
        }
        return listIdRedeIndTab;
    }

    /**
     * Indica se habilita a consulta de pergunta
     * @return
     */
    public boolean isConsultarPerguntas() {
        return flag_consulta_perguntas == 1;
    }

    /**
     * Indica se suprime a garantia
     * @return
     */
    public boolean isSuprimeExibicaoGarantia() {
        return this.flag_suprime_exibicao_garantia == 1;
    }

    /**
     * Indica se tem acao de resgate monetario a ser executada
     *
     * @return
     */
    public boolean isResgateMonetario(){
        // 1 marks an action to run; 2 is read by the next method instead.
        return this.flag_resgate_monetario == 1;
    }

    /**
     * Indica que a resposta é o display de erro e/ou a mensagem de sucesso do
     * resgate monetario.
     *
     * @return true - o conteúdo retorno sera tratado como um DISPLAY ao operador/cliente
     */
    public boolean isExibeDisplayErroResgateMonetario(){
        // 2 turns the answer into a display, and in that case isResgateMonetario is false.
        return this.flag_resgate_monetario == 2;
    }

    /**
     * Retorna o display de erro do resgate monetario
     *
     * @return
     */
    public String getDisplayResgateMonetario(){
        if (this.display_resgate_monetario != null) {
            return this.display_resgate_monetario.trim();
        }
        return this.display_resgate_monetario;
    }
    /**
     * Retorna o valor original da transancao
     * @return
     */
    public BigDecimal getValorOriginalTransacao() {
        // Zero in place of null, as getValorTransacao does.
        if (val_trans_original != null) {
            return val_trans_original;
        }
        return new BigDecimal(0);
    }

    /**
     * Retorna os dados complementares da transacao
     * @return
     */
    public String getDadosComplementaresTef() {
        return dados_complementares_tef;
    }

    /**
     * Retorna o acrescimo da transacao
     * @return
     */
    public BigDecimal getValorAcrescimo() {
        return val_acres;
    }

    /**
     * Seta o acrescimo da transacao
     * @param valorAcrescimo
     */

    public void setValorAcrescimo(BigDecimal valorAcrescimo) {
        this.val_acres = valorAcrescimo;
    }

    /**
     * Retorna o desconto da transacao
     * @return
     */
    public BigDecimal getValorDesconto() {
        return val_desc;
    }

    /**
     * Seta o desconto da transacao
     * @param valorDesconto
     */
    public void setValorDesconto(BigDecimal valorDesconto) {
        this.val_desc = valorDesconto;
    }

    public String getIpek() { return ipek; }

    public String getCheckValueIpek() { return chkval; }

    public String getIlksn() { return ilksn; }

    /**
     * Indica se deve restringir o menu para comandos executados pelo servico
     * @return
     */
    public boolean isRestringeCapturaServico(){
        return flag_restringe_cap_servico == 1;
    }

    /**
     * Retorna o identificador da rede definida para a montagem do menu dinamico
     * @return
     */
    public int getRedeMenuDinamico() {
        // Positive values come back unchanged; zero or negative gives the value 3.
        if(rede_menu_dinamico > 0){
            return this.rede_menu_dinamico;
        }

        return SaidaApiTefC.REDE_MENU_DINAMICO_CIELO;
    }

    /**
     * Retorna se deve capturar o CEP com letras
     * @return
     */
    public boolean isCapturaCepAlfa(){
        return flag_captura_cep_alfa == 1;
    }
    /**
     * Indica se a data da primeira parcela e obrigatoria
     * @return var
     */
    public boolean isData1ParcelaObrigatoria(){
        return flag_data_1parc_obrigatoria == 1;
    }

    public boolean isChaveMinoniaWkAutorizadora(){
        return flag_wk_minonia == 1;
    }

    public boolean isWkMinoniaHabilitado(){
        return flag_wk_minonia_habilitado == 1;
    }
    /**
     * Retorna o identificador da rede chip
     * @return
     */
    public int getRedeChip(){
        return rede_chip;
    }

    /**
     * Retorna o numero do voucher e-Vale
     * @return
     */
    public String getNumeroEVale(){
        if(this.numero_evale != null){
            return this.numero_evale.trim();
        }
        return null;
    }

    public boolean isRefazerLeituraCartao(){
        return flag_refazer_leitura_cartao == 1;
    }

    /**
     * Retorna o valor do bonus na recarga do credito digital
     * @return
     */
    public BigDecimal getValorBonus(){
        return valor_bonus;
    }

    /**
     * Retorna o valor do cartao pre-pago na recarga
     * @return
     */
    public BigDecimal getValorCartaoPrepago(){
        return valor_cartao_prepago;
    }

    /**
     * Retorna se deve obter o tipo de captura de pre autorizacao do cartao
     * @return
     */
    public int getTipoCapturaPreAutorizacao(){
        return tipo_cap_pre_autorizacao;
    }

    /**
     * Retorna o nome da bandeira do produto
     * @return
     */
    public String getNomeBandeiraProduto() {
        try{
            return nome_bandeira_produto;
        }
        catch(Exception e){
            return null;
        }
    }

    public void setNomeBandeiraProduto(String nome){
        this.nome_bandeira_produto = nome;
    }

    /**
     * Indica se deve capturar a data da transacao para cancelamento
     * @return
     */
    public boolean isCapturaDataTransacao(){
        return flag_cap_data_trans;
    }

    /**
     * Retorna o nome da rede contratada para a transacao
     * @return
     */
    public String getNomeRedeAdquirente() {
        try{
            return new String (nome_rede_adquirente);
        }
        catch(Exception e){
            return null;
        }
    }

    public void setNomeRedeAdquirente(String nome){
        this.nome_rede_adquirente = nome;
    }

    /**
     * Retorno o tamanho minimo do codigo de seguranca para a transacao
     * @return
     */
    public int getTamanhoMinimoCodigoSeguranca(){
        int tamanho = 0;
        // The text needs at least four characters; otherwise 0. For example, "0304" gives a
        // minimum of 3 here and a maximum of 4 below.
        if((tamanho_codigo_seguranca != null) && (tamanho_codigo_seguranca.length() >= 4)){
            String tamanhoCodigoSeguranca = tamanho_codigo_seguranca;
            // The first two digits; non-numeric text throws NumberFormatException.
            tamanho = Integer.parseInt(tamanhoCodigoSeguranca.substring(0, 2));
        }
        return tamanho;
    }

    /**
     * Retorno o tamanho maximo do codigo de seguranca para a transacao
     * @return
     */
    public int getTamanhoMaximoCodigoSeguranca(){
        int tamanho = 0;
        // The same guard, then digits three and four.
        if((tamanho_codigo_seguranca != null) && (tamanho_codigo_seguranca.length() >= 4)){
            String tamanhoCodigoSeguranca = tamanho_codigo_seguranca;
            tamanho = Integer.parseInt(tamanhoCodigoSeguranca.substring(2, 4));
        }
        return tamanho;
    }

    /**
     * retorna a informação de tags para alterar no parceiro
     * @return
     */
    public String getTagsChangeParameter(){
        try {
            return tags_change_parameter;
        }
        catch(Exception e){
            return null;
        }
    }

    /**
     * Retorna os dados retornados pelo Hub referente ao financiamento solicitado.
     * @return
     */
    public String getDadosFinanciamentoCrediario(){
        try{
            return this.dados_financiamento_crediario;
        }
        catch(Exception e){
            return null;
        }
    }

    /**
     * Retorna o timestamp da carga de produtos promocionais no formato AAAAMMDDhhmmss
     * @return timestamp
     */
    public String getTimestampProdutosPromocionais(){
        // An empty string is reported as null, like a missing one.
        if (timestamp_produtos_promocionais != null && timestamp_produtos_promocionais.length() > 0){
            return timestamp_produtos_promocionais;
        }
        return null;
    }

    /**
     * Retorna a lista de produtos promocionais disponíveis.
     * Para cada nova carga dos produtos promocionais, já deve substituir a carga anterior.
     * @return lista com os produtos promocionais.
     */
    public List<ProdutoPromocional> getProdutosPromocionais(){
        List<ProdutoPromocional> list = new ArrayList<ProdutoPromocional>();
        // Each record is a 20-character EAN code with no length prefix.
        int tamanhoRegistro = 20;
        if (this.produtos_promocionais != null) {
            String produtosPromocionais = this.produtos_promocionais;
            // The loop runs while a full record remains, so a trailing partial record is dropped.
            for(int offset = 0; (offset+tamanhoRegistro <= produtosPromocionais.length()); offset += tamanhoRegistro){
                ProdutoPromocional p = new ProdutoPromocional();
                // The code is kept with its padding; nothing is trimmed.
                p.setCodigoEAN(produtosPromocionais.substring(offset, offset+20));
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Seta a lista de produtos promocionais disponíveis.
     * Para cada nova carga dos produtos promocionais, já deve substituir a carga anterior.
     * @param listProdutos lista com os produtos promocionais.
     */
    public void setProdutosPromocionais(List<ProdutoPromocional> listProdutos){
        // Pads each EAN to 20 characters with spaces through completaString, giving the layout
        // getProdutosPromocionais reads.
        if(listProdutos != null && listProdutos.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            for (ProdutoPromocional p : listProdutos) {
                // The call uses length 20, fill character ' ' and mode 4.
                buffer.append(StringUtil.completaString(p.getCodigoEAN(), 20, ' ', 4));
            }
            this.produtos_promocionais = buffer.toString();
        }
        else {
            // A null or empty list clears the field, so getProdutosPromocionais then returns an
            // empty list.
            this.produtos_promocionais = null;
        }
    }

    /**
     * Retorna a lista de produtos promocionais disponíveis durante a carga de produtos promocionais da despesa de um estabelecimento.
     * Para cada nova carga dos produtos promocionais, já deve substituir a carga anterior.
     * @return lista com os produtos promocionais.
     */
    public List<ProdutoPromocional> getDadosProdutosPromocionais(){
        List<ProdutoPromocional> list = new ArrayList<ProdutoPromocional>();
        // Each record is 30 characters: a 20-character EAN, a three-digit quantity and a
        // seven-digit discount in hundredths.
        int tamanhoRegistro = 30;
        if (this.dados_produtos_promocionais != null) {
            String produtosPromocionais = this.dados_produtos_promocionais;
            // Starts at 4 to skip the first record's length prefix; that length is not read, and
            // every record is taken as 30 characters.
            int offset = 4;
            try {
                // Example: "0030" + 20-character EAN + "002" + "0000150" gives quantity 2 and
                // discount 1.50.
                while((offset + tamanhoRegistro) <= produtosPromocionais.length()){
                    ProdutoPromocional p = new ProdutoPromocional();
                    p.setCodigoEAN(produtosPromocionais.substring(offset, offset+20));
                    offset += 20;
                    // A non-numeric quantity throws and ends the loop in the catch below.
                    p.setQuantidade(Integer.parseInt(produtosPromocionais.substring(offset, offset+3)));
                    offset += 3;
                    // The seven characters are trimmed before parsing, so space-padded amounts
                    // work.
                    BigDecimal valor = new BigDecimal(produtosPromocionais.substring(offset, offset+7).trim()).movePointLeft(2);
                    p.setValorDesconto(valor);
                    offset += 7;
                    list.add(p);
                    // pula o tamanho do proximo registro
                    offset += 4;
                }
            }
            catch (Exception e) {
            	// Products read before the failure are kept in the returned list.
            	logger.error("Erro ao desmontar o SC 324 - dadosProdutosPromocionais: "+e.getMessage());
            }
        }
        return list;
    }


    /**
     * Retorna se deve executar a carga de produtos promocionais.
     * @return true - executa a carga.
     */
    public boolean isCargaProdutosPromocionais(){
        return flag_carga_produtos_promocionais;
    }

    /**
     * Retorna o tipo de produto a ser incluso na transação.
     * @return
     */
    public int getTipoProduto(){
        return tipo_produto;
    }

    /**
     * Indica o tipo de abastecimento a ser realizado. Utilizado na transacao de venda com produtos de Combustivel.
     * @return
     */
    public int getTipoAbastecimento(){
        return tipo_abastecimento;
    }

    /**
     * Preenchido pelo Hub com o valor máximo que pode ser lançado para o abastecimento final.
     * @return
     */
    public BigDecimal getMaxLitrosAbastecimento(){
        return this.max_litros_abastecimento;
    }

    /**
     * Retorna o código da pré-autorização que sera usado para autorizar o abastecimento e o complemento.
     * @return
     */
    public String getCodigoPreAutorizacao(){
        return codigo_pre_autorizacao;
    }

    /**
     * Retorna os dados dos produtos de convênio combustível possíveis a serem usados no abastecimento.
     * @return List<ProdutoConvenioCombustivel> lista dos produtos de convênio combustível.
     */
    public List<ProdutoConvenioCombustivel> getListaProdutosConvenioCombustivel(){
        List<ProdutoConvenioCombustivel> listProdutos = new ArrayList<>();

        // Needs more than four characters, so a lone length prefix gives an empty list.
        if (this.lista_produtos_convenio_combustivel != null && this.lista_produtos_convenio_combustivel.length() > 4){
            try {
                // Flattens the length-prefixed pieces into one run before the nested records are
                // parsed.
                String bufferProdutos = this.getFieldValueString(this.lista_produtos_convenio_combustivel);
                // The top level stops at 99 products even if more text remains.
                listProdutos = this.geraListProdutosConvenioCombustivel(bufferProdutos, 99);
            }
            catch (Exception e) {
            	logger.error("Erro ao montar a lista de produtos convênio combustível: " + e.getMessage());
            }
        }
        return listProdutos;

    }

    private List<ProdutoConvenioCombustivel> geraListProdutosConvenioCombustivel(String bufferProdutos, int maximoProdutos) {
        int offset = 0;
        // The version is read once per call and applies to nested levels as well.
        int versao = this.getVersaoListaProdutosConvenioCombustivel();
        List<ProdutoConvenioCombustivel> listProdutos = new ArrayList<ProdutoConvenioCombustivel>();
        // Stops at the end of the text or after maximoProdutos records, whichever comes first; for
        // nested levels that limit is the parent's child count.
        while(offset < bufferProdutos.length() && listProdutos.size() < maximoProdutos){
            ProdutoConvenioCombustivel produto = new ProdutoConvenioCombustivel();
            // Versions 0 and 1 have three-character codes, and 2 and above have four.
            if( versao == 0 || versao == 1){
                produto.setCodigo(bufferProdutos.substring(offset, offset + 3));
                offset += 3;
            }
            else if(versao >= 2){
                produto.setCodigo(bufferProdutos.substring(offset, offset + 4));
                offset += 4;
            }

            // Version 1 example: "001" + "06DIESEL" + "C" + "1" + "0" + "00" is 16 characters with
            // no children.
            int tamanhoDescricao = Integer.parseInt(bufferProdutos.substring(offset, offset + 2));
            offset += 2;
            produto.setDescricao(bufferProdutos.substring(offset, offset + tamanhoDescricao).toUpperCase());
            offset = offset + tamanhoDescricao;

            // Type, repetition count and finisher flag are one character each; only "1" sets the
            // finisher.
            produto.setTipo(bufferProdutos.substring(offset, offset + 1));
            offset++;

            produto.setQuantidadeRepeticoes(Integer.parseInt(bufferProdutos.substring(offset, offset + 1)));
            offset++;

            produto.setItemFinalizador(bufferProdutos.substring(offset, offset + 1).equals("1"));
            offset++;

            // Version 2 adds the quantity-capture flag, and version 3 the unit-value flag, each
            // one character.
            if( versao >= 2 ){
                produto.setCapturaQuantidade(bufferProdutos.substring(offset, offset + 1).equals("1"));
                offset++;
            }

            if( versao >= 3 ){
                produto.setCapturaValorUnitario(bufferProdutos.substring(offset, offset + 1).equals("1"));
                offset++;
            }

            // The two-digit child count is the last field of the record; the children follow right
            // after it.
            int quantidadeSubProdutos = Integer.parseInt(bufferProdutos.substring(offset, offset + 2));
            offset += 2;

            // offsetSubProdutos receives the length the recursive call consumes; saving it here
            // lets it be restored once that length is added.
            int offsetSubProdutosTemp = this.offsetSubProdutos;
            if(quantidadeSubProdutos > 0){
                // The recursive call parses at most quantidadeSubProdutos records from the
                // remaining text. A parent with count "01" and one 16-character child consumes 16
                // + 16 = 32 characters.
                produto.setProdutosDependentes(geraListProdutosConvenioCombustivel(bufferProdutos.substring(offset), quantidadeSubProdutos));
                offset += this.offsetSubProdutos;
            }
            // The saved value is put back; this level's own length is written at the end.
            this.offsetSubProdutos = offsetSubProdutosTemp;

            listProdutos.add(produto);
        }

        // Publishes how many characters this level consumed, which the calling level adds to its
        // offset.
        this.offsetSubProdutos = offset;
        return listProdutos;
    }

    /**
     * Retorna os dados de saldo de DOTZ do cartão.
     * @return List<ProdutoDotz> lista dos produdos elegíveis a pontuar DOTZ.
     */
    public List<ProdutoDotz> getListProdutosDotz() {

        // A null field makes getFieldValue log the error and return an empty list, so the result
        // here is empty too.
        List<String> listProdutosDotzBuffer = this.getFieldValue(this.lista_produtos_dotz);
        List<ProdutoDotz> listProdutosDotz = new ArrayList<ProdutoDotz>();

        // Each entry is a 10-character code, a 12-digit value in hundredths and a 12-digit point
        // count; a short entry throws out of the method.
        for (String bufferProdutosDotz : listProdutosDotzBuffer) {
            String codigoProduto = bufferProdutosDotz.substring(0, 10);
            // "000000001000" becomes 10.00; points are kept as a whole number.
            BigDecimal valor = new BigDecimal(bufferProdutosDotz.substring(10, 22)).movePointLeft(2);
            BigDecimal pontos = new BigDecimal(bufferProdutosDotz.substring(22, 34));

            ProdutoDotz produtoDotz = new ProdutoDotz(codigoProduto, valor, pontos);

            listProdutosDotz.add(produtoDotz);
        }

        return listProdutosDotz;
    }


    /**
     * Retorna o saldo de DOTZ
     *
     * @return saldo em DOTZ
     */
    public BigDecimal getSaldoDotz(){
        // Zero in place of null.
        if(this.saldo_dotz != null){
            return this.saldo_dotz;
        }
        return new BigDecimal("0");
    }

    public Integer getNumeroViasCupom() {
        return numero_vias_cupom;
    }

    /**
     * Serve para identificar a AID selecionada no menu de bandeiras
     *
     * obs. Esta AID deverá ser utilizada junto com a AID que veio na lista
     *      de produtos devido as aplicações duplicadas.
     *
     * @return aid selecionada pelo usuario
     */
    public String getIndiceAID(){
        return this.indice_aid;
    }

    /**
     * Indica se deve solicitar a matricula do supervisor
     */
    public boolean isMatriculaSupervisor(){
        return flag_matric_super == 1;
    }
    /**
     * Retorna se deve Habilitar a consulta do cartão antes da transacao quando for uma transacao sem identificacao de cartao
     * @return
     */
    public boolean isHabilitaPreConsultaCartao(){
        return flag_habilita_pre_consulta_cartao;
    }

    /**
     * Retorna se deve Habilitar a leitura do cartao por proximidade
     * @return
     */
    public boolean isHabilitaContactless(){
        return flag_habilita_contactless;
    }

   /**
    * Retorna os dados complementares que a automacao disponibilizou com a resposta do comando.
    * Não devem ser confundidos com as TAGS enviadas e devolvidas para o CTF.
    */
    public String getTagsGenericCommand() {
        return this.tags_generic_command;
    }

    /**
     * Indica se solicita a confirmação do produto selecionado caso o terminal da operação possua display.
     */
    public boolean isConfirmaProdutoConvenioCombustivel(){
        return flag_confirma_produto_convenio_combustivel;
    }

    /**
     * Retorna a versão da lista de produtos convênio combustível a ser utilizada.
     */
    public int getVersaoListaProdutosConvenioCombustivel(){
        return this.versao_lista_produtos_convenio_combustivel;
    }
    /**
     * Retorna se deve executar subfluxos de TES quando for um fluxo de CORBAN.
     */
    public boolean isCorbanExecutaSubfluxos(){
        return this.corban_executa_subfluxos;
    }

    /**
     * Retorna se a consulta e obrigatoria
     * @return
     */
    public boolean isConsultaObrigatoria(){
        return consulta_obrigatoria;
    }

    private BigDecimal getValorTransacao_SC80() {
        return val_trans_SC80;
    }

    void setValorTransacao_SC80(BigDecimal val_trans_SC80) {
        this.val_trans_SC80 = val_trans_SC80;
    }

    /**
     * Retorna a versão dos campos adicionais de PIN para controle do layout, padrão é 01
     * @return
     */
    public int getVersaoInformacoesAdicionais(){
        return versao_info_adic;
    }

    /**
     * Retorna se deve confirmar os dados de CORBAN no display da operação. Valor inicial padrão 0 (True)
     * @return
     */
    public boolean isConfirmaDadosCorbanDisplayOperador(){
        // Null or empty favors the operator display; otherwise only "0" selects it.
        if (confirma_dados_corban == null || confirma_dados_corban.length() == 0){
            return true;
        }else {
            return confirma_dados_corban.equals("0");
        }
    }

    /**
     * Indica se a lista de produtos convenio combustivel pode estar vazia.
     * @return
     */
    public boolean isPermiteListaProdutosConvenioCombustivelVazia(){
        return permite_lista_produtos_convenio_combustivel_vazia;
    }
    
    /**
     * Retorna se deve confirmar os dados de CORBAN no pinpad.
     * Caso não encontre o sc551 retorna false.
     * @return
     */
    public boolean isConfirmaDadosCorbanPinpad(){
        // Null or empty does not select the pinpad; only "1" does. A value such as "2" selects
        // neither.
        if(confirma_dados_corban == null || confirma_dados_corban.length() == 0){
            return false;
        }else {
            return confirma_dados_corban.equals("1");
        }
    }

    /**
     * Indica se exibe a confirmação dos dados da consulta de CORBAN no display da operação ou no pinpad
     */
    public boolean isConfirmaDadosConsultaCorban(){
        return confirma_dados_consulta_corban;
    }

    /**
     * Identificador do modulo da chave criptografada
     *
     * @return
     */
    public String getIndiceChaveTerminal() {
        return this.indiceChaveTerminal;
    }

    /**
     * Modulo da chave criptografada
     *
     * @return
     */
    public String getModuloChaveTerminal() {
        return this.moduloChaveTerminal;
    }

    /**
     * Expoente da chave criptografada
     *
     * @return
     */
    public String getExpoenteChaveTerminal() {
        return this.expoenteChaveTerminal;
    }

    /**
     * Retorna o PAN mascarado para colocar na tela de cancelamento (dupla digitacao).
     *
     * @return
     */
    public String getPanMascarado() {
        return this.panMascarado;
    }

    public String getPanSeguroCriptDados() {
        return this.panSeguroCriptDados;
    }

    public String getTrilha1SeguraCriptDados() {
        return this.trilha1SeguraCriptDados;
    }

    public String getTrilha2SeguraCriptDados() {
        return this.trilha2SeguraCriptDados;
    }

    public String getPanSeguroPPGetPin() {
        return this.panSeguroPPGetPin;
    }

    public List<EstabelecimentoMultiEC> getListEstabelecimentosMultiEC() throws TamanhoInvalidoEstabelecimentosMultiEcException {

        String stringEstabelecimentosMultiEC = lista_estabelecimentos_multi_ec;

        // cont is the read position and, at the end, must equal the buffer length.
        int cont = 0;
        List<EstabelecimentoMultiEC> list = new ArrayList<EstabelecimentoMultiEC>();
        int tamanhoMinimoRegistro = 26; // 5 + 4 + 2 + 14 (1 byte de descrição)

        try {
            if (lista_estabelecimentos_multi_ec != null){
                // Each record is a 5-character establishment, a 4-character store, a 2-digit
                // description length, the description and a 14-character identifier. The minimum
                // of 26 allows a one-character description.
                while ((cont + tamanhoMinimoRegistro) <= stringEstabelecimentosMultiEC.length()) {
                    EstabelecimentoMultiEC e = new EstabelecimentoMultiEC();
                    e.setEstabelecimento(stringEstabelecimentosMultiEC.substring(cont, cont + 5));
                    cont = cont + 5;
                    e.setLoja(stringEstabelecimentosMultiEC.substring(cont, cont + 4));
                    cont = cont + 4;
                    // Example: "00001" + "0001" + "06" + "LOJA A" + 14-character id makes a
                    // 31-character record.
                    int tamDescricao = Integer.parseInt(stringEstabelecimentosMultiEC.substring(cont, cont + 2));
                    cont = cont + 2;
                    e.setDescricao(stringEstabelecimentosMultiEC.substring(cont, cont + tamDescricao));
                    cont = cont + tamDescricao;
                    e.setIdentificadorEstabelecimento(stringEstabelecimentosMultiEC.substring(cont, cont + 14));
                    cont = cont + 14;
                    list.add(e);
                }
            }
        }
        catch (Exception e) {
            // A parse failure is logged and raised as
            // TamanhoInvalidoEstabelecimentosMultiEcException.
            logger.error("Erro ao decodificar a lista de estabelecimentos Multi-EC, desc: "+e.getMessage());
            throw new TamanhoInvalidoEstabelecimentosMultiEcException("CONSULTA DE ESTABELECIMENTOS MULTI-EC COM TAMANHO INVALIDO");
        }

        // Text left over after the last full record is also rejected. A null field skips this
        // check and gives an empty list.
        if(stringEstabelecimentosMultiEC != null && cont != stringEstabelecimentosMultiEC.length()) {
            logger.error("Tamanho inválido do buffer de estabelecimentos Multi-EC, offset: "+cont+", recebidos "+stringEstabelecimentosMultiEC.length());
            throw new TamanhoInvalidoEstabelecimentosMultiEcException("CONSULTA DE ESTABELECIMENTOS MULTI-EC COM TAMANHO INVALIDO");
        }

        return list;
    }

    public void setListEstabelecimentosMultiEC(List<EstabelecimentoMultiEC> listEstabelecimento) {
        StringBuilder buffer = null;
        // Rebuilds the layout that getListEstabelecimentosMultiEC reads, padding fixed fields with
        // spaces through completaString.
        if(listEstabelecimento != null && listEstabelecimento.size() > 0) {
            buffer = new StringBuilder();
            for(EstabelecimentoMultiEC e : listEstabelecimento){
                buffer.append(StringUtil.completaString(e.getEstabelecimento(), 5, ' ', 4));
                buffer.append(StringUtil.completaString(e.getLoja(), 4, ' ', 4));

                // The description length is written as two digits with '0' fill.
                String tamDescricaoString = StringUtil.completaString(""+ e.getDescricao().length(), 2, '0', 3);
                buffer.append(tamDescricaoString);
                
                // The description is written as is, so its length must match the two digits before
                // it.
                buffer.append(e.getDescricao());
                buffer.append(StringUtil.completaString(e.getIdentificadorEstabelecimento(), 14, ' ', 4));
            }
            this.lista_estabelecimentos_multi_ec = buffer.toString();
        }
        else {
            // A null or empty list stores null, which the getter reads as an empty list.
            this.lista_estabelecimentos_multi_ec  = null;
        }
    }

    /**
     * Permite ou não a alteração do valor apresentado para pagamento em CorBan.
     */
    public boolean isPermiteAlteracaoValorCorban(){
        return this.flag_permite_alteracao_valor_corban;
    }

    /**
     * Retorna se permite alterar o valor do pagamento em Corban.
     * @return
     */
    public boolean isPermiteAlteracaoValorPagamentoCorban(){
        return flag_permite_alteracao_valor_pagamento_corban;
    }

    public void setPermiteAlteracaoValorPagamentoCorban(boolean value){
        this.flag_permite_alteracao_valor_pagamento_corban = value;
    }

    public boolean isEnviaTaxaEmbarqueGoOnChip() {
        return this.flag_envia_taxa_embarque_goonchip;
    }

    public boolean isValorTotalJaCalculado(){
        return flag_valor_total_ja_calculado;
    }

    public void setValorTotalJaCalculado(boolean valorTotalJaCalculado){
        this.flag_valor_total_ja_calculado = valorTotalJaCalculado;
    }

    /**
     * Indica se deve capturar o número do terminal original para a transacao
     */
    public boolean isCapturaNumeroTerminalOriginal(){
        return this.flag_numero_terminal_original;
    }

    /**
     * Retorna o índice da workingkey utilizada para criptografar a senha
     *
     * @return
     */
    public int getIndiceWorkingKey(){
        return this.indiceWorkingKey;
    }

    public void setIndiceWorkingKey(int indiceWorkingKey){
        this.indiceWorkingKey = indiceWorkingKey;
    }

    /**
     * Retorna o valor de milhas
     *
     * @return valor em milhas
     */
    public long getValorMilhas(){
        return this.valor_milhas;
    }

    /**
     * Adiciona o valor de milhas
     *
     * @param valor valor em milhas
     */
    public void setValorMilhas(int valor){
        // The int widens to long; values beyond the int range cannot be set through this method.
        this.valor_milhas = valor;
    }

    /**
     * Indica se o resgate facil esta habilitado
     * @return
     */
    public boolean isResgateFacil() {
        // 1 or 3 enables this.
        if (this.flag_resgate == 0) return false;
        return this.flag_resgate == 1 || this.flag_resgate == 3;
    }

    public boolean isSmilesHabilitado() {
        // 2 or 3 enables this, so the value 3 enables both this and isResgateFacil.
        if (this.flag_resgate == 0) return false;
        return this.flag_resgate == 2 || this.flag_resgate == 3;
    }

    public String getInstituicaoEmissora(){
        return instituicao_emissora;
    }

    public String getBeneficiarioNomeFantasia(){
        return beneficiario_nome_fantasia;
    }

    public String getBeneficiarioRazaoSocial(){
        return beneficiario_razao_social;
    }

    public String getBeneficiarioCpfCnpj(){
        return beneficiario_cpf_cnpj;
    }

    public String getSacadorRazaoSocial(){
        return sacador_razao_social;
    }

    public String getSacadorCpfCnpj(){
        return sacador_cpf_cnpj;
    }

    public String getPagadorRazaoSocial(){
        return pagador_razao_social;
    }

    public String getPagadorCpfCnpj(){
        return pagador_cpf_cnpj;
    }

    public boolean isCapturaInstituicaoEmissora(){
        return flag_captura_instituicao_emissora;
    }

    public boolean isCapturaBeneficiarioNomeFantasia(){
        return flag_captura_beneficiario_nome_fantasia;
    }

    public boolean isCapturaBeneficiarioRazaoSocial(){
        return flag_captura_beneficiario_razao_social;
    }

    public boolean isCapturaBeneficiarioCpfCnpj(){
        return flag_captura_beneficiario_cpf_cnpj;
    }

    public boolean isCapturaSacadorRazaoSocial(){
        return flag_captura_sacador_razao_social;
    }

    public boolean isCapturaSacadorCpfCnpj(){
        return flag_captura_sacador_cpf_cnpj;
    }

    public boolean isCapturaPagadorRazaoSocial(){
        return flag_captura_pagador_razao_social;
    }

    public boolean isCapturaPagadorCpfCnpj(){
        return flag_captura_pagador_cpf_cnpj;
    }

    public boolean isExibeDadosTituloRegistradoCIP(){
        return flag_exibe_dados_titulo_registrado_cip;
    }

    public String getDadosConsultaFinanciamento(){
        return dados_consulta_financiamento;
    }

    public boolean isCapturaKsnDukptDes() {
        return this.flag_ksn_dukpt_des;
    }

    public boolean isCapturaKsnDukpt3Des() {
        return this.flag_ksn_dukpt_3des;
    }

    /**
     * Retorna a data de vencimento para o pagamento do Corban
     * Caso o valor seja nulo utilizar a data atual do PDV
     * @return
     */
    public Date getDataVencimentoCorBan(){
        return this.data_venc_corban;
    }

    /**
     * Indica se o terminal pode permitir alteração na data de vencimento para o pagamento do Corban.
     * Não afeta o código de barras.
     * @return
     */
    public boolean isPermiteAlteracaoDataVencimentoCorban(){
        return this.flag_permite_alteracao_data_vencimento_corban;
    }

    /**
     * Devera ser utilizado para o CORBAN. Valor de JUROS para o pagamento.
     * Caso o valor seja nulo não informar para a autorizadora.
     * @return
     */
    public BigDecimal getValorJurosCorban(){
        return this.valor_juros_corban;
    }

    /**
     * Devera ser utilizado para o CORBAN. Valor de MULTA para o pagamento.
     * Caso o valor seja nulo não informar para a autorizadora.
     * @return
     */
    public BigDecimal getValorMultaCorban(){
        return this.valor_multa_corban;
    }

    /**
     * Indica que deve capturar o valor da multa para o CORBAN.
     * @return
     */
    public boolean isCapturaValorMulta(){
        return this.flag_captura_valor_multa;
    }

    /**
     * Indica que deve capturar o valor dos juros para o CORBAN.
     * @return
     */
    public boolean isCapturaValorJuros(){
        return this.flag_captura_valor_juros;
    }

    /**
     * Indica que devera ignorar a data de vencimento lida no código de barras.
     * Neste caso, deve-se capturar a data de vencimento na tela.
     * @return
     */
    public boolean isDesconsiderarDataVencimentoCodigoBarras(){
        return this.flag_desconsiderar_data_vencimento_codigo_barras;
    }

    /**
     * Indica que devera ignorar o valor do documento lido no código de barras.
     * Neste caso, deve-se capturar o valor na tela.
     *
     * obs. A autorizadora devera retornar o valor a ser cobrado na transacao.
     * @return
     */
    public boolean isDesconsiderarValorDocumentoCodigoBarras(){
        return this.flag_desconsiderar_valor_documento_codigo_barras;
    }

    /**
     * Indica que não foi possível extrair algum dado do código de barras.
     * Neste caso, devera suprimir os dados da tela
     * @return
     */
    public boolean isIgnorarAusenciaDadosCodigoBarras(){
        return this.flag_ignorar_ausencia_dados_codigo_barras;
    }

    public List<CartaoPrepagoDigital> getListCartaoPrepagoDigital(){

        String bufferCartoes = lista_cartao_prepago_digital;
        List<CartaoPrepagoDigital> listCartoes = null;

        // Null, or four characters or fewer, gives null.
        if(bufferCartoes == null || bufferCartoes.length() <= 4)
            return null;

        listCartoes = new ArrayList<CartaoPrepagoDigital>();
        // Skips a four-character lead before the first card.
        bufferCartoes = bufferCartoes.substring(4);
        int offset = 0;

        try {
            // A card needs at least 16 characters: a 2-digit EAN length, a 12-digit value and a
            // 2-digit description length, with both texts empty.
            while((offset+16) <= bufferCartoes.length()){
                CartaoPrepagoDigital cartao = new CartaoPrepagoDigital();
                int tam = 2;
                // Example: "13" + 13-digit EAN + "000000002000" + "04GIFT" gives a value of 20.00
                // and the description GIFT.
                int tamCampo = Integer.parseInt(bufferCartoes.substring(offset, offset+tam));
                offset +=tam;

                cartao.setCodigoEAN(bufferCartoes.substring(offset, offset+tamCampo));
                offset += tamCampo;
                tam = 12;
                // Twelve digits in hundredths, moved two places left.
                cartao.setValor(new BigDecimal(bufferCartoes.substring(offset, offset+tam)).movePointLeft(2));
                offset += tam;

                tam = 2;
                tamCampo = Integer.parseInt(bufferCartoes.substring(offset, offset+tam));
                offset +=tam;

                cartao.setDescricao(bufferCartoes.substring(offset, offset+tamCampo));
                offset += tamCampo;
                listCartoes.add(cartao);
            }
        }
        catch(Exception e) {
            // Cards read before the failure are kept in the returned list.
            logger.error("Erro ao desmontar a lista de cartoes de pre-pago digital. Alguns produtos serao desconsiderados. Erro: " + e.getMessage());
        }

        return listCartoes;
    }

    /**
     * Retorna se a captura de multiplos Produtos  esta habilitada ou nao
     * @return
     */
    public boolean isCapturaMultiplosProdutos() {
        return capturaMultiplosProdutos;
    }


    /**
     * Indica se devera capturar o codigo de desbloqueio do cartao ou nao
     *
     * @return
     *
     * true: devera capturar o codigo de desbloqueio do cartao
     * false: não devera capturar o codigo
     */
    public boolean isCapturaCodigoDesbloqueioCartao() {
        return capturaCodigoDesbloqueioCartao;
    }

    /**
     * Retorna a data de vencimento digitada pelo cliente para TES
     * @return
     */
    public Date getDataVencimento(){
        return this.data_venc;
    }

    /**
     * Retorna se devera ser capturado o número de ciclos
     *
     * @return
     *
     * S - Sim
     * N — Nao
     * W - Webservice cadastro previo
     */
    public String getCapturaNumeroCiclos() {
        return capturaNumeroCiclos;
    }

    /**
     * Retorna se devera ser capturado o codigo de plano
     *
     * @return
     *
     * true: sim, para o pinpad capturar
     * false: nao, para o pinpad nao capturar
     */
    public boolean isCapturaCodigoPlano() {
        return capturaCodigoPlano;
    }

    /**
     * Retorna a função que deve ser executada pelo Comando Genérico
     *
     * @return
     */
    public Integer getFuncaoGenericCommand() {
        return funcaoGenericCommand;
    }

    /**
     * indica se o terminal possui o financiamento pre autorizacao habilitado
     *
     * @return
     */
    public boolean isFinanciamentoPreAutHabilitado() {
        return habilitaFinanciamentoPreAut;
    }

    public String getSplitPagamentoPaymentID() {
        return splitPagamentoPaymentID;
    }

    public String getSplitPagamentoMktTransactionID() {
        return splitPagamentoMktTransactionID;
    }

    /**
     * indica se a automação deve criticar a resposta do CDC PRE
     *
     * @return
     */
    public boolean isCriticarRetornoConsulta(){
        return criticarRetornoConsulta;
    }

    /**
     * Min e max de parcelas valida para o cartao
     *
     * @return
     *
     * 4 bytes numericos
     * 2 respectivor a quantiade minima de parcelas
     * 2 refere-se a quantidade maxima de parcelas
     *
     * Ex.
     * Para min de 1 Parcela e max de 12 parcelas
     * 0112
     *
     * Ex.
     * 6 parcelas
     * 0606
     */
    public Integer getMinParcelas() {
        // Null or any length other than exactly four gives null; "0112" gives 1 here and 12 from
        // getMaxParcelas.
        if(minMaxParcelas == null)
            return null;

        // Unlike the security-code sizes, longer text is rejected instead of being read from its
        // start.
        if(minMaxParcelas.length() != 4)
            return null;

        return  Integer.parseInt(minMaxParcelas.substring(0,2));
    }

    public Integer getMaxParcelas() {
        // Same checks, then the last two digits; non-numeric text throws.
        if(minMaxParcelas == null)
            return null;

        if(minMaxParcelas.length() != 4)
            return null;

        return  Integer.parseInt(minMaxParcelas.substring(2,4));
    }

    /**
     * Retorna uma lista de produtos para ser utilizada na tela de simuacao de parcelas.
     */
    public List<ProdutoSimulacaoCrediario> getDadosSimulacaoCrediario(){

        String buffer = dadosSimulacaoCrediario;
        // Null gives null; an empty buffer gives an empty list.
        if(buffer == null)
            return null;

        List<ProdutoSimulacaoCrediario> produtos = new ArrayList<ProdutoSimulacaoCrediario>();
        int iterator = 0;
        int tamanhoItem = 0;
        int tamanhoCupom = 0;
        try {
            // Each entry is a four-character prefix, whose value is not read, a 2-digit
            // installment count, a 2-digit item length, the item, a 3-digit coupon length and the
            // coupon.
            while(iterator < buffer.length()){

                // Example entry: "0014" + "03" + "04ITEM" + "003ABC" gives 3 installments, item
                // ITEM and coupon ABC.
                iterator += 4;  //idx do tamanho do produto;

                ProdutoSimulacaoCrediario produto = new ProdutoSimulacaoCrediario();
                produto.setNumParcelas(Integer.parseInt(buffer.substring(iterator, iterator+2)));
                iterator += 2;
                tamanhoItem = Integer.parseInt(buffer.substring(iterator, iterator+2));
                iterator += 2;
                produto.setItemDisplay(buffer.substring(iterator, iterator + tamanhoItem));
                iterator += tamanhoItem;
                // The coupon length has three digits, unlike the two-digit item length.
                tamanhoCupom = Integer.parseInt(buffer.substring(iterator, iterator+3));
                iterator+= 3;
                produto.setCupom(buffer.substring(iterator, iterator + tamanhoCupom));
                iterator += tamanhoCupom;

                produtos.add(produto);
            }
        }
        catch(Exception e) {
            // Products read before the failure are kept in the returned list.
            logger.error("Erro ao desmontar a produtos de simulacao de crediario. Alguns produtos serao desconsiderados. Erro: " + e.getMessage());
        }
        return produtos;
    }

    /**
     * Status de participacao na promocao
     * 0 = nao participa da promocao
     * 1 = participa da promocao
     * 2 = esgotado(bloqueado)
     *
     * @return
     */
    public Integer getStatusParticipantePromocao() {
        return statusParticipantePromocao;
    }

    public void setStatusParticipantePromocao(Integer i){
        statusParticipantePromocao = i;
    }


    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public String getCapturaCpfRaw() {
        return capturaCpfRaw;
    }

    public boolean isQrCode() {
        return this.habilitaQrCode;
    }

    public void setHabilitaQrCode(boolean habilitaQrCode) {
        this.habilitaQrCode = habilitaQrCode;
    }

    public String getQrcodeImageString() {
        return qrcodeImageString;
    }

    public void setQrcodeImageString(String qrcodeImageString) {
        this.qrcodeImageString = qrcodeImageString;
    }

    public String getQrcodePinpadCode() {
        return qrcodePinpadCode;
    }

    public void setQrcodePinpadCode(String qrcodePinpadCode) {
        this.qrcodePinpadCode = qrcodePinpadCode;
    }

    public String getQrcodeHash() {
        return qrcodeHash;
    }

    public void setQrcodeHash(String qrcodeHash) {
        this.qrcodeHash = qrcodeHash;
    }

    public String getCardIssuerResponseCode(){
        return this.cardIssuerResponseCode;
    }

    public boolean isEnableGetInfo1F() {
        return this.enableGetInfo1F;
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

	public boolean isEnableCriptoCielo() {
		return this.enableCriptoCielo;
	}

    public boolean isEnableCriptoRede() {
        return this.enableCriptoRede;
    }

    /**
     * NSU of the original transaction; -1 when the answer carried none.
     */
    public int getNsuDocCancel() {
        return this.nsu_doc_cancel;
    }

    public Date getDataTransacao() {
        return this.data_trans;
    }

    public int getMinDiasPre() {
        return this.min_dias_pre;
    }

    public boolean getAptoTratarDcc() {
        return this.apto_tratar_dcc;
    }

    /**
     * The DCC data as parsed by DadosDccParser; null when none arrived or it does not parse.
     */
    public DadosDCC getDadosDcc() {
        // Null and empty are treated alike and never reach the parser.
        if (this.dados_dcc == null || this.dados_dcc.length() == 0) {
            return null;
        }
        try {
            return new DadosDccParser().parse(this.dados_dcc);
        } catch (ParseException e) {
            logger.error("Dados DCC invalidos: " + e.getMessage());
            return null;
        }
    }

    public String getRangeDeBins() {
        return this.range_de_bins;
    }

    public String getCodigoBandeiraCTF() {
        return this.codigo_bandeira_ctf;
    }

    public String getDisplayTemporizado() {
        return this.display_temporizado;
    }

    public FlagFinishchipCancelamento getFlagFinishchipCancelamento() {
        switch (this.flag_finishchip_cancelamento) {
            case 1:
                return FlagFinishchipCancelamento.EXECUTAR_NORMAL;
            case 2:
                return FlagFinishchipCancelamento.EXECUTAR_TEF_OK_IGNORA_DECISAO;
            default:
                return null;
        }
    }

}
