package com.ibm.replication.cdc.scripting;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.ParseException;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.parser.ParserHandler;
import com.ibm.replication.cdc.parser.TokenMgrError;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ExecutionStoppedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Used to run scripts with CDC. 
 */
public class EmbeddedScript {
    /** The command ran successfully. */
    public final static int SUCCESS = 0;

    /** The command failed. */
    public final static int FAILURE = -1;
    
    /** Reference to a shell. */
    private Shell shell;
    
    /** True if we have an active connection. */
    private boolean connected = false;
    
    /** Piped output stream */
    private PipedOutputStream out;

    /** Piped input stream */
    private PipedInputStream in;
    
    /** Execute status. */
    private int status;
    
    /** Result code (error or success) of the last statement. */
    private int resultCode;
    
    /** The result message for the last statement. */
    private String resultMessage = null;
    
    /** The verbose messages for the last statement. */
    private String verboseMessages = null;
    
    /** The last result object. */
    private Result lastResult = null;
    
    /** Byte array output used for verbose results. */
    private ByteArrayOutputStream output;
    
    /**
     * Open the connection between EmbeddedScript and the shell.
     * @throws EmbeddedScriptException 
     *             An exception if the connection is already open or any I/O errors occur
     */
    public void open() throws EmbeddedScriptException {
        // Order matters: the input pipe must be connected to the output pipe before the shell
        // reads from it. Statements written to out then become parser input. connected is set only
        // after every step succeeds, so an IOException leaves it false.
        if (!connected) {
            try {
                out = new PipedOutputStream();
                in = new PipedInputStream(out);
                shell = new Shell();
                shell.initializeEmbedded(in);
                output = new ByteArrayOutputStream();
                // Parser output goes to this buffer, which executeWithStatus reads back as the
                // verbose messages.
                shell.getParser().setOutput(output);
                connected = true;
            } catch (IOException e) {
                throw new EmbeddedScriptException(
                        -2013, e.getMessage());
            }
        } else {
            throw new EmbeddedScriptException(
                    -2012, 
                    Messages.EMBEDDED_ALREADY_OPEN);
        }
    }
    
    
    /**
     * Open the connection that uses the access server listening port.
     * @param port the access server listening port
     * @throws EmbeddedScriptException 
     *             An exception indicating we are already open or an I/O error occurs
     */
    public void openWithAccessServerSocket(int port) throws EmbeddedScriptException {
        if (!connected) {
            // open() sets connected. If the socket connection then fails, the connection is closed
            // again so connected returns to false.
            open();
            try {
                shell.connectAccessServerSocket(port);
            } catch (ApiException e) {
                close();
                throw new EmbeddedScriptException(
                        -2013, e.getMessage());
            }
        } else {
            throw new EmbeddedScriptException(
                    -2012, 
                    Messages.EMBEDDED_ALREADY_OPEN);
        }
    }

    /**
     * Open the connection with the access server using piped streams.
     * @throws EmbeddedScriptException 
     *             An exception indicating we are already open or an I/O error occurs
     */
    public void openWithAccessServerPiped() throws EmbeddedScriptException {
        // open() itself rejects an already connected instance with -2012.
        open();
        if (!connected) {
            throw new EmbeddedScriptException(
                    -2012, 
                    Messages.EMBEDDED_ALREADY_OPEN); 
            
        }
        try {
            shell.connectAccessServerPiped();
        } catch (ApiException e) {
            close();
            throw new EmbeddedScriptException(
                    -2013, e.getMessage());
        }
    }


    /**
     * Execute the specified statement as a script command.
     * If the exit command is used, the connection will be closed.
     * @param statement the command to execute
     * @throws EmbeddedScriptException 
     *              An exception indicating the command failed.
     */
    public void execute(String statement) throws EmbeddedScriptException {
        // The exception carries the code and message that executeWithStatus has just set.
        boolean result = executeWithStatus(statement);
        if (!result) {
            throw new EmbeddedScriptException(getResultCode(), getResultMessage());
        }
    }    
    
    /**
     * Execute the specified statement as a script command.
     * If the exit command is used, the connection will be closed.
     * This method does not throw an exception, but returns whether the
     * command succeeded. To retrieve the result or verbose message, use the 
     * appropriate getResult methods.
     * @param statement  the command to execute
     * @return true if the command executed successfully, false otherwise
     */
    public boolean executeWithStatus(String statement) {
        // Status starts as FAILURE. Any path that never reaches command.getStatus() returns false:
        // not connected, a null or empty statement, parse errors, stops and I/O errors.
        status = FAILURE;
        if (connected) {
            // For a null or empty statement nothing is sent, and resultCode and resultMessage keep
            // their values from the previous call.
            if (statement != null && statement.length() > 0) {
                statement = statement.trim();
                // Every statement is sent terminated by ';', so "list" is written as "list;". A
                // whitespace-only statement is sent as ";".
                if (!statement.endsWith(";")) {
                    statement  = statement + ";";
                }
                // send the command into piped input stream
                Parser parser = shell.getParser();
                try {
                    byte[] bytes = statement.getBytes();
                    // The parser reads the pipe on this thread, so the pipe must hold the whole
                    // statement; a longer one than the 1024 bytes it starts with gets a new pipe.
                    if (bytes.length > 1024) {
                        out = new PipedOutputStream();
                        in = new PipedInputStream(out, bytes.length);
                        parser.ReInit(in);
                    }
                    out.write(bytes);
                    out.flush();
                    // The buffer is cleared first, so verbose messages hold only this statement's
                    // output.
                    if (output != null) {
                        output.reset();
                    }
                    // The statement is written and flushed before runCommand, so the parser finds
                    // it waiting in the pipe.
                    parser.runCommand();
                    Command command = parser.getCommand();
                    if (output != null) {
                        verboseMessages = new String(output.toByteArray());
                    } else {
                        verboseMessages = "";
                    }
                    status = command.getStatus();
                    // On failure lastResult is cleared, so getResult returns a ResultNull.
                    if (status == FAILURE) {
                        resultCode = command.getErrorCode();
                        resultMessage = command.getErrorMessage();
                        lastResult = null;
                    } else {
                        resultCode = command.getSuccessCode();
                        resultMessage = command.getSuccessMessage();
                        if (resultMessage == null) {
                            resultMessage = Messages.ACTION_COMPLETED_SUCCESSFULLY;
                        }
                        lastResult = command.getResult();
                    }
                } catch (ParseException e) {
                    // Parse and token errors both report -2010. ReInit on the same pipe drops the
                    // parser state so the next statement starts fresh. Status stays FAILURE.
                    resultCode = -2010;
                    resultMessage = ParserHandler.getExceptionString(e);
                    // reset the token manager
                    parser.ReInit(in);
                } catch (TokenMgrError e) {
                    resultCode = -2010;
                    resultMessage = e.getMessage();
                    // reset the token manager
                    parser.ReInit(in);
                } catch (ExecutionStoppedException e) {
                    // Code 1000 is set only when the parser reports itself stopped; otherwise code
                    // and message keep their earlier values. The connection is closed in both
                    // cases, and the call returns false.
                    if (parser.isStopped()) {
                        resultCode = 1000;
                        resultMessage = Messages.EXECUTION_COMPLETED;
                    }
                    close();
                } catch (IOException e) {
                    // Write or flush failures report -2001.
                    resultCode = -2001;
                    resultMessage = e.getMessage();
                    status = FAILURE;
                }
            }
        } else {
            // Without open() nothing is sent and the code is -2011.
            resultCode = -2011;
            resultMessage = Messages.EMBEDDED_NOT_CONNECTED;
        }
        // Only status 0 counts as success; any other status from the command gives false.
        return status == SUCCESS;
    }

    /**
     * Close the connection if it is active.
     */
    public void close() {
        // Close errors on either stream are ignored, so close always goes on to clear both streams
        // and the connected flag.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // Swallow exception
            }
            in = null;
        }
        
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // Swallow exception
            }
            out = null;
        }
        connected = false;
        // If open() never ran, shell is null. The resulting exception is caught here, like any
        // disconnect failure.
        try {
            AccessServer accessServer = shell.getParser().getAccessServer();
            if (accessServer != null && accessServer.isConnected()){
                accessServer.disconnect();
            }            
        }
        catch (Exception e){
            // swallow exception
        }
    }

    /**
     * Get the last result object of the operation.
     * 
     * @return Returns the result object which was used to populate the result message. 
     * If there is no result object, then an empty NULL result object is created.
     */
    public Result getResult() {
        // Never returns null; callers get a ResultNull when there is no result.
        if (lastResult == null) {
            return new ResultNull();
        }
        return lastResult;
    }

    /**
     * Get the result code of the last operation.
     * 
     * @return Returns the result code.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Get the result message of the last operation.
     * 
     * @return Returns the result message.
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Get the verbose output of the last operation.
     * 
     * @return Returns the verbose result message.
     */
    public String getVerboseMessages() {
        return verboseMessages;
    }

    /**
     * Get the status of the last operation, either SUCCESS or FAILURE.
     * 
     * @return Returns the status.
     */
    public int getStatus() {
        return status;
    }
    
    /**
     * Get the result code and message of the last operation.
     * FORMAT:  [ERRnnnn]: error text  or [CDCnnnn]: success text  
     * @return the code and message.
     */
    public String getResultCodeAndMessage() {
        // The prefix carries success or failure and the sign is dropped. Code -2010 with message
        // "x" gives "[ERR2010]: x"; success with code 0 and no message gives "[CDC0]".
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        if (status == SUCCESS) {
            sb.append("CDC");
        } else {
            sb.append("ERR");
        }
        sb.append(Math.abs(resultCode));
        sb.append("]");
        if (resultMessage != null && resultMessage.length() > 0) {
            sb.append(": ");
            sb.append(resultMessage);
        }
        return sb.toString();
    }
    
    /**
     * Obtain a reference to the current access server.
     * 
     * @return Returns an access server, or null if there is none.
     */
    public AccessServer getAccessServer() {
        Parser parser = shell != null ? shell.getParser() : null;
        if (parser != null) {
            return parser.getAccessServer();
        }
        return null;
    }
}
