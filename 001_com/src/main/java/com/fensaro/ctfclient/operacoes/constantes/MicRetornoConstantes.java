/*
 * String result codes shared across operations, held as static final literals. Because each is a
 * compile-time constant, Java inlines the value into every class that uses it, so changing a value
 * requires recompiling those classes. Every value is distinct, so a received string maps back to
 * exactly one constant.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public final class MicRetornoConstantes {
    public static final String CONFIRMED = "CONFIRMED";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String SUCCESS = "SUCCESS";
    /**
     * The stored value differs in spelling from the constant name; code that compares raw strings
     * must match the value, not the name.
     */
    public static final String SUCCESS_AVISTA = "SUCESS_AVISTA";
    public static final String SUCCESS_APRAZO = "SUCESS_APRAZO";
    /**
     * SUCCESS is a prefix of this value and of the other SUCCESS_ entries, so results must be
     * compared with equals, not startsWith.
     */
    public static final String SUCCESS_LOJISTA = "SUCCESS_LOJISTA";
    public static final String SUCCESS_ADMINISTRADORA = "SUCCESS_ADMINISTRADORA";
    public static final String SUCCESS_CREDIARIO = "SUCCESS_CREDIARIO";
    public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
    /**
     * Holds a Portuguese value under an English name, as do several later constants such as
     * UNEXPECTED and EMPTY_LIST.
     */
    public static final String SUCCESS_CAPTURE_VALUE = "SUCESSO_CAPTURA_VALOR";
    public static final String TABLE_LOAD_NECESSARY = "CARGA_TABELAS_NECESSARIA";
    public static final String UNNECESSARY = "UNNECESSARY";
    public static final String INVALID_CTF_DATA = "DADOS_CTF_INVALIDO";
    public static final String OPERACAO_CANCELADA = "OPERACAO_CANCELADA";
    /**
     * Unlike most values here, this one contains spaces, as does NO_PIX_DATA.
     */
    public static final String NO_CTF_RESPONSE = "ERRO DE COMUNICACAO COM O CTF";
    public static final String PARCELA_INVALIDA = "PARCELA_INVALIDA";
    public static final String PARCELA_INVALIDA_AC = "PARCELA_INVALIDA_AC";
    public static final String REDIRECT = "REDIRECT";
    public static final String BYPASS = "BYPASS";
    public static final String ERROR_AC = "ERROR_AC";
    public static final String ERROR_FINANCIAMENTO_AC = "ERROR_FINANCIAMENTO_AC";
    public static final String NOVA_SIMULACAO = "NOVA_SIMULACAO";
    public static final String PERGUNTA_NOVA_SIMULACAO = "PERGUNTA_NOVA_SIMULACAO";
    /**
     * ERROR is also a prefix of ERROR_AC, ERROR_IGNORED and ERROR_FINANCIAMENTO_AC, so a prefix
     * check cannot tell them apart.
     */
    public static final String ERROR = "ERROR";
    public static final String ERROR_IGNORED = "ERROR_IGNORED";
    public static final String FILLED = "FILLED";
    public static final String FILLED_AVISTA = "FILLED_AVISTA"; // Indica que a lista de planos apenas A VISTA foi preenchida
    public static final String FILLED_APRAZO = "FILLED_APRAZO"; // Indica que a lista de planos APRAZO foi preenchida
    public static final String FILLED_CREDIARIO = "FILLED_CREDIARIO"; // Indica que a lista de planos CREDIARIO foi preenchida
    public static final String FLUXO_NOT_FOUND = "FLUXO_NOT_FOUND"; // Indica que um fluxo não foi carregado na carga
    public static final String FLUXO_NOT_FOUND_AC = "FLUXO_NOT_FOUND_AC"; // Indica que um fluxo de aplicação central não foi carregado na carga
    public static final String UNEXPECTED = "INESPERADO";
    public static final String EMPTY_LIST = "LISTA_VAZIA";
    public static final String CONFIGURE_PINPAD = "CONFIGURE_PINPAD";
    public static final String INVALID_INPUT = "ENTRADA_INVALIDA";
    public static final String REQUIRED_QRCODE = "QRCODE_REQUIRIDO";
    public static final String NOT_REQUIRED_QRCODE = "QRCODE_NAO_REQUIRIDO";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    public static final String VOLTA_MENU = "VOLTA_MENU";
    public static final String NO_PIX_DATA = "SEM DADOS DO PIX";
    public static final String ERROR_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
    public static final String ERROR_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";
    public static final String LEGACY = "LEGACY";
}
