/*
 * Obtains the operator matricula for EntradaApiTefC from, in order, the existing field,
 * integration input, or a keyboard prompt in inputValue. The requirement check comes first, so
 * when the API output says the value is not needed, nothing else is consulted.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * <p>
 * <b>Title:</b>MicCapturaMatriculaOperador
 * </p>
 *
 * <p>
 * <b>Description:</b>Captura dados do operador
 * </p>
 *
 */
public class MicCapturaMatriculaOperador {

    public static final String   SUCCESS                                    = "SUCCESS";
    public static final String   FILLED                                     = "FILLED";
    public static final String   USER_CANCEL                                = "USER_CANCEL";
    public static final String   NOT_REQUIRED                               = "NOT_REQUIRED";
    
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
 		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        // A missing SaidaApiTefC does not skip the step; only an output that is present and whose
        // isCapturaMatriculaUser is false returns NOT_REQUIRED.
        if ((Contexto.getContexto().getSaidaApiTefC() != null) && (!Contexto.getContexto().getSaidaApiTefC().isCapturaMatriculaUser())) {
            return NOT_REQUIRED;
        }
        
        // An empty string is treated as not yet captured, so integration or the prompt can still
        // supply a value.
        if (null != entradaApiTefC.getMatriculaOperador() && !entradaApiTefC.getMatriculaOperador().isEmpty()){
        	return FILLED;
        }
        
        // Integration data is copied without any check of its content and reported as SUCCESS.
        if (entradaIntegracao != null && entradaIntegracao.isMatriculaOperadorCtrl()) {
        	entradaApiTefC.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
 			return SUCCESS;
 		}
        
 		return inputValue(entradaApiTefC, dados);
    }

	private String inputValue(EntradaApiTefC entradaApiTefC, com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.CAPTURA_MATRICULA_OPERADOR_TITLE));
        EventoTeclado input = (EventoTeclado) dados.getPerifericos().capturaDado(displayModel, ConstantesApiAc.CAP_MATRICULA_OPERADOR, true, 14, true);
        
        if("VOLTA".equals(input.getTeclaFinalizadora()))  return USER_CANCEL;
        
        // The whole read string is stored, not only the typed tail that the other capture steps
        // extract.
        entradaApiTefC.setMatriculaOperador(input.getStringLida());
        return SUCCESS;
	}
}
