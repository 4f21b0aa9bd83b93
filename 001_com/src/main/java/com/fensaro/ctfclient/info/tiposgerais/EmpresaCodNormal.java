package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoUsoEmpresaInvalido;

/**
 * Empresa credora de convenio.
 * 
 */

public class EmpresaCodNormal extends EmpresaFebraban
{
	private static final long serialVersionUID = 1L;

	private String usoEmpresa;
    
    /**
     * 
     * 
     * @param nCodigoEmpresa -
     * @param nUsoEmpresa -
     * @throws ExcecaoStringInvalido -
     * @throws ExcecaoUsoEmpresaInvalido -
     */
    public EmpresaCodNormal(
		final String nCodigoEmpresa,
        final String nUsoEmpresa) 
        throws ExcecaoStringInvalido, ExcecaoUsoEmpresaInvalido
    {
		// The code is checked by EmpresaFebraban first, so a null code fails before the use is
		// looked at.
		super(nCodigoEmpresa);
		setUsoEmpresa(nUsoEmpresa);
	}
	/**
	 * Retorna o uso da empresa
     * 
     * @return String
	 */
	public String getUsoEmpresa() 
	{
		return usoEmpresa;
	}
	
    /**
     * Altera o uso da empresa
     * @param novoValor -
     * @throws ExcecaoUsoEmpresaInvalido -
     */
	public void setUsoEmpresa(final String novoValor)
		throws ExcecaoUsoEmpresaInvalido
	{
        // The limit of 25 matches the width CodigoFebraban cuts for this field (indexes 19 to 43).
        if (novoValor == null || (novoValor.length() > 25)) {
            throw new ExcecaoUsoEmpresaInvalido();
        }
        
		this.usoEmpresa = novoValor;
	}
}
