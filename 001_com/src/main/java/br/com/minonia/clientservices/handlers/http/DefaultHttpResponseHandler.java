/*
 * Turns an HTTP response into a reply sent through the SessionMessage it was built with. A 204
 * produces a no-content ResultModel with code 0. A non-empty body, after accents are stripped, is
 * parsed as a JSON object and forwarded; for tax-receipt and payment messages only, missing status
 * and code fields are filled in first. An empty body produces a ResultModel carrying just the
 * status. IO and JSON parse failures are only logged, so no reply is sent for them, and error()
 * likewise only logs.
 */
package br.com.minonia.clientservices.handlers.http;

import br.com.minonia.clientservices.model.ResponseCode;
import br.com.minonia.clientservices.model.ResultModel;
import br.com.minonia.clientservices.services.SessionMessage;
import br.com.minonia.clientservices.services.SessionMessageType;
import br.com.minonia.clientservices.util.TextUtil;
import br.com.minonia.framework.http.HttpResponseHandler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class DefaultHttpResponseHandler implements HttpResponseHandler {

	private Log log = LogFactory.getLog(DefaultHttpResponseHandler.class);

	private SessionMessage sessionMessage;

	public DefaultHttpResponseHandler(SessionMessage sessionMessage) {
		super();
		this.sessionMessage = sessionMessage;
	}

	@Override
	public void handle(int httpStatusCode, HttpResponse httpResponse) {
		try {
			log.info(String.format("http response -> %s (%s), status: %s",
							sessionMessage.getType().name(), sessionMessage.getSessionId(), httpStatusCode));
			HttpEntity entity = httpResponse.getEntity();
			// A 204 response carries no body, so the entity is never read on this path.
			if(httpStatusCode == 204) {
				log.debug(String.format("http response -> http: %s", httpStatusCode));
				ResultModel resultModel = new ResultModel();
				resultModel.setNoContent();
				resultModel.setCode(0);
				sessionMessage.send(resultModel);
			} else {
				String response = EntityUtils.toString(entity);
				response = TextUtil.stripAccents(response);
				log.debug(String.format("http response -> http: %s, message: %s", httpStatusCode, response));
				if (response != null && response.length() > 0) {
					// The body must parse as a JSON object; a malformed body throws
					// JsonParseException, which is caught below.
					JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
					if (this.sessionMessage.getType() == SessionMessageType.get_tax_receipt
                            || this.sessionMessage.getType() == SessionMessageType.post_payment) {
						// Fields already present in the server's JSON are kept as they are; only
						// missing fields are added.
						if (!jsonObject.has("status")) {
							jsonObject.addProperty("status", httpStatusCode);
						}
						if (!jsonObject.has("code")) {
						    // Example: a 201 with no code gets SUCCESS, a 404 gets
						    // CHECKOUT_NOT_FOUND, and a 500 gets no code field at all.
						    if(httpStatusCode >= 200 && httpStatusCode <=  299) {
                                jsonObject.addProperty("code", ResponseCode.SUCCESS.getValue());
                            } else if (httpStatusCode == 404) {
                                jsonObject.addProperty("code", ResponseCode.CHECKOUT_NOT_FOUND.getValue());
                            }
						}
					}
					sessionMessage.send(jsonObject);
				} else {
				    ResultModel resultModel = new ResultModel();
				    resultModel.setStatus(httpStatusCode);
                    // Only 2xx statuses set code 0; for example, a 500 with an empty body sends
                    // status 500 and leaves code unset.
                    if(httpStatusCode >= 200 && httpStatusCode <=  299) {
                        resultModel.setCode(0);
                    }
                    sessionMessage.send(resultModel);
				}
			}
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (JsonParseException e) {
			log.error(e.getMessage(), e);
		}
	}

	@Override
	public <T extends Exception> void error(T e) {
		log.error(String.format("http response -> %s (%s), erro: %s", sessionMessage
				.getType().name(), sessionMessage.getSessionId(), e.getMessage()));
	}

}
