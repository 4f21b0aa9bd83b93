package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;

import java.util.Set;

/**
 * 
 * 
 * 
 * ConfCTFClientCtrl.java
 * 
 * 
 *
 * Descricao: Classe de controle para dados de arquivo de configuracao
 *
 */
@Deprecated
public class ConfCTFClientCtrl {
	
	/**
	 * Each value field is paired with a boolean whose name ends in Ctrl and records whether that
	 * value was supplied, as the comment on mapaTecladoCtrl states. All flags start false. Most
	 * setters leave their flag untouched, so the code that fills this object must set both the
	 * value and the flag.
	 */
	private String estabelecimento;
	private boolean estabelecimentoCtrl;
	private String loja;
	private boolean lojaCtrl;
	private String terminal;
	private boolean terminalCtrl;
	/**
	 * The set is held by reference. setIps does not copy it, and getIps returns the same instance.
	 */
	private Set<ServicoCTF> ips;
	private boolean ipsCtrl;
	/**
	 * numeroSites and quantidadeVias are Integer and stay null until set. Unboxing a null result
	 * from their getters into an int throws NullPointerException.
	 */
	private Integer numeroSites;
	private boolean numeroSitesCtrl;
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
	private boolean standAlone;
	private boolean standAloneCtrl;
	private boolean integracaoCriptografada;
	private boolean integracaoCriptografadaCtrl;
	private String prefixoLeitorDocumento;
	private boolean prefixoLeitorDocumentoCtrl;
	/**
	 * Unset int fields read as 0, the same as an explicit 0. Use the paired Ctrl flag to tell the
	 * two apart.
	 */
	private int timeOutDefault;
	private boolean timeOutDefaultCtrl;
	private int timeOutConfirmacao;
	private boolean timeOutConfirmacaoCtrl;
	private boolean capturaCmc7;
	private boolean capturaCmc7Ctrl;
	private boolean creditoCelularHabilitado;
	private boolean creditoCelularHabilitadoCtrl;
	/* String que indica o mapeamento de teclas do teclado do PCRI para as teclas da lib CSITEF */
	private String mapaTeclado;
	/* Flag que indica que a tag 'mapaTeclado' foi setada */
	private boolean mapaTecladoCtrl;
	private boolean multitransacaoWeb;
	private boolean multitransacaoWebCtrl;
	private boolean controleTerminais;
	private boolean controleTerminaisCtrl;
	private String filaTerminais;
	private boolean filaTerminaisCtrl;
	private boolean comunicacaoSeguraPinpad;
	private boolean comunicacaoSeguraPinpadCtrl;
	private ConfTimeoutPin timeoutPin;
	private boolean timeoutPinCtrl;
	private boolean capturaApenasLinhaDigitavel;
	private boolean capturaApenasLinhaDigitavelCtrl;
	private boolean permitePagarSaldoVoucher;
	private boolean permitePagarSaldoVoucherCtrl;
	private boolean rotearPrivateLabel;
	private boolean rotearPrivateLabelCtrl;
	private int codigoTabela;
	private boolean codigoTabelaCtrl;
	private ConfTraceApiwebctf confTraceApiwebctf;
	private boolean confTraceApiwebctfCtrl;
	private boolean pingUDP;
	private boolean pingUDPCtrl;
	private boolean capturaEncargosCCB;
	private boolean capturaEncargosCCBCtrl;
	private TipoIntegracaoEnum tipoIntegracao;
	private boolean tipoIntegracaoCtrl;
	private String cnpj;
	private boolean cnpjCtrl; 
	private boolean acSuportaPlataformaPromocional;
	private boolean acSuportaPlataformaPromocionalCtrl;
	private int tentativasConexaoPinpad;
	private boolean tentativasConexaoPinpadCtrl;
	private boolean permiteValoresVariaveis;
	private boolean permiteValoresVariaveisCtrl;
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
	private int versaoPathTerminal;
	private boolean versaoPathTerminalCtrl;
	private boolean multiEC;
	private boolean multiECCtrl;
	/**
	 * codigoGrupoMultiEC is an Integer and is null until set. Check it, or codigoGrupoMultiECCtrl,
	 * before unboxing.
	 */
	private Integer codigoGrupoMultiEC;
	private boolean codigoGrupoMultiECCtrl;
	private ConfPOSTef confPOSTef;
	private boolean confPOSTefCtrl;
	private ConfClienteServico confClienteServico;
	private boolean confClienteServicoCtrl;
	private boolean envioCupomIntegracao;
	private boolean envioCupomIntegracaoCtrl;
	private boolean desabilitadaDigitacao;
	private boolean desabilitadaDigitacaoCtrl;

	/**Indica se o handler foi informado*/

	/**
	 * @return returns the handlerCtrl
	 */
	public boolean isHandlerCtrl() {
		return handlerCtrl;
	}
	/**
	 * @param setter for the handlerCtrl
	 */
	public void setHandlerCtrl(boolean handlerCtrl) {
		this.handlerCtrl = handlerCtrl;
	}
	
	/**
	 * @return returns the hostClientCtrl
	 */
	public boolean isHostClientCtrl() {
		return hostClientCtrl;
	}
	/**
	 * @param setter for the hostClientCtrl
	 */
	public void setHostClientCtrl(boolean hostClientCtrl) {
		this.hostClientCtrl = hostClientCtrl;
	}
	/**
	 * @return returns the portClientCtrl
	 */
	public boolean isPortClientCtrl() {
		return portClientCtrl;
	}
	/**
	 * @param setter for the portClientCtrl
	 */
	public void setPortClientCtrl(boolean portClientCtrl) {
		this.portClientCtrl = portClientCtrl;
	}
	/**
	 * @return the displayCliente
	 */
	public ConfPeriferico getDisplayCliente() {
		return displayCliente;
	}
	/**
	 * @param displayCliente the displayCliente to set
	 */
	public void setDisplayCliente(ConfPeriferico displayCliente) {
		this.displayCliente = displayCliente;
	}
	/**
	 * @return the displayOperador
	 */
	public ConfPeriferico getDisplayOperador() {
		return displayOperador;
	}
	/**
	 * @param displayOperador the displayOperador to set
	 */
	public void setDisplayOperador(ConfPeriferico displayOperador) {
		this.displayOperador = displayOperador;
	}
	
	
	/**
	 * @return the ips
	 */
	public Set<ServicoCTF> getIps() {
		return ips;
	}
	/**
	 * @param ips the ips to set
	 */
	public void setIps(Set<ServicoCTF> ips) {
		// Stores the caller's set itself. Later changes made through either reference are seen by
		// both.
		this.ips = ips;
	}

	/**
	 * @return the leitorCartao
	 */
	public ConfPeriferico getLeitorCartao() {
		return leitorCartao;
	}
	/**
	 * @param leitorCartao the leitorCartao to set
	 */
	public void setLeitorCartao(ConfPeriferico leitorCartao) {
		this.leitorCartao = leitorCartao;
	}
	/**
	 * @return the leitorDocumento
	 */
	public ConfPeriferico getLeitorDocumento() {
		return leitorDocumento;
	}
	/**
	 * @param leitorDocumento the leitorDocumento to set
	 */
	public void setLeitorDocumento(ConfPeriferico leitorDocumento) {
		this.leitorDocumento = leitorDocumento;
	}
	/**
	 * @return the pinPad
	 */
	public ConfPeriferico getPinPad() {
		return pinPad;
	}
	
	/**
	 * @param leitorPin the pinPad to set
	 */
	public void setPinPad(ConfPeriferico leitorPin) {
		// Does not touch pinCtrl. The flag paired with pinPad is named pinCtrl, not pinPadCtrl.
		this.pinPad = leitorPin;
	}
	
	/**
	 * <B>Metodo obsoleto. Favor utilizar o metodo {@link #setPinPad(ConfPeriferico)}</B>
	 * @param leitorPinPad
	 */
	@Deprecated
	public void setPin(ConfPeriferico leitorPinPad) {
		// Alias kept for old callers. It writes the same field as setPinPad, so the two names can
		// never disagree.
		this.setPinPad(leitorPinPad);
	}

	/**
	 * <B>Metodo obsoleto. Favor utilizar o metodo {@link #getPinPad()}</B>
	 */
	@Deprecated
	public ConfPeriferico getPin() {
		// Alias kept for old callers. It reads the same field as getPinPad.
		return this.getPinPad();
	}
	
	/**
	 * @return the scanner
	 */
	public ConfPeriferico getScanner() {
		return scanner;
	}
	/**
	 * @param scanner the scanner to set
	 */
	public void setScanner(ConfPeriferico scanner) {
		this.scanner = scanner;
	}
	/**
	 * @return the estabelecimento
	 */
	public String getEstabelecimento() {
		return estabelecimento;
	}
	/**
	 * @param numeroEstabelecimento the estabelecimento to set
	 */
	public void setEstabelecimento(String numeroEstabelecimento) {
		// Does not mark estabelecimentoCtrl. The same holds for loja, terminal and the other plain
		// setters.
		this.estabelecimento = numeroEstabelecimento;

	}

	/**
	 * @return the loja
	 */
	public String getLoja() {
		return loja;
	}
	/**
	 * @param loja the loja to set
	 */
	public void setLoja(String loja) {
		this.loja = loja;
	}
	/**
	 * @return the terminal
	 */
	public String getTerminal() {
		return terminal;
	}
	/**
	 * @param terminal the terminal to set
	 */
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	/**
	 * @return the teclado
	 */
	public ConfPeriferico getTeclado() {
		return teclado;
	}
	/**
	 * @param teclado the teclado to set
	 */
	public void setTeclado(ConfPeriferico teclado) {
		this.teclado = teclado;
	}
   
	/**
	 * @return the mapaTeclado
	 */
	public String getMapaTeclado() {
		return mapaTeclado;
	}
	/**
	 * @param mapaTeclado the mapaTeclado to set
	 */
	public void setMapaTeclado(String mapaTeclado) {
		// Setting the map does not mark mapaTecladoCtrl, even though that flag is meant to say the
		// tag was set. The caller must set the flag too.
		this.mapaTeclado = mapaTeclado;
	}
	/**
	 * @return the mapaTecladoCtrl
	 */
	public boolean isMapaTecladoCtrl() {
		return mapaTecladoCtrl;
	}
	/**
	 * @param mapaTecladoCtrl the mapaTecladoCtrl to set
	 */
	public void setMapaTecladoCtrl(boolean mapaTecladoCtrl) {
		this.mapaTecladoCtrl = mapaTecladoCtrl;
	}
	/**
	 * @return the versaoAC
	 */
	public String getVersaoAC() {
		// This getter never returns null. An unset or null versaoAC comes back as a string of ten
		// zeros, so only isVersaoACCtrl tells an absent value apart from one set to that same
		// string.
		if (versaoAC == null) {
			return "0000000000";
		} else {
			return versaoAC;
		}
		
	}
	/**
	 * @param versaoAC the versaoAC to set
	 */
	public void setVersaoAC(String versaoAC) {
		this.versaoAC = versaoAC;
	}
	/**
	 * @return the numeroSites
	 */
	public Integer getNumeroSites() {
		// May return null when the value was never set.
		return numeroSites;
	}
	/**
	 * @param numeroSites the numeroSites to set
	 */
	public void setNumeroSites(Integer numeroSites) {
		this.numeroSites = numeroSites;
	}
	/**
	 * @return the quantidadeVias
	 */
	public Integer getQuantidadeVias() {
		return quantidadeVias;
	}
	/**
	 * @param quantidadeVias the quantidadeVias to set
	 */
	public void setQuantidadeVias(Integer quantidadeVias) {
		this.quantidadeVias = quantidadeVias;
	}
	/**
	 * @return the displayClienteCtrl
	 */
	public boolean isDisplayClienteCtrl() {
		return displayClienteCtrl;
	}
	/**
	 * @param setter for the displayClienteCtrl
	 */
	public void setDisplayClienteCtrl(boolean displayClienteCtrl) {
		this.displayClienteCtrl = displayClienteCtrl;
	}
	/**
	 * @return the displayOperadorCtrl
	 */
	public boolean isDisplayOperadorCtrl() {
		return displayOperadorCtrl;
	}
	/**
	 * @param setter for the displayOperadorCtrl
	 */
	public void setDisplayOperadorCtrl(boolean displayOperadorCtrl) {
		this.displayOperadorCtrl = displayOperadorCtrl;
	}
	/**
	 * @return the estabelecimentoCtrl
	 */
	public boolean isEstabelecimentoCtrl() {
		return estabelecimentoCtrl;
	}
	/**
	 * @param setter for the estabelecimentoCtrl
	 */
	public void setEstabelecimentoCtrl(boolean estabelecimentoCtrl) {
		this.estabelecimentoCtrl = estabelecimentoCtrl;
	}
	
	/**
	 * @return the ipsCtrl
	 */
	public boolean isIpsCtrl() {
		return ipsCtrl;
	}
	/**
	 * @param setter for the ipsCtrl
	 */
	public void setIpsCtrl(boolean ipsCtrl) {
		this.ipsCtrl = ipsCtrl;
	}
	/**
	 * @return the leitorCartaoCtrl
	 */
	public boolean isLeitorCartaoCtrl() {
		return leitorCartaoCtrl;
	}
	/**
	 * @param setter for the leitorCartaoCtrl
	 */
	public void setLeitorCartaoCtrl(boolean leitorCartaoCtrl) {
		this.leitorCartaoCtrl = leitorCartaoCtrl;
	}
	/**
	 * @return the leitorDocumentoCtrl
	 */
	public boolean isLeitorDocumentoCtrl() {
		return leitorDocumentoCtrl;
	}
	/**
	 * @param setter for the leitorDocumentoCtrl
	 */
	public void setLeitorDocumentoCtrl(boolean leitorDocumentoCtrl) {
		this.leitorDocumentoCtrl = leitorDocumentoCtrl;
	}
	/**
	 * @return the lojaCtrl
	 */
	public boolean isLojaCtrl() {
		return lojaCtrl;
	}
	/**
	 * @param setter for the lojaCtrl
	 */
	public void setLojaCtrl(boolean lojaCtrl) {
		this.lojaCtrl = lojaCtrl;
	}
	/**
	 * @return the numeroSitesCtrl
	 */
	public boolean isNumeroSitesCtrl() {
		return numeroSitesCtrl;
	}
	/**
	 * @param setter for the numeroSitesCtrl
	 */
	public void setNumeroSitesCtrl(boolean numeroSitesCtrl) {
		this.numeroSitesCtrl = numeroSitesCtrl;
	}
	/**
	 * @return the pinCtrl
	 */
	public boolean isPinCtrl() {
		return pinCtrl;
	}
	/**
	 * @param setter for the pinCtrl
	 */
	public void setPinCtrl(boolean pinCtrl) {
		this.pinCtrl = pinCtrl;
	}
	/**
	 * @return the quantidadeViasCtrl
	 */
	public boolean isQuantidadeViasCtrl() {
		return quantidadeViasCtrl;
	}
	/**
	 * @param setter for the quantidadeViasCtrl
	 */
	public void setQuantidadeViasCtrl(boolean quantidadeViasCtrl) {
		this.quantidadeViasCtrl = quantidadeViasCtrl;
	}
	/**
	 * @return the scannerCtrl
	 */
	public boolean isScannerCtrl() {
		return scannerCtrl;
	}
	/**
	 * @param setter for the scannerCtrl
	 */
	public void setScannerCtrl(boolean scannerCtrl) {
		this.scannerCtrl = scannerCtrl;
	}
	/**
	 * @return the tecladoCtrl
	 */
	public boolean isTecladoCtrl() {
		return tecladoCtrl;
	}
	/**
	 * @param setter for the tecladoCtrl
	 */
	public void setTecladoCtrl(boolean tecladoCtrl) {
		this.tecladoCtrl = tecladoCtrl;
	}
	/**
	 * @return the terminalCtrl
	 */
	public boolean isTerminalCtrl() {
		return terminalCtrl;
	}
	/**
	 * @param setter for the terminalCtrl
	 */
	public void setTerminalCtrl(boolean terminalCtrl) {
		this.terminalCtrl = terminalCtrl;
	}
	/**
	 * @return the versaoACCtrl
	 */
	public boolean isVersaoACCtrl() {
		return versaoACCtrl;
	}
	/**
	 * @param setter for the versaoACCtrl
	 */
	public void setVersaoACCtrl(boolean versaoACCtrl) {
		this.versaoACCtrl = versaoACCtrl;
	}
	
	/**
	 * Obtem o handler do processo
	 * @return O handler do processo
	 */

	public String getHandler() {
		return handler;
	}

	
	
	/**
	 * Atribui o valor do handler ao ConfCtrl
	 * @param handler
	 */
	public void setHandler(String handler) {
		// This setter marks handlerCtrl itself, so passing null still counts as the handler having
		// been given. Most other setters in the class leave their flag alone.
		this.handlerCtrl = true;
		this.handler = handler;
	}
	/**
	 * @return returns the hostClient
	 */
	public String getHostClient() {
		return hostClient;
	}
	/**
	 * @param hostClient the hostClient to set
	 */
	public void setHostClient(String hostClient) {
		// Marks hostClientCtrl on every call. The public setHostClientCtrl can still clear it
		// afterwards.
		this.hostClientCtrl = true;
		this.hostClient = hostClient;
	}
	/**
	 * @return return the portClient
	 */
	public String getPortClient() {
		return portClient;
	}
	/**
	 * @param portClient the portClient to set
	 */
	public void setPortClient(String portClient) {
		// Marks portClientCtrl on every call. The public setPortClientCtrl can still clear it
		// afterwards.
		this.portClientCtrl = true;
		this.portClient = portClient;
	}
	/**
	 * @return the standAlone
	 */
	public boolean isStandAlone() {
		return standAlone;
	}
	/**
	 * @param autoInicioDia the standAlone to set
	 */
	public void setStandAlone(boolean autoInicioDia) {
		this.standAlone = autoInicioDia;
	}
	/**
	 * @return the standAloneCtrl
	 */
	public boolean isStandAloneCtrl() {
		return standAloneCtrl;
	}
	/**
	 * @param autoInicioDiaCtrl the standAloneCtrl to set
	 */
	public void setStandAloneCtrl(boolean autoInicioDiaCtrl) {
		this.standAloneCtrl = autoInicioDiaCtrl;
	}
	/**
	 * @return the lote1F
	 */
	public boolean isLote1F() {
		return lote1F;
	}
	
	/**
	 * @param lote1F the lote1F to set
	 */
	public void setLote1F(boolean lote1F) {
		this.lote1F = lote1F;
	}
	/**
	 * @return the lote1FCtrl
	 */
	public boolean isLote1FCtrl() {
		return lote1FCtrl;
	}
	/**
	 * @param lote1FCtrl the lote1FCtrl to set
	 */
	public void setLote1FCtrl(boolean lote1FCtrl) {
		this.lote1FCtrl = lote1FCtrl;
	}

	/**
	 * @return the integracaoCriptografada
	 */
	public boolean isIntegracaoCriptografada() {
		return integracaoCriptografada;
	}
	/**
	 * @param integracaoCriptografada the integracaoCriptografada to set
	 */
	public void setIntegracaoCriptografada(boolean integracaoCriptografada) {
		this.integracaoCriptografada = integracaoCriptografada;
	}
	/**
	 * @return the capturaCmc7
	 */
	public boolean isCapturaCmc7() {
		return capturaCmc7;
	}
	/**
	 * @param capturaCmc7 the capturaCmc7 to set
	 */
	public void setCapturaCmc7(boolean capturaCmc7) {
		this.capturaCmc7 = capturaCmc7;
	}
	
	/**
	 * @return the capturaCmc7Ctrl
	 */
	public boolean isCapturaCmc7Ctrl() {
		return capturaCmc7Ctrl;
	}
	/**
	 * @param capturaCmc7Ctrl the capturaCmc7Ctrl to set
	 */
	public void setCapturaCmc7Ctrl(boolean capturaCmc7Ctrl) {
		this.capturaCmc7Ctrl = capturaCmc7Ctrl;
	}
	/**
	 * @return the creditoCelularHabilitado
	 */
	public boolean isCreditoCelularHabilitado() {
		return creditoCelularHabilitado;
	}
	
	/**
	 * @param creditoCelularHabilitado the creditoCelularHabilitado to set
	 */
	public void setCreditoCelularHabilitado(boolean creditoCelularHabilitado) {
		this.creditoCelularHabilitado = creditoCelularHabilitado;
	}
	
	/**
	 * @return the creditoCelularHabilitadoCtrl
	 */
	public boolean isCreditoCelularHabilitadoCtrl() {
		return creditoCelularHabilitadoCtrl;
	}
	
	/**
	 * @param creditoCelularHabilitadoCtrl the creditoCelularHabilitadoCtrl to set
	 */
	public void setCreditoCelularHabilitadoCtrl(boolean creditoCelularHabilitadoCtrl) {
		this.creditoCelularHabilitadoCtrl = creditoCelularHabilitadoCtrl;
	}
	
	/**
	 * @return the integracaoCriptografadaCtrl
	 */
	public boolean isIntegracaoCriptografadaCtrl() {
		return integracaoCriptografadaCtrl;
	}
	/**
	 * @param integracaoCriptografadaCtrl the integracaoCriptografadaCtrl to set
	 */
	public void setIntegracaoCriptografadaCtrl(boolean integracaoCriptografadaCtrl) {
		this.integracaoCriptografadaCtrl = integracaoCriptografadaCtrl;
	}
	/**
	 * @return the prefixoLeitorDocumento
	 */
	public String getPrefixoLeitorDocumento() {
		return prefixoLeitorDocumento;
	}
	/**
	 * @param prefixoLeitorDocumento the prefixoLeitorDocumento to set
	 */
	public void setPrefixoLeitorDocumento(String prefixoLeitorDocumento) {
		this.prefixoLeitorDocumento = prefixoLeitorDocumento;
	}
	/**
	 * @return the prefixoLeitorDocumentoCtrl
	 */
	public boolean isPrefixoLeitorDocumentoCtrl() {
		return prefixoLeitorDocumentoCtrl;
	}
	/**
	 * @param prefixoLeitorDocumentoCtrl the prefixoLeitorDocumentoCtrl to set
	 */
	public void setPrefixoLeitorDocumentoCtrl(boolean prefixoLeitorDocumentoCtrl) {
		this.prefixoLeitorDocumentoCtrl = prefixoLeitorDocumentoCtrl;
	}
	/**
	 * @return the timeOutDefault
	 */
	public int getTimeOutDefault() {
		return timeOutDefault;
	}
	/**
	 * @param timeOutDefault the timeOutDefault to set
	 */
	public void setTimeOutDefault(int timeOutDefault) {
		this.timeOutDefault = timeOutDefault;
	}
	/**
	 * @return the timeOutDefaultCtrl
	 */
	public boolean isTimeOutDefaultCtrl() {
		return timeOutDefaultCtrl;
	}
	/**
	 * @param timeOutDefaultCtrl the timeOutDefaultCtrl to set
	 */
	public void setTimeOutDefaultCtrl(boolean timeOutDefaultCtrl) {
		this.timeOutDefaultCtrl = timeOutDefaultCtrl;
	}
	/**
	 * @return the timeOutConfirmacaoCtrl
	 */
	public boolean isTimeOutConfirmacaoCtrl() {
		return timeOutConfirmacaoCtrl;
	}
	/**
	 * @param timeOutConfirmacaoCtrl the timeOutConfirmacaoCtrl to set
	 */
	public void setTimeOutConfirmacaoCtrl(boolean timeOutConfirmacaoCtrl) {
		this.timeOutConfirmacaoCtrl = timeOutConfirmacaoCtrl;
	}
	/**
	 * @return the timeOutConfirmacao
	 */
	public int getTimeOutConfirmacao() {
		return timeOutConfirmacao;
	}
	/**
	 * @param timeOutConfirmacao the timeOutConfirmacao to set
	 */
	public void setTimeOutConfirmacao(int timeOutConfirmacao) {
		// Of the two timeouts, only this setter flags itself. setTimeOutDefault leaves
		// timeOutDefaultCtrl as it was, so that flag must be set by the caller.
		this.timeOutConfirmacao = timeOutConfirmacao;
		this.setTimeOutConfirmacaoCtrl(true);
	}
	/**
	 * @return the multitransacaoWeb
	 */
	public boolean isMultitransacaoWeb() {
		return multitransacaoWeb;
	}
	/**
	 * @param multitransacaoWeb the multitransacaoWeb to set
	 */
	public void setMultitransacaoWeb(boolean multitransacaoWeb) {
		this.multitransacaoWeb = multitransacaoWeb;
	}
	/**
	 * @return the multitransacaoWebCtrl
	 */
	public boolean isMultitransacaoWebCtrl() {
		return multitransacaoWebCtrl;
	}
	/**
	 * @param multitransacaoWebCtrl the multitransacaoWebCtrl to set
	 */
	public void setMultitransacaoWebCtrl(boolean multitransacaoWebCtrl) {
		this.multitransacaoWebCtrl = multitransacaoWebCtrl;
	}
	/**
	 * @return the controleTerminais
	 */
	public boolean isControleTerminais() {
		return controleTerminais;
	}
	/**
	 * @param controleTerminais the controleTerminais to set
	 */
	public void setControleTerminais(boolean controleTerminais) {
		this.controleTerminais = controleTerminais;
	}
	/**
	 * @return the controleTerminaisCtrl
	 */
	public boolean isControleTerminaisCtrl() {
		return controleTerminaisCtrl;
	}
	/**
	 * @param controleTerminaisCtrl the controleTerminaisCtrl to set
	 */
	public void setControleTerminaisCtrl(boolean controleTerminaisCtrl) {
		this.controleTerminaisCtrl = controleTerminaisCtrl;
	}
	/**
	 * @return the filaTerminais
	 */
	public String getFilaTerminais() {
		return filaTerminais;
	}
	/**
	 * @param filaTerminais the filaTerminais to set
	 */
	public void setFilaTerminais(String filaTerminais) {
		this.filaTerminais = filaTerminais;
	}
	/**
	 * @return the filaTerminaisCtrl
	 */
	public boolean isFilaTerminaisCtrl() {
		return filaTerminaisCtrl;
	}
	/**
	 * @param filaTerminaisCtrl the filaTerminaisCtrl to set
	 */
	public void setFilaTerminaisCtrl(boolean filaTerminaisCtrl) {
		this.filaTerminaisCtrl = filaTerminaisCtrl;
	}
	/**
	 * @return the comunicacaoSeguraPinpad
	 */
	public boolean isComunicacaoSeguraPinpad() {
		return comunicacaoSeguraPinpad;
	}
	/**
	 * @param comunicacaoSeguraPinpad the comunicacaoSeguraPinpad to set
	 */
	public void setComunicacaoSeguraPinpad(boolean comunicacaoSeguraPinpad) {
		this.comunicacaoSeguraPinpad = comunicacaoSeguraPinpad;
	}
	/**
	 * @return the comunicacaoSeguraPinpadCtrl
	 */
	public boolean isComunicacaoSeguraPinpadCtrl() {
		return comunicacaoSeguraPinpadCtrl;
	}
	/**
	 * @param comunicacaoSeguraPinpadCtrl the comunicacaoSeguraPinpadCtrl to set
	 */
	public void setComunicacaoSeguraPinpadCtrl(boolean comunicacaoSeguraPinpadCtrl) {
		this.comunicacaoSeguraPinpadCtrl = comunicacaoSeguraPinpadCtrl;
	}
	/**
	 * @return the permitePagarSaldoVoucher 
	 */
	public boolean isPermitePagarSaldoVoucher() {
		return permitePagarSaldoVoucher;
	}
	/**
	 * @param permitePagarSaldoVoucher the permitePagarSaldoVoucher to set
	 * Indica se CTF deve permitir que o lojista informe manualmente um valor a ser pago por outro meio de pagamento antes do inicio da transacao.
	 */
	public void setPermitePagarSaldoVoucher(boolean permitePagarSaldoVoucher) {
		this.permitePagarSaldoVoucher = permitePagarSaldoVoucher;
	}
	
	/**
	 * @return the permitePagarSaldoVoucherCtrl 
	 */
	public boolean isPermitePagarSaldoVoucherCtrl() {
		return permitePagarSaldoVoucherCtrl;
	}
	/**
	 * @param permitePagarSaldoVoucherCtrl the permitePagarSaldoVoucherCtrl to set
	 */
	public void setPermitePagarSaldoVoucherCtrl(boolean permitePagarSaldoVoucherCtrl) {
		this.permitePagarSaldoVoucherCtrl = permitePagarSaldoVoucherCtrl;
	}
	
	/**
	 * @return the rotearPrivateLabel 
	 */
	public boolean isRotearPrivateLabel() {
		return rotearPrivateLabel;
	}
	/**
	 * @param rotearPrivateLabel the rotearPrivateLabel to set
	 * Indica se CTF ou CTFClient devem encaminhar os dados de entrada para servidor redirecionador de modo a possibilitar transacoes de outros meios a partir de cartao private label
	 */
	public void setRotearPrivateLabel(boolean rotearPrivateLabel) {
		this.rotearPrivateLabel = rotearPrivateLabel;
	}
	
	/**
	 * @return the rotearPrivateLabelCtrl
	 */
	public boolean isRotearPrivateLabelCtrl() {
		return rotearPrivateLabelCtrl;
	}
	/**
	 * @param rotearPrivateLabelCtrl the rotearPrivateLabelCtrl to set
	 */
	public void setRotearPrivateLabelCtrl(boolean rotearPrivateLabelCtrl) {
		this.rotearPrivateLabelCtrl = rotearPrivateLabelCtrl;
	}
	/**
	 * @return the codigoTabela
	 */
	public int getCodigoTabela() {
		return codigoTabela;
	}
	/**
	 * @param codigoTabela the codigoTabela to set
	 */
	public void setCodigoTabela(int codigoTabela) {
		// An unset table code reads as 0. Check codigoTabelaCtrl before treating 0 as given.
		this.codigoTabela = codigoTabela;
	}
	
	/**
	 * @return the codigoTabelaCtrl
	 */
	public boolean isCodigoTabelaCtrl() {
		return codigoTabelaCtrl;
	}
	/**
	 * @param codigoTabelaCtrl the codigoTabelaCtrl to set
	 */
	public void setCodigoTabelaCtrl(boolean codigoTabelaCtrl) {
		this.codigoTabelaCtrl = codigoTabelaCtrl;
	}
	/**
	 * @return returns the timeoutPin
	 */
	public ConfTimeoutPin getTimeoutPin() {
		return timeoutPin;
	}
	/**
	 * @param timeoutPin the timeoutPin to set
	 */
	public void setTimeoutPin(ConfTimeoutPin timeoutPin) {
		// Does not mark timeoutPinCtrl, unlike the setters for confContingenciaConexao,
		// confClienteServico and confPOSTef.
		this.timeoutPin = timeoutPin;
	}
	
	/**
	 * @return returns the timeoutPinCtrl
	 */
	public boolean isTimeoutPinCtrl() {
		return timeoutPinCtrl;
	}
	/**
	 * @param timeoutPinCtrl the timeoutPinCtrl to set
	 */
	public void setTimeoutPinCtrl(boolean timeoutPinCtrl) {
		this.timeoutPinCtrl = timeoutPinCtrl;
	}
	/**
	 * @return the capturaApenasLinhaDigitavel
	 */
	public boolean isCapturaApenasLinhaDigitavel() {
		return capturaApenasLinhaDigitavel;
	}
	/**
	 * @param capturaApenasLinhaDigitavel the capturaApenasLinhaDigitavel to set
	 */
	public void setCapturaApenasLinhaDigitavel(boolean capturaApenasLinhaDigitavel) {
		this.capturaApenasLinhaDigitavel = capturaApenasLinhaDigitavel;
	}
	/**
	 * @return the capturaApenasLinhaDigitavelCtrl
	 */
	public boolean isCapturaApenasLinhaDigitavelCtrl() {
		return capturaApenasLinhaDigitavelCtrl;
	}
	/**
	 * @param setter for the capturaApenasLinhaDigitavelCtrl
	 */
	public void setCapturaApenasLinhaDigitavelCtrl(boolean capturaApenasLinhaDigitavelCtrl) {
		this.capturaApenasLinhaDigitavelCtrl = capturaApenasLinhaDigitavelCtrl;
	}
	/**
	 * @return the confTraceApiwebctf
	 */
	public ConfTraceApiwebctf getConfTraceApiwebctf() {
		return confTraceApiwebctf;
	}
	/**
	 * @param confTraceApiwebctf the confTraceApiwebctf to set
	 */
	public void setConfTraceApiwebctf(ConfTraceApiwebctf confTraceApiwebctf) {
		// Does not mark confTraceApiwebctfCtrl. The flag is set separately through its public
		// setter.
		this.confTraceApiwebctf = confTraceApiwebctf;
	}
	/**
	 * @return the confTraceApiwebctfCtrl
	 */
	public boolean isConfTraceApiwebctfCtrl() {
		return confTraceApiwebctfCtrl;
	}
	/**
	 * @param setter for the confTraceApiwebctfCtrl
	 */
	public void setConfTraceApiwebctfCtrl(boolean confTraceApiwebctfCtrl) {
		this.confTraceApiwebctfCtrl = confTraceApiwebctfCtrl;
	}
	
	/**
	 * @return the pingUDP
	 */
	public boolean isPingUDP() {
		return pingUDP;
	}
	/**
	 * @param pingUDP the pingUDP to set
	 */
	public void setPingUDP(boolean pingUDP) {
		this.pingUDP = pingUDP;
	}
	/**
	 * @return the pingUDPCtrl
	 */
	public boolean isPingUDPCtrl() {
		return pingUDPCtrl;
	}
	/**
	 * @param pingUDPCtrl the pingUDPCtrl to set
	 */
	public void setPingUDPCtrl(boolean pingUDPCtrl) {
		this.pingUDPCtrl = pingUDPCtrl;
	}
	/**
	 * @return the tipoIntegracao
	 */
	public String getTipoIntegracao() {
		// With no type set this returns an empty string rather than null. Callers that must tell
		// "unset" from a real id should use getTipoIntegracaoEnum, which returns null in that
		// case.
		return (tipoIntegracao != null) ? tipoIntegracao.getId() : "";
	}
	
	/**
	 * @return the tipoIntegracao enum
	 */
	public TipoIntegracaoEnum getTipoIntegracaoEnum(){
		return tipoIntegracao;
	}
	
	/**
	 * String interface seter
	 * 
	 * @param tipoIntegracaoStr
	 */
	public void setTipoIntegracao(String tipoIntegracaoStr){
		// The string form stores whatever TipoIntegracaoEnum.getObterEnumPorChave returns for the
		// key. Neither this setter nor setTipoIntegracaoEnum touches tipoIntegracaoCtrl, so the
		// caller sets that flag separately.
		setTipoIntegracaoEnum(TipoIntegracaoEnum.getObterEnumPorChave(tipoIntegracaoStr));
	}

	/**
	 * @param tipoIntegracao the tipoIntegracao to set
	 */
	public void setTipoIntegracaoEnum(TipoIntegracaoEnum tipoIntegracao) {
		// Accepts null, which getTipoIntegracao then reports as an empty string.
		this.tipoIntegracao = tipoIntegracao;
	}
	/**
	 * @return the tipoIntegracaoCtrl
	 */
	public boolean isTipoIntegracaoCtrl() {
		return tipoIntegracaoCtrl;
	}
	/**
	 * @param tipoIntegracaoCtrl the tipoIntegracaoCtrl to set
	 */
	public void setTipoIntegracaoCtrl(boolean tipoIntegracaoCtrl) {
		this.tipoIntegracaoCtrl = tipoIntegracaoCtrl;
	}
	/**
	 * @return the cnpj
	 */
	public String getCnpj() {
		return cnpj;
	}
	/**
	 * @param cnpj the cnpj to set
	 */
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	/**
	 * @return the cnpjCtrl
	 */
	public boolean isCnpjCtrl() {
		return cnpjCtrl;
	}
	/**
	 * @param cnpjCtrl the cnpjCtrl to set
	 */
	public void setCnpjCtrl(boolean cnpjCtrl) {
		this.cnpjCtrl = cnpjCtrl;
	}
	
	/**
	 * @return the acSuportaPlataformaPromocional
	 */
	public boolean isAcSuportaPlataformaPromocional() {
		return acSuportaPlataformaPromocional;
	}
	
	/**
	 * @param acSuportaPlataformaPromocional the acSuportaPlataformaPromocional to set
	 */
	public void setAcSuportaPlataformaPromocional(boolean acSuportaPlataformaPromocional) {
		this.acSuportaPlataformaPromocional = acSuportaPlataformaPromocional;
	}

	/**
	 * @return the acSuportaPlataformaPromocionalCtrl
	 */
	public boolean isAcSuportaPlataformaPromocionalCtrl() {
		return acSuportaPlataformaPromocionalCtrl;
	}

	/**
	 * @param acSuportaPlataformaPromocionalCtrl the acSuportaPlataformaPromocionalCtrl to set
	 */
	public void setAcSuportaPlataformaPromocionalCtrl(boolean acSuportaPlataformaPromocionalCtrl) {
		this.acSuportaPlataformaPromocionalCtrl = acSuportaPlataformaPromocionalCtrl;
	}
	
	/**
	 * @return the capturaEncargosCCB
	 */
	public boolean insCapturaEncargosCCB() {
		// This method is the reader of capturaEncargosCCB. Its name starts with neither is nor
		// get, so JavaBeans introspection does not treat it as that property's getter.
		return capturaEncargosCCB;
	}
	
	/**
	 * @param capturaEncargosCCB the capturaEncargosCCB to set
	 */
	public void setCapturaEncargosCCB(boolean capturaEncargosCCB) {
		this.capturaEncargosCCB = capturaEncargosCCB;
	}

	/**
	 * @return the capturaEncargosCCBCtrl
	 */
	public boolean isCapturaEncargosCCBCtrl() {
		return capturaEncargosCCBCtrl;
	}

	/**
	 * @param capturaEncargosCCBCtrl the capturaEncargosCCBCtrl to set
	 */
	public void setCapturaEncargosCCBCtrl(boolean capturaEncargosCCBCtrl) {
		this.capturaEncargosCCBCtrl = capturaEncargosCCBCtrl;
	}
	/**
	 * @return the tentativasConexaoPinpad
	 */
	public int getTentativasConexaoPinpad() {
		return tentativasConexaoPinpad;
	}
	/**
	 * @param tentativasConexaoPinpad the tentativasConexaoPinpad to set
	 */
	public void setTentativasConexaoPinpad(int tentativasConexaoPinpad) {
		// Unset, this reads as 0 attempts. tentativasConexaoPinpadCtrl tells whether 0 was given
		// on purpose.
		this.tentativasConexaoPinpad = tentativasConexaoPinpad;
	}
	/**
	 * @return the tentativasConexaoPinpadCtrl
	 */
	public boolean isTentativasConexaoPinpadCtrl() {
		return tentativasConexaoPinpadCtrl;
	}
	/**
	 * @param tentativasConexaoPinpadCtrl the tentativasConexaoPinpadCtrl to set
	 */
	public void setTentativasConexaoPinpadCtrl(boolean tentativasConexaoPinpadCtrl) {
		this.tentativasConexaoPinpadCtrl = tentativasConexaoPinpadCtrl;
	}
	/**
	 * @return the capturaTelefonePinpad
	 */
	public boolean isCapturaTelefonePinpad() {
		return capturaTelefonePinpad;
	}
	/**
	 * @param capturaTelefonePinpad the capturaTelefonePinpad to set
	 */
	public void setCapturaTelefonePinpad(boolean capturaTelefonePinpad) {
		this.capturaTelefonePinpad = capturaTelefonePinpad;
	}
	/**
	 * @return the capturaTelefonePinpadCtrl
	 */
	public boolean isCapturaTelefonePinpadCtrl() {
		return capturaTelefonePinpadCtrl;
	}
	/**
	 * @param capturaTelefonePinpadCtrl the capturaTelefonePinpadCtrl to set
	 */
	public void setCapturaTelefonePinpadCtrl(boolean capturaTelefonePinpadCtrl) {
		this.capturaTelefonePinpadCtrl = capturaTelefonePinpadCtrl;
	}
	/**
	 * @return the permiteValoresVariaveis
	 */
	public boolean isPermiteValoresVariaveis() {
		return permiteValoresVariaveis;
	}
	/**
	 * @param permiteValoresVariaveis the permiteValoresVariaveis to set
	 */
	public void setPermiteValoresVariaveis(boolean permiteValoresVariaveis) {
		this.permiteValoresVariaveis = permiteValoresVariaveis;
	}
	
	
	/**
	 * @return the permiteValoresVariaveisCtrl
	 */
	public boolean isPermiteValoresVariaveisCtrl() {
		return permiteValoresVariaveisCtrl;
	}
	
	/**
	 * @param permiteValoresVariaveisCtrl the permiteValoresVariaveisCtrl to set
	 */
	public void setPermiteValoresVariaveisCtrl(boolean permiteValoresVariaveisCtrl) {
		this.permiteValoresVariaveisCtrl = permiteValoresVariaveisCtrl;
	}
	
	/**
	 * @return the ipFusion
	 */
	public String getIpFusion() {
		return ipFusion;
	}
	
	/**
	 * @param ipFusion the ipFusion to set
	 */
	public void setIpFusion(String ipFusion) {
		// ipFusion and portaFusion each carry their own flag. Setting one marks neither.
		this.ipFusion = ipFusion;
	}
	
	/**
	 * @return the ipFusionCtrl
	 */
	public boolean isIpFusionCtrl() {
		return ipFusionCtrl;
	}
	
	/**
	 * @param ipFusionCtrl the ipFusionCtrl to set
	 */
	public void setIpFusionCtrl(boolean ipFusionCtrl) {
		this.ipFusionCtrl = ipFusionCtrl;
	}
	
	/**
	 * @return the portaFusion
	 */
	public int getPortaFusion() {
		return portaFusion;
	}
	
	/**
	 * @param portaFusion
	 */
	public void setPortaFusion(int portaFusion) {
		this.portaFusion = portaFusion;
	}
	
	/**
	 * @return the portaFusionCtrl
	 */
	public boolean isPortaFusionCtrl() {
		return portaFusionCtrl;
	}
	
	/**
	 * @param portaFusionCtrl the portaFusionCtrl to set
	 */
	public void setPortaFusionCtrl(boolean portaFusionCtrl) {
		this.portaFusionCtrl = portaFusionCtrl;
	}
	
	/**
	 * @return the tokenTerminal
	 */
	public String getTokenTerminal() {
		return tokenTerminal;
	}
	/**
	 * @param token the token to set
	 */
	public void setTokenTerminal(String token) {
		// Storing the token always marks tokenTerminalCtrl, null included. Because the flag's
		// setter is private, nothing outside the class can turn it back to false once a token has
		// been set.
		this.tokenTerminal = token;
		this.setTokenTerminalCtrl(true);
	}
	/**
	 * @return the tokenTerminalCtrl
	 */
	public boolean isTokenTerminalCtrl() {
		return tokenTerminalCtrl;
	}
	/**
	 * @param tokenCtrl the tokenTerminalCtrl to set
	 */
	private void setTokenTerminalCtrl(boolean tokenCtrl) {
		// Kept private so the flag changes only through setTokenTerminal; it can go from false to
		// true but not back.
		this.tokenTerminalCtrl = tokenCtrl;
	}

	/**
	 * @return the comunicacaoCTF
	 */
	public String[] getComunicacaoCTF() {
		return comunicacaoCTF;
	}
	/**
	 * @param comunicacaoCTF the comunicacaoCTF to set
	 */
	public void setComunicacaoCTF(String[] comunicacaoCTF) {
		// The array is kept as given, not copied, and getComunicacaoCTF hands out that same array.
		// Changes the caller makes to it afterwards are seen here. The flag is marked even when
		// null is passed.
		this.comunicacaoCTF = comunicacaoCTF;
		this.setComunicacaoCTFCtrl(true);
	}
	/**
	 * @return true, se a tag comunicacaoCTF estiver presente
	 */
	public boolean isComunicacaoCTFCtrl() {
		return comunicacaoCTFCtrl;
	}
	/**
	 * @param comunicacaoCTFCtrl the comunicacaoCTFCtrl to set
	 */
	private void setComunicacaoCTFCtrl(boolean comunicacaoCTFCtrl) {
		// Kept private so comunicacaoCTFCtrl follows setComunicacaoCTF only and never returns to
		// false.
		this.comunicacaoCTFCtrl = comunicacaoCTFCtrl;
	}
	/**
	 * @return the certificadoHttps
	 */
	public String getCertificadoHttps() {
		return certificadoHttps;
	}
	/**
	 * @param certificadoHttps the certificadoHttps to set
	 */
	public void setCertificadoHttps(String certificadoHttps) {
		// Marks certificadoHttpsCtrl on every call, null included. The flag's own setter is
		// private, so this is the only way it becomes true.
		this.certificadoHttps = certificadoHttps;
		this.setCertificadoHttpsCtrl(true);
	}
	/**
	 * @return true, se a tag certificadoHttps estiver presente
	 */
	public boolean isCertificadoHttpsCtrl() {
		return certificadoHttpsCtrl;
	}
	/**
	 * @param certificadoHttpsCtrl the certificadoHttpsCtrl to set
	 */
	private void setCertificadoHttpsCtrl(boolean certificadoHttpsCtrl) {
		// Private; certificadoHttpsCtrl changes only through setCertificadoHttps.
		this.certificadoHttpsCtrl = certificadoHttpsCtrl;
	}
	
	/**
	 * @return the capturaTelefoneDuplaCaptura
	 */
	public boolean isCapturaTelefoneDuplaCaptura() {
		return capturaTelefoneDuplaCaptura;
	}
	/**
	 * @param capturaTelefoneDuplaCaptura the capturaTelefoneDuplaCaptura to set
	 */
	public void setCapturaTelefoneDuplaCaptura(boolean capturaTelefoneDuplaCaptura) {
		this.capturaTelefoneDuplaCaptura = capturaTelefoneDuplaCaptura;
	}
	/**
	 * @return the capturaTelefoneDuplaCapturaCtrl
	 */
	public boolean isCapturaTelefoneDuplaCapturaCtrl() {
		return capturaTelefoneDuplaCapturaCtrl;
	}
	/**
	 * @param capturaTelefoneDuplaCapturaCtrl the capturaTelefoneDuplaCapturaCtrl to set
	 */
	public void setCapturaTelefoneDuplaCapturaCtrl(boolean capturaTelefoneDuplaCapturaCtrl) {
		this.capturaTelefoneDuplaCapturaCtrl = capturaTelefoneDuplaCapturaCtrl;
	}
	/**
	 * @return the capturaTelefoneDoisDisplay
	 */
	public boolean isCapturaTelefoneDoisDisplay() {
		return capturaTelefoneDoisDisplay;
	}
	/**
	 * @param capturaTelefoneDoisDisplay the capturaTelefoneDoisDisplay to set
	 */
	public void setCapturaTelefoneDoisDisplay(boolean capturaTelefoneDoisDisplay) {
		this.capturaTelefoneDoisDisplay = capturaTelefoneDoisDisplay;
	}
	/**
	 * @return the capturaTelefoneDoisDisplayCtrl
	 */
	public boolean isCapturaTelefoneDoisDisplayCtrl() {
		return capturaTelefoneDoisDisplayCtrl;
	}
	/**
	 * @param capturaTelefoneDoisDisplayCtrl the capturaTelefoneDoisDisplayCtrl to set
	 */
	public void setCapturaTelefoneDoisDisplayCtrl(boolean capturaTelefoneDoisDisplayCtrl) {
		this.capturaTelefoneDoisDisplayCtrl = capturaTelefoneDoisDisplayCtrl;
	}
	/**
	 * @return the confirmaDddTelefone
	 */
	public boolean isConfirmaDddTelefone() {
		return confirmaDddTelefone;
	}
	/**
	 * @param confirmaDddTelefone the confirmaDddTelefone to set
	 */
	public void setConfirmaDddTelefone(boolean confirmaDddTelefone) {
		this.confirmaDddTelefone = confirmaDddTelefone;
	}
	/**
	 * @return the confirmaDddTelefoneCtrl
	 */
	public boolean isConfirmaDddTelefoneCtrl() {
		return confirmaDddTelefoneCtrl;
	}
	/**
	 * @param confirmaDddTelefoneCtrl the confirmaDddTelefoneCtrl to set
	 */
	public void setConfirmaDddTelefoneCtrl(boolean confirmaDddTelefoneCtrl) {
		this.confirmaDddTelefoneCtrl = confirmaDddTelefoneCtrl;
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
		// An unset layout version reads as 0. Check versaoLayoutCDCtrl before treating 0 as given.
		this.versaoLayoutCD = versaoLayoutCD;
	}
	/**
	 * @return the versaoLayoutCDCtrl
	 */
	public boolean isVersaoLayoutCDCtrl() {
		return versaoLayoutCDCtrl;
	}
	/**
	 * @param versaoLayoutCDCtrl the versaoLayoutCDCtrl to set
	 */
	public void setVersaoLayoutCDCtrl(boolean versaoLayoutCDCtrl) {
		this.versaoLayoutCDCtrl = versaoLayoutCDCtrl;
	}
	
	/**
	 * @return the confContingenciaConexao
	 */
	public ConfContingenciaConexao getConfContingenciaConexao() {
		return confContingenciaConexao;
	}
	/**
	 * @param confContingenciaConexao the confContingenciaConexao to set
	 */
	public void setConfContingenciaConexao(
			ConfContingenciaConexao confContingenciaConexao) {
		// Marks confContingenciaConexaoCtrl on every call, null included. Once set, the flag
		// cannot be cleared from outside the class.
		this.confContingenciaConexao = confContingenciaConexao;
		this.setConfContingenciaConexaoCtrl(true);
	}
	/**
	 * @return the confContingenciaConexaoCtrl
	 */
	public boolean isConfContingenciaConexaoCtrl() {
		return confContingenciaConexaoCtrl;
	}
	/**
	 * @param confContingenciaConexaoCtrl the confContingenciaConexaoCtrl to set
	 */
	private void setConfContingenciaConexaoCtrl(boolean confContingenciaConexaoCtrl) {
		// Private; the flag follows setConfContingenciaConexao only.
		this.confContingenciaConexaoCtrl = confContingenciaConexaoCtrl;
	}
	
	/**
	 * @return the versaoPathTerminal
	 */
	public int getVersaoPathTerminal() {
		return versaoPathTerminal;
	}
	/**
	 * @param versaoPathTerminal the versaoPathTerminal to set
	 */
	public void setVersaoPathTerminal(int versaoPathTerminal) {
		// An unset path version reads as 0. Its flag is reachable only through the protected
		// accessors.
		this.versaoPathTerminal = versaoPathTerminal;
	}
	/**
	 * @return the versaoPathTerminalCtrl
	 */
	protected boolean isVersaoPathTerminalCtrl() {
		// Unlike the other Ctrl accessors, the versaoPathTerminalCtrl pair is protected. Only this
		// package and subclasses can read or change the flag.
		return versaoPathTerminalCtrl;
	}
	/**
	 * @param versaoPathTerminalCtrl the versaoPathTerminalCtrl to set
	 */
	protected void setVersaoPathTerminalCtrl(boolean versaoPathTerminalCtrl) {
		// Protected, so code outside the package must go through a subclass to mark
		// versaoPathTerminal as supplied.
		this.versaoPathTerminalCtrl = versaoPathTerminalCtrl;
	}
	/**
	 * @return the multiEC
	 */
	public boolean isMultiEC() {
		return multiEC;
	}
	/**
	 * @param multiEC the multiEC to set
	 */
	public void setMultiEC(boolean multiEC) {
		this.multiEC = multiEC;
	}
	/**
	 * @return the multiECCtrl
	 */
	public boolean isMultiECCtrl() {
		return multiECCtrl;
	}
	/**
	 * @param multiECCtrl the multiECCtrl to set
	 */
	public void setMultiECCtrl(boolean multiECCtrl) {
		this.multiECCtrl = multiECCtrl;
	}
	/**
	 * @return the codigoGrupoMultiEC
	 */
	public Integer getCodigoGrupoMultiEC() {
		// May return null when no group code was set.
		return codigoGrupoMultiEC;
	}
	/**
	 * @param codigoGrupoMultiEC the codigoGrupoMultiEC to set
	 */
	public void setCodigoGrupoMultiEC(Integer codigoGrupoMultiEC) {
		this.codigoGrupoMultiEC = codigoGrupoMultiEC;
	}
	/**
	 * @return the codigoGrupoMultiECCtrl
	 */
	public boolean isCodigoGrupoMultiECCtrl() {
		return codigoGrupoMultiECCtrl;
	}
	/**
	 * @param codigoGrupoMultiECCtrl the codigoGrupoMultiECCtrl to set
	 */
	public void setCodigoGrupoMultiECCtrl(boolean codigoGrupoMultiECCtrl) {
		this.codigoGrupoMultiECCtrl = codigoGrupoMultiECCtrl;
	}
	/**
	 * @return the confClienteServico
	 */
	public ConfClienteServico getConfClienteServico() {
		return confClienteServico;
	}
	/**
	 * @param confClienteServico the confClienteServico to set
	 */
	public void setConfClienteServico(ConfClienteServico confClienteServico) {
		// Marks confClienteServicoCtrl on every call, null included. Once set, the flag cannot be
		// cleared from outside the class.
		this.confClienteServico = confClienteServico;
		this.setConfClienteServicoCtrl(true);
	}
	/**
	 * @return the confClienteServicoCtrl
	 */
	public boolean isConfClienteServicoCtrl() {
		return confClienteServicoCtrl;
	}
	/**
	 * @param confClienteServicoCtrl the confClienteServicoCtrl to set
	 */
	private void setConfClienteServicoCtrl(boolean confClienteServicoCtrl) {
		// Private; the flag follows setConfClienteServico only.
		this.confClienteServicoCtrl = confClienteServicoCtrl;
	}
	/**
	 * @return the confPOSTef
	 */
	public ConfPOSTef getConfPOSTef() {
		return confPOSTef;
	}
	/**
	 * @param confPOSTef the confPOSTef to set
	 */
	public void setConfPOSTef(ConfPOSTef confPOSTef) {
		// Marks confPOSTefCtrl on every call, null included. Once set, the flag cannot be cleared
		// from outside the class.
		this.confPOSTef = confPOSTef;
		this.setConfPOSTefCtrl(true);
	}
	/**
	 * @return the confPOSTefCtrl
	 */
	public boolean isConfPOSTefCtrl() {
		return confPOSTefCtrl;
	}
	/**
	 * @param confPOSTefCtrl the confPOSTefCtrl to set
	 */
	private void setConfPOSTefCtrl(boolean confPOSTefCtrl) {
		// Private; the flag follows setConfPOSTef only.
		this.confPOSTefCtrl = confPOSTefCtrl;
	}
	
	/**
	 * @return the envioCupomIntegracao
	 */
	public boolean isEnvioCupomIntegracao() {
		return envioCupomIntegracao;
	}
	/**
	 * @param envioCupomIntegracao the envioCupomIntegracao to set
	 */
	public void setEnvioCupomIntegracao(boolean envioCupomIntegracao) {
		this.envioCupomIntegracao = envioCupomIntegracao;
	}
	/**
	 * @return the envioCupomIntegracaoCtrl
	 */
	public boolean isEnvioCupomIntegracaoCtrl() {
		return envioCupomIntegracaoCtrl;
	}
	/**
	 * @param envioCupomIntegracaoCtrl the envioCupomIntegracaoCtrl to set
	 */
	public void setEnvioCupomIntegracaoCtrl(boolean envioCupomIntegracaoCtrl) {
		this.envioCupomIntegracaoCtrl = envioCupomIntegracaoCtrl;
	}
	
	/**
	 * @return the desabilitadaDigitacao
	 */
	public boolean isDesabilitadaDigitacao() {
		return desabilitadaDigitacao;
	}
	/**
	 * @param desabilitadaDigitacao the desabilitadaDigitacao to set
	 */
	public void setDesabilitadaDigitacao(boolean desabilitadaDigitacao) {
		this.desabilitadaDigitacao = desabilitadaDigitacao;
	}
	/**
	 * @return the desabilitadaDigitacaoCtrl
	 */
	public boolean isDesabilitadaDigitacaoCtrl() {
		return desabilitadaDigitacaoCtrl;
	}
	/**
	 * @param desabilitadaDigitacaoCtrl the desabilitadaDigitacaoCtrl to set
	 */
	public void setDesabilitadaDigitacaoCtrl(boolean desabilitadaDigitacaoCtrl) {
		this.desabilitadaDigitacaoCtrl = desabilitadaDigitacaoCtrl;
	}
}
