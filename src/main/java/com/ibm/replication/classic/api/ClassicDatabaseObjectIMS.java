/*
 * Describes one IMS database by its DBD name, logical group id, and valid and parallel values.
 * Valid and parallel can be set only through the four-argument constructor; the no-argument
 * constructor leaves them at 0.
 */
package com.ibm.replication.classic.api;

public class ClassicDatabaseObjectIMS extends ClassicDatabaseObject
{
    private String dbdName;
    private int logicalGroupId;
    private int valid;
    private int parallel;

    public int getValid()
    {
        return valid;
    }

    public int getParallel()
    {
        return parallel;
    }

    public ClassicDatabaseObjectIMS(String dbdName, int logicalGroupId, int valid, int parallel)
    {
        this.dbdName = dbdName;
        this.logicalGroupId = logicalGroupId;
        this.valid = valid;
        this.parallel = parallel;
    }

    public ClassicDatabaseObjectIMS()
    {
    }

    /**
     * Returns the DBD name, which ScriptGenerator writes as the mapping's dbdname value.
     */
    public String getDbName()
    {
        return dbdName;
    }

    public void setDbName(String dbName)
    {
        this.dbdName = dbName;
    }

    public int getLogicalGroupdId()
    {
        return logicalGroupId;
    }

    public void setLogicalGroupdId(int perrecid)
    {
        this.logicalGroupId = perrecid;
    }

}
