package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.entrada.IDadoCartaoMutable;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

public class MicPreparaLeituraMinoniaEMV {

	public final static String SUCCESS = "SUCCESS";
		
	public String execute(IDadoCartaoMutable dados) throws ExcecaoPerifericos{
		// Clears the previous card and API output so the next read starts fresh.
		dados.setNovaLeituraCartao(true);
		dados.setCartao(null);
		dados.setSaidaApiTef(null);
		
		// Libera os recursos do leitor de cartao
		ILeitorCartaoHandler cartaoHandler = dados.getPerifericos().getLeitorCartao();
		// The reader and the pinpad release their resources before the pinpad library type is
		// switched to 2.
		cartaoHandler.liberaRecursos();		

		// Libera os recursos do pinpad emv
		PinEMV pin = dados.getPerifericos().getPin();
		pin.liberaRecursos();
		
		
		// Seleciona o tipo de biblioteca do pinpad
		ProtocoloBibliotecaCompartilhada.setTipoBibliotecaPinpad(2);
		return SUCCESS;
 
	}
}
