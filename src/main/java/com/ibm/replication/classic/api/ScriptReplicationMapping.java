/*
 * Static writers for the CHCCLP replication-mapping commands, each built as a command, then key
 * and value pairs, a terminator and a newline. Where a name key appears, it takes the subscription
 * variable through variablize. The mapping itself is named by its object name, the data set or DBD
 * name that writeAdd used.
 */
package com.ibm.replication.classic.api;

import com.datamirror.ts.client.messaging.script.ScriptBase;

public class ScriptReplicationMapping extends ScriptBase
{

  /**
   * When commentedOut is set, a leading # goes before the command and before the description and
   * dbdname keys. The key is dbdname when i2i is true and dsnname otherwise. A null or empty
   * description writes no description pair.
   */
  public static void writeAdd(StringBuilder builder, String nameSubNameVariable, String description, boolean i2i, String objectName,boolean commentedOut)
  {
	String extraCmd = "";
    if(commentedOut) extraCmd = "# ";

    writeCommand(builder, extraCmd + "add replication mapping");

    if(description != null && !description.equals(""))
    {
    	writeKey(builder, extraCmd + "description");
    	writeValue(builder, description);
    }
    if (i2i)
    	writeKey(builder, extraCmd + "dbdname");
    else
    	writeKey(builder, "dsnname");
    writeValue(builder, objectName);

    writeTerminator(builder);
    writeNewLine(builder);
  }

  /**
   * The mapping is picked by the subscription variable together with its object name as rmName.
   */
  public static void writeSelect(StringBuilder builder, String nameSubNameVariable, String rmName)
  {
    writeCommand(builder, "select replication mapping");
    writeKey(builder, "name");
    writeValue(builder, variablize(nameSubNameVariable));
    writeKey(builder, "rmName");
    writeValue(builder, rmName);
    writeTerminator(builder);
    writeNewLine(builder);
  }

  
  /**
   * Writes all four mapping settings in one command, with the mapping identified by rmName.
   * beforeImage goes through writeBoolean and the other settings through writeValue.
   */
  public static void writeModify(StringBuilder builder, String nameSubNameVariable, String rmName, String updMethod,
		  String applyType, String capturePoint, boolean beforeImage)
  {
    writeCommand(builder, "modify replication mapping");
    writeKey(builder, "rmName");
    writeValue(builder, rmName);
    writeKey(builder, "updMethod");
    writeValue(builder, updMethod);
    writeKey(builder, "applyType");
    writeValue(builder, applyType);
    writeKey(builder, "capturePoint");
    writeValue(builder, capturePoint);
    writeKey(builder, "beforeImage");
    writeBoolean(builder, beforeImage);
    writeTerminator(builder);
    writeNewLine(builder);
  }

  /**
   * Written in the same form as writeSelect: the subscription variable plus the mapping's object
   * name.
   */
  public static void writeDelete(StringBuilder builder, String nameSubNameVariable, String rmName)
  {
    writeCommand(builder, "delete replication mapping");
    writeKey(builder, "name");
    writeValue(builder, variablize(nameSubNameVariable));
    writeKey(builder, "rmName");
    writeValue(builder, rmName);
    writeTerminator(builder);
    writeNewLine(builder);
  }

  /**
   * A true activate writes an activate command with the capture point, which activation would
   * otherwise set to the current time, and false writes park. Each is followed by a terminator
   * and a newline.
   */
  public static void writeSetState(StringBuilder builder, String nameSubNameVariable, String rmName, String capturePoint, boolean activate)
  {
    if(activate)
    {
      writeCommand(builder, "activate replication mapping");
      writeKey(builder, "capturePoint");
      writeValue(builder, capturePoint);
    }
    else
    {
      writeCommand(builder, "park replication mapping");
    }
    writeTerminator(builder);
    writeNewLine(builder);
  }

}
