/*
 * Builds and sends a pre-authorization request to the TEF API for a fuel-control process, then
 * folds the response back into that process. execute checks the process's earlier response to
 * decide whether a request is needed at all. It fills an EntradaApiTefC from pin-pad info, card
 * data, PIN data, the encryption table and baixa técnica state, and an IdentApiTefC from the
 * client configuration. The request input is stored on the process before sending, and the
 * response is either stored or merged depending on its return code. getCodigoTransacao supplies
 * the operation code, and the outcome is reported as one of three string constants.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IProcessFuelControl;
import com.fensaro.ctfclient.operacoes.model.AbstractCartao;
import com.fensaro.ctfclient.operacoes.model.CartaoChip;
import com.fensaro.ctfclient.operacoes.model.CartaoDigitado;
import com.fensaro.ctfclient.operacoes.model.CartaoMagnetico;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.TabelaCriptografia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Solicitação de Pré-Autorização - SHELL
 */
public class MicSolicitacaoPreAutorizacaoShell
{
	/**
	 * Result values of execute: SUCCESS when the API returned 0, ERROR on a non-zero return, and
	 * UNECESSARY when no request was sent.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String ERROR = "ERROR";

	/**
	 * Used only to log the authorizer's response code when a request fails.
	 */
	private Logger logger = CTFClientLogger.getCTFClient();

	public String execute(IProcessFuelControl dados) throws ExcecaoApiAc {

		SaidaApiTefC saida = dados.getSaidaApiTef();

		// A request is skipped only when an earlier response exists and does not ask for
		// questions; with no earlier response the request always goes out.
		if (saida != null && !saida.isConsultarPerguntas()) {
			return UNECESSARY;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos periferico = dados.getPerifericos();
		ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		EntradaApiTefC entrada = new EntradaApiTefC();
		entrada.setNumeroTransacao(dados.getNumeroTransacao());
		// Throws the unchecked IllegalStateException from getCodigoTransacao for any other
		// operation type, so it escapes the declared ExcecaoApiAc.
		entrada.setOperacao(getCodigoTransacao(dados));

		EntradaCTFClientCtrl entradaIntegracao = dados.getEntradaIntegracao();
		if (entradaIntegracao != null) {
			// The client date is the integration input's opening date when that input exists,
			// otherwise the process start.
			entrada.setDataCliente(entradaIntegracao.getDataAbertura());
		} else {
			entrada.setDataCliente(dados.getStartProcess());
		}

		if (dados.getServicoFuelControl() != null) {
			entrada.setServicoFuelControl(dados.getServicoFuelControl());
		}

		// PIN type is chosen from the pin pad: "**" with no pin pad, "16" when it uses the EMV
		// library, "14" otherwise; GetInfo fields are copied only in the EMV case and only when
		// GetInfo is present.
		if (periferico.getPin() != null) {
			if (periferico.getPin().isBibliotecaEMV()) {
				if (dados.getDadosGetInfo() != null) {
					GetInfo dadoGetInfo = dados.getDadosGetInfo();

					entrada.setNumeroSeriePin(dadoGetInfo.getNumeroSerie());

					entrada.setVersaoBibliotecaCompartilhada(dadoGetInfo.getVersaoBibliotecaCompartilhada());

					entrada.setVersaoEspecificacao(dadoGetInfo.getVersaoEspecificao());
					entrada.setVersaoAplicacaoBasica(dadoGetInfo.getVersaoAplicacao());
					entrada.setVersaoBibliotecaRedeEMV(dadoGetInfo.getVersaoBibRede4());

					entrada.setFabricantePinpad(dadoGetInfo.getFabricante());
					entrada.setModeloHardware(dadoGetInfo.getModeloHardware());
					entrada.setVersaoRedeAdquirente(dadoGetInfo.getVersaoRedeAdquirente());
					entrada.setVersaoKernelEMV(dadoGetInfo.getVersaoKernelEMV());
				}

				// Set for any EMV pin pad, even when no GetInfo data was collected.
				entrada.setDadosVisanetPin(conBaixaTecnica.montaDadosVisaNetPin());

				entrada.setTipoPin("16");
			} else {
				entrada.setTipoPin("14");
			}
		} else {
			entrada.setTipoPin("**");
		}

		if (saida != null) {
			// The CTF timeout can only come from an earlier response; a first request sends none.
			entrada.setTimeoutCtf(saida.getTimeOutCTF());
		}
		entrada.setRetornoBibliotecaCompartilhada(dados.getLastErrorCode());

		// Dados do Cartão
		if (!(dados.getCartao() instanceof CartaoDigitado)) {

			// Magnetic and chip cards fill the same common fields here; track 2 goes into the info
			// field, and the holder name is sent only when it is non-empty.
			AbstractCartao cartao = (AbstractCartao) dados.getCartao();

			if (cartao.getNomePortador() != null && !cartao.getNomePortador().equals("")) {
				entrada.setNomeCliente(cartao.getNomePortador());
			}
			entrada.setStatusChip(cartao.getStatusUltimaLeitura());

			entrada.setTipoCartao(cartao.getTipoCartao());
			entrada.setIssuerCountryCode(cartao.getIssuerCountry());
			entrada.setWFlags(cartao.getFlags());

			if (cartao.getTrilha1() != null) {
				entrada.setTrilha1(cartao.getTrilha1());
			}

			if (cartao.getTrilha2() != null) {
				entrada.setInfo(cartao.getTrilha2());
			}

			if (cartao.getTrilha1Criptografado() != null) {
				entrada.setTrilha1Criptografada(cartao.getTrilha1Criptografado());
			}

			if (cartao.getTrilha2Criptografado() != null) {
				entrada.setTrilha2Criptografada(cartao.getTrilha2Criptografado());
			}

			entrada.setPAN(cartao.getNumero());
			if (cartao.getNumeroCriptografado() != null) {
				entrada.setCartaoCriptografado(cartao.getNumeroCriptografado());
			}

		}

		// Entry mode is chosen by card class (magnetic 2, chip 5, typed 1); for a typed card the
		// typed number becomes both info and PAN.
		if (dados.getCartao() instanceof CartaoMagnetico) {
			entrada.setModoEntrada(2);
		} else if (dados.getCartao() instanceof CartaoChip) {
			CartaoChip cartaoChip = (CartaoChip) dados.getCartao();
			entrada.setModoEntrada(5);
			entrada.setNumeroAplicacao(cartaoChip.getNumero());
			// The AID record index is zero-padded to at least two digits, e.g. 3 becomes "03" and
			// 12 stays "12".
			entrada.setIndiceAid(String.format("%02d", cartaoChip.getIndiceRegistroAID()));
			entrada.setCodigoRedeAdquirenteChip(cartaoChip.getTipoRedeAdquirente());
			entrada.setCardSequenceNumber(cartaoChip.getPanSequenceNumber());
			entrada.setTipoAplicacaoChip(cartaoChip.getTipoAplicacao());
			entrada.setApplicationExpirationDate(cartaoChip.getApplicationExpirationDate());
		} else if (dados.getCartao() instanceof CartaoDigitado) {
			CartaoDigitado cartaoDigitado = (CartaoDigitado) dados.getCartao();
			entrada.setModoEntrada(1);
			entrada.setInfo(cartaoDigitado.getNumero());
			entrada.setPAN(cartaoDigitado.getNumero());
			if (cartaoDigitado.getNumeroCriptografado() != null) {
				entrada.setCartaoCriptografado(cartaoDigitado.getNumeroCriptografado());
			}
		}

		PinInfo pinInfo = dados.getPinInfo();
		if (pinInfo != null) {

			// Chip flags are copied from the PIN data whenever it exists, whether or not the PIN
			// itself is sent below.
			entrada.setSenhaOfflineChip(pinInfo.isVerificadoOffline());
			entrada.setAssinaturaChip(pinInfo.isRequerAssinatura());
			entrada.setDecisaoChip(pinInfo.getDecisaoTomada());

			if (dados.getCartao() instanceof CartaoChip && dados.getCartao() instanceof CartaoChip
					&& !pinInfo.isCapturadoVerificacaoOnline()
					&& ProtocoloBibliotecaCompartilhada.isBibliotecaEMV()) {
				// Sem verificação online, não enviar a senha e nem a chave para
				// o SET
			} else {
				entrada.setSenha(pinInfo.getPinCriptografado());
				if (dados.getNumeroSerieChaveDUKPTSenha() != null) {
					entrada.setNumeroSerieChaveSenha(dados.getNumeroSerieChaveDUKPTSenha());
				}
			}

			if (dados.getStatusComunicacaoHost() != null && dados.getStatusComunicacaoHost() == 1) {

				EntradaApiTefC entradaFinishChip = dados.getEntradaApiTef();
				entrada.setDadosFinaisChip(entradaFinishChip.getDadosFinaisChip());
			} else {
				if (pinInfo.getDadosCampo55() != null) {
					entrada.setDadosChip(pinInfo.getDadosCampo55());
				}
			}
		}

		TabelaCriptografia tabelaCriptografia = dados.getTabelaCriptografia();
		if (tabelaCriptografia != null) {
			// The PIN encryption method is set whenever a table exists; the data method only when
			// the table has a primary data entry.
			entrada.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());
			if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null) {
				entrada.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());
			}
		}

		// Verifica se houve solicitação de Baixa Técnica no Pin
		if ((periferico.getPin() != null) && (conBaixaTecnica.isBaixaTecnicaSolicitada())) {
			entrada.setFlagBaixaTecnicaVisanet('1');
			entrada.setDadosGeraisPin(conBaixaTecnica.montaDadosGeraisPin());
			entrada.setVersaoAc(ControladorConfCTFClient.getInstance().getConfig().getVersaoAC());
			conBaixaTecnica.persisteBaixaTecnica();
		}

		// The pin-pad display is updated before the request is sent.
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
		periferico.imprimeDisplay(displayModel);

		IdentApiTefC ident = new IdentApiTefC();

		ident.setNumeroEstabelecimento(conf.getEstabelecimento());
		ident.setNumeroLoja(conf.getLoja());
		ident.setNumeroPdv(conf.getTerminal());
		// The site count is sent as its decimal string, e.g. 2 becomes "2".
		ident.setNumeroSites(String.valueOf(conf.getNumeroSites()));
		ident.setListaIP(conf.getIps());
		ident.setQuantidadeVias(conf.getQuantidadeVias());

		entrada.setNumeroCupom(dados.getNumeroCupom());

		// Indice MasterKey
		if (dados.getSaidaApiTef() != null) {
			entrada.setIndiceMasterKey(dados.getSaidaApiTef().getIndiceMasterKey());
		}

		// Stored before sending so that a later call can read this request's final chip data
		// through getEntradaApiTef.
		dados.setEntradaApiTef(entrada);
		saida = dados.getApitef().solicitacao(ident, entrada);

		// On failure the new response replaces the process's one. On success the process keeps its
		// earlier response (or takes this one when it has none) and only takes the buffers and output data.
		if (saida.getRetorno() != 0) {
			dados.setSaidaApiTef(saida);
			logger.log(Level.INFO, "Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
			return ERROR;
		}

		SaidaApiTefC saidaProcess = dados.getSaidaApiTef();
		if (saidaProcess == null) {
			saidaProcess = saida;
			dados.setSaidaApiTef(saida);
		}

		// Seta as informações adicionais do buffer, usadas na confirmação
		// pendente
		saidaProcess.setInformacoesAdicionaisBuffer(saida.getInformacoesAdicionaisBuffer());
		// These buffers are used for a pending confirmation and are copied even when the earlier
		// response is kept.
		saidaProcess.setConfirmacaoPositivaBuffer(saida.getConfirmacaoPositivaBuffer());
		saidaProcess.setVersaoConfirmacaoPositiva(saida.getVersaoConfirmarcaoPositiva());

		// Persistir baixa tecnica
		if (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2') {
			conBaixaTecnica.persisteBaixaTecnica();
		}

		// Fills the new response, which is the stored one only when the process had no earlier
		// response.
		VerifyContentUtil.preencheDadosSaida(saida);

		return SUCCESS;
	}

	/**
	 * Maps only "OPERACAO FUEL CONTROL" to "6H"; any other type, including null, throws, since
	 * equals is called on the literal.
	 */
	protected String getCodigoTransacao(IProcessFuelControl dado) throws IllegalStateException {

		String tipoOperacao = dado.getTipoOperacao();
		if ("OPERACAO FUEL CONTROL".equals(tipoOperacao)) {
			return "6H";
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

}
