package com.ibm.replication.cdc.scripting;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Provides list of results.
 */
public class ResultResultList extends AbstractResult {
    /** List of result objects. */
    private ArrayList<Result> resultList;

    /**
     * Constructor. 
     */
    public ResultResultList() {
        resultList = new ArrayList<Result>();
    }

    /**
     * Constructor. 
     * @param resultList ArrayList of Result objects.
     */
    public ResultResultList(ArrayList<Result> resultList) {
        // The given list is kept, not copied, so the caller's later changes show here. A null list
        // makes addResult, getResultsCount and toString throw NullPointerException.
        this.resultList = resultList;
    }
    
    /**
     * Add a result to the result list.
     * @param result the result to be added.
     */
    public void addResult(Result result) {
        resultList.add(result);
    }
    
    /**
     * Get the number of results in the list.
     * @return the number of results.
     */
    public int getResultsCount() {
        return resultList.size();
    }
    
    /** 
     * Get the specified result.
     * @param index the result to be returned.
     * @return the result at the specified index.
     */
    public Result getResult(int index) {
        Result result = null;
        // An out-of-range index returns null instead of throwing, unlike
        // ResultStringList.getValueAt.
        if (index >= 0 && index < resultList.size()) {
            result = resultList.get(index);
        }
        return result;
    }

    /**
     * Returns the code represending this ResultSet.
     * 
     * @return the ResultSet defined type.
     */
    public int getType() {
        return RESULT_LIST;
    }
    
    /**
     * @see com.ibm.replication.cdc.scripting.Result#display(java.io.PrintStream, com.ibm.replication.cdc.scripting.ResultFormatter)
     */
    public void display(PrintStream out, ResultFormatter formatter) {
        out.println(toString());
    }

    /**
     * Returns a string that represents the list.
     * 
     * @return string representation of the list
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each nested result is followed by a blank line, so results "A" and "B" give
        // "A\n\nB\n\n". Nested results use toString, so formatter options never reach them.
        for (Result result : resultList) {
            sb.append(result.toString());
            sb.append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }    
}
