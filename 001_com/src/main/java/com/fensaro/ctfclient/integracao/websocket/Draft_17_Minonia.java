package com.fensaro.ctfclient.integracao.websocket;

import java.nio.ByteBuffer;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.handshake.Handshakedata;

public class Draft_17_Minonia extends Draft_17 {

    private PosentraHandler posentraHandler = null;

    public Draft_17_Minonia(PosentraHandler posentraHandler) {
        this.posentraHandler = posentraHandler;
    }

    /**
     * The copy shares the same handler, so every copy reports to the same listener.
     */
    public Draft copyInstance() {
        return new Draft_17_Minonia(this.posentraHandler);
    }

    /**
     * Peeks at the first three bytes, then resets to position 0 so the parent still parses the
     * whole handshake. If fewer than three bytes remain, the peek is skipped and the parent handles the buffer.
     */
    public Handshakedata translateHandshake(ByteBuffer buf) throws InvalidHandshakeException {
        if(this.posentraHandler != null && buf.remaining() >= 3) {
            byte dados[] = new byte[3];
            buf.get(dados);
            String line = new String(dados);
            buf.position(0);
            if (line.length() == 3 && line.substring(0, 3).equals("800")) {
                this.posentraHandler.onCodigoOperacao("800");
            }
        }
        return super.translateHandshake(buf);
    }

    interface PosentraHandler {
        void onCodigoOperacao(String codigoOperacao);
    }
}
