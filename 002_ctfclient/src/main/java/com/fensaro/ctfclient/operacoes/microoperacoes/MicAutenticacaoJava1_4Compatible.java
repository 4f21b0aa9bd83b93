/*
 * Registers this terminal with a remote authenticator and applies its JSON reply to the local
 * client configuration. The map-based processaResposta posts the parameters as a form and passes
 * the response body to the string-based overload, which does all the parsing. On a zero "retorno"
 * the reply fills a new ConfCTFClient with the CNPJ, the terminal code split into three fields and
 * the HTTPS hosts. It may also write a certificate file, install the token and save the
 * configuration. The shared AutenticacaoUtil singleton is cleared at the start of every parse, and
 * each outcome is shown on the peripheral display and returned as a status string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IAutenticacao;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicAutenticacaoJava1_4Compatible {
	
    /**
     * Status strings returned by the two processaResposta methods; the retry outcome is returned
     * as the literal "RERUN" rather than through a constant.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String ERROR_AC = "ERROR_AC";

    private Logger logger = CTFClientLogger.getCTFClient();    
	

	
	/**
	 * Every map entry becomes one form field, so keys and values must be Strings or the casts
	 * throw ClassCastException. Any status other than 200 returns ERROR without reading the body.
	 * The nested finally blocks close the response before the client.
	 */
	public String processaResposta(IAutenticacao dados, String cnpj, Map parameters) throws Exception {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		try {
			String url = "https://autenticador.example/resources/registro";  
			HttpPost httpPost = new HttpPost(url);      
			
		    List pList = new ArrayList();
		    Set keys = parameters.keySet();
		    for (Iterator i = keys.iterator(); i.hasNext();) {			    	
				String key = (String)i.next();				
				pList.add(new BasicNameValuePair(key, (String)parameters.get(key)));		    	
		    }
		    
		    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(pList);				    
		    httpPost.setEntity(formEntity);		    		    		  
	
			System.out.println(new StringBuffer("Executing request ").append(httpPost.getRequestLine()).toString());
			          
			CloseableHttpResponse response = httpclient.execute(httpPost);		    
			
			try {            
				System.out.println("----------------------------------------");
				System.out.println(response.getStatusLine());
				if (response.getStatusLine().getStatusCode() != 200) {
					return ERROR;
				}
							
				HttpEntity entity2 = response.getEntity();
				
				return processaResposta(dados, EntityUtils.toString(entity2), cnpj);
			} finally {
			   response.close();
			} 

		} finally {
			httpclient.close();
		}
	}
	
	/**
	 * Returns SUCCESS, ERROR or "RERUN". Unparseable JSON and a non-zero "retorno" show a message
	 * and return "RERUN" so the caller can retry. Structural surprises such as missing keys are
	 * caught by the outer catch and become ERROR.
	 */
	public String processaResposta(IAutenticacao dados, String resposta, String cnpj) throws Exception {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = dados.getPerifericos();	
		ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
		ConfCTFClient confCTFClient = new ConfCTFClient();

	    AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();
	    // Clearing here means any earlier token is dropped before this reply is judged, and none
	    // is reinstalled on the failure paths.
	    autenticacaoUtil.clean();	
				
		JsonObject jsonObject = null;
	    try {
        	jsonObject = new JsonParser().parse(resposta).getAsJsonObject();
	    } catch (JsonParseException e) {
			LayoutDisplay layout = new LayoutDisplay();			
			layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
			layout.addLinha(new Linha("ERRO NO PROCESSAMENTO", 0, 1));		 		
			perifericos.confirmaDado(layout);			
				
			return "RERUN";
	    }		        
	    
		try {
		    // A missing "retorno" or "mensagem" makes get return null, and the resulting
		    // NullPointerException ends in the outer catch as ERROR.
		    int retorno = jsonObject.get("retorno").getAsInt();
		    String mensagem = jsonObject.get("mensagem").getAsString();
		    String certificado = null;
		    String certificadoMD5 = null;
		    String md5 = null;
		    String token = null;				    
		    				        
		    if (jsonObject.has("token")) {
		    	token = jsonObject.get("token").getAsString();
		    }			    
				    
		    if (retorno == 0) {		            
		    	confCTFClient.setCnpj(cnpj);
		        String terminal = jsonObject.get("codigoterminal").getAsString();
		        // The terminal code is split by fixed positions. For example, "123450001ABC" gives
		        // estabelecimento "12345", loja "0001" and terminal "ABC". A code shorter than 9
		        // characters throws StringIndexOutOfBoundsException, which ends as ERROR.
		        confCTFClient.setEstabelecimento(terminal.substring(0,5));
		        confCTFClient.setLoja(terminal.substring(5,9));
		        confCTFClient.setTerminal(terminal.substring(9));		            
				JsonObject json = jsonObject.getAsJsonObject("parametros");
		        // If "parametro" is absent or empty, the loop is skipped and the method falls
		        // through to the final return ERROR, even though the registration itself
		        // succeeded.
		        JsonArray parametros = json.getAsJsonArray("parametro");
				if (parametros != null && parametros.size() > 0) {		        
			        for (int i = 0; i < parametros.size(); i++) {
			        	JsonObject parametro = parametros.get(i).getAsJsonObject();
	
			        	if (parametro.get("id").getAsString().equalsIgnoreCase("hostctf")) {							        		
					        String[] hostsArray = parametro.get("valor").getAsString().split(";");
							if (hostsArray.length > 0) {							           
								Set ips = new LinkedHashSet(); 
								for (int y = 0; y < hostsArray.length; y++) {
									String strHost = "";
									// only http(s) hosts are registered as services
									if (hostsArray[y].toLowerCase().contains("http")) {
										strHost = hostsArray[y];
										Host hostCTF = new Host(strHost);
										ServicoCTF servico = null;
										try {
											// Every accepted host is given port 443 and the HTTPS
											// protocol, whatever port its own text may contain.
											servico = new ServicoCTF(hostCTF, "443", "HTTPS");
										} catch (ExcecaoParametroInvalido e) {
											logger.log(Level.ERROR, "valor de parametro invalido ==> ips = protocolo, usar TCP, UDP ou UDP2, HTTPS");
											return ERROR;
										}
									
										ips.add(servico);									                    
									}
								}

								confCTFClient.setIps(ips);									            									            
							}	

						} else if (parametro.get("id").getAsString().equalsIgnoreCase("ambiente")) {
								String ambiente = parametro.get("valor").getAsString();										    
						} else if (parametro.get("id").getAsString().equalsIgnoreCase("certificado-md5")) {
							// The expected digest and the certificate may come in either order,
							// because they are compared only after the loop ends.
							md5 = parametro.get("valor").getAsString();		
			            } else if (parametro.get("id").getAsString().equalsIgnoreCase("certificado")) {			            	
			            	try {
								certificado = parametro.get("valor").getAsString();
								// getBytes uses the platform default charset, so the computed MD5
								// depends on that charset. The digest is then hex-encoded for a
								// case-insensitive comparison with "certificado-md5".
								byte[] buffer = certificado.getBytes();
								MessageDigest messageDigest = MessageDigest.getInstance("MD5");
								messageDigest.reset();
								messageDigest.update(buffer);
								byte[] resultByte = messageDigest.digest();
								certificadoMD5 = ByteUtil.byteArrayToHex(resultByte);													
			            	} catch (Exception e) {
				    			logger.error("erro: ", e);		    				    			
				    			LayoutDisplay layout = new LayoutDisplay();			
				    			layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
				    			layout.addLinha(new Linha("CERTIFICADO INVALIDO", 0, 1));		 		
				    			perifericos.confirmaDado(layout);			
				    				
			    				return "RERUN";
			            	}
			            }
			        }
				    
		        	// The file is written only when a certificate arrived and its digest equals
		        	// the supplied one. A missing or different digest skips the write, and
		        	// processing continues towards SUCCESS.
		        	if (certificado != null) {
		        		if (certificadoMD5 != null) {
		        			if (certificadoMD5.equalsIgnoreCase(md5)) {
			        			try {			        				
			        				// The relative name resolves against the process working
			        				// directory, and any existing file there is overwritten.
			        				String nomeCertificado = "ca-bundle.crt";
									FileOutputStream fos = new FileOutputStream(new File(nomeCertificado));
									try {
										fos.write(certificado.getBytes());
										fos.flush();
									} finally {
										fos.close();
									}
			        			} catch (Exception e) {
					    			logger.error("erro: ", e);		    				    			
					    			LayoutDisplay layout = new LayoutDisplay();			
					    			layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE), 0, 1));
					    			layout.addLinha(new Linha("ERRO AO GRAVAR CERTIFICADO."));		 		
					    			perifericos.confirmaDado(layout);			
					    				
				    				return "RERUN";	
			        			}
			        		}
		        		}
		        	}

				    // Without a token the configuration built above is never saved, yet the method
				    // still reaches SUCCESS below.
				    if (token != null) {					   
						autenticacaoUtil.configTokenAutorizacao(token);
						
						try {
							// The token is installed before the save. If the save fails, clean
							// removes the token again so it is not left active beside an unsaved
							// configuration.
							controladorConfCTFClient.save(confCTFClient, true);
						} catch (ExcecaoApiAc e) {
							logger.error("erro: ", e);
							autenticacaoUtil.clean();
							return ERROR;
						}	
			        }		            
				     				    
				    LayoutDisplay layout = new LayoutDisplay();			 	
				    layout.addLinha(new Linha(mensagem.toUpperCase()));			                
				    perifericos.confirmaDado(layout); 
				    
				    return SUCCESS;
		        }

				return ERROR;
			        
		    } else {
		    	// A non-zero "retorno" logs the server message and shows it in upper case under
		    	// the title line.
		    	logger.error(new StringBuffer("erro: ").append(mensagem).toString());		    				    			
		    	LayoutDisplay layout = new LayoutDisplay();			
		    	layout.addLinha(new Linha(inter.getMessage(MessageEnum.CAPAUTENTICADOR_TITLE)));
		    	layout.addLinha(new Linha(mensagem.toUpperCase(), 0, 1));		 		
		    	perifericos.confirmaDado(layout);			
		    				
		    	return "RERUN";			    			    	
		    }		        				             
		} catch (Exception e) {
			logger.error("erro" , e);
			return ERROR;
		}			
	}

	/**
	 * Prints a URI built from a scheme, a host and one query parameter; no other code in this
	 * class calls it.
	 */
	public static void main(String[] args) {

		URIBuilder b = new URIBuilder();
		b.setHost("homologacao.example/teste");
		b.setScheme("https");
		b.addParameter("tess", "fdss");
		
		
		System.out.println(b.toString());
		
	}
	
	
}
