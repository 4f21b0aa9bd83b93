/*
 * Keeps persistent objects in a map keyed by the string form of their key, and rejects duplicate
 * inserts and lookups of missing keys with exceptions. The map is created only on first insert and
 * dropped by limpa, so every query first checks the field for null and answers as an empty
 * collection without allocating.
 */
package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoJaExistente;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public class Colecao implements Conjunto {
	
	/**
	 * Null while empty; getMapemanento is the only place that creates it.
	 */
	private CSIHashMap mapeamento; 
	private static final long serialVersionUID = -8815470105788251200L;
	public Colecao() {
	}
	public Object busca(Chave chave) throws ExcecaoObjetoInexistente{
		
		if(mapeamento == null)
			throw new ExcecaoObjetoInexistente();
			
		// A null result is treated the same as an absent key.
		Object result = getMapemanento().get(chave.toString());
		if (result == null){
			throw new ExcecaoObjetoInexistente();
		}

		return result;
	}
	public Enumeration chaves() {
		
		if(mapeamento == null)
			return new EmptyEnumeration();
		else{
			Enumeration enumeration = new Enumeration() {
				
				// Each string key is wrapped in a new ChaveString, so callers get fresh key
				// objects, not the ones used on insert.
				Enumeration chavesMapeamento = getMapemanento().keys();
				public boolean hasMoreElements() {
					return chavesMapeamento.hasMoreElements() ;
				}
				
				public Object nextElement() {
					return new ChaveString((String) chavesMapeamento.nextElement())  ;
				}
			};
			return enumeration;
			
		}
		
	}
	public Collection collection() {
		
		if(mapeamento == null)
			return new Vector();
		
		return getMapemanento().values();
	}
	public boolean consulta(Chave chave){
		if(mapeamento == null)
			return false;
		
		return getMapemanento().containsKey(chave.toString());
	}
	public void deleta(Chave chave) throws ExcecaoObjetoInexistente{
		
		if(consulta(chave))
			getMapemanento().remove(chave.toString());
		else
			throw new ExcecaoObjetoInexistente();
		
	}
	public Enumeration elementos(){
		
		if(mapeamento == null)
			return new EmptyEnumeration();
		
		return getMapemanento().elements();
	}
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof Colecao){
			Colecao temp = (Colecao)obj;

			if(vazio()){
				return temp.vazio();
			}
				
			if(temp.vazio())
				return false;
				
			// Only keys are compared, pairwise in each map's enumeration order; values are
			// ignored. For example, keys {a,b} against {a,c} stop at b≠c, giving false.
			if(getMapemanento().size() != temp.collection().size())
				return false;
				
			Enumeration enumeration = chaves();
			Enumeration enumIt = temp.chaves();
			boolean sair = false;
			while(enumeration.hasMoreElements() && !sair){
				Chave chave = (Chave)enumeration.nextElement();
				if(enumIt.hasMoreElements()){
					Chave chaveIt = (Chave)enumIt.nextElement();
					if(!chave.equals(chaveIt))
						sair = true;					
				}else
					sair = true;
			}
			if(sair)
				result = false;
			else
				result = true;				
		}
			
		return result;
	}
	public void inclui(Persistente elemento) throws ExcecaoObjetoJaExistente{
		// Presence is tested with getChave() but the entry is stored under getChaveString(). A
		// duplicate throws and leaves the old entry in place.
		if(!consulta(elemento.getChave()))
			getMapemanento().put(elemento.getChaveString(), elemento);
		else
			throw new ExcecaoObjetoJaExistente();
	}
	public void limpa(){
		// The next inclui rebuilds the map through getMapemanento.
		mapeamento = null;
	}
	public int tamanho(){
		if(mapeamento == null)
			return 0;
		
		return getMapemanento().size();
	}
	public boolean vazio(){
		if(mapeamento == null)
			return true;
		
		return getMapemanento().isEmpty();
	}
	private CSIHashMap getMapemanento() {
		
		if(mapeamento == null)
			mapeamento = new CSIHashMap();
		
		return mapeamento;
	}
	
	
}
