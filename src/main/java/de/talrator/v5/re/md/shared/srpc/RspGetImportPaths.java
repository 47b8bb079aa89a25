package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

public class RspGetImportPaths
  extends ResponseWrapper
{
  static final String MethodName = "GetImportPaths";

  List<String> lPaths = null;

  public RspGetImportPaths(List<String> lPaths)
  {
    this.lPaths = lPaths;
  }

  /**
   * Expects the paths as a list of strings at child 0 of the response.
   */
  public static RspGetImportPaths parseGObject(GObject goResponse)
  {
    List<String> lPaths = new ArrayList<String>();
    for (GObject goPath : goResponse.getChildAt(0).getChildren()) {
      lPaths.add(goPath.getAsString());
    }
    return new RspGetImportPaths(lPaths);
  }

  public GObject createGObject() {
    GObject goResponse = GObject.createList();
    GObject goPaths = GObject.createList();
    for (String sPath : lPaths) {
      goPaths.addChild(sPath);
    }
    // Wrapped as one child so parseGObject finds the paths at index 0.
    goResponse.addChild(goPaths);
    return goResponse;
  }

  public List<String> getPaths() {
    return lPaths;
  }

  public String toString()
  {
    return "[" + MethodName + ", Paths=" + lPaths + "]";
  }
}
