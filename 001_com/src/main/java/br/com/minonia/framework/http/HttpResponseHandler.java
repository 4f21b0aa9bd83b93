package br.com.minonia.framework.http;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of one HttpRequest.execute: handle for any response that came back (any
 * status), error for an exception raised while sending or handling it.
 */
public interface HttpResponseHandler {

	void handle(int httpStatusCode, HttpResponse httpResponse);

	<T extends Exception> void error(T e);

}
