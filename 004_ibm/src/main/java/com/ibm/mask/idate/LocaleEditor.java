package com.ibm.mask.idate;

import java.beans.PropertyEditorSupport;
import java.util.Calendar;
import java.util.Locale;

public class LocaleEditor extends PropertyEditorSupport
{
	private static String[] locales;
	private static Locale[] locale = new Locale[Calendar.getAvailableLocales().length];
	private static Locale oldValue = null;
	/**
	 * The cache is static, so every instance of this editor shares it.
	 */
	private static String oldString = null;

	/**
	 * Builds the selectable display names from the calendar locales, skipping those whose display
	 * country, language or name is listed below. Names are compared in the default locale's
	 * language.
	 */
	static
	{
		String available[] = new String[locale.length];

		locale = Calendar.getAvailableLocales();

		int count = 0;
		for (int i = 0; i < locale.length; i++)
		{
			if (	(locale[i].equals(null)) ||
					(locale[i].getDisplayCountry().equals("China")) ||
					(locale[i].getDisplayCountry().equals("Ukraine")) ||
					(locale[i].getDisplayCountry().equals("Serbia")) ||
					(locale[i].getDisplayCountry().equals("Russia")) ||
					(locale[i].getDisplayCountry().equals("Macedonia")) ||
					(locale[i].getDisplayCountry().equals("Korea")) ||
					(locale[i].getDisplayCountry().equals("Japan")) ||
					(locale[i].getDisplayCountry().equals("Israel")) ||
					(locale[i].getDisplayCountry().equals("Greece")) ||
					(locale[i].getDisplayCountry().equals("Belarus")) ||
					(locale[i].getDisplayCountry().equals("Egypt")) ||
					(locale[i].getDisplayCountry().equals("Latvia")) ||
					(locale[i].getDisplayCountry().equals("Croatia")) ||
					(locale[i].getDisplayCountry().equals("Bulgaria")) ||
					(locale[i].getDisplayCountry().equals("Turkey")) ||
					(locale[i].getDisplayCountry().equals("Iceland")) ||
					(locale[i].getDisplayCountry().equals("Czech Republic")) ||
					(locale[i].getDisplayLanguage().equals("Catalan")) ||
					(locale[i].getDisplayName().equals("French (Canada)")) ||
					(locale[i].getDisplayName().equals("Chinese (ROC)")) ||
					(locale[i].getDisplayCountry().equals("Estonia"))
				)
				continue;

			available[count++] = locale[i].getDisplayName();
		}
		// count is the number of names kept; the result is trimmed to that length.
		locales = new String[count];
		for (int i = 0; i < locales.length; i++)
			locales[i] = available[i];
	}

	/**
     * Gets the value of the property as String.
     *
     * @return the display name of the locale, or an empty string
     * if it is not an available locale.
     */
    public String getAsText()
    {
		Locale l = (Locale)getValue();
		// The cache is hit only when the value is the same object; an equal but distinct Locale is
		// looked up again.
		if(l == oldValue)
			return oldString;

		oldValue = l;
		String result = "";

		// The result is the value's display name when any calendar locale, skipped ones included,
		// shares it; otherwise it is empty.
		for(int i=0; i < locale.length; i++)
		{
			if(locale[i].getDisplayName().equals(l.getDisplayName()))
				result = l.getDisplayName();
		}

		oldString = result;

		return result;
    }

	public String getJavaInitializationString()
    {
		Locale l = (Locale)getValue();

        // For example, a French Canadian locale yields new java.util.Locale("fr","CA"); any
        // variant is dropped.
        return new StringBuffer("new java.util.Locale(\"").append(l.getLanguage()).append("\",\"").append(l.getCountry()).append("\")").toString();
    }

    /**
	 * Gets the display names of the selectable locales.
	 *
	 * @return The display names of the selectable locales.
	 */
	public String[] getTags()
	{
		return locales;
	}

    /**
	 * Set the property value by parsing a string supplied by a human.
	 *
	 * @param s	 The string supplied by the user.
	 */
	public void setAsText(String s)
	{
		// Only names offered by getTags are accepted; any other string leaves the value unchanged.
		for(int i = 0; i < locales.length; i++)
	    {
			if(locales[i].equals(s))
			{
				for(int j = 0; j < locale.length; j++)
				{
					if(locale[j].getDisplayName().equals(s))
					{
						setValue(locale[j]);
						return;
					}
				}
			}
	    }
	}
}
