/*
 * Ties a Minonia SessionMessage to a TipoMensagem and an optional payload, so POSTef handlers can
 * read what arrived and reply on the same session. enviar sends any Serializable object through
 * that session.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.services.SessionMessage;

import com.fensaro.ctfclient.tools.devices.postef.ProvedorMensagemHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.Serializable;

public class ProvedorMensagemServico<Payload extends Serializable> extends ProvedorMensagemHandler<SessionMessage> {

    private Payload payload;

    /**
     * With this constructor the payload stays null, which getMenssagemId in
     * RespostaPagamentoPOSTefServico checks for.
     */
    public ProvedorMensagemServico(TipoMensagem tipoMensagem, SessionMessage provedor) {
        super(tipoMensagem, provedor);
    }

    public ProvedorMensagemServico(TipoMensagem tipoMensagem, SessionMessage sessionMessage, Payload payload) {
        super(tipoMensagem, sessionMessage);
        this.payload = payload;
    }

    public Payload getPayload() {
        return payload;
    }

    @Override
    public <Type extends Serializable> void enviar(Type object) {
        SessionMessage sessionMessage = getProvedor();
        sessionMessage.send(object);
    }
}
