// Stand-in: replaces the access server client library's Result, the answer of a server request: success or fail reasons, and returned values.
package com.datamirror.ea.api;

import java.util.ArrayList;
import java.util.List;

public class Result extends DefaultContext {

	private int resultCode;
	private final List<String> failReasons = new ArrayList<>();

	public Result() {
	}

	/** A failed result with the given reason. */
	public static Result failed(int code, String reason) {
		Result r = new Result();
		r.fail(code, reason);
		return r;
	}

	public void fail(int code, String reason) {
		resultCode = code;
		failReasons.add(reason);
	}

	public boolean isSucceed() {
		return resultCode == 0 && failReasons.isEmpty();
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getFailReason() {
		return failReasons.isEmpty() ? null : String.join("\n", failReasons);
	}

	public String[] getFailReasons() {
		return failReasons.toArray(new String[0]);
	}
}
