/*
 * Maps the payment plan held in the context to an outcome token that selects the next step, and a
 * null or unlisted plan yields ERRO. The predated plan is split in two by a flag on the current
 * output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaTipoFinanciamento 
{
	public static final String PLANO_AVISTA                 = "PLANO_AVISTA";	
	public static final String PLANO_PREDATADO 				= "PLANO_PREDATADO";
	public static final String PLANO_PREDATADO_SUPRIME_GARANTIA 				= "PLANO_PREDATADO_SUPRIME_GARANTIA";
	public static final String PLANO_PARCELADO 				= "PLANO_PARCELADO";
	public static final String PLANO_CDC 				    = "PLANO_CDC";
	public static final String PLANO_PARCELEMAIS 			= "PLANO_PARCELEMAIS";
	public static final String PLANO_ADMINISTRADORA         = "PLANO_ADMINISTRADOR";
	public static final String PLANO_FINANCIAMENTO_LOJISTA 	= "PLANO_FINANCIAMENTO_LOJISTA";
	public static final String ERRO 						= "ERRO";
	
	public MicVerificaTipoFinanciamento()
	{
	}
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) 
	{		
		if(Contexto.getContexto().getPlano() != null)
		{
		    if(Contexto.getContexto().getPlano() == Plano.AVISTA)
			{
		        return PLANO_AVISTA;	
			}
		    else if(Contexto.getContexto().getPlano() == Plano.PREDATADO)
			{
				// When there is no output yet, the plain PLANO_PREDATADO token is returned, the
				// same as when the flag is off.
				if((Contexto.getContexto().getSaidaApiTefC() != null) && 
				   (Contexto.getContexto().getSaidaApiTefC().isSuprimeExibicaoGarantia()))
				{
					return PLANO_PREDATADO_SUPRIME_GARANTIA;
				}
				else
				{
					return PLANO_PREDATADO;
				}									
			}
			else if(Contexto.getContexto().getPlano() == Plano.CDC)
			{
				return PLANO_CDC;
			}
			else if(Contexto.getContexto().getPlano() == Plano.PARCELEMAIS)
			{
				return PLANO_PARCELEMAIS;
			}			
			else if(Contexto.getContexto().getPlano() == Plano.PARCELADO)
			{
				return PLANO_PARCELADO;
			}
			else if(Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA)
            {
                // The administrator plan yields the same PLANO_PARCELADO outcome as the plain
                // installment plan.
                return PLANO_PARCELADO;
            }
			else if(Contexto.getContexto().getPlano() == Plano.LOJISTA)
            {
                // The store-financing plan also yields PLANO_PARCELADO.
                return PLANO_PARCELADO;
            }
			else
			{
				return ERRO;
			}
		}
		else
		{
			return ERRO;
		}		
	}
}
