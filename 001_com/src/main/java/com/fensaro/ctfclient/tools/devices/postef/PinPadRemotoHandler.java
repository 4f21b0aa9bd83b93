/*
 * Sends one message over an accepted socket: the given timestamp is placed in subfield 7079 of the
 * supplied builder, the built bytes are written and flushed, and the streams and socket are then
 * closed. Nothing is read from the socket, and the request protocol is only handed back through
 * getProtocoloRequisicao.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PinPadRemotoHandler extends POSTefHandler{
	private Socket socket;
	private ProtocoloBuilder protocoloBuilder;
	private String timeStamp;
	private Protocolo protocolo;
	
	public PinPadRemotoHandler(Socket socket,Protocolo protocolo,ProtocoloBuilder protocoloBuilder, String timeStamp) {
		this.socket=socket;
		this.protocolo=protocolo;
		this.protocoloBuilder=protocoloBuilder;
		this.timeStamp=timeStamp;
	}
	
	public Protocolo getProtocoloRequisicao()
	{
		return protocolo;
	}
	
	public Protocolo getProtocoloResposta()
	{
		// No response protocol is produced here, so callers get null.
		return null;
	}
	
	public void run() {
		InputStream in=null;
		OutputStream os=null;
		try{
			socket.setKeepAlive(true);
			in=socket.getInputStream();
			os=socket.getOutputStream();
			
			// The timestamp must be set before build so it is part of the bytes written.
			protocoloBuilder.setSubCampo("7079", timeStamp);
			byte[] buffer=protocoloBuilder.build();	
			os.write(buffer);
			os.flush();
			
			if(log.isDebugEnabled()){
				log.debug("buffer enviado: "+new String(buffer));
			}
			
			// Waits 150 ms before the finally block closes the socket, so the close does not
			// follow the write immediately.
			Thread.sleep(150);
		}catch (Exception e) {
			log.error("erro no processamento.", e);
		}finally{
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {}
			}
			
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {}
			}
			// The socket is closed even if closing a stream failed, and its own close errors are
			// ignored.
			try {
				socket.close();
			} catch (IOException e) {}
			log.debug("socket fechado...");			
		}
	}

}
