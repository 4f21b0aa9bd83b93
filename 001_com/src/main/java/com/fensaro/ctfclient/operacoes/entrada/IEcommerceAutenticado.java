/*
 * Joins five parents, including IVerificaComunicacaoCTF, and declares no members of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IEcommerceAutenticado extends IProcess, IIntegracao, ISaidaApiTef, IVerificaComunicacaoCTF, IDadosRetorno1F{

}
