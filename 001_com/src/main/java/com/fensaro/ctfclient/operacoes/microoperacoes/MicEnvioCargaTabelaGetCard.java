/*
 * Decides whether a GetCard step should trigger a pinpad table load and, when it should, sends the
 * "5N" query through the inherited genericExecute and then flags the load on CMOSPinPad and on the
 * card reader. The day-start setting for the terminal picks the mode: 0 never loads, 2 loads only
 * when the context's error code is among the configured GetCard errors, and any other value sends
 * nothing here. The context's GetCard attempt counter is raised on every run that gets past the
 * mode-0 check.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;

/**
 * <p><br>
 * Descrição: MicroOperação - Envio Carga de Tabelas GetCard. Nessa operação a CTFClient envia uma solicitação de Consulta de Cartão.
 * </p>
 */
public class MicEnvioCargaTabelaGetCard extends MicAbstractEnvioConsulta{

	/**
	 * Returned when the load was flagged, even when no card reader was present to mark.
	 */
	public static final String CARGA_TABELA_GETCARD = "CARGA_TABELA_GETCARD";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	@Override
	public String execute(final Process dados) throws ExcecaoNaoLocal {

		String retorno = "UNECESSARY";
		// Se houve alguma tentativa e não havia cartão, ou o cartão não é chip/contactless EMV, volte UNECESSARY.
		if((Contexto.getContexto().getTentativasGetCard() >= 1 && Contexto.getContexto().getCartao() == null)  || isCartaoDiferenteDeChipOuContactLessEmv()) {
			return "UNECESSARY";
		}	
		
		IdentTerminal identTerminal = createIdentTerminal();
        ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
        DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);
		
		//não efetua a carga de tabelas caso a carga de tabela no GetCard esteja desabilitada (0)
		if( dadosInicioDia.getCargaTabelaGetCard() ==  0) {
			return "UNECESSARY";
		}
		
		//Se a Carga de Tabela - GetCard estiver como somente se houver erros no GetCard (2), verifica se ocorreu algum erro no GetCard
		if(dadosInicioDia.getCargaTabelaGetCard() == 2 
				&& dadosInicioDia.getErrosCargaTabelaGetcard().contains(String.valueOf(Contexto.getContexto().getErrorCode())) ) {
			retorno = genericExecute( dados );
			
			SaidaApiTefC saidaConsulta = Contexto.getContexto().getSaidaConsulta();
			// The query result is read back from the context; a nonzero retorno keeps whatever
			// genericExecute returned, and only an approved query that asks for tables leads to
			// the load.
			if (saidaConsulta.getRetorno() == 0) {
				if (saidaConsulta.isSolicitaCargaTabela()) {
					retorno =  solicitarCargaTabelas( dados, saidaConsulta );
				}else{
					retorno = "UNECESSARY";
				}
			}
		}
		Contexto.getContexto().setTentativasGetCard(Contexto.getContexto().getTentativasGetCard()+1);

		return retorno;
	}
	
	/**
	 * Metodo para solicitar a carga de tabelas
	 *
	 * @param dados dados do processo
	 * @param saidaConsulta consulta GetCard
	 * @return String do processo
	 */
	protected String solicitarCargaTabelas(final Process dados, final SaidaApiTefC saidaConsulta) throws ExcecaoNaoLocal{
		ControladorPerifericos periferico = dados.getPerifericos();
		String retorno;
		try {
			if (periferico.getLeitorCartao() != null) {
				logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga de tabelas erros GetCard");
				// Slot 0 is the same CMOSPinPad slot that MicEnvio2M reads its cache and timestamp
				// from.
				CMOSPinPad.getInstance().solicitarCargaTabelas(0);
				periferico.getLeitorCartao().setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_SOLICITADA);
			}
			
			retorno = CARGA_TABELA_GETCARD;
		}
		catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Nao foi possivel solicitar a carga de tabelas: " + excecaoPerifericos.getMessage());
			
			// A peripheral failure while flagging gives "ERROR", which execute passes on as its
			// result.
			retorno = "ERROR";
		}
		return retorno;
	}

	protected IdentTerminal createIdentTerminal() throws ExcecaoNaoLocal{
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();		
        // In multi-EC setups the terminal identity sent by the integration is used, so day-start
        // data is read for that establishment; otherwise the identity is built from the configured
        // establishment, store and terminal.
        if(Contexto.getContexto().getEntradaIntegracao() != null && conf.isMultiEC()){
            return Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
        }
        return new IdentTerminal(conf.getEstabelecimento(), conf.getLoja(), conf.getTerminal());
    }

	protected boolean isCartaoDiferenteDeChipOuContactLessEmv() {		
		Cartao cartao = Contexto.getContexto().getCartao();
		// A null card counts as not different, so a run with no card read yet still goes on.
		return (cartao != null && cartao != Cartao.CHIP && cartao != Cartao.CONTACTLESS_EMV);
	}
	
	@Override
	protected String getCodigoTransacao(final Process dados1G) {
		
		if (OperationEnum.OP_DEBITO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "10";
		}
		else if (OperationEnum.OP_CREDITO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "12";
		}
		else if (OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "E6";
		}
		else if (OperationEnum.OP_PGTO_CONVENIO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "E7";
		}
		
		// Operation types not mapped above send transaction code "00".
		return "00";
	}

	@Override
	protected String getOperacao() {
		
		return "5N";
	}
}
