/*
 * Gson exclusion strategy that drops fields by name and never skips a whole class. With no class
 * given, every field with a listed name is skipped. With a class given, a listed name is skipped
 * only in other declaring classes, so the given class keeps those fields.
 */
package br.com.minonia.clientservices.util.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.ArrayList;
import java.util.List;

public class FieldExclusionStrategy implements ExclusionStrategy {

	private Class<?> _clazz;
	List<String> _atributos = new ArrayList<String>();

	public FieldExclusionStrategy(Class<?> clazz, String... atributos) {
		_clazz = clazz;
		// A null or empty name list leaves nothing to skip, so every field is serialized.
		if (atributos != null && atributos.length > 0) {
			for (String atributo : atributos) {
				_atributos.add(atributo);
			}
		}
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

	@Override
	public boolean shouldSkipField(FieldAttributes fieldAttributes) {
		if (_clazz != null) {
			// Ignora atributos de acordo com a classe enviada
			if (!fieldAttributes.getDeclaringClass().getName().equals(_clazz.getName())) {
				if (_atributos.contains(fieldAttributes.getName())) {
					return true;
				}
			}
		} else {
			// Ignora sempre com o nome do atributo
			if (_atributos.contains(fieldAttributes.getName())) {
				return true;
			}
		}

		return false;
	}

}
