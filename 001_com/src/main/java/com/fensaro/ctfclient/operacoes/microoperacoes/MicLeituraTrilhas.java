/*
 * Reads card tracks from the pinpad and copies them into the EntradaApiTefC held by the shared
 * Contexto.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;

public class MicLeituraTrilhas extends MicAbstractBase 
{
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal 
	{
		Integer cryptoType = null;
		String workingKey = null;
		Integer keyIndex = null;
		SaidaGetTracks saida;

		try
		{
			// The track selector comes from tracksToReturn. The crypto type, key index, working
			// key and last four arguments are all passed as null.
			saida = dados.getPerifericos().getPinpad().getTracks(tracksToReturn(), cryptoType, keyIndex, workingKey, null, null, null, null);
		}
		catch (ExcecaoPerifericos e)
		{
			// On a pinpad failure the error is logged and nothing is written to the input.
			logger.error("Erro ao executar a GetTracks: " + e.getMessage());
			return ERROR;
		}
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Only non-null results are copied, so a missing track keeps whatever the input already
		// held; track 2 goes into the info field.
		if( saida.getTrilha1() != null )
			entrada.setTrilha1( saida.getTrilha1() );
		if( saida.getTrilha2() != null )
			entrada.setInfo(saida.getTrilha2() );
		if( saida.getPan() != null )
			entrada.setPAN( saida.getPan() );
		if( saida.getPan() != null )
			entrada.setPAN( saida.getPan() );

		return SUCCESS;
	}
	private String tracksToReturn()
	{
		return "1110";
	}
}
