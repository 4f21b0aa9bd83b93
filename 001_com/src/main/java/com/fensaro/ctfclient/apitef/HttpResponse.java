/*
 * Lets code fill the ret, erro and output character arrays inherited from Response.
 */
package com.fensaro.ctfclient.apitef;

public class HttpResponse extends Response {

	public void setRet(char[] ret) {
		this.ret = ret;
	}

	public void setErro(char[] erro) {
		this.erro = erro;
	}

	public void setOutput(char[] output) {
		this.output = output;
	}


}
