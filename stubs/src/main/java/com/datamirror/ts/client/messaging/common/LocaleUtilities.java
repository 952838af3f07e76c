// Stand-in: replaces the management client's locale-aware formatting helpers.
package com.datamirror.ts.client.messaging.common;

import java.text.DateFormat;
import java.util.Date;

public final class LocaleUtilities {

	private LocaleUtilities() {
	}

	/** Date and time in the default locale's medium style. */
	public static String formatDateTime(Date date) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
	}
}
