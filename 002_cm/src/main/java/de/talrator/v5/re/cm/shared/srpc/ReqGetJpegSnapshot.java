package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Carries the width and height requested for a JPEG snapshot, read by parseGObject from the first
 * two children of the request.
 */
public final class ReqGetJpegSnapshot
{
	static final String METHOD_NAME = "GetJpegSnapshot";

	private final Integer width;
	private final Integer height;

	private ReqGetJpegSnapshot(Integer width, Integer height)
	{
		this.width = width;
		this.height = height;
	}

	public static ReqGetJpegSnapshot parseGObject(GObject goRequest)
	{
		// Index 0 is the width and index 1 the height; List.get throws IndexOutOfBoundsException
		// when fewer than two children arrive, and any extra children are ignored.
		List<GObject> lParameter = goRequest.getChildren();
		Integer width = lParameter.get(0).getAsInt();
		Integer height = lParameter.get(1).getAsInt();
		return new ReqGetJpegSnapshot(width, height);
	}

	public Integer getWidth()
	{
		return width;
	}

	public Integer getHeight()
	{
		return height;
	}

	@Override
	public String toString()
	{
		return "[" + METHOD_NAME + ", Width=["  + width + "], Height=["  + height + "]]";
	}
}
