package com.ibm.mask.idate;

import java.util.EventObject;

/**
 * Tells DateListeners the date an IDate holds after a change, as its getters read it.
 */
public class DateEvent extends EventObject {

	private int day;
	private int month;
	private int year;
	private int century;

	public DateEvent(IDate source, int day, int month, int year, int century) {
		super(source);
		this.day = day;
		this.month = month;
		this.year = year;
		this.century = century;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public int getCentury() {
		return century;
	}
}
