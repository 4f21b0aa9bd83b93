/*
 * Gathers what a PIN entry step needs: the PIN requests to make, the waiting-screen title, the
 * read type, the pressed function key and a contingency-key switch, on top of card, device, TEF
 * output and integration data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

/**
 * Interface do objeto InformaDadoPin. 
 * 
 */
public interface IInformaDadoPin extends IProcess, IDadoPinMutable, IDevices,
		IDadoCartao, ISaidaApiTef, IIntegracao, IRemoveCard, IChaveContingencia {

	/**
	 * Declared to throw ExcecaoApiAc, so callers must handle that exception.
	 */
	DadoSolicitaPin[] getDadosSolicitaPin() throws ExcecaoApiAc;

	void setTituloAguardaPin(String tituloAguardaPin);

	String getTituloAguardaPin();

	void setTipoLeituraPin(int tipoLeitura);

	int getTipoLeituraPin();

	void setTeclaFuncaoPressionada(int tecla);

	int getTeclaFuncaoPressionada();

	boolean isCapturaSenha();


	void setUtilizarChaveContingencia(boolean utilizarChaveContingencia);

	boolean isUtilizarChaveContingencia();
	
	
}
