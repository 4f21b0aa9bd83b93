package com.ibm.mask.itime;

import java.util.EventObject;

/**
 * Tells TimeListeners the time an ITime holds after a change: its text and the hour, minute and
 * second as its getters read them.
 */
public class TimeEvent extends EventObject {

	private String time;
	private int hour;
	private int minute;
	private int second;

	public TimeEvent(ITime source, String time, int hour, int minute, int second) {
		super(source);
		this.time = time;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public String getTime() {
		return time;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}
}
