/*
 * Describes one VSAM data set with plain fields, each with a getter and setter: name, type,
 * maximum record length, key length and offset, parallel, CRC, augmented and log stream id. No
 * value is checked when set. ScriptGenerator reads only the data set name, which it uses as the
 * mapping's object name.
 */
package com.ibm.replication.classic.api;

public class ClassicDatabaseObjectVSAM extends ClassicDatabaseObject
{
    private String dsName;
    private int dsType;
    private int maxRecLen;
    private short keyLen;
    private short keyOff;
    private int parallel;
    private int CRC;
    private int augmented;
    private String logStreamId;

    public ClassicDatabaseObjectVSAM()
    {
    }

    /**
     * Sets only the name. Numeric fields stay 0 and logStreamId stays null.
     */
    public ClassicDatabaseObjectVSAM(String dsNameIn)
    {
        dsName = dsNameIn;
    }

    public void setDsName(String dsNameIn)
    {
        dsName = dsNameIn;
    }

    public String getDsName()
    {
        return dsName;
    }

    public void setDsType(int dsTypeIn)
    {
        dsType = dsTypeIn;
    }

    public int getDsType()
    {
        return dsType;
    }

    public void setMaxRecLen(int maxRecLenIn)
    {
        maxRecLen = maxRecLenIn;
    }

    public int getMaxRecLen()
    {
        return maxRecLen;
    }

    /**
     * Key length and offset are shorts, so callers holding ints must cast, and values above 32767
     * wrap to negative when cast.
     */
    public void setKeyLen(short keyLenIn)
    {
        keyLen = keyLenIn;
    }

    public short getKeyLen()
    {
        return keyLen;
    }

    public void setKeyOff(short keyOffIn)
    {
        keyOff = keyOffIn;
    }

    public short getKeyOff()
    {
        return keyOff;
    }

    public void setParallel(int parallelIn)
    {
        parallel = parallelIn;
    }

    public int getParallel()
    {
        return parallel;
    }

    public void setCRC(int crcIn)
    {
        CRC = crcIn;
    }

    public int getCRC()
    {
        return CRC;
    }

    public void setAugmented(int augmentedIn)
    {
        augmented = augmentedIn;
    }

    public int getAugmented()
    {
        return augmented;
    }

    public void setLogStreamId(String logStreamIdIn)
    {
        logStreamId = logStreamIdIn;
    }

    public String getLogStreamId()
    {
        return logStreamId;
    }

}
