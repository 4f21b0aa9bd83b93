package com.fensaro.ctfclient.apitef;

import java.io.Serializable;

/**
 * Numeric results are parsed from padded text on each call. Serializable because the 1F answer
 * cache keeps responses on disk.
 */
public class Response implements Serializable {
    private static final long serialVersionUID = 1L;
    protected char[] ret;
    protected char[] erro;
    protected char[] output;

    public Response() {
    }

    public int getRet() {
        // Surrounding spaces are trimmed. A non-numeric value throws NumberFormatException, and an
        // unset one throws NullPointerException.
        return Integer.parseInt(new String(ret).trim());
    }

    public int getErro() {
        return Integer.parseInt(new String(erro).trim());
    }

    public String getOutput() {
        if (output == null) {
            return null;
        }

        return new String(output);
    }

    public void setOutput(String output) {
        this.output = output == null ? null : output.toCharArray();
    }

}
