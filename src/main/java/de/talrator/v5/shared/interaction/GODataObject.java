/*
 * Wraps a single GObject reference inside a DataObject, so it can go wherever a DataObject is
 * expected. The reference comes from the constructor or the setter and stays null until then.
 */
package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

public class GODataObject extends DataObject {

private GObject go = null;

//--------------------------------------------------------------
public GODataObject() {
   super();
}
//--------------------------------------------------------------
public GODataObject(int nExitCode) {
   super(nExitCode);
}
//--------------------------------------------------------------
public GODataObject(GObject go) {
   this.go = go;
}
//--------------------------------------------------------------
public void setGObject(GObject go) {
   this.go = go;
}
//--------------------------------------------------------------
public GObject getGObject() {
   return go;
}
//--------------------------------------------------------------

}
