/*
 * Runs the same TEF operations as the JNA variant, but through JNI native methods that take a
 * Request and return a Response. The library is loaded once for the class in a static block, and a
 * load failure is only logged, so the first native call then throws UnsatisfiedLinkError. Each
 * operation builds oper8 and the subfield input, sets the per-terminal directory with preparaPath
 * and calls the native method. It then left-pads ret and erro to two and four digits before
 * preparaSaidaApiteC builds the result. getCupomTEF instead assembles its input from selected
 * annotated fields of both the request and the reply.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ApitefJNI extends ApitefDefault {

	public static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ApitefJNI.class);

	static {
		try {
			System.loadLibrary("apiwebctf");
		}
		catch (Throwable e) {
			logger.error(e);
			logger.error("Biblioteca %s não carregada" + "apiwebctf");

		}
	}

	public ApitefJNI(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
		super(versoesCTFClient, timeOutDefault, habilitaLog, diasLog, path);
	}

	private native Response solicitacaoTEF2(Request request);

	private native Response confirmacaoTEF2(Request request);

	private native Response desfazimentoTEF2(Request request);

	private native int getCupomTEF2(Request request);

	private native Response getTransactionNumberTEF2(Request request);

	@Override
	protected int getCupomTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
		// Indexes each @SubCampo field declared directly on the request class by its code;
		// getDeclaredFields leaves out inherited fields, and a repeated code keeps the last field
		// seen.
		Class<?> entradaClazz = entradaApiTefC.getClass();
		Field[] fields = entradaClazz.getDeclaredFields();
		Map<String, Field> entradaMaps = new HashMap<>();
		for (Field field : fields) {
			if (field.isAnnotationPresent(SubCampo.class)) {
				SubCampo subCampo = field.getAnnotation(SubCampo.class);
				field.setAccessible(true);
				entradaMaps.put(subCampo.codigo(), field);
			}
		}

		Class<?> clazz = saidaApiTefC.getClass();
		fields = clazz.getDeclaredFields();
		Map<String, Field> saidaMaps = new HashMap<>();
		for (Field field : fields) {
			if (field.isAnnotationPresent(SubCampo.class)) {
				SubCampo subCampo = field.getAnnotation(SubCampo.class);
				field.setAccessible(true);
				saidaMaps.put(subCampo.codigo(), field);
			}
		}

		oper8 = prepararOper8(identApiTefC, entradaApiTefC);

		String strSubCampo;
		StringBuilder builder = new StringBuilder();

		// Subfields are appended in a fixed order: 0048 and 0120 from the request, then 0083,
		// 0084, 0157, 0162, 0164 and 0165 from the reply. Each piece is code, four-digit length
		// and content, so an unpadded text value "ABC" under 0048 adds "00480003ABC", and a null
		// piece is skipped. A code missing from its map yields a null field and a
		// NullPointerException, which the catch below logs, keeping only the pieces already
		// appended.
		try {

			Field field = entradaMaps.get("0048");
			SubCampo subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, entradaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = entradaMaps.get("0120");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, entradaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = saidaMaps.get("0083");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, saidaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = saidaMaps.get("0084");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, saidaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = saidaMaps.get("0157");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, saidaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = saidaMaps.get("0162");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, saidaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = saidaMaps.get("0164");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, saidaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

			field = saidaMaps.get("0165");
			subCampo = field.getAnnotation(SubCampo.class);
			strSubCampo = stringUtil.formataSubCampo(subCampo, field, saidaApiTefC);
			if (strSubCampo != null) {
				builder.append(strSubCampo);
			}

		}
		catch (Exception e) {
			logger.error("Erro ao formatar cupom: " + e.getMessage());
		}

		byte[] bytes = builder.toString().getBytes();
		// The data is copied into an array 100 bytes longer, so the string sent carries 100 zero
		// chars after the subfields plus the final '\0'.
		byte[] array = new byte[bytes.length + 100];
		System.arraycopy(bytes, 0, array, 0, bytes.length);

		Request request = new Request();
		request.setOper8(new String(oper8));
		request.setInput(new String(array) + '\0');
		preparaPath(identApiTefC, request);
		// The native result is returned unchanged; the reply object passed in is only read.
		return getCupomTEF2(request);
	}

	@Override
	protected SaidaApiTefC solicitacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {

		oper8 = prepararOper8(identApiTefC, entradaApiTefC);

		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		Request request = new Request();
		request.setOper8(new String(oper8));
		request.setInput(new String(subcampos) + '\0');
		preparaPath(identApiTefC, request);
		Response response = solicitacaoTEF2(request);

		// completaString only pads, so ret 5 becomes "05" and erro 12 becomes "0012"; longer
		// values pass through unshortened.
		String ret = stringUtil.completaString(response.getRet() + "", 2, '0', true);
		String erro = stringUtil.completaString(response.getErro() + "", 4, '0', true);
		// A null native output is replaced by an empty array, so preparaSaidaApiteC and the shared
		// output field always get a non-null buffer.
		if (response.getOutput() != null) {
			output = response.getOutput().getBytes();
		}
		else {
			output = "".getBytes();
		}

		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), ret.getBytes(), erro.getBytes(), output);

	}

	@Override
	protected SaidaApiTefC confirmacaoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {

		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		Request request = new Request();
		request.setOper8(new String(oper8));
		request.setInput(new String(subcampos) + '\0');
		preparaPath(identApiTefC, request);
		// Same flow as solicitacaoTEF apart from the native method called.
		Response response = confirmacaoTEF2(request);

		String ret = stringUtil.completaString(response.getRet() + "", 2, '0', true);
		String erro = stringUtil.completaString(response.getErro() + "", 4, '0', true);
		if (response.getOutput() != null) {
			output = response.getOutput().getBytes();
		}
		else {
			output = "".getBytes();
		}

		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), ret.getBytes(), erro.getBytes(), output);
	}

	@Override
	protected SaidaApiTefC desfazimentoTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {

		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		Request request = new Request();
		request.setOper8(new String(oper8));
		request.setInput(new String(subcampos) + '\0');
		preparaPath(identApiTefC, request);

		Response response = desfazimentoTEF2(request);

		String ret = stringUtil.completaString(response.getRet() + "", 2, '0', true);
		String erro = stringUtil.completaString(response.getErro() + "", 4, '0', true);
		if (response.getOutput() != null) {
			output = response.getOutput().getBytes();
		}
		else {
			output = "".getBytes();
		}

		return preparaSaidaApiteC(entradaApiTefC.getOperacao(), ret.getBytes(), erro.getBytes(), output);
	}

	@Override
	protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		oper8 = prepararOper8(identApiTefC, entradaApiTefC);
		subcampos = serializadorEntradaApitef.prepararSubCampo(entradaApiTefC);

		Request request = new Request();
		request.setOper8(new String(oper8));
		request.setInput(new String(subcampos) + '\0');
		preparaPath(identApiTefC, request);

		Response response = getTransactionNumberTEF2(request);

		String erro = stringUtil.completaString(response.getErro() + "", 4, '0', true);
		SaidaApiTefC ret = new SaidaApiTefC();
		ret.setCodigoErro(Integer.parseInt(erro));
		if (response.getOutput() != null) {
			// The native output holds the transaction number as text, and non-numeric output makes
			// parseInt throw. A null output leaves num_trans unset while retorno still follows the
			// error code.
			output = response.getOutput().getBytes();
			ret.num_trans(Integer.parseInt(new String(output)));
		}
		else {
			output = "".getBytes();
		}

		if (!ret.getCodigoErro().equals("0000")) {
			ret.setRetorno(1);
		}
		else {
			ret.setRetorno(0);
		}

		return ret;
	}

	/**
	 * The terminal directory is built only when a base path is configured; otherwise the request
	 * gets no path. With base "/tef/", establishment "01234", store "0005", PDV "12" and a path
	 * version other than 1, the result is "/tef/12340005.12/". mkdir creates only that last level,
	 * so it succeeds only when the base directory already exists.
	 */
	private void preparaPath(IdentApiTefC identApiTefC, Request request) {
		if (getPath() != null) {
			// Na versão 1 do caminho o número do estabelecimento vai inteiro; nas demais, sem o primeiro caractere.
			int idxEmpresa = getVersaoPathTerminal() == 1 ? 0 : 1;

			String path = getPath() + identApiTefC.getNumeroEstabelecimento().substring(idxEmpresa)
					+ identApiTefC.getNumeroLoja() + "." + identApiTefC.getNumeroPdv() + File.separator;
			request.setPath(path);

			File filePath = new File(path);
			if (!filePath.exists()) {
				filePath.mkdir();
			}
		}
	}
}
