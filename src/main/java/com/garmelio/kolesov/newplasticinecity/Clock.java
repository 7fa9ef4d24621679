package com.garmelio.kolesov.newplasticinecity;

import java.util.Calendar;

/**
 * Reads the time of day. Hand angles are in degrees clockwise from twelve.
 */
public class Clock {
	private int hour;
	private int minute;
	private int second;

	public void refresh() {
		Calendar now = Calendar.getInstance();
		hour = now.get(Calendar.HOUR);
		minute = now.get(Calendar.MINUTE);
		second = now.get(Calendar.SECOND);
	}

	public float getSecondAngle() {
		return second * 6f;
	}

	public float getMinuteAngle() {
		return minute * 6f;
	}

	/**
	 * 30 degrees an hour plus the share of the minutes, so 3:30 gives 105.
	 */
	public float getHourAngle() {
		return hour * 30f + minute * 0.5f;
	}

	/**
	 * The hour of the day from 0 up to 24, with the minutes as a fraction: 19:30 gives 19.5.
	 */
	public static double currentHour() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
	}
}
