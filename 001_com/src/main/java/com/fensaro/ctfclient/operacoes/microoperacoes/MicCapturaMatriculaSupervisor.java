/*
 * Obtains the supervisor matricula for EntradaApiTefC. Before prompting, it checks in order
 * whether the API output requires the value, whether a value is already set, and whether
 * integration supplied one. The prompt repeats until at least one character is typed or the user
 * cancels with VOLTA.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * <p><b>Title:</b>MicCapturaMatriculaSupervisor</p>
 *
 * <p><b>Description:</b>Captura da Matricula do Supervisor </p> 
 *
 */
public class MicCapturaMatriculaSupervisor {
    public static final String   SUCESS                              = "SUCESS";
    public static final String   FILLED                              = "FILLED";
    public static final String   USER_CANCEL                         = "USER_CANCEL";
    public static final String   NOT_REQUIRED                        = "NOT_REQUIRED";
    
    public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
 		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        
        // A null SaidaApiTefC falls through to capture; only an explicit false from
        // isMatriculaSupervisor skips the step.
        if ((Contexto.getContexto().getSaidaApiTefC() != null) && (!Contexto.getContexto().getSaidaApiTefC().isMatriculaSupervisor())) {
            return NOT_REQUIRED;
        }
        // Any non-null value, including an empty string, counts as already filled.
        if(entradaApiTefC.getMatriculaSupervisor() != null){
        	return FILLED;
        }
        // Integration data is taken unchanged, without the non-empty rule that the prompt
        // enforces.
        if(entradaIntegracao != null && entradaIntegracao.isMatriculaSupervisorCtrl()){
        	entradaApiTefC.setMatriculaSupervisor(entradaIntegracao.getMatriculaSupervisor());
 			return SUCESS;	
        }
        
        ControladorPerifericos periferico = dado.getPerifericos();
        String valor = null;

        // repete a captura enquanto nada for digitado
        for (int caracteresDigitados = 0; caracteresDigitados == 0;) {
            // A fresh layout is built on every pass, so each retry starts from a display holding
            // only the title line.
            LayoutDisplay layoutDisplay = new LayoutDisplay();
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPMATSUP_TITLE)));
            EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(layoutDisplay, ConstantesApiAc.CAP_MATRICULA_SUPERVISOR);
            if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
                return USER_CANCEL;
            }
            // A count of 0 keeps the loop running, and the substring then starts at the end of the
            // string and yields nothing; for example, length 8 with 0 typed gives substring(8).
            caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
            int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
            valor = eventoTeclado.getStringLida().substring(inicioDigitado);
        }
        
        // This line is reached only after a capture with at least one typed character, so valor is
        // never null here.
        entradaApiTefC.setMatriculaSupervisor(valor);
        
        return SUCESS;
    }
}
