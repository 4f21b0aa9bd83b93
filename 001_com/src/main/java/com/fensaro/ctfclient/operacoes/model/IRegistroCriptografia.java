/*
 * Declares only getters, so implementations expose one key record read-only: a working key and
 * check value as strings, master-key and working-key indices, algorithm, size, network code,
 * UsoChave, CryptoKeyType and DUKPT slot.
 */
package com.fensaro.ctfclient.operacoes.model;

import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.operacoes.model.enumerator.UsoChave;

public interface IRegistroCriptografia{
	
    public String getWorkingKey();
    
    public int getAlgoritmo();
    
    public int getIndiceMasterKey();
    
    public UsoChave getUsoChave();

    public int getIndiceWorkingKey();
        
    public int getTamanhoChave();
    
    public int getCodigoRede();
    
    public String getCheckValue();
    
    public CryptoKeyType getTipoChave();
    
    public boolean isIndiceMinonia();
    
	public int getSlotDUKPT();

}
