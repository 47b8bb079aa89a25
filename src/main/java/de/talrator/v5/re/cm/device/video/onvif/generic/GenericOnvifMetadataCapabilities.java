/*
 * Builds a MetadataCapabilities object from the sample frames that ONVIF analytics modules report,
 * declaring which metadata fields a device can deliver rather than carrying any measured values.
 * The entry method walks each frame object's appearance. It hands shape, vehicle info, human body
 * and human face to their create methods, which delegate further down to clothing, belongings,
 * eyes, hair, pose angles and similar parts. Each create method returns null for a null input, and
 * otherwise returns a capabilities object with one Parameter per field present in the sample,
 * tagged with a metadata path, a data type and sometimes a fixed list of allowed strings. The
 * frame's colour space string is passed down to every colour-aware method, and no state is kept
 * between calls.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BagCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BehaviourCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BelongingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BodyMetricCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BottomsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BoxCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.CartCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClothingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ColorDescriptorType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.EyeCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.EyebrowCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.FacialHairCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.GlovesCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HairCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanBodyCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanFaceCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.NoseCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.PoseAngleCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.PoseAngleUncertainty;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ScarfCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ShapeCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ShoeCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.TopsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;

import java.util.ArrayList;
import java.util.List;

import org.onvif.ver10.schema.Appearance;
import org.onvif.ver10.schema.ClassDescriptor;
import org.onvif.ver10.schema.Frame;
import org.onvif.ver10.schema.GeoOrientation;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.OnvifObject;
import org.onvif.ver10.schema.ShapeDescriptor;
import org.onvif.ver10.schema.StringLikelihood;
import org.onvif.ver10.schema.VehicleInfo;
import org.onvif.ver20.analytics.humanbody.Bag;
import org.onvif.ver20.analytics.humanbody.Behaviour;
import org.onvif.ver20.analytics.humanbody.Belonging;
import org.onvif.ver20.analytics.humanbody.BodyMetric;
import org.onvif.ver20.analytics.humanbody.Bottoms;
import org.onvif.ver20.analytics.humanbody.Box;
import org.onvif.ver20.analytics.humanbody.Cart;
import org.onvif.ver20.analytics.humanbody.Clothing;
import org.onvif.ver20.analytics.humanbody.Gloves;
import org.onvif.ver20.analytics.humanbody.HumanBody;
import org.onvif.ver20.analytics.humanbody.Scarf;
import org.onvif.ver20.analytics.humanbody.Shoes;
import org.onvif.ver20.analytics.humanbody.Tops;
import org.onvif.ver20.analytics.humanface.Ear;
import org.onvif.ver20.analytics.humanface.Eye;
import org.onvif.ver20.analytics.humanface.Eyebrow;
import org.onvif.ver20.analytics.humanface.FacialHair;
import org.onvif.ver20.analytics.humanface.Hair;
import org.onvif.ver20.analytics.humanface.HumanFace;
import org.onvif.ver20.analytics.humanface.Nose;
import org.onvif.ver20.analytics.humanface.PoseAngle;
import org.onvif.ver20.analytics.wsdl.MetadataInfo;

/**
 * This class maps metadata from ONVIF to MetadataCapabilities
 */
public class GenericOnvifMetadataCapabilities {

	/**
	 * Instantiation is blocked here; because this constructor is protected and always throws, a
	 * subclass constructor that runs it through super() fails as well.
	 */
	protected GenericOnvifMetadataCapabilities() {
		throw new UnsupportedOperationException();
	}
	/**
	 * Scans every MetadataInfo entry and returns one MetadataCapabilities for all of them; an
	 * empty list yields the object created below with nothing set. Values are assigned with
	 * setters, not merged. Shape, vehicle, body and face capabilities end up as those of the last
	 * object in the scan that has an appearance. Class capabilities come from the last entry whose
	 * objects named at least one class type.
	 */
	static MetadataCapabilities getCapabilitiesFromSampleFrame(List<MetadataInfo> metadataInfoList) {
		MetadataCapabilities metadataCapabilities = new MetadataCapabilities(false);
		for (MetadataInfo metadataInfo: metadataInfoList) {
			// Null entries in the list are skipped without affecting anything collected from
			// earlier entries.
			if (metadataInfo != null) {
				Frame frame = metadataInfo.getSampleFrame();
				// Read once per frame and passed unchanged to the vehicle, body and face builders;
				// when it is null, no colour parameter is declared anywhere for this frame.
				String colorspace = frame.getColorspace();
				List<OnvifObject> onvifObjectList = frame.getObject();
				// Starts empty for each MetadataInfo, so type names are not carried from one entry
				// to the next; names repeated across objects are all kept.
				List<String> types = new ArrayList<>();
				for (OnvifObject onvifObject : onvifObjectList) {
					// Tracked per object, so speed is declared only through the vehicle
					// capabilities built for the same object. An object that has speed but no
					// vehicle info contributes no speed parameter.
					boolean containsSpeed = false;
					// Both the behaviour and its speed must be non-null; a behaviour without speed
					// leaves the flag false.
					if (onvifObject.getBehaviour() != null) {
						if (onvifObject.getBehaviour().getSpeed() != null) {
							containsSpeed = true;
						}
					}
					Appearance appearance = onvifObject.getAppearance();
					// An object without an appearance adds no type names and leaves every
					// capability set by an earlier object untouched.
					if (appearance != null) {
						ShapeDescriptor shape = appearance.getShape();
						ShapeCapabilities shapeCapabilities = createShapeCapabilities(shape);
						// Replaces whatever an earlier object set, including with null when this
						// appearance carries no shape.
						metadataCapabilities.setShapeCapabilities(shapeCapabilities);
						ClassDescriptor classDescriptor = appearance.getClazz();
						if (classDescriptor != null) {
							// Explicit Type entries take priority. Class candidates are read only
							// when the Type list is null or empty, so a descriptor that carries
							// both contributes only its Type values.
							if (classDescriptor.getType() != null && !classDescriptor.getType().isEmpty()) {
								List<StringLikelihood> classTypes = classDescriptor.getType();
								for (StringLikelihood classType: classTypes) {
									// The likelihood attached to each entry is dropped; only the
									// string value goes into the collected names.
									types.add(classType.getValue());
								}
							} else {
								// A descriptor with neither Type entries nor candidates adds no
								// names.
								if (classDescriptor.getClassCandidate() != null) {
									List<ClassDescriptor.ClassCandidate> classCandidates = classDescriptor.getClassCandidate();
									for (ClassDescriptor.ClassCandidate classCandidate: classCandidates) {
										// Candidate types are enum constants, and value() yields
										// their text form rather than the Java constant name.
										String typeValue = classCandidate.getType().value();
										// Any occurrence of the spelling "Vehical" in the
										// candidate text is replaced by "Vehicle" before the name
										// is collected; all other text passes through unchanged.
										typeValue = typeValue.replace("Vehical", "Vehicle");
										types.add(typeValue);
									}
								}
							}
						}
						List<VehicleInfo> vehicleInfoList = appearance.getVehicleInfo();
						// The result replaces any vehicle capabilities set by an earlier object.
						// It becomes null when this appearance has no vehicle info, even if the
						// object reported speed.
						VehicleInfoCapabilities vehicleInfoCapabilities = createVehicleInfoCapabilities(vehicleInfoList, containsSpeed, colorspace);
						metadataCapabilities.setVehicleInfoCapabilities(vehicleInfoCapabilities);
						HumanBody humanBody = appearance.getHumanBody();
						// Same overwrite rule as above: a later appearance without a human body
						// resets these capabilities to null.
						HumanBodyCapabilities humanBodyCapabilities = createHumanBodyCapabilities(humanBody, colorspace);
						metadataCapabilities.setHumanBodyCapabilities(humanBodyCapabilities);
						HumanFace humanFace = appearance.getHumanFace();
						// The face builder also receives the colour space, but only its eyebrow
						// and hair parts use it.
						HumanFaceCapabilities humanFaceCapabilities = createHumanFaceCapabilities(humanFace, colorspace);
						metadataCapabilities.setHumanFaceCapabilities(humanFaceCapabilities);

					}
				}
				// Class capabilities are built only when at least one name was found, so an entry
				// without class data leaves the class capabilities of an earlier entry in place.
				if (!types.isEmpty()) {
					// List.remove(Object) removes only the first match. For example,
					// ["Face","Car","Face"] becomes ["Car","Face"], and adding gives
					// ["Car","Face","HumanFace"], so a second "Face" remains and the renamed entry
					// moves to the end.
					if (types.remove("Face")) {
						types.add("HumanFace");
					}
					ClassCapabilities classCapabilities = new ClassCapabilities(false);
					// All collected names become the allowed string values of one Type parameter
					// on the ClassDescriptor.Type path.
					Parameter typeParameter = new Parameter("Type","Object.Appearance.ClassDescriptor.Type",DataType.STRING_LIKELIHOOD);
					typeParameter.addAvailableStringValues(types);
					classCapabilities.setType(typeParameter);
					metadataCapabilities.setClassCapabilities(classCapabilities);
				}
			}
		}
		// Always the object created at the start; when no entry had usable data, it is returned
		// with no capabilities set.
		return metadataCapabilities;
	}
	/**
	 * Returns null for a null descriptor. Otherwise it declares only the shape forms present in
	 * the sample, each as an unnamed Parameter with a data type and a path set through setters.
	 */
	protected static ShapeCapabilities createShapeCapabilities(ShapeDescriptor shapeDescriptor) {
		ShapeCapabilities shapeCapabilities = null;
		if (shapeDescriptor != null) {
			// Created before any field is checked, so a descriptor with none of the three forms
			// still yields a non-null, empty ShapeCapabilities; the other create methods follow
			// the same order.
			shapeCapabilities = new ShapeCapabilities(false);
			if (shapeDescriptor.getBoundingBox() != null) {
				Parameter boundingBoxParameter = new Parameter();
				boundingBoxParameter.setDataType(DataType.RECTANGLE);
				boundingBoxParameter.setPath("Object.Appearance.Shape.BoundingBox");
				shapeCapabilities.setBoundingBox(boundingBoxParameter);
			}
			if (shapeDescriptor.getCenterOfGravity() != null) {
				// Despite the variable name, this Parameter is typed VECTOR and points at the
				// CenterOfGravity path.
				Parameter boundingBoxParameter = new Parameter();
				boundingBoxParameter.setDataType(DataType.VECTOR);
				boundingBoxParameter.setPath("Object.Appearance.Shape.CenterOfGravity");
				shapeCapabilities.setCenterOfGravity(boundingBoxParameter);
			}
			// A polygon list that is present but empty counts as absent. The bounding box and
			// centre of gravity need only be non-null.
			if (shapeDescriptor.getPolygon() != null && !shapeDescriptor.getPolygon().isEmpty()) {
				Parameter polygonParameter = new Parameter();
				polygonParameter.setDataType(DataType.POLYGON);
				polygonParameter.setPath("Object.Appearance.Shape.Polygon");
				shapeCapabilities.setPolygon(polygonParameter);
			}
		}
		return shapeCapabilities;
	}
	/**
	 * Returns null when the list is null or empty, so speed and colour are never declared without
	 * vehicle info. Each non-null entry may set brand, model and type; later entries simply set
	 * the same parameters again, and null entries are skipped.
	 */
	protected static VehicleInfoCapabilities createVehicleInfoCapabilities(List<VehicleInfo> vehicleInfoList, boolean containsSpeed, String colorspace) {
		VehicleInfoCapabilities vehicleInfoCapabilities = null;
		if (vehicleInfoList != null && !vehicleInfoList.isEmpty()) {
			vehicleInfoCapabilities = new VehicleInfoCapabilities(false);
			for (VehicleInfo vehicleInfo : vehicleInfoList) {
				if (vehicleInfo != null) {
					if (vehicleInfo.getBrand() != null) {
						// Only the presence of a brand matters; the sampled brand value is not
						// copied into the parameter.
						Parameter vehicleBrand = new Parameter("Vehicle brand","Object.Appearance.VehicleInfo.Brand", DataType.STRING_LIKELIHOOD);
						vehicleInfoCapabilities.setVehicleBrand(vehicleBrand);
					}
					if (vehicleInfo.getModel() != null) {
						Parameter vehicleModel = new Parameter("Vehicle model","Object.Appearance.VehicleInfo.Model", DataType.STRING_LIKELIHOOD);
						vehicleInfoCapabilities.setVehicleModel(vehicleModel);
					}
					if (vehicleInfo.getType() != null) {
						Parameter vehicleType = new Parameter("Vehicle type","Object.Appearance.VehicleInfo.Type.Value", DataType.STRING_LIKELIHOOD);
						// The allowed vehicle types are always these five strings, whatever type
						// value the sample holds.
						String[] availableStringValues = {"Bus", "Car", "Truck", "Bicycle", "Motorcycle"};
						vehicleType.addAvailableStringValues(availableStringValues);
						vehicleInfoCapabilities.setVehicleType(vehicleType);
					}
				}
			}
			// Speed and colour are added as extensions rather than through dedicated setters, once
			// per call and after the loop, so several vehicle entries still add each extension
			// only once.
			if(containsSpeed){
				Parameter speedParameter = new Parameter("Speed","Object.Behaviour.Speed",DataType.FLOAT);
				vehicleInfoCapabilities.addExtension(speedParameter);
			}
			// Only the presence of a colour space matters here. The parameter always offers both
			// "RGB" and "YCbCr" and is typed as a colour string, whichever space the frame
			// reports.
			if(colorspace != null) {
				Parameter colorParameter = new Parameter("Colour", "Object.Appearance.Colour", DataType.STRING, "RGB", "YCbCr");
				colorParameter.setColorType(ColorDescriptorType.ColorString);
				vehicleInfoCapabilities.addExtension(colorParameter);
			}
		}
		return vehicleInfoCapabilities;
	}
	/**
	 * Returns null for a null body. Otherwise each of the four parts is built by its own create
	 * method, and any of them may be null when the sample lacks that part.
	 */
	protected static HumanBodyCapabilities createHumanBodyCapabilities(HumanBody humanBody, String colorspace) {
		HumanBodyCapabilities humanBodyCapabilities = null;
		if (humanBody != null) {
			humanBodyCapabilities = new HumanBodyCapabilities(false);
			BodyMetric bodyMetric = humanBody.getBodyMetric();
			BodyMetricCapabilities bodyMetricCapabilities = createBodyMetricCapabilities(bodyMetric);
			humanBodyCapabilities.setBodyMetricCapabilities(bodyMetricCapabilities);
			Clothing clothing = humanBody.getClothing();
			ClothingCapabilities clothingCapabilities = createClothingCapabilities(clothing, colorspace);
			humanBodyCapabilities.setClothingCapabilities(clothingCapabilities);
			Belonging belonging = humanBody.getBelonging();
			BelongingCapabilities belongingCapabilities = createBelongingCapabilities(belonging, colorspace);
			humanBodyCapabilities.setBelongingCapabilities(belongingCapabilities);
			Behaviour behaviour = humanBody.getBehaviour();
			BehaviourCapabilities behaviourCapabilities = createBehaviourCapabilities(behaviour);
			humanBodyCapabilities.setBehaviourCapabilities(behaviourCapabilities);
		}
		return humanBodyCapabilities;
	}
	/**
	 * Returns null for a null face. Simple string and range attributes become Parameters inline.
	 * Eye, eyebrow, facial hair, hair, nose and pose angle go to their own create methods, and
	 * only eyebrow and hair receive the colour space.
	 */
	protected static HumanFaceCapabilities createHumanFaceCapabilities(HumanFace humanFace, String colorspace) {
		HumanFaceCapabilities humanFaceCapabilities = null;
		if (humanFace != null) {
			humanFaceCapabilities = new HumanFaceCapabilities(false);
			IntRange age = humanFace.getAge();
			if (age != null) {
				// Unlike most parameters in this class, age takes its bounds from the sample. An
				// IntRange of 20 to 30, for example, gives a parameter with min 20 and max 30.
				Parameter ageParameter = new Parameter("Age","Object.Appearance.HumanFace.Age", DataType.INTEGER_RANGE);
				ageParameter.setMinInt(age.getMin());
				ageParameter.setMaxInt(age.getMax());
				humanFaceCapabilities.setAge(ageParameter);
			}
			String chin = humanFace.getChin();
			if (chin != null) {
				// The strings after the data type are the fixed allowed values. The sampled chin
				// string only decides whether the parameter is declared at all; the same holds for
				// the other string attributes below.
				Parameter chinParameter = new Parameter("Chin","Object.Appearance.HumanFace.Chin", DataType.STRING, "Double", "Pointed", "Round");
				humanFaceCapabilities.setChin(chinParameter);
			}
			String complexion = humanFace.getComplexion();
			if (complexion != null) {
				Parameter complexionParameter = new Parameter("Complexion","Object.Appearance.HumanFace.Complexion", DataType.STRING, "White", "Black", "Asian", "Other");
				humanFaceCapabilities.setComplexion(complexionParameter);
			}
			Ear ear = humanFace.getEar();
			if (ear != null) {
				Parameter earParameter = new Parameter("Ear","Object.Appearance.HumanFace.Ear", DataType.STRING, "Round", "Pointed", "Narrow", "BroadLobe", "Other");
				humanFaceCapabilities.setEar(earParameter);
			}
			String expression = humanFace.getExpression();
			if (expression != null) {
				Parameter expressionParameter = new Parameter("Expression","Object.Appearance.HumanFace.Expression", DataType.STRING, "Natural", "Smile", "RaisedEyebrows", "Squint", "Frown", "Other");
				humanFaceCapabilities.setExpression(expressionParameter);
			}
			Eye eye = humanFace.getEye();
			// Absent parts come back as null from the nested create methods, and setting that null
			// is how a missing eye section is expressed; the same applies to the other nested
			// parts.
			EyeCapabilities eyeCapabilities = createEyeCapabilities(eye);
			humanFaceCapabilities.setEyeCapabilities(eyeCapabilities);
			Eyebrow eyebrow = humanFace.getEyebrow();
			EyebrowCapabilities eyebrowCapabilities = createEyebrowCapabilities(eyebrow, colorspace);
			humanFaceCapabilities.setEyebrowCapabilities(eyebrowCapabilities);
			FacialHair facialHair = humanFace.getFacialHair();
			FacialHairCapabilities facialHairCapabilities = createFacialHairCapabilities(facialHair);
			humanFaceCapabilities.setFacialHairCapabilities(facialHairCapabilities);
			String facialShape = humanFace.getFacialShape();
			if (facialShape != null) {
				Parameter facialShapeParameter = new Parameter("Facialshape","Object.Appearance.HumanFace.FacialShape", DataType.STRING, "Long", "Round", "Square", "Oval", "Other");
				humanFaceCapabilities.setFacialShape(facialShapeParameter);
			}
			String gender = humanFace.getGender();
			if (gender != null) {
				Parameter genderParameter = new Parameter("Gender","Object.Appearance.HumanFace.Gender", DataType.STRING, "Male", "Female");
				humanFaceCapabilities.setGender(genderParameter);
			}
			Hair hair = humanFace.getHair();
			HairCapabilities hairCapabilities = createHairCapabilities(hair, colorspace);
			humanFaceCapabilities.setHairCapabilities(hairCapabilities);
			String lip = humanFace.getLip();
			if (lip != null) {
				Parameter lipParameter = new Parameter("Lip","Object.Appearance.HumanFace.Lip", DataType.STRING, "Full", "Medium", "Thin");
				humanFaceCapabilities.setLip(lipParameter);
			}
			Nose nose = humanFace.getNose();
			NoseCapabilities noseCapabilities = createNoseCapabilities(nose);
			humanFaceCapabilities.setNoseCapabilities(noseCapabilities);
			PoseAngle poseAngle = humanFace.getPoseAngle();
			PoseAngleCapabilities poseAngleCapabilities = createPoseAngleCapabilities(poseAngle);
			humanFaceCapabilities.setPoseAngleCapabilities(poseAngleCapabilities);
			Float temperature = humanFace.getTemperature();
			if (temperature != null) {
				// The bounds 278 and 378 are fixed constants; the sampled temperature only
				// triggers the declaration and is not used for the range.
				Parameter temperatureCapability = new Parameter("Temperature","Object.Appearance.HumanFace.Temperature", DataType.FLOAT);
				temperatureCapability.setMinFloat(278f);
				temperatureCapability.setMaxFloat(378f);
				humanFaceCapabilities.setTemperature(temperatureCapability);
			}
		}
		return humanFaceCapabilities;
	}

	/**
	 * Returns null for a null metric. Body shape gets a fixed list of three values, while height
	 * is declared as a plain INTEGER without bounds.
	 */
	protected static BodyMetricCapabilities createBodyMetricCapabilities(BodyMetric bodyMetric) {
		BodyMetricCapabilities bodyMetricCapabilities = null;
		if (bodyMetric != null) {
			bodyMetricCapabilities = new BodyMetricCapabilities(false);
			if (bodyMetric.getBodyShape() != null) {
				Parameter humanBodyShape = new Parameter("BodyShape","Object.Appearance.HumanBody.BodyMetric.BodyShape", DataType.STRING, "Fat", "Thin", "Other");
				bodyMetricCapabilities.setShape(humanBodyShape);
			}
			if (bodyMetric.getHeight() != null) {
				Parameter humanBodyHeight = new Parameter("Height","Object.Appearance.HumanBody.BodyMetric.Height", DataType.INTEGER);
				bodyMetricCapabilities.setHeight(humanBodyHeight);
			}
		}
		return bodyMetricCapabilities;
	}
	/**
	 * Returns null for null clothing. Every garment builder receives the same colour space, so all
	 * garment colour parameters from one frame share one colour type.
	 */
	protected static ClothingCapabilities createClothingCapabilities(Clothing clothing, String colorspace) {
		ClothingCapabilities clothingCapabilities = null;
		if (clothing != null) {
			clothingCapabilities = new ClothingCapabilities(false);
			Gloves gloves = clothing.getGloves();
			GlovesCapabilities glovesCapabilities = createGlovesCapabilities(gloves, colorspace);
			clothingCapabilities.setGlovesCapabilities(glovesCapabilities);
			Scarf scarf = clothing.getScarf();
			ScarfCapabilities scarfCapabilities = createScarfCapabilities(scarf, colorspace);
			clothingCapabilities.setScarfCapabilities(scarfCapabilities);
			Shoes shoes = clothing.getShoes();
			ShoeCapabilities shoesCapabilities = createShoeCapabilities(shoes, colorspace);
			clothingCapabilities.setShoesCapabilities(shoesCapabilities);
			Bottoms bottoms = clothing.getBottoms();
			BottomsCapabilities bottomsCapabilities = createBottomsCapabilities(bottoms, colorspace);
			clothingCapabilities.setBottomsCapabilities(bottomsCapabilities);
			Tops tops = clothing.getTops();
			TopsCapabilities topsCapabilities = createTopsCapabilities(tops, colorspace);
			clothingCapabilities.setTopsCapabilities(topsCapabilities);
		}
		return clothingCapabilities;
	}
	/**
	 * Returns null for a null belonging. Bag, cart and box are built by their own methods; the two
	 * Boolean flags become BOOLEAN parameters whenever the sample value is non-null, whether true
	 * or false.
	 */
	protected static BelongingCapabilities createBelongingCapabilities(Belonging belonging, String colorspace) {
		BelongingCapabilities belongingCapabilities = null;
		if (belonging != null) {
			belongingCapabilities = new BelongingCapabilities(false);
			Bag bag = belonging.getBag();
			BagCapabilities bagCapabilities = createBagCapabilities(bag, colorspace);
			belongingCapabilities.setBagCapabilities(bagCapabilities);
			Cart cart = belonging.getCart();
			CartCapabilities cartCapabilities = createCartCapabilities(cart, colorspace);
			belongingCapabilities.setCartCapabilities(cartCapabilities);
			Box box = belonging.getBox();
			BoxCapabilities boxCapabilities = createBoxCapabilities(box, colorspace);
			belongingCapabilities.setBoxCapabilities(boxCapabilities);
			Boolean liftSomthing = belonging.isLiftSomething();
			if (liftSomthing != null) {
				Parameter liftSomethingParameter = new Parameter("Lift something","Object.Appearance.HumanBody.Belonging.LiftSomething", DataType.BOOLEAN);
				belongingCapabilities.setLiftSomething(liftSomethingParameter);
			}
			Boolean isWeapon = belonging.isWeapon();
			if (isWeapon != null) {
				Parameter isWeaponParameter = new Parameter("Is Weapon","Object.Appearance.HumanBody.Belonging.IsWeapon", DataType.BOOLEAN);
				belongingCapabilities.setWeapon(isWeaponParameter);
			}
		}
		return belongingCapabilities;
	}
	/**
	 * Returns null for a null behaviour. Each of the three strings becomes a STRING parameter with
	 * a fixed value list when present; the activity is declared under the HumanActivity path.
	 */
	protected static BehaviourCapabilities createBehaviourCapabilities(Behaviour behaviour) {
		BehaviourCapabilities behaviourCapabilities = null;
		if (behaviour != null) {
			behaviourCapabilities = new BehaviourCapabilities(false);
			String humanActivity = behaviour.getActivity();
			if (humanActivity != null) {
				Parameter humanActivityParameter = new Parameter("Human Activity","Object.Appearance.HumanBody.Behaviour.HumanActivity", DataType.STRING, "Walking", "Running", "Fallen", "Squatting", "Sitting", "Standing", "Driving", "Other");
				behaviourCapabilities.setHumanActivity(humanActivityParameter);
			}
			String smoking = behaviour.getSmoking();
			if (smoking != null) {
				Parameter smokingParameter = new Parameter("Smoking","Object.Appearance.HumanBody.Behaviour.Smoking", DataType.STRING, "NoSmoking", "Cigar", "ElectronicCigarettes", "Other");
				behaviourCapabilities.setSmoking(smokingParameter);
			}
			String usingMobile = behaviour.getUsingMobile();
			if (usingMobile != null) {
				Parameter usingMobileParameter = new Parameter("Using Mobile","Object.Appearance.HumanBody.Behaviour.UsingMobile", DataType.STRING, "ByLeftHand", "ByRightHand", "Other");
				behaviourCapabilities.setUsingMobile(usingMobileParameter);
			}
		}
		return behaviourCapabilities;
	}
	/**
	 * Returns null for a null eye. Eyeball, eyelid and shape are each declared only when the
	 * sample has them, each with its own fixed value list.
	 */
	protected static EyeCapabilities createEyeCapabilities(Eye eye) {
		EyeCapabilities eyeCapabilities = null;
		if (eye != null) {
			eyeCapabilities = new EyeCapabilities(false);
			if (eye.getEyeball() != null) {
				Parameter eyeBallParameter = new Parameter("Eye color","Object.Appearance.HumanFace.Eye.Eyeball", DataType.STRING, "Black", "Blue", "Brown", "Gray", "Green", "Pink", "Other");
				eyeCapabilities.setEyeball(eyeBallParameter);
			}
			if (eye.getEyelid() != null) {
				Parameter eyeLidParameter = new Parameter("Eyelid","Object.Appearance.HumanFace.Eye.Eyelid", DataType.STRING, "Single", "Double", "Other");
				eyeCapabilities.setEyelid(eyeLidParameter);
			}
			if (eye.getShape() != null) {
				Parameter eyeShapeParameter = new Parameter("Eye shape","Object.Appearance.HumanFace.Eye.Shape", DataType.STRING, "Almond", "Slitty", "Round", "Other");
				eyeCapabilities.setShape(eyeShapeParameter);
			}
		}
		return eyeCapabilities;
	}
	/**
	 * Returns null for a null eyebrow. A colour parameter needs both a sampled colour and a colour
	 * space. Here the raw colour space string is handed to the Parameter constructor instead of
	 * being mapped to a ColorDescriptorType, as the clothing and belonging builders do.
	 */
	protected static EyebrowCapabilities createEyebrowCapabilities(Eyebrow eyebrow, String colorspace) {
		EyebrowCapabilities eyebrowCapabilities = null;
		if (eyebrow != null) {
			eyebrowCapabilities = new EyebrowCapabilities(false);
			if (eyebrow.getColor() != null  && colorspace != null) {
				Parameter eyebrowColor = new Parameter("Eyebrow color","Object.Appearance.HumanFace.Eyebrow.Color", colorspace, DataType.COLOR);
				eyebrowCapabilities.setColor(eyebrowColor);
			}
			String eyebrowSpace = eyebrow.getSpace();
			if (eyebrowSpace != null) {
				Parameter eyebrowSpaceParameter = new Parameter("Eyebrow space","Object.Appearance.HumanFace.Eyebrow.Space", DataType.STRING, "Join", "Separate");
				eyebrowCapabilities.setSpace(eyebrowSpaceParameter);
			}
			String eyebrowWidth = eyebrow.getWidth();
			if (eyebrowWidth != null) {
				Parameter eyebrowWidthParameter = new Parameter("Eyebrow width","Object.Appearance.HumanFace.Eyebrow.Width", DataType.STRING, "Long", "Short");
				eyebrowCapabilities.setWidth(eyebrowWidthParameter);
			}
		}
		return eyebrowCapabilities;
	}
	/**
	 * Returns null for null facial hair. Each Boolean becomes a parameter whenever it is non-null,
	 * so a sampled false still declares the capability.
	 */
	protected static FacialHairCapabilities createFacialHairCapabilities(FacialHair facialHair) {
		FacialHairCapabilities facialHairCapabilities = null;
		if (facialHair != null) {
			facialHairCapabilities = new FacialHairCapabilities(false);
			Boolean isBeard = facialHair.isBeard();
			if (isBeard != null) {
				Parameter isBeardParameter = new Parameter("Beard","Object.Appearance.HumanFace.FacialHair.Beard", DataType.BOOLEAN);
				facialHairCapabilities.setBeard(isBeardParameter);
			}
			Boolean isMustache = facialHair.isMustache();
			if (isMustache != null) {
				Parameter isMustacheParameter = new Parameter("Mustache","Object.Appearance.HumanFace.FacialHair.Mustache", DataType.BOOLEAN);
				facialHairCapabilities.setMustache(isMustacheParameter);
			}
			Boolean isSideburn = facialHair.isSideburn();
			if (isSideburn != null) {
				Parameter isSideburnParameter = new Parameter("Sideburn","Object.Appearance.HumanFace.FacialHair.Sideburn", DataType.BOOLEAN);
				facialHairCapabilities.setSideburn(isSideburnParameter);
			}
		}
		return facialHairCapabilities;
	}
	/**
	 * Returns null for null hair. Colour follows the eyebrow rule: it needs both a sampled colour
	 * and a colour space, and the raw colour space string goes to the constructor.
	 */
	protected static HairCapabilities createHairCapabilities(Hair hair, String colorspace) {
		HairCapabilities hairCapabilities = null;
		if (hair != null) {
			hairCapabilities = new HairCapabilities(false);
			if (hair.getColor() != null && colorspace != null) {
				Parameter hairColor = new Parameter("Hair color","Object.Appearance.HumanFace.Hair.Color", colorspace, DataType.COLOR);
				hairCapabilities.setColor(hairColor);
			}
			String length = hair.getLength();
			if (length != null) {
				Parameter hairLength = new Parameter("Hair length","Object.Appearance.HumanFace.Hair.Length", DataType.STRING, "Long", "Medium", "Short");
				hairCapabilities.setLength(hairLength);
			}
			String style = hair.getStyle();
			if (style != null) {
				Parameter hairStyle = new Parameter("Hair style","Object.Appearance.HumanFace.Hair.Style", DataType.STRING, "Straight", "Wave", "Curly", "CrewCut", "Bald", "Ponytail", "Pigtail", "Other");
				hairCapabilities.setStyle(hairStyle);
			}
			// Bangs is a Boolean, so any non-null value, true or false, declares the parameter.
			Boolean isBangs = hair.isBangs();
			if (isBangs != null) {
				Parameter hairBangs = new Parameter("Bangs","Object.Appearance.HumanFace.Hair.Bangs", DataType.BOOLEAN);
				hairCapabilities.setBangs(hairBangs);
			}
		}
		return hairCapabilities;
	}
	/**
	 * Returns null for a null nose. Length, bridge, end and wing are each declared only when
	 * present, each with its own fixed value list.
	 */
	protected static NoseCapabilities createNoseCapabilities(Nose nose) {
		NoseCapabilities noseCapabilities = null;
		if (nose != null) {
			noseCapabilities = new NoseCapabilities(false);
			String length = nose.getLength();
			if (length != null) {
				Parameter noseLength = new Parameter("Nose length","Object.Appearance.HumanFace.Nose.Length", DataType.STRING, "Short", "Long");
				noseCapabilities.setLength(noseLength);
			}
			String noseBridge = nose.getNoseBridge();
			if (noseBridge != null) {
				Parameter noseBridgeParameter = new Parameter("Nose bridge","Object.Appearance.HumanFace.Nose.NoseBridge", DataType.STRING, "Straight", "Arch");
				noseCapabilities.setNoseBridge(noseBridgeParameter);
			}
			String noseEnd = nose.getNoseEnd();
			if (noseEnd != null) {
				Parameter noseEndParameter = new Parameter("Nose end","Object.Appearance.HumanFace.Nose.NoseEnd", DataType.STRING, "Snub", "Turnedup", "Flat", "Hooked", "Other");
				noseCapabilities.setNoseEnd(noseEndParameter);
			}
			String noseWing = nose.getNoseWing();
			if (noseWing != null) {
				Parameter noseWingParameter = new Parameter("Nose wing","Object.Appearance.HumanFace.Nose.NoseWing", DataType.STRING, "Narrow", "Broad");
				noseCapabilities.setNoseWing(noseWingParameter);
			}
		}
		return noseCapabilities;
	}
	/**
	 * Returns null for a null pose angle. The angles and their uncertainty are handled by two
	 * parallel blocks, and each block produces its own capability object.
	 */
	protected static PoseAngleCapabilities createPoseAngleCapabilities(PoseAngle poseAngle) {
		PoseAngleCapabilities poseAngleCapabilities = null;
		if(poseAngle != null) {
			poseAngleCapabilities = new PoseAngleCapabilities(false);
			GeoOrientation poseAngles = poseAngle.getPoseAngles();
			if(poseAngles != null) {
				Float pitch = poseAngles.getPitch();
				// The fully qualified name separates the capabilities-side PoseAngle from the
				// ONVIF PoseAngle imported above.
				de.talrator.v5.re.cm.device.shared.metadata.capabilities.PoseAngle poseAngleCapability = new de.talrator.v5.re.cm.device.shared.metadata.capabilities.PoseAngle(false);
				if(pitch != null) {
					Parameter pitchParameter = new Parameter("Pose angle pitch","Object.Appearance.HumanFace.Poseangle.PoseAngles.pitch",DataType.FLOAT);
					poseAngleCapability.setPitch(pitchParameter);
				}
				Float yaw = poseAngles.getYaw();
				if(yaw != null) {
					Parameter yawParameter = new Parameter("Pose angle yaw","Object.Appearance.HumanFace.Poseangle.PoseAngles.yaw",DataType.FLOAT);
					poseAngleCapability.setYaw(yawParameter);
				}
				Float roll = poseAngles.getRoll();
				if(roll != null) {
					Parameter rollParameter = new Parameter("Pose angle roll","Object.Appearance.HumanFace.Poseangle.PoseAngles.roll",DataType.FLOAT);
					poseAngleCapability.setRoll(rollParameter);
				}
				// Set whenever PoseAngles exists, even if pitch, yaw and roll were all null and
				// the capability carries no parameters.
				poseAngleCapabilities.setPoseAngle(poseAngleCapability);
			}
			GeoOrientation uncertainty = poseAngle.getUncertainty();
			if (uncertainty != null) {
				Float pitch = uncertainty.getPitch();
				PoseAngleUncertainty poseAngleUncertainty = new PoseAngleUncertainty(false);
				if(pitch != null) {
					Parameter pitchParameter = new Parameter("Pose angle uncertainty pitch","Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty.pitch",DataType.FLOAT);
					poseAngleUncertainty.setPitch(pitchParameter);
				}
				Float yaw = uncertainty.getYaw();
				if(yaw != null) {
					Parameter yawParameter = new Parameter("Pose angle uncertainty yaw","Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty.yaw",DataType.FLOAT);
					poseAngleUncertainty.setYaw(yawParameter);
				}
				Float roll = uncertainty.getRoll();
				if(roll != null) {
					Parameter rollParameter = new Parameter("Pose angle uncertainty roll","Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty.roll",DataType.FLOAT);
					poseAngleUncertainty.setRoll(rollParameter);
				}
				// As with the angles, the uncertainty capability is set even if none of its three
				// components was present.
				poseAngleCapabilities.setPoseAngleUncertainty(poseAngleUncertainty);
			}
		}
		return poseAngleCapabilities;
	}
	/**
	 * Returns null for null gloves. A colour parameter needs both a sampled colour and a colour
	 * space, and the colour type is derived from the colour space string.
	 */
	protected static GlovesCapabilities createGlovesCapabilities(Gloves gloves, String colorspace) {
		GlovesCapabilities glovesCapabilities = null;
		if (gloves != null) {
			glovesCapabilities = new GlovesCapabilities(false);
			if (gloves.getColor() != null  && colorspace != null) {
				Parameter glovesColor = new Parameter("Gloves color","Object.Appearance.HumanBody.Clothing.Gloves.Color", DataType.COLOR);
				// The match ignores case, so "RGB" or "rgb" gives RGB and "YCbCr" gives YCbCr. Any
				// other string falls back to ColorString; the same three-way choice repeats in
				// each clothing and belonging builder below.
				if (colorspace.equalsIgnoreCase("rgb")) {
					glovesColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					glovesColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					glovesColor.setColorType(ColorDescriptorType.ColorString);
				}
				glovesCapabilities.setColor(glovesColor);
			}
			// Wear is a Boolean, so any non-null value declares the parameter, false included.
			if (gloves.isWear() != null) {
				Parameter glovesWear = new Parameter("Gloves wear","Object.Appearance.HumanBody.Clothing.Gloves.Wear", DataType.BOOLEAN);
				glovesCapabilities.setWear(glovesWear);
			}
		}
		return glovesCapabilities;
	}
	/**
	 * Same pattern as gloves: colour requires both a sampled colour and a colour space and is
	 * typed from that space, and the wear flag is declared whenever it is non-null.
	 */
	protected static ScarfCapabilities createScarfCapabilities(Scarf scarf, String colorspace) {
		ScarfCapabilities scarfCapabilities = null;
		if (scarf != null) {
			scarfCapabilities = new ScarfCapabilities(false);
			if (scarf.getColor() != null  && colorspace != null) {
				Parameter scarfColor = new Parameter("Scarf color","Object.Appearance.HumanBody.Clothing.Scarf.Color", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					scarfColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					scarfColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					scarfColor.setColorType(ColorDescriptorType.ColorString);
				}
				scarfCapabilities.setColor(scarfColor);
			}
			if (scarf.isWear() != null) {
				Parameter scarfWear = new Parameter("Scarf wear","Object.Appearance.HumanBody.Clothing.Scarf.Wear", DataType.BOOLEAN);
				scarfCapabilities.setWear(scarfWear);
			}
		}
		return scarfCapabilities;
	}
	/**
	 * Colour is handled as for gloves. Category is declared with a fixed list of five values
	 * whenever the sample has one.
	 */
	protected static ShoeCapabilities createShoeCapabilities(Shoes shoes, String colorspace) {
		ShoeCapabilities shoesCapabilities = null;
		if (shoes != null) {
			shoesCapabilities = new ShoeCapabilities(false);
			if (shoes.getColor() != null  && colorspace != null) {
				Parameter shoesColor = new Parameter("Shoe color","Object.Appearance.HumanBody.Clothing.Shoes.Color", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					shoesColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					shoesColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					shoesColor.setColorType(ColorDescriptorType.ColorString);
				}
				shoesCapabilities.setColor(shoesColor);
			}
			if (shoes.getCategory() != null) {
				Parameter shoesCategory = new Parameter("Shoe category","Object.Appearance.HumanBody.Clothing.Shoes.Category", DataType.STRING, "LeatherShoes", "Sneakers", "Sandal", "Slipper", "Other");
				shoesCapabilities.setCategory(shoesCategory);
			}
		}
		return shoesCapabilities;
	}
	/**
	 * Returns null for null bottoms. Category, grain and style are STRING parameters with fixed
	 * lists, and colour is typed from the colour space as in the other clothing builders.
	 */
	protected static BottomsCapabilities createBottomsCapabilities(Bottoms bottoms, String colorspace) {
		BottomsCapabilities bottomsCapabilities = null;
		if (bottoms != null) {
			bottomsCapabilities = new BottomsCapabilities(false);
			if (bottoms.getCategory() != null) {
				Parameter bottomsCategory = new Parameter("Category", "Object.Appearance.HumanBody.Clothing.Bottoms.Category", DataType.STRING, "Trousers", "Shorts", "Skirt", "Other");
				bottomsCapabilities.setCategory(bottomsCategory);
			}
			if (bottoms.getColor() != null  && colorspace != null) {
				// The bottoms colour path ends in ColorCluster, as does the tops colour path,
				// while gloves, scarf, shoes and the belongings use a path ending in Color.
				Parameter bottomsColor = new Parameter("Bottoms color","Object.Appearance.HumanBody.Clothing.Bottoms.Color.ColorCluster", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					bottomsColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					bottomsColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					bottomsColor.setColorType(ColorDescriptorType.ColorString);
				}
				bottomsCapabilities.setColor(bottomsColor);
			}
			if (bottoms.getGrain() != null) {
				Parameter bottomsGrain = new Parameter("Grain", "Object.Appearance.HumanBody.Clothing.Bottoms.Grain", DataType.STRING, "Stria", "Plaid", "PureColour", "Decal", "Other");
				bottomsCapabilities.setGrain(bottomsGrain);
			}
			if (bottoms.getStyle() != null) {
				Parameter bottomsStyle = new Parameter("Style", "Object.Appearance.HumanBody.Clothing.Bottoms.Style", DataType.STRING, "FornalPants", "Jeans", "Other");
				bottomsCapabilities.setStyle(bottomsStyle);
			}
		}
		return bottomsCapabilities;
	}
	/**
	 * Mirrors the bottoms builder with its own value lists for category and style; grain uses the
	 * same five values as for bottoms.
	 */
	protected static TopsCapabilities createTopsCapabilities(Tops tops, String colorspace) {
		TopsCapabilities topsCapabilities = null;
		if (tops != null) {
			topsCapabilities = new TopsCapabilities(false);
			if (tops.getCategory() != null) {
				Parameter topsCategory = new Parameter("Tops category", "Object.Appearance.HumanBody.Clothing.Tops.Category", DataType.STRING, "LongSleeve", "ShortSleeve", "Other");
				topsCapabilities.setCategory(topsCategory);
			}
			if (tops.getColor() != null && colorspace != null) {
				Parameter topsColor = new Parameter("Tops color","Object.Appearance.HumanBody.Clothing.Tops.Color.ColorCluster", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					topsColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					topsColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					topsColor.setColorType(ColorDescriptorType.ColorString);
				}
				topsCapabilities.setColor(topsColor);
			}
			if (tops.getGrain() != null) {
				Parameter topsGrain = new Parameter("Tops grain", "Object.Appearance.HumanBody.Clothing.Tops.Grain", DataType.STRING, "Stria", "Plaid", "PureColour", "Decal", "Other");
				topsCapabilities.setGrain(topsGrain);
			}
			if (tops.getStyle() != null) {
				Parameter topsStyle = new Parameter("Tops style", "Object.Appearance.HumanBody.Clothing.Tops.Style", DataType.STRING, "Tailor", "Jacket", "Sweater", "Overcoat", "Dress", "Other");
				topsCapabilities.setStyle(topsStyle);
			}
		}
		return topsCapabilities;
	}
	/**
	 * Returns null for a null bag. Colour is typed from the colour space, and the category, with
	 * three allowed values, is stored through setKnapsackCategory.
	 */
	protected static BagCapabilities createBagCapabilities(Bag bag, String colorspace) {
		BagCapabilities bagCapabilities = null;
		if (bag != null) {
			bagCapabilities = new BagCapabilities(false);
			if (bag.getColor() != null && colorspace != null) {
				Parameter bagColor = new Parameter("Color","Object.Appearance.HumanBody.Belonging.Bag.Color", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					bagColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					bagColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					bagColor.setColorType(ColorDescriptorType.ColorString);
				}
				bagCapabilities.setColor(bagColor);
			}
			if (bag.getCategory() != null) {
				Parameter bagCategory = new Parameter("Category","Object.Appearance.HumanBody.Belonging.Bag.Category", DataType.STRING, "SingleShoulderBag", "Backpack", "Other");
				bagCapabilities.setKnapsackCategory(bagCategory);
			}
		}
		return bagCapabilities;
	}
	/**
	 * Returns null for a null cart. Colour is typed from the colour space, and the category is
	 * declared with a fixed list of four values.
	 */
	protected static CartCapabilities createCartCapabilities(Cart cart, String colorspace) {
		CartCapabilities cartCapabilities = null;
		if (cart != null) {
			cartCapabilities = new CartCapabilities(false);
			if (cart.getColor() != null  && colorspace != null) {
				Parameter cartColor = new Parameter("Cart color","Object.Appearance.HumanBody.Belonging.Cart.Color", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					cartColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					cartColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					cartColor.setColorType(ColorDescriptorType.ColorString);
				}
				cartCapabilities.setColor(cartColor);
			}
			if (cart.getCategory() != null) {
				Parameter cartCategory = new Parameter("Cart category","Object.Appearance.HumanBody.Belonging.Cart.Category", DataType.STRING, "BabyCarriage", "TwoWheelVehicle", "Tricyle", "Other");
				cartCapabilities.setCategory(cartCategory);
			}
		}
		return cartCapabilities;
	}
	/**
	 * Returns null for a null box. Colour is typed from the colour space, and the lug flag is
	 * declared whenever the sample holds a non-null value.
	 */
	protected static BoxCapabilities createBoxCapabilities(Box box, String colorspace) {
		BoxCapabilities boxCapabilities = null;
		if (box != null) {
			boxCapabilities = new BoxCapabilities(false);
			if (box.getColor() != null  && colorspace != null) {
				Parameter boxColor = new Parameter("Box color","Object.Appearance.HumanBody.Belonging.Box.Color", DataType.COLOR);
				if (colorspace.equalsIgnoreCase("rgb")) {
					boxColor.setColorType(ColorDescriptorType.RGB);
				} else if (colorspace.equalsIgnoreCase("ycbcr")) {
					boxColor.setColorType(ColorDescriptorType.YCbCr);
				} else {
					boxColor.setColorType(ColorDescriptorType.ColorString);
				}
				boxCapabilities.setColor(boxColor);
			}
			if (box.isLug() != null) {
				Parameter boxLug = new Parameter("Box lugging","Object.Appearance.HumanBody.Belonging.Box.Lug", DataType.BOOLEAN);
				boxCapabilities.setLug(boxLug);
			}
		}
		return boxCapabilities;
	}
}
