// Stand-in: replaces the z/OS dataset library's ZFile; a host stand-in that keeps each dataset as a local file named after it.
package com.ibm.jzos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A dataset "HLQ.NAME" is the local file HLQ.NAME, and a member "HLQ.LIB(MEMBER)" is the file
 * MEMBER in the local directory HLQ.LIB (the partitioned dataset), both in the folder that the
 * system property standin.zos.dir names, or the working directory. Records are written in the
 * host's code page (IBM-1047) and kept in the local file as text lines.
 */
public class ZFile {

	/** Sequential dataset organization. */
	private static final int DSORG_PS = 8;
	/** Partitioned dataset organization. */
	private static final int DSORG_PDS = 3;
	/** The record length of a dataset whose open options give none (fixed blocks of 80). */
	private static final int DEFAULT_LRECL = 80;
	private static final Charset HOST_CHARSET = Charset.forName("IBM-1047");

	private final String name;
	private final int lrecl;
	private final int dsorg;
	private OutputStream out;

	/** Opens the dataset for writing: a new sequential dataset, a member of a partitioned one, or an existing one. */
	public ZFile(String name, String options) throws ZFileException {
		this.name = name;
		File file = localFile(name);
		if (file.isDirectory()) {
			throw new ZFileException("Dataset " + name + " is partitioned: a member name is required");
		}
		dsorg = file.getParentFile().equals(baseDir()) ? DSORG_PS : DSORG_PDS;
		lrecl = option(options, "lrecl", DEFAULT_LRECL);
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			throw new ZFileException("Cannot open dataset " + name + ": " + e.getMessage());
		}
	}

	/** Whether the dataset (or the member) exists. */
	public static boolean exists(String name) throws ZFileException {
		return localFile(name).exists();
	}

	/** The name in the //'NAME' form. */
	public static String getSlashSlashQuotedDSN(String name) {
		return "//'" + plainName(name) + "'";
	}

	public int getLrecl() {
		return lrecl;
	}

	public int getDsorg() {
		return dsorg;
	}

	/** Writes one record in the host's code page; the record holds lrecl bytes, so longer data is cut. */
	public void write(byte[] record) throws ZFileException {
		if (out == null) {
			throw new ZFileException("Dataset " + name + " is closed");
		}
		String line = new String(record, 0, Math.min(record.length, lrecl), HOST_CHARSET).stripTrailing() + "\n";
		try {
			out.write(line.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new ZFileException("Cannot write dataset " + name + ": " + e.getMessage());
		}
	}

	public void flush() throws ZFileException {
		try {
			out.flush();
		} catch (IOException e) {
			throw new ZFileException("Cannot write dataset " + name + ": " + e.getMessage());
		}
	}

	public void close() throws ZFileException, RcException {
		if (out == null) {
			throw new RcException("Dataset " + name + " is already closed");
		}
		try {
			out.close();
		} catch (IOException e) {
			throw new ZFileException("Cannot close dataset " + name + ": " + e.getMessage());
		} finally {
			out = null;
		}
	}

	private static File baseDir() {
		return new File(System.getProperty("standin.zos.dir", ".")).getAbsoluteFile();
	}

	/** NAME or NAME(MEMBER), without the leading // and the quotes. */
	private static String plainName(String name) {
		String n = name.trim();
		if (n.startsWith("//")) {
			n = n.substring(2);
		}
		return n.replace("'", "").toUpperCase();
	}

	private static File localFile(String name) {
		String n = plainName(name);
		int open = n.indexOf('(');
		if (open < 0) {
			return new File(baseDir(), n);
		}
		return new File(new File(baseDir(), n.substring(0, open)), n.substring(open + 1, n.indexOf(')', open)));
	}

	private static int option(String options, String key, int defaultValue) {
		for (String o : options.split(",")) {
			if (o.trim().startsWith(key + "=")) {
				return Integer.parseInt(o.trim().substring(key.length() + 1));
			}
		}
		return defaultValue;
	}
}
