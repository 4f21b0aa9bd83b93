/*
 * Reads a fixed-width banking-correspondent record into typed fields and builds the input field
 * for a banking-correspondent barcode request. createCorrespondenteBancario slices a string of at
 * least 116 characters at fixed offsets. It trims the text parts, parses the date and amounts, and
 * turns single characters into payment-form flags. montaEntrada joins the barcode format id, the
 * barcode and a two-digit payment mode into one string. The int overload of montaEntrada resolves
 * the format through FormatoCodigoBarrasEnum first.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CorrespondenteBancario {

    /**
     * %02d sets a minimum width only. A format id of 2, barcode "ABC" and mode 7 give "2ABC07",
     * while mode 123 stays "123".
     */
    public static final String MONTA_ENTRADA_CB_FORMAT_STR = "%d%s%02d";

    private String cedente;
    private Date dataContabil;

    private boolean pagamentoDinheiro;
    private boolean pagamentoCheque;
    private boolean pagamentoChequeBanco;
    private boolean pagamentoDebito;
    private boolean pagamentoCredito;
    private boolean pagamentoCartaoProprio;

    private String numeroConvenio;
    private BigDecimal valorDevido;
    private BigDecimal valorOriginal;
    private String filler;
    private String autenticacao;

    /**
     * Desmontar Correspondente Bancario
     * @param strCorBan
     * @return
     */
    public static CorrespondenteBancario createCorrespondenteBancario(String strCorBan) {
        // Null or shorter input returns null; characters past position 116 are ignored.
        if (strCorBan != null && strCorBan.length() >= 116) {
            CorrespondenteBancario corban = new CorrespondenteBancario();

            // Layout by offset: 0-40 cedente, 40-46 date, 46-54 payment flags, 54-71 convênio,
            // 71-83 amount due, 83-95 original amount, 95-100 filler and 100-116 authentication.
            corban.setCedente(strCorBan.substring(0, 40).trim());

            String strData = strCorBan.substring(40, 46);
            Date date;
            try {
                // An unparseable date becomes null instead of rejecting the record. The default
                // lenient parser may roll an out-of-range month or day over rather than fail. The
                // two-digit year is placed within the window SimpleDateFormat uses around the
                // current date.
                date = new SimpleDateFormat("yyMMdd").parse(strData);
            } catch (ParseException e) {
                date = null;
            }
            corban.setDataContabil(date);

            // Eight characters are taken but only the first six are read. A flag is true only for
            // '1'; a space or any other character counts as false.
            char[] formasPagamento = strCorBan.substring(46, 54).toCharArray();
            corban.setPagamentoDinheiro(formasPagamento[0] == '1');
            corban.setPagamentoCheque(formasPagamento[1] == '1');
            corban.setPagamentoChequeBanco(formasPagamento[2] == '1');
            corban.setPagamentoDebito(formasPagamento[3] == '1');
            corban.setPagamentoCredito(formasPagamento[4] == '1');
            corban.setPagamentoCartaoProprio(formasPagamento[5] == '1');

            corban.setNumeroConvenio(strCorBan.substring(54, 71).trim());

            // The text is read as written, with no implied decimal places. "000000012345" becomes
            // 12345, not 123.45, and blank or non-numeric text leaves the amount null.
            String strValorDevido = strCorBan.substring(71, 83).trim();
            BigDecimal valorDevido = null;
            if (strValorDevido.length() > 0) {
                try {
                    valorDevido = new BigDecimal(strValorDevido);
                } catch (NumberFormatException e) {

                }
            }
            corban.setValorDevido(valorDevido);

            // The original amount follows the same rule as the amount due: blank or invalid text
            // gives null.
            String strValorOriginal = strCorBan.substring(83, 95).trim();
            BigDecimal valorOriginal = null;
            if (strValorOriginal.length() > 0) {
                try {
                    valorOriginal = new BigDecimal(strValorOriginal);
                } catch (NumberFormatException e) {

                }
            }
            corban.setValorOriginal(valorOriginal);

            corban.setFiller(strCorBan.substring(95, 100).trim());
            corban.setAutenticacao(strCorBan.substring(100, 116).trim());

            return corban;
        } else {
            return null;
        }
    }

    public static CorrespondenteBancario getStringCorrespondenteBancario(CorrespondenteBancario corban){
        return null;
    }

    /**
     * Monta o campo de entrada do correspondente bancário: id do formato do código de barras, código de barras
     * e modalidade de pagamento com 2 dígitos.
     *
     * @param idFormatoCodigoBarras id do {@link FormatoCodigoBarrasEnum}
     * @param codigoBarras {@link String}
     * @param modalidadePagamento identificador esperado pela AC
     * @return {@link String} campo montado para a entrada na Apitef
     **/
    public static String montaEntrada(int idFormatoCodigoBarras, String codigoBarras, int modalidadePagamento) {
        return montaEntrada(FormatoCodigoBarrasEnum.getObterEnumPorChave(idFormatoCodigoBarras), codigoBarras,
                modalidadePagamento);
    }

    /**
     * Monta o campo de entrada do correspondente bancário: id do formato do código de barras, código de barras
     * e modalidade de pagamento com 2 dígitos. Se o formato tiver a validação habilitada, códigos de barras com
     * menos de 48 caracteres são completados com zeros.
     *
     * @param formatoCodigoBarras {@link FormatoCodigoBarrasEnum}
     * @param codigoBarras {@link String}
     * @param modalidadePagamento identificador esperado pela AC
     * @return {@link String} campo montado para a entrada na Apitef
     */
    public static String montaEntrada(FormatoCodigoBarrasEnum formatoCodigoBarras, String codigoBarras, int modalidadePagamento) {
        String codigoBarrasFormatado;
        // Both the format and the barcode must be non-null here. Zero padding happens only when
        // the barcode is shorter than 48 characters and the format enables validation; otherwise
        // the barcode passes through unchanged, whatever its length.
        if (codigoBarras.length() < 48 && formatoCodigoBarras.isValidacaoCodHabilitada()) {
            codigoBarrasFormatado = StringUtil.completaString(codigoBarras, 48, '0', 3);
        } else {
            codigoBarrasFormatado = codigoBarras;
        }

        return String.format(MONTA_ENTRADA_CB_FORMAT_STR, formatoCodigoBarras.getId(), codigoBarrasFormatado,
                modalidadePagamento);
    }

    public String getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(String autenticacao) {
        this.autenticacao = autenticacao;
    }

    public String getCedente() {
        return cedente;
    }

    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    public Date getDataContabil() {
        return dataContabil;
    }

    public void setDataContabil(Date dataContabil) {
        this.dataContabil = dataContabil;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    public String getNumeroConvenio() {
        return numeroConvenio;
    }

    public void setNumeroConvenio(String numeroConvenio) {
        this.numeroConvenio = numeroConvenio;
    }

    public BigDecimal getValorDevido() {
        return valorDevido;
    }

    public void setValorDevido(BigDecimal valorDevido) {
        this.valorDevido = valorDevido;
    }

    public BigDecimal getValorOriginal() {
        return valorOriginal;
    }

    public void setValorOriginal(BigDecimal valorOriginal) {
        this.valorOriginal = valorOriginal;
    }

    public boolean isPagamentoCartaoProprio() {
        return pagamentoCartaoProprio;
    }

    public void setPagamentoCartaoProprio(boolean pagamentoCartaoProprio) {
        this.pagamentoCartaoProprio = pagamentoCartaoProprio;
    }

    public boolean isPagamentoCheque() {
        return pagamentoCheque;
    }

    public void setPagamentoCheque(boolean pagamentoCheque) {
        this.pagamentoCheque = pagamentoCheque;
    }

    public boolean isPagamentoChequeBanco() {
        return pagamentoChequeBanco;
    }

    public void setPagamentoChequeBanco(boolean pagamentoChequeBanco) {
        this.pagamentoChequeBanco = pagamentoChequeBanco;
    }

    public boolean isPagamentoCredito() {
        return pagamentoCredito;
    }

    public void setPagamentoCredito(boolean pagamentoCredito) {
        this.pagamentoCredito = pagamentoCredito;
    }

    public boolean isPagamentoDebito() {
        return pagamentoDebito;
    }

    public void setPagamentoDebito(boolean pagamentoDebito) {
        this.pagamentoDebito = pagamentoDebito;
    }

    public boolean isPagamentoDinheiro() {
        return pagamentoDinheiro;
    }

    public void setPagamentoDinheiro(boolean pagamentoDinheiro) {
        this.pagamentoDinheiro = pagamentoDinheiro;
    }
}
