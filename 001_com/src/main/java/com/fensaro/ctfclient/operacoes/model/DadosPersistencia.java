/*
 * Groups five persisted values, each wrapped in its own DadoPersistencia, into one serializable
 * object: three lists of Operadora, one list of OperadoraTelefonia and one map from String keys to
 * lists of Aid. The class only stores and returns the wrappers it is given, so every field stays
 * null until its setter runs.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Agrupa dados persistidos, como a listagem de operadoras de telefonia.
 */
public class DadosPersistencia implements Serializable {
	/**
	 * Serializing this object walks every non-null field, so each DadoPersistencia and the values
	 * it holds must be serializable at run time or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private DadoPersistencia<List<Operadora>> listOperadorasTelefonia;
	/**
	 * Unlike its neighbours this list holds OperadoraTelefonia, not Operadora.
	 */
	private DadoPersistencia<List<OperadoraTelefonia>> listaOperadorasRecarga;
	private DadoPersistencia<List<Operadora>> listOperadorasValeGas;
	private DadoPersistencia<List<Operadora>> listOperadorasPrepagoDigital;
	private DadoPersistencia<Map<String, List<Aid>>> mapAIDsGetCard;

	public DadoPersistencia<List<Operadora>> getListOperadorasTelefonia() {
		return listOperadorasTelefonia;
	}

	public void setListOperadorasTelefonia(DadoPersistencia<List<Operadora>> listOperadorasTelefonia) {
		this.listOperadorasTelefonia = listOperadorasTelefonia;
	}

	public DadoPersistencia<List<Operadora>> getListOperadorasValeGas() {
		return listOperadorasValeGas;
	}

	public void setListOperadorasValeGas(DadoPersistencia<List<Operadora>> listOperadorasValeGas) {
		this.listOperadorasValeGas = listOperadorasValeGas;
	}

	public DadoPersistencia<List<OperadoraTelefonia>> getListaOperadorasRecarga() {
		return listaOperadorasRecarga;
	}

	public void setListaOperadorasRecarga(DadoPersistencia<List<OperadoraTelefonia>> listaOperadorasRecarga) {
		this.listaOperadorasRecarga = listaOperadorasRecarga;
	}

	public DadoPersistencia<List<Operadora>> getListOperadorasPrepagoDigital() {
		return listOperadorasPrepagoDigital;
	}

	public void setListOperadorasPrepagoDigital(DadoPersistencia<List<Operadora>> listOperadorasPrepagoDigital) {
		this.listOperadorasPrepagoDigital = listOperadorasPrepagoDigital;
	}

	public DadoPersistencia<Map<String, List<Aid>>> getMapAIDsGetCard() {
		return mapAIDsGetCard;
	}

	public void setMapAIDsGetCard(DadoPersistencia<Map<String, List<Aid>>> mapAIDsGetCard) {
		this.mapAIDsGetCard = mapAIDsGetCard;
	}
}
