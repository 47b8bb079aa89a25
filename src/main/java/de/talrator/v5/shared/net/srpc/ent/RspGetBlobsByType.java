/*
 * Turns a get-blobs-by-type response into a list of BlobDataObject, one for each child of the
 * response object.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.BlobDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

public class RspGetBlobsByType extends ResponseWrapper {
	private List<BlobDataObject> blobs = null;

	public RspGetBlobsByType(List<BlobDataObject> blobs) {
		super();
		this.blobs = blobs;
	}

	public static ResponseWrapper createResponseWrapper(GObject goResponse) {
		List<BlobDataObject> results = getBlobList(goResponse.getChildren());

		return new RspGetBlobsByType(results);
	}

	/**
	 * Keeps the response order; a response without children gives an empty list.
	 */
	private static List<BlobDataObject> getBlobList(List<GObject> goBlobs) {
		List<BlobDataObject> blobList = new ArrayList<BlobDataObject>();

		for (GObject goBlob : goBlobs) {
			blobList.add(getBlob(goBlob));
		}

		return blobList;
	}

	/**
	 * In each blob entry, index 0 is the id, 1 the type, and 2 a list of byte-array children. For
	 * example, an entry with two byte children gives a BlobDataObject holding two arrays.
	 */
	private static BlobDataObject getBlob(GObject goBlob) {
		List<byte[]> aBlob = null;
		aBlob = new ArrayList<byte[]>();
		long id = goBlob.getChildAt(0).getAsLong();
		long type = goBlob.getChildAt(1).getAsLong();

		GObject content = goBlob.getChildAt(2);

		for (GObject blobBytes : content.getChildren()) {
			aBlob.add(blobBytes.getAsArrayOfByte());
		}

		return new BlobDataObject(id, type, aBlob);
	}

	public List<BlobDataObject> getBlobs() {
		return blobs;
	}

}
