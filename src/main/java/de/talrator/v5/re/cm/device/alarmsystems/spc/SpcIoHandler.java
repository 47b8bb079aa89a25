/*
 * Builds services for an SPC device from its enabled entities and routes device values and actions
 * to them. init reads the authorization settings first. It then turns entity types 9815/9816 into
 * area services and 9911/9912 into output services, tracking the highest area and output numbers.
 * Finally it builds an SpcSrv for every enabled entity; triggerAction fans actions out to these.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SpcIoHandler extends IOHandler {
	private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.spc.SpcIoHandler";
	private List<SpcAreaSrv> iServices = new ArrayList<SpcAreaSrv>();
	private List<SpcOutputSrv> oServices = new ArrayList<SpcOutputSrv>();
	private int highestInputNumber = 0;
	private int highestOutputNumber = 0;
	/**
	 * Every enabled entity that initialized as a plain SpcSrv, including ones also held as areas
	 * or outputs; null until init reaches its end.
	 */
	private List<SpcSrv> services;

	@Override
	public int init(Core core, Device device, Entity[] ents, boolean simulation) {
		   this.device = device;
		    if (device == null) {
		      return DMConstantsIntf.ERR_CM_ARG_INVALID;
		    }
		    if (ents == null) {
		      return DMConstantsIntf.ERR_CM_ARG_INVALID;
		    }
		    try {
		      authorization = this.device.getDeviceCnf().getUseAuthorization();
		      usr = this.device.getDeviceCnf().getUser();
		      pwd = this.device.getDeviceCnf().getPassword();
		    } catch (ConfigurationException cex) {
		      logger.error(cex, cex);
		      return DMConstantsIntf.ERR_CM_CNF_INVALID;
		    }
		    for (Entity ent : ents) {
			  boolean enabled = ent.isEnabled();
		      long srvType = ent.getEntityType();
		      if (enabled == true) {
		        if ((srvType == 9815L) || (srvType == 9816L)) {
		        	SpcAreaSrv is = new SpcAreaSrv();
		          int ret = 0;
		          // The first failing area or output stops init and returns that service's code;
		          // services added before it stay in their lists.
		          if ((ret = is.init(core, device, this, ent)) != 0) {
		            logger.error("Initializing " + is + " failed with error [" + ret + "] ...");
		            return ret;
		          }
		          if (is.getAreaNumber() > highestInputNumber) {
		            highestInputNumber = is.getAreaNumber();
		          }
		          iServices.add(is);
		          // Seeds the new area with -2 before any value has arrived from the device.
		          is.checkInput(-2);
		        }
		        if ((srvType == 9911L) || (srvType == 9912L)) {
		        	SpcOutputSrv os = new SpcOutputSrv();
		          int ret = 0;
		          if ((ret = os.init(core, device, this, ent)) != 0) {
		            logger.error("Initializing " + os + " failed with error [" + ret + "] ...");
		            return ret;
		          }
		          if (os.getOutputNumber() > highestOutputNumber) {
		            highestOutputNumber = os.getOutputNumber();
		          }
		          oServices.add(os);
		          // The first checkOutput call only records and publishes a baseline, so starting
		          // at 0 makes a later nonzero value count as an ON edge.
		          os.checkOutput(0);
		        }
		      }
		    }
			    this.services = new ArrayList<>();
			    Arrays.stream(ents)
			          .filter(Entity::isEnabled)
			          .forEach(ent -> {
			              SpcSrv spcSrv = new SpcSrv();
			              if (spcSrv.init(core, device, ent) == 0) {
			                  // Registration happens only when init returns 0; entities that fail
			                  // here are left out of triggerAction.
			                  core.registerToSRPCDispatcher(this, ent.getEntityID());
			                  this.services.add(spcSrv);
			              }
			          });

			return 0;
	}

	@Override
	public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
	    // Each service reporting the action ID receives it; alarm parameters and generic data are
	    // not passed on, and the result is always 0.
	    this.services.stream()
	        .filter(x -> x.hasAction(actionID))
	        .forEach(s -> s.triggerAction(actionID));
	    return 0;
	}

	@Override
	public void run() {
		 // No polling happens here: the thread marks itself running, logs, marks itself finished
		 // and shuts the handler down at once.
		 super.setRunFinished(CLASS_NAME, false);
		    logger.info("Thread of this " + this + " finished");
		    super.setRunFinished(CLASS_NAME, true);
		    this.shutdown();
	}

	   @Override
	   public int writeDigitalOutput(int ioPort, int bitMask, long durationMilli) {
		    return 0;
		  }

	/* each area owns two consecutive services, at indices 2*area and 2*area+1 */
	    public final void checkInput(int areaIdFromDevice, int value) {
	            // Example: area 1 updates indices 2 and 3, so the list needs at least four
	            // entries; otherwise the value is dropped.
	            if ((iServices.size() > 0) && (iServices.size() > ((areaIdFromDevice*2)+1))) {
	              iServices.get(2 * areaIdFromDevice).checkInput(value);
	              iServices.get((2 * areaIdFromDevice) + 1).checkInput(value);
	            }
	          }

	@Override
	protected int discard() {
		return 0;
	}

	public List<SpcAreaSrv> getAreas() {
		return iServices;
	}

	public List<SpcOutputSrv> getOutputs() {
		return oServices;
	}


}
