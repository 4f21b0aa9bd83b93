/*
 * Reads one length-framed message from a socket connection and sends a single text reply back on
 * that same socket. getProtocolo parses a header from the input stream, then reads exactly the
 * length the header announces, builds a Protocolo from the header and the text, and caches it.
 * enviar writes the reply and then closes the socket, so getProtocolo must be called before
 * enviar.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.postef.ProvedorMensagemHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

public class ProvedorMensagemWifi extends ProvedorMensagemHandler<Socket> {

	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	private Protocolo protocolo;

	public ProvedorMensagemWifi(TipoMensagem tipoMensagem, Socket provider) {
		super(tipoMensagem, provider);
	}

	/**
	 * On any failure this logs the error and returns null; a later call tries again from wherever
	 * the stream was left.
	 */
	public Protocolo getProtocolo() {
		if (protocolo != null) {
			return protocolo;
		}
		try {
			Socket socket = this.getProvedor();
			Protocolo.Header header = Protocolo.header(socket.getInputStream());
			logger.info("mensagem recebida: " + header);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int tamanho = header.getTamanhoMensagem();
			// The chunk buffer is capped at 4096 bytes, so a 10000-byte body takes at least three
			// reads (4096, 4096, 1808). A length of zero skips the loop and builds an empty
			// message.
			byte[] data = new byte[Math.min(tamanho, 4096)];
			int i  = 0; 
			int count = 0;
			while (i < tamanho) {
				// Asking for at most tamanho - i bytes keeps the loop from consuming bytes beyond
				// this message.
				count = socket.getInputStream().read(data, 0, Math.min(data.length, tamanho - i));
				if (count < 0) {
					throw new EOFException("conexao encerrada antes do fim da mensagem");
				}
				i += count;
				buffer.write(data, 0, count);
			}
			String msg = new String(buffer.toByteArray());
			logger.debug("dados recebidos: " + msg);
			protocolo = Protocolo.build(header, msg);
		} catch (Exception e) {
			logger.error("Erro no processamento de protocolo: " + e.getMessage());
		}
		return protocolo;
	}

	@Override
	public <Type extends Serializable> void enviar(Type object) {
		// Any non-String object throws ClassCastException, which the IOException handler below
		// does not catch.
		String buffer = (String) object;
		try {
			this.getProvedor().setKeepAlive(true);
			OutputStream ous = this.getProvedor().getOutputStream();
			ous.write(buffer.getBytes());
			ous.flush();
			closeSocket(this.getProvedor());
		} catch (IOException e) {
			logger.error("Nao foi possivel enviar mensagem: " + e.getMessage());
			closeSocket(this.getProvedor());
		}
	}
	
	private void closeSocket(Socket socketChannel) {
        try {
            if (socketChannel != null) {
            	logger.debug("socket close");
                // Half-closing first and draining input until the peer closes (read returns -1)
                // lets the peer receive all sent data before the final close.
                socketChannel.shutdownOutput();
                try {
                	int read = 0;
                	byte[] shutdown = new byte[4]; 
                    while ( (read = socketChannel.getInputStream().read(shutdown)) > 0) {
                    	logger.debug("aguardando close: " + read);
                    }
                } catch (Exception e) {
                }
                socketChannel.close();
                logger.debug("socket close ok");
            }
        } catch (Exception ex) {
            try {
                socketChannel.close();
            } catch (IOException e) {
            }
        }
    }
}
