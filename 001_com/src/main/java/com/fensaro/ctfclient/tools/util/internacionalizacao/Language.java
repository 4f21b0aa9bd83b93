/*
 * Holds the default display texts of the client, mostly upper-case Portuguese strings, keyed by
 * MessageEnum, and hands them out one key at a time. The constructor fills a new HashMap for each
 * instance with every default, so a concrete subclass starts with the whole table already present.
 * Java runs this constructor before any subclass constructor body, so a subclass can then replace
 * or add entries through getMessages. Callers read a text with getMessage, which returns the
 * stored string, or null for a key that was never put. Many keys share the IMPLEMENTAR_MSG
 * placeholder value instead of specific wording.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared abstract even though it has no abstract method, so it cannot be instantiated directly
 * and a subclass is required. Every instance of any subclass gets its own map, filled by the
 * constructor below. A change made through getMessages on one instance therefore never shows up in
 * another instance.
 */
public abstract class Language {

    /**
     * Key-to-text table. Being final only fixes the reference to the HashMap created in the
     * constructor; its entries can still change. getMessages returns this same object rather than
     * a copy, so any put through it changes what getMessage returns from then on.
     */
    private final Map<MessageEnum, String> messages;
    /**
     * Shared value given to every key below that has no specific wording. getMessage returns it
     * like any other text, never as null, so a caller that must tell it apart from real wording
     * has to compare the result with this constant using equals. The few entries further down that
     * write the literal "IMPLEMENTAR MSG" hold an equal string, and since both are compile-time
     * constants they are the same interned String instance.
     */
    public static final String IMPLEMENTAR_MSG = "IMPLEMENTAR MSG";

    /**
     * Builds the whole table in one sequence of put calls. Order matters only when a key is put
     * twice: HashMap keeps the last value, so a repeated put would quietly replace the earlier
     * text. Otherwise position in this list has no effect, because HashMap iteration order is
     * unrelated to insertion order. Any subclass constructor body runs only after all of these
     * puts have finished, which is what lets it override a default.
     */
    public Language() {
        // Assigned before the first put, which every following line depends on. Because the field
        // is final, no other map can be substituted later. All changes after construction go into
        // this same instance.
        messages = new HashMap<MessageEnum, String>();
        // Several distinct keys here and further down share the text "AGUARDE...". Each is a
        // separate entry, so rewording one key leaves the others unchanged. Seeing "AGUARDE..." on
        // screen does not identify which key produced it.
        messages.put(MessageEnum.ENVIO1F_TITLE, "AGUARDE...");
        messages.put(MessageEnum.ENVIO1G_TITLE, "AGUARDE...");
        messages.put(MessageEnum.PROCESS_PINPAD_TITLE, "AGUARDE...");
        // Two numbered keys split one message: read in order, CAP4ULTDIG_TITLE1 and
        // CAP4ULTDIG_TITLE2 give "DIGITE 4 ULTIMOS" and then "DIGITOS". Nothing here joins the
        // parts; each getMessage call returns one part. Other numbered families below work the
        // same way.
        messages.put(MessageEnum.CAP4ULTDIG_TITLE1, "DIGITE 4 ULTIMOS");
        messages.put(MessageEnum.CAP4ULTDIG_TITLE2, "DIGITOS");
        messages.put(MessageEnum.CAP4ULTDIG_ERRO_NOT_VALID, "CARTAO INVALIDO");
        // Trailing punctuation is part of each value, as with the colon in "NUM. AUT. ORIG:" or
        // the question mark in "CODIGO CARGA/VERSAO?". Nothing in this class adds or strips
        // punctuation, so a caller that appends its own colon after one of these titles would show
        // two.
        messages.put(MessageEnum.CAPAUTCAN_TITLE, "NUM. AUT. ORIG:");
        messages.put(MessageEnum.CAPBAI_TITLE, "BAIRRO");
        messages.put(MessageEnum.CAPBLO_TITLE, "BLOCO");
        messages.put(MessageEnum.CAPCEP_TITLE, "CEP");
        messages.put(MessageEnum.CAPCEP_ERROR, "CEP INVALIDO");
        messages.put(MessageEnum.CAPCODAUT_TITLE, "NSU. AUT. ORIG:");
        messages.put(MessageEnum.CAPCODAUT_ERROR, "COD. AUT. INVALIDO");
        messages.put(MessageEnum.CAPCODPREAUT_TITLE, "COD. PRE-AUTORIZACAO:");
        messages.put(MessageEnum.CAPCODPREAUT_ERROR, "PRE-AUTORIZACAO INVALIDA");
        messages.put(MessageEnum.CAPCODBAR_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPCODBAR_TITLEALT, "CODIGO DE BARRAS");
        messages.put(MessageEnum.CAPCODCAR_TITLE, "CODIGO CARGA/VERSAO?");
        messages.put(MessageEnum.CAPCODOCO_TITLE, "CODIGO OCORRENCIA?");
        // CVV_TITLE_MOTIVO heads a choice whose options are CVV_ITEM_MOTIVO1 ("ILEGIVEL") and
        // CVV_ITEM_MOTIVO2 ("NAO POSSUI"). The digits only keep the keys apart. The map keeps no
        // order, so the order of options on screen comes from whoever requests them, not from this
        // list.
        messages.put(MessageEnum.CVV_CODIGO_SEGURANCA, "COD. SEGURANCA");
        messages.put(MessageEnum.CVV_TITLE_MOTIVO, "DIGITE O MOTIVO");
        messages.put(MessageEnum.CVV_ITEM_MOTIVO1, "ILEGIVEL");
        messages.put(MessageEnum.CVV_ITEM_MOTIVO2, "NAO POSSUI");
        messages.put(MessageEnum.CVV_INVALID_LENGTH, "VALOR INVALIDO");
        messages.put(MessageEnum.CAPCOM_TITLE, "CONJUNTO/APTO");
        // The trailing space in "SAQUE " is stored as part of the value, and getMessage returns it
        // unchanged. Text appended directly after it is therefore already separated by one blank.
        // The same applies to "ERRO " and the two trailing spaces in "VALOR  " further down.
        messages.put(MessageEnum.CAPCOMSAQ_TITLE, "SAQUE ");
        messages.put(MessageEnum.CAPCPF_TITLE, "CPF");
        messages.put(MessageEnum.CAPCPF_INVALID_CPF, "CPF INVALIDO");
        messages.put(MessageEnum.CAPCUPTRA_ERROR, "CUPOM NAO ENCONTRADO");
        // The lower-case "a" in "1a PARC." makes this one of the few values not written entirely
        // in capitals; CAPVAL1PAR_1PARCELA below has the same form. getMessage does no case
        // conversion, so the text appears exactly as written here.
        messages.put(MessageEnum.CAPDAT1PAR_TITLE, "DATA 1a PARC.");
        // The text "DATA INVALIDA" is repeated under many separate keys, from this one through
        // CAPDATNASCLI_ERROR. Changing that wording everywhere means editing each put, and a
        // subclass that overrides one of these keys leaves the others as they are.
        messages.put(MessageEnum.CAPDAT1PAR_INVALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDAT1PAR_EXCEDE_PRAZO, "EXCEDE PRAZO");
        messages.put(MessageEnum.CAPDATAGE_TITLE, "BOM PARA");
        // A family can have alternative titles under separate keys, here CAPDATAGE_TITLE ("BOM
        // PARA") and CAPDATAGE_TITLE_CANCEL ("DATA PRE-DATADO"). The caller's choice of key
        // decides which one is shown; this class holds both and selects neither.
        messages.put(MessageEnum.CAPDATAGE_TITLE_CANCEL, "DATA PRE-DATADO");
        messages.put(MessageEnum.CAPDATAGE_INVALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATAGE_EXCEDE_PRAZO, "EXCEDE PRAZO");
        messages.put(MessageEnum.CAPDATHORBAITEC_TITLE, "DATA BAIXA TECNICA:");
        messages.put(MessageEnum.CAPDATHORBAITEC_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATREIMP_TITLE, "DIGITE TRANS ORIG:");
        messages.put(MessageEnum.CAPDATREIMP_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATTRA_TITLE, "DIGITE A DATA TRANS ORIG:");
        messages.put(MessageEnum.CAPDATTRA_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATVEN_TITLE, "DATA VENCIMENTO");
        messages.put(MessageEnum.CAPDATVEN_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPEND_TITLE, "ENDERECO");
        messages.put(MessageEnum.CAPEPSCRE_TITLE, "EPS E CREDENCIADA?");
        messages.put(MessageEnum.CAPENDEST_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPIDETEC_TITLE, IMPLEMENTAR_MSG);
        // CAPINFADI_ has one error key for each kind of failure named in its suffix (size,
        // telephone, date, CPF, data). The caller chooses the wording according to the check that
        // failed; this class validates nothing itself.
        messages.put(MessageEnum.CAPINFADI_INVALID_SIZE, "INFORMACAO INVALIDA");
        messages.put(MessageEnum.CAPINFADI_INVALID_TELEPHONE, "TELEFONE INVALIDO");
        messages.put(MessageEnum.CAPINFADI_INVALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.CAPINFADI_INVALID_CPF, "CPF INVALIDO");
        messages.put(MessageEnum.CAPINFADI_INVALID_DATA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPNOMEST_TITLE, "NOME DO ESTABELECIMENTO?");
        messages.put(MessageEnum.CAPNSUTRA_TITLE, "NUMERO DO DOC:");
        messages.put(MessageEnum.CAPNSUTRA_INVALID_NSU, "NSU INVALIDO");
        // The six-digit minimum exists only in this text, "TAM MINIMO 6 DIGITOS". No length check
        // is made in this class, so if the rule enforced elsewhere changes, this value has to be
        // edited separately to match it.
        messages.put(MessageEnum.CAPNSUTRA_INVALID_LENGTH, "TAM MINIMO 6 DIGITOS");
        messages.put(MessageEnum.CAPNUM_TITLE, "NUMERO");
        messages.put(MessageEnum.CAPNUMCIC_TITLE, "NUMERO DE CICLOS A PULAR?");
        messages.put(MessageEnum.CAPNUMITE_TITLE, "NUMERO DO ITEM?");
        messages.put(MessageEnum.CAPNUMOS_TITLE, "NUMERO DA OS?");
        messages.put(MessageEnum.CAPNUMPAR_TITLE, "NUMERO PARCELAS?");
        messages.put(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO, "NR PARC INVALIDO");
        messages.put(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA, "EXCEDE PARCELAS");
        messages.put(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPNUMPLA_TITLE, "NUMERO DO PLANO?");
        messages.put(MessageEnum.CAPTELEST_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTIPFINDEB_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTIPGAR_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTIPGAR_INVALID_TRANSACTION, "TRANSACAO INVALIDA");
        messages.put(MessageEnum.CAPTIPGAR_VENDA_GARANTIDA, "VENDA GARANTIDA");
        messages.put(MessageEnum.CAPVAL1PAR_1PARCELA, "VALOR 1a PARC.?");
        messages.put(MessageEnum.CAPVAL1PAR_VALOR, "VALOR");
        messages.put(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTIPIMP_TITLE, "SELECIONE IMPRESSAO");
        messages.put(MessageEnum.CAPTIPIMP_ULTIMO_COMPROVANTE, "ULTIMO COMPROVANTE");
        messages.put(MessageEnum.CAPTIPIMP_OUTRO_COMPROVANTE, "OUTRO COMPROVANTE");
        // The CAPTIPPAG_ and CAPTIPPAGDIN_ families both hold "TIPO DO PAGAMENTO", "DINHEIRO" and
        // "DEBITO" under different keys. Editing a label in one family does not change the other,
        // even though the two read the same.
        messages.put(MessageEnum.CAPTIPPAG_TITLE, "TIPO DO PAGAMENTO");
        messages.put(MessageEnum.CAPTIPPAG_PAGAMENTO_DINHEIRO, "DINHEIRO");
        messages.put(MessageEnum.CAPTIPPAG_PAGAMENTO_DEBITO, "DEBITO");
        messages.put(MessageEnum.CAPTIPPAGDIN_TITLE, "TIPO DO PAGAMENTO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DINHEIRO, "DINHEIRO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE, "CHEQUE");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE_BANCO, "CHEQUE BANCO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DEBITO, "DEBITO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CREDITO, "CREDITO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CARTAO_PROPRIO, "CARTAO PROPRIO");
        messages.put(MessageEnum.CAPVALACR_TITLE, "ACRESCIMO");
        messages.put(MessageEnum.CAPVALACR_MULTA, "MULTA");
        messages.put(MessageEnum.CAPVALACR_JUROS, "JUROS");
        messages.put(MessageEnum.CAPVALCAN_TITLE, "VALOR CANCELAMENTO");
        messages.put(MessageEnum.CAPVALDES_TITLE, "DESCONTO");
        messages.put(MessageEnum.CAPVALDOC_TITLE, "VALOR DOCUMENTO");
        messages.put(MessageEnum.CAPVALDOC_DOC_VALUE, "VALOR");
        // This value and "PRÉ-VALIDACAO" further down are the only ones here with accented
        // letters. javac decodes string literals using the source file encoding, so these
        // characters come out right only if the file is compiled with the same encoding it was
        // saved in.
        messages.put(MessageEnum.CAPVALDOC_VALOR_NAO_INFORMADO, "VALOR NÃO INFORMADO");
        messages.put(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALENT_ENTRADA, "ENTRADA?");
        messages.put(MessageEnum.CAPVALENT_VALOR, "VALOR");
        messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALPAR_VALOR_ENTRADA, "VALOR DA PARCELA");
        messages.put(MessageEnum.CAPVALPAR_VALOR_INVALIDO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EMICAR_NOT_VALID_DATE, "DATA DE EMISSAO INVALIDA");
        messages.put(MessageEnum.ENV1FREI_REQUEST, "AGUARDE...");
        messages.put(MessageEnum.ENV2M_ATUALIZANDO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRA_SOLICITACAO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRA_SOLICITACAO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRA_SOLICITACAO3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRAECO_SOLICITACAO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRAECO_SOLICITACAO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRAECO_SOLICITACAO3, IMPLEMENTAR_MSG);
        // This value is the English word "ERROR", unlike the Portuguese texts around it.
        // getMessage does no translation, so it is shown exactly as stored.
        messages.put(MessageEnum.EXEFLUCANGEN_ERROR, "ERROR");
        messages.put(MessageEnum.EXEINIDIA_INICIO_DIA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXEPROTRAGEN_FLUXO_NOT_FOUND, "FLUXO NAO ENCONTRADO");
        messages.put(MessageEnum.EXIDADCAN_DADOS_OPERACAO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIDADCAN_OPERACAO_CANCELADA, "OPERACAO CANCELADA");
        messages.put(MessageEnum.EXIINFSAL_DISPLAY, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIMENDIN_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIMENDIN_INVALID_PRODUCT, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.HABGOONCHI_TITLE, "AGUARDE...");
        messages.put(MessageEnum.IMPCOM_PRINTING, "IMPCOM_PRINTING");
        messages.put(MessageEnum.LEICAR_CARTAO_INVALIDO, "CARTAO INVALIDO");
        messages.put(MessageEnum.LEICAR_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_TYPED, IMPLEMENTAR_MSG);
        // MST_ERRO_READ_CARD1 and MST_ERRO_READ_CARD2 split the message into "ERRO DE LEITURA" and
        // "TENTE NOVAMENTE". REMCAR_PINPAD_DATAERR further down holds the same words as a single
        // value, "ERRO DE LEITURA TENTE NOVAMENTE". The split form needs two lookups; the whole
        // form needs one.
        messages.put(MessageEnum.MST_ERRO_VALID_CARD, "CARTAO INVALIDO");
        messages.put(MessageEnum.MST_ERRO_READ_CARD1, "ERRO DE LEITURA");
        messages.put(MessageEnum.MST_ERRO_READ_CARD2, "TENTE NOVAMENTE");
        messages.put(MessageEnum.MST_ERRO_COMM1, "VERIFIQUE PINPAD");
        messages.put(MessageEnum.MSG_ERRO_FALLBACK, "CARTAO DE FALLBACK DIFERE DO ORIGINAL");
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP3, IMPLEMENTAR_MSG);
        // LEIPIN_TITLE and LEISEN_SENHA hold the same text, "AGUARDE A SENHA", under different
        // keys. An override of one does not affect the other.
        messages.put(MessageEnum.LEIPIN_TITLE, "AGUARDE A SENHA");
        messages.put(MessageEnum.LEIPIN_ERRO, "ERRO ");
        messages.put(MessageEnum.LEISEN_SENHA, "AGUARDE A SENHA");
        messages.put(MessageEnum.LEITAXEMB_TAXA_EMBARQUE, "TAXA DE EMBARQUE?");
        messages.put(MessageEnum.LEITAXEMB_TAXA_EMBARQUE_VALOR, "VALOR  ");
        messages.put(MessageEnum.LEITAXEMB_TAXA_EXCEDIDA, "EXCEDE TAXA");
        messages.put(MessageEnum.LEITAXSER_TAXA_SERVICO, "TAXA DE SERVICO?");
        messages.put(MessageEnum.LEITAXSER_TAXA_SERVICO_VALOR, "VALOR  ");
        // The same message is stored in both split and whole form. LEITAXSER_EXCEDE_TAXA1 and
        // LEITAXSER_EXCEDE_TAXA2 give "EXCEDE" and "TAXA SERVICO", while
        // LEITAXSER_EXCEDE_TAXA_SERVICO holds "EXCEDE TAXA SERVICO". The caller picks a form by
        // picking the key.
        messages.put(MessageEnum.LEITAXSER_EXCEDE_TAXA1, "EXCEDE");
        messages.put(MessageEnum.LEITAXSER_EXCEDE_TAXA2, "TAXA SERVICO");
        messages.put(MessageEnum.LEITAXSER_EXCEDE_TAXA_SERVICO, "EXCEDE TAXA SERVICO");
        messages.put(MessageEnum.LEITIPCON_MENU_TITULO, "TITULO");
        messages.put(MessageEnum.LEITIPCON_MENU_CONVENIO, "CONVENIO");
        messages.put(MessageEnum.LEITIPCON_TITLE, IMPLEMENTAR_MSG);

        // Labels such as "A VISTA" and "FINANC. ADM." are stored again for each menu family:
        // LEITIPFINCRE_, LEITIPFINCREPRILAB_, LEITIPFINIAT_ and LEITIPFINPREAUT_. Renaming a label
        // means editing every family whose menu should change.
        messages.put(MessageEnum.LEITIPFINCRE_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA, "FINANC. LOJA");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_PARCELADO, "PARCELADO");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_CREDIARIO, "CREDIARIO");
        messages.put(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINCRE_TITLE, IMPLEMENTAR_MSG);

        messages.put(MessageEnum.LEITIPFINCREPRILAB_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINCREPRILAB_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINCREPRILAB_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINIAT_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA, "FINANC. LOJA");
        messages.put(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINIAT_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_APRAZO, "A PRAZO");
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_LOJISTA, "FINANC. LOJA");
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEITIPFINPREAUT_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEIVAL_TITLE, "VL DA TRANSACAO:");
        messages.put(MessageEnum.LEIVALACR_TITLE, "VL DE ACRESCIMO:");
        messages.put(MessageEnum.LEIVALDES_TITLE, "VL DE DESCONTO:");
        messages.put(MessageEnum.MENTRAGEN_OPCAO_CREDITO_GENERICO, "CREDITO GENERICO");
        messages.put(MessageEnum.MENTRAGEN_OPCAO_DEBITO_GENERICO, "DEBITO GENERICO");
        messages.put(MessageEnum.MENTRAGEN_OPCAO_OUTRAS_TRANSACOES, "OUTRAS TRANSACOES");
        // The two SOLCONAVS_SOLICITACAO keys together give "CONSULTANDO," followed by
        // "AGUARDE...". The comma closing the first part belongs to the stored value and is not
        // added when the parts are shown.
        messages.put(MessageEnum.SOLCONAVS_SOLICITACAO1, "CONSULTANDO,");
        messages.put(MessageEnum.SOLCONAVS_SOLICITACAO2, "AGUARDE...");
        messages.put(MessageEnum.SOLCONCDC_SOLICITACAO, "AGUARDE...");
        messages.put(MessageEnum.SOLREI_REQUEST, "AGUARDE...");
        messages.put(MessageEnum.VALCODBAR_ERRO_COD_INVALIDO, "CODIGO INVALIDO");
        messages.put(MessageEnum.VALCODBAR_ERRO_DOC_JA_LIDO, "DOCUMENTO JA LIDO");
        messages.put(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.VALVALCAN_INVALID_VALUE, "VALOR INVALIDO");
        messages.put(MessageEnum.VENCAR_TITLE, "VALIDADE");
        messages.put(MessageEnum.VENCAR_NOT_VALID, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.VENCAR_NOT_VALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.VENCAR_CARTAO_VENCIDO, "CARTAO VENCIDO");

        messages.put(MessageEnum.EMISSAOCAR_TITLE, "EMISSAO");

        messages.put(MessageEnum.EXECONOPE_TITLE, IMPLEMENTAR_MSG);

        // REMCAR_TRANS_APROVADA reads "TRANSACAO ACEITA", whereas APIWEBCT_RESP_TEF_OK further
        // down reads "TRANSACAO APROVADA". The two entries are unrelated, and neither value is
        // derived from the other.
        messages.put(MessageEnum.REMCAR_TRANS_APROVADA, "TRANSACAO ACEITA");
        messages.put(MessageEnum.REMCAR_TRANS_NAO_APROV, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR, IMPLEMENTAR_MSG);
        // From here on, many REMCAR_ conditions appear twice, once with OPER and once with PINPAD
        // in the key, each with its own wording. For example, REMCAR_OPER_CTLSS_APP_NAV holds
        // "MODO INVALIDO, USE CHIP/TARJA", while REMCAR_PINPAD_CTLSS_APP_NAV holds "MODO INVALIDO
        // USE CHIP/TARJA", with spaces where the comma was. Changing the text for one condition
        // means editing both keys.
        messages.put(MessageEnum.REMCAR_OPER_CONECT_PINPAD_ERROR, "ERRO CONECTE PINPAD");
        messages.put(MessageEnum.REMCAR_OPER_PINPAD_ERROR, "ERRO PINPAD");
        messages.put(MessageEnum.REMCAR_OPER_CARD_REMOVED, "CARTAO REMOVIDO");
        // The _1 and _2 keys split their message into two values: "ATUALIZACAO NAO CONCLUIDA" then
        // "TENTE NOVAMENTE", and "CARTAO RETIRADO" then "ATUALIZACAO NAO CONCLUIDA".
        // REMCAR_PINPAD_UPDATE_NOT_COMPLETE holds a single value instead.
        messages.put(MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_1, "ATUALIZACAO NAO CONCLUIDA");
        messages.put(MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_2, "TENTE NOVAMENTE");
        messages.put(MessageEnum.REMCAR_PINPAD_UPDATE_NOT_COMPLETE, "ATUALIZACAO NAO CONCLUIDA");
        messages.put(MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_1, "CARTAO RETIRADO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_2, "ATUALIZACAO NAO CONCLUIDA");
        messages.put(MessageEnum.REMCAR_OPER_CHIP_UPDATE_FINISHED, "ATUALIZACAO CONCLUIDA COM SUCESSO");
        messages.put(MessageEnum.REMCAR_OPER_INVALID_CARD, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_BLOCKED, "CARTAO BLOQUEADO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_EXPIRED, "CARTAO VENCIDO");
        messages.put(MessageEnum.REMCAR_OPER_INVALIDATED_CARD, "CARTAO INVALIDADO");
        messages.put(MessageEnum.REMCAR_OPER_DATAERR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_NAUT_CARD, "CARTAO NAO ACEITO");
        messages.put(MessageEnum.REMCAR_OPER_PINPAD_BUSY, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_FALLBACK, "CARTAO COM PROB. PASSE O CARTAO");
        messages.put(MessageEnum.REMCAR_OPER_SAM_ERROR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_COMM_ERROR, "ERRO DE COMUNICACAO COM O CARTAO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_COMM_ERROR, "ERRO COMUNICACAOCOM O CARTAO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_ERROR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_INVALID_MODE, IMPLEMENTAR_MSG);
        // Keys ending in _TOP hold only the leading phrase of their full key. For example,
        // REMCAR_OPER_CTLSS_INVALIDAT_TOP is "CARTAO INVALIDADO", while
        // REMCAR_OPER_CTLSS_INVALIDAT is "CARTAO INVALIDADO USE CHIP/TARJA". Editing the full text
        // does not update the _TOP text.
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT, "CARTAO INVALIDADO USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT, "CART. INVALIDADOUSE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT_TOP, "CARTAO INVALIDADO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT_TOP, "CART. INVALIDADO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS, "CARTAO INVALIDO, USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS, "CARTAO INVALIDO USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS_TOP, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS_TOP, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_NAV, "MODO INVALIDO, USE CHIP/TARJA");
        // Runs of spaces inside PINPAD values are part of the stored text. getMessage does no
        // trimming, wrapping or padding, so any line layout that depends on those spaces comes
        // only from the characters written here. Removing or adding a blank changes where the
        // words fall.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV, "MODO INVALIDO   USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_NAV_TOP, "MODO INVALIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV_TOP, "MODO INVALIDO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT, "NAO ACEITO, USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT, "NAO ACEITO      USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT_TOP, "NAO ACEITO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT_TOP, "NAO ACEITO");
        // No length limit is applied here. REMCAR_OPER_CTLS_EXT_CVM holds a sentence of 77
        // characters, next to a much shorter REMCAR_PINPAD_CTLS_EXT_CVM text padded with spaces.
        // Fitting a text to its display is left to the code that shows it.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLS_EXT_CVM, "   VERIFIQUE O      TELEFONE");
        messages.put(MessageEnum.REMCAR_OPER_CTLS_EXT_CVM, "O PORTADOR DEVE DIGITAR A SENHA NO DISPOSITIVO MOVEL E REAPROXIMAR DO PIN-PAD");
        messages.put(MessageEnum.REMCAR_OPER_CART_INVAL, "CARTAO INVALIDO OU COM ERRO");
        messages.put(MessageEnum.REMCAR_PINPAD_CART_INVAL, "CARTAO INVALIDO OU COM ERRO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS, "TRS. NAO ACEITA, USE CHIP");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS, "TRS. NAO ACEITA     USE CHIP");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_TOP, "TRS. NAO ACEITA");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_TOP, "TRS. NAO ACEITA");
        messages.put(MessageEnum.REMCAR_PINPAD_CANCEL, "OPERACAO        CANCELADA");
        // The leading and trailing spaces in this value are returned exactly as stored. A caller
        // that trims the result would change the layout those spaces produce.
        messages.put(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT, "     RETIRE         O CARTAO    ");
        messages.put(MessageEnum.REMCAR_PINPAD_DATAERR, "ERRO DE LEITURA TENTE NOVAMENTE");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_REMOVED, "CARTAO REMOVIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_ERROR, "CARTAO COM ERRO OU MAL INSERIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_INVALID_CARD, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_BLOCKED, "CARTAO BLOQUEADO");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_EXPIRED, "CARTAO VENCIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_INVALIDATED_CARD, "CARTAO INVALIDADO");
        messages.put(MessageEnum.REMCAR_PINPAD_INVALID_MODE, " MODO INVALIDO   PASSE O CARTAO");
        messages.put(MessageEnum.REMCAR_PINPAD_NAUT_CARD, "   CARTAO NAO        ACEITO");
        messages.put(MessageEnum.REMCAR_PINPAD_NO_BALANCE, "SALDO INSUFICIENTE");
        messages.put(MessageEnum.REMCAR_PINPAD_LIM_EXCEEDED, "EXCEDE LIMITE  POR TRANSACAO");
        messages.put(MessageEnum.REMCAR_PINPAD_FALLBACK, "RETIRE E PASSE  O CARTAO");
        messages.put(MessageEnum.REMCAR_OPER_REMOVE_DEFAULT, "RETIRE O CARTAO");
        messages.put(MessageEnum.REMCAR_PINPAD_SAM_ERROR, "");
        messages.put(MessageEnum.REMCAR_OPER_NO_BALANCE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_LIM_EXCEEDED, IMPLEMENTAR_MSG);

        // CAPTELPIN_CONFIRMACAO_INVALIDA and CAPTELPIN_TELEFONE_INVALIDO both read "TELEFONE
        // INVALIDO". Once shown, the two cases cannot be told apart from the text alone.
        messages.put(MessageEnum.CAPDDD_TITLE, "DDD");
        messages.put(MessageEnum.CAPTELPIN_TITLE, "INFORME O TELEFONE");
        messages.put(MessageEnum.CAPTELPIN_CONFIRMACAO_INVALIDA, "TELEFONE INVALIDO");
        messages.put(MessageEnum.CAPTELPIN_TELEFONE_INVALIDO, "TELEFONE INVALIDO");
        messages.put(MessageEnum.EXICONTEL_MSG_CONFIRMACAO, "SOLICITE CONFIRMACAO");

        messages.put(MessageEnum.CAPOPETELCREDIG_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALCREDIG_OPERADORA, "OPERADORA");
        messages.put(MessageEnum.CAPVALCREDIG_VALORES, "VALORES:");
        messages.put(MessageEnum.CAPVALCREDIG_VALORES_VARIAVEIS, "VALORES VARIAVEIS:");
        // "R$" and " - BONUS = R$" keep their leading and trailing characters exactly. Any amount
        // placed after them is supplied and formatted by the caller; this class holds only the
        // fixed parts.
        messages.put(MessageEnum.CAPVALCREDIG_VALOR, "R$");
        messages.put(MessageEnum.CAPVALCREDIG_BONUS, " - BONUS = R$");
        messages.put(MessageEnum.CAPVALCREDIG_ATE, "ATE R$");
        messages.put(MessageEnum.CAPVALCREDIG_VALOR_COMPRA, "VALOR DE COMPRA");

        messages.put(MessageEnum.CAPCMC7_TITLE, "CMC7");
        messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIDADCORBAN_TITLE, "DADOS DO PAGAMENTO:");
        messages.put(MessageEnum.EXIDADCORBAN_CONFIRMAR_TITLE, "SOLICITE CONFIRMACAO NO PINPAD");
        messages.put(MessageEnum.CAPDATCHE_TITLE, "DATA DO CHEQUE");
        messages.put(MessageEnum.CAPDATCHE_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPBAN_TITLE, "BANCO");
        messages.put(MessageEnum.CAPAGE_TITLE, "AGENCIA");
        messages.put(MessageEnum.CAPCONCOR_TITLE, "CONTA CORRENTE");
        messages.put(MessageEnum.CAPNUMCHE_TITLE, "NUMERO DO CHEQUE");
        messages.put(MessageEnum.CAPPRA_TITLE, "COMPENSACAO");
        messages.put(MessageEnum.CAPTIPDOC_TITLE, "TIPO DO DOCUMENTO");
        // "CPF" and "CNPJ" are stored separately under several families, including CAPTIPDOC_,
        // CAPCNP_, CAPTIPINFPORTEL_, CAPTIPIDEDOT_ and CAPTIPIDE4ALL_. Each family keeps its own
        // independent copy.
        messages.put(MessageEnum.CAPTIPDOC_CPF, "CPF");
        messages.put(MessageEnum.CAPTIPDOC_CNPJ, "CNPJ");
        messages.put(MessageEnum.CAPCNP_TITLE, "CNPJ");
        messages.put(MessageEnum.CAPCNP_INVALID_CNPJ, "CNPJ INVALIDO");
        messages.put(MessageEnum.CAPRG_TITLE, "RG");
        messages.put(MessageEnum.CAPTEL_TITLE, "TELEFONE");
        messages.put(MessageEnum.CAPDATABECON_TITLE, "ABERTURA CONTA");
        messages.put(MessageEnum.CAPDATABECON_INVALID_DATE, "DATA INVALIDA");

        messages.put(MessageEnum.CAPPROVALGAS_TITLE, "SELECIONE O PRODUTO");
        messages.put(MessageEnum.CAPOPETEL_TITLE, "OPERADORA");
        messages.put(MessageEnum.CAPTIPINFPORTEL_TITLE, "INFORMACAO DO PORTADOR");
        messages.put(MessageEnum.CAPTIPINFPORTEL_TELEFONE, "TELEFONE");
        messages.put(MessageEnum.CAPTIPINFPORTEL_CPF, "CPF");
        messages.put(MessageEnum.CAPOPEVALGAS_TITLE, "OPERADORA");
        messages.put(MessageEnum.CAPMATSUP_TITLE, "MATRICULA SUPERVISOR");
        messages.put(MessageEnum.CAPPRA1APAR_TITLE, "PRIMEIRA PARCELA");
        messages.put(MessageEnum.QUEVOUSALPAR_TITLE, "CONFIRMA PAGAMENTO PARCIAL?");
        // The option numbers and leading spaces in "     [1] - SIM" and "     [2] - NAO" are
        // literal text. This class connects them to no input; whatever reads the operator's answer
        // has to agree with the numbers shown. COMPRASAQUE_ repeats the same two texts under its
        // own keys.
        messages.put(MessageEnum.QUEVOUSALPAR_PERMITE, "     [1] - SIM");
        messages.put(MessageEnum.QUEVOUSALPAR_NEGA, "     [2] - NAO");
        messages.put(MessageEnum.COMPRASAQUE_TITLE, "COMFIRMAR APENAS A COMPRA?");
        messages.put(MessageEnum.COMPRASAQUE_PERMITE, "     [1] - SIM");
        messages.put(MessageEnum.COMPRASAQUE_NEGA, "     [2] - NAO");
        messages.put(MessageEnum.EXIVALRESMON_VALOR_ORIGINAL, "VALOR ORIGINAL:");
        messages.put(MessageEnum.EXIVALRESMON_VALOR_COM_DESCONTO, "VALOR COM DESCONTO:");
        messages.put(MessageEnum.CAPNUMPRE_QUANTIDADE, "QUANTIDADE:");
        messages.put(MessageEnum.CAPNUMPRE_RESGATAR, "RESGATAR?");
        // A message split over six keys. Read in order, CAPNUMPRE_VALOR_ZERO1 and
        // CAPNUMPRE_VALOR_ZERO2 give "VALOR INFORMADO NAO" / "PODE SER ZERO", and
        // CAPNUMPRE_VALOR_EXCEDE1 through CAPNUMPRE_VALOR_EXCEDE4 give "VALOR INFORMADO" /
        // "SUPERIOR A" / "QUANTIDADE" / "DISPONIVEL". Each part is fetched by its own getMessage
        // call.
        messages.put(MessageEnum.CAPNUMPRE_VALOR_ZERO1, "VALOR INFORMADO NAO");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_ZERO2, "PODE SER ZERO");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE1, "VALOR INFORMADO");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE2, "SUPERIOR A");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE3, "QUANTIDADE");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE4, "DISPONIVEL");
        messages.put(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_1, "NAO HA PREMIACAO");
        messages.put(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_2, "CONSULTE");
        messages.put(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_3, "REGULAMENTO");
        messages.put(MessageEnum.EXIMENRESPRE_RESGATE_NAO_EFETUADO, "RESGATE NAO EFETUADO");
        // The '#' characters inside this value are stored literally. getMessage returns them
        // untouched, so any splitting or replacing of '#' is up to the code that displays the
        // text.
        messages.put(MessageEnum.CONRESPRE_TITLE_TELA, "SOLICITE AO#CLIENTE A#CONFIRMACAO DO#RESGATE NO PINPAD");

        messages.put(MessageEnum.CAPPOS_TITLE, "LICENCIAMENTO DETRAN");
        messages.put(MessageEnum.CAPPOS_DETRAN, "RETIRAR NO DETRAN");
        messages.put(MessageEnum.CAPPOS_CORREIO, "RECEBER PELO CORREIO");
        messages.put(MessageEnum.CAPTIPTAXDET_TITLE, "SELECIONE A TAXA DETRAN:");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_CARRO_ZERO_KM, "CONSULTA TAXA CARRO 0 KM");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_EMISSAO_CNH, "CONSULTA TAXA EMISSAO CNH");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_RENOVACAO_CNH, "CONSULTA TAXA RENOVACAO CNH");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_SEGUNDA_VIA_CNH, "CONSULTA TAXA 2 VIA CNH");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_EXAME_MEDICO, "CONSULTA TAXA EXAME MEDICO");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_EXAME_PRATICO, "CONSULTA TAXA EXAME PRATICO");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_EXAME_APTIDAO, "CONSULTA TAXA EXAME APTIDAO");
        messages.put(MessageEnum.CAPTIPTAXDET_TAXA_EXAME_PSICOLOGICO, "CONSULTA TAXA EXAME PSICOLOGICO");
        messages.put(MessageEnum.CAPTIPTAXDET_EMISSAO_HABILITACAO, "CONSULTA EMISSAO DOC HABILIT.");
        messages.put(MessageEnum.CAPSERVICO_FUEL_CONTROL_TITLE, "INFORME O TIPO DE SERVICO");
        messages.put(MessageEnum.CAPCODIGO_SERVICO_FUEL_CONTROL, "CODIGO DO SERVICO");
        messages.put(MessageEnum.CAPVOU_TITLE, "CODIGO VOUCHER");
        messages.put(MessageEnum.EXIDIAATRCON_TITLE1, "CONFIRME:");
        messages.put(MessageEnum.EXIDIAATRCON_TITLE2, "DIAS EM ATRASO");
        messages.put(MessageEnum.CAPVALMUL_TITLE, "DIGITE O VALOR DA MULTA");
        messages.put(MessageEnum.CAPVALMORDIA_TITLE, "DIGITE O VALOR DA MORA DIARIA");
        messages.put(MessageEnum.CAPTAC_TITLE, "VALOR DO TAC");
        messages.put(MessageEnum.CAPTAXJUROS_TITLE, "TAXA DE JUROS MENSAL");
        messages.put(MessageEnum.CAPTELFIX_TITLE, "TELEFONE FIXO");
        messages.put(MessageEnum.CAPTELMOV_TITLE, "TELEFONE MOVEL");
        messages.put(MessageEnum.CAPPED_TITLE, "IDENTIFICACAO PEDIDO");
        messages.put(MessageEnum.CAPIDEPAG_TITLE, "PAGAR COM:");
        messages.put(MessageEnum.CAPIDEPAG_CARTAO, "CARTAO");
        messages.put(MessageEnum.CAPIDEPAG_CODIGO_BARRAS, "CODIGO DE BARRAS");
        messages.put(MessageEnum.CAPMUDSEN_NOVA_SENHA, "INFORME NOVA SENHA");
        messages.put(MessageEnum.CAPMUDSEN_CONFIRMA_NOVA_SENHA, "CONFIRME NOVA SENHA");
        messages.put(MessageEnum.VERCHAPIN_TITLE, "AGUARDE...");
        messages.put(MessageEnum.CAPQUI_TITLE, "QUILOMETRAGEM");
        messages.put(MessageEnum.CAPLITABA_TITLE, "LITROS ABASTECIDOS?");
        messages.put(MessageEnum.CAPUSUPDV_TITLE, "CODIGO USUARIO");
        messages.put(MessageEnum.CAPNOMCLI_TITLE, "NOME CLIENTE");
        messages.put(MessageEnum.CAPCODCLI_TITLE, "CODIGO CLIENTE");
        messages.put(MessageEnum.CAPTIPCONSPC_TITLE, "TIPO CONSULTA SPC");
        messages.put(MessageEnum.CAPTIPCONSPC_CONSULTA_AUTOMATICA, "AUTOMATICA");
        messages.put(MessageEnum.CAPTIPCONSPC_CONSULTA_MANDATORIA, "MANDATORIA");
        messages.put(MessageEnum.CAPDATNASCLI_TITLE, "DATA NASCIMENTO");
        messages.put(MessageEnum.CAPDATNASCLI_ERROR, "DATA INVALIDA");

        messages.put(MessageEnum.CAPCODPRO_TITLE, "CODIGO PROMOCAO");
        messages.put(MessageEnum.CAPQUAITE_TITLE, "QUANTIA ITENS");
        messages.put(MessageEnum.CAPTIPFINDRO_TITLE, IMPLEMENTAR_MSG);
        /* INJECAO DE CHAVES - DUKPT */

        messages.put(MessageEnum.INJCHADUK_TITLE, "INJECAO DE CHAVES");

        // INJCHADUK_TITLE and EXIMENINJDUK_TITLE1 both hold "INJECAO DE CHAVES" under separate
        // keys. Editing one leaves the other as it is.
        messages.put(MessageEnum.EXIMENINJDUK_TITLE1, "INJECAO DE CHAVES");
        messages.put(MessageEnum.EXIMENINJDUK_TITLE2, "TRANS. COMPLETADA");

        // The value begins in mid-phrase with "NA". Nothing here adds a prefix to it, so any words
        // shown before it come from the caller.
        messages.put(MessageEnum.LEIINJCHADUK_ERRO_INJECAO, "NA INJECAO DE CHAVES");

        // These entries use the literal "IMPLEMENTAR MSG" instead of the IMPLEMENTAR_MSG constant.
        // The values are equal today, but if the constant's text were edited, these entries would
        // keep the old text and stop matching it.
        messages.put(MessageEnum.EXIDADATIVCARPRE, "IMPLEMENTAR MSG");
        messages.put(MessageEnum.EXIDADORECCARTAO, "IMPLEMENTAR MSG");
        /* LEITURA DE CARTAO */
        messages.put(MessageEnum.EXICARCHIP_ERROR, "IMPLEMENTAR MSG");
        messages.put(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR, "IMPLEMENTAR MSG");

        /* TRANSFERENCIA BANCARIA DOMESTICA */
        messages.put(MessageEnum.CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE, "DOC. DEPOSITANTE");
        // CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE and CAPBENEFICIARIO_DOMESTICA_TITLE share
        // one error text, stored only under CAPBENEFICIARIO_DOMESTICA_INVALID. No separate
        // depositor error key is put here, so getMessage returns null for any such key.
        messages.put(MessageEnum.CAPBENEFICIARIO_DOMESTICA_TITLE, "DOC. BENEFICIARIO");
        messages.put(MessageEnum.CAPBENEFICIARIO_DOMESTICA_INVALID, "DOCUMENTO INVALIDO");

        messages.put(MessageEnum.CAPCODIGO_PIN_TITLE, "CODIGO PIN");

        /* CARTAO PREPAGO */
        messages.put(MessageEnum.CAPCODBARCATPRE_TITLE, "CODIGO DE BARRAS");
        // CAPCODBARCATPRE_TITLE and CAPCARTPRE_TITLE have different wording. The
        // CAPCODBARCATPRE_ERRO_ keys give one text per rejected input case (minimum size, typing
        // not allowed, magnetic stripe), and the caller chooses among them.
        messages.put(MessageEnum.CAPCARTPRE_TITLE, "CODIGO DE BARRAS / TARJA CARTAO");
        messages.put(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO, "CODIGO DE BARRAS INVALIDO");
        messages.put(MessageEnum.CAPCODBARCATPRE_ERRO_DIGITACAO_NAO_PERMITIDA, "DIGITACAO NAO PERMITIDA");
        messages.put(MessageEnum.CAPCODBARCATPRE_ERRO_TARJA, "UTILIZE A TARJA MAGNETICA");

        // IMPLEMENTACOES ABASTECIMENTO
        messages.put(MessageEnum.CAPOPEABA_TITLE, "OPERACAO ABASTECIMENTO");
        messages.put(MessageEnum.CAPOPEABA_PRE_VALIDACAO, "PRE-VALIDACAO");
        messages.put(MessageEnum.CAPOPEABA_PAGAMENTO, "PAGAMENTO");

        messages.put(MessageEnum.CAPBOMCOM_TITLE, "SELECIONE BOMBA");
        messages.put(MessageEnum.CAPPROCONCOM_TITLE, "COMBUSTIVEL / SERVICO");
        messages.put(MessageEnum.CAPPROCONCOM_ERRO_PRODUTO, "NENHUM SERVICO SELECIONADO");

        messages.put(MessageEnum.RECINFABA_ERROR_DEFAULT, "ERRO CONTROLADOR BOMBAS");
        messages.put(MessageEnum.RECINFABA_ERROR_AUTORIZADO, "ABASTECIMENTO AINDA NAO REALIZADO");
        messages.put(MessageEnum.RECINFABA_ERROR_ABASTECENDO, "AUTORIZACAO EM ABASTECIMENTO");
        messages.put(MessageEnum.RECINFABA_ERROR_BLOQUEADO, "BOMBA BLOQUEADA");
        // The two RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO keys split the message into
        // "ABASTECIMENTO PRONTO, SELECIONAR" and "PAGAMENTO". The two
        // RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE keys likewise end with the second part
        // "INVALIDA".
        messages.put(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO1, "ABASTECIMENTO PRONTO, SELECIONAR");
        messages.put(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO2, "PAGAMENTO");
        messages.put(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_SELECIONADO_AUTORIZACAO, "PRE-VALIDACAO INEXISTENTE");
        messages.put(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE1, "FUSION OFFLINE, PRÉ-VALIDACAO");
        messages.put(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE2, "INVALIDA");

        // ABASTECIMENTO - QUERECONCOM
        messages.put(MessageEnum.QUEREECONCOM_TITLE, "TENTAR AUTORIZAR NOVAMENTE?");
        // QUEREECONCOM_ and DETOPEABA_ each keep their own "SIM" and "NAO" entries. Changing the
        // answer labels for one question does not change them for the other.
        messages.put(MessageEnum.QUEREECONCOM_SIM, "SIM");
        messages.put(MessageEnum.QUEREECONCOM_NAO, "NAO");

        // ABASTECIMENTO - DETOPEABA
        messages.put(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_TITLE, "BOMBA AUTORIZADA, REFAZER AUTORIZ?");
        messages.put(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_SIM, "SIM");
        messages.put(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_NAO, "NAO");

        messages.put(MessageEnum.SOLDESPREVAL_SOLICITACAO1, "SOLICITANDO");
        messages.put(MessageEnum.SOLDESPREVAL_SOLICITACAO2, "DESFAZIMENTO");
        messages.put(MessageEnum.SOLDESPREVAL_SOLICITACAO3, "AGUARDE...");

        messages.put(MessageEnum.CAPTIPIDEDOT_TITLE, "TIPO IDENTIFICACAO CLIENTE");
        messages.put(MessageEnum.CAPTIPIDEDOT_CPF, "CPF");
        messages.put(MessageEnum.CAPTIPIDEDOT_CARTAO_DOTZ, "CARTAO DOTZ");
        messages.put(MessageEnum.CAPQUAAUT_TITLE, "INF. QUANTIDADE:");
        // CAPQUAAUT_TITLE and CAP_QTD_PROD_FROTA_TITLE both hold "INF. QUANTIDADE:". They are
        // independent entries that merely share their text.
        messages.put(MessageEnum.CAP_QTD_PROD_FROTA_TITLE, "INF. QUANTIDADE:");
        messages.put(MessageEnum.CAP_VALOR_UNIT_PROD_FROTA_TITLE, "INF. VALOR:");
        messages.put(MessageEnum.LEICONDADEMV_TITLE, "AGUARDE...");
        // Tela Autenticacao Adquirente Multiec
        messages.put(MessageEnum.CAPAUTENTICADOR_TITLE, "AUTENTICACAO DO TERMINAL");
        messages.put(MessageEnum.CAPAUTENTICADOR_LOGIN, "LOGIN");
        messages.put(MessageEnum.CAPAUTENTICADOR_PW, "SENHA");
        messages.put(MessageEnum.CAPAUTENTICADOR_CNPJ, "CNPJ DA LOJA.");
        messages.put(MessageEnum.CAPAUTENTICADOR_ATIVACAO_MULTIEC, "CODIGO ATIVACAO");
        messages.put(MessageEnum.CAPAUTENTICADOR_LOJA, "CODIGO DA LOJA");

        // Modo Venda

        messages.put(MessageEnum.CAPPOSTES_TITLE, "MODO DE VENDA");
        messages.put(MessageEnum.CAPPOSTES_REMOTO, "REMOTO");
        messages.put(MessageEnum.CAPPOSTES_LOCAL, "LOCAL");

        messages.put(MessageEnum.CAPMATASS_TITLE, "MATRICULA ASSOCIADO");
        messages.put(MessageEnum.CAPNUMTERORI_TITLE, "NUM TERMINAL ORIGINAL");
        messages.put(MessageEnum.CAPINSFIN_TITLE, "INSTITUICAO FINANCEIRA");
        messages.put(MessageEnum.CAPBENNOMFAN_TITLE, "NOME BENEFICIARIO");
        messages.put(MessageEnum.CAPBENRAZSOC_TITLE, "RAZAO SOCIAL BENEFICIARIO");
        messages.put(MessageEnum.CAPABSCPFCNP_INVALID_CPF, "CPF INVALIDO");
        messages.put(MessageEnum.CAPABSCPFCNP_INVALID_CNPJ, "CNPJ INVALIDO");
        messages.put(MessageEnum.CAPBENCPFCNP_TITLE, "CPF/CNPJ BENEFICIARIO");
        messages.put(MessageEnum.CAPSACCPFCNP_TITLE, "CPF/CNPJ SACADOR");
        messages.put(MessageEnum.CAPPAGCPFCNP_TITLE, "CPF/CNPJ PAGADOR");
        messages.put(MessageEnum.CAPSACRAZSOC_TITLE, "RAZAO SOCIAL SACADOR");
        messages.put(MessageEnum.CAPPAGRAZSOC_TITLE, "RAZAO SOCIAL PAGADOR");
        messages.put(MessageEnum.CAPVALPAG_TITLE, "VALOR PAGAMENTO");
        messages.put(MessageEnum.EXIDADCONCORBAN_TITLE, "DADOS DA CONSULTA:");

        // ENTRADA DE CPF/TELEFONE
        messages.put(MessageEnum.CAPTIPIDE4ALL_TITLE, "IDENTIFICACAO CLIENTE");
        messages.put(MessageEnum.CAPTIPIDE4ALL_TELEFONE, "TELEFONE");
        messages.put(MessageEnum.CAPTIPIDE4ALL_CPF, "CPF");

        // DESBLOQUEIO E RECARGA DE CREDITO
        messages.put(MessageEnum.CAPCODDES_TITLE, "CODIGO DESBLOQUEIO");
        messages.put(MessageEnum.CAPOPEPREDIG_TITLE, "OPERADORA");
        messages.put(MessageEnum.CAPCARPREDIG_TITLE, "CARTAO PREPAGO DIGITAL");

        // SIMULACAO CREDIARIO
        messages.put(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_IMPRIMIR, "IMPRIMIR?");
        messages.put(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_CONTRATAR, "CONTRATAR?");
        messages.put(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_NOVA_SIMULACAO, "NOVA SIMULACAO?");
        messages.put(MessageEnum.PERGUNTA_OPERACAO_CANCELADA, "OPERACAO CANCELADA?");

        /** Split Pagamento */
        messages.put(MessageEnum.SPLIT_PGTO_VALRO_PRODUTOS_MAIOR_VALOR_TRANSACAO, "VALOR PRODUTOS INVALIDO!");
        messages.put(MessageEnum.SPLIT_PGTO_EMPTY_PRODUTOS, "PRODUTOS INVALIDO!");

        // Entrada do operador

        messages.put(MessageEnum.CAPTURA_MATRICULA_OPERADOR_TITLE, "CODIGO DO FUNCIONARIO");

        // DADOS TEF

        messages.put(MessageEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE");
        // APIWEBCT_RESP_TEF_DEFAULT is an ordinary entry holding "ERRO APIWEBCTF". getMessage
        // never substitutes it for a missing key; it returns null instead. Falling back to this
        // text for an unlisted response is therefore the caller's job.
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_DEFAULT, "ERRO APIWEBCTF");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_OK, "TRANSACAO APROVADA");
        messages.put(MessageEnum.APIWEBCT_RESP_TMOUT, "TENTE DE NOVO-TO");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_N_INIC, "TEF NAO INICIALIZADO");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_EXCD_LIMITE, "TRANSACAO EXCEDE LIMITE");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_PARAM, "ERRO NOS PARAMETROS");
        messages.put(MessageEnum.APIWEBCT_RESP_NAO_AUT, "TRANSACAO NAO AUTORIZADA");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_ABORT, "TRANSACAO CANCELADA");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_PER, "ERRO NOS PERIFERICOS");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_PRT, "ERRO NA IMPRESSORA FISCAL");
        messages.put(MessageEnum.APIWEBCT_RESP_OFF_LINE, "AUTORIZADORA OFF-LINE");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_COMUNIC, "ERRO DE COMUNICACAO");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CTF, "ERRO NO CTF");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_INTERTEF, "ERRO INTERTEF");
        messages.put(MessageEnum.APIWEBCT_RESP_BIT_MORE, "EXISTE TRANSACAO A CONFIRMAR");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_FORMAT, "ERRO DE FORMATACAO COMPROVANTE");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CRIPT, "ERRO DE CRIPTOGRAFIA");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_MSG, "ERRO DE FORMATACAO DA MENSAGEM");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_RECONF, "ERRO DE INTEGRACAO: CONFIRMACAO INVALIDA");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_DADOSINV, "DADOS INVALIDOS DA INTEGRACAO");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CLIENT, "ERRO CTFCLIENT");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CLIENTPIN, "ERRO PINPAD");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_INTEGRA, "ERRO INTEGRACAO");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CACHE_1F, "ERRO CACHE 1F");

        messages.put(MessageEnum.CAPNUMPARPLAPAG_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLICITACAO_CONSULTA1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLICITACAO_CONSULTA2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLICITACAO_CONSULTA3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ERROR_MCDATA, IMPLEMENTAR_MSG);

        messages.put(MessageEnum.DISQRCOD_PIX_APROXIMADO, "PIX POR APROXIMACAO RECEBIDO");
        messages.put(MessageEnum.DISQRCOD_LER_QRCODE, "LEIA O QR CODE");
        messages.put(MessageEnum.MSG_ERRO_INTERNO, "ERRO INTERNO");
        messages.put(MessageEnum.PINPAD_PORTA_INEXISTENTE, "PORTA DO PINPAD INEXISTENTE");

        // Names of the CTF transactions, by code (TransacaoCTF). A code whose name is not known
        // keeps the placeholder.
        messages.put(MessageEnum.TRANSCTF_09_NOME, IMPLEMENTAR_MSG);
        // Some transaction names repeat other texts. TRANSCTF_H7_NOME and TRANSCTF_H9_NOME are
        // both "CONSULTA PIX", and TRANSCTF_10_NOME equals MENTRAGEN_OPCAO_DEBITO_GENERICO
        // ("DEBITO GENERICO"). A displayed name therefore cannot be mapped back to a single key.
        messages.put(MessageEnum.TRANSCTF_10_NOME, "DEBITO GENERICO");
        messages.put(MessageEnum.TRANSCTF_12_NOME, "CREDITO GENERICO");
        messages.put(MessageEnum.TRANSCTF_15_NOME, "SAQUE CARTAO DEBITO");
        messages.put(MessageEnum.TRANSCTF_1E_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1F_NOME, "CONSULTA GENERICA");
        messages.put(MessageEnum.TRANSCTF_1H_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1I_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1J_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1K_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1M_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1N_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1Q_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1R_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1S_NOME, "CREDITO CREDIARIO");
        messages.put(MessageEnum.TRANSCTF_1T_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1W_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1X_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1Y_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_1Z_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_20_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_21_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_22_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_23_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_24_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_25_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_28_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_29_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2A_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2M_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2N_NOME, "INICIO DO DIA");
        messages.put(MessageEnum.TRANSCTF_2O_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2P_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2R_NOME, "OUTRAS TRANSACOES");
        messages.put(MessageEnum.TRANSCTF_2S_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2T_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_2Y_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_30_NOME, "CONSULTA SALDO DEBITO");
        messages.put(MessageEnum.TRANSCTF_31_NOME, "CANCELAMENTO");
        messages.put(MessageEnum.TRANSCTF_3G_NOME, "CANCELAMENTO PRE-AUTORIZACAO");
        messages.put(MessageEnum.TRANSCTF_3H_NOME, "CONSULTA SALDO CREDITO");
        messages.put(MessageEnum.TRANSCTF_3J_NOME, "SAQUE CARTAO CREDITO");
        messages.put(MessageEnum.TRANSCTF_3K_NOME, "SAQUE TRANSFERENCIA CREDITO");
        messages.put(MessageEnum.TRANSCTF_3L_NOME, "SIMULACAO SAQUE CREDITO");
        messages.put(MessageEnum.TRANSCTF_3M_NOME, "SIMULACAO SAQUE TRANSFERENCIA CREDITO");
        messages.put(MessageEnum.TRANSCTF_3P_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_3Q_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_3R_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_3T_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_3V_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_3W_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_3X_NOME, "SIMULACAO CREDIARIO CREDITO");
        messages.put(MessageEnum.TRANSCTF_3Y_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4A_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4B_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4C_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4D_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4E_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4F_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4J_NOME, "CREDITO CELULAR");
        messages.put(MessageEnum.TRANSCTF_4K_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4L_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4T_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4U_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4V_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_4W_NOME, "CREDITO 4ALL");
        messages.put(MessageEnum.TRANSCTF_4X_NOME, "DEBITO 4ALL");
        messages.put(MessageEnum.TRANSCTF_5A_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_5B_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_5C_NOME, "CONSULTA CDC COM PARCELA A VISTA");
        messages.put(MessageEnum.TRANSCTF_5D_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_5E_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_5F_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_5O_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_5T_NOME, "ATUALIZACAO CHIP");
        messages.put(MessageEnum.TRANSCTF_5U_NOME, "AUTO");
        messages.put(MessageEnum.TRANSCTF_5V_NOME, "DESBLOQUEIO CARTAO");
        messages.put(MessageEnum.TRANSCTF_5Z_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6A_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6B_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6C_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6G_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6J_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6K_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6L_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_6R_NOME, "DOTZ CONSULTA EXTRATO");
        messages.put(MessageEnum.TRANSCTF_6S_NOME, "DOTZ ACUMULO");
        messages.put(MessageEnum.TRANSCTF_7C_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_7D_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_7Z_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_80_NOME, "CONFIRMACAO");
        messages.put(MessageEnum.TRANSCTF_9B_NOME, "CONSULTA REIMPRESSAO VALE TROCA");
        messages.put(MessageEnum.TRANSCTF_9C_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_9D_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_9E_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_9F_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_A0_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_AB_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_AE_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_AK_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_AL_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_AM_NOME, "PAGAMENTO VC+");
        messages.put(MessageEnum.TRANSCTF_B1_NOME, "COMPRA ASSOCIADO");
        messages.put(MessageEnum.TRANSCTF_B3_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_B4_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_B5_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_B9_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_BA_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_BB_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_BC_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_BE_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_BF_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_C3_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_C6_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_C7_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_D6_NOME, "CONSULTA AVS");
        messages.put(MessageEnum.TRANSCTF_D7_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_D8_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_D9_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_DA_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_DB_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_DC_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_DD_NOME, "CASH PRIVATE LABEL");
        messages.put(MessageEnum.TRANSCTF_DE_NOME, "CONS CASH PRIVATE LABEL");
        messages.put(MessageEnum.TRANSCTF_DG_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_DH_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_DI_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_E0_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_E1_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_E4_NOME, "CORRESPONDENTE BANCARIO CONSULTA TITULO");
        messages.put(MessageEnum.TRANSCTF_E5_NOME, "CORRESPONDENTE BANCARIO CONSULTA CONVENIO");
        messages.put(MessageEnum.TRANSCTF_E6_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_E7_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_E8_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EA_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EC_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EE_NOME, "CONSULTA RESGATE GARANTIA NAO MAGNETICA");
        messages.put(MessageEnum.TRANSCTF_EF_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EG_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EH_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EI_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EJ_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EY_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_EZ_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_F1_NOME, "COMPRA RESGATE GARANTIA NAO MAGNETICA");
        messages.put(MessageEnum.TRANSCTF_F2_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_F4_NOME, "CONSULTA DE CREDITO DIGITAL");
        messages.put(MessageEnum.TRANSCTF_F5_NOME, "COMPRA DE CREDITO DIGITAL");
        messages.put(MessageEnum.TRANSCTF_F7_NOME, "REIMPRESSAO");
        messages.put(MessageEnum.TRANSCTF_F9_NOME, "TROCO SURPRESA");
        messages.put(MessageEnum.TRANSCTF_FA_NOME, "CONSULTA FATURA CARTAO");
        messages.put(MessageEnum.TRANSCTF_FB_NOME, "PAGAMENTO FATURA CARTAO");
        messages.put(MessageEnum.TRANSCTF_FD_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G0_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G2_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G3_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G4_NOME, "CONSULTA RESGATE PREMIO");
        messages.put(MessageEnum.TRANSCTF_G5_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G6_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G8_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_G9_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_GA_NOME, "INJECAO MANUAL CHAVE DUKPT");
        messages.put(MessageEnum.TRANSCTF_GB_NOME, "DEBITO CREDIARIO");
        messages.put(MessageEnum.TRANSCTF_GR_NOME, "CONTA DIGITAL PAGTO FATURA");
        messages.put(MessageEnum.TRANSCTF_GS_NOME, "CONTA DIGITAL PAGTO CONCESSIONARIA");
        messages.put(MessageEnum.TRANSCTF_GT_NOME, "CONTA DIGITAL PAGTO TITULO");
        messages.put(MessageEnum.TRANSCTF_GU_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_GX_NOME, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.TRANSCTF_GZ_NOME, "CONSULTA PRODUTOS BR PREMMIA");
        messages.put(MessageEnum.TRANSCTF_GY_NOME, "RESGATE BR PREMMIA");
        messages.put(MessageEnum.TRANSCTF_GW_NOME, "PAGAMENTO DINHEIRO BR PREMMIA");
        messages.put(MessageEnum.TRANSCTF_H0_NOME, "CONSULTA QR CODE");
        messages.put(MessageEnum.TRANSCTF_H1_NOME, "CONSULTA QR CODE CREDITO AVISTA");
        messages.put(MessageEnum.TRANSCTF_H2_NOME, "CONSULTA QR CODE CREDITO LOJISTA");
        messages.put(MessageEnum.TRANSCTF_H3_NOME, "CONSULTA QR CODE CREDITO ADMINISTRADORA");
        messages.put(MessageEnum.TRANSCTF_H4_NOME, "CONSULTA QR CODE DEBITO");
        messages.put(MessageEnum.TRANSCTF_H7_NOME, "CONSULTA PIX");
        messages.put(MessageEnum.TRANSCTF_H8_NOME, "PAGAMENTO PIX");
        messages.put(MessageEnum.TRANSCTF_H9_NOME, "CONSULTA PIX");
        messages.put(MessageEnum.TRANSCTF_HC_NOME, "CONSULTA STATUS TRANSACAO");
        // This key is put after the run of codes, and GZ, GY and GW above are also out of
        // sequence. Position has no effect because lookup is by key only and HashMap keeps no
        // insertion order.
        messages.put(MessageEnum.TRANSCTF_2W_NOME, "CANCELAMENTO SEM LOG");

    }

    /**
     * Returns the live table itself, not a copy, so a subclass can put or remove entries and every
     * later getMessage call on the same instance sees the change. Being protected, it is reachable
     * from subclasses and, by Java access rules, from classes in the same package.
     */
    protected Map<MessageEnum, String> getMessages() {
        return messages;
    }

    /**
     * Looks the key up in the table and returns the stored text unchanged, including the
     * placeholder value. A key with no entry returns null. This includes a null key, since the
     * constructor puts none, so callers must check for null before use. For example, LEIVAL_TITLE
     * gives "VL DA TRANSACAO:", while an absent key gives null.
     */
    public String getMessage(final MessageEnum keyMessage) {
        // Starts as null, and that is what is returned when the key has no entry or is mapped to
        // null.
        String message = null;
        // The null test only decides whether message is reassigned, so the result is always the
        // same as a single get on the map. A key mapped to null ends up returning null either way.
        if (this.messages.get(keyMessage) != null) {
            message = this.messages.get(keyMessage);
        }

        return message;
    }

}
