/*
 * Decides whether the fuel-agreement flow runs pre-authorized or post-authorized by checking the
 * pump concentrator through ControladorFusion. With no IP or a zero port, it goes straight to
 * post-authorized without contacting anything. Otherwise it sets the connection parameters, sends
 * an eco, and uses the contingency flag held statically by ControladorFusion to choose a question
 * for the operator: leave contingency when eco works, enter it when eco fails. Every
 * SUCCESS_POS_AUTORIZADO return first marks the context as post-authorized. The VOLTA key gives
 * USER_CANCEL, and any answer other than "1" or "2" throws IllegalArgumentException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;

//@formatter:off

/**
* @description<br>
* Esta operacao testa a comunicacao com o Fusion
*
*
*
* SAÍDAS<br>
* - SUCCESS_PRE_AUTORIZADO: Comunicação OK com o Fusion
* - SUCCESS_POS_AUTORIZADO: Sem comunicação (ou operando em contingência) com o Fusion
* - USER_CANCEL
*
*/
public class MicTestaComunicacaoFusion {


	/**
	 * Result strings returned by execute.
	 */
	public static String SUCCESS_PRE_AUTORIZADO = "SUCCESS_PRE_AUTORIZADO";
	public static String SUCCESS_POS_AUTORIZADO = "SUCCESS_POS_AUTORIZADO";
	public static String USER_CANCEL = "USER_CANCEL";
	/**
	 * The logger is obtained under CTFClientCore's class, so these messages appear under that name
	 * rather than this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = dados.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha("VERIFICANDO STATUS CONEXAO"));
		displayModel.addLinha(new Linha("CONCENTRADOR DE BOMBAS..."));
		// This status screen is shown before the configuration check, so the operator sees it even
		// when Fusion is not configured.
		perifericos.imprimeDisplay(displayModel);

		//parametros do config
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();


		//verifica se utiliza o Fusion verificando se as propriedades de configuração necessárias estão setadas.
		if (conf.getIpFusion() == null || conf.getPortaFusion() == 0 ){//Não utiliza Fusion

			// Either a null IP or port 0 counts as not using Fusion. The context is then flagged
			// post-authorized without any prompt.
			Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
			logger.info("Fusion não configurado");

			return SUCCESS_POS_AUTORIZADO;
		}

		// The parameters are passed on every run, before getInstancia, so the instance is fetched
		// after the configured address is known.
		ControladorFusion.setParametrosInicializacao(conf.getIpFusion(), conf.getPortaFusion());

		ControladorFusion fusion = ControladorFusion.getInstancia();

		// The eco result alone picks between the recovered-communication path and the failure path
		// below.
		boolean fusionOk = fusion.eco();

		if(fusionOk){//Fusion está funcional

			logger.info("Comunicação com o Fusion OK");

			// Contingency is read from ControladorFusion statically, so the flag set by an earlier
			// run decides whether the operator is asked anything.
			if(ControladorFusion.isModoContingencia()){
				/* PERGUNTA SE O USUÁRIO DESEJA SAIR DO MODO DE CONTINGENCIA */

				logger.info("Comunicação com o Fusion restabelecida");

				displayModel = new LayoutDisplay();
				displayModel.addLinha(new Linha("COMUNICACAO RESTABELECIDA COM"));
				displayModel.addLinha(new Linha("CONCETRADOR DE BOMBAS"));
				displayModel.addLinha(new Linha(""));
				displayModel.addLinha(new Linha("SAIR DO MODO CONTINGENCIA?"));
				displayModel.addLinha(new Linha("[1] - SIM"));
				displayModel.addLinha(new Linha("[2] - NAO"));

				// The captured data is cast to EventoTeclado. The finishing key is checked before
				// the typed string is read.
				EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, true, ConstantesApiAc.CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION);

				// VOLTA cancels without changing the contingency flag or the context.
				if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA")){
					logger.info("Tecla VOLTA pressionada");
					return USER_CANCEL;
				}

				String value = eventoTeclado.getStringLida();

				// "1" clears the contingency flag and shows a confirmation for 1500. It returns
				// pre-authorized without touching the context flag.
				if (value.equals("1")) {
					logger.info("Selecionada a opção para sair do modo de contingência e voltar a comunicar normalmente com o Fusion");

					//Desliga modo de contingencia do Fusion
					ControladorFusion.setModoContingencia(false);

					//exibe mensagem informando que comunicação foi restabelecida e que pode voltar a operar normalmente.
					displayModel = new LayoutDisplay();
					displayModel.addLinha(new Linha("COMUNICACAO RESTABELECIDA COM"));
					displayModel.addLinha(new Linha("CONCENTRADOR DE BOMBAS"));
					displayModel.addLinha(new Linha(""));
					displayModel.addLinha(new Linha("APLICATIVO SAIU DA CONTINGENCIA"));
					displayModel.setDelay(1500);
					perifericos.imprimeDisplay(displayModel);

					return SUCCESS_PRE_AUTORIZADO;

				} else if(value.equals("2")) {
					// The operator chose to stay in contingency even though eco succeeded, so the
					// flow remains post-authorized.
					logger.info("Opção NÃO selecionada para sair do modo de contingência, mesmo com o Fusion funcional");

					Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);

					return SUCCESS_POS_AUTORIZADO;

				} else{
					// Any other input, for example "3" or an empty string, throws
					// IllegalArgumentException rather than returning a result.
					throw new IllegalArgumentException("opção inválida");
				}

			} else {
				// Eco worked and no contingency was active, so the method returns pre-authorized
				// with no prompt.
				return SUCCESS_PRE_AUTORIZADO;
			}
		}



		/* Fusion de algum modo não responde o "ECO" */

		logger.info("Falha na comunicação com o Fusion");

		// Already in contingency with eco still failing, so it returns post-authorized at once
		// without asking again.
		if (ControladorFusion.isModoContingencia()){
				Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
				return SUCCESS_POS_AUTORIZADO;
		} else {

			//Exibe display perguntando se o usuário deseja entrar no Modo de Contingência.

			displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha("FALHA NA COMUNICACAO COM"));
			displayModel.addLinha(new Linha("CONCENTRADOR DE BOMBAS"));
			displayModel.addLinha(new Linha(""));
			displayModel.addLinha(new Linha("ENTRAR NO MODO CONTINGENCIA?"));
			displayModel.addLinha(new Linha("[1] - SIM"));
			displayModel.addLinha(new Linha("[2] - NAO"));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, true, ConstantesApiAc.CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION);

			if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA")){
				logger.info("Tecla VOLTA pressionada");
				return USER_CANCEL;
			}

			String value = eventoTeclado.getStringLida();

			if (value.equals("1")) {
				logger.info("Opção SIM selecionada para entrar no modo de contingência");

				// Setting the flag here means the next failed eco takes the branch above and skips
				// this question.
				ControladorFusion.setModoContingencia(true);
				//exibe mensagem informando a nova situaçaõ do app

				displayModel = new LayoutDisplay();
				displayModel.addLinha(new Linha("SEM COMUNICACAO COM"));
				displayModel.addLinha(new Linha("CONCENTRADOR DE BOMBAS"));
				displayModel.addLinha(new Linha(""));
				displayModel.addLinha(new Linha("APLICATIVO ENTROU EM"));
				displayModel.addLinha(new Linha("MODO DE CONTINGENCIA"));
				displayModel.setDelay(1500);
				perifericos.imprimeDisplay(displayModel);

				Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
				return SUCCESS_POS_AUTORIZADO;

			} else if (value.equals("2")){
				// Declining contingency while Fusion is unreachable gives USER_CANCEL, the same
				// result as VOLTA, and leaves the flag off.
				logger.info("Opção NÃO selecionada para entrar no modo de contingência");
				return USER_CANCEL;

			} else {
				// Same rule as the other prompt: only "1" and "2" are accepted.
				throw new IllegalArgumentException("opção inválida");
			}

		}

	}
}
