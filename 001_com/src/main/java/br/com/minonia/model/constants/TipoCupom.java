/*
 * Gives each coupon type a fixed prefix string, returned by getPrefixoArquivo; the two reprint
 * types have prefixes distinct from their originals.
 */
package br.com.minonia.model.constants;

public enum TipoCupom {

    CLIENTE("CUPOMCTF.1"),
    ESTABELECIMENTO("CUPOMCTF.2"),
    REDUZIDO("REDUZIDO.1"),
    CLIENTE_REIMPRESSAO("CUPOMCTF.3"),
    ESTABELECIMENTO_REIMPRESSAO("CUPOMCTF.4");

    private final String prefixoArquivo;

    TipoCupom(String prefixoArquivo) {
        this.prefixoArquivo = prefixoArquivo;
    }

    public String getPrefixoArquivo() {
        return prefixoArquivo;
    }
}
