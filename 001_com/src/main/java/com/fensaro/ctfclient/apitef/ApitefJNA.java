/*
 * Runs the TEF operations through the native apiwebctf library via JNA, loaded in each instance's
 * constructor. Each operation rebuilds the inherited oper8 and subcampos from the request and
 * passes them to the matching LibApitefC function with fresh byte buffers. It then reads the
 * return code from the first two bytes and the error from the first four. preparaSaidaApiteC turns
 * those buffers into the SaidaApiTefC result, and oper8, subcampos and output stay in the shared
 * inherited fields after each call.
 */
package com.fensaro.ctfclient.apitef;

import com.sun.jna.Native;

import java.util.Arrays;

public class ApitefJNA extends ApitefDefault {

	private final LibApitefC libApitefC;

	public ApitefJNA(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
		super(versoesCTFClient, timeOutDefault, habilitaLog, diasLog, path);
		// Native.loadLibrary throws when the library cannot be found, so construction fails
		// instead of the first operation.
		libApitefC = Native.loadLibrary("apiwebctf", LibApitefC.class);
	}

	@Override
	protected int getCupomTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
		// Builds oper8 and subcampos from the given request before the native call. output is the
		// last operation's buffer, with any subfield added by insereSubcampoSaida, and is kept.
		byte[] retorno = new byte[3];
		byte[] erro = new byte[5];
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		libApitefC.getCupomTEF(new byte[256], oper8, retorno, erro, subcampos, output);
		// Only the two return-code digits are parsed: bytes "05" give 5, and anything non-numeric
		// makes parseInt throw NumberFormatException.
		retorno = Arrays.copyOfRange(retorno, 0, 2);

		return Integer.parseInt(new String(retorno));
	}

	@Override
	protected SaidaApiTefC solicitacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] retorno = new byte[3];
		byte[] erro = new byte[5];
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);

		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		// A new MAX_OUTPUT_BUFFER-sized buffer each call, which the native function fills and
		// which stays in output afterwards.
		output = new byte[MAX_OUTPUT_BUFFER];

		byte[] diretorio = new byte[256];
		libApitefC.solicitacaoTEF(diretorio, oper8, retorno, erro, subcampos, output);

		retorno = Arrays.copyOfRange(retorno, 0, 2);
		erro = Arrays.copyOfRange(erro, 0, 4);
		SaidaApiTefC saidaApiTefC = preparaSaidaApiteC(entradaApiTefC.getOperacao(), retorno, erro, output);

		// When the reply's flagBaixaTecnica is '0', the caller's request is changed in place to
		// carry flagBaixaTecnicaVisanet '0', so later operations built from the same request see
		// it.
		if (saidaApiTefC.getFlagBaixaTecnica() == '0') {
			entradaApiTefC.setFlagBaixaTecnicaVisanet('0');
		}

		return saidaApiTefC;
	}

	@Override
	protected SaidaApiTefC confirmacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] retorno = new byte[3];
		byte[] erro = new byte[5];
		oper8 = prepararOper8(getIdentApiTefC(), entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);
		output = new byte[MAX_OUTPUT_BUFFER];
		libApitefC.confirmacaoTEF(new byte[256], oper8, retorno, erro, subcampos, output);
		retorno = Arrays.copyOfRange(retorno, 0, 2);
		erro = Arrays.copyOfRange(erro, 0, 4);

		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), retorno, erro, output);
	}

	@Override
	protected SaidaApiTefC desfazimentoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		byte[] retorno = new byte[3];
		byte[] erro = new byte[5];
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);

		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		output = new byte[MAX_OUTPUT_BUFFER];
		libApitefC.desfazimentoTEF(new byte[256], oper8, retorno, erro, subcampos, output);
		retorno = Arrays.copyOfRange(retorno, 0, 2);
		erro = Arrays.copyOfRange(erro, 0, 4);

		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), retorno, erro, output);
	}

	@Override
	protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);

		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		byte[] erro = new byte[5];
		// Here the native function returns the transaction number directly and has no rc buffer,
		// so success is judged only by the error code: retorno becomes 1 for anything but "0000".
		int retorno = libApitefC.getTransactionNumberTEF(new byte[256], oper8, erro, subcampos);

		SaidaApiTefC out = new SaidaApiTefC();
		out.num_trans(retorno);
		out.setCodigoErro(Integer.parseInt(new String(Arrays.copyOfRange(erro, 0, 4))));

		if (!out.getCodigoErro().equals("0000")) {
			out.setRetorno(1);
		} else {
			out.setRetorno(0);
		}

		return out;
	}
}
