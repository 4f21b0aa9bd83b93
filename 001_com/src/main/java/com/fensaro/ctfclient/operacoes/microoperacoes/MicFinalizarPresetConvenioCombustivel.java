/*
 * Closes a fuel-agreement preset on the Fusion controller after the TEF transaction and maps the
 * outcome to a route string. The card hash comes from the context or, when none is stored, from a
 * SHA-256 hash of the PAN in the TEF input, and it is passed to Fusion's finalization. A Fusion
 * call error is only logged, so it shows up as a null status. Any path that is neither a decline
 * nor a zero Fusion result records a Fusion connection error in the context and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;

public class MicFinalizarPresetConvenioCombustivel {

	public static String SUCCESS_APROVADA = "SUCCESS_APROVADA";
	public static String SUCCESS_NEGADA = "SUCCESS_NEGADA";
	public static String ERROR = "ERROR";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) {

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		String hashCartao;
		// A hash already stored in the context takes precedence, so it is not recomputed from the
		// PAN.
		if(Contexto.getContexto().getHashCartao() != null) {
			hashCartao = Contexto.getContexto().getHashCartao();
		} else {
			hashCartao = CriptografiaUtil.gerarHash(Contexto.getContexto().getEntradaApiTefC().getPAN(), "SHA-256");
		}
		
		ControladorFusion fusion = ControladorFusion.getInstancia();
		StatusFusion statusFusion = null;
		
		try{
			// The Fusion preset is finalized (paid) only for a transaction with return 0. A null
			// result never calls Fusion, so statusFusion stays null and the method ends in
			// ERROR.
			if(saida != null && saida.getRetorno() == 0){
				logger.info("Transação aprovada, confirmando preset...");
				statusFusion = fusion.finalizarPreset(hashCartao);
			}
		}catch(Exception e){
			logger.warn("Erro ao definir o status do fusion: " + e.getMessage());
		}
		// A declined transaction leaves the preset waiting for payment, with no Fusion error.
		if(saida != null && saida.getRetorno() != 0){
			return SUCCESS_NEGADA;
		}
		
		// This line is reached with a non-null saida only when its return was 0, so a Fusion
		// result of 0 here means approved.
		if(statusFusion != null && statusFusion.getResultado() == 0){
			if(saida != null && saida.getRetorno() == 0){
				return SUCCESS_APROVADA; 
			}else{
				return SUCCESS_NEGADA;
			}
		}
		if(statusFusion != null){
			logger.error("Erro ao finalizar o preset, código: "+statusFusion.getResultado());
		}
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION,
				"ERRO CONEXAO FUSION"));
		return ERROR;
	}

}
