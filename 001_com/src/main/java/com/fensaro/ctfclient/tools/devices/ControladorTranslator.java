package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.ClassUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.IOUtils;

/***
 * Singleton that sends display, menu and data capture commands over the bound socket streams
 */
public class ControladorTranslator {
	
	/**
	 * Version 100 frames commands with a 2-byte length field, and 200 and above with a 3-byte one.
	 */
	public static final int VERSAO_BIBLIOTECA_LEGADO = 100;
	public static final int VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES = 200;
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorTranslator.class);
	
	private InputStream is;
	private OutputStream os;
	
	/**
	 * Indica se os streams do socket estao vinculados.
	 */
	private volatile boolean started = false;
	private static final int MAX_RETRY = 3;
	private static ControladorTranslator controladorTranslator = null;
	private static int versaoBibliotecaIntegracao = VERSAO_BIBLIOTECA_LEGADO;

	// Linhas e colunas do display do operador, lidas da configuracao.
	int colunasDisplayOpe = 20;
	int linhasDisplayOpe = 2;

	/**
	 * Singleton method
	 * @return the instance of the ControladorTranslator
	 */
	public static ControladorTranslator getInstancia(){
		// Created on the first call, and the display size is read from the configuration only
		// then, so later configuration changes are not seen.
		if(controladorTranslator == null){
			controladorTranslator = new ControladorTranslator();
		}
		return controladorTranslator;
	}

	/**
	 * Static, so it applies to every command built afterwards, including those of the abort
	 * thread.
	 */
	public static void setVersaoBibliotecaIntegracao(int versaoBibliotecaIntegracao) {
		ControladorTranslator.versaoBibliotecaIntegracao = versaoBibliotecaIntegracao;
	}

	/**
	 * Construtor default privado.
	 */
	private ControladorTranslator(){
		// The config params are lines then columns. Any failure (no config, too few params,
		// non-numeric values) keeps the 2 x 20 default.
		try {
			ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
			String[] params = confCTFClient.getDisplayOperador().getParametros();
			linhasDisplayOpe = Integer.parseInt(params[0]);
			colunasDisplayOpe = Integer.parseInt(params[1]);
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * Envia o resultado pelo stream de saida.
	 * @param os stream de saida
	 * @param possaida resultado
	 */
	public static void montaPossaida(OutputStream os, StringBuffer possaida){
		// Frames the result as length, version 1, message type 4, then the text. The resp array
		// only sizes the length field, which counts the 2 header bytes plus the text: a
		// 10-character text gives 12, in 2 bytes for version 100 and in 3 bytes from 200 on. IO
		// errors are logged, not thrown.
		logger.trace("montaPossaida: Inicio");
		try{
			String msg = possaida.toString();
			
			// TAMANHO (2 ou 3 bytes conforme a versao da biblioteca)
			if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO){
				byte[] resp = new byte[msg.getBytes().length + 2 + 2]; // Soma +2 do tamanho e +2 do header
				os.write(ByteUtil.shortToByteArray(resp.length -2));
			} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
				byte[] resp = new byte[msg.getBytes().length + 2 + 3]; // Soma +3 do tamanho e +2 do header
				os.write(ByteUtil.intTo3BytesArray(resp.length -3));
			}
			// HEADER
			// VERSAO
			os.write(1);
			// TIPO MENSAGEM
			os.write(4);
			// MENSAGEM
			os.write(msg.getBytes());
			os.flush();
			
			logger.trace("montaPossaida: Fim");
		}catch(IOException e){
			logger.error("Erro ao montar POSSAIDA: " + e.getMessage(), e);
		}
	}

	/**
	 * Must be called before any command, because started is what keeps executaComando waiting for
	 * replies.
	 */
	public void bindSocketTranslator(InputStream is, OutputStream os){
		this.os = os;
		this.is = is;
		this.started = true;
	}

	/**
	 * A waiting executaComando gives up on its next check; the streams themselves are kept.
	 */
	public void clearSocketTranslator(){
		this.started = false;
	}

	public void limpaDisplay() throws ExcecaoNaoLocal{
		logger.trace("limpaDisplay: Inicio");
		byte tipoDisplay = 3;
		limpaDisplay(tipoDisplay);
		logger.trace("limpaDisplay: Fim");

	}

	private void limpaDisplay(byte display) throws ExcecaoNaoLocal {
		logger.debug("limpaDisplay: Inicio");

		byte versao = 1;
		byte tipoMsg = 2;
		byte tipoComando = 3;
		byte[] comando = null;

		//Montar comando de limpeza
		int i=0;
		// The fixed length 4 covers versao, tipoMsg, tipoComando and display; the 3-byte form only
		// adds a leading zero byte.
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			comando = new byte[6];  // 6 Tam do (HEADER + display)
			// Tamanho (HEADER + display)
			comando[i++]= 0;
			comando[i++]= 4;
		} else if(versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
			comando = new byte[7];  // 7 Tam do (HEADER + display)
			// Tamanho (HEADER + display)
			comando[i++]= 0;
			comando[i++]= 0;
			comando[i++]= 4;
		}
		// Versao
		comando[i++]= versao;
		// Tipo Mensagem
		comando[i++]= tipoMsg;
		// Tipo Comando
		comando[i++]= tipoComando;
		// Tipo Display
		comando[i++]= display;

		// Inicia a estrutura para exeutar o comando
		int retray = 0;
		boolean comandoOK = false;
		while (!comandoOK && (retray < MAX_RETRY)){
			// Executa o comando
			logger.trace("limpaDisplay: executa comando");
			// A reply counts only when it is exactly 3 bytes and byte 2 echoes command type 3.
			// After MAX_RETRY sends without that, the method returns without raising an error.
			byte[] resposta = this.executaComando(comando);
			// Obtem a resposta
	
			// Verifica o tipo de acao da resposta
			if(resposta.length != 3){
				retray++;
				continue;
			}
			if(resposta[2] != 3){
				logger.debug("limpaDisplay: erro na execucao do comando");
				retray++;
				continue;
			}
			logger.debug("limpaDisplay: executado com sucesso");
			comandoOK = true;
		}

		logger.debug("limpaDisplay: Versao: {} TipoMsg: {} TipoComando: {} Display: {}", 
				versao, tipoMsg, tipoComando, display);
		logger.trace("limpaDisplay: Fim");
	}
	
	/**
	 * Clears the display of the model's type, formats the lines into one ';'-separated text, may
	 * switch type 1 to type 2 when the text does not fit, sends command 1, then waits the model's
	 * delay once accepted. Always returns 0.
	 */
	public int exibeDisplay(LayoutDisplay displayModel) throws ExcecaoNaoLocal {
		logger.trace("exibeDisplay: Inicio");

		// Tamanho do header conforme a versao da biblioteca
		int tamHeard = 0;
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			tamHeard = 6;  // 6 Tam do HEADER
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
			tamHeard = 7;  // 7 Tam do HEADER
		}

		byte versao = 1;
		byte tipoMsg = 2;
		byte tipoComando = 1;
		byte tipoDisplay = (byte)displayModel.getTipo();

		//Monta o limpar display conforme o tipo
		limpaDisplay(tipoDisplay);

		// Monta o texto a ser exibido no display
		StringBuilder textoDisplay = new StringBuilder();

		/*
		 * Cada linha eh completada com espacos conforme a coluna e com ';'
		 * conforme as linhas a pular.
		 * O caractere ';' separa uma linha da outra (no caso de multiplas linhas)
		 */
		List<Linha> linhas = displayModel.getLinhas();
		// Example: "ABC" with coluna 2 is completed with ' ' to length 5, pularLinha 1 then adds
		// one ';', and lines are joined by ';' with no trailing separator.
		for(int i = 1; i <= linhas.size(); i++){
			Linha linha = linhas.get(i - 1);
			String textoLinha = linha.getTexto();
			if(linha.getColuna() > 0){
				textoLinha = StringUtil.completaString(textoLinha, linha.getTexto().length() + linha.getColuna(), ' ', 3);
			}
			if(linha.getPularLinha() > 0){
				textoLinha = StringUtil.completaString(textoLinha, textoLinha.length() + linha.getPularLinha(), ';', 4);
			}
			textoDisplay.append(textoLinha);
			// Se atual eh a ultima linha do texto, entao nao precisa adicionar ;
			if(i != linhas.size()){
				textoDisplay.append(";");
			}
		}

		// Only display type 1 is checked against linhasDisplayOpe and colunasDisplayOpe.
		if(displayModel.getTipo() == 1){

			if(displayModel.getLinhas().size() == 1){

				Linha linha = displayModel.getLinhas().get(0);
				String texto = linha.getTexto().trim();

				// A single line wider than the display is sent as the trimmed text with runs of
				// spaces collapsed to one, e.g. "VALOR   INVALIDO" becomes "VALOR INVALIDO";
				// column and skip padding built above are dropped.
				if(texto.length() > colunasDisplayOpe){

					// Remove espacos repetidos
					StringBuffer buffer = new StringBuffer();
					for(int i = 0; i < texto.length(); i++){
						char c = texto.charAt(i);
						if(c != ' ' || i + 1 == texto.length() || texto.charAt(i + 1) != ' '){
							buffer.append(c);
						}
					}

					// Forca linha dupla se o texto exceder as colunas
					if(textoDisplay.length()>colunasDisplayOpe) {
						// The width test uses the padded text built above, before it is replaced
						// by the collapsed one.
						tipoDisplay = 2;
					}

					textoDisplay = new StringBuilder(buffer.toString());
				}

			}else{

				// With a 2-line display, "INSIRA;O CARTAO;AQUI..." has one line too many; "AQUI"
				// (after dropping "...") fits after "O CARTAO" (8 + 4 <= 20), giving "INSIRA;O
				// CARTAO AQUI".
				String[] arrayDisplay = textoDisplay.toString().split(";");

				// Junta a ultima linha (sem "...") a penultima quando houver uma linha a mais que o display e couber
				if(arrayDisplay.length == (linhasDisplayOpe+1) && arrayDisplay[arrayDisplay.length - 1].length() < colunasDisplayOpe){
					String ultimaLinha = arrayDisplay[arrayDisplay.length - 1];
					if(ultimaLinha.endsWith("...")){
						ultimaLinha = ultimaLinha.substring(0, ultimaLinha.length() - 3); 				
					}
					if(arrayDisplay[arrayDisplay.length -2].length() + ultimaLinha.length() <= colunasDisplayOpe){
						String penultimaLinha = arrayDisplay[arrayDisplay.length - 2];
						arrayDisplay[arrayDisplay.length - 2] = penultimaLinha + " " + ultimaLinha;
						textoDisplay = new StringBuilder();
						String[] array = new String[arrayDisplay.length - 1];
						for(int i = 0; i < arrayDisplay.length - 1; i++){
							array[i] = arrayDisplay[i];
							textoDisplay.append(arrayDisplay[i]);
							if(i != arrayDisplay.length - 2){
								textoDisplay.append(";");
							}
						}
						arrayDisplay = array;
					}
				}

				// Still more lines than the display holds, so the text is sent as display type 2.
				if(arrayDisplay.length > linhasDisplayOpe){
					tipoDisplay = 2;
				}

			}

		}

		/*
		 * Contrucao do comando
		 * TAMANHO, VERSAO, TIPOMENSAGEM, TIPOCOMANDO, TIPODISPLAY, TEXTO
		 * Tamanho do comando: A partir da VERSAO
		 * TAMANHO: 2 ou 3 BYTES
		 * VERSAO: 1 BYTE
		 * TIPOMENSAGEM: 1 BYTE
		 * TIPOCOMANDO: 1 BYTE
		 * TIPODISPLAY: 1 BYTE
		 * TEXTO
		 */
		//Inicia o array de bytes com dados do header
		byte[] comando = new byte[tamHeard + (textoDisplay == null ? 0 : textoDisplay.toString().getBytes().length)];

		// The length field counts every byte after itself: for "ABC" the legacy command is 6 + 3 =
		// 9 bytes with length 7, and the 3-byte form is 7 + 3 = 10 bytes with length 7.
		int i=0;
		//Inclui no byte[] o tamanho conforme versao e header conf. protocolo.
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			byte[] tamComando = ByteUtil.shortToByteArray(comando.length -2);
			// Tamanho (sem o prorpio campo)
			comando[i++]= tamComando[0];
			comando[i++]= tamComando[1];
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
			byte[] tamComando = ByteUtil.intTo3BytesArray(comando.length -3);
			// Tamanho (sem o prorpio campo)
			comando[i++]= tamComando[0];
			comando[i++]= tamComando[1];
			comando[i++]= tamComando[2];
		}
		// Versao
		comando[i++]= versao;
		// Tipo Mensagem
		comando[i++]= tipoMsg;
		// Tipo Comando
		comando[i++]= tipoComando;
		// Tipo Display
		comando[i++]= tipoDisplay;
		// Texto a ser exibido
		if(textoDisplay != null){
			byte[] arrayMsg = textoDisplay.toString().getBytes();

			for(int x=0, iHeader=tamHeard; iHeader < comando.length; iHeader++, x++){
				comando[iHeader]=arrayMsg[x];
			}
		}

		// Inicia a estrutura para exeutar o comando
		int retray = 0;
		boolean comandoOK = false;
		// Success needs a 3-byte reply whose byte 2 echoes command type 1; when all tries fail the
		// method still returns 0.
		while (!comandoOK && (retray < MAX_RETRY)){
			// Executa o comando
			logger.trace("exibeDisplay: executa comando");
			byte[] resposta = this.executaComando(comando);
			// Obtem a resposta

			// Verifica o tipo de acao da resposta
			if(resposta.length != 3){
				retray++;
				continue;
			}
			if(resposta[2] != 1){
				logger.trace("exibeDisplay: erro na execucao do comando");
				retray++;
				continue;
			}
			logger.trace("exibeDisplay:: executado com sucesso");
			comandoOK = true;
			// Aguarda o delay de exibicao da mensagem
			if(displayModel.getDelay()>0){
				// The delay runs only after an accepted reply, and an interrupt just ends the wait
				// early.
				try {
					Thread.sleep(displayModel.getDelay());
				} catch (InterruptedException e) {
				}
			}
		}

		logger.debug("exibeDisplay: Versao: {} TipoMsg: {} TipoComando: {} TipoDisplay: {} TextoDisplay: {}",
				versao, tipoMsg, tipoComando, tipoDisplay, textoDisplay.toString());
		logger.trace("exibeDisplay: Fim");
		return 0;
	}
	
	/**
	 * Exibe o titulo do menu.
	 * @param displayModel - Lista de opcoes
	 * @throws ExcecaoNaoLocal 
	 */
	protected void exibeTextoMenu(LayoutMenu displayModel) throws ExcecaoNaoLocal {
		// Sends the title lines joined by ';' as command 2 on display type 3. No error is raised
		// when all tries fail.
		logger.debug("exibeTextoMenu: Inicio");

		// Tamanho do header conforme a versao da biblioteca
		int tamHeard = 0;
		// The header is the length field (2 or 3 bytes) plus versao, tipoMsg, tipoComando and
		// tipoDisplay, giving 6 or 7.
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			tamHeard = 6;  // 6 Tam do HEADER
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
			tamHeard = 7;  // 7 Tam do HEADER
		}

		byte versao = 1;
		byte tipoMsg = 2;
		byte tipoComando = 2;
		byte tipoDisplay = 3;

		// Texto a ser exibido
		StringBuilder textoTitulo = new StringBuilder();
		String[] titulo = displayModel.getTitulo() != null ? displayModel.getTitulo() : new String[0];

		//MSG - Montar o texto do titulo
		for(int i = 0; i < titulo.length; i++){
			textoTitulo.append(titulo[i]);
			if(i != titulo.length - 1){
				textoTitulo.append(";");
			}
		}

		// Montar comando de exibicao
		//Inicia o array de bytes com dados do header
		byte[] comando = new byte[tamHeard + textoTitulo.toString().getBytes().length];


		int i=0;
		//Inclui no byte[] o tamanho conforme versao e header conf. protocolo.
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			byte[] tamComando = ByteUtil.shortToByteArray(comando.length -2);
			// Tamanho (sem o proprio campo)
			comando[i++]= tamComando[0];
			comando[i++]= tamComando[1];
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			byte[] tamComando = ByteUtil.intTo3BytesArray(comando.length - 3);
			// Tamanho (sem o proprio campo)
			comando[i++] = tamComando[0];
			comando[i++] = tamComando[1];
			comando[i++] = tamComando[2];
		}
		// Versao
		comando[i++]= versao;
		// Tipo Mensagem
		comando[i++]= tipoMsg;
		// Tipo Comando
		comando[i++]= tipoComando;
		// Tipo Display
		comando[i++]= tipoDisplay;
		// Texto a ser exibido
		if(textoTitulo != null){
			byte[] arrayMsg = textoTitulo.toString().getBytes();

			for(int x=0, iHeader=tamHeard; iHeader < comando.length; iHeader++, x++){
				comando[iHeader]=arrayMsg[x];
			}
		}

		// Inicia a estrutura para exeutar o comando
		int retray = 0;
		boolean comandoOK = false;
		while (!comandoOK  && (retray < MAX_RETRY)){
			// Executa o comando
			byte[] resposta = this.executaComando(comando);
			// Obtem a resposta
	
			// Verifica o tipo de acao da resposta
			if(resposta.length != 3){
				retray++;
				continue;
			}
			if(resposta[2] != 2){
				retray++;
				continue;
			}
			comandoOK = true;
		}

		logger.debug("exibeTextoMenu: Versao: {} TipoMsg: {} TipoComando: {} TipoDisplay: {} TextoDisplay: {}",
				versao, tipoMsg, tipoComando, tipoDisplay, textoTitulo.toString());
		logger.trace("exibeTextoMenu: Fim");
	}
	
	
	/**
	 * Envia comando para menu e aguarda a selecao do operador.
	 * @param displayModel - lista de opcoes
	 * @return opcao do operador
	 * @throws ExcecaoNaoLocal 
	 */
	public EventoTeclado exibeMenu(LayoutMenu displayModel) throws ExcecaoNaoLocal{

		// Limpa o display e exibe o titulo do menu
		this.limpaDisplay();
		// The display is cleared and the title shown before the options. The options go out as
		// command 5 with no display type byte, so the header is 5 or 6 bytes.
		this.exibeTextoMenu(displayModel);

		/*
		 * Exibe as opcoes de menu
		 */
		logger.debug("exibeMenu: executa comando");

		// Tamanho do header conforme a versao da biblioteca
		int tamHeard = 0;
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			tamHeard = 5;  // 5 Tam do HEADER
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
			tamHeard = 6;  // 6 Tam do HEADER
		}

		byte versao = 1;
		byte tipoMsg = 2;
		byte tipoComando = 5;

		// Texto a ser exibido
		StringBuilder opcoesMenu = new StringBuilder();
		Collection<String> indices = new ArrayList<>();
		List<ItemMenu> itens = displayModel.getItens();

		//OPC - Montar as opcoes do MENU
		ItemMenu item;
		// Each option is sent as key:text, e.g. "1:CREDITO;2:DEBITO", and the keys are kept to
		// check the reply.
		for(int i = 0; i < itens.size(); i++){
			// INDICE
			item = itens.get(i);
			indices.add(item.getTeclaFinalizadora());
			// TEXTO OPCAO
			opcoesMenu.append(item.getTeclaFinalizadora()).append(":").append(item.getTexto());
			// Cada opçao eh divida por um ;
			if(i != itens.size() - 1){
				opcoesMenu.append(";");
			}
		}

		/*
		 * Montar comando exibir menu
		 * TAMANHO, VERSAO, TIPOMENSAGEM, TIPOCOMANDO, TEXTO
		 * Tamanho do comando: A partir da VERSAO
		 * TAMANHO: 2 ou 3 BYTES
		 * VERSAO: 1 BYTE
		 * TIPOMENSAGEM: 1 BYTE
		 * TIPOCOMANDO: 1 BYTE
		 * TEXTO
		 */

		//Inicia o array de bytes com dados do header
		byte[] comando = new byte[tamHeard + opcoesMenu.toString().getBytes().length];

		int i=0;
		//Inclui no byte[] o tamanho conforme versao e header conf. protocolo.
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			byte[] tamComando = ByteUtil.shortToByteArray(comando.length -2);
			// Tamanho (sem o prorpio campo)
			comando[i++]= tamComando[0];
			comando[i++]= tamComando[1];
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			byte[] tamComando = ByteUtil.intTo3BytesArray(comando.length - 3);
			// Tamanho (sem o prorpio campo)
			comando[i++] = tamComando[0];
			comando[i++] = tamComando[1];
			comando[i++] = tamComando[2];
		}

		// Versao
		comando[i++]= versao;
		// Tipo Mensagem
		comando[i++]= tipoMsg;
		// Tipo Comando
		comando[i++]= tipoComando;
		// Texto
		if(opcoesMenu != null){
			byte[] arrayMsg = opcoesMenu.toString().getBytes();

			//OPC - Montar os Bytes em Array para o comando MENU
			for(int x=0, iHeader=tamHeard; iHeader < comando.length; iHeader++, x++){
				comando[iHeader]=arrayMsg[x];
			}
		}

		// Inicia a estrutura para exeutar o comando
		int retray = 0;
		boolean comandoOK = false;
		byte[] resposta = new byte[3];
		// Replies may be longer than 3 bytes here, since bytes from index 3 on hold the chosen
		// key. Type 8 returns VOLTA. A type 5 reply whose key is not one of the options resends
		// the menu without using up a retry.
		while (!comandoOK  && (retray < MAX_RETRY)){
			// Executa o comando
			resposta = this.executaComando(comando);
			// Obtem a resposta

			// Verifica o tipo de acao da resposta (5-Opcao, 8-Volta)
			if(resposta.length < 3){
				retray++;
				continue;
			}
			if((resposta[2] != 5) && (resposta[2] != 8)){
				retray++;
				continue;
			}

			//OPC - Verifica se o retorno eh de opcao.
			if(resposta[2] == 5){
				String idxSelecionado = new String(ByteUtil.copyOfRange(resposta, 3, resposta.length));
				// Se nao for uma opcao valida, reenvia o menu
				if(!indices.contains(idxSelecionado)) {
					continue;			
				}
			}
			comandoOK = true;
		}

		logger.debug("exibeMenu: Versao: {} TipoMsg: {} TipoComando: {} OpcaoMenu: {} Resposta: {} isComandoOK: {}",
				versao, tipoMsg, tipoComando, opcoesMenu.toString(), resposta, comandoOK);

		//OPC - Retornar o evento selecionado ou VOLTA da opcao
		if (comandoOK) {
			if (resposta[2] == 8) {
				return new EventoTeclado("","VOLTA",0);
			}
			byte[] idxSelecionado = ByteUtil.copyOfRange(resposta, 3, resposta.length);
			String stringLida = new String(idxSelecionado);
			return new EventoTeclado(stringLida, stringLida.trim(), stringLida.length());
		} else {
			// Gera o erro da operacao
			throw new ExcecaoNaoLocal("CT01", "Erro ao enviar comando", "");
		}
	}

	/**
	 * Confirma o dado digitado pelo operador
	 * @param displayModel - dado a ser digitado
	 * @return evento que confirma a digitacao do dado pelo operador
	 */
	public EventoDispositivoEntrada confirmaDado(LayoutDisplay displayModel) throws ExcecaoNaoLocal {
		//Exibir do display
		this.exibeDisplay(displayModel);

		//Envio do comando
		logger.debug("confirmaDado: executa comando");

		// Sends command 6 with no payload, so the length field is fixed at 3 (versao, tipoMsg,
		// tipoComando). Reply 6 maps to ENTRA and 8 to VOLTA; anything else after MAX_RETRY tries
		// raises CT02.
		byte versao = 1;
		byte tipoMsg = 2;
		byte tipoComando = 6;

		//Montar comando de confirmacao
		byte[] comando = null;
		int i=0;
		if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
			comando = new byte[5];  // 5 Tam do comando
			// Tamanho (VERSAO + MSG + TIPO COMANDO)
			comando[i++]= 0;
			comando[i++]= 3;
		} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
			comando = new byte[6];  // 6 Tam do comando
			// Tamanho (VERSAO + MSG + TIPO COMANDO)
			comando[i++]= 0;
			comando[i++]= 0;
			comando[i++]= 3;
		}
		// Versao
		comando[i++]= versao;
		// Tipo Mensagem
		comando[i++]= tipoMsg;				
		// Tipo Comando
		comando[i++]= tipoComando;

		// Inicia a estrutura para exeutar o comando
		int retray = 0;
		boolean comandoOK = false;
		byte[] resposta = new byte[3];
		while (!comandoOK  && (retray < MAX_RETRY)){
			// Executa o comando
			resposta = this.executaComando(comando);
			// Obtem a resposta

			// Verifica o tipo de acao da resposta (6-Entra, 8-Volta)
			if(resposta.length != 3){
				retray++;
				continue;
			}
			if((resposta[2] != 6) && (resposta[2] != 8)){
				retray++;
				continue;
			}
			comandoOK = true;
		}

		logger.debug("confirmaDado: Versao: {} TipoMsg: {} TipoComando: {} Resposta: {} ComandoOK: {} ",
				versao,tipoMsg,tipoComando,resposta, comandoOK);

		// Retorna o evento selecionado
		if (comandoOK) {
			// Verifica qual tipo de acao. Se volta gera um EV direcionando para esta
			if(resposta[2] == 8){
				return new EventoTeclado("","VOLTA",0);
			} else {
				return new EventoTeclado("","ENTRA",0);
			}
		} else {
			// Gera o erro da operacao
			throw new ExcecaoNaoLocal("CT02", "Erro ao confirmar dado", "");
		}

	}
	
	/**
	 * Captura o dado a partir do dispositivo de entrada de acordo com o tipo do campo
	 * Se for referente ao PINPAD, aguarda somente evento que envio do PINPAD
	 * @param tipoCampo - tipo de dado sendo capturado
	 * @param perifericos - dispositivos de entrada de dados
	 * @param eventoHandler - handler que capturar eventos nao esperados
	 * @return eventos capturados na entrada
	 */
	public EventoDispositivoEntrada capturaDado(LayoutDisplay displayModel, ConstantesApiAc.TipoCampo tipoCampo,
	                                            boolean aceitaZerosEsquerda, long[] perifericos,
	                                            EntradaDeDados entradaDeDados, EventoNaoEsperadoHandler eventoHandler)
			throws ExcecaoNaoLocal {

		// Exibe o display
		if (displayModel != null) exibeDisplay(displayModel);

		// Card typed with a card reader present while a pinpad is listened to, PIN reading and
		// generic commands are read locally through entradaDeDados while VerificaAbort polls for
		// VOLTA. Every other field type is captured remotely with command 7.
		logger.trace("capturaDado: executa comando");
		boolean ouvindoPinpad = false;
		//Montar a combinacao dos perifericos
		long mascaraPerifericos = 0;
		// The peripheral values are OR-ed into one mask for leValor; a value of 8 or 32 marks the
		// pinpad as listened to.
		for(long periferico : perifericos){
			mascaraPerifericos |= periferico;
			if(periferico == 8L || periferico == 32L){
				ouvindoPinpad = true;
			}
		}

		logger.debug("capturaDado: ouvindoPinpad: {}", ouvindoPinpad);

		// Tratamento do TITULO (BL1) de codbarras para padrao.
		if (tipoCampo.equals(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL1)
				|| tipoCampo.equals(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL1)) {
			// BL1 barcode variants are handled, and sent, as plain CAP_CODIGO_BARRAS.
			tipoCampo = ConstantesApiAc.CAP_CODIGO_BARRAS;
		}

		logger.debug("capturaDado: tipoCampo: {}", tipoCampo);
		boolean capturaCartaoPinpad = tipoCampo.equals(ConstantesApiAc.CAP_CARTAO_DIGITADO)
				&& entradaDeDados.getLeitorCartao() != null && ouvindoPinpad ;
		logger.debug("capturaDado: capturaCartaoPinpad: {}", capturaCartaoPinpad);

		if(capturaCartaoPinpad || tipoCampo.equals(ConstantesApiAc.CAP_LEITURA_PIN)
				|| ConstantesApiAc.CAP_GENERIC_COMMAND.equals(tipoCampo)) {
			// Inicializa a thread de verificacao do abort (evento VOLTA)
			logger.trace("capturaDado: vou inicializar thread de abort"); 
			VerificaAbort verificaAbort = new VerificaAbort(this, entradaDeDados);
			verificaAbort.start();
			logger.trace("capturaDado: thread de abort iniciada");
			logger.trace("capturaDado: inicializa espera evento");
			EventoDispositivoEntrada ev;
			try {
			if(eventoHandler!=null && eventoHandler.getEvento()!=null) {
				// An event already supplied by the handler takes precedence over reading the
				// devices.
				logger.trace("capturaDado: evento externo identificado...");
				ev = eventoHandler.getEvento();
			}else{
				logger.trace("capturaDado: leValor()...");
				ev = entradaDeDados.leValor(mascaraPerifericos);	
			}

			logger.debug("evento lido: {}", ClassUtil.getSimpleClassName(ev));

			} finally {
			// The polling thread is told to stop once reading ends, with or without an event; it
			// sees the flag on its next pass, up to about one second later.
			verificaAbort.cancelaVerificacao();
			}
			logger.debug("abort da verificacao de cancelamento.");

			// Retorno de eventos
			return ev;
		} else {
			// Tamanho do header conforme a versao da biblioteca
			int tamHeard = 0;
			if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
				tamHeard = 12;  // 12 Tam do HEADER
			} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
				tamHeard = 13;  // 13 Tam do HEADER
			}

			byte versao = 1;
			byte tipoMsg = 2;
			byte tipoComando = 7;

			// The header is the length field, versao, tipoMsg, tipoComando, 4 bytes of field code,
			// 2 bytes of max digits and 1 zeros flag: 12 or 13 bytes, and the length field is 10
			// in both forms.
			int i=0;
			byte[] comando = new byte[tamHeard];

			//Inclui no byte[] o tamanho conforme versao e header conf. protocolo.
			if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
				byte[] tamComando = ByteUtil.shortToByteArray(comando.length -2);
				// Tamanho (sem o prorpio campo)
				comando[i++]= tamComando[0];
				comando[i++]= tamComando[1];
			} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
				byte[] tamComando = ByteUtil.intTo3BytesArray(comando.length -3);
				// Tamanho (sem o prorpio campo)
				comando[i++]= tamComando[0];
				comando[i++]= tamComando[1];
				comando[i++]= tamComando[2];
			}

			// Only the first 4 bytes of the field code are sent, so the code needs at least 4
			// characters.
			byte[] campo = tipoCampo.getCodigo().getBytes();
			byte[] maxDigitos = ByteUtil.shortToByteArray(calculaMaxDigitos(tipoCampo.getMascaraEdicao()));

			// Versao
			comando[i++]= versao;
			// Tipo Mensagem
			comando[i++]= tipoMsg;
			// Tipo Comando
			comando[i++]= tipoComando;
			// Campo
			comando[i++]= campo[0];
			comando[i++]= campo[1];
			comando[i++]= campo[2];
			comando[i++]= campo[3];
			// Maximo de digitos
			comando[i++]= maxDigitos[0];
			comando[i++]= maxDigitos[1];

			// zeros a esquerda
			if(aceitaZerosEsquerda){
				comando[i++]= 1;
			} else {
				comando[i++]= 2;
			}

			// Inicia a estrutura para exeutar o comando
			int retray = 0;
			boolean comandoOK = false;

			byte[] resposta = new byte[3];
			// Type 7 replies carry the typed value from byte 3 on, so only a minimum length of 3
			// is checked.
			while ((!comandoOK) && (retray < MAX_RETRY)) {
				// Executa o comando
				resposta = this.executaComando(comando);
				// Obtem a resposta

				// Verifica o tipo de acao da resposta (7-Valor digitado, 8-Volta)
				if(resposta.length < 3){
					retray++;
					continue;
				}
				if((resposta[2] != 7) && (resposta[2] != 8)){
					retray++;
					continue;
				}
				comandoOK = true;
			}
			logger.debug("capturaDado: Versao: {} TipoMsg: {} TipoComando: {} Resposta: {} ComandoOK: {}",
					versao, tipoMsg, tipoComando, resposta, comandoOK);

			// Retorna o evento selecionado
			if (comandoOK) {
				if (resposta[2] == 8) {
					return new EventoTeclado("","VOLTA",0);
				}

				// For CMC7 and barcode the first character of the value gives the source: "1"
				// yields a document-reader event, anything else a keyboard event, and the rest is
				// the data, e.g. "1ABC" gives "ABC". Such values need at least that one character.
				byte[] valor = ByteUtil.copyOfRange(resposta, 3, resposta.length);				
				String stringLida = new String(valor);
				if (tipoCampo.equals(ConstantesApiAc.CAP_CMC7)) {
					String cmc7 = stringLida.substring(1);
					if (stringLida.subSequence(0, 1).equals("1")) {
						return new EventoLeitorDocumento(cmc7,0,false,false,"");
					}	else {
						return new EventoTeclado(cmc7, "", cmc7.length());
					}
				} else if (tipoCampo.equals(ConstantesApiAc.CAP_CODIGO_BARRAS)) {
					String documento = stringLida.substring(1);
					if (stringLida.subSequence(0, 1).equals("1")) {
						return new EventoLeitorDocumento(documento,1,false,false,"");
					}	else {
						return new EventoTeclado(documento, "", documento.length());
					}
				} else { // outras capturas
					return new EventoTeclado(stringLida, "ENTRA", stringLida.length());
				}
			} else {
				// Gera o erro da operacao
				throw new ExcecaoNaoLocal("CT03", "Erro ao capturar dado", "");
			}
		}
	}

	/**
	 * Polls the remote side with command 8 about once a second until cancelaVerificacao is called
	 * or VOLTA arrives. VOLTA, or a send error, is handed to entradaDeDados as an EventoTeclado
	 * and stops the loop.
	 */
	static class VerificaAbort extends Thread {
		private EntradaDeDados entradaDeDados;
		private volatile boolean abort = false;
		private ControladorTranslator controlador;
		private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(VerificaAbort.class);

		public VerificaAbort(ControladorTranslator controlador, EntradaDeDados entradaDeDados) {
			this.entradaDeDados = entradaDeDados;
			this.controlador = controlador;
		}

		public boolean isAbort() {
			return abort;
		}

		public void cancelaVerificacao() {
			this.abort = true;
		}

		@Override
		public void run() {
			logger.trace("Thread: inicio");

			byte versao = 1;
			byte tipoMsg = 2;
			byte tipoComando = 8;

			//Montar comando de verificacao
			int i=0;
			byte[] comando = null;
			//Inclui no byte[] o tamanho conforme versao e header conf. protocolo.
			if(versaoBibliotecaIntegracao==VERSAO_BIBLIOTECA_LEGADO) {
				comando = new byte[5];  // 5 Tam do comando
				// Tamanho (VERSAO + MSG + TIPO COMANDO)
				comando[i++]= 0;
				comando[i++]= 3;
			} else if(versaoBibliotecaIntegracao>=VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES){
				comando = new byte[6];  // 6 Tam do comando
				// Tamanho (VERSAO + MSG + TIPO COMANDO)
				comando[i++]= 0;
				comando[i++]= 0;
				comando[i++]= 3;
			}

			// Versao
			comando[i++]= versao;
			// Tipo Mensagem
			comando[i++]= tipoMsg;				
			// Tipo Comando
			comando[i++]= tipoComando;

			// Iniciar estrutura para verificacao do abort sendo feito pelo operador
			logger.debug("Thread: abort: {} ", abort);
			while(!this.abort){

				// Inicia a estrutura para exeutar o comando
				int retry = 0;
				boolean comandoOK = false;
				byte[] resposta = new byte[3];
				// Reply type 0 is accepted as an answer with no abort; only type 8 raises VOLTA.
				while (!comandoOK  && (retry < MAX_RETRY)){
					// Executa o comando
					try {
						resposta = this.controlador.executaComando(comando);
					} catch (ExcecaoNaoLocal e) {

						// Seta o abort e dispara evento de erro
						abort = true;
						EventoTeclado evTeclado = new EventoTeclado("","VOLTA",0);
						entradaDeDados.eventoOcorrido(evTeclado);
					}
					// Obtem a resposta

					// Verifica o tipo de acao da resposta (8-Volta)
					if(resposta.length != 3){
						retry++;
						continue;
					}
					if((resposta[2] != 0) && (resposta[2] != 8)){
						retry++;
						continue;
					}
					comandoOK = true;
				}

				logger.debug("Thread: Versao: {} TipoMsg: {} TipoComando: {} Resposta: {} ComandoOK: {}",
						versao, tipoMsg, tipoComando, resposta, comandoOK);
				logger.debug("Thread: ComandoOK: {} ", comandoOK);
				if ((comandoOK) && (resposta[2] == 8)) {
					// Seta o abort e dispara evento de erro
					this.abort = true;
					EventoTeclado evTeclado = new EventoTeclado("", "VOLTA", 0);
					entradaDeDados.eventoOcorrido(evTeclado);
				}

				// Aguarda um tempo para fazer a nova verificacao do abort
				try {
					logger.trace("Thread: Entrou no sleep de 1000 mili");
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					logger.info("Thread: Espera do abort interrompida: " + e.getMessage() );
				}
				logger.trace("Thread: Fim");
			}
		}

	}
	
	/**
	 * Envia comando pelo socket e aguarda a resposta
	 * @param comando - comando conforme especificação
	 * @return resposta do comando
	 * @throws ExcecaoNaoLocal 
	 */
	protected final synchronized byte[] executaComando(byte[] comando) throws ExcecaoNaoLocal{
		// Synchronized so the abort-polling thread and the caller never interleave one request
		// with another request's reply on the shared streams. The reply is read as a 2-byte length
		// followed by that many bytes, and only the body is returned. If the loop ends without a
		// body (streams unbound or read error), the 2-byte length buffer itself is returned;
		// callers reject it by its length and count a failed try.
		logger.trace("executaComando: Inicio");
		byte[] tamResp;

		//Envia comando
		try{
			os.write(comando);
			os.flush();
		}catch(IOException e){
			// Only send failures raise an exception (CT04); read failures end the wait through
			// started instead.
			logger.error("Nao foi possivel enviar o comando: " + e.getMessage());
			throw new ExcecaoNaoLocal(e, "CT04", "Erro ao executar comando");
		}

		/*
		 * Aguarda o retorno do comando via socket
		 * enquanto o socket estiver vinculado
		 */
		tamResp = new byte[2];
		logger.debug("executaComando: started: {} ", started);
		while (this.started){
			try{
				// Obtem a resposta (Tamanho + Dados)
				IOUtils.readFully(is, tamResp);
				// A length of zero or less means no reply yet, so wait 500 ms and read again for
				// as long as the streams stay bound.
				int tam = ByteUtil.byteArrayToShort(tamResp);

				// Tamanho invalido: aguarda antes de tentar ler novamente
				if(tam <= 0){
					try {
						logger.trace("executaComando: Entrou no sleep de 500 mili");
						Thread.sleep(500);
					} catch (InterruptedException e) {
						logger.info("executaComando: Espera da execucao do comando: " + e.getMessage() );
					}
				}else {
					byte[] resp = new byte[tam];

					IOUtils.readFully(is, resp);
					tamResp = resp;				
					break;
				}
			}catch(IOException e){
				// Clearing started ends the wait loop, so the caller gets the 2-byte buffer back
				// instead of blocking.
				this.started = false;
				logger.error("executaComando: erro na execucao do comando: started: false ");
			}	
		}

		logger.trace("executaComando: Fim");
		return tamResp;
	}

	/***
	 * interface that should be implemented by users when they want the application to wait for a 
	 * device event different from the one returned otherwise
	 */
	public interface EventoNaoEsperadoHandler {
		/***
		 * method that should be called by the application when it wants to wait for an event
		 * @return the event requested by the logic of the user
		 */
		EventoDispositivoEntrada getEvento();
	}
	
	interface ComunicacaoHandler {
		void send(byte[] dados);
		void read(byte[] buffer);
	}

	/**
	 * Counts the characters '@', 'Z', '9' and '&' in the mask, so "99/99/9999" gives 8. A mask
	 * with none of them counts every character, so "XXXX" gives 4. The result is sent as 2 bytes.
	 */
	private int calculaMaxDigitos(String mascaraEdicao) {
		int resultMaxDigitos = StringUtil.count('@', mascaraEdicao) + StringUtil.count('Z', mascaraEdicao)
				+ StringUtil.count('9', mascaraEdicao) + StringUtil.count('&', mascaraEdicao);
		if(resultMaxDigitos == 0){
			resultMaxDigitos = mascaraEdicao.length();
		}

		logger.debug("calculaMaxDigitos: Mascara Edicao: {} Tamanho da Mascara: {} Tamanho do dado: {} ",
				'"' + mascaraEdicao + '"', mascaraEdicao.length(), resultMaxDigitos > 0 ? resultMaxDigitos : mascaraEdicao.length());
		return resultMaxDigitos;
	}

}
