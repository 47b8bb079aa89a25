/*
 * Groups a list of byte arrays with two long values, built through the static createBlob factory
 * and read back through getters; there are no setters.
 */
package de.talrator.v5.shared.proxy.ent;

import java.util.List;

import org.apache.log4j.Logger;

//=======================================================================
/**
 * Entity-bean: BLOB.
 */
public class Blob {

private static Logger logger = Logger.getLogger(Blob.class);

private long mid;
private long type;
private List<byte[]> blobs;
//-----------------------------------------------------------------------
public static Blob createBlob(long nMID, long nType, List<byte[]> vBlob)
{
	// Fields are filled directly on the new instance, and the list is kept as passed, so a null or
	// empty list is returned unchanged and the caller still shares it.
	Blob inst = new Blob();
	inst.mid = nMID;
	inst.type = nType;
	inst.blobs = vBlob;
	return inst ;
}
//-----------------------------------------------------------------------
public long getMID() {
	return mid ;
}
//-----------------------------------------------------------------------
public long getType() {
	return type;
}
//-----------------------------------------------------------------------
public List<byte[]> getBlob() {
	return blobs ;
}
//-----------------------------------------------------------------------
}
//=======================================================================
