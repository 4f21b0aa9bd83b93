/*
 * Holds three request strings as char arrays and builds a new String on each get. A getter returns
 * null until its setter has been called.
 */
package com.fensaro.ctfclient.apitef;

public class Request {
    private char[] oper8;
    private char[] input;
    private char[] path;

    public Request() {
    }

    public String getOper8() {
        if (oper8 == null)
            return null;

        return new String(oper8);
    }

    public void setOper8(String oper8) {
        this.oper8 = oper8.toCharArray();
    }

    public String getInput() {
        if (input == null)
            return null;

        return new String(input);
    }

    public void setInput(String input) {
        this.input = input.toCharArray();
    }

    public String getPath() {
        if (path == null)
            return null;

        return new String(path);
    }

    public void setPath(String path) {
        // A null path is ignored, so any path set earlier is kept.
        if (path != null)
            this.path = path.toCharArray();
    }
}
