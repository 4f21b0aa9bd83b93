package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.excecoes.ExcecaoConjuntoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveInteira;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p> Classe que permite acesso aos elementos internos do campo teclas do objeto ConfiguracaoTeclado. </p>  
 */
@SuppressWarnings("unchecked")
public class ConjuntoTecla implements Serializable {

	private static final long serialVersionUID = 1L;

	private Vector<Tecla> teclas;

	/**
	 * <p> Constrói o objeto ConjuntoTecla. <p>
	 */
	public ConjuntoTecla() {
		this.teclas = new Vector<Tecla>();
	}
	
	/**
	 * <p> Constrói o objeto ConjuntoTecla com o conjunto de teclas passado por parâmetro. <p>
	 * <p> Se o conjunto de teclas passado for nulo, o mesmo será inicializado para vazio.</p>
	 */
	public ConjuntoTecla(Collection<Tecla> teclas) {
		if (teclas != null) {
			// Copies the elements, so later changes to the argument are not seen here.
			this.teclas = new Vector<Tecla>(teclas);
		} else {
			this.teclas = new Vector<Tecla>();
		}
	}
	
	/**
	 * <p> Permite inicializar um conjunto de teclas com outro conjunto de teclas existente.</p>
	 * 
	 * @param conjuntoTecla Conjunto de teclas a ser utilizado como conteúdo para o novo objeto. O objeto passado não é clonado e sim assumido como referência.
	 * @throws ExcecaoConjuntoInvalido Erro gerado quando o objeto passado é nulo.
	 */
	public ConjuntoTecla(ConjuntoTecla conjuntoTecla) throws ExcecaoConjuntoInvalido {
		if (conjuntoTecla == null) {
			throw new ExcecaoConjuntoInvalido();
		}
		
		// Both sets now share one Vector, and adding or removing through either affects both.
		this.teclas = conjuntoTecla.teclas;
	}

	/**
	 * Linear search by key. Throws instead of returning null when codigo is null, the set is empty
	 * or no key matches.
	 */
	public Tecla busca(ChaveInteira codigo) throws ExcecaoObjetoInexistente {
		if ((null == codigo) ||
		    (null == teclas) ||
		    (teclas.isEmpty())) {
			throw new ExcecaoObjetoInexistente();
		}

		Iterator<Tecla> iTeclas = teclas.iterator();
		
		while (iTeclas.hasNext()) {
			Tecla tecla = iTeclas.next();
			
			// Every stored Tecla must have a non-null key.
			if (tecla.getChave().equals(codigo)) {
				return tecla;
			}
		}

		throw new ExcecaoObjetoInexistente();
	}

	/**
	 * <p>
	 * Verifica se contém um Objeto do tipo Tecla identificado por codigo
	 * </p>
	 * 
	 * @param codigo
	 *            int - Código da Tecla
	 * @return boolean - retorna true se contiver uma Tecla com este código
	 *         false caso contrário
	 */
	public boolean consulta(int codigo) {
		return consulta(new ChaveInteira(codigo));
	}
	
	/**
	 * <p> Consulta se uma tecla existe dentro do objeto <p>
	 * 
	 * @param tecla
	 * 			Tecla a ser consultada
	 * @return
	 * 			Verdadeiro quando a tecla existe, falso caso contrário.
	 */
	public boolean consulta(Tecla tecla) {
		// Uses Tecla.equals through contains, unlike the other lookups, which compare keys.
		return teclas.contains(tecla);
	}

	/**
	 * <p>
	 * Verifica se contém um Objeto do tipo Tecla identificado pela chave
	 * </p>
	 * 
	 * @param chave
	 *            Chave da Tecla
	 * @return boolean - retorna true se contiver uma Tecla com esta chave
	 *         false caso contrário
	 */
	public boolean consulta(Chave chave) {
		if ((null == chave) ||
			(null == teclas) ||
			(teclas.isEmpty())) {
			return false;
		}

		Iterator<Tecla> iTeclas = teclas.iterator();
		
		while (iTeclas.hasNext()) {
			Tecla tecla = iTeclas.next();
			
			if (tecla.getChave().equals(chave)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * <p>
	 * Remove do conjunto a Tecla especificada pelo código.
	 * Se a Tecla não existir gera uma ExcecaoObjetoInexistente() ao programa
	 * que chamou o método
	 * </p>
	 * 
	 * @param codigo
	 *            int - Código da Tecla
	 * @throws ExcecaoObjetoInexistente
	 *             Se a Tecla não existir no conjunto
	 */
	public void deleta(int codigo) throws ExcecaoObjetoInexistente {
		deleta(new ChaveInteira(codigo));
	}

	/**
	 * <p>
	 * Remove do conjunto a Tecla especificada por tecla.
	 * Se a Tecla não existir gera uma ExcecaoObjetoInexistente() ao programa
	 * que chamou o método
	 * </p>
	 * 
	 * @param tecla
	 *            Uma Tecla
	 * @throws ExcecaoObjetoInexistente
	 *             Se a Tecla não existir no conjunto
	 */
	public void deleta(Tecla tecla) throws ExcecaoObjetoInexistente {
		// The key must be a ChaveInteira, or the cast throws ClassCastException.
		deleta((ChaveInteira)tecla.getChave());
	}

	/**
	 * <p>
	 * Remove do conjunto a Tecla especificada por codigo.
	 * Se a Tecla não existir gera uma ExcecaoObjetoInexistente() ao programa
	 * que chamou o método
	 * </p>
	 * 
	 * @param codigo
	 *            Chave da Tecla
	 * @throws ExcecaoObjetoInexistente
	 *             Se a Tecla não existir no conjunto
	 */
	public void deleta(ChaveInteira codigo) throws ExcecaoObjetoInexistente {
		if (consulta(codigo)) {
			// Vector.remove drops the first element equal to the Tecla found by key.
			teclas.remove(busca(codigo));
			return;
		}

		throw new ExcecaoObjetoInexistente();
	}

	/**
	 * <p> Retorna o {@link Vector} de {@link Tecla} internamente utilizado na manutenção do conjunto. </p>
	 * 
	 * @return
	 * 			Objeto privado do conjunto de teclas utilizado na sua implementação interna.
	 */
	
	public Vector<Tecla> getTeclas() {
		// Returns the internal Vector itself, so changes made through it skip the duplicate check
		// in inclui.
		return teclas;
	}
	
	/**
	 * <p> Inclui uma nova tecla dentro do conjunto de teclas. <p>
	 * 
	 * @param tecla
	 * 			Tecla a ser incluida dentro do conjunto de teclas.
	 */
	
	public void inclui(Tecla tecla) {
		// A Tecla whose key is already present is silently ignored, and the first one stays.
		if ( !consulta(tecla.getChave()) ) {
			teclas.add(tecla);
		}
	}
	
	/**
	 * <p> Remove todas as teclas contidas no conjunto. </p>
	 */
	
	public void limpa() {
		teclas.clear();
	}
	
	/**
	 * <p> Retorna o tamanho do conjunto de teclas. </p>
	 *
	 * @return
	 * 			Quantidade de teclas existentes no conjunto.
	 */
	
	public int tamanho() {
		return teclas.size();
	}
}
