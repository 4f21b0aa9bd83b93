package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.model.constants.EMVDadosPin;
import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Pin;
import com.fensaro.ctfclient.tools.devices.constants.TiposCriptografiaPin;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

import java.util.Objects;
import java.util.Vector;

/**
 * Base class for EMV PIN pads. It holds per-transaction EMV parameters set by callers and the
 * queued PIN entry requests in vecDados.
 */
public abstract class PinEMV extends Pin implements TiposCriptografiaPin {

	// Comando atual usado no leitor de cartão
	protected int             cmdLeitura;
	protected boolean         capturaSenha;
	/**
	 * Despite the Object element type, this holds DadoSolicitaPin entries; isParmsPedidoValido
	 * casts the first one.
	 */
	protected Vector<Object>  vecDados                          = new Vector<Object>();
	protected String          versao;

	private long              novoValorTransacao;
	private long              parcelaValorTransacao;
	private boolean           constaListaNegra;
	private boolean           obrigaTransacaoOnline;
	private boolean           reqPINTabelasServTEF;
	private boolean           gerencRisco;
	private String            termFloorLimit;
	private int               targetPercBiasedRandomSelection;
	private String            thresholdValueBiasedRandomSelection;
	private String            dadosRestantes;
	private String            tags;
	private String            tagsOpt;
	private int               comunicacaoHost;
	private int               tipoEmissor;
	private String            authRespCode;
	private String            campo55;
	private int               maxTargetPerc;
	private int               idRedeAdquirente;
	// Variavel usada para envio de GenericCommand
	private String            bufferGenericCommand;

	// dados para leitura de tag
	private Integer readTagNetwork;
	private Integer readTagFunction;
	private String  readTagIndex;



	public abstract boolean isLeitura();

	/**
	 * Indica se o pinpad usa a biblioteca compartilhada EMV. O tipo da biblioteca vale para todo o
	 * processo (ProtocoloBibliotecaCompartilhada.setTipoBibliotecaPinpad).
	 */
	public boolean isBibliotecaEMV() {
		return ProtocoloBibliotecaCompartilhada.isBibliotecaEMV();
	}


	/**
	 * cmdLeitura is assigned before habilita() so that the subclass sees the new command while
	 * enabling.
	 */
	public void habilita(int cmd) throws ExcecaoPerifericos {
		this.cmdLeitura = cmd;

		this.habilita();
	}


	public String getCampo55() {
		return this.campo55;
	}


	public void setCampo55(String campo55) {
		this.campo55 = campo55;
	}


	public long getNovoValorTransacao() {
		return novoValorTransacao;
	}


	public void setNovoValorTransacao(long novoValor) {
		this.novoValorTransacao = novoValor;
	}


	public long getParcelaValorTransacao() {
		return parcelaValorTransacao;
	}


	public void setParcelaValorTransacao(long parcela) {
		this.parcelaValorTransacao = parcela;
	}


	public boolean getConstaListaNegra() {
		return constaListaNegra;
	}


	public void setConstaListaNegra(boolean consta) {
		this.constaListaNegra = consta;
	}


	public boolean getObrigaTransacaoOnline() {
		return obrigaTransacaoOnline;
	}


	public void setObrigaTransacaoOnline(boolean obriga) {
		this.obrigaTransacaoOnline = obriga;
	}


	public boolean getReqPINTabelasServTEF() {
		return reqPINTabelasServTEF;
	}


	public void setReqPINTabelasServTEF(boolean requer) {
		this.reqPINTabelasServTEF = requer;
	}


	public boolean getGerencRisco() {
		return gerencRisco;
	}


	public void setGerencRisco(boolean risco) {
		this.gerencRisco = risco;
	}


	public String getTermFloorLimit() {
		return termFloorLimit;
	}


	public void setTermFloorLimit(String limit) {
		this.termFloorLimit = limit;
	}


	public int getTargetPercBiasedRandomSelection() {
		return targetPercBiasedRandomSelection;
	}


	public void setTargetPercBiasedRandomSelection(int target) {
		this.targetPercBiasedRandomSelection = target;
	}


	public String getThresholdValueBiasedRandomSelection() {
		return thresholdValueBiasedRandomSelection;
	}


	public void setThresholdValueBiasedRandomSelection(String threshold) {
		this.thresholdValueBiasedRandomSelection = threshold;
	}


	public int getMaxTargetPerc() {
		return maxTargetPerc;
	}


	public void setMaxTargetPerc(int maxTarget) {
		this.maxTargetPerc = maxTarget;
	}


	public int getIdRedeAdquirente() {
		return idRedeAdquirente;
	}


	public void setIdRedeAdquirente(int idRede) {
		this.idRedeAdquirente = idRede;
	}


	public boolean isCapturaSenha() {
		return capturaSenha;
	}


	public void setCapturaSenha(boolean capturaSenha) {
		this.capturaSenha = capturaSenha;
	}


	public String getDadosRestantes() {
		return dadosRestantes;
	}


	public void setDadosRestantes(String dados) {
		this.dadosRestantes = dados;
	}


	public String getBufferGenericCommand() {
		return bufferGenericCommand;
	}


	public void setBufferGenericCommand(String bufferGenericCommand) {
		this.bufferGenericCommand = bufferGenericCommand;
	}


	/**
	 * The ints are boxed, so after one call network and function are never null. Only tag can
	 * still be null.
	 */
	public void setReadTagParameters(int network, int function, String tag) {
		readTagNetwork = network;
		readTagFunction = function;
		readTagIndex = tag;
	}


	/**
	 * Avalia se os parâmetros necessários para a leitura de tag
	 * foram estabelecidos.
	 *
	 * @return true caso os paramêtros estejam todos setados e false se algum parametro
	 * não estiver setado.
	 */
	public boolean hasReadTagData() {
		// All three fields start null, so this stays false until setReadTagParameters is called
		// with a non-null tag.
		return (null != readTagIndex && null != readTagNetwork && null != readTagFunction);
	}


	/**
	 * Retorna o network configurado para a leitura de tag.
	 *
	 * @return network configurado.
	 */
	public Integer getTagNetwork() {
		return readTagNetwork;
	}


	/**
	 * Retorna a função configurada para a leitura de tag.
	 *
	 * @return função configurada.
	 */
	public Integer getTagFunction() {
		return readTagFunction;
	}


	/**
	 * Retorna o index configurado para a leitura de tag.
	 *
	 * @return index configurado.
	 */
	public String getTagIndex() {
		return readTagIndex;
	}


	public abstract String getTimeStampTabelas() throws ExcecaoPerifericos;


	public abstract void setMsgDisplay(String mensagem) throws ExcecaoPerifericos;


	/**
	 * Shows the message returned by getMsgAguardo through the subclass implementation of
	 * setMsgDisplay.
	 */
	public void displayWaitMessage() throws ExcecaoPerifericos {
		setMsgDisplay(getMsgAguardo());
	}


	public abstract String getCardQualidade() throws ExcecaoPerifericos;


	public abstract String getDUKPT(int indice, int tipo) throws ExcecaoPerifericos;


	public abstract SaidaFinishChipEMV finishChip() throws ExcecaoPerifericos;


	public abstract void removeCard(String mensagem) throws ExcecaoPerifericos;


	public abstract SaidaGetInfoEMV getInfo() throws ExcecaoPerifericos;


	public abstract SaidaGetInfoVisanetEMV getInfoVisanet() throws ExcecaoPerifericos;


	public abstract SaidaGetInfoRedecardEMV getInfoRedecard() throws ExcecaoPerifericos;


	public abstract DadosGetInfoRedeEMV getInfoRedeEMV(int rede) throws ExcecaoPerifericos;


	public abstract int changeParameter(String parametro) throws ExcecaoPerifericos;


	/**
	 * Obtem dados relacionados ao leitor de cartão.
	 *
	 * @return dados do pinpad.
	 * @throws ExcecaoPerifericos
	 */
	public abstract SaidaGetClearData getClearData() throws ExcecaoPerifericos;


	/**
	 * Lê informações de trilha do cartão e outros dados do PINPad.
	 *
	 * @return dados do PINPad.
	 * @throws ExcecaoPerifericos
	 */
	public abstract SaidaGetTracks getTracks(String modoLeitura,
	                                         Integer limiteTrilha1,
	                                         Integer limiteTrilha2,
	                                         String flagLimpaBuff,
	                                         byte[] bufferDadosLeitura,
	                                         byte[] mensagemDisplay,
	                                         byte[] bufferDadosEntrada,
	                                         Integer saidaBufDadosEntr) throws ExcecaoPerifericos;


	/**
	 * Inicia a leitura de evento do pinpad.
	 *
	 * @throws ExcecaoPerifericos
	 */
	public abstract int startCheckEvent() throws ExcecaoPerifericos;


	/**
	 * Através desse método é possível verificar se alguma tecla foi pressionada ou se o cartão
	 * foi inserido no PINPad.
	 *
	 * @throws ExcecaoPerifericos
	 */
	public abstract SaidaCheckEventEMV checkEvent() throws ExcecaoPerifericos;


	/**
	 * Verifica a existencia de chave no pinpad.
	 *
	 * @param idKey             ID da chave.
	 * @param tipoTabela        Tipo da chave.
	 * @param indiceChaveMestre Índice da chave mestre.
	 * @return true caso a chave exista e false caso não exista.
	 *
	 * @throws ExcecaoPerifericos
	 * @throws ExcecaoNaoLocal
	 */
	public abstract boolean containsKey(int idKey,
	                                    CryptoKeyType tipoTabela,
	                                    int indiceChaveMestre) throws ExcecaoPerifericos, ExcecaoNaoLocal;


	public String getTags() {
		return this.tags;
	}


	public void setTags(String tags) {
		this.tags = tags;
	}


	public String getTagsOpt() {
		return this.tagsOpt;
	}


	public void setTagsOpt(String tags) {
		this.tagsOpt = tags;
	}


	public int getComunicacaoHost() {
		return comunicacaoHost;
	}


	public void setComunicacaoHost(int comunicacaoHost) {
		this.comunicacaoHost = comunicacaoHost;
	}


	public int getTipoEmissor() {
		return tipoEmissor;
	}


	public void setTipoEmissor(int tipoEmissor) {
		this.tipoEmissor = tipoEmissor;
	}


	public String getAuthRespCode() {
		return authRespCode;
	}


	public void setAuthRespCode(String authRespCode) {
		this.authRespCode = authRespCode;
	}


	/**
	 * A new DadoSolicitaPin is built from the four fields of the given one, and that new object is
	 * queued rather than the argument.
	 */
	public void addDadoSolicitaPin(DadoSolicitaPin dado) {
		vecDados.add(new DadoSolicitaPin(dado.getTamMin(),
		                                 dado.getTamMax(),
		                                 dado.getMensagemSolicitacao(),
		                                 dado.getIndiceMensagem()));
	}


	/**
	 * Empties the queue, so the next addDadoSolicitaPin becomes the first element that
	 * isParmsPedidoValido inspects.
	 */
	public void resetParms() {
		vecDados.clear();
	}


	/**
	 * Returns the live vector, not a copy, so changes made by the caller alter this object's
	 * requests.
	 */
	public Vector<Object> getParmsPedido() {
		return vecDados;
	}


	public boolean isParmsPedidoValido() {
		// Only the first element is inspected, and it is cast to DadoSolicitaPin. An empty list, a
		// null first entry, or an index mapping to IND_NON_EXIST gives false.
		return (vecDados != null) && (false == vecDados.isEmpty()) && Objects.nonNull(vecDados.get(0)) &&
		       (false == EMVDadosPin.getEnumByKey(((DadoSolicitaPin)vecDados.get(0)).getIndiceMensagem())
		                            .equals(EMVDadosPin.IND_NON_EXIST));
	}
}
