// Stand-in: replaces the client library's message texts; they are read from com/datamirror/ea/api/resources/messages.properties of the stand-in resources.
package com.datamirror.ea.api.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.datamirror.ea.api.resources.messages");

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
