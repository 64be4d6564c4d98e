package com.company.NetSDK;

import java.io.Serializable;

/** Stand-in for the device SDK's local date and time (month 1-12). */
public class NET_TIME implements Serializable {
	public int dwYear;
	public int dwMonth;
	public int dwDay;
	public int dwHour;
	public int dwMinute;
	public int dwSecond;
}
