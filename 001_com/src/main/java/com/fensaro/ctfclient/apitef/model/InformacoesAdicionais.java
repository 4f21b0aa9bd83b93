/*
 * Describes one additional item to capture during a transaction: three codes that identify it,
 * minimum and maximum lengths, flags for sending to the authorizer and for double entry, a display
 * prompt, an extra message with its size, a capture type and a capture order. Equality and hashing
 * use only the group, information and table codes. The group and table codes, the extra message
 * and its size, and the capture type can change after construction through setters. Every other
 * field is fixed by the constructor.
 */
package com.fensaro.ctfclient.apitef.model;

import java.util.Objects;

/**
 * Informações adicionais no fluxo de uma transação
 *
 */
@SuppressWarnings("squid:S1192")
public class InformacoesAdicionais {

    /**
     * Single-character capture type codes. tipoCaptura is a plain String stored as given by the
     * constructor and setTipoCaptura, so nothing in this class checks it against these values.
     */
    public static String TIPO_INTEIRO = "I";
    public static String TIPO_ALFA_NUMERICO = "A";
    public static String TIPO_ALFA_NUMERICO_SIMBOLO = "O";
    public static String TIPO_NUMERICO = "N";
    public static String TIPO_DATA = "D";
    public static String TIPO_BOOLEANO = "B";
    public static String TIPO_NUMERICO_TRES_CASAS_DECIMAIS = "M";
    public static String TIPO_CPF = "C";
    public static String TIPO_TELEFONE = "T";
    public static String TIPO_INTEIRO_MASCARADO = "*";
    public static String TIPO_MENU_SELECAO = "S";
    public static String TIPO_GENERICO = "1";
    public static String TIPO_DATA_DD_MM = "2";
    public static String TIPO_DATA_MM_AA = "3";
    public static String TIPO_DATA_DD_MM_AA = "4";
    public static String TIPO_PINPAD = "P";
    public static String TIPO_KEYBOARD_POS = "K";

    /**
     * Together with codigoInformacao, this field and codigoTabela form the identity used by equals
     * and hashCode. Unlike codigoInformacao, both can be replaced later through setters.
     */
    private String codigoGrupo;
    private final String codigoInformacao;
    private String codigoTabela;
    /**
     * The minimum and maximum lengths are stored as given, with no check that the minimum is not
     * above the maximum or that either is non-negative.
     */
    private final int tamanhoMinimo;
    private final int tamanhoMaximo;
    private final boolean envioAutorizadora;
    private final boolean duplaDigitacao;
    /**
     * Kept apart from mensagemDisplay and never compared with that message's real length.
     */
    private final int tamanhoMensagemDisplay;
    private final String mensagemDisplay;
    /**
     * This size and the message below are both mutable and set independently, so a setter call can
     * leave them out of step with each other.
     */
    private int tamanhoInformacaoAdicional;
    private String mensagemInformacaoAdicional;
    private String tipoCaptura;
    /**
     * Final, and not part of equals, so two items with the same codes but different capture orders
     * are equal.
     */
    private final int ordemCaptura;

    /**
     * Construtor.
     *
     * @param codigoGrupo Código do grupo
     * @param codigoInformacao Código da informação
     * @param codigoTabela Código da tabela
     * @param tamanhoMinimo Tamanho mínimo
     * @param tamanhoMaximo Tamanho máximo
     * @param envioAutorizadora Dados para serem enviados à autorizadora
     * @param duplaDigitacao Dados com dupla digitação
     * @param tamanhoMensagemDisplay Tamanho da mensagem de display
     * @param mensagemDisplay Mensagem de display
     * @param tamanhoInformacaoAdicional Tamanho das informações adicionais
     * @param mensagemInformacaoAdicional Mensagem de informações adicionais
     * @param tipoCaptura Tipo de Captura
     * @param ordemCaptura Ordem a ser capturada
     */
    public InformacoesAdicionais(String codigoGrupo, String codigoInformacao, String codigoTabela,
            int tamanhoMinimo, int tamanhoMaximo, boolean envioAutorizadora, boolean duplaDigitacao,
            int tamanhoMensagemDisplay, String mensagemDisplay, int tamanhoInformacaoAdicional,
            String mensagemInformacaoAdicional, String tipoCaptura, int ordemCaptura) {
        this.codigoGrupo = codigoGrupo;
        this.codigoInformacao = codigoInformacao;
        this.codigoTabela = codigoTabela;
        this.tamanhoMinimo = tamanhoMinimo;
        this.tamanhoMaximo = tamanhoMaximo;
        this.envioAutorizadora = envioAutorizadora;
        this.duplaDigitacao = duplaDigitacao;
        this.tamanhoMensagemDisplay = tamanhoMensagemDisplay;
        this.mensagemDisplay = mensagemDisplay;
        this.tamanhoInformacaoAdicional = tamanhoInformacaoAdicional;
        this.mensagemInformacaoAdicional = mensagemInformacaoAdicional;
        this.tipoCaptura = tipoCaptura;
        this.ordemCaptura = ordemCaptura;
    }

    public String getCodigoGrupo() {
        return codigoGrupo;
    }

    /**
     * Changing the group code changes equals and hashCode, so an instance must not be changed
     * while it is a key in a hash-based set or map, or it can no longer be found there.
     */
    public void setCodigoGrupo(String codigoGrupo) {
        this.codigoGrupo = codigoGrupo;
    }

    public String getCodigoInformacao() {
        return codigoInformacao;
    }

    public String getCodigoTabela() {
        return codigoTabela;
    }

    /**
     * Same rule as setCodigoGrupo: the table code is part of the identity and the hash.
     */
    public void setCodigoTabela(String codigoTabela) {
        this.codigoTabela = codigoTabela;
    }

    public boolean isDuplaDigitacao() {
        return duplaDigitacao;
    }

    public boolean isEnvioAutorizadora() {
        return envioAutorizadora;
    }

    public int getTamanhoMaximo() {
        return tamanhoMaximo;
    }

    public int getTamanhoMinimo() {
        return tamanhoMinimo;
    }

    public String getMensagemDisplay() {
        return mensagemDisplay;
    }

    public String getMensagemInformacaoAdicional() {
        return mensagemInformacaoAdicional;
    }

    public void setMensagemInformacaoAdicional(String mensagemInformacaoAdicional) {
        this.mensagemInformacaoAdicional = mensagemInformacaoAdicional;
    }

    public int getTamanhoInformacaoAdicional() {
        return tamanhoInformacaoAdicional;
    }

    public void setTamanhoInformacaoAdicional(int tamanhoInformacaoAdicional) {
        this.tamanhoInformacaoAdicional = tamanhoInformacaoAdicional;
    }

    public String getTipoCaptura() {
        return tipoCaptura;
    }

    public void setTipoCaptura(String tipoCaptura) {
        this.tipoCaptura = tipoCaptura;
    }

    public int getOrdemCaptura() {
        return ordemCaptura;
    }

    /**
     * Compares only the three codes, and each may be null. For example, two items with group "G1",
     * information "10" and table null are equal even if one allows 4 characters and the other 8.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Uses the exact runtime class, so an instance of a subclass is never equal to a plain
        // InformacoesAdicionais, even with the same codes.
        if (getClass() != obj.getClass()) {
            return false;
        }

        InformacoesAdicionais other = (InformacoesAdicionais) obj;

        if (codigoGrupo == null) {
            if (other.codigoGrupo != null) {
                return false;
            }
        } else if (! codigoGrupo.equals(other.codigoGrupo)) {
            return false;
        }

        if (codigoInformacao == null) {
            if (other.codigoInformacao != null) {
                return false;
            }
        } else if (! codigoInformacao.equals(other.codigoInformacao)) {
            return false;
        }

        // The last comparison returns its result directly, because both earlier codes have already
        // matched by this point.
        if (codigoTabela == null) {
            return other.codigoTabela == null;
        } else return codigoTabela.equals(other.codigoTabela);
    }

    /**
     * Hashes the same three codes that equals compares, so equal items always give the same hash.
     * Objects.hash accepts null elements.
     */
    @Override
    public int hashCode() {
        return Objects.hash(codigoGrupo, codigoInformacao, codigoTabela);
    }

    /**
     * Prints every field, including the ones that equals ignores, so two equal items can print
     * differently.
     */
    @Override
    public String toString() {
        return "InformacoesAdicionais{"
                + "codigoGrupo='" + codigoGrupo + '\''
                + ", codigoInformacao='" + codigoInformacao + '\''
                + ", codigoTabela='" + codigoTabela + '\''
                + ", tamanhoMinimo=" + tamanhoMinimo
                + ", tamanhoMaximo=" + tamanhoMaximo
                + ", envioAutorizadora=" + envioAutorizadora
                + ", duplaDigitacao=" + duplaDigitacao
                + ", tamanhoMensagemDisplay=" + tamanhoMensagemDisplay
                + ", mensagemDisplay='" + mensagemDisplay + '\''
                + ", tamanhoInformacaoAdicional=" + tamanhoInformacaoAdicional
                + ", mensagemInformacaoAdicional='" + mensagemInformacaoAdicional + '\''
                + ", tipoCaptura='" + tipoCaptura + '\''
                + ", ordemCaptura=" + ordemCaptura
                + '}';
    }

}
