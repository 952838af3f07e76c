// Stand-in: replaces the access server client library's UserExit, the user exit and row operations of a table mapping on its target.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * A copy of a table assignment's user exit: changes take effect through
 * TableAssignment.setUserExit. Function types: 0 function, 1 C DLL, 2 COM DLL, 3 and 5 stored
 * procedure, 4 Java class, -1 none. Entry points 1 to 10 (before/after truncate, delete, insert,
 * update, refresh). Standard operations by entry: 0 clear, 1 delete, 2 insert, 3 update.
 */
public class UserExit {
	/** Operations allowed for each assignment type and standard entry; the first is the default. */
	private static final int[][][] ALLOWED = {
			{}, {},
			{ { 1, 2 }, { 1, 2 }, { 1, 2 }, { 1, 2 } }, // 2 standard
			{ { 3, 2 }, { 3, 2 }, { 3, 2 }, { 5, 4, 2 } }, // 3 audit
			{ { 1, 2 }, { 7 }, { 7 }, { 7 } }, // 4 summarization
			{ { 1, 2 }, { 2 }, { 7 }, { 7 } }, // 5 consolidation one to one
			{ { 1, 2 }, { 2 }, { 8, 2 }, { 8 } }, // 6 consolidation one to many
			{ { 1, 2 }, { 6, 2 }, { 7, 2 }, { 7, 2 } } }; // 7 adaptive apply

	private final byte assignmentType;
	private final List<String> supportedTypes;
	private int functionType;
	private String functionPath = "";
	private String javaParameters = "";
	private boolean retrieveCurrentValues;
	private final TreeMap<Integer, String> operations = new TreeMap<>();
	private final int[] stdOperations = new int[4];
	private final byte[] logChanged = new byte[4];

	UserExit(int functionType, byte assignmentType, List<String> supportedTypes) {
		this.functionType = functionType;
		this.assignmentType = assignmentType;
		this.supportedTypes = supportedTypes;
		for (int entry = 0; entry < 4; entry++) {
			int[] allowed = allowed(entry);
			stdOperations[entry] = allowed.length > 0 ? allowed[0] : 1;
		}
	}

	UserExit(UserExit other) {
		assignmentType = other.assignmentType;
		supportedTypes = other.supportedTypes;
		functionType = other.functionType;
		functionPath = other.functionPath;
		javaParameters = other.javaParameters;
		retrieveCurrentValues = other.retrieveCurrentValues;
		operations.putAll(other.operations);
		System.arraycopy(other.stdOperations, 0, stdOperations, 0, 4);
		System.arraycopy(other.logChanged, 0, logChanged, 0, 4);
	}

	private int[] allowed(int entry) {
		return assignmentType >= 0 && assignmentType < ALLOWED.length && ALLOWED[assignmentType].length > 0
				? ALLOWED[assignmentType][entry] : new int[0];
	}

	public int getFunctionType() {
		return functionType;
	}

	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}

	/** The target datastore's table user exit types (its userExitTypes feature). */
	public boolean isFunctionTypeSupported(int type) {
		return supportedTypes.contains(String.valueOf(type));
	}

	public String getFunctionPath() {
		return functionPath;
	}

	public void setFunctionPath(String functionPath) {
		this.functionPath = functionPath == null ? "" : functionPath;
	}

	/** A Java class user exit keeps its class name as the function path. */
	public String getJavaClass() {
		return functionType == 4 ? functionPath : "";
	}

	public String getJavaParameters() {
		return javaParameters;
	}

	public void setJavaParameters(String javaParameters) {
		this.javaParameters = javaParameters == null ? "" : javaParameters;
	}

	public boolean isRetrieveCurrentValues() throws ApiException {
		return retrieveCurrentValues;
	}

	public boolean isEntryPointValid(int entryPoint) {
		return entryPoint >= 1 && entryPoint <= 10;
	}

	/** The function (or Y/N for Java class and COM DLL exits) of an entry point; null when none was set. */
	public String getOperation(int entryPoint) throws ApiException {
		checkEntryPoint(entryPoint);
		return operations.get(entryPoint);
	}

	/** No function path and no function at any entry point (blank, or N for a Java class or COM DLL). */
	boolean isCleared() {
		for (String function : operations.values()) {
			if (function != null && !function.isEmpty() && !function.equals("N")) {
				return false;
			}
		}
		return functionPath.isEmpty();
	}

	public void addOperation(int entryPoint, String function) throws ApiException {
		checkEntryPoint(entryPoint);
		operations.put(entryPoint, function);
	}

	private void checkEntryPoint(int entryPoint) throws ApiException {
		if (!isEntryPointValid(entryPoint)) {
			throw new ApiException("User exit entry point " + entryPoint + " is not valid.");
		}
	}

	public int getStdOperation(int entry) throws ApiException {
		checkEntry(entry);
		return stdOperations[entry];
	}

	public void setStdOperation(int entry, int operation) throws ApiException {
		checkEntry(entry);
		int[] allowed = allowed(entry);
		if (allowed.length > 0 && Arrays.stream(allowed).noneMatch(a -> a == operation)) {
			throw new ApiException("Operation " + operation + " is not valid for mapping type " + assignmentType + ".");
		}
		stdOperations[entry] = operation;
	}

	public byte getLogChangedDBAction(int entry) throws ApiException {
		checkEntry(entry);
		return logChanged[entry];
	}

	public void setLogChangedDBAction(int entry, byte value) throws ApiException {
		checkEntry(entry);
		logChanged[entry] = value;
	}

	private void checkEntry(int entry) throws ApiException {
		if (entry < 0 || entry > 3) {
			throw new ApiException("Standard operation entry " + entry + " is not valid.");
		}
	}
}
