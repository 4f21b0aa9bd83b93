/*
 * Registers this terminal with a remote authenticator over HTTPS and returns SUCCESS, ERROR,
 * USER_CANCEL or "RERUN" to the caller. derivedExecute enters capturaDadosAutenticacao, which asks
 * the operator for one field at a time through the peripherals and then posts a JSON body through
 * the first processaResposta. The second processaResposta reads the reply, stores the token,
 * terminal code, hosts and certificate, and saves a new configuration. The captured fields are
 * kept in instance state between prompts and across the single retry path, where an HTTP 409 with
 * code 8 re-enters capture with the store code required. Error paths clear those fields and the
 * stored authentication data.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.autenticacao.DadosAutenticacao;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

public class MicAutenticacao extends MicAbstractBase {
	
	/**
	 * Besides these three values, the response handling returns the literal "RERUN" after it shows
	 * an error on the display.
	 */
	public final static String SUCCESS = "SUCCESS";
	public final static String ERROR = "ERROR";
	public final static String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Operator input is kept between prompts, so each loop pass asks only for the next missing
	 * value; limpaDadosAutenticacao resets all five together.
	 */
	private String login = null;
	private String cnpj = null;
	private String codigoAtivacaoMultiEC = null;
	private String codigoLoja = null;
	private String pwd = null;

	

	public MicAutenticacao() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		boolean isHomolagacao = confCTFClient.isHomologacao();
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		boolean isMultiEC = confCTFClient.isMultiEC();
		// The password is kept only for the 409/8 retry; a new pass (also after RERUN) asks it again.
		pwd = null;
		// Capture always starts without the store code; capturaLoja becomes true only through the
		// 409/8 retry.
		return capturaDadosAutenticacao(dados, false, isHomolagacao, isMultiEC, confCTFClient, inter,
				perifericos);
	}

	private void limpaDadosAutenticacao() {
		login = null;
		cnpj = null;
		codigoAtivacaoMultiEC = null;
		codigoLoja = null;
		pwd = null;
	}

	private String capturaDadosAutenticacao(Process dados, boolean capturaLoja, boolean isHomolagacao,
											boolean isMultiEC, ConfCTFClient confCTFClient,
											InternacionalizacaoUtil inter, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		// Without HTTPS support the whole registration is skipped and reported as success, with no
		// prompt, no request and no return data.
		if (!confCTFClient.isSuporteHttps()) {
			return SUCCESS;
		}

		try {
			AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();
			// A stored token means the device already counts as registered; the success data is
			// built with the display flag off, so outside the terminal-authentication operation
			// nothing is shown.
			if (autenticacaoUtil.isTokenAutorizacao()) {
				return returnSucessComDadosRetorno(CodigoRetornoAutomacao.SUCESSO.getCode(),
						CodigoRetornoAutomacao.SUCESSO.getCode(), "DISPOSITIVO JA REGISTRADO", inter, perifericos, dados, false);
			}
		} catch (Exception e) {
			// Any failure while reading the token ends in error, which also clears the captured
			// fields and the stored authentication data.
			logger.error("Erro ao tentar recuperar o token de autorizacao: " + e.getMessage());
			return returnErroComDadosRetorno(inter, perifericos, dados,
					"ERRO RECUPERAR TOKEN AUTORIZACAO");
		}

		EventoTeclado eventoTeclado;
		// Each pass either sends the request, once every needed field is present, or prompts for
		// exactly one missing field in this order: login, password, CNPJ or multi-EC activation
		// code, then store code.
		do {
			// Login and password are always needed; the CNPJ only when not multi-EC; the
			// activation code only when multi-EC; the store code only when capturaLoja is true.
			if (login != null && pwd != null && (isMultiEC || cnpj != null) && (!isMultiEC || codigoAtivacaoMultiEC != null) &&
					(codigoLoja != null || !capturaLoja)) {
				JsonObject parameters = new JsonObject();
				// A login without '@' is lowercased together with the password, so login "Op01"
				// and password "Abc" are sent as "op01" and "abc"; a login that contains '@' keeps
				// both values as typed.
				if (!login.contains(String.valueOf('@'))) {
					login = login.toLowerCase();
					pwd = pwd.toLowerCase();
				}
				parameters.addProperty("login", login);
				parameters.addProperty("senha", pwd);

				// The body carries either the activation code and group code or the CNPJ, never
				// both, to match the endpoint chosen later.
				if (isMultiEC) {
					parameters.addProperty("codigoAtivacao", codigoAtivacaoMultiEC);
					parameters.addProperty("codigoMultiEC", String.valueOf(confCTFClient.getCodigoGrupoMultiEC()));
				} else {
					parameters.addProperty("cnpj", cnpj);
				}
				if (capturaLoja) {
					parameters.addProperty("codigoLoja", codigoLoja.toLowerCase());
				}

				// The integration origin id, the fixed HTTPS and identification-type flags, the
				// device identification and the OS name and version describe this terminal to the
				// authenticator.
				parameters.addProperty("tipo", String
						.valueOf(confCTFClient.getTipoIntegracaoEnum().getOrigemTransacao().getId()));
				parameters.addProperty("suporteHttps", "true");
				parameters.addProperty("tipoIdentificacao", "3");
				parameters.addProperty("identificacao", AutenticacaoUtil.getIdentificao());
				parameters.addProperty("fabricante", getOSName());
				parameters.addProperty("modelo", getOSVersion());
				// The wait message stays on the display during the blocking HTTP call.
				LayoutDisplay displayModel = new LayoutDisplay("AGUARDE...");
				perifericos.imprimeDisplay(displayModel);

				return processaResposta(dados, cnpj, parameters, isHomolagacao, isMultiEC, confCTFClient, inter,
						perifericos);
			} else {
				eventoTeclado = null;
				if (login == null) {
					eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_LOGIN, ConstantesApiAc.CAP_AUT_LOGIN, inter,
							perifericos, false);
					// Only the first getNumCaracteresDigitados characters of the read buffer are
					// kept as the typed value.
					login = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
				} else if (pwd == null) {
					eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_PW, ConstantesApiAc.CAP_AUT_PASSWORD, inter,
							perifericos, true);
					pwd = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
				} else if ((!isMultiEC && cnpj == null) || (isMultiEC && codigoAtivacaoMultiEC == null)) {
					if (isMultiEC) {
						eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_ATIVACAO_MULTIEC,
								ConstantesApiAc.CAP_AUT_ATIVACAO_MULTIEC, inter, perifericos, false);
						codigoAtivacaoMultiEC = eventoTeclado.getStringLida()
								.substring(0, eventoTeclado.getNumCaracteresDigitados());
					}
					else {
						eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_CNPJ, ConstantesApiAc.CAP_AUT_CNPJ, inter,
								perifericos, false);
						cnpj = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
					}
				} else if (capturaLoja) {
					eventoTeclado = capturaDado(MessageEnum.CAPAUTENTICADOR_LOJA, ConstantesApiAc.CAP_CODIGO_LOJA, inter,
							perifericos, false);
					codigoLoja = eventoTeclado.getStringLida().substring(0, eventoTeclado.getNumCaracteresDigitados());
				}
			}
		} while (!"VOLTA".equals(eventoTeclado.getTeclaFinalizadora()));

		// Reached only when a prompt ended with the "VOLTA" key; any values captured so far stay
		// in the fields.
		return USER_CANCEL;
	}

	/**
	 * The lowercased os.name system property, sent as the manufacturer.
	 */
	private String getOSName() {
		return System.getProperty("os.name").toLowerCase();
	}

	/**
	 * os.version and os.arch joined by a hyphen, for example "10.0-amd64" for version 10.0 on
	 * amd64, sent as the model.
	 */
	private String getOSVersion() {
		return System.getProperty("os.version") + "-" + System.getProperty("os.arch");
	}

	private String processaResposta(Process dados, String cnpj, JsonObject parameters, boolean isHomolagacao, boolean isMultiEC,
									ConfCTFClient confCTFClient, InternacionalizacaoUtil inter, ControladorPerifericos perifericos)
			throws ExcecaoNaoLocal {

		// The client accepts only TLSv1.2, using the default SSL context and the default hostname
		// verification.
		SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
				SSLContexts.createDefault(), new String[]{"TLSv1.2"},
				null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		try (CloseableHttpClient client = HttpClientBuilder.create()
				   .setSSLSocketFactory(sslConnectionSocketFactory)
				   .build()) {

			String url = "https://auth.example/resources/v2/registro";
			String urlMultiEC = "https://auth.example/resources/registro/multiec";
			
			// Homologation switches both endpoints to the staging host; isMultiEC then decides
			// which of the two receives the post.
			if (isHomolagacao) {
				logger.info("autenticacao em ambiente de homologacao");
				url = "https://staging.example/autenticador/resources/v2/registro";
				urlMultiEC = "https://staging.example/autenticador/resources/registro/multiec";
			}

			HttpPost httpPost;
			if (isMultiEC) {
				logger.info("autenticacao de terminal multiEC");
				httpPost = new HttpPost(urlMultiEC);
			}
			else {
				httpPost = new HttpPost(url);
			}

			Gson gson = new Gson();
			StringEntity params = new StringEntity(gson.toJson(parameters));
			httpPost.setEntity(params);
			httpPost.addHeader("content-type", "application/json");


			// The response is closed after its body is read and handed, with the HTTP status, to
			// the second processaResposta; the outer try closes the client.
			try (CloseableHttpResponse response = client.execute(httpPost)) {
				HttpEntity entity = response.getEntity();
				return processaResposta(response.getStatusLine().getStatusCode(), dados, EntityUtils.toString(entity),
						cnpj, isHomolagacao, isMultiEC, confCTFClient);
			}
		} catch (Exception e) {
			// Any exception that escapes the request or the inner handler ends the registration in
			// error rather than in RERUN.
			logger.error("Erro ao processar resposta da autenticacao: " + e.getMessage());
			return returnErroComDadosRetorno(inter, perifericos, dados);
		}
	}

	private String processaResposta(int httpCode, Process dados, String resposta, String cnpj, boolean isHomolagacao,
									boolean isMultiEC, ConfCTFClient confCTFClient)
			throws Exception {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();
		ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
		ConfCTFClient newConfCTFClient = new ConfCTFClient();
		AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();
		// Stored authentication data is cleared before the reply is read, so a failed or rejected
		// registration leaves no old token behind.
		autenticacaoUtil.clean();
		int retorno;

		JsonObject jsonObject;
		try {
			// A body that is not JSON shows an error, clears the captured fields and asks for a
			// rerun.
			jsonObject = new JsonParser().parse(resposta).getAsJsonObject();
		} catch (JsonParseException e) {
			exibeMensagemError(inter, perifericos, e, "ERRO NO PROCESSAMENTO", "Erro parser response");
			return "RERUN";
		}

		try {
			// "code" defaults to 20 when absent; a non-numeric value throws and ends in RERUN
			// through the general catch.
			retorno = Integer.parseInt(retornaValorObjetoJson(jsonObject, "code", 20).toString());
			// HTTP 409 with code 8 keeps the login, password and CNPJ or activation code and
			// re-enters capture with the store code required, so only that field is asked before
			// the request is sent again.
			if (httpCode == 409 && retorno == 8){
			    return capturaDadosAutenticacao(dados, true, isHomolagacao,
                        isMultiEC, confCTFClient, inter, perifericos);
            }
			else if (httpCode != 200) {
				// Any other non-200 status clears every captured field, and the result stays the
				// "code" value, so such a reply takes the success branch only when code is 0; with
				// status 200 the result is read from "retorno" instead, which also defaults to 20.
				limpaDadosAutenticacao();
			}
			else
				retorno = Integer.parseInt(retornaValorObjetoJson(jsonObject, "retorno", 20).toString());


			// The token is read before the result is checked and is stored only on the success
			// path, as null if the reply lacks it.
			String token = (String) retornaValorObjetoJson(jsonObject, "token", null);

			if (retorno == 0) {
				newConfCTFClient.setCnpj(cnpj);
				// The terminal code is looked up under "codigoterminal" first, then under
				// "codigoTerminal". It needs at least nine characters: five for establishment,
				// four for store and the rest for terminal, so "123456789012" gives "12345",
				// "6789" and "012". A shorter code throws and ends in RERUN.
				String terminal = (String) retornaValorObjetoJson(jsonObject, "codigoterminal", "codigoTerminal", null);
				if (terminal != null) {
					IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
					String companyCode = terminal.substring(0, 5);
					String storeCode = terminal.substring(5, 9);
					String terminalCode = terminal.substring(9);
					newConfCTFClient.setEstabelecimento(companyCode);
					identApiTefC.setNumeroEstabelecimento(companyCode);
					newConfCTFClient.setLoja(storeCode);
					identApiTefC.setNumeroLoja(storeCode);
					newConfCTFClient.setTerminal(terminalCode);
					// The PDV number receives the whole terminal code, not only its last part.
					identApiTefC.setNumeroPdv(terminal);
				}

				// "parametros" may be an array, or an object whose inner "parametro" array is
				// used; a missing or empty list skips all storage and ends in error after this
				// branch.
				JsonArray parametros = (JsonArray) retornaValorObjetoJson(jsonObject, "parametros", "parametro", null);

				if (parametros != null && parametros.size() > 0) {
					// "hostctf" must be present and non-blank. It is a semicolon-separated list,
					// and only entries that contain "http" in any letter case become HTTPS
					// services on port 443, kept in list order by the linked set.
					String[] hostsArray = retornaValorParametro(parametros, "hostctf", new ExcecaoParametroInvalido("AUT01", "HOST INVALIDO")).split(";");
					if (hostsArray.length > 0) {
						Set<ServicoCTF> ips = new LinkedHashSet<>();
						for (String s : hostsArray) {
							// The raw list, including entries without "http", is stored as the CTF
							// communication list.
							newConfCTFClient.setComunicacaoCTF(hostsArray);
							if (s.toLowerCase().contains("http")) {
								String strHost = s;
								Host hostCTF = new Host(strHost);
								ServicoCTF servico = null;
								try {
									servico = new ServicoCTF(hostCTF, "443", "HTTPS");
								} catch (ExcecaoParametroInvalido e) {
									logger.error("valor de parametro invalido ==> ips = protocolo, usar TCP, UDP ou UDP2, HTTPS");
									return returnErroComDadosRetorno(inter, perifericos, dados);
								}
								ips.add(servico);
							}
						}
						newConfCTFClient.setIps(ips);
					}

					// "ambiente" must be present and non-blank, but its value is not used.
					retornaValorParametro(parametros, "ambiente", new ExcecaoParametroInvalido("AUT02", "AMBIENTE INVALIDO"));
					String md5 = retornaValorParametro(parametros, "certificado-md5", new ExcecaoParametroInvalido("AUT03", "CERTIFICADO-MD5 INVALIDO"));
					String certificado = retornaValorParametro(parametros, "certificado", new ExcecaoParametroInvalido("AUT04", "CERTIFICADO INVALIDO"));

					String certificadoMD5;
					try {
						// The certificate's MD5 is computed over its bytes in the platform default
						// charset and turned into hex by ByteUtil, for comparison with
						// "certificado-md5".
						byte[] buffer = certificado.getBytes();
						MessageDigest messageDigest = MessageDigest.getInstance("MD5");
						messageDigest.reset();
						messageDigest.update(buffer);
						byte[] resultByte = messageDigest.digest();
						certificadoMD5 = ByteUtil.byteArrayToHex(resultByte);
					} catch (Exception e) {
						exibeMensagemError(inter, perifericos, e, "CERTIFICADO INVALIDO", "Erro durante a validacao do certificado: ");
						return "RERUN";
					}
					
					// "clienteservico-host" is required even when the certificate is not written.
					String clientServicesHost = retornaValorParametro(parametros, "clienteservico-host", new ExcecaoParametroInvalido("AUT05", "CLIENTE SERVICO HOST INVALIDO"));
					// The comparison ignores letter case. Only on a match is the certificate
					// written to ca-bundle.crt in the working directory, replacing any existing
					// file; on a mismatch processing continues without writing it.
					if (certificadoMD5.equalsIgnoreCase(md5)) {
						try {
							String nomeCertificado = "ca-bundle.crt";
							try (FileOutputStream fos = new FileOutputStream(nomeCertificado)) {
								fos.write(certificado.getBytes());
								fos.flush();
							}
						} catch (Exception e) {
							exibeMensagemError(inter, perifericos, e, "ERRO AO GRAVAR CERTIFICADO.", "Erro durante a escrita do certificado: ");
							return "RERUN";
						}
					}

					// The current configuration, not the new one, decides whether token and hosts
					// are stored. If saving the new configuration fails, the just-stored
					// authentication data is cleared again and the registration ends in error.
					if (Objects.requireNonNull(controladorConfCTFClient).getConfig().isSuporteHttps()) {
						DadosAutenticacao dadosAutenticacao = new DadosAutenticacao();
						dadosAutenticacao.setToken(token);
						dadosAutenticacao.setTerminal(terminal);
						dadosAutenticacao.setClientServicesHost(clientServicesHost);
						if (newConfCTFClient.getComunicacaoCTF() != null && newConfCTFClient.getComunicacaoCTF().length > 0) {
							dadosAutenticacao.setCtfHosts(newConfCTFClient.getComunicacaoCTF());
						}
						dadosAutenticacao.setIdentificacao(AutenticacaoUtil.getIdentificao());
						autenticacaoUtil.configDadosAutenticacao(dadosAutenticacao);
						try {
							controladorConfCTFClient.save(newConfCTFClient, true);
						} catch (ExcecaoApiAc e) {
							autenticacaoUtil.clean();
							return returnErroComDadosRetorno(inter, perifericos, dados);
						}
					}

					// A new ApitefC controller is placed on the process after registration.
					dados.setApitef(ControladorApitefC.newInstancia());
					// The success text is the reply's "mensagem", uppercased, or "DISPOSITIVO
					// REGISTRADO!" when that field is absent.
					return returnSucessComDadosRetorno(retorno, CodigoRetornoAutomacao.SUCESSO.getCode(),
							String.valueOf(retornaValorObjetoJson(jsonObject, "mensagem",
									"DISPOSITIVO REGISTRADO!")).toUpperCase(), inter, perifericos, dados, true);
				}
			} else {
				// A nonzero result shows the reply's "message", or a default text, and logs the
				// code; the captured fields are cleared, so the next pass asks for everything
				// again.
				exibeMensagemError(inter, perifericos, null,
						String.valueOf(retornaValorObjetoJson(jsonObject, "message", "ERRO NA AUTENTICACAO")),
						"Retorno de erro da autenticacao: " + retorno);
				return "RERUN";
			}

		} catch (ExcecaoParametroInvalido e) {
			// A missing or blank parameter shows the detail of the exception supplied for that
			// parameter, such as AUT01 for the hosts.
			exibeMensagemError(inter, perifericos, e, e.getDetalhe(), "parametro invalido, dados retorno autenticacao");
			return "RERUN";
		} catch (Exception e) {
			exibeMensagemError(inter, perifericos, e, "Erro na Autenticacao", e.getMessage());
			return "RERUN";
		}

		// Reached when the result is 0 but the reply carried no parameter list.
		return returnErroComDadosRetorno(inter, perifericos, dados);
	}

	/**
	 * Builds the return data with the given codes and message, then reports SUCCESS.
	 */
	private String returnSucessComDadosRetorno(int codigoRetorno, int codigoErro, String message, InternacionalizacaoUtil inter,
			ControladorPerifericos perifericos, Process dados, boolean isExibeMensagemDisplayCTFClient) throws ExcecaoNaoLocal {
		montaDadosRetorno(codigoRetorno, codigoErro, message, inter, perifericos, dados, isExibeMensagemDisplayCTFClient);
		return SUCCESS;
	}

	private String returnErroComDadosRetorno(InternacionalizacaoUtil inter, ControladorPerifericos perifericos,
			Process dados) throws ExcecaoNaoLocal {
		return returnErroComDadosRetorno(inter, perifericos, dados, "ERRO NO PROCESSO AUTENTICACAO");

	}

	/**
	 * Records the authentication error code and message in the return data and as the integration
	 * error, clears the captured fields and the stored authentication data, and reports ERROR; a
	 * failure while clearing is only logged.
	 */
	private String returnErroComDadosRetorno(InternacionalizacaoUtil inter, ControladorPerifericos perifericos,
			Process dados, String message) throws ExcecaoNaoLocal {
		montaDadosRetorno(CodigoRetornoAutomacao.ERRO_PROCESSO_AUTENTICACAO.getCode(),
				CodigoErroIntegracaoEnum.ERRO_DURANTE_PROCESSO_AUTENTICACAO.getCode(), message, inter, perifericos,
				dados, true);
		limpaDadosAutenticacao();
		setIntegrationError(CodigoErroIntegracaoEnum.ERRO_DURANTE_PROCESSO_AUTENTICACAO, message);
		try {
			AutenticacaoUtil.getInstance().clean();
		} catch (Exception e) {
			logger.error("Erro ao tentar apagar dados Autenticacao");
		}
		return ERROR;
	}

	/**
	 * Outside the terminal-authentication operation, the message is only shown on the display, and
	 * only when the flag allows it. Inside that operation a SaidaApiTefC is put in the context
	 * instead, holding the return code, the error code and a display text made of the message
	 * length, passed to StringUtil.completeNumberZERO with width 4, followed by the message.
	 */
	private void montaDadosRetorno(int codigoRetorno, int codigoErro, String message, InternacionalizacaoUtil inter,
			ControladorPerifericos perifericos, Process dados, boolean isExibeMensagemDisplayCTFClient)
			throws ExcecaoNaoLocal {
		if (!OperationEnum.OP_AUTENTICACAO_TERMINAL.getDescription()
				.equalsIgnoreCase(dados.getOperation().getDescription())) {
			if (isExibeMensagemDisplayCTFClient) {
				exibeMensagem(inter, perifericos, null, message, "Retorno da autenticacao: " + codigoRetorno);
			}
		} else {
			SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
			saidaApiTefC.setRetorno(codigoRetorno);
			saidaApiTefC.setDisplayCTF(org.apache.commons.lang3.StringUtils
					.join(new String[] { StringUtil.completeNumberZERO(message.length(), 4), message }));
			saidaApiTefC.setCodigoErro(codigoErro);
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		}
	}

	/**
	 * Prompts with a title line and the message on the next line; the last flag is passed on as
	 * the password mask setting and is true only for the password prompt.
	 */
	private EventoTeclado capturaDado(MessageEnum mensagem, ConstantesApiAc.TipoCampo tipoCampo, InternacionalizacaoUtil inter,
			ControladorPerifericos perifericos, boolean isAplicacaMascaraSenha) throws ExcecaoNaoLocal {
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
		layoutDisplay.addLinha(new Linha(inter.getMessage(mensagem), 0, 1));
		return (EventoTeclado) perifericos.capturaDado(layoutDisplay, tipoCampo, 0, true, isAplicacaMascaraSenha);
	}

	/**
	 * Shows the error and then clears the captured fields, so a rerun starts again from the login
	 * prompt.
	 */
	private void exibeMensagemError(InternacionalizacaoUtil inter, ControladorPerifericos perifericos,
			Exception exception, String msgDisplay, String msgLog) throws ExcecaoNaoLocal {
		exibeMensagem(inter, perifericos, exception, msgDisplay, msgLog);
		limpaDadosAutenticacao();

	}

	/**
	 * Logs the text with the exception, then passes a two-line layout of title and message to
	 * confirmaDado.
	 */
	private void exibeMensagem(InternacionalizacaoUtil inter, ControladorPerifericos perifericos, Exception exception,
			String msgDisplay, String msgLog) throws ExcecaoNaoLocal {
		logger.info(msgLog, exception);
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
		layoutDisplay.addLinha(new Linha(msgDisplay, 0, 1));
		perifericos.confirmaDado(layoutDisplay);
	}

	/**
	 * Picks the first element whose "id" equals the name exactly and returns its "valor" only if
	 * that value is non-blank; otherwise it throws the supplied exception, so each caller chooses
	 * its own error code.
	 */
	String retornaValorParametro(JsonArray jsonParametros, String nomeParametro,
			ExcecaoParametroInvalido excecaoParametroInvalido) throws ExcecaoParametroInvalido {

		JsonElement parametroElement = StreamSupport.stream(jsonParametros.spliterator(), false)
				.filter(jsonElement -> Objects.nonNull(jsonElement.getAsJsonObject()))
				.filter(jsonElement -> Objects.nonNull(jsonElement.getAsJsonObject().get("id")))
				.filter(jsonElement -> !jsonElement.getAsJsonObject().get("id").isJsonNull())
				.filter(jsonElement -> nomeParametro.equals(jsonElement.getAsJsonObject().get("id").getAsString()))
				.findFirst()
				.orElse(null);

		JsonObject parametro = parametroElement == null ? null : parametroElement.getAsJsonObject();
		if (parametro != null && parametro.get("id") != null && parametro.get("valor") != null
				&& !parametro.get("id").isJsonNull()
				&& !parametro.get("valor").isJsonNull() && StringUtils.isNotBlank(parametro.get("valor").getAsString())
				&& nomeParametro.equalsIgnoreCase(parametro.get("id").getAsString())) {
			return parametro.get("valor").getAsString();
		}

		throw excecaoParametroInvalido;
	}

	Object retornaValorObjetoJson(JsonObject jsonObject, String nomeObjetoOne, Object valorDefault) {
		return retornaValorObjetoJson(jsonObject, nomeObjetoOne, null, valorDefault);
	}

	/**
	 * Looks up nomeObjetoOne: an array is returned as it is, an object yields its inner array
	 * under nomeObjetoTwo, and any other value its string form. If that key is absent,
	 * nomeObjetoTwo is tried as a top-level string, and failing that valorDefault is returned.
	 */
	Object retornaValorObjetoJson(JsonObject jsonObject, String nomeObjetoOne, String nomeObjetoTwo,
			Object valorDefault) {
		if (jsonObject.has(nomeObjetoOne)) {
			if (jsonObject.get(nomeObjetoOne).isJsonArray()) {
				return jsonObject.getAsJsonArray(nomeObjetoOne);
			}else if (jsonObject.get(nomeObjetoOne).isJsonObject()) {
				return jsonObject.getAsJsonObject(nomeObjetoOne).getAsJsonArray(nomeObjetoTwo);
			}
			return jsonObject.get(nomeObjetoOne).getAsString();
		} else if (StringUtils.isNotBlank(nomeObjetoTwo) && jsonObject.has(nomeObjetoTwo))
			return jsonObject.get(nomeObjetoTwo).getAsString();
		return valorDefault;
	}
}
