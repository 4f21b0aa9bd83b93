package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Formatter;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Shows the DUKPT key-injection messages on the display, one screen at a time, each held for
 * TIME_OUT_DELAY.
 */
public class MicExibeMensagemInjecaoDUKPT extends MicAbstractBase {
		
   public static final String SUCCESS = "SUCCESS";
   public static final String ERROR = "ERROR";
   
   private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance(); 	   

	/**
	 * Método principal de execucao
	 * 
	 * @param dados
	 *            processo que gerencia este estado
	 * @return string a ser reportada pela máquina de estados
	 * @throws ExcecaoNaoLocal
	 *             Esta exceção é repassada para o núcleo atualizar o estado
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		String[] mensagens;
		ControladorPerifericos periferico = dados.getPerifericos();
		
		// Manual DUKPT injection shows the display lines returned by the API-TEF. Any other
		// operation shows the two default titles.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription())) {
			mensagens = Contexto.getContexto().getSaidaApiTefC().getDisplayCTF();
		} else {
			// mensagens padrão de apresentação ao operador
			mensagens = new String[2];
			mensagens[0] = inter.getMessage(MessageEnum.EXIMENINJDUK_TITLE1);
			mensagens[1] = inter.getMessage(MessageEnum.EXIMENINJDUK_TITLE2);
		}
		// A display failure is mapped to ERROR, while ExcecaoNaoLocal passes up to the state
		// machine.
		try {
			
			exibeGrupoMensagens(periferico, mensagens);
			return SUCCESS;
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Erro ao exibir grupo de mensagens: " + excecaoPerifericos.getMessage());
			return ERROR;
		}
	}
	
	/**
	 * @param periferico O periferico
	 * @param mensagens Array de mensagens no formato # -- display / \n -- terminal
	 * @return true se conseguiu exibir
	 * @throws ExcecaoPerifericos Erro ao exibir mensagem
	 */
	private boolean exibeGrupoMensagens(ControladorPerifericos periferico, String[] mensagens) throws ExcecaoPerifericos, ExcecaoNaoLocal{
		boolean retorno = false;
		String[] msgs = null;
		// A null or empty array shows nothing and returns false.
		if(mensagens != null && mensagens.length > 0){
			// Each element is a separate screen shown in turn, so the waits add up: the two
			// default titles take twice TIME_OUT_DELAY.
			for(int i=0; i<mensagens.length; i++){
				// display físico usa o formatador próprio; nos demais casos
				// as linhas são separadas por #
				if(inter.getLanguage() instanceof DisplayFisicoCSILanguage){
					msgs = Formatter.formatMsgDisplayFisico(mensagens[i]);		
				}else{
					// For example, "LINHA1#LINHA2" becomes a two-line screen.
					msgs = mensagens[i].split("#");
				}	
				exibeMensagemComDelay(periferico, msgs);
			}
			retorno = true;
		}
		return retorno;
	}

	
	/**
	 * Exibicao de mensagens no display do PIN PAD
	 * @param msg
	 * @throws ExcecaoPerifericos
	 */
	private void exibeMensagemComDelay(ControladorPerifericos perifericos, String[] msg) throws ExcecaoPerifericos, ExcecaoNaoLocal{
		// Requires the pinpad to be a BibliotecaPinpad; any other type fails with
		// ClassCastException.
		BibliotecaPinpad pinPad = (BibliotecaPinpad)perifericos.getPinpad();
		LayoutDisplay displayModel = new LayoutDisplay();
		for(int i=0; i<msg.length; i++){
			displayModel.addLinha(new Linha(msg[i]));
		}
		perifericos.imprimeDisplay(displayModel);
			
		try {
			Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
		} catch (InterruptedException e) {
			// An interrupt only ends the wait early; the next screen is still shown.
			logger.info("Espera do display foi interrompida: " + e.getMessage());
		}
		
		// Once the wait ends, the pinpad's display message is set back to its prompt.
		pinPad.setMsgDisplay(pinPad.getMsgPrompt());
	}
}
