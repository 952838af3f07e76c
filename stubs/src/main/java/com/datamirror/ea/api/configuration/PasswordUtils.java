// Stand-in: replaces the library's PasswordUtils, which encodes a database password for an export file with a plain reversible encoding (a prefix and Base64 of UTF-8).
package com.datamirror.ea.api.configuration;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class PasswordUtils {

	private static final String PREFIX = "mem:";

	public static String encodeDBPassForMemento(String password) {
		if (password == null) {
			return null;
		}
		return PREFIX + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}
}
