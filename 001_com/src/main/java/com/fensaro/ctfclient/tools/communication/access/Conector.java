package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.excecoes.ExcecaoParametroInvalido;
import com.fensaro.ctfclient.tools.communication.Servico;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Representa um conector, que é uma abstração de uma via de comunicação entre
 * dois endereços de rede. Um conector nunca é confundido com um servidor, uma
 * vez que um servidor abre conexão de rede e pode receber várias conexões. Um
 * conector refere-se a uma única conexão já estabelecida (semelhante a um socket).
 */
public abstract class Conector {

	/**
	 * Sentinel meaning "no time limit". abreConexao() passes it, and implementations compare
	 * against it to choose a direct, unbounded connect.
	 */
	protected static int TO_CONEXAO_LIVRE = Integer.MAX_VALUE;

	protected Servico servicoLocal = null;
	protected Servico servicoRemoto = null;
	protected InputStream fluxoEntrada = null;
	protected OutputStream fluxoSaida = null;
	/**
	 * Milliseconds. Applied to reads by the implementation, and 0 is accepted by setTimeout.
	 */
	protected int timeoutTransmissao = 10000;
	/**
	 * Milliseconds. Updated only by abreConexao(int); abreConexao() leaves it unchanged.
	 */
	protected int timeoutConexao = 15000;
	/**
	 * When true the local service is unknown until a connection supplies it. Until then
	 * abreConexao accepts a null servicoLocal.
	 */
	protected boolean servLocalAuto = false;

	/**
	 * Constrói um conector definindo o endereço local e o endereço remoto para
	 * a conexão.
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
	 *             Um dado do serviço está vazio. No atual momento do sistema, o
	 *             parâmetro que causa este erro está identificado pela exceção
	 *             mas ela está pública apenas para uso interno.
	 */
	public Conector(Servico local, Servico remoto) throws ExcecaoParametroInvalido {
		// Both services are required here; either null throws COM009 before any field is set.
		if (local == null || remoto == null) {
			throw new ExcecaoParametroInvalido("COM009");
		} else {
			setServicoLocal(local);
			setServicoRemoto(remoto);
			this.servLocalAuto = false;
		}
	}

	/**
	 * Constrói um conector definindo apenas o endereço remoto para a conexão.
	 * Neste caso, o serviço local é definido automaticamente na abertura da
	 * conexão.
	 * 
	 * @param remoto
	 *            Serviço remoto. É o serviço a ser contactado (o serviço
	 *            destino) e é formado pela tupla: endereço IP + porta TCP do
	 *            serviço
	 * @throws ExcecaoParametroInvalido
	 *             Um dado do serviço está vazio. No atual momento do sistema, o
	 *             parâmetro que causa este erro está identificado pela exceção
	 *             mas ela está pública apenas para uso interno.
	 */
	public Conector(Servico remoto) throws ExcecaoParametroInvalido {
		if (remoto == null) {
			throw new ExcecaoParametroInvalido("COM009");
		} else {
			// servicoLocal stays null until the implementation fills it on connect, so
			// estabelecida() is false until then.
			this.servicoLocal = null;
			setServicoRemoto(remoto);
			this.servLocalAuto = true;
		}
	}

	/**
	 * Construtor padrão. Protegido para não permitir uso.
	 */
	protected Conector() {
	}

	/**
	 * Finaliza uma conexão já estabelecida.
	 * 
	 * @throws ExcecaoConexaoNaoEstabelecida
	 *             Erro quando a conexão ainda não foi estabelecida ou já foi fechada.
	 */
	public void fechaConexao() throws ExcecaoConexaoNaoEstabelecida {
		if (!this.estabelecida()) {
			throw new ExcecaoConexaoNaoEstabelecida();
		}

		// Flush comes before close so buffered output is sent. IOExceptions are ignored so the
		// streams are always cleared and implFechaConexao always runs. If flush throws, the two
		// close calls are skipped.
		try {
			this.fluxoSaida.flush();
			this.fluxoSaida.close();
			this.fluxoEntrada.close();
		} catch (IOException e) {
		}
		// Clearing the streams is what makes estabelecida() false. The local and remote services
		// are kept, so the same conector can be opened again.
		this.fluxoEntrada = null;
		this.fluxoSaida = null;

		implFechaConexao();
	}

	/**
	 * Método de implementação para uso interno. Fecha efetivamente a conexão
	 * conforme a implementação específica.
	 * 
	 * @throws ExcecaoConexaoNaoEstabelecida
	 *             Erro quando a conexão ainda não foi estabelecida ou já foi fechada.
	 */
	protected abstract void implFechaConexao() throws ExcecaoConexaoNaoEstabelecida;

	/**
	 * Estabelece uma conexão com o serviço remoto definido no construtor da
	 * classe. O SERVIÇO LOCAL NÃO É CONTROLADO POR ESSA CLASSE e nem por essa
	 * abstração!
	 * 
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
	public void abreConexao() throws ExcecaoServicoNaoDefinido, ExcecaoImpossivelEncontrarHost, ExcecaoServicoLocalNaoDisponivel,
			ExcecaoConexaoJaEstabelecida, ExcecaoConexaoRecusada {

		// Check order fixes which error is reported: missing local (COM012), then missing remote
		// (COM013), then already open.
		if (this.servicoLocal == null && !servLocalAuto) {
			throw new ExcecaoServicoNaoDefinido("COM012");
		} else if (this.servicoRemoto == null) {
			throw new ExcecaoServicoNaoDefinido("COM013");
		} else if (this.estabelecida()) {
			throw new ExcecaoConexaoJaEstabelecida();
		}

		// No limit on the connect attempt. See TO_CONEXAO_LIVRE.
		implAbreConexao(TO_CONEXAO_LIVRE);
	}

	/**
	 * Implementação de abertura efetiva da conexão.
	 * 
	 * @param timeoutConexao
	 *            Timeout para a conexão. Depende da implementação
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
	protected abstract void implAbreConexao(int timeoutConexao) throws ExcecaoServicoNaoDefinido, ExcecaoImpossivelEncontrarHost,
			ExcecaoServicoLocalNaoDisponivel, ExcecaoConexaoJaEstabelecida, ExcecaoConexaoRecusada;

	/**
	 * Estabelece uma conexão com o serviço remoto definido no construtor da
	 * classe. O SERVIÇO LOCAL NÃO É CONTROLADO POR ESSA CLASSE e nem por essa
	 * abstração!
	 * 
	 * @param timeoutConexao
	 *            O timeout máximo a ser utilizado na conexão. Este valor deve
	 *            estar em milissegundos. Deve estar entre 1000 e 300000
	 *            (milissegundos). Se o valor estiver fora deste intervalo, será
	 *            adotado um valor de 15000 msegundos.
	 * 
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
	 *             Erro porque a conexão remota foi recusada explicitamente.
	 */
	public void abreConexao(int timeoutConexao) throws ExcecaoServicoNaoDefinido, ExcecaoImpossivelEncontrarHost,
			ExcecaoServicoLocalNaoDisponivel, ExcecaoConexaoJaEstabelecida, ExcecaoConexaoRecusada {
		if (this.servicoLocal == null && !servLocalAuto) {
			throw new ExcecaoServicoNaoDefinido("COM012");
		} else if (this.servicoRemoto == null) {
			throw new ExcecaoServicoNaoDefinido("COM013");
		} else if (this.estabelecida()) {
			throw new ExcecaoConexaoJaEstabelecida();
		}

		// Values outside 1000..300000 ms fall back to 15000. For example, 500 and 300001 both
		// become 15000, while 300000 is kept. Integer.MAX_VALUE is replaced too, so this path
		// always has a limit.
		if (timeoutConexao < 1000 || timeoutConexao > 300000) {
			timeoutConexao = 15000;
		}
		this.timeoutConexao = timeoutConexao;

		implAbreConexao(timeoutConexao);
	}

	/**
	 * Testa se está estabelecida uma conexão.
	 * 
	 * @return TRUE se existe conexão já estabelecida.
	 */
	public boolean estabelecida() {
		// All four must be set. Nulling the streams alone is enough to report the connection as
		// closed.
		return this.fluxoEntrada != null && this.fluxoSaida != null && this.servicoLocal != null && this.servicoRemoto != null;
	}

	/**
	 * Obtém o fluxo de entrada de dados do conector (oriundos de seu serviço
	 * remoto).
	 * 
	 * @return O fluxo de entrada.
	 * 
	 * @throws ExcecaoConexaoNaoEstabelecida
	 *             Conexão não estabelecida.
	 */
	public InputStream getFluxoEntrada() throws ExcecaoConexaoNaoEstabelecida {
		if (!this.estabelecida()) {
			throw new ExcecaoConexaoNaoEstabelecida();
		}

		return this.fluxoEntrada;
	}

	/**
	 * Obtém o fluxo de saída de dados do conector (destinados ao seu serviço
	 * remoto).
	 * 
	 * @return O fluxo de saída.
	 * 
	 * @throws ExcecaoConexaoNaoEstabelecida
	 *             Conexão não estabelecida.
	 */
	public OutputStream getFluxoSaida() throws ExcecaoConexaoNaoEstabelecida {
		if (!this.estabelecida()) {
			throw new ExcecaoConexaoNaoEstabelecida();
		}

		return this.fluxoSaida;
	}

	/**
	 * Obtém o serviço local do conector.
	 * 
	 * @return O serviço local.
	 * @throws ExcecaoServicoNaoDefinido
	 *             Erro caso o serviço ainda não foi definido.
	 */
	public Servico getServicoLocal() throws ExcecaoServicoNaoDefinido {
		// With an automatic local service this throws until a connection has been opened.
		if (this.servicoLocal == null) {
			throw new ExcecaoServicoNaoDefinido("COM012");
		}

		return this.servicoLocal;
	}

	/**
	 * Define o serviço local a ser utilizado para a abertura da conexão.
	 * 
	 * @param local
	 *            Serviço local.
	 * @throws ExcecaoParametroInvalido
	 *             Um dado do serviço está vazio. No atual momento do sistema, o
	 *             parâmetro que causa este erro está identificado pela exceção
	 *             mas ela está pública apenas para uso interno.
	 */
	public void setServicoLocal(Servico local) throws ExcecaoParametroInvalido {
		if (local == null) {
			throw new ExcecaoParametroInvalido("COM009");
		} else {
			this.servicoLocal = local;
		}
	}

	/**
	 * Obtém o serviço remoto do conector. Este serviço remoto é o destino da
	 * conexão e não o serviço deste mesmo conector. Costuma ser um serviço onde
	 * o conector faz o papel de cliente e o serviço remoto faz o papel de um
	 * servidor.
	 * 
	 * @return O serviço remoto.
	 * @throws ExcecaoServicoNaoDefinido
	 *             Erro caso o serviço remoto nao esteja definido.
	 */
	public Servico getServicoRemoto() throws ExcecaoServicoNaoDefinido {
		if (this.servicoRemoto == null) {
			throw new ExcecaoServicoNaoDefinido("COM013");
		}

		return this.servicoRemoto;
	}

	/**
	 * Define o serviço remoto a ser utilizado para a abertura da conexão. Este
	 * serviço remoto é o destino da conexão e não o serviço deste mesmo
	 * conector.
	 * 
	 * @param remoto
	 *            Serviço remoto.
	 * @throws ExcecaoParametroInvalido
	 *             Um dado do serviço está vazio. No atual momento do sistema, o
	 *             parâmetro que causa este erro está identificado pela exceção
	 *             mas ela está pública apenas para uso interno.
	 */
	public void setServicoRemoto(Servico remoto) throws ExcecaoParametroInvalido {
		if (remoto == null) {
			throw new ExcecaoParametroInvalido("COM009");
		} else {
			this.servicoRemoto = remoto;
		}
	}

	/**
	 * Obtém o timeout a ser utilizado na comunicação efetiva com o servidor
	 * remoto (quando uma conexão já está estabelecida).
	 * 
	 * @return O timeout (em milissegundos).
	 */
	public int getTimeout() {
		return this.timeoutTransmissao;
	}

	/**
	 * Define o timeout da transmissão de dados com o servidor remoto (deste
	 * ponto em diante). Caso ocorra o timeout, as rotinas responsáveis pela
	 * comunicação não devem ficar bloqueadas eternamente. Um valor menor que
	 * zero é rejeitado.
	 * 
	 * @param timeout
	 *            Timeout (em milissegundos).
	 * @throws ExcecaoParametroInvalido Exceção provocada devido ao timeout inválido.
	 */
	public void setTimeout(int timeout) throws ExcecaoParametroInvalido {
		// Zero is accepted; for a socket read timeout, 0 means wait without limit.
		if (timeout < 0) {
			throw new ExcecaoParametroInvalido("COM014");
		} else {
			this.timeoutTransmissao = timeout;
		}
		// Called only after the value is stored. Implementations may validate it again and apply
		// it to an open connection.
		implSetTimeout(timeout);
	}

	/**
	 * Implementação do timeout das rotinas de transferência de dados.
	 * 
	 * @param timeout
	 *            Timeout em milissegundos.
	 * @throws ExcecaoParametroInvalido Exceção provocada devido ao timeout inválido.
	 */
	protected abstract void implSetTimeout(int timeout) throws ExcecaoParametroInvalido;
}
