package com.fensaro.ctfclient.tools.util.codigobarras;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class CalculadorDigito {

	public static final String MODULO11 = "MODULO11";
	public static final String EAN13 = "EAN13";
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			CalculadorDigito.class);

	/**
	 * Método de calculo do dígito conforme o tipo passado (EAN13 ou MODULO11).
	 * Para outros tipos retorna "0".
	 */
	@Deprecated
	public static String calculaDigito(String valor, String tipo) {
		// tipo must not be null. A MODULO11 failure returns null, and any type other than the two
		// constants returns "0".
		if (tipo.equals(EAN13)) {
			CodigoBarras c = new CodigoBarras(valor);
			return c.calculaDigito(valor);
		}

		else if (tipo.equals(MODULO11)) { 
			try {
				CodGeral c = new CodGeral(valor);
				return c.calculaDigito(valor);
			} catch (Exception e) {
				return null;
			}			
		}
		
		else {
			return "0"; 
		}
	}

	
	/**
	 * Calcula o dígito verificador pelo módulo 10.
	 */
	public static String calculaDigitoModulo10(String codigo) throws ExcecaoCodigoInvalido {

		if (codigo == null || codigo.trim().length() == 0)
			throw new ExcecaoCodigoInvalido(); 
		
		int peso = 2;//inicializando peso com valor 2, porque percorrendo o código do final para o início, sempre o dígito menos significativo é multiplicado por 2, o segundo, por 1 e assim por diante...

		int digitoVerificador = 0;

		for (int i=codigo.length() ; i>0 ; i--){//percorrendo o código de trás para frente
			// Non-digit characters raise NumberFormatException here, not ExcecaoCodigoInvalido.
			int digito = new Integer(codigo.substring(i-1, i));//recuperando o dígito
			// For "7": 7×2 = 14, and its digits add to 1 + 4 = 5, giving check digit 5. For "12":
			// 2×2 + 1×1 = 5, also 5.
			int produtoDigito = digito * peso;//multiplicando o dígito pelo peso

			//verificando se o produto tem 2 dígitos, pois devem ser somados separadamente
			digitoVerificador += (produtoDigito % 10) + (produtoDigito / 10);

			peso = (peso % 2) + 1;//alternando o peso entre 2 e 1 
		}

		// The outer % 10 turns a sum that is already a multiple of 10 into 0 rather than 10: a sum
		// of 30 gives 0, a sum of 25 gives 5.
		digitoVerificador = (10 - (digitoVerificador % 10)) % 10; //o dígito completa a soma até o próximo múltiplo de 10

		logger.debug("calculaDigitoModulo10: digito: {}", digitoVerificador);
		return digitoVerificador + "";
	}


	/**
	 * Calcula o dígito do módulo 11 de um código que contém o DV na posição informada.
	 */
	public static String calculaDigitoModulo11(String codigo, int posicaoDigito, int tipoConta) throws ExcecaoCodigoInvalido {

		logger.debug("calculaDigitoModulo11: codigo: {}, posicao: {}, tipoConta: {}", 
				codigo, posicaoDigito, tipoConta);
		
		// posicaoDigito is 1-based and must be at least 1; zero or less makes the substring below
		// throw StringIndexOutOfBoundsException.
		if (codigo == null || codigo.trim().length() == 0 || posicaoDigito > codigo.trim().length()) 
			throw new ExcecaoCodigoInvalido(); 

		//Remove o dígito da posição informada
		String codigoSemDigito = codigo.substring(0, posicaoDigito-1) + 
				codigo.substring(posicaoDigito);
		
		logger.debug("calculaDigitoModulo11: codigoSemDigito: {}", codigoSemDigito);
		
		// Always uses the block variant, so tipoConta must be 1 or 2.
		return calculaDigitoModulo11Bloco(codigoSemDigito,tipoConta); //Calcula pelo Modulo 11 Bloco
	}


	/**
	 *  Valida o digito verificador do Modulo 11 na posicao informada
	 *  @param codigo contendo o Dígito Verificador, em qualquer parte do mesmo
	 *  @param posicaoDigito Posicao do Digito Verificador
	 *  @param tipoConta 1 (título) ou 2 (convênio)
	 */
	public static void validaDigitoModulo11(String codigo, int posicaoDigito, int tipoConta) throws ExcecaoCodigoInvalido, ExcecaoDigitoInvalido{

		logger.debug("validaDigitoModulo11: Codigo: {}, Posicao: {}, Tipo Conta: {}", codigo, posicaoDigito, tipoConta);

		if (codigo == null || codigo.trim().length() == 0 || posicaoDigito > codigo.trim().length()) 
			throw new ExcecaoCodigoInvalido(); 
		
		String digitoLido = codigo.substring(posicaoDigito -1, posicaoDigito);
		String digitoCalculado = calculaDigitoModulo11(codigo, posicaoDigito, tipoConta);
		
		logger.debug("validaDigitoModulo11: digitoCalculado: {}, digitoLido: {}", digitoCalculado, digitoLido);
		
		if (!digitoCalculado.equals(digitoLido)) throw new ExcecaoDigitoInvalido();
	}


	/**
	 * Deve ser utilizado apenas em convênio, sendo que a linha digitável deve possuir 48 dígitos.
	 */
	@Deprecated
	public static void validaModulo10(String codigo) throws ExcecaoDigitoInvalido {
		if (codigo == null || codigo.trim().length() == 0) 
			throw new ExcecaoDigitoInvalido(); 

		int posInicio = 0;
		String digitoCalculado = "";
		// Four blocks of 12 characters, each ending in the modulo 10 digit of the 11 before it.
		// The line needs at least 48 characters, or substring throws
		// StringIndexOutOfBoundsException.
		for (int i = 1; i < 5; i++) {

			String bloco = codigo.substring(posInicio, posInicio + 12);

			String digito = bloco.substring(bloco.length() - 1);

			try {
				digitoCalculado = calculaDigitoModulo10(bloco.substring(0, bloco.length() - 1));
			}
			catch (ExcecaoCodigoInvalido e) {								
				MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
				logger.warn(String.format("Erro em CalculadorDigito.validaModulo10(%s): %s", codigo, e.getMessage()));				
				throw new ExcecaoDigitoInvalido();
			}

			if (!digito.equals(digitoCalculado)) {				
				throw new ExcecaoDigitoInvalido();
			}

			posInicio += 12;
		}
	}


	/**
	 * Metodo Modulo 11 Geral.
	 * @param codigoSemDigito 
	 * @return Dígito Verificador.
	 */
	public static String calculaDigitoModulo11Geral(String codigoSemDigito) throws ExcecaoCodigoInvalido{

		if (codigoSemDigito == null || codigoSemDigito.trim().length() == 0) 
			throw new ExcecaoCodigoInvalido(); 

		int peso;
		int digitoCalculado = 0;
		peso = 2; //inicializando peso com valor 2, percorrendo o código do final para o início 

		try{
			// Weights run from 2 to 9 starting at the rightmost digit, then restart at 2. For
			// "123": 3×2 + 2×3 + 1×4 = 16; 16 % 11 = 5; 11 − 5 = 6.
			for (int i=codigoSemDigito.length() ; i>0 ; i--){ //percorrendo o código de trás para frente
				int digito = new Integer(codigoSemDigito.substring(i-1, i)); //recuperando o dígito
				int produtoDigito = digito * peso; //multiplicando o dígito pelo peso
				digitoCalculado += produtoDigito; //somando o produto obtido

				if (peso == 9) peso = 2; //reinicializando o peso com o valor 2, caso tenha atingido o valor máximo nove
				else peso++; 
			}

			/* Calcula a diferença de 11 com o resto da divisão por 11.
			 * Caso a diferença seja maior ou igual a 10 ou 0, o digito = 0.
			 * Caso contrário o dígito = diferença.
			 */
			digitoCalculado = 11 - (digitoCalculado % 11);
			// 11 − remainder lies between 1 and 11, so 10 and 11 (remainders 1 and 0) both become
			// 0.
			if (digitoCalculado >= 10 || digitoCalculado == 0) digitoCalculado = 0;
		}
		catch (NumberFormatException e){
			throw new ExcecaoCodigoInvalido(); 	
		}

		logger.debug("calculaDigitoModulo11Geral: digitoCalculado: {}", digitoCalculado);
		return digitoCalculado + "";
	}


	/**
	 * Metodo Modulo 11 Bloco.
	 * @param codigoSemDigito 
	 * @param tipoConta 1 (título) ou 2 (convênio)
	 * @return Dígito Verificador.
	 */
	public static String calculaDigitoModulo11Bloco(String codigoSemDigito, int tipoConta) throws ExcecaoCodigoInvalido {

		if (codigoSemDigito == null || codigoSemDigito.trim().length() == 0) 
			throw new ExcecaoCodigoInvalido(); 

		int peso;
		int digitoCalculado = 0;
		peso = 2; //inicializando peso com valor 2, percorrendo o código do final para o início 

		// Only NumberFormatException becomes ExcecaoCodigoInvalido; the IllegalArgumentException
		// for an unknown tipoConta propagates unchanged.
		try{
			for (int i=codigoSemDigito.length() ; i>0 ; i--) { //percorrendo o código de trás para frente
				int digito = new Integer(codigoSemDigito.substring(i-1, i)); //recuperando o dígito
				int produtoDigito = digito * peso; //multiplicando o dígito pelo peso
				digitoCalculado += produtoDigito; //somando o produto obtido

				if (peso == 9) peso = 2; //reinicializando o peso com o valor 2, caso tenha atingido o valor máximo nove
				else peso++; 
			}

			// Same weighted sum as the general method; only the final mapping differs. For título,
			// 10 and 11 become 1, so "123" still gives 6.
			if (tipoConta == 1) { // título
				digitoCalculado = 11 - (digitoCalculado % 11);
				if (digitoCalculado >= 10 || digitoCalculado == 0) 
					digitoCalculado = 1;
			}		
			else if (tipoConta == 2) { // convênio
				// For convênio, remainders 0 and 1 become 0, 10 becomes 1, and any other r becomes
				// 11 − r. A sum of 16 leaves 5, giving digit 6.
				digitoCalculado = digitoCalculado % 11;

				if (digitoCalculado == 0 || digitoCalculado == 1) 
					digitoCalculado = 0;
				else if (digitoCalculado == 10) 
					digitoCalculado = 1;
				else if (digitoCalculado > 1) 
					digitoCalculado = 11 - digitoCalculado;
			}		
			else throw new IllegalArgumentException("Utilizar CodigoBarrasUtil.VALIDAR_TITULO ou CodigoBarrasUtil.VALIDAR_CONVENIO");
		}
		catch (NumberFormatException e) {			
			throw new ExcecaoCodigoInvalido(); 
		}
		
		logger.debug("calculaDigitoModulo11Bloco: digitoCalculado: {}", digitoCalculado);
		return digitoCalculado + "";
	}


	/**
	 * Valida os dígitos da Linha Digitável de um título.
	 * @param linhaDigitavel Linha Digitável, sem pontos, espaços ou hífens, com no máximo 47 dígitos
	 * */
	@Deprecated
	public static void validaLinhaDigitavel(String linhaDigitavel) throws ExcecaoCodigoInvalido {

		// linhaDigitavel must not be null. Input over 47 characters is rejected; shorter input is
		// padded with '0' to 47 before the fields are cut.
		if ((linhaDigitavel.length() > 47)) {
			
			 throw new ExcecaoCodigoInvalido();
			 
		} else {
		
			linhaDigitavel = StringUtil.completaString(linhaDigitavel, 47, '0', false);//preenche com zeros para sempre ter 47 digitos
	
			String campo1 = linhaDigitavel.substring(0, 9);
			String campo2 = linhaDigitavel.substring(10, 20);
			String campo3 = linhaDigitavel.substring(21, 31);
			String campo4 = linhaDigitavel.substring(33);
	
			// Rebuilds the 43-digit barcode without its check digit: 4 digits from campo1, the 14
			// from position 33 on, the other 5 of campo1, then campo2 and campo3 (10 each).
			String codigoBarras = campo1.substring(0, 4);
			codigoBarras = codigoBarras + campo4;
			codigoBarras = codigoBarras + linhaDigitavel.substring(4, campo1.length());
			codigoBarras = codigoBarras + campo2;
			codigoBarras = codigoBarras + campo3;
	
			String digitoBarras = calculaDigitoModulo11Bloco(codigoBarras, 1);
			
			// Position 32 holds the barcode's general digit, checked by the título rule; positions
			// 9, 20 and 31 hold the modulo 10 digits of the three fields.
			if (!digitoBarras.equals(linhaDigitavel.substring(32, 33))) throw new ExcecaoCodigoInvalido(); 
	
			if (!linhaDigitavel.substring(9, 10).equals(calculaDigitoModulo10(campo1))) throw new ExcecaoCodigoInvalido(); 
			if (!linhaDigitavel.substring(20, 21).equals(calculaDigitoModulo10(campo2))) throw new ExcecaoCodigoInvalido(); 
			if (!linhaDigitavel.substring(31, 32).equals(calculaDigitoModulo10(campo3))) throw new ExcecaoCodigoInvalido(); 
		}
	}
	
}
