/*
 * Answers a sale-completion request by comparing the request's transaction timestamp with the one
 * held by the PinPadRemoto. On a match it raises a PER_POSTEF event to the data entry, replies
 * with subfield 7000 set to "00" and clears the stored timestamp. Otherwise it replies with 7000
 * set to "20" and 7300 set to "5398". Both replies reuse the request's transaction code, and the
 * socket close is attempted in every case.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.EntradaDeDados;

import java.io.IOException;
import java.net.Socket;

public class PreVendaHandler extends POSTefHandler{
	private Socket socket;
	private Protocolo protocolo;
	private PinPadRemoto posTefRemoto;
	private EntradaDeDados entradaDeDados;
	
	public PreVendaHandler(Socket socket,Protocolo protocolo,PinPadRemoto posTefRemoto, EntradaDeDados entradaDeDados) {
		this.socket=socket;
		this.protocolo=protocolo;
		this.posTefRemoto=posTefRemoto;
		this.entradaDeDados=entradaDeDados;
	}
	
	public Protocolo getProtocoloRequisicao()
	{
		return protocolo;
	}
	
	public Protocolo getProtocoloResposta()
	{
		// No response protocol is kept, so null is returned.
		return null;
	}
	
	public void run() {
		try{
			// The null check makes an unset stored timestamp reject every request, e.g. stored
			// null and request "123" take the error branch, and it also keeps equals from being
			// called on null.
			if(this.posTefRemoto.getTimeStampPinpadRemoto()!=null && this.posTefRemoto.getTimeStampPinpadRemoto().equals(protocolo.getTimeStampTransacao())){
				//timestamp valido: notifica a entrada de dados
				
				EventoPOSTef eventoPOSTef=new EventoPOSTef("PER_POSTEF", "", protocolo);
				// The listener runs before the reply is written, so an exception there skips the
				// reply and the clearing below, leaving only a printed stack trace.
				entradaDeDados.eventoOcorrido(eventoPOSTef);
				
				StringBuffer buffer=new StringBuffer();
				buffer.append(Protocolo.formataSubcampo(7000, "00"));
				
				// The reply carries the request header's transaction code rather than a new one.
				byte[] bytes=Protocolo.formataMensagem(getProtocoloRequisicao().getHeader().getCodigoTransacao(), buffer.toString());
				
				socket.getOutputStream().write(bytes);
				socket.getOutputStream().flush();
				
				if(log.isDebugEnabled()){
					log.debug("buffer enviado: "+new String(bytes));
				}	
				
				// Clearing only after a successful write makes the timestamp single-use: a
				// repeated request with the same value gets the error reply.
				this.posTefRemoto.setTimeStampPinpadRemoto(null);
				
			}else{//timestamp invalido..... retorna erro
				log.info("timestamp invalido para finalizacao de venda: "+protocolo.getTimeStampTransacao());
				
				StringBuffer buffer=new StringBuffer();
				buffer.append(Protocolo.formataSubcampo(7000, "20"));
				buffer.append(Protocolo.formataSubcampo(7300, "5398"));
				
				byte[] bytes=Protocolo.formataMensagem(getProtocoloRequisicao().getHeader().getCodigoTransacao(), buffer.toString());
				
				socket.getOutputStream().write(bytes);
				socket.getOutputStream().flush();
				
				if(log.isDebugEnabled()){
					log.debug("buffer enviado: "+new String(bytes));
				}				
			}
						
			
			// Pauses 150 ms before the finally block closes the socket after the reply.
			Thread.sleep(150);
		}catch (Exception e) {
			// Errors are printed, not logged, and the socket is still closed.
			e.printStackTrace();			
		}finally{
			try {
				socket.close();
			} catch (IOException e) {}
			log.debug("socket fechado...");						
		}
	}

}
