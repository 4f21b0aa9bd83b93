/*
 * Carries the reply of a digital credit values query: an operator code, area code and phone
 * number, the fixed credit and bonus amounts offered, a variable amount range and a layout
 * version. It is Serializable with a fixed serialVersionUID, and each field is read and written
 * only through its plain getter and setter.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class RespostaConsultaValoresCreditoDigital implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String codigoOperadora;
    private String ddd;
    private String telefone;
    /**
     * The counts are set on their own and are not derived from the sizes of the collections below,
     * so a reader should not assume one from the other.
     */
    private int qtdeValores;
    private int qtdeBonus;
    /**
     * Bounds of the variable amount, held as BigDecimal. Both are null until set, so a reader must
     * handle a reply where no range was filled in.
     */
    private BigDecimal valorVariavelMinimo;
    private BigDecimal valorVariavelMaximo;
    private Collection<BigDecimal> valoresCreditoDigital;
    private Collection<BigDecimal> valoresBonus;
    private int versaoLayout;

    public String getCodigoOperadora()
    {
        return codigoOperadora;
    }

    public void setCodigoOperadora(String codigoOperadora)
    {
        this.codigoOperadora = codigoOperadora;
    }

    /**
     * Named with an upper-case DDD, so bean-style tools see the property as "DDD", not "ddd".
     */
    public String getDDD()
    {
        return ddd;
    }

    public void setDDD(String ddd)
    {
        this.ddd = ddd;
    }

    public String getTelefone()
    {
        return telefone;
    }

    public void setTelefone(String telefone)
    {
        this.telefone = telefone;
    }

    public int getQtdeValores()
    {
        return qtdeValores;
    }

    public void setQtdeValores(int qtdeValores)
    {
        this.qtdeValores = qtdeValores;
    }

    public int getQtdeBonus()
    {
        return qtdeBonus;
    }

    public void setQtdeBonus(int qtdeBonus)
    {
        this.qtdeBonus = qtdeBonus;
    }

    public Collection<BigDecimal> getValoresBonus()
    {
        return valoresBonus;
    }

    public void setValoresBonus(Collection<BigDecimal> valoresBonus)
    {
        this.valoresBonus = valoresBonus;
    }

    public Collection<BigDecimal> getValoresCreditoDigital()
    {
        return valoresCreditoDigital;
    }

    public void setValoresCreditoDigital(Collection<BigDecimal> valoresCreditoDigital)
    {
        this.valoresCreditoDigital = valoresCreditoDigital;
    }

    public BigDecimal getValorVariavelMaximo()
    {
        return valorVariavelMaximo;
    }

    public void setValorVariavelMaximo(BigDecimal valorVariavelMaximo)
    {
        this.valorVariavelMaximo = valorVariavelMaximo;
    }

    public BigDecimal getValorVariavelMinimo()
    {
        return valorVariavelMinimo;
    }

    public void setValorVariavelMinimo(BigDecimal valorVariavelMinimo)
    {
        this.valorVariavelMinimo = valorVariavelMinimo;
    }

    public int getVersaoLayout()
    {
        return versaoLayout;
    }

    public void setVersaoLayout(int versaoLayout)
    {
        this.versaoLayout = versaoLayout;
    }

}
