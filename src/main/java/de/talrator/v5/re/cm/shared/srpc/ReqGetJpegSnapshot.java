package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Used to parse  GetJpegSnapshot.
 * For Description of this method, see documentation of ControlManager.
 */
public final class ReqGetJpegSnapshot {
	//<editor-fold defaultstate="collapsed" desc="members">
	static final String MethodName = "GetJpegSnapshot";

	// Parameter
	private final Integer width;
	private final Integer height;
	//</editor-fold>


	/**
	 * private Constructor of GetJpegSnapshot
	 */
	private ReqGetJpegSnapshot(Integer width,Integer height) {
		super();
		this.width  = width;
		this.height = height;
	}

	/**
	 * Width is child 0 and height child 1. Fewer than two children throws from the list access,
	 * and extra children are ignored.
	 */
	public static ReqGetJpegSnapshot parseGObject(GObject goRequest) {
		List<GObject>lParameter = goRequest.getChildren();
                Integer width = lParameter.get(0).getAsInt();
                Integer height = lParameter.get(1).getAsInt();
		return new ReqGetJpegSnapshot(width,height);
	}

        //<editor-fold defaultstate="collapsed" desc="getters">
        public Integer getWidth() {
                return width;
        }
        
        public Integer getHeight() {
                return height;
        }
        //</editor-fold>

	@Override
	public String toString() {
		return "[" + MethodName +
			", Width=["		+ 	this.width +
			"], Height=["		+	this.height + "]]";
	}
}
