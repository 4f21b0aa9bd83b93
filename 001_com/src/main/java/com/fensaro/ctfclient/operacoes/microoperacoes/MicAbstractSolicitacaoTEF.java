/*
 * Runs one request round to the TEF server for a concrete micro-operation. genericExecute fills
 * the shared input in Contexto with the subclass's operation code and the previous output's
 * timeout, then shows a waiting screen. It runs data encryption over the process data, sends the
 * request and flags a table load if the server asked for one. Last, it passes the new output to
 * the subclass's trataRetorno. Until a subclass stores the new output, Contexto still holds the
 * previous one, which picks the screen, the timeout and the encryption input. Display, encryption
 * and table-load failures are only logged and do not stop the request.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.encrypted.EncryptedDataExecutor;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public abstract class MicAbstractSolicitacaoTEF extends MicAbstractBase{
	
	/**
	 * Result strings that the trataRetorno implementations in this package return to the caller of
	 * genericExecute.
	 */
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERRO_REJEITADO_AUTORIZADORA = "ERRO_REJEITADO_AUTORIZADORA";
	public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
	public static final String ERRO_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";
	public static final String CREDITO_REFERIDO = "CREDITO_REFERIDO";

	
	/**
	 * Operation code written into the request input; called once per genericExecute, before
	 * anything is sent.
	 */
	protected abstract String getCodigoTransacao(Process dados);
	
	/**
	 * Maps the server output, which may be null, to one of the result strings above; each subclass
	 * also decides whether to store it in Contexto.
	 */
	protected abstract String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal;
	
	public String genericExecute(Process dados) throws ExcecaoNaoLocal{
		// The input object is taken from Contexto and changed in place, so values set here stay on
		// it for later steps in the same context.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		initEntradaApiTefC(entradaApiTefC, dados);
		montaDisplay(dados);
		// Encryption is given the output of the previous request, not the one about to be
		// received.
		performDataEncryption(dados);
		
		SaidaApiTefC saidaApiTefC = solicitaTEF(entradaApiTefC, dados);
		// Runs before trataRetorno, so a table load requested by the server is flagged even when
		// the result is an error.
		preparaDadosParaSolicitarCargaTabela(saidaApiTefC);
		
		return trataRetorno(saidaApiTefC);
	}
	
	/**
	 * A peripheral or local failure, or a NullPointerException, is logged at error level, and the
	 * request is still sent.
	 */
	private void performDataEncryption(Process dados){
		try {
			// Encrypt the data according to the current TEF output.
			EncryptedDataExecutor.getInstance(Contexto.getContexto().getSaidaApiTefC()).execute(dados);
		} catch (ExcecaoPerifericos | ExcecaoNaoLocal | NullPointerException e) {
			this.logger.error("Nao foi possivel realizar criptografia de dados: " + e.getMessage());
		}
	}
	
	/**
	 * Protected so subclasses can extend it; on the first request of a context there is no
	 * previous output, and the input keeps whatever timeout it already had.
	 */
	protected void initEntradaApiTefC(EntradaApiTefC entradaApiTefC, Process dados){
		String operacao = getCodigoTransacao(dados);		
		entradaApiTefC.setOperacao(operacao);
		
		this.logger.debug("initEntradaApiTefC:operacao=" + operacao);
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		if(saidaApiTefC != null) {
			entradaApiTefC.setTimeoutCtf(saidaApiTefC.getTimeOutCTF());
			
			this.logger.debug("initEntradaApiTefC:timeout-ctf=" + saidaApiTefC.getTimeOutCTF());
		}
	}
	
	/**
	 * Uses the identifier kept in Contexto; the returned output may be null, and the trataRetorno
	 * variants treat that case differently.
	 */
	private SaidaApiTefC solicitaTEF(EntradaApiTefC entradaApiTefC ,Process dados) {
		return dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTefC);
	}
	
	/**
	 * Three cases: with no previous output the one-line waiting screen is shown; if the previous
	 * output is not marked as a host-denial resend, the three-line screen is shown; otherwise the
	 * display is left unchanged.
	 */
	private void montaDisplay(Process dados){
		
		try {
			if(Contexto.getContexto().getSaidaApiTefC() == null){
				
				//Primeira solicitacao
				dados.getPerifericos().imprimeDisplay(createLayoutDisplayAguarde());
				
			} else if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){			
				
				//Solicitacao sem reenvio de negada pelo host
				dados.getPerifericos().imprimeDisplay(createLayoutDisplaySolicitacao());
				
			}			
		} catch (ExcecaoNaoLocal excecaoNaoLocal) {
			
			this.logger.warn("Nao foi possivel exibir display no periferico: " + excecaoNaoLocal.getMessage());
		}						
	}
	
	/**
	 * Metodo responsavel por montar a apresentacao de espera<br>
	 * sendo que o mesmo utilize a classe {@link InternacionalizacaoUtil} como <br>
	 * base para retornar a mensagem desejada.
	 *
	 * @return An object representing the display is built
	 */
	protected LayoutDisplay createLayoutDisplayAguarde(){
		
		final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		final LayoutDisplay display = new LayoutDisplay();
		
		// Single-line screen, shown only before the first request of the context.
		final Linha linhaAguarde = new Linha(inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO3));
		
		display.addLinha(linhaAguarde);		
		
		return display;
	}
	
	/**
     * Metodo responsavel por montar as 3 linhas de apresentacao <br>
     * sendo que o mesmo utilize a classe {@link InternacionalizacaoUtil} como <br>
     * base para retornar as mensagens desejadas.
     *
     * @return An object representing the display is built.
     */
    protected LayoutDisplay createLayoutDisplaySolicitacao(){
            final InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
            final LayoutDisplay display = new LayoutDisplay();

            // The three localized messages are added in the order 1, 2, 3.
            final Linha linhaAguarde = new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1));
            final Linha linhaVerificando = new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2));
            final Linha linhaProcessandoTransacao = new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3));
            
            display.addLinha(linhaAguarde);
            display.addLinha(linhaVerificando);
            display.addLinha(linhaProcessandoTransacao);

            return display;
    }
    
    /**
     * When the output asks for a table load and a card reader is available, requests the load on
     * the pin pad and marks the reader with CARGA_TABELA_SOLICITADA.
     */
    protected void preparaDadosParaSolicitarCargaTabela(final SaidaApiTefC saidaApiTefC) {

        try {
                if (saidaApiTefC != null && saidaApiTefC.isSolicitaCargaTabela() && tryGetCardReader() != null) {
                        this.logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
                        CMOSPinPad.getInstance().solicitarCargaTabelas(0);
                        tryGetCardReader().setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_SOLICITADA);
                }
        } catch (final ExcecaoApiAc e) {
            this.logger.error("Erro ao preparar dados para solicitar realizacao de carga de tabela: " + e.getMessage());
        }
    }
}
