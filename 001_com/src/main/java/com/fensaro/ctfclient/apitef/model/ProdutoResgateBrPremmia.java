/*
 * Reads one pipe-separated product record through parse and exposes selected fields through
 * getters. Before parse runs, every field is null.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.excecoes.InvalidDataException;

@SuppressWarnings("squid:S1192")
public class ProdutoResgateBrPremmia {

    /**
     * The value the first field of a record must have for parse to accept it.
     */
    private static final String PRODUCT_LIST_PREMMIA = "5"; 

    private String index;
    private String code;
    private String description;
    private String type;
    private String value;

    /**
     * Splits on a literal '|' (the bracket keeps it from being read as regex alternation). A null
     * input throws NullPointerException. Fewer than 11 resulting fields throws
     * ArrayIndexOutOfBoundsException; because split drops trailing empty strings, empty trailing
     * fields can make the array shorter. Example: "5|12|x|100|Gift|a|b|c|d|3|P" gives code "12",
     * value "100", description "Gift", index "3" and type "P".
     */
    public void parse(final String retorno) throws InvalidDataException {
        final String[] dataSplit = retorno.split("[|]");
        // The code is checked before any field is assigned, so a rejected record leaves the object
        // unchanged.
        if (!PRODUCT_LIST_PREMMIA.equals(dataSplit[0])) {
            throw new InvalidDataException("Código inválido para Produto BR Premmia = " + dataSplit[0]);
        }

        // Fields are taken out of positional order. Fields 2 and 5 to 8 are ignored, and index has
        // no setter, so only parse sets it.
        index = dataSplit[9];
        code = dataSplit[1];
        description = dataSplit[4];
        type = dataSplit[10];
        value = dataSplit[3];
    }

    public String getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String codigo) {
        this.code = codigo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String valor) {
        this.value = valor;
    }

}
