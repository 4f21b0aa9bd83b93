/*
 * Refines the configuration loaded by the parent handler with terminal authentication data when
 * HTTPS support is on. reader first runs the parent load. If authentication data exists, it checks
 * that the stored identification matches this terminal. It then splits the authenticated terminal
 * code into establishment, store and terminal, and replaces the server list and client-services
 * host with values from that data. On a mismatch it wipes the authentication data and clears those
 * fields instead. The result is kept in this class's own field, which getConfCTFClient returns, so
 * it is null until reader has run.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.autenticacao.DadosAutenticacao;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfCTFClientAutenticacaoHandler extends ConfCTFClientDefaultHandler{
	
	private static Logger logger = LogManager.getLogger(ControladorConfCTFClient.class);
	
	private ConfCTFClient confCTFClient;
	
	@Override
	public void reader() throws ExcecaoApiAc {
		super.reader();

		ConfCTFClient confCTFClient = super.getConfCTFClient();
		if(confCTFClient.isSuporteHttps()){
			AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();
			try {
				// Somente se existir dados de autenticacao
				// Caso exista dados de autenticacao, os seguintes dados serao ignorados:
				// ips, estabelecimento, loja, terminal
				if(autenticacaoUtil.isDadosAutenticacao()){
					logger.info("configuracao de autenticacao identificada. utilizar dados da autenticacao.");
					DadosAutenticacao dadosAutenticacao = autenticacaoUtil.getDadosAutenticacao();
					
					// Verificacao da identificacao do terminal
					if(!AutenticacaoUtil.getIdentificao().equalsIgnoreCase(dadosAutenticacao.getIdentificacao())){
						logger.error("identificacao do terminal nao confere com os dados da autenticacao.");
						autenticacaoUtil.clean();
						logger.warn("dados da autenticacao invalidados. necessario realizar nova autenticacao.");
						ConfCTFClient newConfCTFClient = new ConfCTFClient();
						newConfCTFClient.setEstabelecimento(null);
						newConfCTFClient.setLoja(null);
						newConfCTFClient.setTerminal(null);
						Set<ServicoCTF> ips = new LinkedHashSet<ServicoCTF>();
						newConfCTFClient.setIps(ips);
						ConfClienteServico confClienteServico = confCTFClient.getConfClienteServico();
						
						if (confClienteServico != null) {
							confClienteServico.setHost(null);
							newConfCTFClient.setConfClienteServico(confClienteServico);
						}
						
						if (ControladorConfCTFClient.getInstance() != null) {
							ControladorConfCTFClient.getInstance().resetDadosAutenticacao();
						}
						
						// Cleared in place, as resetDadosAutenticacao clears the file; the other
						// settings read from the file (https, homologacao, multi-EC) stay.
						confCTFClient.setEstabelecimento(null);
						confCTFClient.setLoja(null);
						confCTFClient.setTerminal(null);
						confCTFClient.setIps(ips);
						logger.warn("configuracao basica invalidada.");
						// This plain Exception is caught by the general catch below and only
						// logged, so reader still returns normally, leaving the configuration with
						// no establishment, store, terminal or servers.
						throw new Exception("dados de auteneticacao invalidos!");
					}
					
					// Separacao da identificacao do conjunto ESTABELECIMENTO;LOJA;TERMINAL
					String terminal = dadosAutenticacao.getTerminal();
					// Fixed-width split: for "123456789012" this gives establishment "12345",
					// store "6789" and terminal "012", the 5, 4 and 3 lengths the base handler
					// validates; a code shorter than 9 characters throws
					// StringIndexOutOfBoundsException, which the general catch logs.
					confCTFClient.setEstabelecimento(terminal.substring(0, 5));
					confCTFClient.setLoja(terminal.substring(5, 9));
					confCTFClient.setTerminal(terminal.substring(9));
					
					// lista ip/porta
					Set<ServicoCTF> ips = new LinkedHashSet<ServicoCTF>();
					
					for (String ctfHost : dadosAutenticacao.getCtfHosts()) {
						Host host = new Host(ctfHost);
						try {
							// Each host from the authentication data is reached on port 443 over
							// HTTPS; a host rejected by ServicoCTF is logged and skipped, and the
							// rest are kept in their original order.
							ServicoCTF servico = new ServicoCTF(host, "443", "HTTPS");
							ips.add(servico);
						} catch (ExcecaoParametroInvalido e) {
							logger.error("valor de parametro invalido ==> ips");
						}
					}
					confCTFClient.setIps(ips);
					
					ConfClienteServico confClienteServico = confCTFClient.getConfClienteServico();
					if(confClienteServico != null){
						// somente realizar o log caso exista dados configurado no arquivo de configuracao do client
						if (confClienteServico.getHost() != null) {
							logger.warn("host local do cliente servicos ignorado. Autenticacao de terminal habilitada.");
						}
						// obter dados do host do cliente servicos
						confClienteServico.setHost(dadosAutenticacao.getClientServicesHost());
					}
					
				}
			} catch (ExcecaoApiAc e) {
				// Errors of the API's own exception type reach the caller; any other failure is
				// logged and the partly updated configuration is kept.
				throw e;
			} catch (Exception e) {
				logger.error("erro na validacao dos dados de autenticacao");
			}
		}
		
		this.confCTFClient = confCTFClient;
	}
	
	@Override
	public ConfCTFClient getConfCTFClient() {
		return confCTFClient;
	}
	
}
