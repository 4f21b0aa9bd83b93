/*
 * Runs the EMV second step (finish chip) on the pinpad after the host reply and turns its outcome
 * into a route string for the flow. It reads the TEF output and the pin info from the shared
 * context and primes the pinpad with the host response or with offline defaults. It then calls
 * finishChip and writes the chip's final data, the decision and the reversal reason into the TEF
 * input kept in the context. The decision (0 approved, 1 rejected by card, 2 rejected by host)
 * picks the result and also sets the remove-card message in the context. Failures map to
 * ERRO_FINISH_CHIP when the host answered TEF_OK, and to ERRO otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.ApiWebCtfResponse;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ComunicacaoHost;
import com.fensaro.ctfclient.apitef.model.TipoResposta;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DecisaoFinishChip;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicFinishChip extends MicAbstractBase {

	public static final String SUCESS_APROVADA = "SUCESS_APROVADA";
	public static final String SUCCESS_APROVADA_OFF = "SUCCESS_APROVADA_OFF";
	public static final String SUCESS_NEGADA_CARTAO = "SUCESS_NEGADA_CARTAO";
	public static final String NEGADA_CARTAO_OFF = "NEGADA_CARTAO_OFF";
	public static final String SUCESS_NEGADA_HOST = "SUCESS_NEGADA_HOST";
	public static final String SUCCESS_NEGADA_HOST_REENVIO = "SUCCESS_NEGADA_HOST_REENVIO";
	public static final String NOTREQUIRED = "NOTREQUIRED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String ERRO = "ERRO";
	public static final String ERRO_PIN_PAD = "ERRO_PIN_PAD";
	public static final String ERRO_FINISH_CHIP = "ERRO_FINISH_CHIP";

	/**
	 * These are the decision codes read from finishChip. A pinpad return code above
	 * DECISION_REJECT_BY_HOST is treated as a pinpad error.
	 */
	public static final int DECISION_REJECT_BY_HOST = 2;
	public static final int DECISION_REJECT_BY_CARD = 1;
	public static final int DECISION_APROVED = 0;

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = dados.getPerifericos();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		// NOTREQUIRED results when chip data was not captured, when the EMV flow skips finish
		// chip, or when there is no pin info in the context.
		if(saidaApiTefC.isCapturaDadosChip()) {
			if (!saidaApiTefC.isFluxoEMVSemFinishChip()) {
				if (Contexto.getContexto().getPinInfo() != null) {
					if (Contexto.getContexto().getPinInfo()
							.getDecisaoTomada() == DecisaoFinishChip.TRANSACAO_NEGADA_OFFLINE.getCodigoChar()) {
						Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO));
						return UNECESSARY;
					} else {
						PinEMV pinEMV;
						try {
							pinEMV = perifericos.getPinpad();
						} catch (ExcecaoPerifericos excecaoPerifericos) {
							logger.error("Nao foi possivel carregar o pinpad: " + excecaoPerifericos.getMessage());
							// Without a pinpad nothing can be finished, and
							// decisionReturnErrorDefault picks the error route from the host
							// return.
							return decisionReturnErrorDefault(saidaApiTefC);
						}

						logger.debug("saidaApiTefC.getRetorno(): " + saidaApiTefC.getRetorno());
						// Finish chip is skipped when the host return is none of TEF_OK, TMOUT or
						// NAO_AUT and either the return is ERRO_CTF or the host link was up. For
						// example, ERRO_CTF gives UNECESSARY, while a TMOUT return always goes on
						// to the pinpad.
						if (!(saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId() || saidaApiTefC.getRetorno() == ApiWebCtfResponse.TMOUT.getId() || saidaApiTefC.getRetorno() == ApiWebCtfResponse.NAO_AUT.getId())
								&& (saidaApiTefC.getRetorno() == ApiWebCtfResponse.ERRO_CTF.getId() || saidaApiTefC.getStatusComunicacao() == ComunicacaoHost.CONN_OK.getCodigo())) {
							return UNECESSARY;
						}

						// This must run before finishChip, since it sets the communication status,
						// response code, field 55 and tags given to the pinpad for the second
						// step.
						setupPinEmv(saidaApiTefC, pinEMV);

						EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
						try {
							SaidaFinishChipEMV chipEMV = pinEMV.finishChip();
							// The TEF_OK check comes first, so a host-approved transaction with
							// any nonzero pinpad return, even 5, becomes reversal reason 12 and
							// ERRO_FINISH_CHIP. Otherwise a return above 2, say 5, shows "5 - ERRO
							// PIN PAD".
							if ((saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId()) && chipEMV.getRetorno() != 0) {
								logger.error("Erro onde saidaApiTefC.getRetorno() == 0 && chipEMV.getRetorno() != 0 - retornando motivo 12 (DESFAZIMENTO_ERRO_PINPAD)");
								entrada.setMotivoDesfazimento(12);
								Contexto.getContexto().setErrorCode(chipEMV.getRetorno());
								return ERRO_FINISH_CHIP;
							} else if (chipEMV.getRetorno() > DECISION_REJECT_BY_HOST) {
								Contexto.getContexto().setRemoveCardMessage(chipEMV.getRetorno() + " - ERRO PIN PAD");
								return ERRO_PIN_PAD;
							}
							int decision = chipEMV.getDecisao();

							// On an ABECS pinpad, any nonzero decision is recomputed by
							// decisionAbecs from the authorizer response code and the host link
							// status.
							if (((BibliotecaPinpad) pinEMV).isPinpadAbecs() && decision > DECISION_APROVED) {
								decision = decisionAbecs(saidaApiTefC.getCodigoRespostaAutorizadora(), pinEMV.getComunicacaoHost());
							}
							logger.debug("Decisão FinishiChip: " + decision);
							// Pin info is known to be non-null here because of the earlier check.
							Contexto.getContexto().getPinInfo().setDecisaoFinishChip(decision);

							// With the host link down, the chip's final data, the decision as its
							// first character and the offline status go into the TEF input, and
							// the first-pass chip data is cleared.
							if (pinEMV.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
								entrada.setDadosFinaisChip(chipEMV.getDadosFinais());
								entrada.setDecisaoChip(StringUtil.completaString(decision + "", 1, ' ', 3).toCharArray()[0]);
								entrada.setStatusComunicacaoHost(pinEMV.getComunicacaoHost());
								entrada.setDadosChip(null);
							}

							entrada.setStatusOffline2nd(decision);

							switch(decision) {
								case DECISION_APROVED: {
									entrada.setDadosFinaisChip(chipEMV.getDadosFinais());
									entrada.setIssuerScriptResult(chipEMV.getIssuerScriptResults());

									Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_APROVADA));

									if (pinEMV.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
										return SUCCESS_APROVADA_OFF;
									}
									else {
										return SUCESS_APROVADA;
									}
								}
								case DECISION_REJECT_BY_CARD: {
									// Only a host-approved online transaction keeps the host NSU
									// as the NSU of the card decline.
									if (saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId() && pinEMV.getComunicacaoHost() == ComunicacaoHost.CONN_OK.getCodigo()) {
										logger.trace("Nsu da negada cartão foi configurado com NSU da transacao anterior");
										entrada.setNsuCtfNegadaCartao(saidaApiTefC.getNsuCTF());
									}

									entrada.setTipoResposta(TipoResposta.CARTAO.getCodigoChar());
									entrada.setDadosFinaisChip(chipEMV.getDadosFinais());
									entrada.setIssuerScriptResult(chipEMV.getIssuerScriptResults());

									if (pinEMV.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()) {
										entrada.setStatusComunicacaoHost(pinEMV.getComunicacaoHost());
									}

									// A non-numeric network code throws here, and the catch below
									// then routes it through decisionReturnErrorDefault.
									int redeChip = Integer.parseInt(entrada.getCodigoRedeAdquirenteChip());
									logger.debug("Codigo Rede Adquirente Chip: " + entrada.getCodigoRedeAdquirenteChip());

									// NAO_AUT and TMOUT returns leave the finish-chip message
									// unset. Network code 2 gets the call-issuer wording on both
									// messages.
									if (saidaApiTefC.getRetorno() != ApiWebCtfResponse.NAO_AUT.getId() && saidaApiTefC.getRetorno() != ApiWebCtfResponse.TMOUT.getId()) {
										if (redeChip == 2) {
											Contexto.getContexto().setFinishChipMessage("TRANSACAO NEGADA LIGUE EMISSOR");
										} else {
											Contexto.getContexto().setFinishChipMessage("TRANS. NAO AUT. PELO CARTAO");
										}
									}

									if (redeChip == 2) {
										Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR));
									} else {
										Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO));
									}

									// Reason 2 is recorded on every card decline, whether online
									// or offline.
									entrada.setMotivoDesfazimento(2);

									if (pinEMV.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo()){
										// This compares the raw code text, so only "03" matches
										// and not "3", unlike the integer check for network 2.
										if(entrada.getCodigoRedeAdquirenteChip().equals("03"))
											Contexto.getContexto().setRemoveCardMessage("TENTE DE NOVO-TO");
										return NEGADA_CARTAO_OFF;
									} else {
										return  SUCESS_NEGADA_CARTAO;
									}
								}
								case DECISION_REJECT_BY_HOST: {
									// A blank PIN display message from the host falls back to the
									// localized not-approved text.
									if (saidaApiTefC.getMensagemDisplayPin().trim().equals("")) {
										Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_APROV));
									} else {
										Contexto.getContexto().setRemoveCardMessage(saidaApiTefC.getMensagemDisplayPin());
									}

									// A resend of a host decline always carries the host NSU. The
									// separate resend route is taken only when the chip returned
									// final data or issuer script results.
									if (saidaApiTefC.isReenvioNegadaHost()) {
										logger.trace("Nsu da negada cartão foi configurado com NSU da transacao anterior");
										entrada.setNsuCtfNegadaCartao(saidaApiTefC.getNsuCTF());
										if ((chipEMV.getDadosFinais() != null && chipEMV.getDadosFinais().length() > 0) || (chipEMV.getIssuerScriptResults() != null && chipEMV.getIssuerScriptResults().length() > 0)) {
											entrada.setDadosFinaisChip(chipEMV.getDadosFinais());
											entrada.setIssuerScriptResult(chipEMV.getIssuerScriptResults());
											return SUCCESS_NEGADA_HOST_REENVIO;
										}
									}
									return SUCESS_NEGADA_HOST;
								}
								default:
									return decisionReturnErrorDefault(saidaApiTefC);
							}
						}
						catch(Exception e) {
							logger.error("Erro durante a execucao do finish chip: "+ e.getMessage());
							// A pinpad exception after a TEF_OK host reply keeps the device's own
							// error code and records reversal reason 2.
							if (e instanceof ExcecaoPerifericos && Contexto.getContexto().getSaidaApiTefC().getRetorno() == ApiWebCtfResponse.TEF_OK.getId()) {
								ExcecaoPerifericos erroPeriferico = (ExcecaoPerifericos)e;
								Contexto.getContexto().setErrorCode(erroPeriferico.getCodigoErroOriginal());
								entrada.setMotivoDesfazimento(2);
								return ERRO_FINISH_CHIP;						
							}
	
							// An integration error set earlier in the flow is kept, and
							// TENTE_NOVAMENTE is used only when none was set.
							if (Contexto.getContexto().getErroIntegracao() == null) {
								Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
							}
							
							return decisionReturnErrorDefault(saidaApiTefC);	
						}
					}
				}
			}
		}
		return NOTREQUIRED;
	}

	private void setupPinEmv(SaidaApiTefC saidaApiTefC, PinEMV pinEMV) {
		// With the host reachable, the pinpad gets the issuer type and field 55. It also gets the
		// card-issuer response code when present, or else the authorizer code, plus the
		// finish-chip tags, falling back to the GoOnChip mandatory tags when those are empty.
		if(saidaApiTefC.getStatusComunicacao() == ComunicacaoHost.CONN_OK.getCodigo() ){
			
			pinEMV.setComunicacaoHost(saidaApiTefC.getStatusComunicacao());
			pinEMV.setTipoEmissor(saidaApiTefC.getTipoEmissor());

			if(saidaApiTefC.getCardIssuerResponseCode() != null){
				pinEMV.setAuthRespCode(saidaApiTefC.getCardIssuerResponseCode());
			} else {
				pinEMV.setAuthRespCode(saidaApiTefC.getCodigoRespostaAutorizadora());
			}
			
			pinEMV.setCampo55(saidaApiTefC.getDadosRespostaChip());
			pinEMV.setDadosRestantes("");
			pinEMV.setTags(saidaApiTefC.getFinishChipTags().length() != 0 ? saidaApiTefC.getFinishChipTags() : saidaApiTefC
					.getGoOnChipMandatoryTags());
			
		} else {
			// With no host link, the pinpad is told the link failed and gets authorization code
			// "00", an empty field 55 and the mandatory tags stored in the context.
			pinEMV.setComunicacaoHost(ComunicacaoHost.CONN_FAIL.getCodigo());
			pinEMV.setTipoEmissor(0);
			pinEMV.setAuthRespCode("00");
			pinEMV.setCampo55("");
			pinEMV.setDadosRestantes("");
			pinEMV.setTags(Contexto.getContexto().getTagsMandatorias());
		}
	}

	private String decisionReturnErrorDefault(SaidaApiTefC saidaApiTefC){
		//Erro ocorrido durante o finish chip, se comunicacao com a API ocorreu em sucesso, considerar erro de finish chip
		if (saidaApiTefC.getRetorno() == ApiWebCtfResponse.TEF_OK.getId())
			return ERRO_FINISH_CHIP;

		return ERRO;
	}

	/**
	 * Returns 2 when the authorizer answered with a code other than "00" or "000" over a working
	 * link, and 1 otherwise. For example, "51" with CONN_OK gives a host reject, while "51" with
	 * CONN_FAIL, or "00", gives a card reject.
	 */
	private int decisionAbecs(String respostaAutorizadora, int statusCommunication) {
		if(!(respostaAutorizadora.equals("00") || respostaAutorizadora.equals("000")) && statusCommunication == ComunicacaoHost.CONN_OK.getCodigo()) {
			return DECISION_REJECT_BY_HOST;
		}
		else {
			return DECISION_REJECT_BY_CARD;
		}
	}
}
