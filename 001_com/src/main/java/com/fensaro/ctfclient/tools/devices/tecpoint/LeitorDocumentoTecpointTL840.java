package com.fensaro.ctfclient.tools.devices.tecpoint;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.generic.EventoSequenciaTeclado;
import com.fensaro.ctfclient.tools.devices.generic.ProtocoloTecladoPC;
import com.fensaro.ctfclient.tools.devices.generic.ProtocoloTecladoPCListener;

import java.awt.Frame;
import java.util.StringTokenizer;

//---------------------------------------------------------------------------------
//CLASSE PARA O LEITOR TECPOINT Tl840
//---------------------------------------------------------------------------------
//Esta implementando ProtocoloTecladoPCListener, por que no metodo addProtocoloTecladoPCListener()
//e passado o objeto this na posicao do argumento que define o ProtocoloTecladoPCListener.
//O listener que ira receber as mensagens e o objeto this, sendo assim, obrigatoriamente 
//deve implementar a interface ProtocoloTecladoPCListener.
//---------------------------------------------------------------------------------
public class LeitorDocumentoTecpointTL840 extends LeitorDocumento implements ProtocoloTecladoPCListener {

	//----------------------------------------------
	//CONFIGURACAO DE INICIALIZACAO DA CLASSE
	//----------------------------------------------
	private String prefixoStr;										//Determina prefixo de configuracao para o Protocolo
	private String sufixoStr;										//Determina sufixo de configuracao para o Protocolo
	//---------------------------------------------------------------------------------
	//VARIAVEIS DE INSTANCIA PRIVADAS
	//---------------------------------------------------------------------------------
	private ProtocoloTecladoPC proto;
	//----------------------------------------------
	//LOGGER AUXILIAR PARA TRACE DE INFORMACOES
	//----------------------------------------------
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			LeitorDocumentoTecpointTL840.class);
	
	/**
	 * Metodo construtor da classe, guardando o prefixo e o sufixo de configuracao.
	 * @throws ExcecaoPerifericos 
	 */
	public LeitorDocumentoTecpointTL840(String prefixoStr, String sufixoStr) throws ExcecaoPerifericos {
		
		//----------------------------------------------------------------------
		//INICIALIZA OS IDs DE PREFIXO E SUFIXO DE MENSAGENS INDICADAS
		//----------------------------------------------------------------------
		this.prefixoStr = prefixoStr;
		this.sufixoStr  = sufixoStr;
	}


	/**
	 * Informa qual o frame sera utilizado em ProtocoloTecladoPC
	 * @param frame
	 */
	public void setFrame(Frame frame) {
		
		//----------------------------------------------------------------------
		//INICIALIZA VETORES DE PREFIXOS E SUFIXOS DE MENSAGENS INDICADAS
		//----------------------------------------------------------------------
		StringTokenizer tkP = new StringTokenizer(prefixoStr,"#");
		StringTokenizer tkS = new StringTokenizer(sufixoStr,"#");
		int[] prefixo = new int[tkP.countTokens()];
		int[] sufixo = new int[tkS.countTokens()];
		int i=0;
		String tk;

		while (tkP.hasMoreTokens()) {
			tk = tkP.nextToken();
			prefixo[i] = Integer.parseInt(tk);
			i++;
		}

		i=0;
		while (tkS.hasMoreTokens()) {
			tk = tkS.nextToken();
			sufixo[i] = Integer.parseInt(tk);
			i++;
		}

		//----------------------------------------------------------------------
		//Esta dentro do escopo digitos 0-9, Enter (13), shift (16), "," "." ";"
		//e os codigos 272, 300, 302 e 315 do Protocolo Tecpoint.
		//----------------------------------------------------------------------
		int[] escopo = {48, 49, 50, 51, 52, 53, 
				54, 55, 56, 57, 13, 16, 
				44, 46, 59, 272, 300, 
				302, 315};

		//----------------------------------------------------------------------
		// Adiciona um listener a instancia do ProtocoloTecladoPC
		//----------------------------------------------------------------------
		try {
			this.proto = ProtocoloTecladoPC.getInstancia(frame);    
			this.proto.addProtocoloTecladoPCListener(prefixo,sufixo,120,escopo,this);
		}
		catch (ExcecaoPerifericos e) {
			logger.error("Não foi possível adicionar ouvinte: " + e.getMessage());
		}
	}


	/**
	 * Metodo codigoDigitado eh implementado pois o listener recebera sempre as informacoes quando ocorrer um evento
	 * atraves desta interface.
	 * @param ev
	 */
	public void codigoDigitado(EventoSequenciaTeclado ev)  {
		//----------------------------------------------
		//pega a sequencia que foi digitado e o tamanho
		//----------------------------------------------
		int[] resposta = ev.getSeqLida();
		int tamResp = ev.getNumCaracteresDigitados();
		String codigo;
		int tipo;

		codigo = "";
		tipo = 1;

		for (int i=0; i<tamResp;i++) {
			switch (resposta[i]) {
			case 48: 
				codigo += "0"; break;
			case 49:
				codigo += "1"; break;	
			case 50:
				codigo += "2"; break;	
			case 51:
				codigo += "3"; break;
			case 52:
				codigo += "4"; break;
			case 53:
				codigo += "5"; break;
			case 54:
				codigo += "6"; break;
			case 55:
				codigo += "7"; break;
			case 56:
				codigo += "8"; break;
			case 57:
				codigo += "9"; break;
			case 44:
				tipo = 0;
				codigo += "<"; break;
			case 46:
				tipo = 0;
				codigo += ">"; break;
			case 302:
				tipo = 0;
				codigo += ">"; break;
			case 300:
				tipo = 0;
				codigo += "<"; break;
			case 59:
				tipo = 0;
				codigo += ";"; break;
			case 315:
				tipo = 0;
				codigo += ";"; break;
			}
		}

		//----------------------------------------------------------------------
		//VALIDA CARTOES COM TAMANHO MENOR QUE O NORMAL
		//----------------------------------------------------------------------
		if (tipo == 0 && codigo.length() < 34) {
			erroOcorrido("PER86", tipo);
			return;
		}

		//----------------------------------------------
		//Finaliza a leitura do codigo
		//----------------------------------------------
		codigoLido(codigo, tipo);
	}


	/**
	 * Realiza a desabilitacao do reader
	 * @throws ExcecaoPerifericos 
	 */
	public void desabilita() throws ExcecaoPerifericos {
		this.setHabilitado(false);
		super.desabilita();		
	}


	/**
	 * Metodo para a habilitacao do device. 
	 * @throws ExcecaoPerifericos 
	 */
	public void habilita() throws ExcecaoPerifericos {
		//----------------------------------------------
		//Marca que o reader esta habilitado
		//----------------------------------------------
		this.setHabilitado(true);
	}


	/**
	 * Metodo para a liberacao de recursos para o termino da aplicacao
	 * @throws ExcecaoPerifericos 
	 */
	public void liberaRecursos() throws ExcecaoPerifericos {		
		this.desabilita();
		super.liberaRecursos();		
		//----------------------------------------------------------------------
		//Se existe um objeto instanciado, remove o listener para o protocolo.
		//----------------------------------------------------------------------
		if (this.proto != null)
			this.proto.removeProtocoloTecladoPCListener(this);
	}
}
