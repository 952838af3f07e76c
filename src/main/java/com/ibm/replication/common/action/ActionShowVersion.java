package com.ibm.replication.common.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ManifestHandler;

/**
 * An {@code Action} class to handle 'show version' command. Outputs the
 * version and build details together with the copyright notice.
 * 
 */
public class ActionShowVersion extends Action
{
    /**
     * Constructs the {@code Action} object for 'show version' command.
     * 
     * @param parser The {@code Parser} being associated with.
     * 
     * @param command The {@code Command} being associated with.
     */
    public ActionShowVersion(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SHOW_VERSION_DESCRIPTION);
        // Version details come from the local manifest, so no Access Server connection is needed.
        this.requireAccessServer = false;

        /**
         * setup examples
         */
        this.addExample(Messages.ACTION_SHOW_VERSION_SAMPLE_1, new String[] {
        	"show version;", "exit;"});        
    }

    /**
     * Executes the 'show version' command.
     */
    @Override
    public int execute()
    {
        Command command = this.getCommand();
        
		ManifestHandler mh = new ManifestHandler(this);
		String version = mh.getVersion();
		String build = mh.getBuildNo();
		    
		StringBuffer sb = new StringBuffer();
		sb.append(MessageFormat.format(Messages.SCRIPT_WELCOME, new Object[]{version, build}));
		sb.append("\n");
		sb.append(Messages.SCRIPT_COPYRIGHT);
		    
		ResultStringValue result = new ResultStringValue(sb.toString());
		command.setResult(result);
		return command.returnSuccess(1000, null);
    }
}
