package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.util.Set;

/**
 * Configuração geral de uso da ferramenta CTFClient.
 *
 */
public class ConfCTFClient {

	/**
	 * Returned by getVersaoAC while no version, or a null one, is stored.
	 */
	public static final String DEFAULT_VERSAO_AC = "0000000000";
	
	/**
	 * Each configurable value has a companion Ctrl flag. Its public setter sets the flag to true
	 * whatever the value, including null, false or zero. No shown code sets a flag back to false,
	 * so the flag records that the value was given at least once. It separates an explicit false
	 * or zero from the field's default.
	 */
	private String estabelecimento;
	private boolean estabelecimentoCtrl;
	private String loja;
	private boolean lojaCtrl;
	private String terminal;
	private boolean terminalCtrl;
	/**
	 * Raw Set, so the element type is not checked at compile time, and code reading the addresses
	 * must cast each element.
	 */
	private Set    ips;
	private boolean ipsCtrl;
	/**
	 * Integer rather than int, so null means the count was never given. Callers must check for
	 * null before unboxing.
	 */
	private Integer numeroSites;
	private boolean numeroSitesCtrl;
	/**
	 * Integer rather than int, so null means the count was never given. Callers must check for
	 * null before unboxing.
	 */
	private Integer quantidadeVias;
	private boolean quantidadeViasCtrl;
	private String versaoAC;
	private boolean versaoACCtrl;
	private ConfPeriferico displayOperador;
	private boolean displayOperadorCtrl;
	private ConfPeriferico displayCliente;
	private boolean displayClienteCtrl;
	private ConfPeriferico teclado;
	private boolean tecladoCtrl;
	private ConfPeriferico pinPad;
	private boolean pinCtrl;
	private ConfPeriferico leitorCartao;
	private boolean leitorCartaoCtrl;
	private ConfPeriferico leitorDocumento;
	private boolean leitorDocumentoCtrl;
	private ConfPeriferico scanner;
	private boolean scannerCtrl;
	private String handler;
	private boolean handlerCtrl;
	private String hostClient;
	private boolean hostClientCtrl;
	private String portClient;
	private boolean portClientCtrl;
	private boolean lote;
	private boolean loteCtrl;
	private boolean standAlone;
	private boolean standAloneCtrl;
	private boolean lote1F;
	private boolean lote1FCtrl;
	private boolean capturaTelefonePinpad;
	private boolean capturaTelefonePinpadCtrl;
	private boolean capturaTelefoneDoisDisplay;
	private boolean capturaTelefoneDoisDisplayCtrl;
	private boolean capturaTelefoneDuplaCaptura;
	private boolean capturaTelefoneDuplaCapturaCtrl;
	private boolean confirmaDddTelefone;
	private boolean confirmaDddTelefoneCtrl;
	private int versaoLayoutCD;
	private boolean versaoLayoutCDCtrl;
	private boolean integracaoCriptografada;
	private boolean integracaoCriptografadaCtrl;
	private String prefixoLeitorDocumento;
	private boolean prefixoLeitorDocumentoCtrl;
	private boolean capturaCmc7;
	private boolean capturaCmc7Ctrl;
	@Deprecated
	private boolean creditoCelularHabilitado;
	private boolean creditoCelularHabilitadoCtrl;
	private int timeOutDefault;
	private boolean timeOutDefaultCtrl;
	private int timeOutConfirmacao;
	private boolean timeOutConfirmacaoCtrl;
	private String mapaTeclado;
	private boolean mapaTecladoCtrl;
	private boolean multitransacaoWeb;
	private boolean multitransacaoWebCtrl;
	private boolean controleTerminais;
	private boolean controleTerminaisCtrl;
	private String filaTerminais;
	private boolean filaTerminaisCtrl;
	private ConfTimeoutPin timeoutPin;
	private boolean timeoutPinCtrl;
	private boolean capturaApenasLinhaDigitavel;
	private boolean capturaApenasLinhaDigitavelCtrl;
	private boolean comunicacaoSeguraPinpad;
	private boolean comunicacaoSeguraPinpadCtrl;
	private boolean permitePagarSaldoVoucher;
	private boolean permitePagarSaldoVoucherCtrl;
	private boolean rotearPrivateLabel;
	private boolean rotearPrivateLabelCtrl;
	@Deprecated
	private int codigoTabela;
	private boolean codigoTabelaCtrl;
	private ConfTraceApiwebctf confTraceApiwebctf;
	private boolean confTraceApiwebctfCtrl;
	private boolean pingUDP;
	private boolean pingUDPCtrl;
	private TipoIntegracaoEnum tipoIntegracao;
	private boolean tipoIntegracaoCtrl;
	/**
	 * confirmarDesfazimento has no Ctrl flag, and neither do confirmaCancelamento, suporteHttps,
	 * homologacao, desabilitaCriptografiaCTF, habilitaAtualizador, habilitaThreadCatcher and
	 * forcarUsoApitefjni. Their setters store only the value, so an explicit false cannot be told
	 * from the default.
	 */
	private boolean confirmarDesfazimento;
	private String  cnpj;
	private boolean cnpjCtrl;
	@Deprecated
	private boolean acSuportaPlataformaPromocional;
	private boolean acSuportaPlataformaPromocionalCtrl;	
	private boolean capturaEncargosCCB;
	private boolean capturaEncargosCCBCtrl;
	private int tentativasConexaoPinpad;
	private boolean tentativasConexaoPinpadCtrl;
	private boolean permiteValoresVariaveis;
	private boolean permiteValoresVariaveisCtrl;
	private boolean confirmaCancelamento;
	private String ipFusion;
	private boolean ipFusionCtrl;
	private int portaFusion;
	private boolean portaFusionCtrl;
	private ConfContingenciaConexao confContingenciaConexao;
	private boolean confContingenciaConexaoCtrl;
	private String tokenTerminal;
	private boolean tokenTerminalCtrl;
	private String[] comunicacaoCTF;
	private boolean comunicacaoCTFCtrl;
	private String certificadoHttps;
	private boolean certificadoHttpsCtrl;
	private boolean suporteHttps;
	private ConfPOSTef confPOSTef;
	private boolean confPOSTefCtrl;
	private ConfClienteServico confClienteServico;
	private boolean confClienteServicoCtrl;
	private int versaoPathTerminal;
	private boolean versaoPathTerminalCtrl;
	private boolean multiEC;
	private boolean multiECCtrl;
	/**
	 * Integer rather than int, so null means no group was given. Callers must check for null
	 * before unboxing.
	 */
	private Integer codigoGrupoMultiEC;
	private boolean codigoGrupoMultiECCtrl;
	private boolean homologacao;
	private boolean envioCupomIntegracao;
	private boolean envioCupomIntegracaoCtrl;
	private boolean desabilitadaDigitacao;
	private boolean desabilitadaDigitacaoCtrl;
	private boolean desabilitaCriptografiaCTF;
	private boolean habilitaAtualizador;
	private boolean habilitaThreadCatcher;
	private boolean forcarUsoApitefjni;

	
	public boolean isForcarUsoApitefjni() {
		return forcarUsoApitefjni;
	}

	public void setForcarUsoApitefjni(boolean forcarUsoApitefjni) {
		this.forcarUsoApitefjni = forcarUsoApitefjni;
	}

	public boolean getDesabilitaCriptografiaCTF() {
		return desabilitaCriptografiaCTF;
	}

	public void setDesabilitaCriptografiaCTF(boolean desabilitaCriptografiaCTF) {
		this.desabilitaCriptografiaCTF = desabilitaCriptografiaCTF;
	}

	/**
	 * Recupera a configuração do display do cliente.
	 * 
	 * @return Configuração do display do cliente.
	 */
	public ConfPeriferico getDisplayCliente() {
		return displayCliente;
	}

	/**
	 * Informa a configuração do display do cliente.
	 * 
	 * @param displayCliente Configuração do display do cliente.
	 */
	public void setDisplayCliente(ConfPeriferico displayCliente) {
		this.displayCliente = displayCliente;
		// Marks the display as configured even when null is passed.
		setDisplayClienteCtrl(true);
	}

	/**
	 * Recupera a configuração do display do operador.
	 * 
	 * @return Configuração do display do operador.
	 */
	public ConfPeriferico getDisplayOperador() {
		return displayOperador;
	}

	/**
	 * Informa a configuração do display do operador.
	 * 
	 * @param displayOperador Configuração do display do operador.
	 */
	public void setDisplayOperador(ConfPeriferico displayOperador) {
		this.displayOperador = displayOperador;
		setDisplayOperadorCtrl(true);
	}

	/**
	 * Recupera a lista de endereços IP informados como possíveis destinos para conexão.
	 * 
	 * @return Lista de endereços IP informados como possíveis destinos para conexão.
	 */
	public Set getIps() {
		return ips;
	}

	/**
	 * Informa a lista de endereços IP a serem usados como possíveis destinos para conexão.
	 * 
	 * @param ips Lista de endereços IP a serem usados como possíveis destinos para conexão.
	 */
	public void setIps(Set ips) {
		// The set is stored as given, and getIps returns that same instance. Later changes made by
		// the caller are therefore seen here.
		this.ips = ips;
		setIpsCtrl(true);
	}

	/**
	 * Recupera a configuração do leitor de cartão.
	 * 
	 * @return Configuração do leitor de cartão.
	 */
	public ConfPeriferico getLeitorCartao() {
		return leitorCartao;
	}

	/**
	 * Informa a configuração do leitor de cartão.
	 * 
	 * @param leitorCartao Configuração do leitor de cartão.
	 */
	public void setLeitorCartao(ConfPeriferico leitorCartao) {
		this.leitorCartao = leitorCartao;
		setLeitorCartaoCtrl(true);
	}

	/**
	 * Recupera a configuração do leitor de documento.
	 * 
	 * @return Configuração do leitor de documento.
	 */
	public ConfPeriferico getLeitorDocumento() {
		return leitorDocumento;
	}

	/**
	 * Informa a configuração do leitor de documento.
	 * 
	 * @param leitorDocumento Configuração do leitor de documento.
	 */
	public void setLeitorDocumento(ConfPeriferico leitorDocumento) {
		this.leitorDocumento = leitorDocumento;
		setLeitorDocumentoCtrl(true);
	}

	/**
	 * Recupera a configuração do leitor de PIN.
	 * 
	 * @return Configuração do leitor de PIN.
	 */
	public ConfPeriferico getPinPad() {
		return pinPad;
	}

	/**
	 * Informa a configuração do leitor de PIN.
	 * 
	 * @param leitorPin Configuração do leitor de PIN.
	 */
	public void setPinPad(ConfPeriferico leitorPin) {
		this.pinPad = leitorPin;
		// Marks the PIN reader as configured even when null is passed. The deprecated setPin
		// reaches this same path.
		setPinCtrl(true);
	}
	
	@Deprecated
	public ConfPeriferico getPin() {
		// Deprecated alias that reads the same pinPad field.
		return getPinPad();
	}

	@Deprecated
	public void setPin(ConfPeriferico leitorPin) {
		// Deprecated alias; going through setPinPad also marks pinCtrl.
		setPinPad(leitorPin);
	}

	/**
	 * Recupera a configuração do scanner (código de barras).
	 * 
	 * @return Configuração do scanner (código de barras).
	 */
	public ConfPeriferico getScanner() {
		return scanner;
	}

	/**
	 * Informa a configuração do scanner (código de barras).
	 * 
	 * @param scanner Configuração do scanner (código de barras).
	 */
	public void setScanner(ConfPeriferico scanner) {
		this.scanner = scanner;
		setScannerCtrl(true);
	}

	/**
	 * Recupera o número do estabelecimento associado ao ponto de captura (loja e terminal).
	 * 
	 * @return Número do estabelecimento associado ao ponto de captura (loja e terminal).
	 */
	public String getEstabelecimento() {
		return estabelecimento;
	}

	/**
	 * Informa o número do estabelecimento associado ao ponto de captura (loja e terminal).
	 * 
	 * @param numeroEstabelecimento Número do estabelecimento associado ao ponto de captura (loja e terminal).
	 */
	public void setEstabelecimento(String numeroEstabelecimento) {
		estabelecimento = numeroEstabelecimento;
		setEstabelecimentoCtrl(true);
	}

	/**
	 * Recupera o número da loja associada ao ponto de captura (terminal e estabelecimento).
	 * 
	 * @return Número da loja associada ao ponto de captura (terminal e estabelecimento).
	 */
	public String getLoja() {
		return loja;
	}

	/**
	 * Informa o número da loja associada ao ponto de captura (terminal e estabelecimento).
	 * 
	 * @param loja Número da loja associada ao ponto de captura (terminal e estabelecimento).
	 */
	public void setLoja(String loja) {
		this.loja = loja;
		setLojaCtrl(true);
	}

	/**
	 * Recupera o número do terminal associado ao ponto de captura (loja e estabelecimento).
	 * 
	 * @return Número do terminal associado ao ponto de captura (loja e estabelecimento).
	 */
	public String getTerminal() {
		return terminal;
	}

	/**
	 * Informa o número do terminal associado ao ponto de captura (loja e estabelecimento).
	 * 
	 * @param terminal Número do terminal associado ao ponto de captura (loja e estabelecimento).
	 */
	public void setTerminal(String terminal) {
		this.terminal = terminal;
		setTerminalCtrl(true);
	}

	/**
	 * Recupera a configuração do teclado.
	 * 
	 * @return Configuração do teclado.
	 */
	public ConfPeriferico getTeclado() {
		return teclado;
	}

	/**
	 * Informa a configuração do teclado.
	 * 
	 * @param teclado Configuração do teclado.
	 */
	public void setTeclado(ConfPeriferico teclado) {
		this.teclado = teclado;
		setTecladoCtrl(true);
	}

	/**
	 * Recupera o mapa de teclas associado ao teclado.
	 * 
	 * @return Mapa de teclas associado ao teclado.
	 */
	public String getMapaTeclado() {
		return mapaTeclado;
	}

	/**
	 * Informa o mapa de teclas associado ao teclado.
	 * 
	 * @param mapaTeclado Mapa de teclas associado ao teclado.
	 */
	public void setMapaTeclado(String mapaTeclado) {
		this.mapaTeclado = mapaTeclado;
		setMapaTecladoCtrl(true);
	}

	/**
	 * Informa se o mapa do teclado foi informado.
	 * 
	 * @param mapaTecladoCtrl Mapa do teclado foi informado.
	 */
	private void setMapaTecladoCtrl(boolean mapaTecladoCtrl) {
		this.mapaTecladoCtrl = mapaTecladoCtrl;
	}

	/**
	 * Recupera a versão do aplicativo cliente.
	 * 
	 * @return Versão do aplicativo cliente.
	 */
	public String getVersaoAC() {
		// A version never set, or set to null, falls back to the ten-zero default. An empty string
		// is returned as it is.
		if (versaoAC == null) {
			return DEFAULT_VERSAO_AC;
		}
		return versaoAC;
	}

	/**
	 * Informa a versão do aplicativo cliente.
	 * 
	 * @param versaoAC Versão do aplicativo cliente.
	 */
	public void setVersaoAC(String versaoAC) {
		this.versaoAC = versaoAC;
		setVersaoACCtrl(true);
	}

	/**
	 * Recupera o número de sites alternativos informados como possíveis destino para conexão.
	 * 
	 * @return Número de sites alternativos informados como possíveis destino para conexão.
	 */
	public Integer getNumeroSites() {
		return numeroSites;
	}

	/**
	 * Informa o número de sites alternativos informados como possíveis destino para conexão.
	 * 
	 * @param numeroSites Número de sites alternativos informados como possíveis destino para conexão.
	 */
	public void setNumeroSites(Integer numeroSites) {
		this.numeroSites = numeroSites;
		// Marks the count as given even when null is passed, so the flag does not imply a usable
		// number.
		setNumeroSitesCtrl(true);
	}

	/**
	 * Recupera a quantidade de vias de comprovante de cancelamento/resultado as serem impressas.
	 * 
	 * @return Quantidade de vias de comprovante de cancelamento/resultado as serem impressas.
	 */
	public Integer getQuantidadeVias() {
		return quantidadeVias;
	}

	/**
	 * Informa a quantidade de vias de comprovante de cancelamento/resultado as serem impressas.
	 * 
	 * @param quantidadeVias Quantidade de vias de comprovante de cancelamento/resultado as serem impressas.
	 */
	public void setQuantidadeVias(Integer quantidadeVias) {
		this.quantidadeVias = quantidadeVias;
		// Marks the count as given even when null is passed, so the flag does not imply a usable
		// number.
		setQuantidadeViasCtrl(true);
	}

	/**
	 * Informa se a configuração do display do cliente foi informada.
	 * 
	 * @param displayClienteCtrl Configuração do display do cliente foi informada.
	 */
	private void setDisplayClienteCtrl(boolean displayClienteCtrl) {
		this.displayClienteCtrl = displayClienteCtrl;
	}

	/**
	 * Informa se a configuração do display do operador foi informada.
	 * 
	 * @param displayOperadorCtrl Configuração do display do operador foi informada.
	 */
	private void setDisplayOperadorCtrl(boolean displayOperadorCtrl) {
		this.displayOperadorCtrl = displayOperadorCtrl;
	}

	/**
	 * Informa se o número do estabelecimento foi informada.
	 * 
	 * @param estabelecimentoCtrl Número do estabelecimento foi informada.
	 */
	private void setEstabelecimentoCtrl(boolean estabelecimentoCtrl) {
		this.estabelecimentoCtrl = estabelecimentoCtrl;
	}

	/**
	 * Informa se a lista de endereços IP informados como possíveis destinos para conexão foi informada.
	 * 
	 * @param ipsCtrl Lista de endereços IP informados como possíveis destinos para conexão foi informada.
	 */
	private void setIpsCtrl(boolean ipsCtrl) {
		this.ipsCtrl = ipsCtrl;
	}

	/**
	 * Informa se a configuração do leitor de cartão foi informada.
	 * 
	 * @param leitorCartaoCtrl Configuração do leitor de cartão foi informada.
	 */
	private void setLeitorCartaoCtrl(boolean leitorCartaoCtrl) {
		this.leitorCartaoCtrl = leitorCartaoCtrl;
	}

	/**
	 * Informa se a configuração do leitor de documento foi informada.
	 * 
	 * @param leitorDocumentoCtrl Configuração do leitor de documento foi informada.
	 */
	private void setLeitorDocumentoCtrl(boolean leitorDocumentoCtrl) {
		this.leitorDocumentoCtrl = leitorDocumentoCtrl;
	}

	/**
	 * Informa se a configuração do número da loja foi informada.
	 * 
	 * @param lojaCtrl Configuração do número da loja foi informada.
	 */
	private void setLojaCtrl(boolean lojaCtrl) {
		this.lojaCtrl = lojaCtrl;
	}

	/**
	 * Informa se a quantidade de sites foi informada.
	 * 
	 * @param numeroSitesCtrl Quantidade de sites foi informada.
	 */
	private void setNumeroSitesCtrl(boolean numeroSitesCtrl) {
		this.numeroSitesCtrl = numeroSitesCtrl;
	}

	/**
	 * Informa se a configuração do leitor PIN foi informada.
	 * 
	 * @param pinCtrl Configuração do leitor PIN foi informada.
	 */
	private void setPinCtrl(boolean pinCtrl) {
		this.pinCtrl = pinCtrl;
	}

	/**
	 * Informa se a quantidade de vias foi informada.
	 * 
	 * @param quantidadeViasCtrl Quantidade de vias foi informada.
	 */
	private void setQuantidadeViasCtrl(boolean quantidadeViasCtrl) {
		this.quantidadeViasCtrl = quantidadeViasCtrl;
	}

	/**
	 * Informa se a configuração do leitor de código de barras foi informada.
	 * 
	 * @param scannerCtrl Configuração do leitor de código de barras foi informada.
	 */
	private void setScannerCtrl(boolean scannerCtrl) {
		this.scannerCtrl = scannerCtrl;
	}

	/**
	 * Informa se a configuração do teclado foi informada.
	 * 
	 * @param tecladoCtrl Configuração do teclado foi informada.
	 */
	private void setTecladoCtrl(boolean tecladoCtrl) {
		this.tecladoCtrl = tecladoCtrl;
	}

	/**
	 * Informa se o código do terminal foi informada.
	 * 
	 * @param terminalCtrl Código do terminal foi informado.
	 */
	private void setTerminalCtrl(boolean terminalCtrl) {
		this.terminalCtrl = terminalCtrl;
	}

	/**
	 * Verifica se a versão de AC foi informada.
	 * 
	 * @return Versão de AC foi informada.
	 */
	public boolean isVersaoACCtrl() {
		// True once setVersaoAC has run, even with null, while getVersaoAC still returns the
		// default in that case.
		return versaoACCtrl;
	}

	/**
	 * Informa se a versão de AC foi informada.
	 * 
	 * @param versaoACCtrl Versão de AC foi informada.
	 */
	private void setVersaoACCtrl(boolean versaoACCtrl) {
		this.versaoACCtrl = versaoACCtrl;
	}

	/**
	 * Recupera o handler (driver) a ser usado no acesso ao banco de dados.
	 * 
	 * @return Handler (driver) a ser usado no acesso ao banco de dados.
	 */
	public String getHandler() {
		return handler;
	}

	/**
	 * Informa o handler (driver) a ser usado no acesso ao banco de dados.
	 * 
	 * @param handler Handler (driver) a ser usado no acesso ao banco de dados.
	 */
	public void setHandler(String handler) {
		this.handler = handler;
		setHandlerCtrl(true);
	}

	/**
	 * Recupera o host do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 * 
	 * @return Host do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 */
	public String getHostClient() {
		return hostClient;
	}

	/**
	 * Informa o host do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 * 
	 * @param hostClient Host do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 */
	public void setHostClient(String hostClient) {
		this.hostClient = hostClient;
		setHostClientCtrl(true);
	}

	/**
	 * Recupera o número da porta do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 * 
	 * @return Número da porta do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 */
	public String getPortClient() {
		return portClient;
	}

	/**
	 * Informa o número da porta do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 * 
	 * @param portClient Número da porta do servidor (CTF) do qual será feito o download de pacotes de atualização.
	 */
	public void setPortClient(String portClient) {
		this.portClient = portClient;
		setPortClientCtrl(true);
	}

	/**
	 * Informa se o handler (driver) foi informado.
	 * 
	 * @param handlerCtrl Handler (driver) foi informado.
	 */
	private void setHandlerCtrl(boolean handlerCtrl) {
		this.handlerCtrl = handlerCtrl;
	}

	/**
	 * Informa se o host do servidor foi informado.
	 * 
	 * @param hostClientCtrl Host do servidor foi informado.
	 */
	private void setHostClientCtrl(boolean hostClientCtrl) {
		this.hostClientCtrl = hostClientCtrl;
	}

	/**
	 * Informa se o número da porta do servidor foi informado.
	 * 
	 * @param portClientCtrl Número da porta do servidor foi informado.
	 */
	private void setPortClientCtrl(boolean portClientCtrl) {
		this.portClientCtrl = portClientCtrl;
	}

	/**
	 * Verifica se o standalone está habilitado.
	 * 
	 * @return Standalone habilitado.
	 */
	public boolean isStandAlone() {
		return standAlone;
	}

	/**
	 * Habilita/desabilita o standalone.
	 * 
	 * @param autoInicioDia Standalone habilitado/desabilitado.
	 */
	public void setStandAlone(boolean autoInicioDia) {
		this.standAlone = autoInicioDia;
		setStandAloneCtrl(true);
	}

	/**
	 * Informa se o controle de standalone foi informado.
	 * 
	 * @param autoInicioDiaCtrl Controle de standalone informado.
	 */
	private void setStandAloneCtrl(boolean autoInicioDiaCtrl) {
		this.standAloneCtrl = autoInicioDiaCtrl;
	}

	/**
	 * Verifica se a captura de telefone na pinpad está habilitada.
	 * 
	 * @return captura de telefone na pinpad habilitada.
	 */
	public boolean isCapturaTelefonePinpad() {
		return capturaTelefonePinpad;
	}

	/**
	 * Habilita/desabilita a captura de telefone na pinpad.
	 * 
	 * @param capturaTelefonePinpad Captura de telefone na pinpad habilitada/desabilitada.
	 */
	public void setCapturaTelefonePinpad(boolean capturaTelefonePinpad) {
		this.capturaTelefonePinpad = capturaTelefonePinpad;
		setCapturaTelefonePinpadCtrl(true);
	}

	/**
	 * Informa se o controle de captura de telefone na pinpad foi informado.
	 * 
	 * @param capturaTelefonePinpadCtrl Controle de captura de telefone na pinpad informado.
	 */
	public void setCapturaTelefonePinpadCtrl(boolean capturaTelefonePinpadCtrl) {
		// Public, unlike the other Ctrl setters, so outside code can set or clear this flag
		// without touching the value.
		this.capturaTelefonePinpadCtrl = capturaTelefonePinpadCtrl;
	}

	/**
	 * Verifica se a captura de telefone em dois displays está habilitada.
	 * 
	 * @return Captura de telefone em dois displays habilitada.
	 */
	public boolean isCapturaTelefoneDoisDisplay() {
		return capturaTelefoneDoisDisplay;
	}

	/**
	 * Habilita/desabilita a captura de telefone em dois displays.
	 * 
	 * @param capturaTelefoneDoisDisplay Captura de telefone em dois displays habilitada/desabilitada.
	 */
	public void setCapturaTelefoneDoisDisplay(boolean capturaTelefoneDoisDisplay) {
		this.capturaTelefoneDoisDisplay = capturaTelefoneDoisDisplay;
		setCapturaTelefoneDoisDisplayCtrl(true);
	}

	/**
	 * Informa se o controle de captura de telefone em dois displays foi informado.
	 * 
	 * @param capturaTelefoneDoisDisplayCtrl Controle de captura de telefone em dois displays informado.
	 */
	private void setCapturaTelefoneDoisDisplayCtrl(boolean capturaTelefoneDoisDisplayCtrl) {
		this.capturaTelefoneDoisDisplayCtrl = capturaTelefoneDoisDisplayCtrl;
	}

	/**
	 * Verifica se a captura de telefone em dupla captura está habilitada.
	 * 
	 * @return Captura de telefone em dupla captura habilitada.
	 */
	public boolean isCapturaTelefoneDuplaCaptura() {
		return capturaTelefoneDuplaCaptura;
	}

	/**
	 * Habilita/desabilita a captura de telefone em dupla captura.
	 * 
	 * @param capturaTelefoneDuplaCaptura Captura de telefone em dupla captura habilitada/desabilitada.
	 */
	public void setCapturaTelefoneDuplaCaptura(boolean capturaTelefoneDuplaCaptura) {
		this.capturaTelefoneDuplaCaptura = capturaTelefoneDuplaCaptura;
		setCapturaTelefoneDuplaCapturaCtrl(true);
	}

	/**
	 * Informa se o controle de captura de telefone em dupla captura foi informado.
	 * 
	 * @param capturaTelefoneDuplaCapturaCtrl Controle de captura de telefone em dupla captura foi informado.
	 */
	private void setCapturaTelefoneDuplaCapturaCtrl(boolean capturaTelefoneDuplaCapturaCtrl) {
		this.capturaTelefoneDuplaCapturaCtrl = capturaTelefoneDuplaCapturaCtrl;
	}

	/**
	 * Verifica se a confirmação de DDD na captura de telefone está habilitada.
	 * 
	 * @return Confirmação de DDD na captura de telefone habilitada.
	 */
	public boolean isConfirmaDddTelefone() {
		return confirmaDddTelefone;
	}

	/**
	 * Habilita/desabilita a confirmação de DDD na captura de telefone.
	 * 
	 * @param confirmaDddTelefone Confirmação de DDD na captura de telefone habilitada/desabilitada.
	 */
	public void setConfirmaDddTelefone(boolean confirmaDddTelefone) {
		this.confirmaDddTelefone = confirmaDddTelefone;
		setConfirmaDddTelefoneCtrl(true);
	}

	/**
	 * Informa se o controle de confirmação de DDD na captura de telefone foi informado.
	 * 
	 * @param confirmaDddTelefoneCtrl Controle de confirmação de DDD na captura de telefone informado.
	 */
	private void setConfirmaDddTelefoneCtrl(boolean confirmaDddTelefoneCtrl) {
		this.confirmaDddTelefoneCtrl = confirmaDddTelefoneCtrl;
	}

	/**
	 * Verifica se a integração com o CTF será criptografada.
	 * 
	 * @return Integração com o CTF criptografada.
	 */
	public boolean isIntegracaoCriptografada() {
		return integracaoCriptografada;
	}

	/**
	 * Habilita/desabilita a criptografia da integração com o CTF.
	 * 
	 * @param integracaoCriptografada Integração com o CTF criptografada.
	 */
	public void setIntegracaoCriptografada(boolean integracaoCriptografada) {
		this.integracaoCriptografada = integracaoCriptografada;
		setIntegracaoCriptografadaCtrl(true);
	}

	/**
	 * Informa se o controle de encriptação da integração com o CTF foi informado.
	 * 
	 * @param integracaoCriptografadaCtrl Controle de encriptação da integração com o CTF informado.
	 */
	private void setIntegracaoCriptografadaCtrl(boolean integracaoCriptografadaCtrl) {
		this.integracaoCriptografadaCtrl = integracaoCriptografadaCtrl;
	}

	/**
	 * Recupera o prefixo de cartão informado pelo leitor de documento.
	 * 
	 * @return Prefixo de cartão informado pelo leitor de documento.
	 */
	public String getPrefixoLeitorDocumento() {
		return prefixoLeitorDocumento;
	}

	/**
	 * Informa o prefixo de cartão informado pelo leitor de documento.
	 * 
	 * @param prefixoLeitorDocumento Prefixo de cartão informado pelo leitor de documento.
	 */
	public void setPrefixoLeitorDocumento(String prefixoLeitorDocumento) {
		this.prefixoLeitorDocumento = prefixoLeitorDocumento;
		setPrefixoLeitorDocumentoCtrl(true);
	}

	/**
	 * Informa se o controle de prefixo de cartão informado pelo leitor de documento foi informado.
	 * 
	 * @param prefixoLeitorDocumentoCtrl Controle de prefixo de cartão informado pelo leitor de documento informado.
	 */
	private void setPrefixoLeitorDocumentoCtrl(boolean prefixoLeitorDocumentoCtrl) {
		this.prefixoLeitorDocumentoCtrl = prefixoLeitorDocumentoCtrl;
	}

	/**
	 * Informa se o controle de timeout default foi informado.
	 * 
	 * @param timeOutDefaultCtrl Controle de timeout default informado.
	 */
	private void setTimeOutDefaultCtrl(boolean timeOutDefaultCtrl) {
		this.timeOutDefaultCtrl = timeOutDefaultCtrl;
	}

	/**
	 * Recupera o timeout default.
	 * 
	 * @return timeout default.
	 */
	public int getTimeOutDefault() {
		return timeOutDefault;
	}

	/**
	 * Informa o timeout default.
	 * 
	 * @param timeOutDefault timeout default.
	 */
	public void setTimeOutDefault(int timeOutDefault) {
		this.timeOutDefault = timeOutDefault;
		setTimeOutDefaultCtrl(true);
	}

	/**
	 * Informa se o controle de timeout de confirmação foi informado.
	 * 
	 * @param timeOutConfirmacaoCtrl Controle de timeout de confirmação informado.
	 */
	private void setTimeOutConfirmacaoCtrl(boolean timeOutConfirmacaoCtrl) {
		this.timeOutConfirmacaoCtrl = timeOutConfirmacaoCtrl;
	}

	/**
	 * Recupera o timeout de confirmação.
	 * 
	 * @return timeout de confirmação.
	 */
	public int getTimeOutConfirmacao() {
		return timeOutConfirmacao;
	}

	/**
	 * Informa o timeout de confirmação.
	 * 
	 * @param timeOutConfirmacao timeout de confirmação.
	 */
	public void setTimeOutConfirmacao(int timeOutConfirmacao) {
		this.timeOutConfirmacao = timeOutConfirmacao;
		setTimeOutConfirmacaoCtrl(true);
	}

	/**
	 * Verifica se a captura de cheques para o CMC7 está habilitada.
	 * 
	 * @return Captura de cheques do CMC7 habilitada
	 */
	public boolean isCapturaCmc7() {
		return capturaCmc7;
	}

	/**
	 * Informa se a captura de cheques do CMC7 está habilitada.
	 * 
	 * @param capturaCmc7 Captura de CMC7 habilitada/desabilitada.
	 */
	public void setCapturaCmc7(boolean capturaCmc7) {
		this.capturaCmc7 = capturaCmc7;
		setCapturaCmc7Ctrl(true);
	}

	/**
	 * Informa se o controle de habilita/desabilita a captura de cheque do CMC7 foi informada.
	 * 
	 * @param capturaCmc7Ctrl Controle de captura de Cmc7 informado.
	 */
	private void setCapturaCmc7Ctrl(boolean capturaCmc7Ctrl) {
		this.capturaCmc7Ctrl = capturaCmc7Ctrl;
	}

	/**
	 * Verifica se a captura de registro de crédito para celular está habilitada.
	 * 
	 * @return Captura de registro de crédito para celular habilitada.
	 */
	@Deprecated
	public boolean isCreditoCelularHabilitado() {
		return creditoCelularHabilitado;
	}

	/**
	 * Informa se a captura de registro de crédito para celular está habilitada.
	 * 
	 * @param creditoCelularHabilitado Captura de registro de crédito para celular habilitada/desabilitada.
	 */
	@Deprecated
	public void setCreditoCelularHabilitado(boolean creditoCelularHabilitado) {
		this.creditoCelularHabilitado = creditoCelularHabilitado;
		setCreditoCelularHabilitadoCtrl(true);
	}

	/**
	 * Informa se o controle de habilita/desabilita a captura de registro de crédito para celular.
	 * 
	 * @param creditoCelularHabilitadoCtrl Controle de captura de registro de crédito para celular informado.
	 */
	@Deprecated
	private void setCreditoCelularHabilitadoCtrl(boolean creditoCelularHabilitadoCtrl) {
		this.creditoCelularHabilitadoCtrl = creditoCelularHabilitadoCtrl;
	}

	/**
	 * Verifica se a multitransação web está habilitada.
	 * 
	 * @return Multitransação web habilitada.
	 */
	public boolean isMultitransacaoWeb() {
		return multitransacaoWeb;
	}

	/**
	 * Informa se a multitransação web está habilitada.
	 * 
	 * @param multitransacaoWeb Multitransação web habilitada/desabilitada.
	 */
	public void setMultitransacaoWeb(boolean multitransacaoWeb) {
		this.multitransacaoWeb = multitransacaoWeb;
		setMultitransacaoWebCtrl(true);
	}

	/**
	 * Informa se o controle de habilita/desabilita multitransação web foi informado.
	 * 
	 * @param multitransacaoWebCtrl Controle de multitransação web informado.
	 */
	private void setMultitransacaoWebCtrl(boolean multitransacaoWebCtrl) {
		this.multitransacaoWebCtrl = multitransacaoWebCtrl;
	}

	/**
	 * Verifica se o controle de terminais está habilitado.
	 * 
	 * @return Controle de terminais habilitado.
	 */
	public boolean isControleTerminais() {
		return controleTerminais;
	}

	/**
	 * Informa se o controle de terminais está habilitado.
	 * 
	 * @param controleTerminais Controle de terminais habilitado/desabilitado.
	 */
	public void setControleTerminais(boolean controleTerminais) {
		this.controleTerminais = controleTerminais;
		setControleTerminaisCtrl(true);
	}

	/**
	 * Informa se o controle de habilita/desabilita controle de terminais foi informado.
	 * 
	 * @param controleTerminaisCtrl Controle de controle de terminais web informado.
	 */
	private void setControleTerminaisCtrl(boolean controleTerminaisCtrl) {
		this.controleTerminaisCtrl = controleTerminaisCtrl;
	}

	/**
	 * Recupera a lista de terminais (a ser usada no controle de terminais).
	 * 
	 * @return Lista de terminais (a ser usada no controle de terminais).
	 */
	public String getFilaTerminais() {
		return filaTerminais;
	}

	/**
	 * Informa a lista de terminais (a ser usada no controle de terminais).
	 * 
	 * @param filaTerminais Lista de terminais (a ser usada no controle de terminais).
	 */
	public void setFilaTerminais(String filaTerminais) {
		this.filaTerminais = filaTerminais;
		setFilaTerminaisCtrl(true);
	}

	/**
	 * Informa se a lista de terminais informada.
	 * 
	 * @param filaTerminaisCtrl Lista de terminais informada.
	 */
	private void setFilaTerminaisCtrl(boolean filaTerminaisCtrl) {
		this.filaTerminaisCtrl = filaTerminaisCtrl;
	}

	/**
	 * Verifica se a comunicação segura com a pinpad está habilitada.
	 * 
	 * @return Comunicação segura com a pinpad habilitada.
	 */
	public boolean isComunicacaoSeguraPinpad() {
		return comunicacaoSeguraPinpad;
	}

	/**
	 * Informa se a comunicação segura com a pinpad está habilitada.
	 * 
	 * @param comunicacaoSeguraPinpad Comunicação segura com a pinpad habilitada/desabilitada.
	 */
	public void setComunicacaoSeguraPinpad(boolean comunicacaoSeguraPinpad) {
		this.comunicacaoSeguraPinpad = comunicacaoSeguraPinpad;
		setComunicacaoSeguraPinpadCtrl(true);
	}

	/**
	 * Informa se o controle de comunicação segura com a pinpad foi informada.
	 * 
	 * @param ComunicacaoSeguraPinpadCtrl Controle de comunicação segura com a pinpad informado.
	 */
	private void setComunicacaoSeguraPinpadCtrl(boolean ComunicacaoSeguraPinpadCtrl) {
		this.comunicacaoSeguraPinpadCtrl = ComunicacaoSeguraPinpadCtrl;
	}
	
	/**
	 * Verifica se o uso do saldo de voucher está habilitado.
	 * 
	 * @return habilitado.
	 */
	public boolean isPermitePagarSaldoVoucher() {
		return permitePagarSaldoVoucher;
	}

	/**
	 * Informa se o uso do saldo de voucher está habilitado.
	 * 
	 * @param permitePagarSaldoVoucher Usar saldo de voucher
	 */
	public void setPermitePagarSaldoVoucher(boolean permitePagarSaldoVoucher) {
		this.permitePagarSaldoVoucher = permitePagarSaldoVoucher;
		setPermitePagarSaldoVoucherCtrl(true);
	}

	/**
	 * Informa se o permitePagarSaldoVoucher foi informado.
	 * 
	 * @param permitePagarSaldoVoucherCtrl Controle de permitePagarSaldoVoucher
	 */
	private void setPermitePagarSaldoVoucherCtrl(boolean permitePagarSaldoVoucherCtrl) {
		this.permitePagarSaldoVoucherCtrl = permitePagarSaldoVoucherCtrl;
	}
	
	/**
	 * Verifica se o Roteamento de Private Label está habilitado.
	 * 
	 * @return habilitado.
	 */
	public boolean isRotearPrivateLabel() {
		return rotearPrivateLabel;
	}

	/**
	 * Informa se o Roteamento de Private Label está habilitado.
	 * 
	 * @param rotearPrivateLabel valor para o Roteamento de Private Label
	 */
	public void setRotearPrivateLabel(boolean rotearPrivateLabel) {
		this.rotearPrivateLabel = rotearPrivateLabel;
		setRotearPrivateLabelCtrl(true);
	}

	/**
	 * Informa se o rotearPrivateLabel foi informado.
	 * 
	 * @param rotearPrivateLabelCtrl Controle de valor para o Roteamento de Private Label
	 */
	private void setRotearPrivateLabelCtrl(boolean rotearPrivateLabelCtrl) {
		this.rotearPrivateLabelCtrl = rotearPrivateLabelCtrl;
	}

	/**
	 * Recupera o código da tabela.
	 * 
	 * @return Código da tabela.
	 */
	@Deprecated
	public int getCodigoTabela() {
		return codigoTabela;
	}

	/**
	 * Informa o código da tabela.
	 * 
	 * @param codigoTabela Código da tabela.
	 */
	@Deprecated
	public void setCodigoTabela(int codigoTabela) {
		this.codigoTabela = codigoTabela;
		setCodigoTabelaCtrl(true);
	}

	/**
	 * Informa se o código da tabela foi informado.
	 * 
	 * @param codigoTabelaCtrl Código da tabela foi informado.
	 */
	private void setCodigoTabelaCtrl(boolean codigoTabelaCtrl) {
		this.codigoTabelaCtrl = codigoTabelaCtrl;
	}

	/**
	 * Recupera o controle de timeout do pinpad.
	 * 
	 * @return Controle de timeout do pinpad.
	 */
	public ConfTimeoutPin getTimeoutPin() {
		return timeoutPin;
	}

	/**
	 * Informa o controle de timeout do pinpad.
	 * 
	 * @param timeoutPin Controle de timeout do pinpad.
	 */
	public void setTimeoutPin(ConfTimeoutPin timeoutPin) {
		this.timeoutPin = timeoutPin;
		setTimeoutPinCtrl(true);
	}

	/**
	 * Informa se o controle de timeout do pinpad foi informado.
	 * 
	 * @param timeoutPinCtrl Controle de timeout do pinpad foi informado.
	 */
	private void setTimeoutPinCtrl(boolean timeoutPinCtrl) {
		this.timeoutPinCtrl = timeoutPinCtrl;
	}

	/**
	 * Verifica se o terminal atual é válido.
	 * 
	 * @param terminal Terminal atual.
	 * @return true se o terminal for válido.
	 */
	public boolean validaTerminal(String terminal) {
		
		// Every failure in here is caught and reported as false rather than thrown. That covers a
		// null tipoIntegracao, a null argument, a null configured terminal, a non-numeric value
		// and a configured terminal without a colon.
		try {
			
			// Under web integration the configured terminal holds a range written "first:last",
			// not a single code. Every other integration type compares the codes as plain text.
			if (this.isIntegracaoWeb()) {
				
				// Only the first two parts are read, so "1:10:20" gives the range 1 to 10. Without
				// a colon the array has a single element, lista[1] throws, and the catch turns
				// that into false.
				String[] lista = this.terminal.split(":");
				
				// Parsing to int drops leading zeros, so the argument "007" is checked as the
				// number 7 and fits the range "1:10".
				int t  = Integer.parseInt(terminal);
				int inicio = Integer.parseInt(lista[0]);
				int fim = Integer.parseInt(lista[1]);
				
				// Both bounds are inclusive. With the range "1:10", terminals 1 and 10 pass and 11
				// fails. A reversed range such as "10:1" accepts nothing.
				return (t >= inicio && t <= fim);
				
			} else {
				
				// Exact, case-sensitive text match, so in this branch "007" and "7" are different
				// terminals.
				return terminal.equals(this.terminal);
			}
			
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Verifica se o código da loja atual é válido.
	 * 
	 * @param loja Código da loja atual.
	 * @return true se o código da loja for válido.
	 */
	public boolean validaLoja(String loja) {
		
		// Under web integration without terminal control any store code is accepted, null
		// included. isIntegracaoWeb is always evaluated first, so tipoIntegracao must already be
		// set before this method is called.
		if (isIntegracaoWeb() && !controleTerminais) {
			return true;
		}
		
		// Reached when the store must match exactly. The configured store must be non-null here,
		// because unlike validaTerminal nothing catches the exception. A null argument just fails
		// the match.
		return getLoja().equals(loja);
	}

	/**
	 * Verifica se a captura de documento deve conter apenas a linha digitável do boleto (somente para uso com leitor USB).
	 * 
	 * @return true se a captura contém apenas a linha digitável.
	 */
	public boolean isCapturaApenasLinhaDigitavel() {
		return capturaApenasLinhaDigitavel;
	}

	/**
	 * Informa se a captura de documento deve conter apenas a linha digitável do boleto (somente para uso com leitor USB).
	 * 
	 * @param capturaApenasLinhaDigitavel Captura contém apenas a linha digitável.
	 */
	public void setCapturaApenasLinhaDigitavel(boolean capturaApenasLinhaDigitavel) {
		this.capturaApenasLinhaDigitavel = capturaApenasLinhaDigitavel;
		setCapturaApenasLinhaDigitavelCtrl(true);
	}

	/**
	 * Informa se a captura de documento deve conter apenas a linha digitável do boleto foi informado.
	 * 
	 * @param capturaApenasLinhaDigitavelCtrl Captura contém apenas a linha digitável foi informada.
	 */
	private void setCapturaApenasLinhaDigitavelCtrl(boolean capturaApenasLinhaDigitavelCtrl) {
		this.capturaApenasLinhaDigitavelCtrl = capturaApenasLinhaDigitavelCtrl;
	}

	/**
	 * Recupera as configurações para debug de mensagens trocadas.
	 * 
	 * @return Configurações para debug de mensagens trocadas.
	 */
	public ConfTraceApiwebctf getConfTraceApiwebctf() {
		return confTraceApiwebctf;
	}

	/**
	 * Informa as configurações para debug de mensagens trocadas.
	 * 
	 * @param confTraceApiwebctf Configurações para debug de mensagens trocadas.
	 */
	public void setConfTraceApiwebctf(ConfTraceApiwebctf confTraceApiwebctf) {
		this.confTraceApiwebctf = confTraceApiwebctf;
		setConfTraceApiwebctfCtrl(true);
	}

	/**
	 * Informa se o controle de trace foi informado.
	 * 
	 * @param confTraceApiwebctfCtrl Controle de trace foi informado.
	 */
	private void setConfTraceApiwebctfCtrl(boolean confTraceApiwebctfCtrl) {
		this.confTraceApiwebctfCtrl = confTraceApiwebctfCtrl;
	}

	/**
	 * Verifica se o Ping deve utilizar o protocolo UDP.
	 * 
	 * @return Ping utiliza o protocolo UDP.
	 */
	public boolean isPingUDP() {
		return pingUDP;
	}

	/**
	 * Informa se o Ping deve utilizar o protocolo UDP.
	 * 
	 * @param pingUDP Protocolo UDP será utilizado.
	 */
	public void setPingUDP(boolean pingUDP) {
		this.pingUDP = pingUDP;
		setPingUDPCtrl(true);
	}

	/**
	 * Informa se o controle de ping foi informado.
	 * 
	 * @param pingUDPCtrl Controle de ping foi informado.
	 */
	private void setPingUDPCtrl(boolean pingUDPCtrl) {
		this.pingUDPCtrl = pingUDPCtrl;
	}

	/**
	 * Recupera o CNPJ.
	 * 
	 * @return CNPJ.
	 */
	public String getCnpj() {
		return cnpj;
	}

	/**
	 * Informa o CNPJ.
	 * 
	 * @param cnpj CNPJ.
	 */
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
		setCnpjCtrl(true);
	}

	/**
	 * Informa se o controle de CNPJ foi informado.
	 * 
	 * @param cnpjCtrl Controle de CNPJ foi informado.
	 */
	private void setCnpjCtrl(boolean cnpjCtrl) {
		this.cnpjCtrl = cnpjCtrl;
	}

	/**
	 * AC suporta plataforma promocional.
	 * 
	 * @return AC suporta plataforma promocional.
	 */
	@Deprecated
	public boolean isAcSuportaPlataformaPromocional() {
		return acSuportaPlataformaPromocional;
	}

	/**
	 * Informa se o AC suporta plataforma promocional.
	 * 
	 * @param acSuportaPlataformaPromocional true se o AC suporta plataforma promocional.
	 */
	@Deprecated
	public void setAcSuportaPlataformaPromocional(boolean acSuportaPlataformaPromocional) {
		this.acSuportaPlataformaPromocional = acSuportaPlataformaPromocional;
		setAcSuportaPlataformaPromocionalCtrl(true);
	}

	/**
	 * Informa se o controle da plataforma promocional foi informado.
	 * 
	 * @param acSuportaPlataformaPromocionalCtrl Controle de plataforma promocional foi informado.
	 */
	private void setAcSuportaPlataformaPromocionalCtrl(boolean acSuportaPlataformaPromocionalCtrl) {
		this.acSuportaPlataformaPromocionalCtrl = acSuportaPlataformaPromocionalCtrl;
	}
	
	/**
	 * Está configurada para Operador confirmar desfazimento em uma venda POS.
	 * 
	 * @return Operador confirma desfazimento para venda POS.
	 */
	public boolean isConfirmarDesfazimento() {
		return confirmarDesfazimento;
	}

	/**
	 * Informa se o Operador confirma desfazimento em uma venda POS.
	 * 
	 * @param confirmarDesfazimento Operador confirma desfazimento para venda POS.
	 */
	public void setConfirmarDesfazimento(boolean confirmarDesfazimento) {
		this.confirmarDesfazimento = confirmarDesfazimento;
	}

	/**
	 * Recupera o tipo de integração
	 *
	 * @return Identificador do tipo de integração, ou vazio se não informado.
	 */
	@Deprecated
	public String getTipoIntegracao() {
		// A type that was never set, or set to null, gives an empty string instead of null.
		return tipoIntegracao != null ? tipoIntegracao.getId() : "";
	}

	/**
	 * Informa o tipo de integração
	 *
	 * @param tipoIntegracaoStr Tipo de integração
	 */
	@Deprecated
	public void setTipoIntegracao(String tipoIntegracaoStr) {
		// The flag is marked through setTipoIntegracaoEnum whatever the key lookup returns, so
		// even a key that matches nothing counts as given.
		setTipoIntegracaoEnum(TipoIntegracaoEnum.getObterEnumPorChave(tipoIntegracaoStr));
	}

	/**
	 * @return the tipoIntegracaoEnum
	 */
	public TipoIntegracaoEnum getTipoIntegracaoEnum() {
		return tipoIntegracao;
	}

	/**
	 * @param tipoIntegracao the tipoIntegracaoEnum to set
	 */
	public void setTipoIntegracaoEnum(TipoIntegracaoEnum tipoIntegracao) {
		// Accepts null. After that, the checks that compare from the field side throw, and
		// getTipoIntegracao returns an empty string.
		this.tipoIntegracao = tipoIntegracao;
		setTipoIntegracaoCtrl(true);
	}

	/**
	 * @param tipoIntegracaoCtrl the tipoIntegracaoCtrl to set
	 */
	private void setTipoIntegracaoCtrl(boolean tipoIntegracaoCtrl) {
		this.tipoIntegracaoCtrl = tipoIntegracaoCtrl;
	}

	/**
	 * Verifica se o tipo de captura é definido como tap on phone.
	 * 
	 * @return Se o tipo de captura é definido como tap on phone.
	 */
	public boolean isIntegracaoTapOnPhone() {
		// The constant is on the left, so a null tipoIntegracao gives false instead of an
		// exception.
		return TipoIntegracaoEnum.TAP_ON_PHONE.equals(tipoIntegracao);
	}

	public boolean isIntegracaoDll() {
		// The constant is on the left, so a null tipoIntegracao gives false instead of an
		// exception.
		return TipoIntegracaoEnum.DLL.equals(tipoIntegracao);
	}

	public boolean isIntegracaoWeb() {
		// The comparison starts from the field, so tipoIntegracao must be set before calling. A
		// null value throws NullPointerException here, while isIntegracaoDll and
		// isIntegracaoTapOnPhone return false for it. The other checks below written the same way
		// share this precondition.
		return tipoIntegracao.equals(TipoIntegracaoEnum.WEB);
	}

	public boolean isIntegracaoStandAlone() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.STANDALONE);
	}

	public boolean isIntegracaoTefDisc() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.TEF_DISC);
	}
	
	@Deprecated
	public boolean isIntegracaoWebSocket() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.WEB_SOCKET);
	}
	public boolean isIntegracaoTefIP() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.TEF_IP);
	}

	public boolean isIntegracaoPOSTefDigital() {
		return tipoIntegracao.equals(TipoIntegracaoEnum.POSTEF);
	}

	public boolean isIntegracaoAndroid() {
		// POSTEF and TAP_ON_PHONE also count as Android, so this is true whenever
		// isIntegracaoPOSTefDigital or isIntegracaoTapOnPhone is true. A null tipoIntegracao
		// throws on the first comparison.
		return tipoIntegracao.equals(TipoIntegracaoEnum.ANDROID)
				|| tipoIntegracao.equals(TipoIntegracaoEnum.POSTEF)
				|| tipoIntegracao.equals(TipoIntegracaoEnum.TAP_ON_PHONE)
				;
	}

	/**
	 * Captura os encargos da tag do credito direto ao consumidor.
	 *
	 * @return Se captura os encargos da CCB.
	 */

	public boolean isCapturaEncargosCCB() {
		return capturaEncargosCCB;
	}

	/**
	 * Informa a captura dos encargos.
	 *
	 * @param capturaEncargosCCB
	 */
	public void setCapturaEncargosCCB(boolean capturaEncargosCCB) {
		this.capturaEncargosCCB = capturaEncargosCCB;
		setCapturaEncargosCCBCtrl(true);
	}

	private void setCapturaEncargosCCBCtrl( boolean CapturaEncargosCCBCtrl) {
		this.capturaEncargosCCBCtrl = CapturaEncargosCCBCtrl;
	}


	/**
	 * @return the versaoLayoutCD
	 */
	public int getVersaoLayoutCD() {
		return versaoLayoutCD;
	}

	/**
	 * @param versaoLayoutCD the versaoLayoutCD to set
	 */
	public void setVersaoLayoutCD(int versaoLayoutCD) {
		this.versaoLayoutCD = versaoLayoutCD;
		setVersaoLayoutCDCtrl(true);
	}

	private void setVersaoLayoutCDCtrl(boolean versaoLayoutCDCtrl) {
		this.versaoLayoutCDCtrl = versaoLayoutCDCtrl;
	}

	/**
	 * Recupera a quantidade de tentativas de conexão com a pinpad.
	 * 
	 * @return Quantidade de tentativas de conexão com a pinpad.
	 */
	public int getTentativasConexaoPinpad() {
		return tentativasConexaoPinpad;
	}

	/**
	 * Informa a quantidade de tentativas de conexão com a pinpad.
	 * 
	 * @param  tentativasConexaoPinpad - Quantidade de tentativas de conexão com a pinpad.
	 */
	public void setTentativasConexaoPinpad(int tentativasConexaoPinpad) {
		this.tentativasConexaoPinpad = tentativasConexaoPinpad;
		setTentativasConexaoPinpadCtrl(true);
	}

	/**
	 * Lets callers tell a configured value of zero attempts from the int default of zero.
	 */
	public boolean isTentativasConexaoPinpadCtrl() {
		return tentativasConexaoPinpadCtrl;
	}

	private void setTentativasConexaoPinpadCtrl(boolean tentativasConexaoPinpadCtrl) {
		this.tentativasConexaoPinpadCtrl = tentativasConexaoPinpadCtrl;
	}
	
	/**
	 *
	 * Recupera o controle do valor variavel.
	 * 
	 * @return permite Valores Variaveis
	 */
	public boolean isPermiteValoresVariaveis() {
		return permiteValoresVariaveis;
	}

	/**
	 *
	 * Informa o controle do valor variavel.
	 * 
     * @param permiteValoresVariaveis
	 */
	public void setPermiteValoresVariaveis(boolean permiteValoresVariaveis) {
		// The flag is marked before the value is stored, the reverse of most setters. Within one
		// thread the end state is the same.
		setPermiteValoresVariaveisCtrl(true);
		this.permiteValoresVariaveis = permiteValoresVariaveis;
	}

	private void setPermiteValoresVariaveisCtrl( boolean permiteValoresVariaveisCtrl) {
		this.permiteValoresVariaveisCtrl = permiteValoresVariaveisCtrl;
		
	}
	
	/**
	 * Verifica se o cancelamento deve ser confirmado.
	 * 
	 * @return Cancelamento deve ser confirmado.
	 */
	public boolean isConfirmaCancelamento() {
		return confirmaCancelamento;
	}

	/**
	 * Informa se o cancelamento deve ser confirmado.
	 * 
	 * @param confirmaCancelamento Cancelamento deve ser confirmado.
	 */
	public void setConfirmaCancelamento(boolean confirmaCancelamento) {
		this.confirmaCancelamento = confirmaCancelamento;
	}
	
	/**
	 * Recupera o endereço IP do Fusion.
	 * 
	 * @return Endereço IP do Fusion.
	 */
	public String getIpFusion() {
		return ipFusion;
	}

	/**
	 * Informa o endereço IP do Fusion.
	 * 
	 * @param ipFusion Endereço IP do Fusion.
	 */
	public void setIpFusion(String ipFusion) {
		this.ipFusion = ipFusion;
		setIpFusionCtrl(true);
	}

	/**
	 * Informa se o IP do Fusion foi informado.
	 * 
	 * @param ipFusionCtrl IP do Fusion foi informado.
	 */
	private void setIpFusionCtrl(boolean ipFusionCtrl) {
		this.ipFusionCtrl = ipFusionCtrl;
	}
	
	/**
	 * Recupera a porta do Fusion.
	 * 
	 * @return Porta do Fusion.
	 */
	public int getPortaFusion() {
		return portaFusion;
	}

	/**
	 * Informa a porta do Fusion.
	 * 
	 * @param portaFusion Porta do Fusion.
	 */
	public void setPortaFusion(int portaFusion) {
		this.portaFusion = portaFusion;
		setPortaFusionCtrl(true);
	}

	/**
	 * Informa se a porta do Fusion foi informado.
	 * 
	 * @param portaFusionCtrl porta do Fusion foi informado.
	 */
	private void setPortaFusionCtrl(boolean portaFusionCtrl) {
		this.portaFusionCtrl = portaFusionCtrl;
	}
	
	
	/**
	 * Recupera a configuração de contingência de conexão.
	 * 
	 * @return Configuração de contingência de conexão.
	 */
	public ConfContingenciaConexao getConfContingenciaConexao() {
		return confContingenciaConexao;
	}

	/**
	 * Informa a configuração de contingência de conexão.
	 * 
	 * @param confContingenciaConexao Configuração de contingência de conexão.
	 */
	public void setConfContingenciaConexao(ConfContingenciaConexao confContingenciaConexao) {
		this.confContingenciaConexao = confContingenciaConexao;
		setConfContingenciaConexaoCtrl(true);
	}

	/**
	 * Informa se a configuração de contingência de conexão foi informada.
	 * 
	 * @param confContingenciaConexaoCtrl Configuração de contingência de conexão foi informada.
	 */
	private void setConfContingenciaConexaoCtrl(boolean confContingenciaConexaoCtrl) {
		this.confContingenciaConexaoCtrl = confContingenciaConexaoCtrl;
	}

	public String getTokenTerminal() {
		return tokenTerminal;
	}

	public void setTokenTerminal(String token) {
		this.tokenTerminal = token;
		setTokenTerminalCtrl(true);
	}
	
	private void setTokenTerminalCtrl(boolean tokenCtrl) {
		this.tokenTerminalCtrl = tokenCtrl;
	}
	
	public String[] getComunicacaoCTF() {
		return comunicacaoCTF;
	}

	public void setComunicacaoCTF(String[] comunicacao) {
		// The array is kept and returned by reference, as with ips, so changing its elements
		// outside changes this configuration.
		this.comunicacaoCTF = comunicacao;
		setComunicacaoCTFCtrl(true);
	}

	private void setComunicacaoCTFCtrl(boolean comunicacaoCTFCtrl) {
		this.comunicacaoCTFCtrl = comunicacaoCTFCtrl;
	}

	public String getCertificadoHttps() {
		return certificadoHttps;
	}

	public void setCertificadoHttps(String certificadoHttps) {
		this.certificadoHttps = certificadoHttps;
		setCertificadoHttpsCtrl(true);
	}
    
    /**
     * Tells a certificate that was explicitly given, even as null, from one never configured.
     */
    public boolean isCertificadoHttpsCtrl() {
		return certificadoHttpsCtrl;
	}

	private void setCertificadoHttpsCtrl(boolean certificadoHttpsCtrl) {
		this.certificadoHttpsCtrl = certificadoHttpsCtrl;
	}

	public boolean isSuporteHttps() {
		return suporteHttps;
	}

	public void setSuporteHttps(boolean suporteHttps) {
		this.suporteHttps = suporteHttps;
	}

	public ConfPOSTef getConfPOSTef() {
		return confPOSTef;
	}

	public void setConfPOSTef(ConfPOSTef confPOSTef) {
		this.confPOSTef = confPOSTef;
        setConfPOSTefCtrl(true);
    }

	private void setConfPOSTefCtrl(boolean confPOSTefCtrl) {
		this.confPOSTefCtrl = confPOSTefCtrl;
    }

    public ConfClienteServico getConfClienteServico() {
        return confClienteServico;
    }

    public void setConfClienteServico(ConfClienteServico confClienteServico) {
        this.confClienteServico = confClienteServico;
        setConfClienteServicoCtrl(true);
    }

    private void setConfClienteServicoCtrl(boolean confClienteServicoCtrl) {
        this.confClienteServicoCtrl = confClienteServicoCtrl;
    }

    public int getVersaoPathTerminal() {
        return versaoPathTerminal;
    }

    public void setVersaoPathTerminal(int versaoPathTerminal) {
        this.versaoPathTerminal = versaoPathTerminal;
        setVersaoPathTerminalCtrl(true);

    }

    private void setVersaoPathTerminalCtrl(boolean versaoPathTerminalCtrl) {
        this.versaoPathTerminalCtrl = versaoPathTerminalCtrl;
    }

    public boolean isMultiEC() {
        return multiEC;
    }

    public void setMultiEC(boolean multiEC) {
        this.multiEC = multiEC;
        setMultiECCtrl(true);
    }

    private void setMultiECCtrl(boolean multiECCtrl) {
        this.multiECCtrl = multiECCtrl;
    }

    public Integer getCodigoGrupoMultiEC() {
        return codigoGrupoMultiEC;
    }

    public void setCodigoGrupoMultiEC(Integer codigoGrupoMultiEC) {
        this.codigoGrupoMultiEC = codigoGrupoMultiEC;
        // Marks the group as given even when null is passed, so the flag does not imply a usable
        // number.
        setCodigoGrupoMultiECCtrl(true);
    }

    private void setCodigoGrupoMultiECCtrl(boolean codigoGrupoMultiECCtrl) {
        this.codigoGrupoMultiECCtrl = codigoGrupoMultiECCtrl;
    }
    
    public boolean isHomologacao() {
		return homologacao;
	}

	public void setHomologacao(boolean b) {
		homologacao = b;
	}

	public boolean isEnvioCupomIntegracao() {
		return envioCupomIntegracao;
	}
	
	public void setEnvioCupomIntegracao(boolean valor) {
		// The flag is marked before the value is stored. Within one thread the end state is the
		// same as in the other setters.
		setEnvioCupomIntegracaoCtrl(true);
		this.envioCupomIntegracao = valor;
	}

	private void setEnvioCupomIntegracaoCtrl(boolean envioCupomIntegracaoCtrl) {
		this.envioCupomIntegracaoCtrl = envioCupomIntegracaoCtrl;
	}

	public boolean isDesabilitadaDigitacao() {
		return desabilitadaDigitacao;
	}
	
	public void setDesabilitadaDigitacao(boolean valor) {
        this.desabilitadaDigitacao = valor;
	    // Marks the flag directly instead of through a private setter; the effect is the same as
	    // in the other setters.
	    this.desabilitadaDigitacaoCtrl = true;
	}
	
	public String getFullTerminal() {
		// The three parts are joined with no separator. For example, "1234", "01" and "005" give
		// "123401005". A part left null appears as the text "null".
		return String.format("%s%s%s", this.getEstabelecimento(), this.getLoja(), this.getTerminal());
	}

	public boolean isHabilitaAtualizador() {
		return habilitaAtualizador;
	}
	
	public void setHabilitaAtualizador(boolean valor) {
		this.habilitaAtualizador = valor;
	}
	
	public boolean isHabilitaThreadCatcher() {
		return habilitaThreadCatcher;
	}
	
	public void setHabilitaThreadCatcher(boolean valor) {
		this.habilitaThreadCatcher = valor;
	}

}
