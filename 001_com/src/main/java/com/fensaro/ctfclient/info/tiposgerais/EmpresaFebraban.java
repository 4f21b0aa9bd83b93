package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;

/**
 * Empresa reconhecida pelo Febraban.
 * 
 */
public class EmpresaFebraban extends EmpresaCredora
{
	private static final long serialVersionUID = 1L;

	private String codigoEmpresa;

	/**
	 * Message sent with the exception raised for a null company code.
	 */
	private static final String MENSAGEM = "TRPA01";

	/**
     * 
     * @param nCodigoEmpresa -
     * @throws ExcecaoStringInvalido -
     */
	public EmpresaFebraban(final String nCodigoEmpresa)
		throws ExcecaoStringInvalido
	{
		super();
		setCodigoEmpresa(nCodigoEmpresa);
	}

	/**
	 * 
     * @return String
	 */
	public String getCodigoEmpresa() 
	{
		return codigoEmpresa;
	}
	
    /**
     * Altera o codigo da empresa
     * @param novoValor -
     * @throws ExcecaoStringInvalido -
     */
	public void setCodigoEmpresa(final String novoValor)
		throws ExcecaoStringInvalido
	{
        // Only null is rejected; the 4-character width comes from how CodigoFebraban cuts the
        // code.
        if (novoValor == null) {
            throw new ExcecaoStringInvalido(MENSAGEM);
        }
        
		this.codigoEmpresa = novoValor;
	}
}
