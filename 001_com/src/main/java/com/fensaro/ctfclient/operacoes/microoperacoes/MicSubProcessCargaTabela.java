/*
 * Runs a table-load subprocess and reduces its outcome to one of four result strings. Before the
 * load it builds the terminal identity, either the multi-EC group terminal or the configured
 * establishment, store and terminal, and records whether the AID controller already had an AID
 * map. After the load it puts back the API input and output that were in the context before the
 * load. A REFAZ_LEITURA result means the load produced an AID map where none existed, so the card
 * must be read again. Any exception becomes ERRO, with a generic retry integration error set
 * unless one is already present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessCargaTabela;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Arrays;
import java.util.Collection;

public class MicSubProcessCargaTabela {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String REFAZ_LEITURA = "REFAZ_LEITURA";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados)
									throws ExcecaoNaoLocal {

		ProcessManager processManager = ProcessManager.getInstance();
		ProcessCargaTabela process = new ProcessCargaTabela(dados.getProcessConstructorArguments());

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		boolean multiEC = config.isMultiEC();

		IdentTerminal identTerminal = null;

		if (multiEC) {
			identTerminal = ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC());
		} else {
			identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
		}

		ControladorAIDsGetCard controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(identTerminal);

		//se possui ao menos uma aid, entao retornar sucesso
		boolean listarAids = controladorAIDsGetCard.getMapAid() != null;

		try {
			processManager.subProcess(dados.getIdProcess(), process);
			
			final Collection<Integer> operacoesValidas = Arrays.asList(OperationEnum.OP_CARGA_TABELA.getKey(),
					OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey());

			// Outside a table-load or terminal-configuration operation the output is always
			// cleared. Within one of them, an output left by the subprocess survives only when
			// none existed before the load, because a saved non-null output is restored just
			// below.
			if (entradaIntegracao == null || !operacoesValidas.contains(entradaIntegracao.getOperacao())) {
				
				Contexto.getContexto().setSaidaApiTefC(null);
			}
			
			if(saidaApiTefC != null)
				Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
			
			Contexto.getContexto().atualizaEntradaApiTefC(entradaApiTefC);

			if (process.getState() == Process.STATE_USER_CANCEL) {
				return USERCANCEL;
			} else if (process.getState() == Process.STATE_ERROR) {
				// A failed load also drops the card state held in the context, while a user cancel
				// keeps it.
				Contexto.getContexto().resetCartao();
				return ERRO;
			}

			// Looked up again after the load and compared with the earlier snapshot. For example,
			// a null map before and a non-null map now gives REFAZ_LEITURA, while a non-null map
			// before always ends in SUCESS.
			controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(identTerminal);

			if (!listarAids && controladorAIDsGetCard.getMapAid() != null) {
				Contexto.getContexto().setNovaLeituraCartao(true);
				return REFAZ_LEITURA;

			}

			return SUCESS;
		} catch(Exception e) {
			//Tratamento para erros nao mapeados
			logger.error("Erro generico ao processar carga de tabelas: " + e.getMessage());
			// An error code already set by the subprocess is kept; only a missing one is filled
			// with the retry code.
			if (Contexto.getContexto().getErroIntegracao() == null) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
			}
			
			return ERRO;
			
		}
	}
}
