/*
 * Coordinates one process-wide POS TEF device, created by reflection from the subclass type given
 * to init and obtained through getInstance. Incoming messages enter through handler, which
 * dispatches on TipoMensagem to the payment or payment-response routine. A payment registered with
 * registrarPagamento gets a fresh UUID timestamp when a payment message arrives, and reset clears
 * both once a matching response has been handled. Handler tasks run on a shared cached thread pool
 * through execute.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class POSTef<ProvedorMensagem extends ProvedorMensagemHandler<?>> extends Thread {
	
	/**
	 * Logs under the Periferico class category rather than this class.
	 */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);	
	
	private static Class<? extends POSTef<?>> tipoPOSMovel;
	private static POSTef<?> posMovel;
	private RegistroPagamento pagamentoPendente;
	private POSTefListener posTefListener = null;
	private String timestampPagamento;
	/**
	 * Handlers extend Thread but are run here as Runnables on pool threads, not started on their
	 * own.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	
	private boolean habilitado = false;
	
	/**
	 * Must be called before the first getInstance; otherwise factory receives null, and its
	 * getName call raises an exception that is rethrown as IllegalArgumentException.
	 */
	public static <Type extends POSTef<?>> void init(Class<Type> tipo) {
		tipoPOSMovel = tipo;
	}
	
	public static POSTef<?> getInstance() {
		if (posMovel == null) {
			posMovel = factory(tipoPOSMovel);
		}
		return posMovel;
	}
	
	/**
	 * Requires a public no-argument constructor on the subclass; any reflection failure is wrapped
	 * in IllegalArgumentException.
	 */
	private static <T extends POSTef<?>> POSTef<?> factory(Class<T> type) throws IllegalArgumentException {
		try {
			Class<?> clazz = Class.forName(type.getName());
			Constructor<?> cons = clazz.getConstructor();
			return (POSTef<?>) cons.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}	
	
	public abstract void conecta();
	
	protected RegistroPagamento getPagamentoPendente() {
		return pagamentoPendente;
	}
	
	public void reset() {
		this.pagamentoPendente = null;
		setTimestampPagamento(null);
	}	
	
	protected <T extends POSTefHandler> void execute(T handler) {
		executor.execute(handler);
	}
	
	public void desconecta() {
		setInicializado(false);
	}
	
	public boolean isInicializado() {
		return habilitado;
	}
	
	public void setInicializado(boolean habilitado) {
		this.habilitado =  habilitado;
	}
	
	public String getTimestampPagamento() {
		return timestampPagamento;
	}
	
	public void setTimestampPagamento(String timeStampPinpadRemoto) {
		this.timestampPagamento = timeStampPinpadRemoto;
	}
	
	public synchronized void registrarPagamento(RegistroPagamento pagamentoPendente, POSTefListener posTefListener) {
		this.posTefListener =  posTefListener;
		this.pagamentoPendente = pagamentoPendente;
	}	

	public POSTefListener getPosTefListener() {
		return posTefListener;
	}
	
	/**
	 * Messages of any other type are ignored, and any exception, including one from a null message
	 * type, is logged with its message only.
	 */
	protected final void handler(ProvedorMensagem provedorMensagem) {
		
		try {
			TipoMensagem tipoMensagem = provedorMensagem.getTipoMensagem();
			if (tipoMensagem.equals(TipoMensagem.pagamento_postef)) {
				handlerPagamentoPOSTef(provedorMensagem);				
			} else if (tipoMensagem.equals(TipoMensagem.resposta_pagamento_postef)) {
				handlerResultadoPagamento(provedorMensagem);
			} 
		} catch(Exception e) {
			logger.error("Erro no processamento da mensagem: " + e.getMessage());			
		}
	}
	
	/**
	 * With no registered payment the timestamp stays unchanged; RespostaPagamentoPOSTefHandler
	 * later compares the generated UUID with the response's message id.
	 */
	protected synchronized void handlerPagamentoPOSTef(ProvedorMensagem provedorMensagem) {
		
		if(pagamentoPendente != null) {
			String uuid = UUID.randomUUID().toString();
			setTimestampPagamento(uuid);			
		}
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to payment results.
	 */
	protected synchronized void handlerResultadoPagamento(ProvedorMensagem messageManager) {}
	
}
