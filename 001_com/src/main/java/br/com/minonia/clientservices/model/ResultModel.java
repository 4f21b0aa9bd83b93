package br.com.minonia.clientservices.model;

import java.io.Serializable;

/**
 * Resposta enviada ao broker numa sessao: status no sentido HTTP e code de ResponseCode. Um campo
 * nao definido fica nulo e sai do JSON.
 */
public class ResultModel implements Serializable {

	private Integer status;
	private Integer code;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setOK() {
		this.status = 200;
		this.code = ResponseCode.SUCCESS.getValue();
	}

	/**
	 * Only the status is set; the code stays as it was.
	 */
	public void setNoContent() {
		this.status = 204;
	}

	public void setNotFoundPayment() {
		this.status = 404;
		this.code = ResponseCode.PAYMENT_NOT_FOUND.getValue();
	}

	public void setTimestampError() {
		this.status = 400;
		this.code = ResponseCode.TIMESTAMP_ERROR.getValue();
	}

}
