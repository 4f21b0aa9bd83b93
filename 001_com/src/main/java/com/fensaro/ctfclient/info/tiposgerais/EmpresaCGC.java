package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoCGCEmpresaInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoUsoEmpresaInvalido;

/**
 * Empresa credora de convenio.
 * 
 */

public class EmpresaCGC extends EmpresaCredora
{
	private static final long serialVersionUID = 1L;

	private String CGCEmpresa;
	
    private String usoEmpresa;
    
    /**
     * 
     * @param nCGCEmpresa -
     * @param nUsoEmpresa -
     * @throws ExcecaoCGCEmpresaInvalido - 
     * @throws ExcecaoUsoEmpresaInvalido -
     *
     */
    public EmpresaCGC(final String nCGCEmpresa, final String nUsoEmpresa)
        throws ExcecaoCGCEmpresaInvalido, ExcecaoUsoEmpresaInvalido
	{
		super();
		// CGC is checked before use, so when both are null the CGC exception is the one thrown.
		setCGCEmpresa(nCGCEmpresa);
		setUsoEmpresa(nUsoEmpresa);
	}
    
	/**
	 * Retorna o CGC da empresa.
     * @return String
	 */
	public String getCGCEmpresa() 
	{
		return CGCEmpresa;
	}
	
    /**
     * Altera o CGC da empresa.
     * @param novoValor -
     * @throws ExcecaoCGCEmpresaInvalido -
     */
	public void setCGCEmpresa(final String novoValor)
		throws ExcecaoCGCEmpresaInvalido
	{
        // Only null is rejected; length and content are not checked here.
        if (novoValor == null) {
            throw new ExcecaoCGCEmpresaInvalido();        
        }
        
		this.CGCEmpresa = novoValor;
	}

	/**
     * 
     * @return uso da empresa
	 */
	public String getUsoEmpresa() 
	{
		return usoEmpresa;
	}
	
    /**
     * Altera o uso da empresa
     * @param novoValor -
     * 
     * @throws ExcecaoUsoEmpresaInvalido -
     */
	public void setUsoEmpresa(final String novoValor)
		throws ExcecaoUsoEmpresaInvalido
	{
        // Any non-null use is accepted; there is no length limit, unlike EmpresaCodNormal.
        if (novoValor == null) {
            throw new ExcecaoUsoEmpresaInvalido();
        }
        
		this.usoEmpresa = novoValor;
	}
}
