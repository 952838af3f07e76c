package com.ibm.replication.cdc.scripting;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.MessageConstants;
import com.ibm.replication.cdc.resources.Messages;

/**
 * Exception thrown if an error is encountered with embedded script execution
 */
public class EmbeddedScriptException  extends Exception {
    /** The result code. */
    private int resultCode;
    /** The result message. */
    private String resultMessage;
    
    /**
     * Create an embedded script exception
     */
    public EmbeddedScriptException(int resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }
    
    /**
     * Get the result code of the exception.
     * 
     * @return Returns the result code.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Get the result message of the exception.
     * 
     * @return Returns the result message.
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Get the result code and message of the exception, formatted with the
     * command error message for negative codes and the command success message otherwise.
     * @return the code and message.
     */
    public String getResultCodeAndMessage() {
        // The empty string is stored back, so getResultMessage returns "" rather than null after
        // this call.
        if (resultMessage == null) {
            resultMessage = MessageConstants.EMPTY_STRING;
        }
        // The sign picks the template and the absolute value is shown: -2012 is shown as "2012"
        // with COMMAND_ERROR. Zero and positive codes use COMMAND_SUCCESS.
        String code = Integer.toString(Math.abs(resultCode));
        if (resultCode < 0) {
            return  MessageFormat.format(Messages.COMMAND_ERROR, new Object[]{code, resultMessage});            
        }
        else {
            return  MessageFormat.format(Messages.COMMAND_SUCCESS, new Object[]{code, resultMessage}); 
        }
    }
}
