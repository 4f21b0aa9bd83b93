package br.com.minonia.framework.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.client.utils.URIBuilder;

public class Http {

	/**
	 * Monta a URI de um GET: cada membro do objeto JSON vira um parametro da query, na ordem do
	 * JSON. Membros nulos sao ignorados; objetos e listas vao como texto JSON. Sem dados, a URI e a
	 * propria url.
	 */
	public static URI convertJsonToUriParameter(String url, String json) throws URISyntaxException {
		URIBuilder uriBuilder = new URIBuilder(url);
		if (json != null && json.trim().length() > 0) {
			JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				JsonElement valor = entry.getValue();
				if (valor.isJsonNull()) {
					continue;
				}
				uriBuilder.addParameter(entry.getKey(), valor.isJsonPrimitive() ? valor.getAsString() : valor.toString());
			}
		}
		return uriBuilder.build();
	}

}
