/*
 * Holds the input values of one TEF transaction request as private fields. Most fields carry a
 * @SubCampo annotation with a four-digit code, a length and a value type; some helper objects have
 * no code. A caller constructs an instance, which seeds the timeout, transaction number, entry
 * mode, bar-code format and PIN type, and then fills it through setters. Many setters do more than
 * assign: they turn booleans into 1 or 0, render lists and model objects into strings through
 * EntradaApiTefCUtil, ignore null arguments, or keep a model object beside the coded string
 * derived from it. Most coded int fields start at VLR_NAO_ENVIAR_CAMPO (-1), and unset object
 * fields stay null.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.model.CodigoCvv;
import br.com.minonia.model.EncryptedDataFlags;
import br.com.minonia.model.constants.MotiveCvv;
import br.com.minonia.model.constants.StatusConsultaDCC;

import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.FormatoLista;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.SubCampos;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.apitef.model.CartaoSeguro;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraValeGas;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.apitef.model.ResumoEstatistica;
import com.fensaro.ctfclient.apitef.model.SubComercio;
import com.fensaro.ctfclient.apitef.model.TipoVersaoIntegracaoCTFClient;
import com.fensaro.ctfclient.apitef.util.EntradaApiTefCUtil;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.integracao.parser.SplitPagamentoParser;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Several values are held twice, as a typed object and as the coded text derived from it. Examples
 * are listInformacoesAdicionais and info_adic, dadosConfirmacaoPositiva and conf_positiva,
 * bombaCombustivel and bomba_combustivel, and premio and 0259/0261. The combined setters write
 * both halves in one call, so change them through those setters to keep the halves in step.
 */
public class EntradaApiTefC {

    /**
     * Acquirer network codes are kept as two-character strings, so the leading zero survives: "02"
     * rather than the int 2.
     */
    public static final String REDE_ADQUIRENTE_AMEX = "01";
    public static final String REDE_ADQUIRENTE_REDECARD = "02";
    public static final String REDE_ADQUIRENTE_CIELO = "03";
    public static final String REDE_ADQUIRENTE_OUTROS = "04";
    /**
     * These are char values of the kind setFlagPerguntasAdicionais accepts; that setter stores the
     * formatter's rendering, not the char itself.
     */
    public static final char PERGUNTAS_ADICIONAIS_REFAZER_PERGUNTAS = '1';
    public static final char PERGUNTAS_ADICIONAIS_CAPTURAR_SENHA = '2';
    /**
     * VALOR_DEFAULT_PRIMITIVO has the same value as VLR_NAO_ENVIAR_CAMPO (-1).
     * VALOR_DEFAULT_OBJECT is null, and it is the starting value of indice_aid.
     */
    public static final int VALOR_DEFAULT_PRIMITIVO = -1;
    public static final String VALOR_DEFAULT_OBJECT = null;
    /**
     * These values fit tipo_identificacao_4all (0426), whose one-digit width holds 1 or 2.
     */
    public static final int TIPO_IDENTIFICACAO_4ALL_TELEFONE = 1;
    public static final int TIPO_IDENTIFICACAO_4ALL_CPF = 2;
    /**
     * Sentinel for an unset int subfield. Most coded int fields start at -1 and keep it until
     * their setter runs, and getCodigoRedeAdquirenteChip and getTipoCriptografiaDados return null
     * for it. Fields that start at 0 instead (cod_retorno_bib, indiceWorkingKey, valor_milhas,
     * versao_path_terminal) hold -1 only if a caller sets it.
     */
    public static final int VLR_NAO_ENVIAR_CAMPO = -1;

    /**
     * Formatter that the setters use to turn lists, flags, BigDecimals and model objects into
     * subfield text or numbers; each instance creates its own.
     */
    private final EntradaApiTefCUtil entradaApiTefCUtil = new EntradaApiTefCUtil();
    /**
     * Used only by setListaProdutos to join a product array into one string.
     */
    private final ApitefStringUtil stringUtil = new ApitefStringUtil();

    private String identificadorCartaoQualidade = "";

    /**
     * One-char buffer behind getIndiceMasterKey and setIndiceMasterKey. It holds the NUL char
     * until the setter runs.
     */
    private char[] sol_senha = new char[1];

    /**
     * Plain holder with no subfield code; it stays null until setOperacao.
     */
    private String operacao = null;

    /**
     * The 15 set here never survives construction. The constructor calls setTimeoutCtf(0), which
     * replaces it with EntradaApiTefCUtil.formataTimeout(0).
     */
    private int time_out = 15;

    /**
     * The constructor sets this to 0 again through setNumeroTransacao.
     */
    private int num_trans = 0;

    /**
     * CVV object. The cvv2 field below holds its text form, and setCvv2 and setMotivoCVV2 rebuild
     * that text whenever the object or its motive changes.
     */
    private CodigoCvv cvv;

    /**
     * Amount of the transaction. Every Tipo.MONETARIO field in this class is declared with tamanho
     * 12.
     */
    @SubCampo(codigo = "0005", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor;
    @SubCampo(codigo = "0297", tamanho = 12, tipo = Tipo.MONETARIO)
    private BigDecimal valorPrepago;
    /**
     * Has no subfield code, unlike the corban interest (0439) and fine (0440) amounts further
     * down; only its getter and setter carry it.
     */
    private BigDecimal valorPagamentoCorban;

    @SubCampo(codigo = "0006", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
    private String info;
    /**
     * isSenhaCapturada counts this as captured only when it is non-null and has at least one
     * character, so "" reads as not captured.
     */
    @SubCampo(codigo = "0007", tamanho = 16, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String senha;
    /**
     * Stays -1 until setNumeroParcelas runs, and getNumeroParcelas returns that -1 unchanged. Test
     * for unset against VLR_NAO_ENVIAR_CAMPO, not against 0.
     */
    @SubCampo(codigo = "0008", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int num_parcelas = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Clear PAN written by setPAN. Encrypted forms are kept apart: num_cartao_cripto has no code,
     * and cartao_cripto is 0068.
     */
    @SubCampo(codigo = "0009", tamanho = 19, tipo = Tipo.ALFANUMERICO)
    private String num_cartao;
    /**
     * Set through setPANCripto and has no code, unlike cartao_cripto, which setCartaoCriptografado
     * fills.
     */
    private String num_cartao_cripto;
    @SubCampo(codigo = "0010", tamanho = 8, tipo = Tipo.DATA)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_venc;
    /**
     * Written directly by setCodigoAutorizadora and also as a side effect of setOperadoraValeGas
     * and setOperadoraPrepagoDigital. Whichever of these runs last decides the value.
     */
    @SubCampo(codigo = "0011", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_autorizadora;
    @SubCampo(codigo = "0012", tamanho = 6, tipo = Tipo.INTEIRO, canPrint = true)
    private int nsu_ctf_trans_orig = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0014", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tam_senha;

    @SubCampo(codigo = "0020", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String num_cupom;
    @SubCampo(codigo = "0025", tamanho = 11, tipo = Tipo.ALFANUMERICO)
    private String num_cpf;
    @SubCampo(codigo = "0026", tamanho = 14, tipo = Tipo.ALFANUMERICO)
    private String num_cnpj;

    /**
     * Has no subfield code; it is read through the protected getOperacaoConsultada.
     */
    private String operacao_cons;
    /**
     * Written by setAdicionais, whose parameter shares this field's name.
     */
    @SubCampo(codigo = "0029", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_adicionais;
    @SubCampo(codigo = "0031", tamanho = 6, tipo = Tipo.INTEIRO, canPrint = true)
    private int nsu_ctf = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0032", tamanho = 8, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_cliente;
    @SubCampo(codigo = "0034", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_tx_servico;
    @SubCampo(codigo = "0035", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_entrada;
    @SubCampo(codigo = "0036", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int moeda = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0037", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_garantia = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Text mirror of the cvv object. setCvv2 stores "" here for a null CVV and the object's
     * getValString() otherwise. It is declared before 0038 although its code is higher, and it is
     * the only field flagged completa.
     */
    @SubCampo(codigo = "0039", tamanho = 6, tipo = Tipo.ALFANUMERICO, completa = true, canPrint = true)
    private String cvv2;
    @SubCampo(codigo = "0038", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_cashback;
    @SubCampo(codigo = "0041", tamanho = 76, tipo = Tipo.ALFANUMERICO)
    private String trilha1;
    /**
     * Starts at -1, but the constructor replaces that with the id of ModoEntrada.NAO_ESPECIFICADO.
     */
    @SubCampo(codigo = "0042", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int modo_entrada = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0043", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String wFlags;
    @SubCampo(codigo = "0045", tamanho = 19, tipo = Tipo.ALFANUMERICO)
    private String num_aplic;
    /**
     * The constructor stores two spaces here, which fills tamanho 2, so a new instance never holds
     * null in this field.
     */
    @SubCampo(codigo = "0046", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tipo_pin;
    @SubCampo(codigo = "0047", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_tx_embarque;

    @SubCampo(codigo = "0048", tamanho = 30, tipo = Tipo.ALFANUMERICO)
    private String nome_cli;
    /**
     * Left at -1 until setIndiceCargaTabelaPin runs; getIndiceCargaTabelaPin returns it unchanged.
     */
    @SubCampo(codigo = "0049", tamanho = 4, tipo = Tipo.INTEIRO, canPrint = true)
    private int ind_tabpin = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Only setFlagCargaTabela writes this field, storing 1 for true and 0 for false.
     */
    @SubCampo(codigo = "0053", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int carga_pin = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0054", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String rede_tabpin;
    /**
     * Read back through getCodigoRedeAdquirenteChip, which turns the int into two-digit text or
     * into null for the -1 sentinel.
     */
    @SubCampo(codigo = "0056", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int rede_chip = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0059", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int status_chip = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Filled by setMetodoCriptografiaSenha. It is separate from tipo_criptografia_dados (0273) and
     * from the uncoded metodo_cripto_dados char buffer.
     */
    @SubCampo(codigo = "0060", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_criptografia_senha = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Only setConfirmacaoPositiva writes this text, derived from dadosConfirmacaoPositiva. That
     * setter may also fill 0265 and 0272.
     */
    @SubCampo(codigo = "0063", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String conf_positiva;
    private DadosConfirmacaoPositiva dadosConfirmacaoPositiva;
    @SubCampo(codigo = "0065", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int seq_cartao = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0066", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String trilha1_cripto;
    @SubCampo(codigo = "0067", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String trilha2_cripto;
    @SubCampo(codigo = "0068", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String cartao_cripto;
    @SubCampo(codigo = "0069", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String aplic_cripto;
    @SubCampo(codigo = "0071", tamanho = 999, tipo = Tipo.ALFANUMERICO)
    private String dados_chip;
    @SubCampo(codigo = "0072", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String num_serie_pin;
    @SubCampo(codigo = "0075", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String baixa_tecnica;
    /**
     * Only the formatted string is kept. The ResumoEstatistica passed to setEstatistica is not
     * stored, which is why getEstatistica returns null.
     */
    @SubCampo(codigo = "0077", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String estatistica;
    /**
     * The constructor sets this to 0, so unlike most coded int fields it does not start at -1.
     */
    @SubCampo(codigo = "0078", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int time_out_ctf = VLR_NAO_ENVIAR_CAMPO;
    /**
     * The timestamp pattern has 14 letters, matching tamanho 14.
     */
    @SubCampo(codigo = "0079", tamanho = 14, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMddHHmmss")
    private Date time_stamp;
    @SubCampo(codigo = "0081", tamanho = 15, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String nsu_aut;
    @SubCampo(codigo = "0086", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_trans;
    @SubCampo(codigo = "0095", tamanho = 6, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_aut_orig;
    @SubCampo(codigo = "0099", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_avs;
    @SubCampo(codigo = "0102", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_credito_digital;
    @SubCampo(codigo = "0107", tamanho = 51, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_corresp_banc;
    @SubCampo(codigo = "0108", tamanho = 8, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_venc_corban;
    @SubCampo(codigo = "0109", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_desc;
    @SubCampo(codigo = "0110", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_acres;
    @SubCampo(codigo = "0112", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valorDocumento;
    @SubCampo(codigo = "0115", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tipo_resp;
    /**
     * Starts as VALOR_DEFAULT_OBJECT, which is null. It is separate from aid_selecionado (0157).
     */
    @SubCampo(codigo = "0118", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String indice_aid = VALOR_DEFAULT_OBJECT;

    @SubCampo(codigo = "0120", tamanho = 999, tipo = Tipo.ALFANUMERICO)
    private String dadosfinais_chip;
    @SubCampo(codigo = "0121", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String scripts_chip;
    /**
     * setSenhaOfflineChip stores 1 for true and 0 for false; the field stays -1 until it is
     * called.
     */
    @SubCampo(codigo = "0122", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int senhaoff_chip = VLR_NAO_ENVIAR_CAMPO;
    /**
     * setDecisaoChip parses a single char into this one-digit int.
     */
    @SubCampo(codigo = "0123", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int decisao_chip = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0132", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_aplic_chip = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0133", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_cartao = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Two setter pairs share this field. setIssuerCountryCode and setCodigoMoedaChip both write
     * it, and getIssuerCountryCode and getCodigoMoedaChip both read it, so the last write wins for
     * both getters.
     */
    @SubCampo(codigo = "0134", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int moeda_chip = VLR_NAO_ENVIAR_CAMPO;
    /**
     * An Integer wrapper, so unset here means null rather than -1.
     */
    @SubCampo(codigo = "0135", tamanho = 4, tipo = Tipo.INTEIRO, canPrint = true)
    private Integer cod_produto;

    /**
     * setInformacoesAdicionais derives this text from listInformacoesAdicionais. Field 0346
     * further down is built the same way, by the same formatter, from a second list.
     */
    @SubCampo(codigo = "0137", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String info_adic;
    private List<InformacoesAdicionais> listInformacoesAdicionais;
    @SubCampo(codigo = "0143", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String flag_baixa_tecnica;
    @SubCampo(codigo = "0144", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_gerais_pin;
    @SubCampo(codigo = "0145", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_visanet_pin;
    @SubCampo(codigo = "0146", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_ac;
    @SubCampo(codigo = "0147", tamanho = 5, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_client;
    @SubCampo(codigo = "0150", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_parcela;
    @SubCampo(codigo = "0154", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String num_serie_chave;
    @SubCampo(codigo = "0155", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int status_com = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0156", tamanho = 4, tipo = Tipo.ALFANUMERICO)
    private String cod_prom_visanet;
    @SubCampo(codigo = "0157", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String aid_selecionado;
    @SubCampo(codigo = "0161", tamanho = 8, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_trans;
    @SubCampo(codigo = "0170", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int assinatura_chip = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Boolean wrappers like this one stay null until their setter runs. Their setters take a
     * primitive boolean, so once a field is set it cannot go back to null.
     */
    @SubCampo(codigo = "0173", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean fallback_dig;
    /**
     * Read and written by getMasterKeyIndex and setMasterKeyIndex. It is not the char that
     * getIndiceMasterKey reads from sol_senha, nor indiceWorkingKey (0404).
     */
    @SubCampo(codigo = "0176", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int wk_index = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0179", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal val_cancel;
    /**
     * Written by setTipoBibliotecaPinpad; no setter with a matching name exists.
     */
    @SubCampo(codigo = "0186", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_usar_emv = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Either formatted from a Vector by setProdutosConvenioFarmacia or stored raw by its String
     * overload; the last call wins.
     */
    @SubCampo(codigo = "0188", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String prod_conv_farmacia;
    /**
     * Either formatted from a Vector by setDadosPagamento or stored raw by its String overload;
     * the last call wins.
     */
    @SubCampo(codigo = "0189", tamanho = 9999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String dados_pagamento;
    @SubCampo(codigo = "0190", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int num_ciclos = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Gives no tamanho, unlike the other yyyyMMdd dates, which give 8.
     */
    @SubCampo(codigo = "0191", tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_emissao;
    @SubCampo(codigo = "0192", tamanho = 7, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_bib;
    @SubCampo(codigo = "0196", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tipo_aut;
    @SubCampo(codigo = "0197", tamanho = 5, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String operadora;
    @SubCampo(codigo = "0200", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_ctfclient;
    /**
     * setProdutoValeGas formats this from the produtoValeGas object and stores both together.
     */
    @SubCampo(codigo = "0202", tamanho = 7, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String produto_vale_gas;
    @SubCampo(codigo = "0203", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int dias_primeira_parcela = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Decimal text of the int passed to setCodigoTabela, with no padding: 7 gives "7" and 12 gives
     * "12".
     */
    @SubCampo(codigo = "0204", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_tabela;
    /**
     * Only the value 1 reads as true in isPermiteAprovacaoValorParcial, so both the initial -1 and
     * 0 read as false.
     */
    @SubCampo(codigo = "0205", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int permite_aprovacao_valor_parcial = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Starts at 0, not -1, so getRetornoBibliotecaCompartilhada returns 0 before any set.
     */
    @SubCampo(codigo = "0207", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int cod_retorno_bib = 0;
    @SubCampo(codigo = "0209", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String header_datasus;
    @SubCampo(codigo = "0210", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int qt_produtos = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Gives no tamanho. Its only setter formats a Vector of product strings through the util.
     */
    @SubCampo(codigo = "0211", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String produtos_datasus;
    @SubCampo(codigo = "0212", tamanho = 18, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_autorizacao_estab;
    @SubCampo(codigo = "0214", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_prox_trans;
    @SubCampo(codigo = "0217", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String matricula_operador;
    @SubCampo(codigo = "0219", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int bloqueado_offline = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0222", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int ret_get_info = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0223", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String fabricante_pinpad;
    @SubCampo(codigo = "0224", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_rede_adquirente;
    @SubCampo(codigo = "0225", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String matricula_supervisor;

    @SubCampo(codigo = "0227", tamanho = 44, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_servico;
    /**
     * numero_plano and numero_item (0228, 0229) are set through setNumPlano and setNumItem. The
     * similarly named numeroPlano and numeroItem further down have no code and use setNumeroPlano
     * and setNumeroItem.
     */
    @SubCampo(codigo = "0228", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String numero_plano;
    @SubCampo(codigo = "0229", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String numero_item;
    @SubCampo(codigo = "0235", tamanho = 10, tipo = Tipo.ALFANUMERICO)
    private String num_rg;
    @SubCampo(codigo = "0236", tamanho = 10, tipo = Tipo.ALFANUMERICO)
    private String num_telefone_fixo;
    @SubCampo(codigo = "0237", tamanho = 10, tipo = Tipo.ALFANUMERICO)
    private String num_telefone_movel;
    @SubCampo(codigo = "0240", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pedido;
    @SubCampo(codigo = "0241", tamanho = 13, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_bib_04;
    @SubCampo(codigo = "0242", tamanho = 7, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_bib_comp;
    @SubCampo(codigo = "0243", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_serv_fuel_control;
    @SubCampo(codigo = "0245", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int fluxo_tef = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0246", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int codigo_bandeira = VLR_NAO_ENVIAR_CAMPO;

    /**
     * Starts at INEXISTENTE. The deprecated int accessors translate to and from this enum.
     */
    @SubCampo(codigo = "0252", tamanho = 1, tipo = Tipo.ENUM, canPrint = true)
    private OrigemTransacaoEnum origem_transacao = OrigemTransacaoEnum.INEXISTENTE;
    /**
     * Has no code; setTipoVersaoIntegracaoCtfClient is what writes it.
     */
    private TipoVersaoIntegracaoCTFClient tipoVersaoIntegracaoCtfClient;

    @SubCampo(codigo = "0254", tamanho = 1, canPrint = true)
    private String codigo_voucher_ctah;

    /**
     * codigo_premio and descricao_premio have private setters, so setPremio alone fills or clears
     * them. qtd_premios (0260) is set on its own.
     */
    @SubCampo(codigo = "0259", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_premio;
    @SubCampo(codigo = "0260", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int qtd_premios = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0261", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String descricao_premio;
    @SubCampo(codigo = "0264", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_complementares_tef;
    /**
     * setConfirmacaoPositiva fills this only when the formatted confirmation data is non-empty;
     * otherwise it keeps its earlier value.
     */
    @SubCampo(codigo = "0265", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int versao_conf_positiva = VLR_NAO_ENVIAR_CAMPO;
    /**
     * Starts as an empty array, so getDadosGetInfoRede4 returns "" until setDadosGetInfoRede4
     * runs. It has no code.
     */
    private char[] dados_getinfo_rede4 = new char[0];
    /**
     * One-char buffer written in place by setModoCriptografiaDados. It holds NUL until then, and
     * getModoCriptografiaDados cannot parse that.
     */
    private char[] metodo_cripto_dados = new char[1];

    @SubCampo(codigo = "0272", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String num_serie_chave_conf_positiva;
    @SubCampo(codigo = "0274", tamanho = 16, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_aplicacao_basica;
    /**
     * Written by setMetodoCriptografiaDados and read through getTipoCriptografiaDados as a
     * nullable Integer.
     */
    @SubCampo(codigo = "0273", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_criptografia_dados = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0279", tamanho = 256, tipo = Tipo.ALFANUMERICO)
    private String certificado_rsa;
    @SubCampo(codigo = "0280", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tkid;
    @SubCampo(codigo = "0281", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_especificacao;
    @SubCampo(codigo = "0282", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String doc_depositante;
    @SubCampo(codigo = "0283", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String doc_beneficiario;
    @SubCampo(codigo = "0284", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String codigo_pin;
    @SubCampo(codigo = "0292", tamanho = 12, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_terminal_original;
    @SubCampo(codigo = "0294", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_barras_cartao_prepago;
    @SubCampo(codigo = "0302", tamanho = 6, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String application_expiration_date;

    /**
     * ac_suporta_pp and client_suporta_pp are set to 1 or 0 by the two setters whose names end in
     * SuportaPlataformaPromocional.
     */
    @SubCampo(codigo = "0303", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int ac_suporta_pp = VLR_NAO_ENVIAR_CAMPO;
    @SubCampo(codigo = "0304", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int client_suporta_pp = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0310", tamanho = 16, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String application_label;

    @SubCampo(codigo = "0311", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cod_adquirente;

    @SubCampo(codigo = "0312", tamanho = 9, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_especificacao_redecard;

    @SubCampo(codigo = "0316", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tipo_produto;

    @SubCampo(codigo = "0317", tamanho = 32, tipo = Tipo.ALFANUMERICO)
    private String confirmacao_nova_senha;
    @SubCampo(codigo = "0319", tamanho = 19, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String modelo_hardware;
    @SubCampo(codigo = "0320", tamanho = 13, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_rede_adquirente;
    @SubCampo(codigo = "0321", tamanho = 12, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_kernel_emv;
    @SubCampo(codigo = "0322", tamanho = 14, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String timestamp_produtos_promocionais;
    @SubCampo(codigo = "0324", tamanho = 17000, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_produtos_promocionais;

    @SubCampo(codigo = "0326", tamanho = 32, tipo = Tipo.ALFANUMERICO)
    private String nova_senha;
    @SubCampo(codigo = "0327", tamanho = 15, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_client_redecard;

    /**
     * Text derived from listProdutoConvenioCombustivel plus a version number; only
     * setListProdutoConvenioCombustivel writes it.
     */
    @SubCampo(codigo = "0330", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String produto_convenio_combustivel;
    private List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel;

    @SubCampo(codigo = "0332", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_pre_autorizacao;

    /**
     * Holds the id of bombaCombustivel, and setBombaCombustivel writes both fields in one call.
     */
    @SubCampo(codigo = "0335", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int bomba_combustivel = VLR_NAO_ENVIAR_CAMPO;
    private BombaFusion bombaCombustivel;

    /**
     * Int produced by EntradaApiTefCUtil.formataLitros from the BigDecimal passed to setLitros.
     */
    @SubCampo(codigo = "0336", tamanho = 8, tipo = Tipo.INTEIRO, canPrint = true)
    private int litros = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0337", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean flag_fluxo_contingencia;

    /**
     * Int produced by formataPrecoUnitarioLitroCombustivel from the BigDecimal passed to
     * setPrecoUnitarioLitroCombustivel.
     */
    @SubCampo(codigo = "0338", tamanho = 8, tipo = Tipo.INTEIRO, canPrint = true)
    private int preco_unitario_litro_combustivel = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0339", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int numero_casas_decimais = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0340", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String flag_perguntas_adicionais;

    @SubCampo(codigo = "0341", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_autorizacao_fusion;

    @SubCampo(codigo = "0342", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean capacidade_contactless_pinpad;
    @SubCampo(codigo = "0346", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String info_adic_previas;
    private List<InformacoesAdicionais> listInformacoesAdicionaisPrevias;

    /**
     * The only field marked permiteBranco; setTagsGenericCommand stores its argument as given.
     */
    @SubCampo(codigo = "0347", tamanho = 9999, tipo = Tipo.ALFANUMERICO, permiteBranco = true, canPrint = true)
    private String tags_generic_command;

    @SubCampo(codigo = "0352", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String produto_selecionado_dotz;

    @SubCampo(codigo = "0354", tamanho = 19, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigo_promocao_dotz;

    @SubCampo(codigo = "0355", tamanho = 5, tipo = Tipo.INTEIRO, canPrint = true)
    private int quantia_itens = VLR_NAO_ENVIAR_CAMPO;

    /**
     * Has no code, though it sits among the coded Dotz fields; its getter returns -1 until it is
     * set.
     */
    private int tipo_identificacao_dotz = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0361", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_identificacao_pagamento_fatura = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0362", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String identificacao_pagamento_fatura;

    @SubCampo(codigo = "0368", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String moduloChaveTerminal;

    @SubCampo(codigo = "0369", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String expoenteChaveTerminal;

    @SubCampos
    private CartaoSeguro cartaoSeguro;

    @SubCampo(codigo = "0375", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String indiceChaveTerminal;

    @SubCampo(codigo = "0384", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_ctfclient_draft;

    @SubCampo(codigo = "0385", tamanho = 40, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String versao_firmware_pinpad;

    @SubCampo(codigo = "0386", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String xid;

    @SubCampo(codigo = "0387", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String ucaf;

    @SubCampo(codigo = "0388", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String ecid;

    @SubCampo(codigo = "0389", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String soft_descriptor;

    @SubCampo(codigo = "0390", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String mcc;

    @SubCampo(codigo = "0391", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean multi_ec;

    @SubCampo(codigo = "0392", tamanho = 4, tipo = Tipo.INTEIRO, canPrint = true)
    private int codigo_grupo_multiec = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0400", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int motivo_desfazimento = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0401", tamanho = 16, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String identificacaoSolucaoCerta;

    /**
     * Starts at 0 and is separate from wk_index (0176) and from the sol_senha char.
     */
    @SubCampo(codigo = "0404", tamanho = 2, tipo = Tipo.INTEIRO, canPrint = true)
    private int indiceWorkingKey = 0;

    /**
     * The only long among the coded fields, and it starts at 0L rather than -1.
     */
    @SubCampo(codigo = "0405", tamanho = 10, tipo = Tipo.INTEIRO, canPrint = true)
    private long valor_milhas = 0L;

    @SubCampo(codigo = "0408", tamanho = 8, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String numero_terminal_original;

    @SubCampo(codigo = "0409", tamanho = 30, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String instituicao_emissora;

    @SubCampo(codigo = "0410", tamanho = 80, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String beneficiario_nome_fantasia;

    @SubCampo(codigo = "0411", tamanho = 50, tipo = Tipo.ALFANUMERICO)
    private String beneficiario_razao_social;

    @SubCampo(codigo = "0412", tamanho = 14, tipo = Tipo.ALFANUMERICO)
    private String beneficiario_cpf_cnpj;

    @SubCampo(codigo = "0413", tamanho = 50, tipo = Tipo.ALFANUMERICO)
    private String sacador_razao_social;

    @SubCampo(codigo = "0414", tamanho = 14, tipo = Tipo.ALFANUMERICO)
    private String sacador_cpf_cnpj;

    @SubCampo(codigo = "0415", tamanho = 50, tipo = Tipo.ALFANUMERICO)
    private String pagador_razao_social;

    @SubCampo(codigo = "0416", tamanho = 14, tipo = Tipo.ALFANUMERICO)
    private String pagador_cpf_cnpj;

    @SubCampo(codigo = "0426", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int tipo_identificacao_4all = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0427", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean flag_captura_pre_autorizacao_sem_cartao;

    @SubCampo(codigo = "0429", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean flag_executa_consulta_financiamento_autorizadora;

    @SubCampo(codigo = "0432", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String ksnDadosTapOnPhone;

    @SubCampo(codigo = "0433", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String ksnSenhaTapOnPhone;

    @SubCampo(codigo = "0434", tamanho = 12, tipo = Tipo.ALFANUMERICO)
    private String codigo_desbloqueio_cartao;
    @SubCampo(codigo = "0439", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_juros_corban;

    @SubCampo(codigo = "0440", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_multa_corban;


    @SubCampo(codigo = "0443", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int wallet_utilizado = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0444", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String identificador_wallet;

    @SubCampo(codigo = "0448", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tipo_recarga_celular;

    @SubCampo(codigo = "0450", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String cartao_prepago_digital;

    /**
     * Three methods write this field: setProdutosSplitPagamento, setListaProdutos and
     * setProdutoPromocao. Each call replaces whatever the previous one stored.
     */
    @SubCampo(codigo = "0455", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String listaProdutos;

    @SubCampos
    private SubComercio subComercio;

    @SubCampo(codigo = "0464", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String num_serie_chave_dukpt_des;

    @SubCampo(codigo = "0465", tamanho = 20, tipo = Tipo.ALFANUMERICO)
    private String num_serie_chave_dados_dukpt_3des;

    @SubCampo(codigo = "0466", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String nome_fabricante_ac;

    @SubCampo(codigo = "0470", tamanho = 8, tipo = Tipo.DATA, canPrint = true)
    @FormatoData(valor = "yyyyMMdd")
    private Date data_venc_debito;

    /**
     * An Integer wrapper with no tamanho, so it stays null until setOptInPromocao runs.
     */
    @SubCampo(codigo = "0475", tipo = Tipo.INTEIRO, canPrint = true)
    private Integer optInPromocao;

    @SubCampo(codigo = "0482", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigoPlano;

    @SubCampo(codigo = "0484", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigoPromocao;

    @SubCampo(codigo = "0485", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String codigoRetirada;

    @SubCampo(codigo = "0501", tamanho = 4, tipo = Tipo.ALFANUMERICO)
    private String macAddress;

    @SubCampo(codigo = "0503", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String produtoSplitPagamentoSellerId;

    @SubCampo(codigo = "0504", tamanho = 4, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String orderId;

    @SubCampo(codigo = "0509", tipo = Tipo.ALFANUMERICO)
    private String token;

    @SubCampo(codigo = "0511", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String qrcodeHash;

    @SubCampo(codigo = "0516", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pixTransactionId;

    @SubCampo(codigo = "0517", tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pixPSPReceiver;

    @SubCampo(codigo = "0528", tipo = Tipo.ALFANUMERICO)
    private String encryptedDataBlock;

    @SubCampo(codigo = "0530", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String mastercardEmvKernelVersion;

    @SubCampo(codigo = "0531", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String visaEmvKernelVersion;

    @SubCampo(codigo = "0532", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String amexEmvKernelVersion;

    @SubCampo(codigo = "0533", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String discoverEmvKernelVersion;

    @SubCampo(codigo = "0534", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String pureEmvKernelVersion;

    /**
     * Holds the toString() text of the EncryptedDataFlags passed to setEncryptedDataFlags.
     */
    @SubCampo(codigo = "0538", tamanho = 8, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String encryptedDataFlags;

    @SubCampo(codigo = "0539", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String contactlessEmvKernelVersion;

    @SubCampo(codigo = "0542", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String tipoDispositivoCartao;

    @SubCampo(codigo = "0544", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String vetorInicializacao;

    @SubCampo(codigo = "0545", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String ksnPan;

    @SubCampo(codigo = "0546", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String ksnTrilha2;

    @SubCampo(codigo = "0547", tamanho = 10, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String ksnTrilha1;

    @SubCampo(codigo = "0548", tamanho = 6, tipo = Tipo.INTEIRO, canPrint = true)
    private int nsu_ctf_negada_cartao = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "0549", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int status_offline_2nd = VLR_NAO_ENVIAR_CAMPO;

    /**
     * 0263 is the code the output uses for the total; the MAC of that value goes with it. The MAC
     * and DCC codes are not shown by any caller: they are the free codes assumed for them
     * (README, "Assumed codes"), DCC with the same codes as the output.
     */
    @SubCampo(codigo = "0263", tamanho = 12, tipo = Tipo.MONETARIO, canPrint = true)
    private BigDecimal valor_total;

    @SubCampo(codigo = "0518", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String mac_valor_criptografado;

    /**
     * Null until setAptoTratarDcc runs; the getter returns the wrapper unchanged.
     */
    @SubCampo(codigo = "0535", tamanho = 1, tipo = Tipo.BOOLEANO, canPrint = true)
    private Boolean apto_tratar_dcc;

    @SubCampo(codigo = "0536", tamanho = 999, tipo = Tipo.ALFANUMERICO, canPrint = true)
    private String dados_dcc;

    /**
     * StatusConsultaDCC in declaration order from 1: 1 communication error, 2 not eligible, 3
     * customer accepted, 4 customer refused.
     */
    @SubCampo(codigo = "0537", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int status_consulta_dcc = VLR_NAO_ENVIAR_CAMPO;

    /**
     * Whether this transaction may use the 1F answer cache. Nothing sets it yet, so the cache is
     * never read.
     */
    private Boolean habilitaCache1F;

    @SubCampo(codigo = "0550", tamanho = 999, tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    private String formas_pagamento_valor;

    @SubCampo(codigo = "0551", tamanho = 999, tipo = Tipo.ALFANUMERICO)
    private String trilha2CriptoTapOnPhone;

    @SubCampo(codigo = "0552", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String panCriptoTapOnPhone;

    @SubCampo(codigo = "0553", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String dataVencCriptoTapOnPhone;

    @SubCampo(codigo = "0554", tamanho = 99, tipo = Tipo.ALFANUMERICO)
    private String senhaCriptoTapOnPhone;

    @SubCampo(codigo = "6012", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_trace = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "6013", tamanho = 3, tipo = Tipo.INTEIRO, canPrint = true)
    private int dias_trace = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "6014", tamanho = 1, tipo = Tipo.INTEIRO, canPrint = true)
    private int flag_ping_udp = VLR_NAO_ENVIAR_CAMPO;

    @SubCampo(codigo = "6025", tipo = Tipo.ALFANUMERICO)
    private String certificadoHttps;

    /**
     * The only field that spells out canPrint = false; the other fields without canPrint simply
     * leave it off.
     */
    @SubCampo(codigo = "6029", tipo = Tipo.ALFANUMERICO, canPrint = false)
    private String tokenTerminal;

    /**
     * Starts at 0, not -1.
     */
    @SubCampo(codigo = "6030", tipo = Tipo.INTEIRO, canPrint = true)
    private int versao_path_terminal = 0;

    @SubCampo(codigo = "6900", tipo = Tipo.ALFANUMERICO, lista = true, canPrint = true)
    @FormatoLista(repeteCodigoSubCampo = false)
    private String[] comunicacaoCTF;

    /**
     * This field and every field below it down to operadoraPrepagoDigital have no subfield code.
     * They are plain values read back through their getters.
     */
    private String numeroPlano;
    private String numeroItem;

    /**
     * setPremio copies this object's code and description into 0259 and 0261.
     */
    private Premio premio;
    private ProdutoValeGas produtoValeGas;
    /**
     * setOperadoraValeGas also copies this operator's autorizadora into cod_autorizadora.
     */
    private OperadoraValeGas operadoraValeGas;
    private String operadoraTelefone;
    private String nomeOperadora;
    private String ddd;
    private String telefone;
    private boolean capturaDigito;
    private int digitoVerificadortelefone;
    private String codigoUsuarioPdv;
    private int tipoCreditoCompra;

    private String endereco;
    private String bairro;
    private String numeroEndereco;
    private String bloco;
    private String cep;
    private String complemento;

    private String cmc7;
    private int agencia;
    private int banco;
    private Date dataCheque;
    private long contaCorrente;
    private long numeroCheque;
    private int pracaCompensacao;
    private int identificacaoPagamento;
    private int codigoCliente;
    private int tipoConsultaCredito;
    private Date dataNascimentoCliente;

    private String codigoBarras;
    private String codigoBarrasParcial;
    private FormatoCodigoBarrasEnum formatoCodigoBarrasEnum;
    private String linhaDigitavel;
    private int tipoDocumento;

    /**
     * setOperadoraPrepagoDigital also copies this operator's autorizadora into cod_autorizadora.
     */
    private Operadora operadoraPrepagoDigital;

    /**
     * Uses setters instead of field initialisers so their side effects apply. setTimeoutCtf(0)
     * sets time_out_ctf to 0 and recomputes time_out, and the entry mode, bar-code format and PIN
     * type get starting values other than null or -1.
     */
    public EntradaApiTefC() {
        setTimeoutCtf(0);
        setNumeroTransacao(0);
        setModoEntrada(ModoEntrada.NAO_ESPECIFICADO.getId());
        setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.INEXISTENTE);
        setTipoPin("  ");
    }

    public String getEncryptedDataBlock() {
        return encryptedDataBlock;
    }

    public void setEncryptedDataBlock(String encryptedDataBlock) {
        this.encryptedDataBlock = encryptedDataBlock;
    }

    /**
     * Stores the result of EntradaApiTefCUtil.formataEcid rather than the raw argument.
     */
    public void setEcid(String ecid) {
        this.ecid = entradaApiTefCUtil.formataEcid(ecid);
    }

    /**
     * Stores the result of EntradaApiTefCUtil.formataMcc rather than the raw argument.
     */
    public void setMcc(String mcc) {
        this.mcc = entradaApiTefCUtil.formataMcc(mcc);
    }

    /**
     * Serialises the list with a SplitPagamentoParser built on null. The result replaces any
     * listaProdutos stored earlier by setListaProdutos or setProdutoPromocao.
     */
    public void setProdutosSplitPagamento(List<ProdutoSplitPagamento> produtosSplitPagamento) {
        listaProdutos = new SplitPagamentoParser(null).serializa(produtosSplitPagamento);
    }

    /**
     * Stores the formatter's text for the char, for example for
     * PERGUNTAS_ADICIONAIS_CAPTURAR_SENHA.
     */
    public void setFlagPerguntasAdicionais(char flag) {
        this.flag_perguntas_adicionais = entradaApiTefCUtil.formataFlagPerguntasAdicionais(flag);
    }

    /**
     * Converts the BigDecimal quantity to the int litros through the util; the BigDecimal itself
     * is not kept.
     */
    public void setLitros(BigDecimal valor) {
        this.litros = entradaApiTefCUtil.formataLitros(valor);
    }

    public void setPrecoUnitarioLitroCombustivel(BigDecimal valor) {
        this.preco_unitario_litro_combustivel = entradaApiTefCUtil.formataPrecoUnitarioLitroCombustivel(valor);
    }

    /**
     * Re-renders the list already stored, using a new version, and leaves the list itself in
     * place. Call it after the version changes so the text matches.
     */
    public void refreshListProdutoConvenioCombustivel(int versao) {
        setListProdutoConvenioCombustivel(this.getListProdutoConvenioCombustivel(), versao);
    }

    /**
     * Stores the list and its rendering together. The one-argument overload passes version 0.
     */
    public void setListProdutoConvenioCombustivel(List<ProdutoConvenioCombustivel> valor, int versao) {
        this.listProdutoConvenioCombustivel = valor;
        this.produto_convenio_combustivel = entradaApiTefCUtil.formataListProdutoConvenioCombustivel(valor, versao);
    }

    /**
     * Only the formatted text is kept; the list of promotional products is not stored.
     */
    public void setDadosProdutosPromocionais(List<ProdutoPromocional> listProdutos) {
        this.dados_produtos_promocionais = entradaApiTefCUtil.formataDadosProdutosPromocionais(listProdutos);
    }

    public void setVersaoKernelEMV(String valor) {
        this.versao_kernel_emv = valor;
    }

    public void setVersaoRedeAdquirente(String valor) {
        this.versao_rede_adquirente = valor;
    }

    /**
     * Writes versao_client_redecard (0327) despite its parameter name.
     * setVersaoEspecificacaoRedecard is the setter that writes 0312.
     */
    public void setVersaoClientRedecard(String versaoEspecificacaoRedecard) {
        this.versao_client_redecard = versaoEspecificacaoRedecard;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.application_label = applicationLabel;
    }

    public void setVersaoEspecificacaoRedecard(String versaoEspecificacaoRedecard) {
        this.versao_especificacao_redecard = versaoEspecificacaoRedecard;
    }

    /**
     * Stores 1 for true and 0 for false, the same mapping that every boolean-to-int setter in this
     * class uses.
     */
    public void setAcSuportaPlataformaPromocional(boolean flag) {
        this.ac_suporta_pp = (flag ? 1 : 0);
    }

    public void setClientSuportaPlataformaPromocional(boolean flag) {
        this.client_suporta_pp = (flag ? 1 : 0);
    }

    /**
     * Parses the single stored char after trimming. Before setModoCriptografiaDados runs the char
     * is NUL: trim() leaves "", and Byte.parseByte throws NumberFormatException. A stored '5'
     * gives 5.
     */
    public byte getModoCriptografiaDados() {
        return Byte.parseByte(new String(this.metodo_cripto_dados).trim());
    }

    /**
     * Writes into the existing one-char array rather than replacing it.
     */
    public void setModoCriptografiaDados(byte valor) {
        metodo_cripto_dados[0] = entradaApiTefCUtil.formataModoCriptografiaDados(valor);
    }

    /**
     * A null argument is ignored, so this setter cannot clear the field. setDocumentoBeneficiario,
     * setMatriculaSupervisor, setCodigoPin, setCodigoBarrasCartaoPrepago and
     * setCodigoAdquirenteWeb follow the same rule.
     */
    public void setDocumentoDepositante(String documento) {
        if(documento != null) {
            this.doc_depositante = documento;
        }
    }

    public void setDocumentoBeneficiario(String documento) {
        if(documento != null) {
            this.doc_beneficiario = documento;
        }
    }

    public void setFlagPingUDP(boolean flagPingUDP) {
        this.flag_ping_udp = (flagPingUDP ? 1 : 0);
    }

    public boolean isPermiteAprovacaoValorParcial() {
        return permite_aprovacao_valor_parcial == 1;
    }

    public void setPermiteAprovacaoValorParcial(boolean valor) {
        permite_aprovacao_valor_parcial = (valor ? 1 : 0);
    }

    /**
     * Builds a new String from the char array each time, so it returns "" before the setter runs.
     */
    protected String getDadosGetInfoRede4() {
        return new String(dados_getinfo_rede4);
    }

    /**
     * A null argument becomes a single space, so after any call the getter returns at least one
     * character.
     */
    public void setDadosGetInfoRede4(String valor) {
        dados_getinfo_rede4 = valor == null ? " ".toCharArray() : valor.toCharArray();
    }

    public void setFlagTrace(boolean flagTrace) {
        flag_trace = (flagTrace ? 1 : 0);
    }

    /**
     * A null value, meaning the field was never set, reads as false.
     */
    protected boolean isFallbackDigitado() {
        return fallback_dig != null && fallback_dig.booleanValue();
    }

    public void setFallbackDigitado(boolean fallbackDigitado) {
        fallback_dig = fallbackDigitado;
    }

    /**
     * Removes every dot, so "1.2.3" becomes "123". A null argument leaves the previous value.
     */
    public void setVersaoBibliotecaCompartilhada(String valor) {
        if(valor != null) {
            valor = valor.replaceAll("\\.", "");
            this.versao_bib = valor;
        }
    }

    /**
     * Renders rede_chip as text. -1 gives null, 12 gives "12", and values below 10 get one leading
     * zero, so 5 gives "05" and 0 gives "00".
     */
    public String getCodigoRedeAdquirenteChip() {
        if (rede_chip == VLR_NAO_ENVIAR_CAMPO) {
            return null;
        } else if (rede_chip >= 10) {
            return rede_chip + "";
        }

        return "0" + rede_chip;
    }

    public void setCodigoRedeAdquirenteChip(int valor) {
        rede_chip = valor;
    }

    public void setFlagCargaTabela(boolean flagCargaTabela){
        carga_pin = flagCargaTabela ? 1 : 0;
    }

    public boolean isSenhaCapturada() {
        return senha != null && senha.length() > 0;
    }

    /**
     * Returns the char in sol_senha, which is NUL until setIndiceMasterKey runs. It is unrelated
     * to getMasterKeyIndex, which reads wk_index.
     */
    public char getIndiceMasterKey() {
        return sol_senha[0];
    }

    public void setIndiceMasterKey(char value) {
        sol_senha[0] = value;
    }

    /**
     * Writes dados_adicionais (0029).
     */
    public void setAdicionais(String dados_adicionais) {
        this.dados_adicionais = dados_adicionais;
    }

    public BigDecimal getValorPrepago() {
        return valorPrepago;
    }

    public void setValorPrepago(BigDecimal valorPrepago) {
        this.valorPrepago = valorPrepago;
    }

    public List<InformacoesAdicionais> getInformacoesAdicionais() {
        return listInformacoesAdicionais;
    }

    /**
     * Stores the list and its formatted text in one step. The list is kept by reference, so
     * changing it afterwards does not update info_adic until this setter runs again.
     */
    public void setInformacoesAdicionais(List<InformacoesAdicionais> listInformacoesAdicionais) {
        this.listInformacoesAdicionais = listInformacoesAdicionais;
        this.info_adic = entradaApiTefCUtil.formataInformacoesAdicionais(listInformacoesAdicionais);
    }

    public List<InformacoesAdicionais> getInformacoesAdicionaisPrevias() {
        return listInformacoesAdicionaisPrevias;
    }

    /**
     * Uses the same formatter as setInformacoesAdicionais, but writes 0346 instead of 0137.
     */
    public void setInformacoesAdicionaisPrevias(List<InformacoesAdicionais> listInformacoesAdicionaisPrevias) {
        this.listInformacoesAdicionaisPrevias = listInformacoesAdicionaisPrevias;
        this.info_adic_previas = entradaApiTefCUtil.formataInformacoesAdicionais(listInformacoesAdicionaisPrevias);
    }

    public String getIdentificadorCartaoQualidade() {
        return identificadorCartaoQualidade;
    }

    public void setIdentificadorCartaoQualidade(String identificadorCartaoQualidade) {
        this.identificadorCartaoQualidade = identificadorCartaoQualidade;
    }

    protected String getOperacaoConsultada() {
        return operacao_cons;
    }

    public void setOperacaoConsultada(String valor) {
        operacao_cons = valor;
    }

    protected Date getDataCliente() {
        return data_cliente;
    }

    public void setDataCliente(Date valor) {
        data_cliente = valor;
    }

    public Date getDataVencimento() {
        return data_venc;
    }

    public void setDataVencimento(Date valor) {
        data_venc = valor;
    }

    public Date getDataVencimentoCorBan() {
        return data_venc_corban;
    }

    public void setDataVencimentoCorBan(Date valor) {
        data_venc_corban = valor;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String valor) {
        info = valor;
    }

    protected int getMoeda() {
        return moeda;
    }

    public void setMoeda(int valor) {
        moeda = valor;
    }

    public int getNsuCtfTransacaoOriginal() {
        return nsu_ctf_trans_orig;
    }

    public void setNsuCtfTransacaoOriginal(int valor) {
        nsu_ctf_trans_orig = valor;
    }

    public int getNsuCtf() {
        return nsu_ctf;
    }

    public void setNsuCtf(int valor) {
        nsu_ctf = valor;
    }

    public String getNumeroCupom() {
        return num_cupom;
    }

    public void setNumeroCupom(String valor) {
        num_cupom = valor;
    }

    public int getNumeroTransacao() {
        return num_trans;
    }

    public void setNumeroTransacao(int valor) {
        num_trans = valor;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String valor) {
        operacao = valor;
    }

    /**
     * Returns -1 when no count was set; the other int getters for coded fields below behave the
     * same way.
     */
    public int getNumeroParcelas() {
        return num_parcelas;
    }

    public void setNumeroParcelas(int valor) {
        num_parcelas = valor;
    }

    protected String getSenha() {
        return senha;
    }

    public void setSenha(String valor) {
        senha = valor;
    }

    /**
     * Returns 0 on a fresh instance, because the constructor calls setTimeoutCtf(0).
     */
    public int getTimeoutCtf() {
        return time_out_ctf;
    }

    /**
     * Also sets time_out through formataTimeout, so both timeouts move together when set here. The
     * protected setTimeout changes only time_out.
     */
    public void setTimeoutCtf(int valor) {
        time_out_ctf = valor;
        setTimeout(valor);
    }

    public int getTipoGarantia() {
        return tipo_garantia;
    }

    public void setTipoGarantia(int garantia) {
        tipo_garantia = garantia;
    }

    public BigDecimal getValorTransacao() {
        return valor;
    }

    public void setValorTransacao(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorCancelamento() {
        return val_cancel;
    }

    public void setValorCancelamento(BigDecimal valor) {
        val_cancel = valor;
    }

    public BigDecimal getValorEntrada() {
        return valor_entrada;
    }

    public void setValorEntrada(BigDecimal valor) {
        valor_entrada = valor;
    }

    public BigDecimal getValorTaxaServico() {
        return valor_tx_servico;
    }

    public void setValorTaxaServico(BigDecimal valor) {
        valor_tx_servico = valor;
    }

    public String getNomeCliente() {
        return nome_cli;
    }

    public void setNomeCliente(String valor) {
        nome_cli = valor;
    }

    public CodigoCvv getCvv2() {
        return cvv;
    }

    /**
     * A null CVV stores "" in cvv2, not null, so after any call cvv2 is non-null.
     */
    public void setCvv2(CodigoCvv cvv) {
        this.cvv = cvv;
        cvv2 = cvv != null ? cvv.getValString() : "";
    }

    /**
     * True when no CVV object is set, or when the object's isBlank() reports blank.
     */
    public boolean isCvv2Blank() {
        return Objects.isNull(cvv) || cvv.isBlank();
    }

    /**
     * Returns the NAO_ESPECIFICADO id until a caller sets another mode, since the constructor
     * writes that id.
     */
    public int getModoEntrada() {
        return modo_entrada;
    }

    public void setModoEntrada(int valor) {
        modo_entrada = valor;
    }

    protected String getNumeroAplicacao() {
        return num_aplic;
    }

    public void setNumeroAplicacao(String valor) {
        num_aplic = valor;
    }

    protected String getTipoPin() {
        return tipo_pin;
    }

    public void setTipoPin(String valor) {
        tipo_pin = valor;
    }

    public String getTrilha1() {
        return trilha1;
    }

    public void setTrilha1(String valor) {
        trilha1 = valor;
    }

    public BigDecimal getValorCashBack() {
        return valor_cashback;
    }

    public void setValorCashBack(BigDecimal valor) {
        valor_cashback = valor;
    }

    public BigDecimal getValorTaxaEmbarque() {
        return valor_tx_embarque;
    }

    public void setValorTaxaEmbarque(BigDecimal valor) {
        valor_tx_embarque = valor;
    }

    public Date getTimestamp() {
        return time_stamp;
    }

    public void setTimestamp(Date valor) {
        time_stamp = valor;
    }

    public void setRetornoGetInfo(int valor) {
        ret_get_info = valor;
    }

    public Date getDataTransacao() {
        return data_trans;
    }

    public void setDataTransacao(Date data) {
        data_trans = data;
    }

    public int getIndiceCargaTabelaPin(){
        return ind_tabpin;
    }

    public void setIndiceCargaTabelaPin(int valor){
        ind_tabpin = valor;
    }

    protected String getCodigoRedeCargaTabelaPin(){
        return rede_tabpin;
    }

    public void setCodigoRedeCargaTabelaPin(String valor){
        rede_tabpin = valor;
    }

    public int getStatusChip(){
        return status_chip;
    }

    public void setStatusChip(int valor){
        status_chip = valor;
    }

    protected void setVersaoConfirmacaoPositiva(int versao) {
        versao_conf_positiva = versao;
    }

    public DadosConfirmacaoPositiva getConfirmacaoPositiva() {
        return dadosConfirmacaoPositiva;
    }

    /**
     * Formats the data into conf_positiva. Only when that text is non-empty does it copy the
     * version into 0265 and the key serial into 0272; an empty result leaves those two at their
     * earlier values.
     */
    public void setConfirmacaoPositiva(DadosConfirmacaoPositiva dadosConfirmacaoPositiva) {
        this.dadosConfirmacaoPositiva = dadosConfirmacaoPositiva;
        conf_positiva = entradaApiTefCUtil.formataConfirmacaoPositiva(dadosConfirmacaoPositiva);
        if (conf_positiva.length() > 0) {
            setVersaoConfirmacaoPositiva(dadosConfirmacaoPositiva.getVersao());
            setNumeroSerieChaveConfirmacaoPositiva(dadosConfirmacaoPositiva.getNumeroSerieChaveDUKPTConfirmacaoPositiva());
        }
    }

    protected int getCardSequenceNumber() {
        return seq_cartao;
    }

    public void setCardSequenceNumber(int valor) {
        this.seq_cartao = valor;
    }

    protected String getTrilha1Criptografada() {
        return trilha1_cripto;
    }

    public void setTrilha1Criptografada(String valor) {
        this.trilha1_cripto = valor;
    }

    protected String getTrilha2Criptografada() {
        return trilha2_cripto;
    }

    public void setTrilha2Criptografada(String valor) {
        this.trilha2_cripto = valor;
    }

    protected String getCartaoCriptografado() {
        return cartao_cripto;
    }

    public void setCartaoCriptografado(String valor) {
        this.cartao_cripto = valor;
    }

    protected String getAplicacaoCriptografada() {
        return aplic_cripto;
    }

    public void setAplicacaoCriptografada(String valor) {
        this.aplic_cripto = valor;
    }

    protected String getBaixaTecnica() {
        return baixa_tecnica;
    }

    public void setBaixaTecnica(String valor) {
        this.baixa_tecnica = valor;
    }

    /**
     * Always returns null, because setEstatistica keeps only the formatted string.
     */
    public ResumoEstatistica getEstatistica() {
        return null;
    }

    public void setEstatistica(ResumoEstatistica estatistica) {
        this.estatistica = entradaApiTefCUtil.formataEstatistica(estatistica);
    }

    protected int getTimeout(){
        return time_out;
    }

    /**
     * Protected. It stores the formatted value, and setTimeoutCtf is the public path that calls
     * it.
     */
    protected void setTimeout(int valor){
        time_out = entradaApiTefCUtil.formataTimeout(valor);
    }

    protected String getDadosConsultaAvs(){
        return dados_avs;
    }

    public void setDadosConsultaAvs(String consultaAvs){
        this.dados_avs = consultaAvs;
    }

    protected String getDadosCreditoDigital(){
        return dados_credito_digital;
    }

    /**
     * Keeps only the formatted text of the DadosTelefone, not the object.
     */
    public void setDadosCreditoDigital(DadosTelefone creditoDigital) {
        this.dados_credito_digital = entradaApiTefCUtil.formataDadosCreditoDigital(creditoDigital);
    }

    public String getCodigoVoucherCtah() {
        return codigo_voucher_ctah;
    }

    public void setCodigoVoucherCtah(String valor) {
        this.codigo_voucher_ctah = valor;
    }

    public OrigemTransacaoEnum getOrigemTransacao() {
        return origem_transacao;
    }

    public void setOrigemTransacao(OrigemTransacaoEnum valor) {
        this.origem_transacao = valor;
    }

    public void setTipoVersaoIntegracaoCtfClient(TipoVersaoIntegracaoCTFClient tipoVersaoIntegracaoCtfClient) {
        this.tipoVersaoIntegracaoCtfClient = tipoVersaoIntegracaoCtfClient;
    }

    /**
     * Int view of origem_transacao: it returns the current enum's id.
     */
    @Deprecated
    public int getIdentificacaoTransacao() {
        return origem_transacao.getId();
    }

    /**
     * Maps the int to an enum through OrigemTransacaoEnum.getObterEnumPorChave and replaces the
     * current origin.
     */
    @Deprecated
    public void setIdentificacaoTransacao(int valor) {
        origem_transacao = OrigemTransacaoEnum.getObterEnumPorChave(valor);
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String valor) {
        this.operadora = valor;
    }

    public ProdutoValeGas getProdutoValeGas() {
        return produtoValeGas;
    }

    /**
     * Keeps the object and its formatted code together, so getProdutoValeGas and 0202 stay in
     * step.
     */
    public void setProdutoValeGas(ProdutoValeGas produtoValeGas) {
        this.produtoValeGas = produtoValeGas;
        produto_vale_gas = entradaApiTefCUtil.formataProdutoValeGas(produtoValeGas);
    }

    public BigDecimal getValorAcrescimo() {
        return val_acres;
    }

    public void setValorAcrescimo(BigDecimal valor) {
        val_acres = valor;
    }

    public BigDecimal getValorDesconto() {
        return val_desc;
    }

    public void setValorDesconto(BigDecimal valor) {
        val_desc = valor;
    }

    /**
     * Replaces the null that indice_aid starts with.
     */
    public void setIndiceAid(String valor)
    {
        indice_aid = valor;
    }

    protected int getSenhaOfflineChip() {
        return senhaoff_chip;
    }

    public void setSenhaOfflineChip(boolean valor) {
        senhaoff_chip = (valor ? 1 : 0);
    }

    protected int getDecisaoChip() {
        return decisao_chip;
    }

    /**
     * Parses the char as a decimal digit, so '2' gives 2. A non-digit char throws
     * NumberFormatException.
     */
    public void setDecisaoChip(char valor) {
        decisao_chip = Integer.parseInt(valor + "");
    }

    public int getNsuCtfNegadaCartao() {
        return nsu_ctf_negada_cartao;
    }

    public void setNsuCtfNegadaCartao(int nsu_ctf_negada_cartao) {
        this.nsu_ctf_negada_cartao = nsu_ctf_negada_cartao;
    }

    public int getStatusOffline2nd() {
        return status_offline_2nd;
    }

    public void setStatusOffline2nd(int status_offline_2nd) {
        this.status_offline_2nd = status_offline_2nd;
    }

    public String getFormasPagamentoValor() {
        return formas_pagamento_valor;
    }

    public void setFormasPagamentoValor(String formas_pagamento_valor) {
        this.formas_pagamento_valor = formas_pagamento_valor;
    }

    public int getTipoAplicacaoChip()
    {
        return tipo_aplic_chip;
    }

    public void setTipoAplicacaoChip(int valor) {
        tipo_aplic_chip = valor;
    }

    protected int getTipoCartao() {
        return tipo_cartao;
    }

    public void setTipoCartao(int valor) {
        tipo_cartao = valor;
    }

    /**
     * Reads moeda_chip, the same field that getCodigoMoedaChip returns.
     */
    protected int getIssuerCountryCode()
    {
        return moeda_chip;
    }

    /**
     * Writes moeda_chip; setCodigoMoedaChip writes the same field.
     */
    public void setIssuerCountryCode(int valor)
    {
        moeda_chip = valor;
    }

    public Integer getCodigoProduto() {
        return cod_produto;
    }

    public void setCodigoProduto(Integer valor) {
        cod_produto = valor;
    }

    protected String getInformacoesAdicionaisVisanet()
    {
        return info_adic;
    }

    protected String getFlagBaixaTecnicaVisanet() {
        return flag_baixa_tecnica;
    }

    /**
     * Stores the char as a one-character string, so 'S' gives "S".
     */
    public void setFlagBaixaTecnicaVisanet(char valor)
    {
        flag_baixa_tecnica = String.valueOf(valor);
    }

    protected String getDadosGeraisPin() {
		return dados_gerais_pin;
	}

	public void setDadosGeraisPin(String valor) {
		dados_gerais_pin = valor;
	}

	protected String getDadosVisanetPin() {
		return dados_visanet_pin;
	}

	public void setDadosVisanetPin(String valor) {
		dados_visanet_pin = valor;
	}

	protected String getVersaoAc() {
		return versao_ac;
	}

	public void setVersaoAc(String valor) {
		versao_ac = valor;
	}

	protected String getVersaoClient() {
		return versao_client;
	}

	public void setVersaoClient(String valor) {
		versao_client = valor;
	}

    public BigDecimal getValorParcela() {
		return val_parcela;
	}

	public void setValorParcela(BigDecimal valor) {
		val_parcela = valor;
	}

    protected String getNumeroSerieChaveSenha() {
		return num_serie_chave;
	}

	public void setNumeroSerieChaveSenha(String valor) {
		num_serie_chave = valor;
	}

    public String getNumeroSerieChaveDUKPTDES() {
        return num_serie_chave_dukpt_des;
    }

    public void setNumeroSerieChaveDUKPTDES(String valor) {
        num_serie_chave_dukpt_des = valor;
    }

    public String getNumeroSerieChaveDadosDUKPT3DES() {
        return num_serie_chave_dados_dukpt_3des;
    }

    public void setNumeroSerieChaveDadosDUKPT3DES(String valor) {
        num_serie_chave_dados_dukpt_3des = valor;
    }

    public String getNomeFabricanteAc() {
        return nome_fabricante_ac;
    }

    public void setNomeFabricanteAc(String nomeFabricanteAc) {
        nome_fabricante_ac = nomeFabricanteAc;
    }

	public String getCod_prom_visanet() {
		return cod_prom_visanet;
	}

	public void setCod_prom_visanet(String valor) {
		cod_prom_visanet = valor;
	}

	/**
	 * Reads aid_selecionado (0157), which is separate from indice_aid (0118).
	 */
	public String getAidSelecionado(){
		return aid_selecionado;
	}

	public void setAidSelecionado(String aidSelecionado) {
		this.aid_selecionado = aidSelecionado;
	}

    public void setAssinaturaChip(boolean valor) {
        assinatura_chip = (valor ? 1 : 0);
    }

    public void setChipBloqueadoOffline(boolean valor) {
        bloqueado_offline = (valor ? 1 : 0);
    }

	protected String getDadosCorrespondenteBancario() {
		return dados_corresp_banc;
	}

	public void setDadosCorrespondenteBancario(String valor) {
		dados_corresp_banc = valor;
	}

	public String getWFlags() {
		return wFlags;
	}

	public void setWFlags(String valor) {
		wFlags = valor;
	}

    public void setDadosRedeAdquirente(String valor) {
		dados_rede_adquirente = valor;
	}

    public void setTamanhoSenha(String valor) {
		tam_senha = valor;
	}

	public String getCodigoTransacao() {
		return cod_trans;
	}

	public void setCodigoTransacao(String valor) {
		cod_trans = valor;
	}

	public String getCodigoAutorizacao() {
		return cod_aut_orig;
	}

	public void setCodigoAutorizacao(String valor) {
		cod_aut_orig = valor;
	}

    public String getCodigoAutorizadora() {
        return cod_autorizadora;
    }

	public void setCodigoAutorizadora(String valor) {
		cod_autorizadora = valor;
	}

	protected String getProdutosConvenioFarmacia() {
		return prod_conv_farmacia;
	}

    /**
     * This Vector overload formats the products through the util; the String overload below stores
     * its argument as is.
     */
    public void setProdutosConvenioFarmacia(Vector<String> produtos) {
        this.prod_conv_farmacia = entradaApiTefCUtil.formataProdutosConvenioFarmacia(produtos);
    }

	public void setProdutosConvenioFarmacia(String valor) {
        this.prod_conv_farmacia = valor;
	}

	protected String getDadosPagamento() {
		return dados_pagamento;
	}

	/**
	 * This Vector overload formats the payments through the util; the String overload below stores
	 * its argument as is.
	 */
	public void setDadosPagamento(Vector<String> pagamentos) {
        dados_pagamento = entradaApiTefCUtil.formataDadosPagamento(pagamentos);
    }

	public void setDadosPagamento(String valor) {
		dados_pagamento = valor;
	}

    public Date getDataEmissao() {
        return data_emissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.data_emissao = dataEmissao;
    }

	public int getNumeroCiclos() {
		return num_ciclos;
	}

	public void setNumeroCiclos(int valor) {
		num_ciclos = valor;
	}

	protected String getTipoAutorizadora() {
		return tipo_aut;
	}

	public void setTipoAutorizadora(String valor) {
		tipo_aut = valor;
	}

	public int getDiasPrimeiraParcela() {
		return dias_primeira_parcela;
	}

	public void setDiasPrimeiraParcela(int valor) {
		dias_primeira_parcela = valor;
	}

	protected String getCodigoTabela() {
		return codigo_tabela;
	}

	/**
	 * Converts the int with no padding, so 3 gives "3".
	 */
	public void setCodigoTabela(int valor) {
		codigo_tabela = valor + "";
	}

	protected int getRetornoBibliotecaCompartilhada() {
		return cod_retorno_bib;
	}

	public void setRetornoBibliotecaCompartilhada(int valor) {
		cod_retorno_bib = valor;
	}

	protected void setDadosCTFClientDraft(String draft) {
		dados_ctfclient_draft = draft;
	}

	protected String getDadosCTFClient() {
		return dados_ctfclient;
	}

	protected void setDadosCTFClient(String dados_ctfclient) {
		this.dados_ctfclient = dados_ctfclient;
	}

	public int getStatusComunicacaoHost(){
		return status_com;
	}

	public void setStatusComunicacaoHost(int valor) {
		status_com = valor;
	}

    public String getPAN()
    {
        return num_cartao;
    }

    public void setPAN(String valor)
    {
        num_cartao = valor;
    }

    /**
     * num_cartao_cripto has no code; setCartaoCriptografado writes the coded 0068 instead.
     */
    public String getPANCripto()
    {
        return num_cartao_cripto;
    }

    public void setPANCripto(String valor)
    {
        num_cartao_cripto = valor;
    }

	public String getProdutosConvenioDatasus() {
		return produtos_datasus;
	}

	public void setProdutosConvenioDatasus(Vector<String> produtos) {
        this.produtos_datasus = entradaApiTefCUtil.formataProdutosConvenioDatasus(produtos);
    }

    public String getTelefoneMovel()
    {
        return num_telefone_movel;
    }

    public void setTelefoneMovel(String valor)
    {
        num_telefone_movel = valor;
    }

    public String getMatriculaSupervisor(){
        return matricula_supervisor;
    }

    public void setMatriculaSupervisor(String valor){
        if (valor != null) {
            this.matricula_supervisor = valor;
        }
    }

    public void setQtdDiasTrace(int qtdDiasTrace){
        this.dias_trace = qtdDiasTrace;
    }

    public void setVersaoEspecificacao(String versaoEspecificacao){
        this.versao_especificacao = versaoEspecificacao;
    }

    public void setServicoFuelControl(String value) {
        this.cod_serv_fuel_control = value;
    }

    public void setFabricantePinpad(String value) {
        this.fabricante_pinpad = value;
    }

    public int getFluxoTef() {
        return fluxo_tef;
    }

    public void setFluxoTef(int fluxoTef) {
        this.fluxo_tef = fluxoTef;
    }

    public void setCodigoBandeira(int codigoBandeira) {
        this.codigo_bandeira = codigoBandeira;
    }

    public void setDadosComplementaresTef(String dadosComplementaresTef) {
        this.dados_complementares_tef = dadosComplementaresTef;
    }

    /**
     * Stores the library type in flag_usar_emv (0186).
     */
    public void setTipoBibliotecaPinpad(int tipoBibliotecaPinpad) {
        this.flag_usar_emv = tipoBibliotecaPinpad;
    }

    public void setVersaoAplicacaoBasica(String versaoAplicacaoBasica) {
        this.versao_aplicacao_basica = versaoAplicacaoBasica;
    }

    /**
     * Writes 0060. setMetodoCriptografiaDados writes 0273, and setModoCriptografiaDados writes the
     * uncoded char buffer.
     */
    public void setMetodoCriptografiaSenha(int metodoCriptografiaSenha) {
        this.tipo_criptografia_senha = metodoCriptografiaSenha;
    }

    public void setMetodoCriptografiaDados(int metodoCriptografiaDados ) {
        this.tipo_criptografia_dados = metodoCriptografiaDados;
    }

    public void setCertificadoCriptografico(String valor) {
        certificado_rsa = valor;
    }

    public void setVersaoPathTerminal(int versaoPathTerminal) {
        this.versao_path_terminal = versaoPathTerminal;
    }

    public void setIdentificadorChaveRSA(String valor) {
        tkid = valor;
    }

    public void setNumeroSerieChaveConfirmacaoPositiva(String valor) {
        num_serie_chave_conf_positiva = valor;
    }

    public String getCodigoPin() {
        return codigo_pin;
    }

    public void setCodigoPin(String codigoPin) {
        if(codigoPin != null) {
            this.codigo_pin = codigoPin;
        }
    }

    public String getCodigoBarrasCartaoPrepago() {
        return codigo_barras_cartao_prepago;
    }

    public void setCodigoBarrasCartaoPrepago(String codigoBarrasCartaoPrepago) {
        if(codigoBarrasCartaoPrepago != null) {
            this.codigo_barras_cartao_prepago = codigoBarrasCartaoPrepago;
        }
    }

    /**
     * Reads the uncoded numeroPlano; getNumPlano and setNumPlano handle 0228.
     */
    public String getNumeroPlano() {
        return numeroPlano;
    }

    public void setNumeroPlano(String numeroPlano) {
        this.numeroPlano = numeroPlano;
    }

    public String getNumeroItem() {
        return numeroItem;
    }

    public void setNumeroItem(String numeroItem) {
        this.numeroItem = numeroItem;
    }

    public String getOperadoraTelefone() {
		return operadoraTelefone;
	}

	public void setOperadoraTelefone(String operadoraTelefone) {
		this.operadoraTelefone = operadoraTelefone;
	}

	public String getNomeOperadora() {
		return nomeOperadora;
	}

	public void setNomeOperadora(String nomeOperadora) {
		this.nomeOperadora = nomeOperadora;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public boolean isCapturaDigito() {
		return capturaDigito;
	}

	public void setCapturaDigito(boolean capturaDigito) {
		this.capturaDigito = capturaDigito;
	}

	public int getDigitoVerificadortelefone() {
		return digitoVerificadortelefone;
	}

	public void setDigitoVerificadortelefone(int digitoVerificadortelefone) {
		this.digitoVerificadortelefone = digitoVerificadortelefone;
	}

	public String getCodigoUsuarioPdv() {
		return codigoUsuarioPdv;
	}

	public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
		this.codigoUsuarioPdv = codigoUsuarioPdv;
	}

	public int getTipoCreditoCompra() {
		return tipoCreditoCompra;
	}

	public void setTipoCreditoCompra(int tipoCreditoCompra) {
		this.tipoCreditoCompra = tipoCreditoCompra;
	}

	/**
	 * The address, cheque and bar-code values from here on are uncoded fields, and their setters
	 * store the arguments unchanged.
	 */
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public void setNumeroEndereco(String numeroEndereco) {
		this.numeroEndereco = numeroEndereco;
	}

	public String getBloco() {
		return bloco;
	}

	public void setBloco(String bloco) {
		this.bloco = bloco;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public int getAgencia() {
		return agencia;
	}

	public void setAgencia(int agencia) {
		this.agencia = agencia;
	}

	public String getCmc7() {
		return cmc7;
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	public int getBanco() {
		return banco;
	}

	public void setBanco(int banco) {
		this.banco = banco;
	}

	public Date getDataCheque() {
		return dataCheque;
	}

	public void setDataCheque(Date dataCheque) {
		this.dataCheque = dataCheque;
	}

	public long getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(long contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public long getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(long numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public int getPracaCompensacao() {
		return pracaCompensacao;
	}

	public void setPracaCompensacao(int pracaCompensacao) {
		this.pracaCompensacao = pracaCompensacao;
	}

    public int getTipoDocumento()
    {
        return tipoDocumento;
    }

    public void setTipoDocumento(int tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public int getCodigoCliente()
    {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public int getTipoConsultaCredito() {
        return tipoConsultaCredito;
    }

    public void setTipoConsultaCredito(int tipoConsultaCredito) {
        this.tipoConsultaCredito = tipoConsultaCredito;
    }

    public Date getDataNascimentoCliente() {
        return dataNascimentoCliente;
    }

    public void setDataNascimentoCliente(Date dataNascimentoCliente) {
        this.dataNascimentoCliente = dataNascimentoCliente;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    /**
     * Ignores null, so an acquirer code set earlier cannot be cleared here.
     */
    public void setCodigoAdquirenteWeb(String valor) {
        if (valor != null) {
            this.cod_adquirente = valor;
        }
    }

    public String getNumPlano() {
        return numero_plano;
    }

    public void setNumPlano(String valor) {
        this.numero_plano = valor;
    }

    public String getNumItem() {
        return numero_item;
    }

    public void setNumItem(String valor) {
        this.numero_item = valor;
    }

    public String getCodigoBarrasParcial() {
        return codigoBarrasParcial;
    }

    public void setCodigoBarrasParcial(String codigoBarrasParcial) {
        this.codigoBarrasParcial = codigoBarrasParcial;
    }

    public BigDecimal getValorDocumento() {
        return valorDocumento;
    }

    public void setValorDocumento(BigDecimal valorDocumento) {
        this.valorDocumento = valorDocumento;
    }

    public String getLinhaDigitavel(){
        return linhaDigitavel;
    }

    public void setLinhaDigitavel(String linhaDigitavel){
        this.linhaDigitavel = linhaDigitavel;
    }

    public int getIdentificacaoPagamento(){
        return identificacaoPagamento;
    }

    public void setIdentificacaoPagamento(int identificacaoPagamento){
        this.identificacaoPagamento = identificacaoPagamento;
    }

    public Premio getPremio() {
        return premio;
    }

    /**
     * Copies the prize's code and description into 0259 and 0261. A null prize clears both, so
     * they never outlive the object.
     */
    public void setPremio(Premio premio) {
        this.premio = premio;
        if (premio != null) {
            setCodigoPremio(premio.getCodigo());
            setDescricaoPremio(premio.getDescricao());
        } else {
            setCodigoPremio(null);
            setDescricaoPremio(null);
        }
    }
    public OperadoraValeGas getOperadoraValeGas() {
        return operadoraValeGas;
    }

    /**
     * Needs a non-null operator, because it reads getAutorizadora(). It overwrites any
     * cod_autorizadora set earlier.
     */
    public void setOperadoraValeGas(OperadoraValeGas operadoraValeGas) {
        this.operadoraValeGas = operadoraValeGas;
        setCodigoAutorizadora(operadoraValeGas.getAutorizadora());
    }

    public void setNovaSenha(String valor) {
        nova_senha = valor;
    }

    public void setNovaSenhaConfirmacao(String valor) {
        confirmacao_nova_senha = valor;
    }

    public void setModeloHardware(String valor) {
        modelo_hardware = valor;
    }

    public void setVersaoFirmwarePinpad(String firmwarePinpad) {
        versao_firmware_pinpad = firmwarePinpad;
    }

    public void setTipoProduto(String tipoProduto) {
        tipo_produto = tipoProduto;
    }

    public void setTimestampProdutosPromocionais(String timestampProdutosPromocionais) {
        timestamp_produtos_promocionais = timestampProdutosPromocionais;
    }

    public String getMatriculaOperador() {
        return matricula_operador;
    }

    public void setMatriculaOperador(String matriculaOperador) {
        matricula_operador = matriculaOperador;
    }

    public String getCodigoTerminalOriginal() {
        return codigo_terminal_original;
    }

    public void setCodigoTerminalOriginal(String codigoTerminalOriginal) {
        codigo_terminal_original = codigoTerminalOriginal;
    }

    public void setCapacidadeContactlessPinpad(boolean capacidadeContactlessPinpad) {
        capacidade_contactless_pinpad = capacidadeContactlessPinpad;
    }

    public List<ProdutoConvenioCombustivel> getListProdutoConvenioCombustivel() {
        return listProdutoConvenioCombustivel;
    }

    /**
     * Same as the two-argument form with version 0.
     */
    public void setListProdutoConvenioCombustivel(List<ProdutoConvenioCombustivel> valor) {
        this.setListProdutoConvenioCombustivel(valor, 0);
    }

    public BombaFusion getBombaCombustivel() {
        return this.bombaCombustivel;
    }

    /**
     * Needs a non-null pump, because it reads getId() before storing the object.
     */
    public void setBombaCombustivel(BombaFusion valor) {
        this.bomba_combustivel = valor.getId();
        this.bombaCombustivel = valor;
    }

    public void setFluxoContingencia(boolean flag) {
        this.flag_fluxo_contingencia = flag;
    }

    public void setCodigoPreAutorizacao(String valor) {
        this.codigo_pre_autorizacao = valor;
    }

    public void setNumeroCasasDecimais(int numeroCasasDecimais) {
        this.numero_casas_decimais = numeroCasasDecimais;
    }

    public void setCodigoAutorizacaoFusion(String codigoAutorizacaoFusion) {
        this.codigo_autorizacao_fusion = codigoAutorizacaoFusion;
    }

    public String getTagsGenericCommand() {
        return tags_generic_command;
    }

    public void setTagsGenericCommand(String tagsGenericCommand) {
        this.tags_generic_command = tagsGenericCommand;
    }

    public String getProdutoSelecionadoDotz() {
        return produto_selecionado_dotz;
    }

    public void setProdutoSelecionadoDotz(String produtoSelecionadoDotz) {
        this.produto_selecionado_dotz = produtoSelecionadoDotz;
    }

    public String getCodigoPromocaoDotz() {
        return codigo_promocao_dotz;
    }

    public void setCodigoPromocaoDotz(String codigoPromocaoDotz) {
        this.codigo_promocao_dotz = codigoPromocaoDotz;
    }

    public int getQuantiaItens() {
        return quantia_itens;
    }

    public void setQuantiaItens(int quantiaItens) {
        this.quantia_itens = quantiaItens;
    }

    public int getTipoIdentificacaoDotz() {
        return tipo_identificacao_dotz;
    }

    public void setTipoIdentificacaoDotz(int tipo_identificacao_dotz) {
        this.tipo_identificacao_dotz = tipo_identificacao_dotz;
    }

    public int getTipoIdentificacaoPagamentoFatura() {
        return tipo_identificacao_pagamento_fatura;
    }

    public void setTipoIdentificacaoPagamentoFatura(int tipoIdentificacaoPagamentoFatura) {
        this.tipo_identificacao_pagamento_fatura = tipoIdentificacaoPagamentoFatura;
    }

    public String getIdentificacaoPagamentoFatura() {
        return identificacao_pagamento_fatura;
    }

    public void setIdentificacaoPagamentoFatura(String identificacaoPagamentoFatura) {
        this.identificacao_pagamento_fatura = identificacaoPagamentoFatura;
    }

    public CartaoSeguro getCartaoSeguro() {
        return cartaoSeguro;
    }

    public void setCartaoSeguro(CartaoSeguro cartaoSeguro) {
        this.cartaoSeguro = cartaoSeguro;
    }

    public String getCertificadoHttps() {
        return certificadoHttps;
    }

    public void setCertificadoHttps(String certificadoHttps) {
        this.certificadoHttps = certificadoHttps;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getComunicacaoCTF() {
        return comunicacaoCTF;
    }

    /**
     * Keeps the caller's array, so later changes to that array show up here.
     */
    public void setComunicacaoCTF(String[] gatewayHttps) {
        this.comunicacaoCTF = gatewayHttps;
    }

    public String getTokenTerminal() {
        return tokenTerminal;
    }

    public void setTokenTerminal(String tokenTerminal) {
        this.tokenTerminal = tokenTerminal;
    }

    public String getIndiceChaveTerminal() {
        return indiceChaveTerminal;
    }

    public void setIndiceChaveTerminal(String indiceChaveTerminal) {
        this.indiceChaveTerminal = indiceChaveTerminal;
    }

    /**
     * Backed by wk_index (0176), not by indiceWorkingKey.
     */
    public int getMasterKeyIndex() {
        return wk_index;
    }

    public void setMasterKeyIndex(int masterKeyIndex) {
        this.wk_index = masterKeyIndex;
    }

    public void setMultiEC(boolean multiEC) {
        this.multi_ec = multiEC;
    }

    public int getCodigoGrupoMultiEC() {
        return codigo_grupo_multiec;
    }

    public void setCodigoGrupoMultiEC(int codigoGrupoMultiEC) {
        this.codigo_grupo_multiec = codigoGrupoMultiEC;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setUcaf(String ucaf) {
        this.ucaf = ucaf;
    }

    public void setSoftDescriptor(String softSescriptor) {
        soft_descriptor = softSescriptor;
    }

    public int getMotivoDesfazimento() {
        return motivo_desfazimento;
    }

    public void setMotivoDesfazimento(int motivoDesfazimento) {
        motivo_desfazimento = motivoDesfazimento;
    }

    public void setIdentificacaoSolucaoCerta(String identificacaoSolucaoCerta) {
        this.identificacaoSolucaoCerta = identificacaoSolucaoCerta;
    }

    public int getIndiceWorkingKey() {
        return indiceWorkingKey;
    }

    public void setIndiceWorkingKey(int indiceWorkingKey) {
        this.indiceWorkingKey = indiceWorkingKey;
    }

    public String getNumeroTerminalOriginal() {
        return numero_terminal_original;
    }

    public void setNumeroTerminalOriginal(String numero_terminal_original) {
        this.numero_terminal_original = numero_terminal_original;
    }

    public long getValorMilhas() {
        return valor_milhas;
    }

    public void setValorMilhas(long valorMilhas) {
        valor_milhas = valorMilhas;
    }

    public String getInstituicaoEmissora() {
        return instituicao_emissora;
    }

    public void setInstituicaoEmissora(String instituicaoemissora) {
        this.instituicao_emissora = instituicaoemissora;
    }

    public String getBeneficiarioNomeFantasia() {
        return beneficiario_nome_fantasia;
    }

    public void setBeneficiarioNomeFantasia(String beneficiarioNomeFantasia) {
        this.beneficiario_nome_fantasia = beneficiarioNomeFantasia;
    }

    public String getBeneficiarioRazaoSocial() {
        return beneficiario_razao_social;
    }

    public void setBeneficiarioRazaoSocial(String beneficiarioRazaoSocial) {
        this.beneficiario_razao_social = beneficiarioRazaoSocial;
    }

    public String getBeneficiarioCpfCnpj() {
        return beneficiario_cpf_cnpj;
    }

    public void setBeneficiarioCpfCnpj(String beneficiarioCpfCnpj) {
        this.beneficiario_cpf_cnpj = beneficiarioCpfCnpj;
    }

    public String getSacadorRazaoSocial() {
        return sacador_razao_social;
    }

    public void setSacadorRazaoSocial(String sacadorRazaoSocial) {
        this.sacador_razao_social = sacadorRazaoSocial;
    }

    public String getSacadorCpfCnpj() {
        return sacador_cpf_cnpj;
    }

    public void setSacadorCpfCnpj(String sacadorCpfCnpj) {
        this.sacador_cpf_cnpj = sacadorCpfCnpj;
    }

    public String getPagadorRazaoSocial() {
        return pagador_razao_social;
    }

    public void setPagadorRazaoSocial(String pagadorRazaoSocial) {
        this.pagador_razao_social = pagadorRazaoSocial;
    }

    public String getPagadorCpfCnpj() {
        return pagador_cpf_cnpj;
    }

    public void setPagadorCpfCnpj(String pagadorCpfCnpj) {
        this.pagador_cpf_cnpj = pagadorCpfCnpj;
    }

    public BigDecimal getValorPagamentoCorban() {
        return valorPagamentoCorban;
    }

    public void setValorPagamentoCorban(BigDecimal valorPagamentoCorban) {
        this.valorPagamentoCorban = valorPagamentoCorban;
    }

    public BigDecimal getValorJurosCorban() {
        return valor_juros_corban;
    }

    public void setValorJurosCorban(BigDecimal valorJurosCorban) {
        this.valor_juros_corban = valorJurosCorban;
    }

    public BigDecimal getValorMultaCorban() {
        return valor_multa_corban;
    }

    public void setValorMultaCorban(BigDecimal valorMultaCorban) {
        this.valor_multa_corban = valorMultaCorban;
    }

    public int getTipoIdentificacao4all() {
        return tipo_identificacao_4all;
    }

    public void setTipoIdentificacao4all(int tipoIdentificacao4all) {
        tipo_identificacao_4all = tipoIdentificacao4all;
    }

    public void setExecutaFinanciamentoAutorizadora(boolean executaFinanciamentoAutorizadora) {
        flag_executa_consulta_financiamento_autorizadora = executaFinanciamentoAutorizadora;
    }

    public void setKsnDadosTapOnPhone(String ksnDadosTapOnPhone) {
        this.ksnDadosTapOnPhone = ksnDadosTapOnPhone;
    }

    public void setKsnSenhaTapOnPhone(String ksnSenhaTapOnPhone) {
        this.ksnSenhaTapOnPhone = ksnSenhaTapOnPhone;
    }

    public String getCodigoDesbloqueioCartao() {
        return codigo_desbloqueio_cartao;
    }

    public void setCodigoDesbloqueioCartao(String codigoDesbloqueioCartao) {
        codigo_desbloqueio_cartao = codigoDesbloqueioCartao;
    }

    public void setWalletUtilizado(int walletUtilizado) {
        wallet_utilizado = walletUtilizado;
    }

    public void setIdentificadorWallet(String identificadorWallet) {
        identificador_wallet = identificadorWallet;
    }

    public void setTipoRecargaCelular(String tipoRecargaCelular) {
        tipo_recarga_celular = tipoRecargaCelular;
    }

    public Operadora getOperadoraPrepagoDigital() {
        return operadoraPrepagoDigital;
    }

    /**
     * Needs a non-null operator, because it reads getAutorizadora(). It overwrites any
     * cod_autorizadora set earlier.
     */
    public void setOperadoraPrepagoDigital(Operadora operadoraPrepagoDigital) {
        this.operadoraPrepagoDigital = operadoraPrepagoDigital;
        setCodigoAutorizadora(operadoraPrepagoDigital.getAutorizadora());
    }

    public String getCartaoPrepagoDigital() {
        return cartao_prepago_digital;
    }

    public void setCartaoPrepagoDigital(String cartaoPrepagoDigital) {
        this.cartao_prepago_digital = cartaoPrepagoDigital;
    }

    public SubComercio getSubComercio() {
        return subComercio;
    }

    public void setSubComercio(SubComercio subComercio) {
        this.subComercio = subComercio;
    }

    public Date getDataVencimentoDebito() {
        return data_venc_debito;
    }

    public void setDataVencimentoDebito(Date valor) {
        data_venc_debito = valor;
    }

    public String getCodigoPlano() {
        return codigoPlano;
    }

    public void setCodigoPlano(String codigoPlano) {
        this.codigoPlano = codigoPlano;
    }

    public String getListaProdutos() {
        return listaProdutos;
    }

    /**
     * Replaces listaProdutos, which setProdutosSplitPagamento and setProdutoPromocao also write;
     * null clears it, as in setProdutoPromocao.
     */
    public void setListaProdutos(String[] produtos) {
        // A one-element array is what setProdutoPromocao passes. The whole array is joined by
        // ApitefStringUtil.arrayParaStringApitef.
        this.listaProdutos = produtos == null ? null : stringUtil.arrayParaStringApitef(produtos);
    }

    public String getCodigoRetirada() {
        return codigoRetirada;
    }

    public void setCodigoRetirada(String codigoRetirada) {
        this.codigoRetirada = codigoRetirada;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getProdutoSplitPagamentoSellerId() {
        return produtoSplitPagamentoSellerId;
    }

    public void setProdutoSplitPagamentoSellerId(String produtoSplitPagamentoSellerId) {
        this.produtoSplitPagamentoSellerId = produtoSplitPagamentoSellerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNumeroSeriePin() {
        return num_serie_pin;
    }

    public void setNumeroSeriePin(String valor) {
        this.num_serie_pin = valor;
    }

    public String getTipoResposta() {
        return tipo_resp;
    }

    /**
     * Stores the char as a one-character string in tipo_resp.
     */
    public void setTipoResposta(char valor) {
        tipo_resp = String.valueOf(valor);
    }

    public String getApplicationExpirationDate() {
        return application_expiration_date;
    }

    public void setApplicationExpirationDate(String valor) {
        this.application_expiration_date = valor;
    }

    public String getDescricaoPremio() {
        return descricao_premio;
    }

    /**
     * Private, so only setPremio writes the description.
     */
    private void setDescricaoPremio(String valor) {
        descricao_premio = valor;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String valor) {
        this.pedido = valor;
    }

    public String getNsuAutorizacao() {
        return nsu_aut;
    }

    public void setNsuAutorizacao(String valor) {
        nsu_aut = valor;
    }

    public int getQuantidadePremios() {
        return qtd_premios;
    }

    public void setQuantidadePremios(int valor) {
        qtd_premios = valor;
    }

    public String getCodigoPremio() {
        return codigo_premio;
    }

    /**
     * Private, so only setPremio writes the prize code.
     */
    private void setCodigoPremio(String valor) {
        codigo_premio = valor;
    }

    public String getVersaoBibliotecaRedeEMV() {
        return versao_bib_04;
    }

    public void setVersaoBibliotecaRedeEMV(String valor) {
        versao_bib_04 = valor;
    }

    public String getVersaoEspecificacaoRedeEMV() {
        return versao_bib_comp;
    }

    public void setVersaoEspecificacaoRedeEMV(String valor) {
        versao_bib_comp = valor;
    }

    public String getCodigoProximaTransacao() {
        return cod_prox_trans;
    }

    public void setCodigoProximaTransacao(String valor) {
        cod_prox_trans = valor;
    }

	public String getTelefoneFixo() {
		return num_telefone_fixo;
	}

	public void setTelefoneFixo(String valor) {
		num_telefone_fixo = valor;
	}

	public String getRg() {
		return num_rg;
	}

	public void setRg(String valor) {
		num_rg = valor;
	}

	public String getCnpj() {
		return num_cnpj;
	}

	public void setCnpj(String valor) {
		num_cnpj = valor;
	}

    public String getCodigoAutorizacaoEstabelecimento() {
        return cod_autorizacao_estab;
    }

	public void setCodigoAutorizacaoEstabelecimento(String valor) {
		cod_autorizacao_estab = valor;
	}

	public String getCpf() {
		return num_cpf;
	}

	public void setCpf(String valor) {
		num_cpf = valor;
	}

    public int getQuantidadeProdutos() {
        return qt_produtos;
    }

    public void setQuantidadeProdutos(int valor) {
        qt_produtos = valor;
    }
    
    public String getHeaderDatasus() {
        return header_datasus;
    }

    public void setHeaderDatasus(String valor) {
        header_datasus = valor;
    }

    public String getDadosFinaisChip() {
        return dadosfinais_chip;
    }

    public void setDadosFinaisChip(String valor) {
        dadosfinais_chip = valor;
    }

    public String getIssuerScriptResult() {
        return scripts_chip;
    }

    public void setIssuerScriptResult(String valor) {
        scripts_chip = valor;
    }
    
    public String getDadosChip() {
        return dados_chip;
    }
    
    public void setDadosChip(String valor) {
        dados_chip = valor;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String valor) {
        token = valor;
    }

    /**
     * A null product clears listaProdutos. Any other product is wrapped in a one-element array and
     * joined by setListaProdutos.
     */
    public void setProdutoPromocao(String produto) {
        if (produto == null) {
            listaProdutos = null;
        } else {
            setListaProdutos(new String[] {produto});
        }
    }

    public String getCodigoPromocao() {
        return codigoPromocao;
    }

    public void setCodigoPromocao(String codigoPromocao) {
        this.codigoPromocao = codigoPromocao;
    }

    public Integer getOptInPromocao() {
        return optInPromocao;
    }

    public void setOptInPromocao(Integer optInPromocao) {
        this.optInPromocao = optInPromocao;
    }

    public String getQrcodeHash() {
        return qrcodeHash;
    }

    public void setQrcodeHash(String qrcodeHash) {
        this.qrcodeHash = qrcodeHash;
    }

    public String getPixTransactionId() {
        return pixTransactionId;
    }

    public void setPixTransactionId(String pixTransactionId) {
        this.pixTransactionId = pixTransactionId;
    }

    public String getPixPSPReceiver() {
        return pixPSPReceiver;
    }

    public void setPixPSPReceiver(String pixPSPReceiver) {
        this.pixPSPReceiver = pixPSPReceiver;
    }

    public void setContactlessEmvKernelVersion(String contactlessEmvKernelVersion) {
        this.contactlessEmvKernelVersion = contactlessEmvKernelVersion;
    }

    public void setMastercardEmvKernelVersion(String mastercardEmvKernelVersion) {
        this.mastercardEmvKernelVersion = mastercardEmvKernelVersion;
    }

    public void setVisaEmvKernelVersion(String visaEmvKernelVersion) {
        this.visaEmvKernelVersion = visaEmvKernelVersion;
    }

    public void setAmexEmvKernelVersion(String amexEmvKernelVersion) {
        this.amexEmvKernelVersion = amexEmvKernelVersion;
    }

    public void setDiscoverEmvKernelVersion(String discoverEmvKernelVersion) {
        this.discoverEmvKernelVersion = discoverEmvKernelVersion;
    }

    public void setPureEmvKernelVersion(String pureEmvKernelVersion) {
        this.pureEmvKernelVersion = pureEmvKernelVersion;
    }

    public String getEncryptedDataFlags() {
        return encryptedDataFlags;
    }

    /**
     * Needs a non-null flags object, because it calls toString() on it.
     */
    public void setEncryptedDataFlags(EncryptedDataFlags encryptedDataFlags) {
        this.encryptedDataFlags = encryptedDataFlags.toString();
    }

    public void setTipoDispositivoCartao(String tipoDispositivoCartao) {
        this.tipoDispositivoCartao = tipoDispositivoCartao;
    }

    public void setKsnPan(String ksnPan) {
        this.ksnPan = ksnPan;
    }

    public void setKsnTrilha1(String ksnTrilha1) {
        this.ksnTrilha1 = ksnTrilha1;
    }

    public void setKsnTrilha2(String ksnTrilha2) {
        this.ksnTrilha2 = ksnTrilha2;
    }

    public void setVetorInicializacao(String vetorInicializacao) {
        this.vetorInicializacao = vetorInicializacao;
    }

    public FormatoCodigoBarrasEnum getFormatoCodigoBarrasEnum() {
        return formatoCodigoBarrasEnum;
    }

    public void setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum formatoCodigoBarrasEnum) {
        this.formatoCodigoBarrasEnum = formatoCodigoBarrasEnum;
    }

    public void setTrilha2CriptoTapOnPhone(String trilha2CriptoTapOnPhone) {
        this.trilha2CriptoTapOnPhone = trilha2CriptoTapOnPhone;
    }

    public void setPanCriptoTapOnPhone(String panCriptoTapOnPhone) {
        this.panCriptoTapOnPhone = panCriptoTapOnPhone;
    }

    public void setDataVencCriptoTapOnPhone(String dataVencCriptoTapOnPhone) {
        this.dataVencCriptoTapOnPhone = dataVencCriptoTapOnPhone;
    }

    public void setSenhaCriptoTapOnPhone(String senhaCriptoTapOnPhone) {
        this.senhaCriptoTapOnPhone = senhaCriptoTapOnPhone;
    }

    public String getTrilha2CriptoTapOnPhone() {
        return trilha2CriptoTapOnPhone;
    }

    public String getPanCriptoTapOnPhone() {
        return panCriptoTapOnPhone;
    }

    public String getDataVencCriptoTapOnPhone() {
        return dataVencCriptoTapOnPhone;
    }

    public String getSenhaCriptoTapOnPhone() {
        return senhaCriptoTapOnPhone;
    }

    /**
     * The data encryption method (0273), or null while it is not set.
     */
    public Integer getTipoCriptografiaDados() {
        return tipo_criptografia_dados == VLR_NAO_ENVIAR_CAMPO ? null : tipo_criptografia_dados;
    }

    /**
     * Backed by moeda_chip (0134), the currency the chip transaction is made in.
     */
    public int getCodigoMoedaChip() {
        return moeda_chip;
    }

    public void setCodigoMoedaChip(int codigoMoeda) {
        moeda_chip = codigoMoeda;
    }

    /**
     * Sets the reason digit ('1' present, '2' illegible, '9' missing) that leads the CVV field
     * (0039). The CVV object must already be set.
     */
    public void setMotivoCVV2(char motivo) {
        // Character.getNumericValue turns '1' into 1, which is compared with each MotiveCvv value.
        // A char that matches none leaves the motive as it was.
        for (MotiveCvv motiveCvv : MotiveCvv.values()) {
            if (motiveCvv.getValue() == Character.getNumericValue(motivo)) {
                cvv.setMotivo(motiveCvv);
            }
        }
        // Calls setCvv2 again so that cvv2 is rebuilt from the object with its new motive.
        setCvv2(cvv);
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valor_total = valorTotal;
    }

    public void setMacValorCriptografado(String macValorCriptografado) {
        this.mac_valor_criptografado = macValorCriptografado;
    }

    public Boolean getAptoTratarDcc() {
        return apto_tratar_dcc;
    }

    /**
     * Takes a primitive, so after this call apto_tratar_dcc holds a definite value and never
     * returns to null.
     */
    public void setAptoTratarDcc(boolean aptoTratarDcc) {
        this.apto_tratar_dcc = aptoTratarDcc;
    }

    public void setDadosDcc(String dadosDcc) {
        this.dados_dcc = dadosDcc;
    }

    /**
     * The stored number comes from ordinal() + 1, so adding or reordering StatusConsultaDCC
     * constants changes it. A null status throws.
     */
    public void setStatusConsultaDCC(StatusConsultaDCC status) {
        this.status_consulta_dcc = status.ordinal() + 1;
    }

    /**
     * Returns the wrapper unchanged, so callers must handle null before unboxing it.
     */
    public Boolean isHabilitaCache1F() {
        return habilitaCache1F;
    }
}
