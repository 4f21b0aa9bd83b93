/*
 * Builds and configures the native TEF interface object from the CTF client configuration. It
 * picks the JNI or JNA implementation, sets fixed version strings and optional connection
 * contingency limits, and then sets the communication list. That list comes either directly from
 * the configuration or from the configured services encoded as tagged strings. When any service
 * uses HTTP, it also sets the terminal token and the certificate bundle path. ExcecaoApiAc from
 * the configuration calls is rethrown unchecked, so callers need not declare it.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.ApitefJNA;
import com.fensaro.ctfclient.apitef.ApitefJNI;
import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;
import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.autenticacao.DadosAutenticacao;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfContingenciaConexao;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ControladorApitefC {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public static Apitef newInstancia() {

		try {
			ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

			Apitef apitef;

			// JNI is used for Android integration or when explicitly forced. Otherwise JNA is
			// used, with null in place of the working directory.
			if (config.isIntegracaoAndroid() || config.isForcarUsoApitefjni()) {
				apitef = new ApitefJNI(
						ControladorConfCTFClient.VERSAO_CLIENT + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT,
						config.getTimeOutDefault(), config.getConfTraceApiwebctf().isHabilitado(),
						config.getConfTraceApiwebctf().getQtdDias(), ControladorConfCTFClient.getDiretorioTrabalho());
			} else {
				apitef = new ApitefJNA(
						ControladorConfCTFClient.VERSAO_CLIENT + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT,
						config.getTimeOutDefault(), config.getConfTraceApiwebctf().isHabilitado(),
						config.getConfTraceApiwebctf().getQtdDias(),
						null);
			}

			apitef.setVersaoCielo("C0409".substring(0, 5));
			apitef.setVersaoEspecificacaoRedecard("L0602");
			apitef.setVersaoClientRedecard("C0138");
			apitef.setPingUDP(config.isPingUDP());
			apitef.setVersaoPathTerminal(config.getVersaoPathTerminal());
			if(config.getConfContingenciaConexao() != null){
				ConfContingenciaConexao contingenciaConexao = config.getConfContingenciaConexao();
				ContingenciaConexao contingencia = new ContingenciaConexao();
				// Each contingency value is copied only when its flag is set, so unflagged values
				// keep the defaults of a new ContingenciaConexao.
				if(contingenciaConexao.isMaximoConexao()) {
					contingencia.setMaximoConexao(contingenciaConexao.getMaximoConexao());
				}
				if(contingenciaConexao.isTempoMaximoConexao()) {
					contingencia.setTempoMaximoConexao(contingenciaConexao.getTempoMaximoConexao());
				}
				if(contingenciaConexao.isResetConexao()) {
					contingencia.setResetConexao(contingenciaConexao.getResetConexao());
				}
				apitef.setContingenciaConexao(contingencia);
			}
			
			// Configura sistema para utilizar comunicacao por C-TF
			if (config.getComunicacaoCTF() != null && config.getComunicacaoCTF().length > 0) {
				
				apitef.setComunicacaoCTF(config.getComunicacaoCTF());
				
				if (config.getCertificadoHttps() != null) {
					apitef.setCertificadoHttps(config.getCertificadoHttps());
				}
				
				if (config.getTokenTerminal() != null) {
					apitef.setTokenTerminal(config.getTokenTerminal());
				}
			} else {

				// indica se existe host HTTP/HTTPS na lista de ips
				boolean hostHttp = false;

				// verifica se existem ips configurados
				if (config.getIps() != null && config.getIps().size() > 0) {

					// lista auxiliar para guardar os ips
					List<String> listaIPs = new ArrayList<>();
					// Each service becomes one string of three fields. The host address and the
					// service identifier each follow a tag and their length written as four
					// characters padded with '0' by StringUtil.completaString, so an 8-character
					// host gives a length field of four characters. The protocol code follows a
					// fixed prefix.
					for (Object ipsConfig : config.getIps()) {
						ServicoCTF servicoCTF = (ServicoCTF) ipsConfig;
						String comunicacao = "6022"
								+ StringUtil.completaString(servicoCTF.getHost().getEndereco().length() + "", 4, '0',
										true)
								+ servicoCTF.getHost().getEndereco();
						comunicacao += "6023"
								+ StringUtil.completaString(servicoCTF.getIdentificadorServico().length() + "", 4, '0',
										true)
								+ servicoCTF.getIdentificadorServico();
						comunicacao += "60240001" + servicoCTF.getCodigoProtocolo();
						// contains("HTTP") also matches HTTPS, so one plain HTTP or HTTPS service
						// is enough to trigger the token and certificate setup below.
						if(!hostHttp && servicoCTF.getProtocolo().contains("HTTP")){
							hostHttp = true;
						}
						listaIPs.add(comunicacao);
					}
					
					apitef.setComunicacaoCTF(listaIPs.toArray(new String[0]));
				}

				// verifica se existem hosts https, caso existam
				if (hostHttp) {
					// Caso nao exista o suporte explicito a https deve avisar log
					if (!config.isSuporteHttps()) {
						// Only a warning: the token and certificate setup below runs whether or
						// not suporteHttps is enabled.
						logger.warn("parametro suporteHttps desabilitado -> host https encontrado na lista de ips. suporteHttps sera habilitado.");
					}

					// recupera o exemplar da classe de autenticacao
					AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();
					try {
						// busca o token
						DadosAutenticacao dadosAutenticacao = autenticacaoUtil.getDadosAutenticacao();
						String token = null;

						// verifica se existem dados de autenticacao
						if (dadosAutenticacao != null) {
							token = dadosAutenticacao.getToken();
						} else {
							// The stored authentication data is preferred, and the separate token
							// lookup is used only when none exists.
							token = autenticacaoUtil.getTokenAutorizacao();
						}

						// token invalido
						if (token == null) {
							logger.error("token de autenticacao invalido. realize nova autenticacao.");
							// limpa a comunicacao configurada
							apitef.setComunicacaoCTF(null);
							// Caught by the handler just below, which only logs it. The method
							// still returns the Apitef, but with its communication list cleared
							// and no token set.
							throw new Exception("Token invalio.");
						}

						// com o token capturado seta no apitef
						apitef.setTokenTerminal(token);

						// arquivo com os certificados digitais
						String path = "ca-bundle.crt";
						if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
							// The working directory is prefixed by plain concatenation, with no
							// separator added.
							path = ControladorConfCTFClient.getDiretorioTrabalho() + path;
						}

						// seta o caminho do certificado digital no apitef
						apitef.setCertificadoHttps(path);
					} catch (Exception e) {
						logger.error(
								"nao foi possivel recuperar os dados de autorizacao do terminal. " + e.getMessage());
					}
				}
			} 

			apitef.setOrigemTransacao(config.getTipoIntegracaoEnum().getOrigemTransacao());

			logger.info("origem transacao => " + apitef.getOrigemTransacao());
			
			// Multi-EC settings are applied only when enabled, so the group code is never set
			// otherwise.
			if (config.isMultiEC()) {
				apitef.setMultiEC(config.isMultiEC());
				apitef.setCodigoGrupoMultiEC(config.getCodigoGrupoMultiEC());
			}

			return apitef;

		} catch (ExcecaoApiAc e) {
			// Only ExcecaoApiAc is wrapped here. A null controller from
			// ControladorConfCTFClient.getInstance() raises NullPointerException through
			// requireNonNull and is not caught.
			throw new RuntimeException(e);
		}

	}
}
