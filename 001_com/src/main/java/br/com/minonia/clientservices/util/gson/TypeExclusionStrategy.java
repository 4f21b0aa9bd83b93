/*
 * Gson exclusion strategy built around one class. With no names given, it skips that class as a
 * type and every field it declares. With names given, it keeps only the listed fields of that
 * class and skips the others. Fields of any other class always pass through.
 */
package br.com.minonia.clientservices.util.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.ArrayList;
import java.util.List;

public class TypeExclusionStrategy implements ExclusionStrategy {
	private final Class<?> _class;

	private List<String> _atributos = new ArrayList<String>();

	public TypeExclusionStrategy(Class<?> clazz, String ... ignoreAtributos) {
		_class = clazz;
		if (ignoreAtributos != null && ignoreAtributos.length > 0) {
			for (String atributo : ignoreAtributos) {
				_atributos.add(atributo);
			}
		}
	}

	public boolean shouldSkipClass(Class<?> clazz) {
		// The class itself is skipped only when no names were given; with names it stays so its
		// kept fields can be written.
		if (_atributos.size() == 0) {
			return (clazz == _class);
		}
		
		return false;
	}

	public boolean shouldSkipField(FieldAttributes fieldAttributes) {
		if (_atributos.size() > 0) {
			// Example: for class A with names "id", A.id is kept, A.nome is skipped and B.nome is
			// kept.
			if (fieldAttributes.getDeclaringClass().getName().equals(_class.getName())) {
				if (_atributos.contains(fieldAttributes.getName())) {
					return false;
				} else {
					return true;
				}
			}
			return false;
		} else {
			return fieldAttributes.getDeclaringClass().getName().equals(_class.getName());
		}
	}
}
