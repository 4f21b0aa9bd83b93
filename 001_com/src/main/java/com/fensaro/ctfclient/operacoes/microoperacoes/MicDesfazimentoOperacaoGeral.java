/*
 * Undoes every transaction stored for the current terminal. execute loads all stored records and
 * walks them from last to first, filling the shared API input from each and sending a desfazimento
 * request. A record is removed from storage only when its request returns 0. With nothing stored,
 * it puts an output with return 0 in the context and succeeds. Otherwise any rejected entry, like
 * a load failure, makes the result FAIL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Micro Operacao DesfazimentoOperacaoGeral
 * 
 * Motivo Desfazimento (11) 
 */
public class MicDesfazimentoOperacaoGeral {

	public MicDesfazimentoOperacaoGeral() {

	}

	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";

	private static MinoniaLogger logger = CTFClientCore
			.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	

	public String execute(Process dado) {
		// Reassigns the static logger on each call, so later logging from this class, in any
		// instance, uses the Process's factory.
		logger = dado.getLoggerFactory().getLogger(CTFClientCore.class);

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();

		IdentApiTefC ident = Contexto.getContexto().getIdentApiTefC();
		IdentTerminal identTerminal = new IdentTerminal(
				ident.getNumeroEstabelecimento(), ident.getNumeroLoja(),
				ident.getNumeroPdv());
		SaidaApiTefC saida;

		try {
			Collection<Object> dadosEntrada = PersistService.getInstance().loadAll(identTerminal);
			if(dadosEntrada != null && !dadosEntrada.isEmpty()) {
				List<DadosConfirmacaoDesfazimento> arrayContrario = this.getDadosConfirmacaoDesfazimentoList(dadosEntrada);
				int i;
				DadosConfirmacaoDesfazimento dadosDesfazimento = null;
				saida = null;
				SaidaApiTefC saidaFalha = null;
				int iFalha = -1;
				DadosConfirmacaoDesfazimento dadosFalha = null;
				// Iterates in reverse index order: with three records, requests go out for indices
				// 2, 1 and 0.
				for (i = arrayContrario.size()-1; i >= 0; i--) {
					dadosDesfazimento = arrayContrario.get(i);
					entradaApiTefC.setOperacao(dadosDesfazimento
							.getOperacao());
					// The number sent is the record's position plus one (3, 2, 1 above), not its
					// stored numeroTransacao. The stored number is used only for removal and
					// logging.
					entradaApiTefC
							.setNumeroTransacao(i+1);
					entradaApiTefC
							.setDataCliente(dadosDesfazimento
									.getDataCliente());
					entradaApiTefC
							.setNumeroSeriePin(dadosDesfazimento
									.getNumeroSeriePin());
					entradaApiTefC
							.setTimeoutCtf(dadosDesfazimento
									.getTimeout());
					entradaApiTefC
							.setTimestamp(dadosDesfazimento
									.getTimestamp());
					if ((dadosDesfazimento
							.getTipoResposta() != null)
							&& (!dadosDesfazimento
									.getTipoResposta()
									.equals(""))) {
						entradaApiTefC
								.setTipoResposta(dadosDesfazimento
										.getTipoResposta()
										.charAt(0));
					}
					entradaApiTefC
							.setDadosFinaisChip(dadosDesfazimento
									.getDadosFinaisChip());
					entradaApiTefC
							.setIssuerScriptResult(dadosDesfazimento
									.getIssuerScriptResult());
	
					// The same input object is reused across iterations, so an expiration date or
					// response type not overwritten here carries over from the previous record.
					if (dadosDesfazimento
							.getApplicationExpirationDate() != null) {
						entradaApiTefC
								.setApplicationExpirationDate(dadosDesfazimento
										.getApplicationExpirationDate());
					}
					entradaApiTefC.setMotivoDesfazimento(11);
	
					saida = dado.getApitef().desfazimento(
							ident, entradaApiTefC);
					if (saida.getRetorno() == 0) {
						logger.debug("defazimento da transação "
								+ dadosDesfazimento.getNumeroTransacao()
								+ " para o terminal " + identTerminal
								+ " realizada com sucesso.");
						// Only accepted undos leave storage, keyed by the stored transaction
						// number; rejected ones stay stored.
						PersistService.getInstance()
								.remove(Integer.toString(dadosDesfazimento
										.getNumeroTransacao()),
										identTerminal);
					} else {
						// Each failure overwrites the previous one. With rejections at indices 2
						// and 0, the report names index 0, which was sent as transaction 1.
						saidaFalha = saida;
						iFalha = i;
						dadosFalha = dadosDesfazimento;
					}
				}
	
				// The output of the last entry processed, index 0, reaches the context and
				// decides the result, unless an entry was rejected; then that entry's output is used.
				if (saidaFalha != null) {
					saida = saidaFalha;
					i = iFalha;
					dadosDesfazimento = dadosFalha;
				}
				Contexto.getContexto().setSaidaApiTefC(saida);
	
				// A remembered failure always has a nonzero return, so this branch returns FAIL
				// exactly when some entry was rejected.
				if (saida.getRetorno() != 0) {
					logger
							.error("não foi possível desfazer a transação "
									+ (i + 1)
									+ " ("
									+ dadosDesfazimento
											.getNumeroTransacao()
									+ ") para o terminal " + identTerminal
									+ ". verifique os arquivos de controle da Apiwebctf.");
					return FAIL;
				}
			}else{
				// Null or empty storage counts as success, and a fresh output with return 0 is put
				// in the context.
				saida = new SaidaApiTefC();
				saida.setRetorno(0);
				Contexto.getContexto().setSaidaApiTefC(saida);
				return SUCESS;
			}
		} catch (ExcecaoApiAc e) {
			logger.error(String
					.format("Nao foi possivel recuperar os dados da transacao para realizar o desfazimento total no terminal %s: %s",
							identTerminal, e.getMessage()));
			return FAIL;
		}
		return SUCESS;
	}
	
	@SuppressWarnings("unchecked")
	private List<DadosConfirmacaoDesfazimento> getDadosConfirmacaoDesfazimentoList(Collection<Object> dadosEntrada) throws ExcecaoApiAc {
		try {
			if(null != dadosEntrada) {
				return (List) dadosEntrada;
			}
			return new ArrayList<>((List) dadosEntrada);
		}catch(ClassCastException e) {
			logger.error("Não foi possível realizar o cast do objeto para um Filter: " + e.getMessage());
			throw new ClassCastException(e.getCause().getMessage());
			}

	}
}
