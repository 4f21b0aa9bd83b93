/*
 * Each constant holds a digit count and the largest value that many decimal digits can hold, both
 * fixed when the constant is built.
 */
package br.com.minonia.model.constants;

public enum TipoLVar {

    L(1),
    LL(2),
    LLL(3),
    LLLL(4);

    private final int digitosTamanho;
    private final int tamanhoMaximo;

    TipoLVar(int digitosTamanho) {
        this.digitosTamanho = digitosTamanho;
        // 10^n - 1; for example, LL gives 100 - 1 = 99.
        this.tamanhoMaximo = new Double(Math.pow(10d, digitosTamanho)).intValue() - 1;
    }

    public int digitosTamanho() {
        return digitosTamanho;
    }

    public int tamanhoMaximo() {
        return tamanhoMaximo;
    }
}
