/*
 * Runs a list of statements repeatedly by feeding them to the parser through a pipe that
 * temporarily replaces the parser's input reader. On each of count iterations it sets the
 * ITERATION command-line parameter, waits wait seconds before every iteration after the first,
 * substitutes the 1-based iteration number for %ITERATION%, writes each statement into the pipe
 * and has the parser run it. The first statement whose command status is not 0 stops the run with
 * -2601. The original reader is restored on every exit path.
 */
package com.ibm.replication.cdc.action;

import com.ibm.replication.cdc.parser.ParseException;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ExecutionStoppedException;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionExecute extends Action
{
  public static final String ITERATION = "ITERATION";

  public ActionExecute(Parser parser, Command command)
  {
    super(parser, command, Messages.ACTION_EXECUTE_DESCRIPTION);
    internalCommand = true;
    successCode = 1501;

    LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

    // statement is required, may repeat, and rejects empty values; count must be at least 1.
    Parameter statementParameter = new Parameter("statement", ParameterType.STRING, null, true, Messages.ACTION_EXECUTE_PARAMETER_STATEMENT);
    Parameter.rejectZeroLength(statementParameter);
    statementParameter.setMultipleValues(true);
    supportedParameters.put("statement", statementParameter);

    Parameter countParameter = new Parameter("count", ParameterType.INTEGER, new Integer(1), false, Messages.ACTION_EXECUTE_PARAMETER_COUNT);
    countParameter.setValidator(new IntegerRangeParameterValidator("count", 1, Integer.MAX_VALUE));
    supportedParameters.put("count", countParameter);

    Parameter waitParameter = new Parameter("wait", ParameterType.INTEGER, new Integer(0), false, Messages.ACTION_EXECUTE_PARAMETER_WAIT);
    waitParameter.setValidator(new IntegerRangeParameterValidator("wait", 1, 2147483)); // 2147483 is (2 ^ 31) / 1000
    supportedParameters.put("wait", waitParameter);
  }

  @Override
  public int execute()
  {
    Parser parser = getParser();
    Command command = getCommand();
    Reader switchedReader = null;

    try
    {
      // get parameters
      ArrayList<String> execStatements = getMultiParameterValues("statement");
      int count = getParameterIntValue("count");
      int wait = getParameterIntValue("wait");

      // The statement is written and then read on the same thread, and a write blocks once the
      // pipe buffer is full, so the buffer is sized to the longest statement in default-charset
      // bytes, with 1024 as the minimum.
      PipedOutputStream commandOutputStream = new PipedOutputStream();
      // The pipe holds at least the longest statement; replacing %ITERATION% never lengthens one.
      int pipeSize = 1024;
      for (String statement : execStatements)
      {
        pipeSize = Math.max(pipeSize, statement.getBytes().length);
      }
      PipedInputStream commandInputStream = new PipedInputStream(commandOutputStream, pipeSize);
      Reader newReader = new InputStreamReader(commandInputStream);
      // switchReader returns the reader it replaced, which is kept so it can be restored
      // afterwards.
      switchedReader = parser.switchReader(newReader);

      for (int iteration = 0; iteration < count; iteration++)
      {
        // Make the iteration number accessible
        parser.setCommandLineParameter(ITERATION, Integer.toString(iteration + 1));

        if (wait > 0 && iteration > 0)
        {
          // wait is in seconds; the delay applies only between iterations, so a single iteration
          // never sleeps.
          Thread.sleep(wait * 1000);
        }

        for (String statement : execStatements)
        {
          // On the third iteration, for example, every "%ITERATION%" becomes "3".
          String modifiedStatement = statement.replace("%" + ITERATION + "%", Integer.toString(iteration + 1));
          commandOutputStream.write(modifiedStatement.getBytes());
          // runCommand reads the statement just written from the pipe and runs it; its outcome is
          // then read through the parser's current command.
          parser.runCommand();
          Command currentCommand = parser.getCommand();
          if (currentCommand.getStatus() != 0)
          {
            // The reader is restored here and switchedReader is cleared so the finally block does
            // not restore it a second time.
            parser.switchReader(switchedReader);
            switchedReader = null;
            return command.returnFailure(-2601, Messages.ACTION_EXECUTE_STATEMENT_FAILED);
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      return command.returnFailure(-2601, e.getMessage());
    }
    catch (IOException e)
    {
      return command.returnFailure(-2601, e.getMessage());
    }
    catch (ParseException e)
    {
      return command.returnFailure(-2601, e.getMessage());
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }
    catch (ExecutionStoppedException e)
    {
      return command.returnFailure(-2601, e.getMessage());
    }
    finally
    {
      // Restores the original reader after an exception or normal completion, unless it was
      // already restored on statement failure.
      if (switchedReader != null)
        parser.switchReader(switchedReader);
    }

    return command.returnSuccess(1501, Messages.ACTION_EXECUTE_SUCCESS);
  }
}
