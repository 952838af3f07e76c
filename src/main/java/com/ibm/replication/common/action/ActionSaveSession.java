/*
 * Implements "save session", which writes the parser's statement history to a file, replacing any
 * content already there. The path is checked first, missing parent folders are created, and the
 * success message reports the file's absolute path. The writer is closed on the normal path and
 * again in the finally block when an exception left it open.
 */
package com.ibm.replication.common.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;

public class ActionSaveSession extends Action {

	public ActionSaveSession(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_SAVE_SESSION_DESCRIPTION);
		requireAccessServer = false;
		successCode = 1006;
		
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
        Parameter parameter;

        parameter = new Parameter("filename", ParameterType.STRING, null, true, Messages.ACTION_SAVE_SESSION_PARAMETER_FILENAME);
        Parameter.rejectZeroLength(parameter);
        parameters.put("filename", parameter);
		
		addExample(Messages.ACTION_SAVE_SESSION_SAMPLE_1, new String[] {"connect server username user1 password password1;", "connect datastore name DS1;", "disconnect datastore;", "disconnect server;", "save session filename \"c:\\\\output\\\\script1.txt\";", "exit;"});
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		
		FileWriter fw = null;
		String fileFullName = null;
		try {
            String fileName = getParameterValue("filename");
            // A path ending with the platform separator names a folder rather than a file; on
            // Windows, for example, "c:\output\" is rejected with -2004.
            if ((fileName == null) || fileName.endsWith(File.separator)) {
            	return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_FILE, new Object[]{fileName}));
            }
            
			File f = new File(fileName);
			File p = f.getParentFile();
			if (p != null) {
				// mkdirs creates every missing level at once, and the existence test that follows
				// decides whether to fail.
				if (!p.exists()) p.mkdirs();
				if ((!p.exists()) && (!p.canWrite())) 
	            	return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_PARENT_FOLDER, new Object[]{p}));
			}
			
			// The false argument turns appending off, so an existing file is truncated rather than
			// extended.
			fw = new FileWriter(fileName, false);
			fileFullName = f.getAbsolutePath();
			String history = parser.getStatementHistory(); 
			// A null history writes nothing, leaving an empty file.
			if (history != null) fw.write(history);
			fw.close();
			// Clearing fw after a successful close tells the finally block that nothing remains to
			// close.
			fw = null;
		} catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
		} catch (IOException ioe) {
            return command.returnFailure(-2001, ioe.getMessage());
        } finally {
        	// Errors from this second close are ignored so they cannot replace the failure already
        	// being returned.
        	if (fw != null) try {fw.close();} catch (Exception e) {}
        }
	        
		return command.returnSuccess(1006, MessageFormat.format(Messages.ACTION_SAVE_SESSION_SAVED, new Object[]{fileFullName}));
	}

}
