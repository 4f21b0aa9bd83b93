/*
 * Builds a SettingsModel from either a Properties set or a JSON text. In both cases the company,
 * store and POS codes come from the given Configuration rather than from the source. The
 * properties path copies values without checking them. The JSON path parses with Gson, then
 * rejects a result whose automation block or any of its four fields is missing.
 */
package br.com.minonia.clientservices.util.builder;

import br.com.minonia.clientservices.model.AutomationModel;
import br.com.minonia.clientservices.model.SettingsModel;
import br.com.minonia.clientservices.services.Configuration;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Properties;

public class SettingsModelBuilder {

	/**
	 * The four automation.* keys and store_name are copied as found; Properties.getProperty gives
	 * null for an absent key, and that null is stored unchanged.
	 */
	public static SettingsModel buildFromPropertiesAndConfiguration(Properties properties, Configuration configuration) throws JsonParseException {
		SettingsModel settings = new SettingsModel();
		AutomationModel automation = new AutomationModel();

		automation.setName(properties.getProperty("automation.name"));
		automation.setProvider(properties.getProperty("automation.provider"));
		automation.setUrl(properties.getProperty("automation.url"));
		automation.setVersion(properties.getProperty("automation.version"));

		settings.setStoreName(properties.getProperty("store_name"));
		settings.setCompanyCode(configuration.getCompanyCode());
		settings.setStoreCode(configuration.getStoreCode());
		settings.setPosCode(configuration.getExternalCode());
		settings.setAutomation(automation);

		return settings;
	}

	public static SettingsModel buildFromJsonAndConfiguration(String json, Configuration configuration) throws JsonParseException {
		// Gson yields null for empty input, so that case fails here, before any configuration code
		// is written.
		SettingsModel settings = new Gson().fromJson(json, SettingsModel.class);
		if (settings == null) {
			throw new JsonParseException("Missing 'automation' field.");
		}
		// These setters run after parsing, so they overwrite any companyCode, storeCode or posCode
		// values present in the JSON.
		settings.setCompanyCode(configuration.getCompanyCode());
		settings.setStoreCode(configuration.getStoreCode());
		settings.setPosCode(configuration.getExternalCode());

		// Checks run in the order url, name, provider, version, so only the first missing field is
		// reported.
		if (settings.getAutomation() == null) {
			throw new JsonParseException("Missing 'automation' field.");
		} else {
			if (settings.getAutomation().getUrl() == null) {
				throw new JsonParseException("Missing 'automation.url' field.");
			}
			if (settings.getAutomation().getName() == null) {
				throw new JsonParseException("Missing 'automation.name' field.");
			}
			if (settings.getAutomation().getProvider() == null) {
				throw new JsonParseException("Missing 'automation.provider' field.");
			}
			if (settings.getAutomation().getVersion() == null) {
				throw new JsonParseException("Missing 'automation.version' field.");
			}
		}

		return settings;
	}

}
