package com.fensaro.ctfclient.operacoes.model;

import java.text.DecimalFormat;

/**
 * Métodos utilitários para tratamento de cheques
 */
public class Cheque {
    /**
     * Construtor privado, evitando que a classe seja instanciada.
     */
    private Cheque() {
    }

    /**
     * Recebe o cheque e a CMC7 da praca, e monta a string de entrada de acordo com a especificacao da API/AC.
     *
     * @param numeroCheque
     *            numero do cheque
     * @param banco
     *            codigo de compensacao do banco
     * @param agencia
     *            numero da agencia
     * @param tipoDocumento
     *            tipo do documento
     * @param documento
     *            documento (CPF ou CNPJ, dependendo do tipo do documento informado)
     * @param contaCorrente
     *            numero da conta corrente
     * @param praca
     *            numero da praca
     * @param ddd
     * 			  codigo de celular
     * @param telefone
     * 			  numero de celular
     */
    public static String montaEntradaConsultaCheque(long numeroCheque, int banco, int agencia, int tipoDocumento, String documento,
            long contaCorrente, int praca, String ddd, String telefone) {
        // Fixed-width layout: cheque 12 digits, bank 4, branch 4, tipoDocumento unpadded, document
        // 17, account 10, praca 3, then phone data. DecimalFormat only pads, so a value wider than
        // its field widens the output.
        StringBuffer saida = new StringBuffer();
        DecimalFormat df = new DecimalFormat("00");

        DecimalFormat df2Digitos = new DecimalFormat("00");
              

        df = new DecimalFormat("000000000000");
        saida.append(df.format(numeroCheque));

        df = new DecimalFormat("0000");
        saida.append(df.format(banco));

        saida.append(df.format(agencia));

        saida.append(tipoDocumento);

        df = new DecimalFormat("00000000000000000");
        if (documento == null) {
            documento = "0";
        }
        // A null document becomes seventeen zeros. A non-numeric document throws
        // NumberFormatException.
        saida.append(df.format(Long.parseLong(documento)));

        df = new DecimalFormat("0000000000");
        saida.append(df.format(contaCorrente));

        df = new DecimalFormat("000");
        saida.append(df.format(praca));
        // Each phone part is preceded by its length in two digits, so a 9-digit number is written
        // as "09" followed by the digits. "0000" marks both lengths as zero.
        if (ddd != null && telefone != null) {
			saida.append(df2Digitos.format(ddd.length()));
			saida.append(ddd);
			saida.append(df2Digitos.format(telefone.length()));
			saida.append(telefone);
        } else {
			saida.append("0000");
        }

        return saida.toString();
    }
}
