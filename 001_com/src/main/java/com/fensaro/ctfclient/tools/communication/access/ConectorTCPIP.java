package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.Servico;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Conector baseado em sockets. Neste caso, é implementada uma conexão via
 * socket.
 */
public class ConectorTCPIP extends Conector {

	/**
	 * Progress states of ThreadConexao, read by implAbreConexao while polling.
	 */
	public static int SIT_CON_ESPERANDO = 0;
	public static int SIT_CON_ESTABELECENDO = 1;
	public static int SIT_CON_ESTABELECIDA = 2;
	public static int SIT_CON_ERRO = 3;

	private Socket socket = null;

	/**
	 * Construtor alternativo. Semelhante ao construtor com serviço local, mas
	 * não define o serviço local. Este é obtido do socket aberto na conexão.
	 * 
	 * @param remoto
	 *            Serviço remoto. É o serviço a ser contactado (o serviço
	 *            destino) e é formado pela tupla: endereço IP + porta TCP do
	 *            serviço
	 * @throws ExcecaoParametroInvalido
	 *             Um dado do serviço está vazio.
	 */
	public ConectorTCPIP(Servico remoto) throws ExcecaoParametroInvalido {
		super(remoto);
		// Already set by super(remoto); repeated here for this class.
		this.servLocalAuto = true;
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param local
	 *            Serviço local. Define o serviço local para a conexão. O
	 *            serviço local é formado pela tupla: endereço de host + porta
	 *            TCP a ser aberta localmente
	 * @param remoto
	 *            Serviço remoto. É o serviço a ser contactado (o serviço
	 *            destino) e é formado pela tupla: endereço IP + porta TCP do
	 *            serviço
	 * @throws ExcecaoParametroInvalido
	 *             Um dado do serviço está vazio.
	 */
	public ConectorTCPIP(Servico local, Servico remoto) throws ExcecaoParametroInvalido {
		super(local, remoto);
	}

	/**
	 * Cria um conector a partir de um socket já aberto. Neste caso, não será
	 * feita abertura de socket. Este construtor é destinado a agregar a
	 * classes externas uma encapsulamento de um socket já aberto.
	 * 
	 * @param socket
	 *            O socket aberto.
	 * @throws ExcecaoParametroInvalido
	 *             O socket passado é nulo.
	 * @throws ExcecaoImpossivelEncontrarHost
	 *             Não é possível encontrar o Host do socket.
	 * @throws IOException
	 *             Erro ao pegar dados do socket.
	 */
	public ConectorTCPIP(Socket socket) throws ExcecaoParametroInvalido, ExcecaoImpossivelEncontrarHost, IOException {
		// Wraps an open socket. The streams are taken at once, so estabelecida() is true right
		// after construction. servLocalAuto stays false.
		if (socket == null) {
			throw new ExcecaoParametroInvalido("COM033");
		}

		Host hostLocal = null;
		Host hostRemoto = null;
		try {
			hostLocal = new Host(InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			hostLocal = new Host("127.0.0.1");
		}
		hostRemoto = new Host(socket.getInetAddress().getHostAddress());

		this.servicoLocal = new Servico(hostLocal, "" + socket.getLocalPort());
		this.servicoRemoto = new Servico(hostRemoto, "" + socket.getPort());

		this.fluxoEntrada = socket.getInputStream();
		this.fluxoSaida = socket.getOutputStream();

		this.socket = socket;
	}

	/**
	 * Thread que abre a conexão e aguarda até ser finalizada, informando a
	 * situação da abertura.
	 */
	private class ThreadConexao extends Thread {
		/**
		 * run() does not end until finalizar() is called, so every exit from the polling loop
		 * calls finalizar first.
		 */
		private volatile int situacao = ConectorTCPIP.SIT_CON_ESPERANDO;
		private volatile Exception erro = null;
		private volatile boolean finalizado = false;

		public int obterSituacao() {
			return this.situacao;
		}

		public Exception obterErro() {
			return this.erro;
		}

		public void finalizar() {
			// The flag is set before notifyAll so the waiting loop sees it when it wakes.
			synchronized (this) {
				this.finalizado = true;
				notifyAll();
			}
		}

		public void run() {
			this.situacao = ConectorTCPIP.SIT_CON_ESTABELECENDO;
			try {
				conecta();
				synchronized (this) {
					if (this.finalizado) {
						try {
							socket.close();
						} catch (Exception e) {
						}
						socket = null;
						fluxoEntrada = null;
						fluxoSaida = null;
					} else {
						this.situacao = ConectorTCPIP.SIT_CON_ESTABELECIDA;
					}
				}
			} catch (Exception e) {
				this.erro = e;
				this.situacao = ConectorTCPIP.SIT_CON_ERRO;
			}

			// The loop absorbs spurious wakeups and swallowed interrupts; only finalizado ends the
			// thread.
			while (!this.finalizado) {
				synchronized (this) {
					try {
						if (!this.finalizado) {
							wait();
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	private void conecta()
			throws ExcecaoServicoNaoDefinido, ExcecaoImpossivelEncontrarHost, ExcecaoServicoLocalNaoDisponivel, ExcecaoConexaoJaEstabelecida,
			ExcecaoConexaoRecusada {

		// Precondition: no socket yet. Error paths below reset it to null so a later attempt can
		// run.
		if (this.socket != null) {
			throw new ExcecaoConexaoJaEstabelecida();
		}

		boolean erro = false;
		try {
			if (servLocalAuto) {
				// The system picks the local port. A non-numeric identifier throws
				// NumberFormatException, which none of the catches below handle.
				this.socket = new Socket(this.servicoRemoto.getHost().getEndereco(),
						Integer.parseInt(this.servicoRemoto.getIdentificadorServico()));
				if (this.socket != null) {
					// Records the port actually opened, with this machine's address, so
					// estabelecida() can become true.
					Host hostLocal = new Host(InetAddress.getLocalHost().getHostAddress());
					Servico servLocal = new Servico(hostLocal, "" + this.socket.getLocalPort());
					setServicoLocal(servLocal);
				}
			} else {
				// Binds to the configured local address and port. A local identifier of "0" lets
				// the system choose a free port.
				InetAddress local = InetAddress.getByName(this.servicoLocal.getHost().getEndereco());
				this.socket = new Socket(this.servicoRemoto.getHost().getEndereco(),
						Integer.parseInt(this.servicoRemoto.getIdentificadorServico()),
						local,
						Integer.parseInt(this.servicoLocal.getIdentificadorServico()));
			}

			if (this.socket != null) {
				// Reads use the transmission timeout. TCP_NODELAY sends small writes at once.
				// Linger 0 makes close reset the connection and drop unsent data.
				this.socket.setSoTimeout(this.timeoutTransmissao);
				this.socket.setTcpNoDelay(true);
				this.socket.setSoLinger(true, 0);

				this.fluxoEntrada = this.socket.getInputStream();
				this.fluxoSaida = this.socket.getOutputStream();
			}
		} catch (UnknownHostException e) {
			erro = true;
			throw new ExcecaoImpossivelEncontrarHost("COM035", this.servicoRemoto.toString(), "", e);
		} catch (IOException e) {
			// Every other I/O failure, not only an explicit refusal, is reported as refused with
			// COM028.
			erro = true;
			throw new ExcecaoConexaoRecusada("COM028", this.servicoRemoto.toString(), "", e);
		} catch (ExcecaoParametroInvalido e) {
			// Raised when building or storing the local service fails after the socket opened.
			erro = true;
			throw new ExcecaoServicoLocalNaoDisponivel("COM028", this.servicoLocal.toString(), "", e);
		} finally {
			// On error, close the half-open socket and clear the fields so a later attempt does
			// not see stale state.
			if (erro && this.socket != null) {
				try {
					this.socket.close();
				} catch (Exception e) {
				}
				this.socket = null;

				this.fluxoEntrada = null;
				this.fluxoSaida = null;
			}
		}
	}

	/**
	 * Implementação de abertura efetiva da conexão.
	 * 
	 * @param timeoutConexao
	 *            Timeout para a conexão.
	 * @throws ExcecaoServicoNaoDefinido
	 *             Erro por conta de serviço nulo.
	 * @throws ExcecaoImpossivelEncontrarHost
	 *             Erro por conta de host indefinido ou inalcançável.
	 * @throws ExcecaoServicoLocalNaoDisponivel
	 *             Não foi possível definir o serviço local ou este já está em
	 *             uso.
	 * @throws ExcecaoConexaoJaEstabelecida
	 *             Erro por conta da conexão já estar estabelecida.
	 * @throws ExcecaoConexaoRecusada
	 *             Erro porque a conexão remota foi recusada.
	 */
	protected void implAbreConexao(int timeoutConexao)
			throws ExcecaoServicoNaoDefinido, ExcecaoImpossivelEncontrarHost, ExcecaoServicoLocalNaoDisponivel, ExcecaoConexaoJaEstabelecida,
			ExcecaoConexaoRecusada {

		// The sentinel connects on the caller's thread, limited only by the socket's own
		// behaviour.
		if (timeoutConexao == TO_CONEXAO_LIVRE) {
			conecta();
		} else {
			// Otherwise the connect runs in a worker while this thread polls its state against the
			// deadline.
			ThreadConexao criacao = new ThreadConexao();
			criacao.start();

			long marcador = System.currentTimeMillis();

			long decorrido = 0;
			int tempoEspera;
			int situacao;
			do {
				situacao = criacao.obterSituacao();
				if (situacao == ConectorTCPIP.SIT_CON_ESTABELECIDA) {
					criacao.finalizar();
					return;
				} else if (situacao == ConectorTCPIP.SIT_CON_ERRO) {
					Exception e = criacao.obterErro();
					criacao.finalizar();

					if (e instanceof ExcecaoServicoNaoDefinido) {
						throw (ExcecaoServicoNaoDefinido) e;
					} else if (e instanceof ExcecaoImpossivelEncontrarHost) {
						throw (ExcecaoImpossivelEncontrarHost) e;
					} else if (e instanceof ExcecaoServicoLocalNaoDisponivel) {
						throw (ExcecaoServicoLocalNaoDisponivel) e;
					} else if (e instanceof ExcecaoConexaoJaEstabelecida) {
						throw (ExcecaoConexaoJaEstabelecida) e;
					} else if (e instanceof ExcecaoConexaoRecusada) {
						throw (ExcecaoConexaoRecusada) e;
					} else {
						throw new ExcecaoImpossivelEncontrarHost("COM002");
					}

				}

				decorrido = System.currentTimeMillis() - marcador;
				// On timeout the worker is released but not joined. If its connect completes
				// later, the worker closes the socket and clears the streams on this conector.
				if (decorrido >= timeoutConexao) {
					criacao.finalizar();
					if (criacao.obterSituacao() == ConectorTCPIP.SIT_CON_ESTABELECIDA) {
						return;
					}
					try {
						criacao.interrupt();
					} catch (Throwable t) {
					}
					throw new ExcecaoImpossivelEncontrarHost("COM116");
				}

				// Intervalo de espera cresce com o tempo decorrido
				if (decorrido < 1000) {
					tempoEspera = 50;
				} else if (decorrido < 2000) {
					tempoEspera = 100;
				} else if (decorrido < 5000) {
					tempoEspera = 200;
				} else if (decorrido < 10000) {
					tempoEspera = 500;
				} else {
					tempoEspera = 1000;
				}

				// Keeps the sleep from passing the deadline. With a 1500 ms limit at 1450 ms
				// elapsed, 100 becomes 50. The value stays positive because elapsed is still below
				// the limit here.
				if (tempoEspera > timeoutConexao - decorrido) {
					tempoEspera = (int) (timeoutConexao - decorrido);
				}

				try {
					Thread.sleep(tempoEspera);
				} catch (Exception e) {
				}
			} while (true);
		}
	}

	/**
	 * Método de implementação para uso interno. Fecha o socket da conexão.
	 * 
	 * @throws ExcecaoConexaoNaoEstabelecida
	 *             Erro quando a conexão ainda não foi estabelecida ou já foi
	 *             fechada.
	 */
	protected void implFechaConexao() throws ExcecaoConexaoNaoEstabelecida {
		// Expects an open socket, as ensured by the estabelecida() check in fechaConexao.
		try {
			this.socket.close();
		} catch (IOException e) {
		}
		this.socket = null;
	}

	/**
	 * Implementação do timeout das rotinas de transferência de dados.
	 * 
	 * @param timeout
	 *            Timeout em milissegundos.
	 * @throws ExcecaoParametroInvalido Erro por conta do timeout inválido.
	 */
	protected void implSetTimeout(int timeout) throws ExcecaoParametroInvalido {
		// Validated again because this protected method can be called directly, not only from
		// setTimeout.
		if (timeout < 0) {
			throw new ExcecaoParametroInvalido("COM014");
		} else {
			this.timeoutTransmissao = timeout;
		}

		// Applies immediately to an open socket. Before a connect, conecta applies the stored
		// value when the socket opens.
		if (this.socket != null) {
			try {
				this.socket.setSoTimeout(timeout);
			} catch (SocketException e) {
			}
		}
	}

}
