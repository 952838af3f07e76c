// Stand-in: replaces the client library's Utilities: its flags and the helpers the project calls.
package com.datamirror.ea.api.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class Utilities {

	/** When set, the library's requests are traced through TraceQuery. */
	public static boolean TRACE_QUERY;
	/** When set, the library compares object names ignoring case. */
	public static boolean CASE_INSENSITIVE;

	/**
	 * The time of an event's date and time texts (yyyy-MM-dd or yyyyMMdd, and HH:mm:ss with an
	 * optional .SSS fraction, or HH.mm.ss), or 0 when they cannot be read.
	 */
	public static long getLongTime(String date, String time) {
		if (date == null) {
			return 0;
		}
		String d = date.trim().replace("-", "").replace("/", "");
		String t = time == null ? "000000" : time.trim().replace(":", "").replace(".", "");
		t = (t + "000000000").substring(0, 9);
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			f.setLenient(false);
			return f.parse(d + t).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The id of a standard operation value (1 default, 2 do not apply, 3 audit, 4 audit after,
	 * 5 audit before and after, 6 delete if the row exists, 7 update or insert, 8 update all) at an
	 * entry point (0 clear, 1 delete, 2 insert, 3 update): 0 for the default, else a flag.
	 */
	public static int convertStandardOperationToId(int entryPoint, int operation) {
		switch (operation) {
		case 2:
			return 1 << entryPoint;
		case 3:
			return entryPoint <= 2 ? 256 << entryPoint : 0;
		case 4:
			return 2048;
		case 5:
			return 4096;
		case 6:
			return 16;
		case 7:
			return entryPoint == 1 ? 32 : entryPoint == 2 ? 64 : 128;
		case 8:
			return entryPoint == 2 ? 8192 : 16384;
		default:
			return 0;
		}
	}
}
