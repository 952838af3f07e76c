/*
 * Pairs a replication object's id and description with its classic database object, an IMS or VSAM
 * subclass of ClassicDatabaseObject. The constructor leaves the database object null, so
 * setDatabaseObject must run before anything casts it, as ScriptGenerator and ReplicationMapping
 * do.
 */
package com.ibm.replication.classic.api;

public class ReplicationObject
{
    private int ROID;
    private String description;
    private ClassicDatabaseObject databaseObject;

    public ReplicationObject(int ROIDIn, String descriptionIn)
    {
        this.ROID = ROIDIn;
        this.description = descriptionIn;
    }

    public void setDescription(String descriptionIn)
    {
        this.description = descriptionIn;
    }

    public String getDescription()
    {
        return description;
    }

    public void setID(int ROIDIn)
    {
        this.ROID = ROIDIn;
    }

    public int getId()
    {
        return ROID;
    }

    public void setDatabaseObject(ClassicDatabaseObject dbObjIn)
    {
        databaseObject = dbObjIn;
    }

    public ClassicDatabaseObject getDatabaseObject()
    {
        return databaseObject;
    }
}
