/*
 * Holds state for a GrandEye video server that other GrandEye classes reach through the device.
 * This includes a bit vector of occupied preset slots, which GrandEyeCameraControl updates, and
 * two running memory totals backed by a size-based cost table.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class GrandEyeDevice extends VideoServer {
	
	// one bit per occupied preset position
	private int nBitVector = 0;
	 
	/**
	 * Running totals that the setters add to; nothing here resets them.
	 */
	private int memoryUsed = 0;
	private int memoryUsedH264 = 0;

	 public int getBitVector(){
		return this.nBitVector;	 
	 }

	 /**
	  * ORs in one bit, so repeating a position is harmless; positions 0 and 2 give 5. Java uses
	  * only the low five bits of an int shift count, so only positions 0 to 31 are distinct.
	  */
	 public void setBitVector(int position){
		this.nBitVector |= 1 << position;	 
	 }
	 
	 public void clearBitVector(int position){
		this.nBitVector &= ~(1 << position);	 
	 }
	 
	 @Override
	 protected IOHandler createIOHandler() {
		 return new GrandEyeIOHandler();
	 }
	 
	 @Override
	 protected boolean isSupportingIO() {
		return true;
	 }
	 

	 /**
	  * @return the memoryUsed
	  */
	 public int getMemoryUsed() {
	 	return memoryUsed;
	 }

	 /**
	  * @param memoryUsed the amount to add to memoryUsed
	  */
	 public void setMemoryUsed(int memoryUsed) {
	 	this.memoryUsed += memoryUsed;
	 }

	 /**
	  * @return the memoryUsedH264
	  */
	 public int getMemoryUsedH264() {
	 	return memoryUsedH264;
	 }

	 /**
	  * @param memoryUsedH264 the amount to add to memoryUsedH264
	  */
	 public void setMemoryUsedH264(int memoryUsedH264) {
	 	this.memoryUsedH264 += memoryUsedH264;
	 }
	 
	 /**
	  * Returns a pair chosen by width, with height consulted only for widths 640 and 1024. For
	  * example, 640x208 gives {3, 5}, 1024x768 gives {17, 20}, other 1024 heights give {23, 27},
	  * and an unlisted width gives {60, 100}.
	  */
	 public int[] calculateMemoryUsed(int width, int height) {
		 if (width == 160) {
			 return new int[] {1, 2};
		 }
		 if (width == 320) {
			 return new int[] {2, 4}; 
		 }
		 if (width == 640) {
			 if (height == 208) {
				 return new int[] {3, 5}; 
			 }
			 return new int[] {7, 9}; 
		 }
		 if (width == 1024) {
			 if (height == 336) {
				 return new int[] {8, 10}; 
			 }
			 if (height == 768) {
				 return new int[] {17, 20}; 
			 }

			 return new int[] {23, 27}; 
		 }
		 if (width == 1424) {
			 
			 return new int[] {44, 50}; 
		 }
		 return new int[] {60, 100}; 
	 }

     @Override
     protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,
                     String manufacturer,
                     String name,
                     String comments) throws TalraTorException {
             return( null );
     }

     @Override
     protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
             return null;
     }
	 
}
