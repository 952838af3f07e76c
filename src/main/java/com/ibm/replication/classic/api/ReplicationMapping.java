/*
 * Holds one replication mapping's settings as plain fields behind getters and setters: its id,
 * update method, state, refresh start and end as separate date and time strings, object type,
 * capture point, before-image flag, apply type, target id, and the source and target
 * ReplicationObject. Nothing is checked or derived when a value is set. ScriptGenerator reads the
 * update method, apply type, capture point, before image and state to write modify and set-state
 * commands, and reads the source object's description for the add.
 */
package com.ibm.replication.classic.api;

public class ReplicationMapping
{
    private int RMID;
    /**
     * A single byte. ScriptGenerator maps 'J' to replicate and every other value to refresh.
     */
    private byte updateMethod;
    private int RMState;
    private int describeReqFlag;
    /**
     * Refresh start and end are kept as separate date and time strings, stored as given without
     * parsing.
     */
    private String tsRefreshStrtTOD_Date;
    private String tsRefreshStrtTOD_Time;
    private String tsRefreshEndTOD_Date;
    private String tsRefreshEndTOD_Time;
    private int objType;
    private String capturePoint;
    private int beforeImage;
    private ReplicationObject sourceReplicationObject;
    private int targetRMID;
    private int applyType;
    private ReplicationObject targetReplicationObject;

    /**
     * Only the id is set here. Every numeric field starts at 0 and every reference at null, so
     * getRMState reads 0 (parked) and getReplicationMappingName fails until the source object is
     * set.
     */
    public ReplicationMapping(int RMIDIn)
    {
        RMID = RMIDIn;
    }

    public void setId(int RMIDIn)
    {
        RMID = RMIDIn;
    }

    public int getId()
    {
        return RMID;
    }

    public void setUpdateMethod(byte updateMethodIn)
    {
        updateMethod = updateMethodIn;
    }

    public byte getUpdateMethod()
    {
        return updateMethod;
    }
    
    public void setCapturePoint(String capturePoint)
    {
        this.capturePoint = capturePoint;
    }

    public String getCapturePoint()
    {
        return capturePoint;
    }
    
    public void setBeforeImage(int beforeImage)
    {
        this.beforeImage = beforeImage;
    }

    public int getBeforeImage()
    {
        return beforeImage;
    }

    public void setRMState(int RMStateIn)
    {
        RMState = RMStateIn;
    }

    public int getRMState()
    {
        return RMState;
    }
    
    /**
     * Turns the state code into a label: 0 parked, 1 active, 2 refresh, and any other value NA.
     * ScriptGenerator writes an activate command only for state 1.
     */
    public String getRMStateAsString()
    {
        switch(RMState)
        {
            case 0 : return "parked";
            case 1 : return "active";
            case 2 : return "refresh";
            default : return "NA";
        }                
    }    

    public void setDescribeReqFlag(int describeReqFlagIn)
    {
        describeReqFlag = describeReqFlagIn;
    }

    public int getDescribeReqFlag()
    {
        return describeReqFlag;
    }

    public void setTSRefreshStrtTOD_Date(String tsRefreshStrtTOD_DateIn)
    {
        tsRefreshStrtTOD_Date = tsRefreshStrtTOD_DateIn;
    }

    public String getTSRefreshStrtTOD_Date()
    {
        return tsRefreshStrtTOD_Date;
    }

    public void setTSRefreshStrtTOD_Time(String tsRefreshStrtTOD_TimeIn)
    {
        tsRefreshStrtTOD_Time = tsRefreshStrtTOD_TimeIn;
    }

    public String getTSRefreshStrtTOD_Time()
    {
        return tsRefreshStrtTOD_Time;
    }

    public void setTSRefreshEndTOD_Date(String tsRefreshEndTOD_DateIn)
    {
        tsRefreshEndTOD_Date = tsRefreshEndTOD_DateIn;
    }

    public String getTSRefreshEndTOD_Date()
    {
        return tsRefreshEndTOD_Date;
    }

    public void setTSRefreshEndTOD_Time(String tsRefreshEndTOD_TimeIn)
    {
        tsRefreshEndTOD_Time = tsRefreshEndTOD_TimeIn;
    }

    public String getTSRefreshEndTOD_Time()
    {
        return tsRefreshEndTOD_Time;
    }

    public void setObjType(int objTypeIn)
    {
        objType = objTypeIn;
    }

    public int getObjType()
    {
        return objType;
    }

    public void setSourceReplicationObject(ReplicationObject sroIn)
    {
        sourceReplicationObject = sroIn;
    }

    public ReplicationObject getSourceReplicationObject()
    {
        return sourceReplicationObject;
    }

    public void setTargetId(int targetRMIDIn)
    {
        targetRMID = targetRMIDIn;
    }

    public int getTargetId()
    {
        return targetRMID;
    }
    
    public void setApplyType(int applyTypeIn)
    {
    	applyType = applyTypeIn;
    }

    public int getApplyType()
    {
    	return applyType;
    }

    public void setTargetReplicationObject(ReplicationObject toIn)
    {
        targetReplicationObject = toIn;
    }

    public ReplicationObject getTargetReplicationObject()
    {
        return targetReplicationObject;
    }

    /**
     * Returns the source object's data set name or IMS database name, chosen by objType. The
     * source ReplicationObject and its database object must both be set, or a NullPointerException
     * follows. The object's class must also match objType: objType 2 holding an IMS object, or any
     * other value holding a VSAM object, throws ClassCastException.
     */
    public String getReplicationMappingName()
    {
        String replicationMappingName = null;
        // object type 2 is a VSAM data set, anything else an IMS database
        if (getObjType() == 2)
        {
            replicationMappingName = ((ClassicDatabaseObjectVSAM)getSourceReplicationObject().getDatabaseObject()).getDsName();
        }
        else
        {
            replicationMappingName = ((ClassicDatabaseObjectIMS)getSourceReplicationObject().getDatabaseObject()).getDbName();
        }
        return replicationMappingName;
    }
}
