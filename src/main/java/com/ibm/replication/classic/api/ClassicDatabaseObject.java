/*
 * Empty base type, so ReplicationObject can hold IMS or VSAM objects.
 */
package com.ibm.replication.classic.api;

public class ClassicDatabaseObject
{
    public ClassicDatabaseObject()
    {
    }
}
