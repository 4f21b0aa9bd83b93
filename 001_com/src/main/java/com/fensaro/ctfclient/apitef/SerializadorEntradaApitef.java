/*
 * Turns an EntradaApiTefC into one string of subfield blocks by reflection. serializar first
 * copies some values inside the entry. It then gathers every SubCampo field declared on the entry,
 * and on the non-null objects held in its SubCampos fields, sorts them by code and has
 * recuperaField append each one. prepararSubCampo wraps that string in a NUL-terminated byte
 * buffer, and logDetalhado parses it back to log only the codes. Each serialization call changes
 * the entry it is given.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.ApitefDefault.FieldObject;
import com.fensaro.ctfclient.apitef.annotation.FormatoLista;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.SubCampos;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class SerializadorEntradaApitef {
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(SerializadorEntradaApitef.class);
	private ApitefStringUtil stringUtil;

	public SerializadorEntradaApitef() {
		stringUtil = new ApitefStringUtil();
	}

	public String serializar(EntradaApiTefC entrada) {

		StringBuilder builder = new StringBuilder();
		// For operations 1F, 1G and 5N the consulted operation is copied into adicionais, and
		// credit data goes into info when present, so the output carries them in those fields;
		// both writes change the caller's entry.
		if("1F".equals(entrada.getOperacao()) || "1G".equals(entrada.getOperacao()) || "5N".equals(entrada.getOperacao())) {
			entrada.setAdicionais(entrada.getOperacaoConsultada());
		}
		if(entrada.getDadosCreditoDigital() != null) {
			entrada.setInfo(entrada.getDadosCreditoDigital());
		}

		try {

			// Fields are ordered by codigo as strings, so zero-padded codes of equal width sort
			// numerically, e.g. 0010 before 0100. A TreeSet treats a result of 0 as a duplicate,
			// so a second field with the same codigo is not added and is never serialized.
			Comparator<FieldObject> comparator = new Comparator<FieldObject>() {
				@Override
				public int compare(FieldObject fieldA, FieldObject fieldB) {

					if (fieldA.field.isAnnotationPresent(SubCampo.class) && fieldB.field.isAnnotationPresent(SubCampo.class)) {
						SubCampo subCampoA = fieldA.field.getAnnotation(SubCampo.class);
						SubCampo subCampoB = fieldB.field.getAnnotation(SubCampo.class);
						return subCampoA.codigo().compareTo(subCampoB.codigo());
					}

					return -1;
				}
			};

			Class<?> clazz = entrada.getClass();
			List<Field> fieldsList = Arrays.asList(clazz.getDeclaredFields());
			TreeSet<FieldObject> fields = new TreeSet<>(comparator);

			for (Field field : fieldsList) {

				if (field.isAnnotationPresent(SubCampo.class)) {
					FieldObject fieldObject = new FieldObject();
					fieldObject.field = field;
					fieldObject.object = entrada;
					fields.add(fieldObject);
				} else if (field.isAnnotationPresent(SubCampos.class)) {

					// Inner subfields come from the member field's declared type, but their values
					// are read from the member object itself. When that object is null, none of
					// its subfields are added.
					Field[] innerFields = field.getType().getDeclaredFields();               

					for (Field innerField : innerFields) {
						if (innerField.isAnnotationPresent(SubCampo.class)) {
							FieldObject fieldObject = new FieldObject();
							fieldObject.field = innerField;							
							field.setAccessible(true);
							fieldObject.object = field.get(entrada);

							if (fieldObject.object != null) {							    
								fields.add(fieldObject);
							}

						}
					}

				}

			}

			logger.debug("prepararSubcampo ->");
			for (FieldObject field : fields) {

				if (field == null || field.field == null) {
					logger.debug("pulando field nulo...");
					continue;
				}

				if(!field.field.isAnnotationPresent(SubCampo.class))
					continue;
				
				recuperaField(builder, field);
			}

		} catch (Exception e) {
			// On any exception, the error is logged and no part of the request is returned.
			logger.error(e);
			// The unchecked wrapper spares callers the checked reflection exceptions, while still
			// aborting the whole request.
			throw new IllegalStateException(e);
		}

		return builder.toString();

	}

	/**
	 * Each block is a 4-digit code, a 4-digit length, then the data. For example, "00030005ABCDE"
	 * logs 3 <-- [omitido]. A malformed tail ends the loop with an error log.
	 */
	public void logDetalhado(EntradaApiTefC entrada) {

		try{

			String str = this.serializar(entrada);
			
			while(str.length() >= 8) {

				int campo = Integer.parseInt(str.substring(0, 4));
				int tamanho = Integer.parseInt(str.substring(4, 8));
				String valor = str.substring(8, 8 + tamanho);
				logger.debug(Integer.toString(campo) + " <-- [omitido]");
				str = str.substring(8 + tamanho);

			}

		}catch(Exception erro){
			logger.error("Erro logando entrada apitefc: " + erro.getMessage());
		}
	}

	public byte[] prepararSubCampo(EntradaApiTefC entrada) {

		// Appends a NUL, encodes with the platform default charset and copies into a buffer 100
		// bytes longer whose tail stays zero; a 13-character ASCII string gives 14 bytes in a
		// 114-byte array.
		String str = this.serializar(entrada) + '\000';

		byte[] bytes = str.getBytes();
		byte[] array = new byte[bytes.length + 100];

		System.arraycopy(bytes, 0, array, 0, bytes.length);

		return array;
	}

	private void recuperaField(StringBuilder builder, FieldObject field) throws Exception {

		if (field == null || field.object == null || field.field == null) {
			logger.debug("recuperaField() -> field ignorado");
			return;
		}

		SubCampo subCampo = field.field.getAnnotation(SubCampo.class);

		field.field.setAccessible(true);
		Object valorObj = field.field.get(field.object);

		if (subCampo.lista()) {

			if(valorObj == null)
				return;

			List<String> listaValores = new ArrayList<>();
			String codigoSubcampo = subCampo.codigo();
			boolean repeteSubcampo = true;

			if (field.field.isAnnotationPresent(FormatoLista.class)) {
				FormatoLista formatoLista = field.field.getAnnotation(FormatoLista.class);
				repeteSubcampo = formatoLista.repeteCodigoSubCampo();
			}

			// Lists are taken as they are. Among arrays only String[] is read, so any other array
			// leaves listaValores empty and appends nothing; a null value returned earlier with no
			// log.
			boolean tipoLista = valorObj instanceof java.util.List;
			boolean tipoArray =  valorObj.getClass().isArray();

			if (tipoLista || tipoArray) {

				if (tipoArray && valorObj instanceof String[]) {
					listaValores = Arrays.asList((String[]) valorObj);

				}

				if (tipoLista) {
					listaValores = (List<String>) valorObj;
				}

				if (!listaValores.isEmpty()) {

					for (String strValor : listaValores) {
						int tam = strValor.length();
						// Each item becomes the code, a 4-character length filled with '0', then
						// the item; code 0100 with item ABC gives 01000003ABC. When FormatoLista
						// turns repetition off, each later item takes the previous code plus one:
						// 0101, 0102 and so on.
						strValor = stringUtil.completaString(tam+"", 4, '0', true) + strValor;
						builder.append(codigoSubcampo).append(strValor);

						if(!repeteSubcampo){
							int codigo = java.lang.Integer.parseInt(codigoSubcampo);
							codigoSubcampo = stringUtil.completaString((codigo+1)+"", 4, '0', true);
						}

					}

				}
			} else {
				// valor em String: sequencia de blocos com tamanho de 4 digitos seguido dos dados
				String dados = (String) field.field.get(field.object);

				// Here the string already holds length-prefixed blocks, and each block is emitted
				// whole behind the current code. For 0002AB0001C, offset 0 reads 2, takes 0002AB
				// and moves to 6. Since 10 <= 11 it reads 1, takes 0001C and moves to 11, and 15 >
				// 11 ends the loop. Input under 4 characters appends and logs nothing, and a
				// trailing remainder shorter than 4 is dropped.
				if(dados.length() < 4)
				    return;
				
				int offset = 0;
				String strTam;
				
				do{

					strTam = dados.substring(offset, (offset+4));
					int tam = java.lang.Integer.parseInt(strTam);
					tam += 4;

					String valor = dados.substring(offset, offset+tam);
					offset += tam;

					listaValores.add(valor);
					builder.append(codigoSubcampo).append(valor);

					if(!repeteSubcampo){
						int codigo = java.lang.Integer.parseInt(codigoSubcampo);
						codigoSubcampo = stringUtil.completaString((codigo+1)+"", 4, '0', true);
					}

				}while((offset + 4) <= dados.length());
				
			}

			// Values reach the log only when canPrint is set; otherwise the log shows [omitido].
			logger.debug("subcampo: " + subCampo.codigo() + " -> OK = " + (subCampo.canPrint() ? String.join(",", listaValores) : "[omitido]"));

		} else {

			// Non-list fields are formatted entirely by formataSubCampo, and a null result means
			// the field adds nothing.
			String strSubcampo = stringUtil.formataSubCampo(subCampo, field.field ,field.object);
			if (strSubcampo != null)
				builder.append(strSubcampo);

		}

	}

}
