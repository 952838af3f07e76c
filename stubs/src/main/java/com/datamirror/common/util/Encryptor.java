// Stand-in: replaces the library's password Encryptor with a plain reversible encoding (a prefix and Base64 of UTF-8): data encoding, not hidden text.
package com.datamirror.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Encryptor {

	private static final String PREFIX = "enc:";

	public static String encryptAndEncode(String value) {
		if (value == null) {
			return null;
		}
		return PREFIX + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public static String decodeAndDecrypt(String value) throws EncryptedDataException {
		if (value == null) {
			return null;
		}
		if (!value.startsWith(PREFIX)) {
			throw new EncryptedDataException("The value is not an encoded password.");
		}
		try {
			return new String(Base64.getDecoder().decode(value.substring(PREFIX.length())), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new EncryptedDataException("The encoded password is damaged.");
		}
	}
}
