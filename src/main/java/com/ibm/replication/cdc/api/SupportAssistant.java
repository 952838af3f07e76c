package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.AbstractQuery;
import com.datamirror.ea.api.messaging.Query_1043;
import com.datamirror.ea.api.messaging.Query_1044;
import com.datamirror.ea.api.messaging.Query_1045;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.ScriptException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The Support Assistant class creates a ZIP package of script information to assist with
 * support cases. The package contains the script statement history, the access server connection
 * details and version, the Java system properties and environment of the machine running the
 * script, and the access server log.
 * 
 */
public class SupportAssistant {

	private Parser parser;

	private AccessServer accessServer;

	private ArrayList<Collector> collectorList;

	private ArrayList<Collector> cleanupList;

	private int collectorIndex = -1;

	private boolean cleanup = false;

	private File tempFolder;

	private File outputFile;

	private boolean verbose = false;

	/**
	 * Constructs the support assistant.
	 * 
	 * @param parser The scripting parser.
	 * @param accessServer The access server to collect information from.
	 */
	public SupportAssistant(Parser parser, AccessServer accessServer) {
		this.parser = parser;
		this.accessServer = accessServer;

		if (parser.isVerbose()) {
			verbose = true;
		}
	}

	/**
	 * Initialise the collection of files.
	 * 
	 * @param filename The file name.
	 * @return file name/path that is created.
	 * @throws ApiException an exception from the replication API associated with the management of
	 *             the scripting job.
	 */	
	public String run(String filename) throws ApiException {
		outputFile = new File(filename);
		// Collectors write into a "temp" folder beside the output file. When filename has no
		// directory part, the parent is null and the folder resolves against the working
		// directory.
		tempFolder = new File(outputFile.getParentFile(), "temp");
	
		// Confirm the directory is valid
		File parentFile = null;
		try {
			parentFile = outputFile.getAbsoluteFile().getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		} catch (Exception e) {			
			throw new ScriptException(-2008, e.getMessage());
		}

		// mkdirs reports failure only through its return value, so existence is checked again
		// here.
		if (!parentFile.exists()) {
			throw new ScriptException(-2008, MessageFormat.format(
					Messages.FILE_PARENT_FOLDER_COULD_NOT_CREATE, new Object[] { parentFile
							.getAbsolutePath() }));
		}

		if (parentFile.exists() && !parentFile.canWrite()) {
			throw new ScriptException(-2008, MessageFormat.format(
					Messages.FILE_PARENT_FOLDER_NOT_WRITABLE,
					new Object[] { parentFile.getAbsolutePath() }));
		}

		// An existing output file is overwritten during packaging, so it must be writable.
		if (outputFile.exists() && !outputFile.canWrite()) {
			throw new ScriptException(-2008, MessageFormat.format(
					Messages.FILE_NOT_WRITABLE, new Object[] { filename }));
		}

		// The list is built once per instance. Later calls to run reuse the same collectors in
		// this order.
		if (collectorList == null) {
			collectorList = new ArrayList<SupportAssistant.Collector>();
			collectorList.add(new ParserCollector());
			collectorList.add(new SystemCollector());
			collectorList.add(new AccessServerCollector());
		}

		// Reset so that run can be called more than once on one instance. runCollector increments
		// before use, so the first collector is index 0.
		collectorIndex = -1;
		cleanup = false;

		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		}

		// Starts the chain. Each collector calls runCollector when it finishes, so this returns
		// only after every collector and the packaging have run, or after one of them threw.
		runCollector();

		return outputFile.getAbsolutePath();
	}

	/**
	 * Run through the collector lists executing the collector.
	 * 
	 * @throws ApiException an exception from the replication API associated with the management of
	 *             the scripting job.
	 */	
	private void runCollector() throws ApiException {
		// Will cause the collectors to run through synchronously
		collectorIndex++;

		// Once the index passes the last collector, the temp folder is packaged.
		if (collectorIndex < collectorList.size()) {
			Collector collector = (Collector) collectorList.get(collectorIndex);

			if (verbose) {
				parser.println(collector.getDescription());
			}

			collector.collect();
		} else {

			if (verbose) {
				parser.println(Messages.SUPPORT_ASSISTANT_PACKAGING);
			}

			ZipOutputStream zout = null;

			File[] files = tempFolder.listFiles();

			try {

				zout = new ZipOutputStream(new FileOutputStream(outputFile));
				byte[] buffer = new byte[1024];

				for (int i = 0; i < files.length; i++) {

					// Every plain file in the temp folder is packed, including any left from
					// before this run, and each is deleted once copied. Subfolders are left in
					// place.
					if (files[i].isFile()) {
						FileInputStream fin = new FileInputStream(files[i]);
						try {
						// Entries take only the file name, with no folder path.
						zout.putNextEntry(new ZipEntry(files[i].getName()));
						int len;
						while ((len = fin.read(buffer)) > 0) {
							zout.write(buffer, 0, len);
						}						
						zout.closeEntry();
						} finally {
							fin.close();
						}
						files[i].delete();
					}
				}
				
				zout.close();

				// Removes the folder only when it is now empty, so a leftover subfolder keeps it.
				tempFolder.delete();

			} catch (Exception e) {
				// Any failure, including an unlistable temp folder (files is null), is reported as
				// script error -2008. Files already packed have been deleted by then.
				throw new ScriptException(-2008, e.getMessage());
			} finally {

				if (zout != null) {
					try {
						// Close errors are ignored so they cannot replace the outcome above.
						zout.close();
					} catch (Exception e) {
					}
				}

			}

			// Cleanup all the temp files
			if (cleanup && cleanupList != null && cleanupList.size() > 0) {
				int cnt = cleanupList.size();

				for (int i = 0; i < cnt; i++) {
					File file = (File) cleanupList.get(i);
					file.delete();
				}
			}

			if (verbose) {
				parser.println(Messages.SUPPORT_ASSISTANT_COMPLETE);
			}
		}
	}

	/**
	 * Collects the parser information.
	 * 
	 */	
	private class ParserCollector implements Collector {

		/**
		 * Get the description of the task being collected.
		 * 
		 * @return The description for the command.
		 */		
		public String getDescription() {
			return Messages.SUPPORT_ASSISTANT_COLLECTING_ENVIRONMENT;
		}

		/**
		 * Collect the information from parser..
		 * 
		 * @throws ApiException an exception from the replication API associated with the management of
		 *             the scripting job.
		 */			
		public void collect() throws ApiException {
			// Written as key=value lines with CRLF endings and # header lines. The statement
			// history is inserted as returned, without escaping.
			File file = new File(tempFolder, "scripting.properties");
			FileWriter writer = null;

			try {
				StringBuffer sb = new StringBuffer();
				sb.append("#\r\n");
				sb.append("# Script History\r\n");
				sb.append("#\r\n");
				String history = parser.getStatementHistory();
				sb.append(history);
				sb.append("\r\n");
				sb.append("#\r\n");
				sb.append("# Access Server\r\n");
				sb.append("#\r\n");
				sb.append(Messages.SERVER_PROPERTIES_VERSION);
				sb.append("=");
				sb.append(accessServer.getVersion());
				sb.append("\r\n");
				sb.append(Messages.SERVER_PROPERTIES_HOSTNAME);
				sb.append("=");
				sb.append(accessServer.getHostname());
				sb.append("\r\n");
				sb.append(Messages.SERVER_PROPERTIES_PORT);
				sb.append("=");
				sb.append(Integer.toString(accessServer.getPort()));
				sb.append("\r\n");
				sb.append(Messages.SERVER_PROPERTIES_USERNAME);
				sb.append("=");
				sb.append(accessServer.getUsername());
				sb.append("\r\n");

				writer = new FileWriter(file);
				writer.append(sb);
			} catch (Exception e) {
				//Do nothing
			} finally {

				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
					}
				}

			}

			// Reached even when the file could not be written, so a failure leaves the file out of
			// the package rather than stopping the chain.
			runCollector();
		}
	}

	/**
	 * Collects the system/machine information.
	 * 
	 */	
	private class SystemCollector implements Collector {

		/**
		 * Get the description of the task being collected.
		 * 
		 * @return The description for the command.
		 */
		public String getDescription() {
			return Messages.SUPPORT_ASSISTANT_COLLECTING_SYSTEM;
		}

		/**
		 * Collect the Java system properties and the environment variables.
		 * 
		 * @throws ApiException an exception from the replication API associated with the management of
		 *             the scripting job.
		 */		
		public void collect() throws ApiException {
			File file = new File(tempFolder, "system.properties");
			BufferedWriter writer = null;

			try {
				writer = new BufferedWriter(new FileWriter(file));
				
				writer.write("#\r\n");
				writer.write("# JAVA\r\n");				
				writer.write("#\r\n");
				Properties properties = System.getProperties();
				Object[] keys = properties.keySet().toArray();
				// Keys are sorted so the output order is stable between runs.
				Arrays.sort(keys);
				
				for (int i=0; i < keys.length; i++) {
					Object key = keys[i];
					String value = properties.get(key).toString();
					// Line breaks inside a value become spaces so each entry stays on one line.
					// For example, a separator value of "\r\n" becomes two spaces.
					value = value.replace('\n', ' ');
					value = value.replace('\r', ' ');
					writer.write(key + "=" + value + "\r\n");
				}
				
				writer.write("#\r\n");
				writer.write("# ENVIRONMENT\r\n");				
				writer.write("#\r\n");
				Map<String, String> environmentMap = System.getenv();
				keys = environmentMap.keySet().toArray();
				Arrays.sort(keys);		
				
				for (int i=0; i < keys.length; i++) {
					Object key = keys[i];
					String value = environmentMap.get(key).toString();
					value = value.replace('\n', ' ');
					value = value.replace('\r', ' ');
					writer.write(key + "=" + value + "\r\n");
				}
	
			} catch (Exception e) {
				//Do nothing
			} finally {

				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
					}
				}
			}	

			// Reached even when writing failed, so the chain always continues.
			runCollector();		
		}
	}

	/**
	 * Collects the access server log file.
	 * 
	 */	
	private class AccessServerCollector implements Collector {

		/**
		 * Get the description of the task being collected.
		 * 
		 * @return The description for the command.
		 */
		public String getDescription() {
			return Messages.SUPPORT_ASSISTANT_COLLECTING_ACCESS_SERVER;
		}

		/**
		 * Download the log file from the access server in blocks.
		 * 
		 * @throws ApiException an exception from the replication API associated with the management of
		 *             the scripting job.
		 */			
		public void collect() throws ApiException {
			// The first request supplies the log's fileName and fileSize, with agent ID 0.
			AbstractQuery query = new Query_1043(accessServer.getDataSource());
			query.setAgentID(0);

			Result result = null;
			FileOutputStream fos = null;

			try {
				result = query.request();

				if (!result.isSucceed()) {
					throw new ApiException(result.getFailReason());
				}

				String fileName = result.getString("fileName", "");
				int filesize = result.getInt("fileSize", 0);

				// With no file name or a size of zero, nothing is downloaded and the chain moves
				// on.
				if (fileName != null && fileName.length() > 0 && filesize > 0) {

					try {
						// Only the last path segment is kept, trying backslash first and then
						// slash. "C:\logs\a.log" and "/var/log/a.log" both give "a.log". With
						// neither separator, index stays -1 and the whole name is used.
						int index = fileName.lastIndexOf("\\");

						if (index == -1) {
							index = fileName.lastIndexOf("/");
						}

						fos = new FileOutputStream(tempFolder + File.separator
								+ fileName.substring(index + 1));
					} catch (Exception e) {
						throw new ApiException(MessageFormat.format(
								Messages.SUPPORT_ASSISTANT_COULD_NOT_CREATE_FILE,
								new Object[] { e.getMessage() }));
					}

					int bytesCollected = 0;
					// Blocks of 256 bytes are requested. For a 600-byte file the requests are
					// start 0 for 256, start 256 for 256, and start 512 for 88.
					int blockSize = 256;
					int numberBytes = Math.min(blockSize, filesize);
					boolean success = true;
					boolean transferComplete = false;
					
					do {
						// A new block query is built on every pass, so its parameters come from
						// bytesCollected and numberBytes each time.
						query = new Query_1044(accessServer.getDataSource());
						query.setString("fileName", fileName);
						query.setInt("startingByte", bytesCollected);
						query.setInt("numberOfBytes", numberBytes);
						result = query.request();

						if (!result.isSucceed()) {
							throw new ApiException(result.getFailReason());
						}

						int length = result.getInt("fileContentLength", 0);
						byte[] content = result.getByteArray("fileContent", null);

						// A zero length means nothing more was returned. That also ends the
						// transfer below, even if fewer than fileSize bytes arrived.
						if (length > 0) {
							bytesCollected = bytesCollected + length;

							try {
								// A write failure closes the local file and aborts this collector,
								// which also skips packaging.
								fos.write(content, 0, length);
							} catch (Exception e) {
								
								try {
									fos.close();
								} catch (Exception e1) {
								}
								
								throw new ApiException(MessageFormat.format(
										Messages.SUPPORT_ASSISTANT_COULD_NOT_WRITE_FILE,
										new Object[] { e.getMessage() }));
							}
						}

						// Done when a block came back empty or the declared size is reached. The
						// local file is closed, and a final request names the same file with
						// clearContent set to 1.
						if (length == 0 || (bytesCollected >= filesize)) {
							//Need to trigger a cleanup
							transferComplete = true;
							
							try {
								fos.close();
							} catch (Exception e) {
							}	
							
							query = new Query_1045(accessServer.getDataSource());
							byte clearContent = 0x01;							
							query.setString("fileName", fileName);
							query.setByte("clearContent", clearContent);
							result = query.request();
															
							if (!result.isSucceed()) {
								throw new ApiException(result.getFailReason());
							}							
						} else {
							query.setString("fileName", fileName);
							query.setInt("startingByte", bytesCollected);
							numberBytes = Math.min(blockSize, filesize - bytesCollected);
							query.setInt("numberOfBytes", numberBytes);
						}

						// The loop also stops when the last request failed, and result then holds
						// that request's failure reason.
						success = result.isSucceed();
					} while (!transferComplete && success);
				
					if (!success) {
						throw new ApiException(result.getFailReason());
					}
				}
			} finally {

				// This close also covers exits by exception. Closing a stream already closed above
				// has no effect.
				if (fos != null) {
					
					try {
						fos.close();
					} catch (Exception e) {
					}
				}

			}

			// Call again to move to the next Collector
			runCollector();
		}
	}

	/**
	 * Interface for the collectors of the collection list. These are run in sequence with the result
	 * of the collector being sent to a temporary directory. The files will be used in the final ZIP
	 * package.
	 * 
	 */	
	public interface Collector {
		
		/**
		 * Get the description of the task being collected.
		 * 
		 * @return The description for the command.
		 */			
		public String getDescription();

		/**
		 * Execute the task to collect the information.
		 * 
		 * @throws ApiException an exception from the replication API associated with the management of
		 *             the scripting job.
		 */			
		public void collect() throws ApiException;
	}
}
