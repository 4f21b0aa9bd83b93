package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Solicita a matricula de um atendente que seja supervisor.</p>
 * 
 * <p><b>Title: </b>ICapturaMatriculaSupervisor.class</p>
 * <p><b>Description: </b>Matrícula de um atendente que seja supervisor.</p>
 */
public interface ICapturaMatriculaSupervisor extends IIntegracao, ISaidaApiTef, IDevices
{

	/**
	 * Atribui valor a matricula.
	 * 
	 * 
	 * @param matriculaSupervisor a matrícula do supervisor
	 */
	void setMatricualaSupervisor(String matriculaSupervisor);

	/**
	 * Obtem a matrícula do supervisor.
	 * 
	 * @return a matricula do supervisor
	 */
	String getMatriculaSupervisor();
}
