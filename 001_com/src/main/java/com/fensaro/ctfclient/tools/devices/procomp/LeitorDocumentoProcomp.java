package com.fensaro.ctfclient.tools.devices.procomp;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.generic.ExcecaoPortaSerial;
import com.fensaro.ctfclient.tools.devices.generic.PortaSerial;

import java.io.IOException;
import java.io.InputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.JFrame;

//---------------------------------------------------------------------------------
//CLASSE PARA O LEITOR DE ENTRADA PROCOMP
//---------------------------------------------------------------------------------

public class LeitorDocumentoProcomp extends LeitorDocumento implements Runnable,SerialPortEventListener 
{ 

	//---------------------------------------------------------------------------------
	//VARIAVEIS DE INSTANCIA PRIVADAS
	//---------------------------------------------------------------------------------
	private final String speed;				//velocidade para comunicacao serial
	private final String databits;			//quantidade de bits de dados
	private final String parity;			//paridade
	private final String stopbits;			//bits de parada
	private final String porta;				//porta de comunicacao
	private final PortaSerial serial = new PortaSerial();	 //classe wraper para comunicacao serial
	//----------------------------------------------
	//THREAD DO LEITOR
	//----------------------------------------------
	Thread leitorThread;
	//----------------------------------------------
	//FLAG PARA INDICAR LEITOR FINALIZADO
	//----------------------------------------------
	private boolean leitorFinalizado = false;
	//----------------------------------------------
	//BUFFER DE LEITURA DA PORTA SERIAL
	//----------------------------------------------
	private final byte bufferLeitura[] = new byte[12600]; 					
	//----------------------------------------------
	//CONTADOR DE BYTES LIDOS NA PORTA SERIAL
	//----------------------------------------------
	private int numBytesLidos;	
	//----------------------------------------------
	//Stream de entrada de leitura dos dados do leitor
	//----------------------------------------------
	private InputStream inputStream;
	//----------------------------------------------
	//Flag que indica se a comunicacao esta aberta
	//----------------------------------------------
	private boolean comunicacaoAberta = false;
	//----------------------------------------------
	//Flag que indica que esta esperando dados de LRC
	//----------------------------------------------
	private boolean esperandoLRC;
	//----------------------------------------------
	//Flag que indica o fim da recepcao de dados
	//----------------------------------------------
	private boolean fimRecepcao;
	

	//---------------------------------------------------------------------------------
	//CONSTRUTORES
	//---------------------------------------------------------------------------------
	
	/**
	 * Metodo para a criacao do reader com a configuracao serial padrao
	 */
	public LeitorDocumentoProcomp(JFrame frame, String porta)
	{
		this.porta = porta;
		this.speed = "2400";
		this.databits = "7";
		this.parity = "O";
		this.stopbits = "1";
		//----------------------------------------------
		//Marca que nao esta esperando pelo recebimendo do LRC
		//----------------------------------------------
		esperandoLRC = false;
		//----------------------------------------------------------------------
		//Criando a Thread de leitura
		//----------------------------------------------------------------------
		this.leitorThread = new Thread(this);
		this.leitorThread.start();
	}


	/**
	 * Metodo para a criacao do reader com a configuracao serial informada
	 */
	public LeitorDocumentoProcomp(JFrame frame, String porta, String speed, String databits, String parity, String stopbits)
	{
		this.porta = porta;
		this.speed = speed;
		this.databits = databits;
		this.parity = parity;
		this.stopbits = stopbits;		
		//----------------------------------------------
		//Marca que nao esta esperando pelo recebimendo do LRC
		//----------------------------------------------
		esperandoLRC = false;
		//----------------------------------------------------------------------
		//Criando a Thread de leitura
		//----------------------------------------------------------------------
		this.leitorThread = new Thread(this);
		this.leitorThread.start();
	}

	/**
	 * Metodo para a liberacao de recursos para o termino da aplicacao
	 * @throws ExcecaoPerifericos 
	 */
	public void liberaRecursos() throws ExcecaoPerifericos
	{		
		this.desabilita();
		leitorFinalizado = true;
		synchronized (this)
		{
			this.notifyAll();
		}
		leitorThread = null;
		super.liberaRecursos();		
	}

	/**
	 * Metodo principal da Thread do leitor de documentos.
	 */
	public void run()
    {
    	int cont;
    	byte []resposta;
		boolean achouErro = false;
		String str;
		int tipo;

		while (!leitorFinalizado)
		{
			//----------------------------------------------------------------------
			//Esperando pela habilitacao do leitor
			//----------------------------------------------------------------------			
			while (!getHabilitado())
			{				
				synchronized(this)
				{
					try
					{						
						if (!leitorFinalizado) this.wait();
					}
					catch (InterruptedException exception)
					{
						
					}
				}

				//----------------------------------------------
				//Verifica se houve um sinal de destroi leitor
				//----------------------------------------------
				if (leitorFinalizado) return;				
			}

			//----------------------------------------------
			//Verifica o recebimento completo de um cartao
			//----------------------------------------------
			if (getHabilitado() && fimRecepcao)
			{
				//----------------------------------------------
				//Zera flag de fim de recepcao
				//----------------------------------------------
				synchronized (this)
				{
				if (!fimRecepcao) continue;
				fimRecepcao = false;
									
				//----------------------------------------------
				//Inicializa o array com os dados recebidos
				//----------------------------------------------
				resposta = new byte[this.numBytesLidos-3];
				achouErro = false;
				tipo = 1;

				for (cont=0;cont<resposta.length;cont++)
				{
					if (bufferLeitura[cont+1]==0x3F) {
						//----------------------------------------------
						//Achou um erro
						//----------------------------------------------
						achouErro = true;
						break;
					}
					else {
						if ((bufferLeitura[cont+1]<'0') || (bufferLeitura[cont+1]>'9')) tipo = 0;
						resposta[cont] = bufferLeitura[cont+1];
					}
				}				

				//----------------------------------------------
				//Zera contador de bytes lidos
				//----------------------------------------------
				this.numBytesLidos = 0;
				}

				if (!achouErro) {
					str = new String(resposta);
					codigoLido(str, tipo);
				}
				else {
					achouErro = false;
					erroOcorrido("PER86", tipo);
				}

				//----------------------------------------------
				//Desabilita o leitor
				//----------------------------------------------
				this.setHabilitado(false);
			}				
		}		
    }

	/**  
	 * Metodo implementar para tratar dos eventos da serial
	 */
	public void serialEvent(SerialPortEvent event)
	{ 
		byte byteLido;
		
		switch(event.getEventType())
		{
		case SerialPortEvent.DATA_AVAILABLE: //dados disponiveis
			try
			{
				while(this.inputStream.available() > 0)
				{
					byteLido = (byte)this.inputStream.read();
					synchronized (this)
					{
					//----------------------------------------------
					//Caso receba o stx e ainda nao esteja 
					//esperando o lrc, atualiza o buffer de recepcao.
					//----------------------------------------------
					if (byteLido == 0x02 && !esperandoLRC) {
						//----------------------------------------------
						//Se recebeu o STX, inicializa o contador para zero e 
						//joga o STX na posicao zero do buffer
						//----------------------------------------------
						fimRecepcao = false;
						this.numBytesLidos = 1;
						this.bufferLeitura[this.numBytesLidos-1] = byteLido; 
					}
					//----------------------------------------------
					//Se receber o ETX, marca que esta esperando o LRC
					//----------------------------------------------
					else if (byteLido == 0x03 && !esperandoLRC) { 
						this.esperandoLRC = true;
						this.numBytesLidos++;
						this.bufferLeitura[this.numBytesLidos-1] = byteLido;
					}
					else if (esperandoLRC) { 
						this.esperandoLRC = false;						
						this.numBytesLidos++;
						this.bufferLeitura[this.numBytesLidos-1] = byteLido;	
						fimRecepcao = true;
					}
					//----------------------------------------------
					//Para qualquer outro byte recebido, atualiza o contador 
					//e armazena o byte lido.
					//----------------------------------------------
					else { 
						this.numBytesLidos++;
						this.bufferLeitura[this.numBytesLidos-1] = byteLido;
					}
					//----------------------------------------------
					//Acorda a Thread 
					//----------------------------------------------
					if (fimRecepcao) {
						this.esperandoLRC = false;
						synchronized (this) 
						{
							this.notifyAll();
						}
					}
					}
				}						
			}
			catch (IOException e)
			{
				this.esperandoLRC = false;
			}		
			break;
		}        			
	}


	/**
	 * Realiza a desabilitacao do reader, fechando a conexao com a serial.
	 * @throws ExcecaoPerifericos 
	 */
	public void desabilita() throws ExcecaoPerifericos
	{
		//----------------------------------------------
		//Se ja alguma conexao foi aberta, fecha a conexao
		//----------------------------------------------
		if (this.comunicacaoAberta) serial.fecharPortaSerial();  
		//----------------------------------------------
		//Marca que a comunicacao esta fechada
		//----------------------------------------------
		this.comunicacaoAberta = false;
		//----------------------------------------------
		//Desabilita o reader
		//----------------------------------------------
		this.setHabilitado(false);
		
		super.desabilita();		
	}

	/**
	 * Metodo para a habilitacao do leedor, fazendo a realizacao das conexoes com a porta serial. 
	 * @throws ExcecaoPerifericos 
	 */
	public void habilita() throws ExcecaoPerifericos 
	{
		try
		{
			//----------------------------------------------
			//Se ja alguma conexao foi aberta, habilita o leitor e sai do metodo
			//----------------------------------------------
			if (this.comunicacaoAberta) {
				this.setHabilitado(true);
				return;
			}
			//----------------------------------------------
			//abre a comunicacao da porta serial com a clase Wrapper
			//----------------------------------------------
			serial.abrirPortaSerial(this,porta,speed,databits,parity, stopbits);
			try
			{
				//----------------------------------------------
				//obtem o stream de entrada para leitura de dados do leitor
				//----------------------------------------------
				inputStream = serial.port.getInputStream();	
			}
			catch (IOException exception)
			{
				serial.port.close();				
				throw new ExcecaoPerifericos("LDP01", "Erro na obtencao do stream de entrada do leitor de documentos"
						, exception.getMessage());
			}
			//----------------------------------------------
			//Marca que a comunicacao esta aberta e habilita leitor
			//----------------------------------------------
			this.comunicacaoAberta = true;
			this.setHabilitado(true);
		}		
		catch (ExcecaoPortaSerial exception)
		{
			throw new ExcecaoPerifericos("LDP02","Erro na habilitacao do leitor de documentos", exception.getMessage());
		}				
	}

}
