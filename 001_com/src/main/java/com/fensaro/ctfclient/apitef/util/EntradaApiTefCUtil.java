/*
 * Turns model objects and plain values into the text fields of an API TEF request: fixed-width
 * fields, zero-filled counters and length-prefixed lists. The class holds no state apart from two
 * shared number formats, so its methods are independent and can be called in any order; each
 * returns a string or number for the caller to place in a message. Width and fill are handled by
 * StringUtil, while getStringNullComLimite first turns null into "" and cuts text to the field
 * limit. Several methods pick their layout from a version number carried by the input.
 */
package com.fensaro.ctfclient.apitef.util;

import com.fensaro.ctfclient.apitef.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.apitef.model.ResumoEstatistica;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class EntradaApiTefCUtil {

    /**
     * Shared pattern formats with a minimum number of digits: 5 becomes "05", while 123 stays
     * "123" because longer numbers are not cut. FORMAT_2_ZEROS is used only by
     * formataInformacoesAdicionais; other methods build their own local "00" format.
     */
    private static final DecimalFormat FORMAT_2_ZEROS = new DecimalFormat("00");
    private static final DecimalFormat FORMAT_4_ZEROS = new DecimalFormat("0000");

    /**
     * A null ECID yields null rather than a padded string; any other value is sent to
     * completaString with width 2 and fill '0'.
     */
    public String formataEcid(String ecid) {
        return ecid != null ? StringUtil.completaString(ecid + "", 2, '0', true) : null;
    }

    public String formataMcc(String mcc) {
        return mcc != null ? StringUtil.completaString(mcc + "", 4, '0', true) : null;
    }

    /**
     * Returns the flag as a one-character string, e.g. 'S' gives "S".
     */
    public String formataFlagPerguntasAdicionais(char flag) {
        return new Character(flag).toString();
    }

    /**
     * Exemplo:
     * Abastecimento = 13,542 Litros
     * No retorno ficaria 13542
     *
     */
    public int formataLitros(BigDecimal valor) {
        // Moving the point three places scales litres to thousandths, and intValue drops any
        // digits past the third decimal: 13.5427 gives 13542. A null value is not handled here,
        // unlike the unit-price method below.
        return valor.movePointRight(3).intValue();
    }

    /**
     * Exemplo:
     * Preço do Litro de Combustivel de R$ 6,58
     * Retorno = 6580
     */
    public int formataPrecoUnitarioLitroCombustivel(BigDecimal valor) {
        // Null prices map to 0, so the field can still be built when no price is known.
        return valor == null ? 0 : valor.movePointRight(3).intValue();
    }

    /**
     * A versao identifica qual informacao sera montada.
     * Produtos do convênio para abastecimento.
     */
    public String formataListProdutoConvenioCombustivel(List<ProdutoConvenioCombustivel> valor, int versao) {
        // Each product always adds its code. Version 2 and above also adds the quantity, and
        // version 3 and above adds the unit value, so version 1 produces only the codes joined
        // together.
        StringBuffer bufferProdutos = new StringBuffer();
        for (ProdutoConvenioCombustivel produto : valor) {
            bufferProdutos.append(produto.getCodigo());
            String strValor;
            if (versao >= 2) {
                strValor = "0";
                if (produto.getQuantidade() != null) {
                    // Scaling by 100 turns a quantity of 1.5 into "150". A null quantity stays
                    // "0", which keeps the field present at the width passed to completaString.
                    strValor = produto.getQuantidade().movePointRight(2).toString();
                }
                bufferProdutos.append(StringUtil.completaString(strValor, 12, '0', 3));
            }
            if (versao >= 3) {
                strValor = "0";
                if (produto.getValorUnitario() != null) {
                    strValor = produto.getValorUnitario().movePointRight(2).toString();
                }
                bufferProdutos.append(StringUtil.completaString(strValor, 12, '0', 3));
            }
        }
        return bufferProdutos.toString();
    }

    /**
     * Informação Adicional de KIT
     */
    public String formataDadosProdutosPromocionais(List<ProdutoPromocional> listProdutos) {
        // A null or empty list yields null, not "". Several other list methods in this class
        // return "" in that case.
        if (listProdutos != null && listProdutos.size() > 0) {
            StringBuffer buffer = new StringBuffer();

            for (ProdutoPromocional produto : listProdutos) {
                buffer.append(StringUtil.completaString(produto.getCodigoEAN(), 20, ' ', 4));
                buffer.append(StringUtil.completaString(String.valueOf(produto.getQuantidade()), 3, '0', 3));
                // The price is scaled to hundredths before padding to 7: 12.34 becomes "1234".
                // Each product adds a 20-wide EAN, a 3-wide quantity and this value.
                buffer.append(StringUtil.completaString(produto.getValorProduto().movePointRight(2).toString(), 7, '0', 3));
            }

            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Modo de criptografia dos dados do cartão.
     */
    public char formataModoCriptografiaDados(byte valor) {
        // Takes the first character of the decimal text of the byte. Values 0 to 9 give their own
        // digit, but 12 gives '1' and -1 gives '-'.
        return Byte.toString(valor).charAt(0);
    }

    public String montaInfoConsultaAnaliticaSpc(int codigoCliente, int tipoDocumento, String documento, int tipoConsultaSpc, String codigoUsuarioPdv) {
        StringBuffer stringBuffer = new StringBuffer();

        // The fields are joined with no separators, so their order and widths make up the layout.
        stringBuffer.append(StringUtil.completaString(codigoCliente + "", 15, '0', 3));
        // Both tipoDocumento and tipoConsultaSpc are appended as plain decimal ints with no
        // padding, so each takes one character only when its value lies in 0 to 9.
        stringBuffer.append(tipoDocumento);
        // The document is cut to 17 characters before it is padded to 17, and the PDV user code is
        // cut to 10, so neither text can exceed its field.
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(documento, 17), 17, '0', 3));
        stringBuffer.append(tipoConsultaSpc);
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(codigoUsuarioPdv, 10), 10, ' ', 4));

        return stringBuffer.toString();
    }

    public String montaBit62ConsultaAnaliticaSpc(String nomeCliente, Date dataNascimentoCliente) {
        StringBuffer stringBuffer = new StringBuffer();
        DecimalFormat format2Zeros = new DecimalFormat("00");

        // The two-digit prefix counts the name before it is fitted to 40. With getStringNull there
        // is no cut, so a 45-character name gives "45" followed by text longer than 40. A null
        // name gives "00".
        stringBuffer.append(format2Zeros.format(getStringNull(nomeCliente).length()));
        stringBuffer.append(StringUtil.completaString(getStringNull(nomeCliente), 40, ' ', 4));

        // A missing birth date is sent as eight spaces, matching the eight characters of ddMMyyyy,
        // so the record length stays the same.
        if (dataNascimentoCliente != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
            stringBuffer.append(dateFormat.format(dataNascimentoCliente));
        } else {
            stringBuffer.append("        ");
        }

        return stringBuffer.toString();
    }

    /**
     * Chamada ao método para preenchimento da informação da estatística
     */
    public String formataEstatistica(ResumoEstatistica estatistica) {
        StringBuffer stringBuffer = new StringBuffer();
        DecimalFormat format3Zeros = new DecimalFormat("000");


        // The nine text fields are each cut to 20 before padding. If each field is filled to its
        // width, the record is 9×20 + 12×3 + 30 + 5 = 251 characters.
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getFabricantePinpad(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getNumeroSeriePinpad(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoHardwarePinpad(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoFirmwarePinpad(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoAplBasica(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getNomeFabricanteTef(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoAplTef(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getNomeFabricanteAc(), 20), 20, ' ', false));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoAplAc(), 20), 20, ' ', false));

        // Each of the twelve counters is formatted with at least three digits, so 7 becomes "007".
        // A count above 999 takes more digits and makes the record longer.
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeLeituraMagnetico()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeErroLeituraMagnetico()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeSenhaPinMagnetico()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeErroSenhaPinMagnetico()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeSenhaOnlineChip()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeErroSenhaOnlineChip()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeSenhaOfflineChip()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeErroSenhaOfflineChip()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeCartoesBloqErroSenhaChip()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeLeituraSmart()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeFallbackChipCredito()));
        stringBuffer.append(format3Zeros.format(estatistica.getQtdeFallbackChipDebito()));

        // The EMV kernel version and the specification version are cut to 30 and 5 before padding
        // with spaces.
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoKernelEMV(), 30),30,' ',4));
        stringBuffer.append(StringUtil.completaString(getStringNullComLimite(estatistica.getVersaoEspecificacao(), 5),5,' ',4));

        return stringBuffer.toString();

    }

    public String formataProdutosConvenioDatasus(Vector<String> produtos) {
        if (produtos == null || produtos.size() == 0) return "";
        StringBuffer buffer = new StringBuffer();
        String tam;
        for (String produto : produtos) {
            // Each product is preceded by its length as a 4-wide zero-filled field, so "ABC" adds
            // a length of 3 and then "ABC". A null or empty vector yields "".
            tam = StringUtil.completaString("" + produto.length(), 4, '0', true);
            buffer.append(tam + produto);
        }
        return buffer.toString();
    }

    /**
     * Monta o buffer de credito digital conforme a versao do layout.
     */
    public String formataDadosCreditoDigital(DadosTelefone creditoDigital) {
        String value = "";
        // Layout version 3 puts the length of the DDD and of the phone in front of each, each as a
        // two-digit field, so DDD "11" becomes "02" then "11". Other versions pad the DDD to 3 and
        // the phone to 8 with no length prefix.
        if (creditoDigital.getVersaoLayout() == 0x03) {

            // A null authoriser or PDV user code becomes "" before padding, so the field is always
            // written at its width. The DDD and phone are not given null defaults.
            String autorizadoraTelefonia = creditoDigital.getCodigoAutorizadora() != null ? creditoDigital.getCodigoAutorizadora() : "";
            String coditoUsuarioPdv = creditoDigital.getCodigoUsuarioPdv() != null ? creditoDigital.getCodigoUsuarioPdv() : "";

            value = StringUtil.completeStringCHAR(autorizadoraTelefonia, 2) +
                    StringUtil.completeStringZERO(String.valueOf(creditoDigital.getDdd().length()), 2) +
                    creditoDigital.getDdd() +
                    StringUtil.completeStringZERO(String.valueOf(creditoDigital.getTelefone().length()), 2) +
                    creditoDigital.getTelefone() +
                    StringUtil.completeNumberZERO(creditoDigital.getDigitoVerificadortelefone(), 2) +
                    StringUtil.completeStringCHAR(coditoUsuarioPdv, 10) +
                    StringUtil.completeNumberZERO(creditoDigital.getTipoCreditoCompra(), 2);

        } else {

            String autorizadoraTelefonia = creditoDigital.getCodigoAutorizadora() != null ? creditoDigital.getCodigoAutorizadora() : "";
            String coditoUsuarioPdv = creditoDigital.getCodigoUsuarioPdv() != null ? creditoDigital.getCodigoUsuarioPdv() : "";

            value = StringUtil.completeStringCHAR(autorizadoraTelefonia, 2) +
                    StringUtil.completeStringZERO(creditoDigital.getDdd(), 3) +
                    StringUtil.completeStringZERO(creditoDigital.getTelefone(), 8) +
                    StringUtil.completeNumberZERO(creditoDigital.getDigitoVerificadortelefone(), 2) +
                    StringUtil.completeStringCHAR(coditoUsuarioPdv, 10) +
                    StringUtil.completeNumberZERO(creditoDigital.getTipoCreditoCompra(), 2);

        }

        return value;
    }

    /**
     * Acresce 15% ao valor do timeout.
     */
    public int formataTimeout(int valor) {
        int timeout = valor;
        // Integer arithmetic rounds the 15% down: 100 gives 115, 10 gives 11, and 5 gives 5
        // because 75/100 is 0.
        timeout = valor + (valor * 15) / 100;
        return timeout;
    }

    public String formataConfirmacaoPositiva(DadosConfirmacaoPositiva dadosConfirmacaoPositiva) {
        if (dadosConfirmacaoPositiva != null) {
            List<ConfirmacaoPositiva> listConfirmacaoPositiva = dadosConfirmacaoPositiva.getListConfirmacaoPositiva();
            StringBuffer bufferConfirmacaoPositiva = new StringBuffer();
            DecimalFormat format2Zeros = new DecimalFormat("00");

            // Both layouts start with a two-digit count of prompts. Version 1 then lists only the
            // prompt IDs, while any other version adds each prompt's two-digit maximum length
            // after its ID.
            if (dadosConfirmacaoPositiva.getVersao() == 1) {
                bufferConfirmacaoPositiva.append(format2Zeros.format(listConfirmacaoPositiva.size()));
                for (ConfirmacaoPositiva confirmacaoPositiva : listConfirmacaoPositiva) {
                    bufferConfirmacaoPositiva.append(confirmacaoPositiva.getIdPrompt());
                }

            } else {
                bufferConfirmacaoPositiva.append(format2Zeros.format(listConfirmacaoPositiva.size()));
                for (ConfirmacaoPositiva confirmacaoPositiva : listConfirmacaoPositiva) {
                    bufferConfirmacaoPositiva.append(confirmacaoPositiva.getIdPrompt()).append(format2Zeros.format(confirmacaoPositiva.getTamanhoMaximo()));
                }
            }
            // The encrypted PIN always closes the buffer, after all prompts, in either layout.
            bufferConfirmacaoPositiva.append(dadosConfirmacaoPositiva.getPinCriptogravado());
            return bufferConfirmacaoPositiva.toString();
        }
        // A null input yields "", so callers get an empty field rather than null.
        return "";
    }

    public String formataProdutoValeGas(ProdutoValeGas produtoValeGas) {
        int valor = 0;
        if (produtoValeGas != null) {
            valor = produtoValeGas.getCodigo();
        }
        // A null product gives code 0, so the 7-wide field is still built.
        return StringUtil.completaString(valor + "", 7, '0', 3);
    }

    /**
     * Produtos do convênio para farmácia.
     */
    public String formataProdutosConvenioFarmacia(Vector<String> produtos) {
        if (produtos == null || produtos.size() == 0) return "";
        StringBuffer strProdutos = new StringBuffer();
        String produto;
        for (int pos = 0; pos < produtos.size(); pos++) {
            produto = produtos.get(pos);
            // Each entry is preceded by its length as a 4-wide zero-filled field, using the same
            // scheme as formataProdutosConvenioDatasus.
            strProdutos.append(StringUtil.completaString(produto.length() + "", 4, '0', true)).append(produto);
        }
        return strProdutos.toString();
    }

    /**
     * Cada forma de pagamento e precedida pelo seu tamanho com 4 digitos.
     */
    public String formataDadosPagamento(Vector<String> pagamentos) {
        if (pagamentos == null || pagamentos.size() == 0) return "";
        StringBuffer strProdutos = new StringBuffer();
        String forma;
        for (int pos = 0; pos < pagamentos.size(); pos++) {
            forma = pagamentos.get(pos);
            // A 12-character payment entry is preceded by a length field for 12, padded to 4 with
            // '0'. Entries are joined with no separator, so the reader relies on these lengths.
            strProdutos.append(StringUtil.completaString(forma.length() + "", 4, '0', true)).append(forma);
        }
        return strProdutos.toString();
    }

    public String formataInformacoesAdicionais(List<InformacoesAdicionais> listInformacoesAdicionaisLocal) {
        StringBuffer buffer = new StringBuffer();
        if (listInformacoesAdicionaisLocal != null) {
            String tipo;
            for (InformacoesAdicionais informacoesAdicionais : listInformacoesAdicionaisLocal) {
                // An empty capture type is replaced by "1" or "0" according to the
                // send-to-authoriser flag. Any other capture type is copied unchanged.
                if (informacoesAdicionais.getTipoCaptura().equals("")) {
                    tipo = informacoesAdicionais.isEnvioAutorizadora() ? "1" : "0";
                } else {
                    tipo = informacoesAdicionais.getTipoCaptura();
                }
                // The record fields are joined in a fixed order: group, information code, table,
                // two-digit minimum and maximum sizes, type, double-entry flag, two-digit message
                // size and the message itself.
                String bufferParcial = informacoesAdicionais.getCodigoGrupo() +
                        informacoesAdicionais.getCodigoInformacao() +
                        informacoesAdicionais.getCodigoTabela() +
                        FORMAT_2_ZEROS.format(informacoesAdicionais.getTamanhoMinimo()) +
                        FORMAT_2_ZEROS.format(informacoesAdicionais.getTamanhoMaximo()) +
                        tipo +
                        (informacoesAdicionais.isDuplaDigitacao() ? "1" : "0") +
                        FORMAT_2_ZEROS.format(informacoesAdicionais.getTamanhoInformacaoAdicional()) +
                        informacoesAdicionais.getMensagemInformacaoAdicional();

                // Each record is preceded by its own total length in at least four digits, so a
                // 25-character record is written as "0025" plus the record. A null list yields "".
                buffer.append(FORMAT_4_ZEROS.format(bufferParcial.length())).append(bufferParcial);
            }
        }
        return buffer.toString();
    }

    private String getStringNullComLimite(String value, int tamanhoLimite) {
        if (value != null) {
            // A limit of 0 or less turns off the cut and only replaces null with "". A positive
            // limit keeps the first characters, so "ABCDEFGHIJKL" with limit 10 gives
            // "ABCDEFGHIJ".
            if (tamanhoLimite > 0 && value.length() > tamanhoLimite) {
                return value.substring(0, tamanhoLimite);
            } else {
                return value;
            }
        } else {
            return "";
        }
    }

    private String getStringNull(String value) {
        // Passing 0 as the limit only turns null into "" and leaves any length unchanged.
        return getStringNullComLimite(value, 0);
    }
}
