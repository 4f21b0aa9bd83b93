/*
 * Talks to a fuel-dispensing controller over TCP using fixed-width ASCII frames. Every request and
 * reply starts with a four-digit total length that counts itself, followed by a two-digit command
 * code. setParametrosInicializacao must run before the first command, because the socket is opened
 * lazily from the stored host and port. Each public command builds its frame and hands it to
 * executaComando, which connects if needed, reads one framed reply, retries on a timeout error and
 * closes the socket. The command then walks an offset through the reply's fixed-width fields into
 * result objects. The socket and the contingency flag are static and shared by the single instance
 * returned by getInstancia.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ControladorFusion {
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	/**
	 * Created lazily on the first getInstancia call.
	 */
	private static ControladorFusion controladorFusion = null;
	/**
	 * A null or closed socket makes the next executaComando call reconnect through init.
	 */
	private static Socket socket = null;
	/**
	 * Only read or written through the static accessors; the private constructor resets it to
	 * false when the instance is first built.
	 */
	private static boolean modoContingencia;
	private static String ip;
	private static int porta;

	/**
	 * Reply code marking an error; the two characters after it hold the error code.
	 */
	protected final String CMD_GENERICO_ERRO = "00";
	protected final String CMD_ECO = "01";
	protected final String CMD_RESP_ECO = "02";
	protected final String CMD_INFO_PISTA = "03";//Informaçoes da pista
	protected final String CMD_RESP_INFO_PISTA = "04";
	protected final String CMD_PRESET = "05";//Inicia abastecimento
	protected final String CMD_RESP_PRESET = "06";
	protected final String CMD_STATUS_PRESET = "07";// status do abastecimento
	protected final String CMD_RESP_STATUS_PRESET = "08";
	protected final String CMD_CANCELAMENTO_PRESET = "09";
	protected final String CMD_RESP_CANCELAMENTO_PRESET = "10";
	protected final String CMD_FINALIZA_PRESET = "11";
	protected final String CMD_RESP_FINALIZA_PRESET = "12";
	protected final String CMD_LISTAR_PRESET = "13";
	protected final String CMD_RESP_LISTAR_PRESET = "14";

	/**
	 * Error code that, after CMD_GENERICO_ERRO, makes executaComando close the socket and try
	 * again.
	 */
	protected final String ERRO_TIMEOUT = "05";

	/**
	 * Number of timeout replies accepted before the last one is handed back to the caller.
	 */
	private final int MAX_RETRY = 3;

	private ControladorFusion() {
		modoContingencia = false;
	}

	public static ControladorFusion getInstancia(){
		if(controladorFusion == null){
			controladorFusion = new ControladorFusion();
		}
		return controladorFusion;
	}

	public static void setParametrosInicializacao(String ip, int porta){
		ControladorFusion.ip = ip;
		ControladorFusion.porta = porta;
	}
	
	/**
	 * On failure it only logs and leaves socket null, which executaComando turns into a null
	 * result.
	 */
	private static void init(){
		try {
			socket = new Socket(ip, porta);
			logger.info("Controlador Fusion inicializado...");
		} catch (UnknownHostException e) {
			logger.error("Erro ao conectar com o Fusion, host desconhecido: "+
					e.getMessage());
		} catch (IOException e) {
			logger.error("Erro ao conectar com o Fusion, erro de comunicacao: "+
					e.getMessage());
		}
	}
	
	/**
	 * Keeps the last two characters, so "0123" gives "23" while "7" stays "7"; a null argument
	 * throws NullPointerException.
	 */
	public static String converteCodigoProdutoFusion(String codigoProdutoSelecionado) {
		if (codigoProdutoSelecionado.length() > 2) {
			return codigoProdutoSelecionado.substring(
					codigoProdutoSelecionado.length() - 2, 
					codigoProdutoSelecionado.length());
		}else {
			return codigoProdutoSelecionado;
		}
	}
	
	public static boolean isModoContingencia() {
		return modoContingencia;
	}

	public static void setModoContingencia(boolean modoContingencia) {
		ControladorFusion.modoContingencia = modoContingencia;
	}

	/**
	 * Synchronized so only one request/reply exchange uses the shared socket at a time. Returns
	 * null when no connection could be opened, an empty string when an I/O error comes before any
	 * reply, and otherwise the raw reply with its header.
	 */
	protected synchronized final String executaComando(String comando){

		OutputStream os = null;
		InputStream is = null;
		String resposta = "";

		try {
			int retry = 0;
			boolean comandoOK = false;
			while (true) {
			// After MAX_RETRY timeout replies the loop leaves here with the last "00..05" reply,
			// and callers reject it because its code is not the one they expect.
			if (comandoOK || retry >= MAX_RETRY){
				return resposta;
			}

			// A good exchange closes the socket, so in the normal flow every command opens a new
			// connection here.
			if (socket == null || socket.isClosed()){
				init();
			}
			
			if (socket == null)
				return null;

			os = socket.getOutputStream();
			is = socket.getInputStream();

			os.write(comando.getBytes());
			os.flush();

			// 9999 bytes is the largest length a four-digit header can state.
			byte[] buffer = new byte[9999];
			// Blocks until exactly four bytes arrive, or throws EOFException if the stream ends
			// first.
			IOUtils.readFully(is, buffer, 0, 4);

			int tamBuffer;
			try {
				tamBuffer = Integer.parseInt(new String(buffer, 0, 4));
			} catch (NumberFormatException e) {
				throw new IOException("Cabecalho de resposta invalido do fusion");
			}
			// A reply must hold at least the header and the command code, so any length outside
			// 6..9999 becomes an I/O error.
			if (tamBuffer < 6 || tamBuffer > buffer.length) {
				throw new IOException("Tamanho de resposta invalido do fusion: " + tamBuffer);
			}
			// Reads the rest of the frame; a header of "0010" means six more bytes after the four
			// already read.
			IOUtils.readFully(is, buffer, 4, tamBuffer - 4);
			resposta = new String(buffer, 0, tamBuffer);

			int offSet = 0;
			// Parsed only to check the header format; the value itself is not used.
			Integer.parseInt(resposta.substring(offSet, offSet + 4));
			offSet += 4;
			String codResp = resposta.substring(offSet, offSet + 2);
			offSet += 2;
			// An error other than timeout goes back to the caller unchanged, with no retry.
			if (codResp.equals(CMD_GENERICO_ERRO)){
				String erro = resposta.substring(offSet, offSet + 2);

				if (!erro.equals(ERRO_TIMEOUT)){
					return resposta;
				}
				retry++;
				socket.close();
				continue;
			}

			// Closing after each good reply means the next command connects again.
			socket.close();
			return resposta;
			}
		} catch (IOException e) {
			// Any I/O failure, including a bad header, ends the loop, closes and clears the
			// socket, and returns whatever resposta held so far.
			logger.warn("Erro ao executar comando do fusion: "+e.getMessage());
			try {
				socket.close();
				socket = null;
				return resposta;
			} catch (IOException e1) {
				logger.warn("Erro ao fechar socket depois do comando do fusion: "+e1.getMessage());
				return resposta;
			}
		}
	}

	/**
	 * Comando de <strong>Eco</strong>, serve para verificar se a conexao com o controlador foi realizada com sucesso
	 */
	public boolean eco(){
		// Fixed frame: length 0006 and echo command 01.
		String comando = "000601";
		String resposta = executaComando(comando);

		// A null or empty reply means no connection or an I/O failure, and both give false.
		if (resposta != null && resposta.length() != 0){
			int offSet = 0;
			Integer.parseInt(resposta.substring(offSet, offSet + 4));
			offSet += 4;
			String codResp = resposta.substring(offSet, offSet + 2);
			offSet += 2;

			if (codResp.equals(CMD_RESP_ECO)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Same query, sent with code "00".
	 */
	public DadosPistaFusion infoPista(){
		return infoPista("00");
	}
	
	/**
	 * Solicita a ler as bombas e os produtos disponiveis para esta pista no controlador de abastecimento
	 */
	public DadosPistaFusion infoPista(String codigo){
		// The 0008 header already counts two characters for codigo, so codigo must be exactly two
		// characters long.
		String comando = "000803"+codigo;
		String resposta = executaComando(comando);

		// Reply layout is header 4, code 2, resultado 2, status 2. On success it goes on with
		// firmware 7, serial 6 and a two-digit pump count. Each pump then has id 2, decimal places
		// 1 and a two-digit product count, and each product has id 2 and an 8-digit price.
		if (resposta != null && resposta.length() != 0){
			DadosPistaFusion dadosPista = new DadosPistaFusion();
			int offSet = 0;
			Integer.parseInt(resposta.substring(offSet, offSet + 4));
			offSet = offSet + 4;
			String codResp = resposta.substring(offSet, offSet + 2);
			offSet = offSet + 2;

			if (!codResp.equals(CMD_RESP_INFO_PISTA)){
				logger.error("msg fussion invalida: req-> "+comando+", resp-> "+resposta);
				return null;
			}

			dadosPista.setResultado(
					Integer.parseInt(resposta.substring(offSet, offSet + 2)));//0 - sem erros
			offSet = offSet + 2;
			dadosPista.setStatusFusion(
					Integer.parseInt(resposta.substring(offSet, offSet + 2)));
			offSet = offSet + 2;

			// A nonzero resultado fills only the two status fields, and the pump list stays empty.
			if (dadosPista.getResultado() == 0){ // 0 - sem erro
				dadosPista.setVersaoFirmware(
						resposta.substring(offSet, offSet + 7));				
				offSet = offSet + 7;
				dadosPista.setNumeroSerie(
						resposta.substring(offSet, offSet + 6));				
				offSet = offSet + 6;

				int qtdBombas = Integer.parseInt(resposta.substring(offSet, offSet + 2));
				offSet = offSet + 2;
				if (qtdBombas > 0){
					for (int i = 0; i < qtdBombas; i++){
						BombaFusion bomba = new BombaFusion();
						dadosPista.addBomba(bomba);
						int idBomba = Integer.parseInt(resposta.substring(offSet, offSet + 2));
						offSet = offSet + 2;
						bomba.setId(idBomba);
						int casasDecimais = Integer.parseInt(resposta.substring(offSet, offSet + 1));
						offSet = offSet + 1;
						bomba.setCasasDecimais(casasDecimais);
						
						int qtdProdutos = Integer.parseInt(resposta.substring(offSet, offSet + 2));
						offSet = offSet + 2;
						if (qtdProdutos > 0){
							for (int x = 0; x < qtdProdutos; x++){
								ProdutoBombaCombustivel produtoBombaCombustivel = new ProdutoBombaCombustivel(bomba);
								bomba.addProduto(produtoBombaCombustivel);
								String codProduto = resposta.substring(offSet, offSet + 2);
								offSet = offSet + 2;
								produtoBombaCombustivel.setId(codProduto);

								// The price is scaled by the pump's decimal places, so "00005990"
								// with 3 places becomes 5.990.
								BigDecimal valor = new BigDecimal(resposta.substring(offSet, offSet + 8));
								offSet = offSet + 8;
								valor = valor.movePointLeft(bomba.getCasasDecimais());
							}
						}
					}
				}
			}
			
			return dadosPista;
		}

		return null;
	}

	/**
	 * Inicia o abastecimento
	 * @param tipo - 1 por quantidade, 2 por valor
	 * @param quantidade - valor que sera autorizado para o abastecimento
	 * @param contexto - uso privado do TEF
	 */
	public StatusFusion preset(ProdutoBombaCombustivel produto, BombaFusion bomba, 
			int tipo, int quantidade, String contexto){
		// Body is 05, the pump id as two digits, the product id, tipo, an eight-digit quantity and
		// then contexto. With pump 3, product "01", tipo 1, quantity 1500 and contexto "ABC", the
		// body is 18 characters and the header value is 22.
		String comando = CMD_PRESET;
		//id bomba
		comando += bomba.getId()<10?"0"+bomba.getId():bomba.getId()+"";
		//id produto
		comando += produto.getId();
		//tipo
		comando += tipo;
		//quantidade
		comando += StringUtil.completaString(
				quantidade+"",8,'0',true);
		//contexto
		comando += contexto;
		//cabecario
		String tam = StringUtil.completaString(
				comando.length()+4+"",4,'0',true);
		// The header counts its own four characters, hence the +4 above.
		comando = tam + comando;

		String resposta = executaComando(comando);
		if (resposta == null || resposta.length() == 0){
			return null;
		}

		// After the code, the reply carries only resultado and status.
		StatusFusion statusFusion = new StatusFusion();
		int offSet = 0;
		Integer.parseInt(resposta.substring(offSet, offSet + 4));
		offSet = offSet + 4;
		String codResp = resposta.substring(offSet, offSet + 2);
		offSet = offSet + 2;

		if (!codResp.equals(CMD_RESP_PRESET)){
			logger.error("msg fussion invalida: req-> "+comando+", resp-> "+resposta);
			return null;
		}

		statusFusion.setResultado(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;

		statusFusion.setStatusFusion(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;

		return statusFusion;
	}

	/**
	 * Inicia o abastecimento por quantidade
	 * @param quantidade - valor que sera autorizado para o abastecimento
	 * @param contexto - uso privado do TEF
	 */
	public StatusFusion preset(ProdutoBombaCombustivel produto, BombaFusion bomba, 
			int quantidade, String contexto){
		// Sends tipo 1, so the quantity goes as given.
		return preset(produto, bomba, 1, quantidade, contexto);
	}

	/**
	 * Inicia o abastecimento por valor
	 * @param valor - valor que sera autorizado para o abastecimento
	 * @param contexto - uso privado do TEF
	 */
	public StatusFusion preset(ProdutoBombaCombustivel produto, BombaFusion bomba, 
			BigDecimal valor, String contexto){
		//valor autorizado
		valor = valor.movePointRight(bomba.getCasasDecimais());

		// Converts the value to the pump's integer units, so 50.00 with 2 decimal places becomes
		// 5000; intValue drops any fraction left beyond those places.
		return preset(produto, bomba, 2, valor.intValue(), contexto);
	}
	
	/**
	 * Consulta o status do abastecimento
	 * @param contexto uso privado do TEF
	 */
	public StatusPresetFusion statusPreset(String contexto){
		// Frame: length, command 07, then contexto naming the authorization to query.
		String comando = CMD_STATUS_PRESET;
		//contexto
		comando += contexto;
		//cabecario
		String tam = StringUtil.completaString(
				comando.length()+4+"",4,'0',true);
		comando = tam + comando;

		String resposta = executaComando(comando);
		if (resposta == null || resposta.length() == 0){
			return null;
		}

		//tratar resposta do controlador.
		StatusPresetFusion statusPreset = new StatusPresetFusion();
		int offSet = 0;
		Integer.parseInt(resposta.substring(offSet, offSet + 4));
		offSet = offSet + 4;
		String codResp = resposta.substring(offSet, offSet + 2);
		offSet = offSet + 2;

		if (!codResp.equals(CMD_RESP_STATUS_PRESET)){
			logger.error("msg fussion invalida: req-> "+comando+", resp-> "+resposta);
			return null;
		}

		statusPreset.setResultado(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;

		statusPreset.setStatusFusion(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;

		// On success the layout is status 1, product 2, volume 8 with 3 decimals, total price 8
		// with 2 decimals, unit price 8 with 3 decimals, authorization code 10 and pump id 2. For
		// example, volume "00012345" becomes 12.345. When resultado is nonzero, statusPreset keeps
		// its default of -1.
		if (statusPreset.getResultado() == 0){ // 0 - sem erro
			//status do preset
			statusPreset.setStatusPreset(
					Integer.parseInt(resposta.substring(offSet, offSet + 1)));
			offSet = offSet + 1;

			//código Produto
			statusPreset.setCodigoProduto(resposta.substring(offSet, offSet + 2));
			offSet = offSet + 2;

			//volume Final
			BigDecimal volumeFinal = new BigDecimal(resposta.substring(offSet, offSet + 8));
			offSet = offSet + 8;
			volumeFinal = volumeFinal.movePointLeft(3);//3 casas decimais
			statusPreset.setVolumeFinal(volumeFinal);

			//Preco final
			BigDecimal precoFinal = new BigDecimal(resposta.substring(offSet, offSet + 8));
			offSet = offSet + 8;
			precoFinal = precoFinal.movePointLeft(2);//2 casas decimais
			statusPreset.setPrecoFinal(precoFinal);

			//Preco Unitario
			BigDecimal precoUnitario = new BigDecimal(resposta.substring(offSet, offSet + 8));
			offSet = offSet + 8;
			precoUnitario = precoUnitario.movePointLeft(3);//3 casas decimais
			statusPreset.setPrecoUnitario(precoUnitario);

			//Código de autorização do controlador
			statusPreset.setCodigoAutorizacaoFusion(resposta.substring(offSet, offSet + 10));
			offSet = offSet + 10;
			
			// A new pump object is built with only its id filled in.
			BombaFusion bomba = new BombaFusion();
			bomba.setId(
					Integer.parseInt(resposta.substring(offSet, offSet + 2)));
			statusPreset.setBomba(bomba);
			offSet = offSet + 2;
		}
		
		return statusPreset;
	}
	
	/**
	 * Cancela o abastecimento em aberto
	 * @param contexto uso privado do TEF
	 */
	public StatusFusion cancelarPreset(String contexto){
		// Same frame shape as statusPreset, using command 09; the reply holds only resultado and
		// status.
		String comando = CMD_CANCELAMENTO_PRESET;
		//contexto
		comando += contexto;
		//cabecario
		String tam = StringUtil.completaString(
				comando.length()+4+"",4,'0',true);
		comando = tam + comando;

		String resposta = executaComando(comando);
		if (resposta == null || resposta.length() == 0){
			return null;
		}

		StatusFusion statusFusion = new StatusFusion();
		int offSet = 0;
		Integer.parseInt(resposta.substring(offSet, offSet + 4));
		offSet = offSet + 4;
		String codResp = resposta.substring(offSet, offSet + 2);
		offSet = offSet + 2;

		if (!codResp.equals(CMD_RESP_CANCELAMENTO_PRESET)){
			logger.error("msg fussion invalida: req-> "+comando+", resp-> "+resposta);
			return null;
		}

		statusFusion.setResultado(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;
		statusFusion.setStatusFusion(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;

		return statusFusion;
	}
	
	/**
	 * Ao final do abastecimento, deve-se finalizar a autorização
	 * @param contexto uso privado do TEF
	 */
	public StatusFusion finalizarPreset(String contexto){
		// Same frame shape using command 11, with a reply like the cancel reply.
		String comando = CMD_FINALIZA_PRESET;
		//contexto
		comando += contexto;
		//cabecario
		String tam = StringUtil.completaString(
				comando.length()+4+"",4,'0',true);
		comando = tam + comando;

		String resposta = executaComando(comando);
		if (resposta == null || resposta.length() == 0){
			return null;
		}

		StatusFusion statusFusion = new StatusFusion();
		int offSet = 0;
		Integer.parseInt(resposta.substring(offSet, offSet + 4));
		offSet = offSet + 4;
		String codResp = resposta.substring(offSet, offSet + 2);
		offSet = offSet + 2;

		if (!codResp.equals(CMD_RESP_FINALIZA_PRESET)){
			logger.error("msg fussion invalida: req-> "+comando+", resp-> "+resposta);
			return null;
		}

		statusFusion.setResultado(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;
		statusFusion.setStatusFusion(
				Integer.parseInt(resposta.substring(offSet, offSet + 2)));
		offSet = offSet + 2;

		return statusFusion;
	}
	
	/**
	 * Obtem uma listagem das autorizações
	 */
	public DadosListaPreset listarPresets(){
		// Fixed frame: length 0006 and list command 13.
		String comando = "000613";
		String resposta = executaComando(comando);

		if (resposta != null && resposta.length() != 0){
			DadosListaPreset dadosListaPreset = new DadosListaPreset();
			int offSet = 0;
			Integer.parseInt(resposta.substring(offSet, offSet + 4));
			offSet = offSet + 4;
			String codResp = resposta.substring(offSet, offSet + 2);
			offSet = offSet + 2;

			if (!codResp.equals(CMD_RESP_LISTAR_PRESET)){
				logger.error("msg fussion invalida: req-> "+comando+", resp-> "+resposta);
				return null;
			}

			// This reply has no resultado or status fields; a two-digit record count follows the
			// code directly.
			int contPresets = Integer.parseInt(resposta.substring(offSet, offSet + 2));
			offSet = offSet + 2;

			List<Preset> listPreset = new ArrayList<Preset>();

			// Each record holds pump 2, date 12, product 2, tipo 1, authorized quantity 8 (3
			// decimals), unit price 8 (3 decimals), status 1, final value 8 (2 decimals), volume 8
			// (3 decimals), context length 4 and then the context. That makes a 54-character fixed
			// part per record.
			for(int i=0; i<contPresets; i++){
				Preset preset = new Preset();
				BombaFusion bombaFusion = new BombaFusion();
				ProdutoBombaCombustivel produto = 
						new ProdutoBombaCombustivel(bombaFusion);

				//ID Bomba
				bombaFusion.setId(
						Integer.parseInt(resposta.substring(offSet, offSet + 2)));
				offSet = offSet + 2;

				//Data criação
				String dataString = resposta.substring(offSet, offSet + 12);				
				// A bad date is logged and dataCriacao stays null, while the offset still moves 12
				// so later fields stay aligned.
				try {
					preset.setDataCriacao(
							new SimpleDateFormat("yyyyMMddHHmm").parse(dataString));
				} catch (ParseException e) {
					logger.error("Erro ao formatar a data do Preset: "+e.getMessage());
				}
				offSet = offSet + 12;

				//código do produto
				produto.setId(resposta.substring(offSet, offSet + 2));
				produto.setBomba(bombaFusion);
				preset.setProduto(produto);
				offSet = offSet + 2;
				
				//tipoPreset - 0 – Volume, 1 – Valor
				preset.setTipoPreset(
						Integer.parseInt(resposta.substring(offSet, offSet + 1)));
				offSet = offSet + 1;
				
				//quantidade Autorizada
				BigDecimal quantidadeAutorizada = 
						new BigDecimal(resposta.substring(offSet, offSet + 8));
				preset.setQuantidadeAutorizada(quantidadeAutorizada.movePointLeft(3));
				offSet = offSet + 8;
				
				//preco Unitario
				BigDecimal precoUnitario = 
						new BigDecimal(resposta.substring(offSet, offSet + 8));
				preset.setPrecoUnitario(precoUnitario.movePointLeft(3));
				offSet = offSet + 8;
				
				//status Preset
				preset.setStatusPreset(
						Integer.parseInt(resposta.substring(offSet, offSet + 1)));
				offSet = offSet + 1;
				
				//valor Final
				BigDecimal valorFinal = 
						new BigDecimal(resposta.substring(offSet, offSet + 8));
				preset.setValorFinal(valorFinal.movePointLeft(2));
				offSet = offSet + 8;
				
				//volume Abastecido 
				BigDecimal volumeAbastecido = 
						new BigDecimal(resposta.substring(offSet, offSet + 8));
				preset.setVolumeAbastecido(volumeAbastecido.movePointLeft(3));
				offSet = offSet + 8;
				
				//Tamanho Contexto - Campo proprietário do TEF
				int tamanhoContexto = Integer.parseInt(resposta.substring(offSet, offSet + 4));
				offSet = offSet + 4;
				
				//Contexto - Campo proprietário do TEF
				preset.setContexto(
						resposta.substring(offSet, offSet + tamanhoContexto));
				offSet = offSet + tamanhoContexto;
				
				listPreset.add(preset);
			}

			dadosListaPreset.setListPreset(listPreset);
			return dadosListaPreset;
		}
		return null;
	}
	
	/**
	 * In the normal flow this is true between commands, since executaComando closes the socket
	 * after each reply.
	 */
	public boolean isClosed() {
		return socket==null||socket.isClosed()?true:false;
	}
	
	/**
	 * If close throws, the exception is ignored and the socket reference is kept.
	 */
	public void fecharSocket() {
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception e) {
				;
			}
		}
	}
}
