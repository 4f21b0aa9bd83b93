package com.fensaro.ctfclient.info.tiposgerais;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.codigobarras.CalculadorDigito;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;

/** Classe que representa um CodigoFebraban. */

public class CodigoFebraban extends CodigoBarras
{
	private static final long serialVersionUID = -1001406866058852773L;
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CodigoFebraban.class);
	
	protected static final String SEGMENTO_BANCO   = "9";
	protected static final String SEGMENTO_CGC     = "6";
	/**
	 * 6 selects EmpresaCGC when the company is built; any other accepted segment selects
	 * EmpresaCodNormal.
	 */
	protected static final String SEGMENTO_FEBRABAN = "1,2,3,4,5";

	protected static final int TAMANHO_GRUPO           = 11;
	protected static final int TAMANHO_CODIGO          = 44;
	protected static final int TAMANHO_EMPRESA_FEBRABAN = 4;
	protected static final int TAMANHO_EMPRESA_CGC      = 8;

	protected static final int POSICAO_DVG = 4;

	protected static final int TAMANHO_VALOR = 11;
	
	private char produto;
	private char indicadorValRef;
	private char digitoVerificador;
	private String valorReferencia;
	private EmpresaCredora empresaCredora;

	/**
	 * Cria um CodigoFebraban a partir de um codigo de barras completo.
	 * @param codigo Um codigo de barras Febraban sem separacao.
	 */

	public CodigoFebraban(final String codigo) throws ExcecaoCodigoInvalido
	{
		// The protected no-argument superclass constructor runs first, so the segment stays null
		// until parsing reads it from the code.
		geraCodigoBarras(codigo);
	}

    /**
     * Cria um CodigoFebraban.
     * 
     * @param produto -
     * @param indValRef -
     * @param digitoVer -
     * @param novoValRef -
     * @param segmento -
     * @param usoEmpresa -
     * @param cgcEmpresa -
     * @param codigoEmpresa -
     * @throws ExcecaoStringInvalido -
     */
	public CodigoFebraban(
		final char produto,
		final char indValRef,
		final char digitoVer,
		final String novoValRef,
        final String segmento,
        final String usoEmpresa,
        final String cgcEmpresa,
		final String codigoEmpresa)
        throws ExcecaoStringInvalido
	{
		setProduto(produto);
		setIndicadorValRef(indValRef);
		setDigitoVerificador(digitoVer);
		setValorReferencia(novoValRef);
		// The segment must be set before the company, because the segment decides which company
		// type is built. An invalid segment throws here.
		super.setSegmento(segmento);
		if (getSegmento().equals(SEGMENTO_CGC)) {
			setEmpresaCredora(new EmpresaCGC(cgcEmpresa, usoEmpresa));
		} else {
			setEmpresaCredora(new EmpresaCodNormal(codigoEmpresa, usoEmpresa));
		}
	}
	
	/**
	 * Aplica o algoritmo modulo 10 nos digitos de um segmento no codigo de barras.
	 * @param grupo O segmento (sem separadores) do codigo de barras.
	 * @throws ExcecaoDigitoInvalido
	 */
	public static void validaDigitoGrupo(final String grupo) throws ExcecaoDigitoInvalido
	{
		logger.trace("validaDigitoGrupo: grupo: " + grupo);
		
		int multiplicador = 2;
		int digitoCalculado = 0;
		int produtoDigito;

		// A group is 12 characters: 11 digits followed by their own check digit.
		if (grupo.length() != TAMANHO_GRUPO + 1) {
		  throw new ExcecaoDigitoInvalido();
		}

		final String campo = grupo.substring(0, grupo.length() - 1);
		final String validaDAC = grupo.substring(grupo.length() - 1);
		logger.debug("campo: " + campo);
		logger.debug("validaDAC: " + validaDAC);
		
		// Walks from the rightmost digit with weights 2, 1, 2, 1... (the expression (m % 2) + 1
		// turns 2 into 1 and 1 into 2). A product of 10 or more adds its two digits: 7 * 2 = 14
		// adds 1 + 4 = 5.
		for (int contador = campo.length(); contador > 0; contador--) {
			// A non-digit character throws NumberFormatException here. It is unchecked, so it
			// leaves this method undeclared; geraCodigoBarras turns it into ExcecaoCodigoInvalido.
			produtoDigito =
				new Integer(campo.substring(contador - 1, contador))
					.intValue();
			logger.debug("produtoDigito = new Integer(campo.substring(contador - 1, contador)): " + produtoDigito);
			produtoDigito *= multiplicador;
			logger.debug("produtoDigito *= multiplicador: " + produtoDigito);
			digitoCalculado += (produtoDigito % 10) + (produtoDigito / 10);
			logger.debug("dac += (produtoDigito % 10) + (produtoDigito / 10): " + digitoCalculado);
			multiplicador = (multiplicador % 2) + 1;
			logger.debug("multiplicador = (multiplicador % 2) + 1: " + multiplicador);
		}

		// A sum of 23 gives (10 - 3) % 10 = 7. A sum of 30 gives 0, not 10.
		digitoCalculado = (10 - (digitoCalculado % 10)) % 10;
		logger.debug("dac = (10 - (dac % 10)) % 10: " + digitoCalculado);

		if (!validaDAC.equals(digitoCalculado + "")) {
            logger.error("ExcecaoDigitoInvalido");
			throw new ExcecaoDigitoInvalido();
		}
	}
	
	/**
	 * Valida o calculo do digito geral do codigo de barras.
	 * @param codigo O Codigo de Barras completo, sem os digitos verificadores
	 *               de cada grupo.
	 * @throws ExcecaoDigitoInvalido
	 */
    public static void validaDigitoGeral(final String codigo)
        throws ExcecaoDigitoInvalido
	{
        ////////////////////////////////////////////////////////
        // Calculo do digito geral
        ////////////////////////////////////////////////////////
		if (codigo.length() != TAMANHO_CODIGO) {
			throw new ExcecaoDigitoInvalido();
		}
		
		// Drops the character at index 3, the general check digit, leaving 43 digits to compute
		// over.
		final String codigoSemDV =
			codigo.substring(0, POSICAO_DVG - 1)
				+ codigo.substring(POSICAO_DVG, codigo.length());

		final String validaDVG = codigo.substring(POSICAO_DVG - 1, POSICAO_DVG);

        int indicadorModulo = CodigoBarrasUtil.capturaIndicativoValidacao(codigo);
          
		String digitoCalculado;
		
        try {
    		// 8 ou 9: modulo 11; demais indicadores: modulo 10
            if (indicadorModulo == 8 || indicadorModulo == 9) {
    			digitoCalculado = CalculadorDigito.calculaDigitoModulo11Geral(codigoSemDV);
            } else {
                digitoCalculado = CalculadorDigito.calculaDigitoModulo10(codigoSemDV);
            }
        } catch (ExcecaoCodigoInvalido e) {
            // Keeps the indicator and the cause's message, but reports the failure as a bad digit.
            throw new ExcecaoDigitoInvalido("ExcecaoCodigoInvalido levantado, indicador validação: " + indicadorModulo
                    + ", original message: " + e.getMessage());
        }
        
		if (!validaDVG.equals(digitoCalculado + "")) {
			throw new ExcecaoDigitoInvalido();
		}
	}
    
    /**
     * Retorna o digito verificador
     * 
     * @return char
     */
    public char getDigitoVerificador() {
        return digitoVerificador;
    }
    
    /**
     * Altera o digito verificador
     * @param novoValor -
     */
    public void setDigitoVerificador(final char novoValor) {
        this.digitoVerificador = novoValor;
    }
    
    /**
     * Retorna a empresa credora
     * 
     * @return EmpresaCredora
     */
    public EmpresaCredora getEmpresaCredora() {
        return empresaCredora;
    }
    
    /**
     * Altera a empresa
     * @param novoValor -
     */
    public void setEmpresaCredora(final EmpresaCredora novoValor) {
        this.empresaCredora = novoValor;
    }
    
    /**
     * Retorna o indicador
     * 
     * @return char
     */
    public char getIndicadorValRef() {
        return indicadorValRef;
    }
    
    /**
     * Altera o indicador
     * @param novoValor -
     */
    public void setIndicadorValRef(final char novoValor) {
        this.indicadorValRef = novoValor;
    }
    
    /**
     * Retorna o produto
     * 
     * @return char
     */
    public char getProduto() {
        return produto;
    }
    
    /**
     * Altera o produto
     * @param novoValor -
     */
    public void setProduto(final char novoValor) {
        this.produto = novoValor;
    }
    
    /**
     * Retorna o valor de referencia
     * 
     * @return String
     */
    public String getValorReferencia() {
        return valorReferencia;
    }
    
    /**
     * Altera o valor de referencia
     * @param novoValor -
     */
    public void setValorReferencia(final String novoValor) {
        this.valorReferencia = novoValor;
    }
    
    /**
     * Retorna o tipo de codigo que no caso e febraban
     *
     * @return int
     */
    public int getTipoCodigo() {
        return CodigoBarras.TIPO_CODIGO_FEBRABAN;
    }
    
    /**
     * Divide o codigo em campos e verifica digito
     */
    public void geraCodigoBarras(final String codigo) throws ExcecaoCodigoInvalido
	{
		String codigoFebraban = "";				

		// 48 characters: four groups of 11 digits, each followed by its check digit (11 * 4 + 4).
		if ((codigo == null) || (codigo.length() != TAMANHO_GRUPO * 4 + 4)) {
			throw new ExcecaoCodigoInvalido();
		}

		try {
			String grupo;

			// contador takes the values 0, 12, 24 and 36. Each 12-character group is checked, but
			// only its first 11 characters are kept, so codigoFebraban ends up with 44 characters
			// and no group digits.
			for (int contador = 0; contador < TAMANHO_GRUPO * 4 + 4; contador += TAMANHO_GRUPO + 1) {
				grupo = codigo.substring(contador, contador + TAMANHO_GRUPO + 1);
				validaDigitoGrupo(grupo);
				codigoFebraban += codigo.substring(contador, contador + TAMANHO_GRUPO);								
			}

			// Runs only after all four groups pass, on the 44-character code.
			validaDigitoGeral(codigoFebraban);

			// Layout: index 0 is the product, 1 the segment, 2 the value indicator, 3 the general
			// check digit, and 4 to 14 the 11-digit value.
			setProduto(codigoFebraban.charAt(0));
			setSegmento(codigoFebraban.substring(1, 2));
			setIndicadorValRef(codigoFebraban.charAt(2));
			setDigitoVerificador(codigoFebraban.charAt(3));
			setValorReferencia(codigoFebraban.substring(4, 15));

			EmpresaCredora empresa;

			// CGC: company at indexes 15 to 22 (8 digits) and use from 23 to the end (21
			// characters). Otherwise: company at 15 to 18 and use at 19 to 43 (11 + 8 = 19, 19 +
			// 25 = 44).
			if (getSegmento().equals(SEGMENTO_CGC)) {
				empresa =
					new EmpresaCGC(
						codigoFebraban.substring(
							POSICAO_DVG + TAMANHO_VALOR,
							POSICAO_DVG + TAMANHO_VALOR + TAMANHO_EMPRESA_CGC),
						codigoFebraban.substring(
							POSICAO_DVG + TAMANHO_VALOR + TAMANHO_EMPRESA_CGC));
			} else {
				empresa =
					new EmpresaCodNormal(
						codigoFebraban.substring(
							11 + TAMANHO_EMPRESA_FEBRABAN,
							11 + TAMANHO_EMPRESA_FEBRABAN * 2),
						codigoFebraban.substring(
							11 + TAMANHO_EMPRESA_FEBRABAN * 2,
							11 + TAMANHO_EMPRESA_FEBRABAN * 2 + 25));
			}

			setEmpresaCredora(empresa);
        } catch (Exception e) {
			throw new ExcecaoCodigoInvalido();
		}
	}
}
