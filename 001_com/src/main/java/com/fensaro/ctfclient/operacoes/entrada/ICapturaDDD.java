package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Representa a entrada de dados para captura de DDD.</p>
 * 
 * <p><b>Title: </b>ICapturaDDD.class</p>
 * <p><b>Description: </b>Captura o DDD do portador do cartão de telefonia.</p>
 */
public interface ICapturaDDD extends IDDD, IDevices, IIntegracao
{
	/**
	 * Se o DDD no ICapturaDDD for solicitado e este não for obrigatório. A leitura será feita mas sua omissão não causará
	 * interrupção no processamento da operação. 
	 *
	 * @return true se a captura do DDD for obrigatória.
	 */
	boolean isCapturaDddObrigatoria();
}
