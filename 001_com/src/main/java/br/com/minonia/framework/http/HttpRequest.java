/*
 * Sends HTTP requests through Apache HttpClient and passes each outcome to an HttpResponseHandler.
 * execute builds a GET, DELETE, POST or PUT request, adds headers, creates a client for that call
 * alone, applies any proxy set by configProxy, and hands the status and response to handle, or any
 * exception to error. Requests in flight are kept in a shared synchronized set, so abortAll,
 * called from another thread, can abort them while execute is blocked.
 */
package br.com.minonia.framework.http;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;

public class HttpRequest {
	
	protected Log log = LogFactory.getLog(HttpRequest.class);
	
	private HttpResponseHandler httpResponseHandler;
	/**
	 * Requests currently executing: execute adds and removes entries and abortAll iterates them,
	 * so all access goes through the synchronized wrapper.
	 */
	private Set<HttpRequestBase> requests;
	/**
	 * Null means a direct connection; otherwise it is applied to every later execute call.
	 */
	private HttpHost proxy;
	
	public HttpRequest(HttpResponseHandler httpResponseHandler) {
		this.httpResponseHandler = httpResponseHandler;
		requests = Collections.synchronizedSet(new LinkedHashSet<HttpRequestBase>());
	}
	
	public void execute(String method, String url, String data, Map<String, String> headers) {
		execute(method, url, data, headers, httpResponseHandler);
	}

	/**
	 * Exceptions do not reach the caller: every Exception after the null-handler check ends in the
	 * handler's error, and the request leaves the in-flight set either way.
	 */
	public void execute(String method, String url, String data, Map<String, String> headers, HttpResponseHandler httpResponseHandler) {
		if (httpResponseHandler == null)
			throw new IllegalArgumentException("HttpResposseHandler is null");
		HttpRequestBase httpRequest = null;
		try{
			if ("GET".equals(method) || "DELETE".equals(method)){
				try {
					// These methods get no body, so data is passed with the url to build the URI;
					// on a URISyntaxException only a log entry is written and httpRequest stays
					// null.
					URI uri = Http.convertJsonToUriParameter(url, data);
					if ("GET".equals(method))
						httpRequest = new HttpGet(uri);
					else if ("DELETE".equals(method))
						httpRequest = new HttpDelete(uri);
				} catch (URISyntaxException e) {
					log.error("erro na formatacao da url GET.", e);
				}
			}
			else if ("POST".equals(method) || "PUT".equals(method)) {
				if ("POST".equals(method))
					httpRequest = new HttpPost(url);
				else if ("PUT".equals(method))
					httpRequest = new HttpPut(url);
				// The body is data as given, labelled JSON; caller headers are appended
				// afterwards, so a caller content-type is added as a second header rather than
				// replacing this one.
				StringEntity params = new StringEntity(data);
				((HttpEntityEnclosingRequestBase)httpRequest).setEntity(params);
				httpRequest.addHeader("content-type", "application/json");
			}
			preparaHeader(httpRequest, headers);
			CloseableHttpClient client = null;
			// Any url containing "https" anywhere takes this branch, which limits the handshake to
			// TLSv1, TLSv1.1 and TLSv1.2 with the default hostname check.
			if (url.contains("https")) {
				SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
						SSLContexts.createDefault(), new String[] {"TLSv1", "TLSv1.1", "TLSv1.2"},
						null,
						SSLConnectionSocketFactory.getDefaultHostnameVerifier());
				client = HttpClientBuilder.create().setSSLSocketFactory(sslConnectionSocketFactory).build();
			}
			else{
				client = HttpClients.createDefault();
			}
			try {
				if (httpRequest != null){
					// Registered before client.execute blocks, so abortAll can reach it during the
					// call.
					requests.add(httpRequest);
				}
				
				if (proxy != null) {
					log.debug("proxy -> "+ proxy.toHostString());
					RequestConfig config = RequestConfig.custom()
							.setProxy(proxy)
							.build();
				    								
					httpRequest.setConfig(config);
				}
				
				CloseableHttpResponse httpResponse = client.execute(httpRequest);
				try{
					log.debug("----------------------------------------");
					log.debug(httpResponse.getStatusLine());
					int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
					// The response is closed as soon as handle returns, so handle must read the
					// entity itself; exceptions it throws reach error below.
					httpResponseHandler.handle(httpStatusCode, httpResponse);
				}
				catch(Exception ex){
					throw ex;
				}
				finally{
					httpResponse.close();
				}
			} catch (Exception ex) {
				throw ex;
			} finally {
				client.close();
			}
		}
		catch(Exception ex){
			httpResponseHandler.error(ex);
		}
		finally{
			requests.remove(httpRequest);
		}
	}
	
	/**
	 * @param address <URI>://<ENDERECO>:<PORTA>
	 */
	public void configProxy(String address) {
		if (address == null || "".endsWith(address.trim())) {
			proxy = null;
		} else {
			String array[] = address.split(":");
			if (array == null || array.length != 3) {
				log.error("endereco do proxy invalido.");
				return;
			}
			String host = array[1].replace("//", "");
			/*
			* array[0] uri
			* array[1] endereco precedido de //
			* array[2] porta
			 */
			proxy = new HttpHost(host,
					Integer.valueOf(array[2]),
					array[0]);
		}
	}
	
	/**
	 * Finaliza todas as requisicoes em andamento.
	 */
	public void abortAll() {
		if (requests != null) {
			// Iterating a synchronizedSet needs its lock held, which also keeps execute from
			// adding or removing entries mid-loop.
			synchronized (requests) {
				Iterator<HttpRequestBase> iterator = requests.iterator();
				while (iterator.hasNext()) {
					HttpRequestBase httpRequestBase = iterator.next();
					httpRequestBase.abort();
				}
			}
		}
	}
	
	/**
	 * A null or empty map adds nothing; addHeader appends, so existing headers with the same name
	 * stay.
	 */
	private void preparaHeader(HttpRequestBase httpRequest, Map<String, String> header){
		if (header != null && header.size() > 0){
			Set<Map.Entry<String, String>> entries = header.entrySet();
			for(Map.Entry<String, String> entry : entries){
				httpRequest.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}

}
