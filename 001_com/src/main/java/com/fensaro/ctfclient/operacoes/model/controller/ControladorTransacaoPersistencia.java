/*
 * Sends an operator-list query (operation "4S") for one operator type through the TEF API and,
 * when the reply code is 0, saves the returned list into the terminal's persisted data, stamped
 * with the authorizer's date. The terminal identity and timestamp come from the integration input
 * when it is given, otherwise from the client configuration and the current time. The request and
 * reply are then kept in fields that the accessors expose. Each completed call overwrites both
 * fields.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadoPersistencia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Date;

/**
 * Controladora das transacoes de persistencia.
 */
public class ControladorTransacaoPersistencia {
	
	/** Codigo de operacao para consulta de operadoras.  */
	private static final String OPERACAO_CONSULTA_OPERADORAS = "4S";
	
	/** Saida da transacao. */
	private SaidaApiTefC saida;
	
	/** Entrada da transacao. */
	private EntradaApiTefC entrada;
	
	/**
	 * Solicita consulta de operadoras.
	 * @param entradaIntegracao entrada de integracao da aplicacao
	 * @param tipoOperadora tipo de operadora
	 * @throws ExcecaoNaoLocal exception
	 */
	public void executaConsultaOperadoras(EntradaCTFClientCtrl entradaIntegracao, String tipoOperadora) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = new EntradaApiTefC();
		entrada.setOperacao(OPERACAO_CONSULTA_OPERADORAS);
        IdentTerminal identTerminal=null;
		Date today=null;
		Apitef apiTef=ControladorApitefC.newInstancia();
        ConfCTFClient conf=ControladorConfCTFClient.getInstance().getConfig();
        // With no integration input, the terminal is identified by the configured establishment,
        // store and terminal, and the clock supplies the date.
        if(entradaIntegracao != null){
            identTerminal= entradaIntegracao.getIdentTerminal();
            today=entradaIntegracao.getDataAbertura();
        } else{
            identTerminal = new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
            today = new Date ();
        }
        IdentApiTefC ident= new IdentApiTefC();
        ident.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
        ident.setNumeroLoja(identTerminal.getLoja());
        ident.setNumeroPdv(identTerminal.getTerminal());
		entrada.setDataCliente(today);
        entrada.setTimeoutCtf(15);
        // The same date is sent as both the client date and the timestamp.
        entrada.setTimestamp(today);
        ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
        ident.setQuantidadeVias(conf.getQuantidadeVias());
        entrada.setTipoAutorizadora(tipoOperadora);
        SaidaApiTefC saida=apiTef.solicitacao(ident, entrada);
        // Only return code 0 touches the persisted data; any other code still leaves the reply
        // available through getSaida.
        if(saida.getRetorno()==0){
        	ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();
        	DadosPersistencia persistenciaNova;
        	try {
				persistenciaNova = controladorPersistencia.getDadosPersistencia(identTerminal);
			} catch (ExcecaoApiAc e) {
				// If the stored data can't be read, the save starts from an empty
				// DadosPersistencia, so it holds only the list from this reply.
				persistenciaNova = new DadosPersistencia();
			} 
        	Date dataAutorizadora = saida.getDataAutorizadora();
        	// A reply without an authorizer date is stamped with the local clock instead.
        	if (dataAutorizadora == null) {
        		dataAutorizadora = new Date();
        	}
        	// Vale gas
        	if ("3".equals(tipoOperadora)){
        		// Types "3", "4" and "A" store getOperadoras, while type "8" stores
        		// getOperadorasRecarga; any other type sets no list.
        		persistenciaNova.setListOperadorasValeGas(new DadoPersistencia<>(saida.getOperadoras(), dataAutorizadora));
			// Telefonia
			} else if ("4".equals(tipoOperadora)){
				persistenciaNova.setListOperadorasTelefonia(new DadoPersistencia<>(saida.getOperadoras(), dataAutorizadora));
			// Recarga
			} else if ("8".equals(tipoOperadora)){
				persistenciaNova.setListaOperadorasRecarga(new DadoPersistencia<>(saida.getOperadorasRecarga(), dataAutorizadora));
			// Pre-pago digital
			} else if ("A".equals(tipoOperadora)){
				persistenciaNova.setListOperadorasPrepagoDigital(new DadoPersistencia<>(saida.getOperadoras(), dataAutorizadora));
			}
        	// The save runs for every type, including one that matched no branch, in which case
        	// the loaded data is written back unchanged.
        	controladorPersistencia.persistirDados(identTerminal, persistenciaNova);
        }
        // These fields are assigned only after the request and save finish, so an exception thrown
        // earlier leaves the previous call's values in place.
        this.entrada = entrada;
        this.saida = saida;
	}

    /**
     * Metodo responsavel por retornar o valor de saida.
     *
     * @return SaidaApiTefC
     */
    public SaidaApiTefC getSaida() {
        return saida;
    }

    /**
     * Metodo responsavel por atualizar o valor de saida.
     *
     * @param saida
     */
    public void setSaida(SaidaApiTefC saida) {
        this.saida = saida;
    }

    /**
     * Metodo responsavel por retornar o valor da entrada.
     *
     * @return EntradaApiTefC
     */
    public EntradaApiTefC getEntrada() {
        return entrada;
    }

    /**
     * Metodo resposnsavel por atualizar o valor da entrada.
     *
     * @param entrada
     */
    public void setEntrada(EntradaApiTefC entrada) {
        this.entrada = entrada;
    }
}
