/*
 * Validates an 11-digit CPF by recomputing both mod-11 check digits from the first nine digits,
 * and rejects the ten repeated-digit strings.
 */
package com.fensaro.ctfclient.tools.util;

/**
 * Classe de validação de CPF.
 */
public class CpfUtil {

	public static boolean validaCpf(String codigo) {

		if (codigo.trim().length() < 11) {
		    return false;
		}
		
		if (codigo.equals("00000000000") || codigo.equals("11111111111") || codigo.equals("22222222222")
            || codigo.equals("33333333333") || codigo.equals("44444444444") || codigo.equals("55555555555")
            || codigo.equals("66666666666") || codigo.equals("77777777777") || codigo.equals("88888888888")
            || codigo.equals("99999999999")) {
		    return false;
		}

		String cpf = codigo.substring(0,9);		
		String digitoVerificador = codigo.substring(9,11);
		String controle = "";			
		int contini = 2,contfim = 10,soma = 0,digito = 0;			

		// Pass one weights the nine digits 10 down to 2. Pass two uses weights 11 down to 3 and
		// adds twice the first check digit. For 529982247 this gives 2 then 5, so the CPF must end
		// in 25; a non-digit makes parseInt throw.
		for (int ii=1;ii<=2;ii++) {
			soma = 0;
			for (int i = contini; i <= contfim; i++) {
				String aux = (cpf.charAt(i - ii - 1)) + "";
				soma = soma + (Integer.parseInt(aux) * (contfim + 1 + ii - i));				
			}
			if (ii==2) {
			    soma += (2 * digito);
			}
			digito = ((soma * 10) % 11);			
			if (digito==10) {
			    digito = 0;
			}
			controle = controle + digito + "";
			contini = 3;
			contfim = 11;
		}		
		return digitoVerificador.equals(controle);
	}
}
