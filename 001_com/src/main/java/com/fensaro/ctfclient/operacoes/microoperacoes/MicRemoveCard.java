/*
 * Chooses and shows the messages that ask for the card to be removed at the end of a chip
 * transaction, on both the terminal display and the pinpad. derivedExecute reads the shared
 * transaction context: the EMV error code, the API input and output, and the integration input. It
 * returns early for a successful query and for the continue code. Otherwise it calls
 * validEMVMessageErrorCode, which writes both texts into the msgDisplay and msgPinPad fields
 * through changesMessage, and then shows them. After a successful display the context error code
 * is reset to continue.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaAutorizadora;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.model.constants.IEMVMessageErrorCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ComunicacaoHost;
import com.fensaro.ctfclient.apitef.model.TipoResposta;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.DecisaoFinishChip;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MicRemoveCard extends MicAbstractBase {

	/**
	 * Outcome strings returned by derivedExecute: SUCESS when the flow goes on, ERROR when the
	 * pinpad call fails or the wait is interrupted.
	 */
	public static final String SUCESS ="SUCESS";
	public static final String ERROR = "ERROR";
	
	/**
	 * Set by changesMessage during validEMVMessageErrorCode and read afterwards in the same
	 * derivedExecute call; every switch branch sets both, so no stale text from an earlier call is
	 * shown.
	 */
	private String msgDisplay;
	private String msgPinPad;
	
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
	
		// Stays 0 when the API input carries no acquirer chip network code, and 0 leads to the
		// generic card-denial text in the PP_OK branch.
		int redeChip = 0;
		PinEMV pin = tryGetPin();
		
		ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		
		ControladorPerifericos perifericos = dado.getPerifericos();
		
		// Maps the numeric error code kept in the context to a message entry, taking the
		// configured integration type into account.
		IEMVMessageErrorCode errorCode = IEMVMessageErrorCode.getEnumByKey(Contexto.getContexto().getErrorCode(), config.getTipoIntegracaoEnum());
		// Checked by fully qualified class name; when true, pin is treated as a BibliotecaPinpad
		// and asked to show the removal message itself.
		boolean connectedPin = perifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao =  Contexto.getContexto().getEntradaIntegracao();
		
		// A query transaction that ended with return 0 needs no removal message, so it succeeds
		// before any display or context change.
		if(entradaIntegracao != null 
				&& entradaIntegracao.isConsulta() 
				&& saida!=null 
				&& saida.getRetorno()==0)
		{
			logger.debug(":: Transacao de Consulta");
			return SUCESS; 
		}
		
		// Null or empty keeps 0; for example "02" parses to 2. A non-numeric value makes parseInt
		// throw NumberFormatException.
		if(entradaApiTefC != null && entradaApiTefC.getCodigoRedeAdquirenteChip()!= null
					&& !"".equals(entradaApiTefC.getCodigoRedeAdquirenteChip())) 
			redeChip = Integer.parseInt(entradaApiTefC.getCodigoRedeAdquirenteChip());
		
		logger.info(errorCode + " connectedPin:"+connectedPin+" redeChip:"+redeChip );
		
		// With the continue code there is nothing to report, so nothing is shown and the error
		// code is left unchanged.
		if (EMVResponseCode.PP_CONTINUE.equals( errorCode.getEmvResponseCode() )){
			return SUCESS;
		}

		// Must run before the display steps below, which only read the fields it fills.
		validEMVMessageErrorCode(redeChip, saida, entradaApiTefC, pin, Contexto.getContexto(), errorCode);
		
		logger.info("msgDisplay={} msgPinPad={}", msgDisplay, msgPinPad);
		
		// With the pinpad, the display gets timeout 0 and the pause happens here instead; without
		// it, the display itself is given TIME_OUT_DELAY.
		if(connectedPin) {
			BibliotecaPinpad pinPad = (BibliotecaPinpad) pin;
			try {
				exibeMsgDisplay(msgDisplay,perifericos,0);
				pinPad.removeCard(msgPinPad);
				// Keeps the removal message on the pinpad for the delay before its normal prompt
				// is put back.
				Thread.sleep(ControladorConfCTFClient.TIME_OUT_DELAY);
				pinPad.setMsgDisplay(pinPad.getMsgPrompt());
			} catch (ExcecaoPerifericos e) {
				logger.error("Erro ao chamar a RemoveCard: "+e.getMessage(),e);
				return ERROR;
			} catch (InterruptedException e) {
				logger.error(e);
				return ERROR;
			}
			
		}else {
			exibeMsgDisplay(msgDisplay,perifericos,ControladorConfCTFClient.TIME_OUT_DELAY);
		}
		
		// Later checks in the same context now see PP_CONTINUE, so this step run again returns at
		// the continue check without showing anything.
		Contexto.getContexto().setErrorCode(EMVResponseCode.PP_CONTINUE.getId());
		
		return SUCESS;
	}
	
	private void exibeMsgDisplay(String msgDisplay,ControladorPerifericos perifericos, long timeOut) throws ExcecaoNaoLocal{
		LayoutDisplay displayModel = new LayoutDisplay(msgDisplay,timeOut);
        perifericos.imprimeDisplay(displayModel);
	}
	
	/**
	 * Picks the display and pinpad texts from the EMV response code. Under PP_OK, a null output or
	 * return 0 gives the standard texts. A nonzero return that is neither an authorizer
	 * card-denial code nor a CARTAO response type gets the standard texts unless it is the offline
	 * case. Otherwise redeChip chooses the denial text. Example: return 5, a NEGADA_CARTAO code
	 * and redeChip 3 give the context remove-card message if one is set, else "TRANS. NAO AUT.
	 * PELO CARTAO".
	 */
	private void validEMVMessageErrorCode(int redeChip, SaidaApiTefC saida, EntradaApiTefC entradaApiTefC,
			PinEMV pin, ContextoCTFClient contexto, IEMVMessageErrorCode errorCode) {
		
		switch (errorCode.getEmvResponseCode()) {
		case PP_OK:
			if(saida!=null) {
				if(saida.getRetorno()==0){
					logger.info("validEMVMessageErrorCode: PP_OK: retorno: 0");
					changesMessage( errorCode.getMsgDisplay(), returnRemoveCardMessage(errorCode.getMsgPinPad(), contexto));
				}else if(
						!Arrays.asList(CodigoRespostaAutorizadora.NEGADA_CARTAO.getCodes()).contains(saida.getCodigoRespostaAutorizadora())
						&& (entradaApiTefC == null || !TipoResposta.CARTAO.getCodigo().equals(entradaApiTefC.getTipoResposta()))
						){
						
							// transação offline aprovada, mas houve falha de comunicação com o ctf
							if(saida.getRetorno()==1 
									&& contexto.getPinInfo() != null
									&& DecisaoFinishChip.TRANSACAO_APROVADA_OFFLINE.getCodigo() == contexto.getPinInfo().getDecisaoFinishChip()
									&& pin != null
									&& pin.getComunicacaoHost() == ComunicacaoHost.CONN_FAIL.getCodigo())
							{
								logger.info("validEMVMessageErrorCode: PP_OK: Tratar solicitacao de aprovacao offline que ocorreu timeout com ctf");
								changesMessage( errorCode.getMsgDisplay(), InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO));
								
							}else{
								logger.info("validEMVMessageErrorCode: PP_OK: retorno: " + saida.getRetorno());
								changesMessage( errorCode.getMsgDisplay(), returnRemoveCardMessage(errorCode.getMsgPinPad(), contexto));
							}
				}else if(redeChip == 2) {
					logger.info("validEMVMessageErrorCode: PP_OK: Trata mensagem negada cartao: MSG_NEGADA_CARTAO_LIGUE_EMISSOR");
					changesMessage("TRANSACAO NEGADA LIGUE EMISSOR", errorCode.getMsgPinPad());
				}else if(redeChip == 3) {
					logger.info("validEMVMessageErrorCode: PP_OK: Trata mensagem negada cartao");
					changesMessage(returnRemoveCardMessage("TRANS. NAO AUT. PELO CARTAO", contexto), returnRemoveCardMessage(errorCode.getMsgPinPad(), contexto));
				}else {
					logger.info("validEMVMessageErrorCode: PP_OK: Trata mensagem negada cartao: MSG_NEGADA_CARTAO");
					changesMessage("TRANS. NAO AUT. PELO CARTAO", errorCode.getMsgPinPad());
				}
			}else {
				logger.info("validEMVMessageErrorCode: PP_OK: saida: " + (String)null);
				changesMessage( errorCode.getMsgDisplay(), returnRemoveCardMessage(errorCode.getMsgPinPad(), contexto));
			}
			break;
		// The fallback texts are used only when the card type is known, is not CHIP, and redeChip
		// is 2; all other cases use the entry's own texts.
		case PPC_ERRFALBACK:
			if(contexto.getCartao()!= null && contexto.getCartao()!= Cartao.CHIP && redeChip == 2) {
				logger.info("validEMVMessageErrorCode: PPC_ERRFALBACK: Cartao: " + contexto.getCartao());
				changesMessage( InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_FALLBACK),
								InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_FALLBACK));
			}else {
				changesMessage( errorCode.getMsgDisplay(), errorCode.getMsgPinPad());
			}
			break;
		case PP_SAMERR:
			changesMessage( errorCode.getMsgDisplay(), returnRemoveCardMessage(errorCode.getMsgPinPad(), contexto));
			break;
		// StringUtils.join of an array concatenates with no separator, so pinpad text "ERRO" and
		// error code 15 give "ERRO 15".
		case PP_NONRESP:
			logger.trace("validEMVMessageErrorCode: PP_NONRESP: mensagem padrão para erros desconhecidos");
			changesMessage( InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_OPER_REMOVE_DEFAULT),
					StringUtils.join(new Serializable[]{errorCode.getMsgPinPad()," ",Integer.valueOf(contexto.getErrorCode())}));
			break;
		default:
			logger.trace("validEMVMessageErrorCode: DEFAULT");
			changesMessage( errorCode.getMsgDisplay(), errorCode.getMsgPinPad());
			break;
		}
		
	}
	
	private void changesMessage(String msgDisplay, String msgPinpad) {
		logger.debug("changesMessage: msgDisplay: {} msgPinPad: {}", msgDisplay, msgPinpad);
		this.msgDisplay = msgDisplay;
		this.msgPinPad = msgPinpad;
	}
	
	/**
	 * A non-empty remove-card message stored in the context overrides the default pinpad text; an
	 * empty or null one falls back to the argument.
	 */
	private String returnRemoveCardMessage(String msgPinpad, ContextoCTFClient contexto) {
		if(contexto.getRemoveCardMessage() != null 
				&& contexto.getRemoveCardMessage().length()>0) {
			
			logger.debug("returnRemoveCardMessage: RemoveCardMessage: " + contexto.getRemoveCardMessage());
			return contexto.getRemoveCardMessage();
		}else {
			logger.debug("returnRemoveCardMessage: msgPinpad: " + msgPinpad);
			return msgPinpad;
		}
	}
	
}
