/*
 * Handles each request that arrives from an input handler and writes back the response. readStream
 * decrypts the input when the configuration requires it and binds the device translator for socket
 * DLL integration. It then parses the request and dispatches on the operation code to
 * configuration, configuration query, card query, other queries, bypass or ordinary transactions.
 * A failure becomes an error response with return code 20. In both cases the response is
 * serialized by a new ParserOutput to the event's output stream.
 */
package com.fensaro.ctfclient.integracao;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.integracao.event.HandlerEvent;
import com.fensaro.ctfclient.integracao.event.HandlerListener;
import com.fensaro.ctfclient.integracao.parser.ParserInput;
import com.fensaro.ctfclient.integracao.parser.ParserOutput;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.RespostaConsultaConfiguracao;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.util.CSISecurity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HandlerManager implements HandlerListener {

	/** The logger. */
	private static final Logger logger = LogManager.getLogger(CTFClient.class);

	/**
	 * Supplies a new ParserInput for each request and a new ParserOutput for each response.
	 */
	private final ConfiguracaoIntegrador integrador;

	public HandlerManager(ConfiguracaoIntegrador integrador) {
		this.integrador = integrador;
	}

	/**
	 * Synchronized, so requests from all handlers sharing this manager are processed one at a
	 * time; the response step runs after success and after handled failure.
	 */
	@Override
	public synchronized void readStream(HandlerEvent e) {
		ParserInput parserInput = integrador.createParserInput();
		InputStream inputStream = e.getInputStream();
		OutputStream outputStream = e.getOutputStream();
		
		// Declared outside the try so that the catch block can reuse whatever was parsed before
		// the failure.
		EntradaCTFClient entrada = null;
		SaidaCTFClient saida = null;
		IdentTerminal identTerminal = null;
		 CTFClient ctfClient = null;
		try {

			ctfClient = CTFClient.getInstancia();

			// Realizar a descriptografia do stream - caso seja necessário
			if (ctfClient.getConfig().isIntegracaoCriptografada()) {
				logger.debug("Descriptografando buffer de entrada...");
				CSISecurity security = new CSISecurity();
				InputStreamReader isr = new InputStreamReader(inputStream);
				LineNumberReader reader = new LineNumberReader(isr);
				
				byte[] buffer = null;
				// Only the first line of the stream is taken as the encrypted message.
				String bufferCripto = reader.readLine();
				// Non-web DLL integration decrypts straight to bytes; every other mode decrypts to
				// a String and encodes it with the platform default charset.
				if(!ctfClient.getConfig().isIntegracaoWeb() && ctfClient.getConfig().isIntegracaoDll()) {
					buffer = security.getOriginalArrayMsg(bufferCripto);
				} else {
					String msg = security.getOriginalMsg(bufferCripto);
					if(msg!=null) {
						buffer = msg.getBytes();
					}
				}
				
				// A null result becomes an IllegalArgumentException, which the catch below turns
				// into an error response.
				if(buffer==null) {
				  logger.error("A mensagem não pôde ser descriptografada, mensagem com problemas");
				  throw new IllegalArgumentException("A mensagem não pôde ser descriptografada, mensagem com problemas");
				}
				
				// Later steps read the decrypted bytes instead of the original stream.
				inputStream = new ByteArrayInputStream(buffer);
			} else {
				logger.debug("CTFClient não configurado para se integrar com automações de forma criptografada");
			}

			// Vinculando os streams do Socket ao translator
			if (ctfClient.getConfig().isIntegracaoDll() && e.getSource() instanceof SocketHandler) {
				// Only socket-sourced DLL requests bind the translator to the connection's
				// streams; it is cleared again after the response is written.
				ControladorTranslator.getInstancia().bindSocketTranslator(inputStream, outputStream);
			}

			// Parsing must come before reading entrada and identTerminal. If it fails they stay
			// null, and the catch asks the parser again for any partial data.
			parserInput.parseStream(inputStream);
			entrada = parserInput.getEntrada();
			identTerminal = parserInput.getIdentTerminal();

			// Order matters: the configuration, configuration-query and card-query codes are
			// tested before entrada.isConsulta(), so those requests take their own branches
			// whatever isConsulta returns.
			if (entrada.getOperacao() == OperationEnum.OP_CONFIG.getKey().intValue()) {
				logger.info("Operação de configuração do Client solicitada");
				ConfCTFClient config = parserInput.getConfig();
				// Applies the configuration sent in the request; the reply echoes the request's
				// terminal identity and document with return code 0.
				ctfClient.config(config);

				saida = new SaidaCTFClient();
				saida.setOperacao(entrada.getOperacao());
				saida.setEstabelecimento(identTerminal.getEstabelecimento());
				saida.setLoja(identTerminal.getLoja());
				saida.setTerminal(identTerminal.getTerminal());
				saida.setDocumento(entrada.getDocumento());
				saida.setCodigoRetorno(0);
				String mensagens[] = new String[] { "CONFIGURACAO BEM SUCEDIDA" };
				saida.setMensagemCTF(mensagens);
			} else if (entrada.getOperacao() == OperationEnum.OP_CONSULTA_CONFIGURACAO.getKey().intValue()) {
				logger.info("Operação de consulta de configuração solicitada");
				saida = new SaidaCTFClient();
				saida.setOperacao(entrada.getOperacao());
				// Here the identity comes from the client's current configuration, not from the
				// request.
				saida.setEstabelecimento(ctfClient.getConfig().getEstabelecimento());
				saida.setLoja(ctfClient.getConfig().getLoja());
				saida.setTerminal(ctfClient.getConfig().getTerminal());
				RespostaConsultaConfiguracao consConfig = copyDataRespostaConsultaConfiguracao(ctfClient.getConfig());
				saida.setRespostaConsultaConfiguracao(consConfig);
				saida.setCodigoRetorno(0);

			} else if (entrada.getOperacao() == OperationEnum.OP_CONSULTA_CARTAO.getKey().intValue()) {
				logger.info("Operação de consulta cartão solicitada");
				saida = ctfClient.efetuarConsulta(identTerminal, entrada);

			} else if (entrada.isConsulta()) {

				logger.info("Transação de consulta solicitada");
				saida = ctfClient.efetuarConsulta(identTerminal, entrada);

			} else if (entrada.getOperacao() == OperationEnum.OP_BYPASS.getKey().intValue() || 
					entrada.getOperacao() == OperationEnum.OP_VENDA_PBM_GETNET_AVISTA.getKey().intValue() || 
					entrada.getOperacao() == OperationEnum.OP_VENDA_PBM_GETNET_SEM_JUROS.getKey().intValue() || 
					entrada.getOperacao() == OperationEnum.OP_VENDA_PBM_GETNET_COM_JUROS.getKey().intValue()) {
				logger.info("Operação de Bypass por dentro do Client solicitada");
				// These bypass and sale codes pass the request timestamp to efetuarTransacao.
				saida = ctfClient.efetuarTransacao(identTerminal, entrada, entrada.getTimestamp());
			} else {

				// A positive identConsulta links the transaction to an earlier query; zero or a
				// negative value runs a plain transaction.
				if (entrada.getIdentConsulta() > 0) {
					logger.info("Ident da consulta informado");
					saida = ctfClient.efetuarTransacao(identTerminal, entrada, entrada.getIdentConsulta());
				} else {
					saida = ctfClient.efetuarTransacao(identTerminal, entrada);
				}
				
			}

		} catch (Exception ex) {
			logger.error("Tratando erro no processamento", ex);
			// A response that is already built is kept as is. Otherwise an error response is built
			// with return code 20 and with the error code and messages from TrataErroIntegracao.
			if (saida == null) {
				saida = new SaidaCTFClient();
				if(entrada==null) {
					entrada = parserInput.getEntrada();
				}
				if(identTerminal==null) {
					identTerminal = parserInput.getIdentTerminal();
				}
				// Identity fields are copied only when both parts were parsed; otherwise they stay
				// unset.
				if(entrada!=null && identTerminal!=null) {
					saida.setOperacao(entrada.getOperacao());
					saida.setEstabelecimento(identTerminal.getEstabelecimento());
					saida.setLoja(identTerminal.getLoja());
					saida.setTerminal(identTerminal.getTerminal());
					saida.setDocumento(entrada.getDocumento());
				}

				TrataErroIntegracao trataErroIntegracao = new TrataErroIntegracao(ex);
				String codigoErro = trataErroIntegracao.getCodigoErro();
				saida.setMensagemCTF(trataErroIntegracao.getMensagens());
				saida.setCodigoRetorno(20);
				saida.setCodigoErro(codigoErro);
				logger.error(String.format("Erro na entrada/execução da operação (retorno=%s, erro=%s)",
						trataErroIntegracao.getCodigoErro(),
						Arrays.asList(ObjectUtils.defaultIfNull(trataErroIntegracao.getStackTrace(), new String[] { "" }))));
			   
			}
		}

		ParserOutput parseOut = integrador.createParserOut();
		try {
			// Output errors are only logged, so the handler that fired the event gets no
			// exception.
			parseOut.parse(saida, outputStream);

			if (ctfClient.getConfig() != null && ctfClient.getConfig().isIntegracaoDll() && e.getSource() instanceof SocketHandler) {
				// Limpando o translator do Socket
				ControladorTranslator.getInstancia().clearSocketTranslator();
			}

		} catch (SyntaxError se) {
			logger.error("Erro de sintaxe ao gerar o stream de saída: " + se.getMessage());
		} catch (Exception e3) {
			logger.error("Erro genérico ao gerar o stream de saída: " + e3.getMessage());
		}

	}

	/**
	 * Copia os atributos para o retorno da consulta de configuração
	 * 
	 * @param confCTFClient
	 * @return
	 */
	private RespostaConsultaConfiguracao copyDataRespostaConsultaConfiguracao(ConfCTFClient confCTFClient) {

		// Copies the reported fields one by one from the current configuration.
		RespostaConsultaConfiguracao consConf = new RespostaConsultaConfiguracao();
		consConf.setVersaoAc(confCTFClient.getVersaoAC());
		consConf.setHostClient(confCTFClient.getHostClient());
		consConf.setPortClient(confCTFClient.getPortClient());
		consConf.setIpsCTF(confCTFClient.getIps());
		consConf.setTeclado(confCTFClient.getTeclado());
		consConf.setDisplayOperador(confCTFClient.getDisplayOperador());
		consConf.setDisplayCliente(confCTFClient.getDisplayCliente());
		consConf.setLeitorCartao(confCTFClient.getLeitorCartao());
		consConf.setPinPad(confCTFClient.getPinPad());
		consConf.setLeitorDocumento(confCTFClient.getLeitorDocumento());
		consConf.setScanner(confCTFClient.getScanner());
		consConf.setIntegracaoCriptografada(confCTFClient.isIntegracaoCriptografada());
		consConf.setCapturaCmc7(confCTFClient.isCapturaCmc7());
		consConf.setCreditoCelularHabilitado(confCTFClient.isCreditoCelularHabilitado());
		return consConf;
	}
}
