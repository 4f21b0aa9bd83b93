package br.com.minonia.clientservices.model;

/**
 * ResultModel que leva junto o objeto da resposta, no campo "payload".
 */
public class ResultPayloadModel<T> extends ResultModel {

	private T payload;

	public void setPayload(T payload) {
		this.payload = payload;
	}

}
