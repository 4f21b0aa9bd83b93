package br.com.minonia.clientservices.builder;

import br.com.minonia.clientservices.model.Checkout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class CheckoutBuilder {

	/**
	 * Método responsável por desserializar um Checkout partindo de um JSON. O
	 * parâmetro json não pode ser nulo e precisar estar de acordo com o modelo
	 * de Responsta da consulta do Checkout
	 * 
	 * @param json
	 *            JSON de Responsta da consulta do Checkout
	 * @return Checkout concreto
	 */
	public static Checkout buildFromJson(String json) {
		Gson gson = new Gson();
		// A JSON null or empty input gives null here, and the id check then throws
		// NullPointerException.
		Checkout checkout = gson.fromJson(json, Checkout.class);
		// No top-level id means the checkout is wrapped under "checkout", with the business
		// transaction id under "tracker". If either member is missing, the code throws
		// NullPointerException.
		if (checkout.getId() == null) {
			JsonObject payloadAsJsonObject = gson.fromJson(json, JsonObject.class);
			JsonObject checkoutAsJsonObject = payloadAsJsonObject.getAsJsonObject("checkout");
			checkout = gson.fromJson(checkoutAsJsonObject, Checkout.class);
			JsonObject trackerAsJsonObject = payloadAsJsonObject.getAsJsonObject("tracker");
			checkout.setBusinessTransactionId(trackerAsJsonObject.get("business_transaction_id").getAsString());
		}
		// Keeps the raw payload for both payload shapes.
		checkout.setJsonRawValue(json);
		return checkout;
	}

}
