/*
 * Sets values as text on several property editors and checks the Java source each one gives to
 * build that value, and the empty text of the Point and Dimension editors when no value was set.
 */
package com.ibm.uvm.abt.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JavaLangEditorsTest {

	@Test
	void givesTheJavaInitializationStringOfTheValueSetAsText() {
		JavaLangIntegerEditor integer = new JavaLangIntegerEditor();
		integer.setAsText("42");
		assertEquals("new java.lang.Integer(42)", integer.getJavaInitializationString());

		// JavaLangLongEditor loads the abtedit resource bundle when it initialises
		JavaLangLongEditor longEditor = new JavaLangLongEditor();
		// 5000000000 exceeds the int range, so the source needs the L suffix.
		longEditor.setAsText("5000000000");
		assertEquals("new java.lang.Long(5000000000L)", longEditor.getJavaInitializationString());

		JavaLangBooleanEditor bool = new JavaLangBooleanEditor();
		bool.setAsText("TRUE");
		// "TRUE" is read whatever its case, and the text comes back as "True".
		assertEquals("True", bool.getAsText());
		assertEquals("new java.lang.Boolean(true)", bool.getJavaInitializationString());
	}

	@Test
	void pointEditorTakesItsValueAsText() {
		PointPropertyEditor point = new PointPropertyEditor();
		point.setAsText("3, 4");
		assertEquals("new java.awt.Point(3, 4)", point.getJavaInitializationString());
	}

	@Test
	void pointAndDimensionEditorsWithoutAValueGiveAnEmptyText() {
		// Neither editor has a value here.
		assertEquals("", new PointPropertyEditor().getAsText());
		assertEquals("", new DimensionPropertyEditor().getAsText());
	}
}
