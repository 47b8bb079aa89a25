/*
 * Describes vehicle attributes as three Parameter descriptors, all of likelihood-string type, each
 * with a name and a dotted path. Only the type descriptor gets a fixed list of allowed values. The
 * constructor builds them only when initialize is true; otherwise they stay null until the setters
 * assign them. listParameters returns brand, model and type, which differs from the field order,
 * then base-class extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoCapabilities extends Capability {
	/**
	 * Type of the vehicle.
	 */
	private Parameter vehicleType;

	/**
	 * Brand of the vehicle.
	 */
	private Parameter vehicleBrand;

	/**
	 * Model of the vehicle.
	 */
	private Parameter vehicleModel;

	/**
	 * Creates the vehicle info capabilities; if {@code initialize} is set, all
	 * parameters are created with their default names, types and paths.
	 */
	public VehicleInfoCapabilities(boolean initialize) {
		if (initialize) {
			vehicleType = new Parameter();
			vehicleBrand = new Parameter();
			vehicleModel = new Parameter();

			vehicleType.setName("Vehicle type");
			vehicleType.setDataType(DataType.STRING_LIKELIHOOD);
			String[] vehicleTypes = { "Bus", "Car", "Truck", "Bicycle", "Motorcycle" };
			vehicleType.addAvailableStringValues(vehicleTypes);
			// Unlike the brand and model paths, the type path ends in an extra Value segment.
			vehicleType.setPath("Object.Appearance.VehicleInfo.Type.Value");

			vehicleBrand.setName("Vehicle brand");
			vehicleBrand.setDataType(DataType.STRING_LIKELIHOOD);
			// Brand and model get no list of available values here, only a name, type and path.
			vehicleBrand.setPath("Object.Appearance.VehicleInfo.Brand");

			vehicleModel.setName("Vehicle model");
			vehicleModel.setDataType(DataType.STRING_LIKELIHOOD);
			vehicleModel.setPath("Object.Appearance.VehicleInfo.Model");
		}
	}

	public Parameter getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(Parameter vehicleType) {
		this.vehicleType = vehicleType;
	}

	public Parameter getVehicleBrand() {
		return vehicleBrand;
	}

	public void setVehicleBrand(Parameter vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public Parameter getVehicleModel() {
		return vehicleModel;
	}

	public void setVehicleModel(Parameter vehicleModel) {
		this.vehicleModel = vehicleModel;
	}

	@Override
	public List<Parameter> listParameters() {
		// A new list per call; with uninitialized fields it holds null entries.
		List<Parameter> allParameters = new ArrayList<>();
		allParameters.add(vehicleBrand);
		allParameters.add(vehicleModel);
		allParameters.add(vehicleType);
		allParameters.addAll(getExtensions());
		return allParameters;
	}
}
