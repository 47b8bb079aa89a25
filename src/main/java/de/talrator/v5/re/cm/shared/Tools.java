package de.talrator.v5.re.cm.shared;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Common static tools to be used by different applications.
 */
public class Tools {
	
	/** date format pattern */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
	
	/**
	 * get nearest allowed value<br>
	 * used for framerate, bitrate, ...
	 * 
	 * @param allowedValues allowed values of a camera
	 * @param inputValue value to compare to the values in the list
	 * @return the nearest allowed value, or null if no values are allowed
	 */
	public static Integer getNearestAllowedValue(List<Integer> allowedValues, Integer inputValue) {
		// inputValue must not be null, since it is unboxed for the subtraction. On ties the
		// earlier list entry wins: for {10, 20} and 15 the result is 10.
		if (allowedValues != null && !allowedValues.isEmpty()) {
			Integer result = allowedValues.get(0);
			Integer nearestDiff = Math.abs(result - inputValue);
			for (Integer toCheck : allowedValues) {
				if (toCheck.equals(inputValue)) {
					return toCheck;
				} else if (Math.abs(toCheck - inputValue) < nearestDiff) {
					result = toCheck;
					nearestDiff = Math.abs(toCheck - inputValue);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * convert distance between i-frames in milliseconds to frame count.
	 * @param fps framerate
	 * @param iFrameDistMS distance between i-frames in milliseconds
	 * @param min lower limit of the result
	 * @param max upper limit of the result
	 * @return distance between i-frames in frame count
	 */
	public static final int convertIFrameDistMStoFrameCount(long fps, long iFrameDistMS, int min, int max) {
		// Integer division truncates. Example: fps 25000 and iFrameDistMS 2000 give 50,000,000 /
		// 1,000,000 = 50, then clamped to [min, max].
		int iFrameDistFrameCount = (int)((fps * iFrameDistMS) / 1000000);
		iFrameDistFrameCount = (iFrameDistFrameCount < min ? min : iFrameDistFrameCount);
		return (iFrameDistFrameCount > max ? max : iFrameDistFrameCount);
	}
	
	/**
	 * Set aspectRatio either 4:3 or 16:9
	 *
	 */
	public enum ASPECTRATIO {
		ASPECTRATIO_4_3, ASPECTRATIO_16_9, ASPECTRATIO_OTHER;
	}
	
	/**
	 * Calculated the nearest aspect ratio.
	 * @param width The width for which the aspect ratio have to be determinated.
	 * @param height The height for which the aspect ratio have to be determinated.
	 * @return The nearest aspect ratio.
	 */
	public static ASPECTRATIO getNearestAspectRatio(int width, int height) {
		ASPECTRATIO result;
		
		// A rounded ratio of at most 1 means width/height below 1.5. For example 640x480 = 1.33
		// gives 4:3, and 1920x1080 = 1.78 rounds to 2 and gives 16:9. A height of 0 or less gives
		// 16:9. ASPECTRATIO_OTHER is never returned.
		if ((height > 0) && (Math.round(((double)width / (double)height)) <= 1)) {
			result = ASPECTRATIO.ASPECTRATIO_4_3;
		} else {
			result = ASPECTRATIO.ASPECTRATIO_16_9;
		}
		return result;
	}
	
	/**
	* Return valid camera value of float based config value.<br> 
	* The nearest value of the comparison array will be returned.
	* 
	* @param allowedValues ascending values allowed by the camera
	* @param valueToConvert value to convert
	*/
	public static final float convertToCameraValues(float[] allowedValues, float valueToConvert) {
		// Returned unchanged only for an empty array.
		float result = -1 * Integer.MAX_VALUE;
		for(int i = 0; i < allowedValues.length; i++) {
			if (allowedValues[i] > valueToConvert) {
				if(i == 0) {
					result = allowedValues[0];
				} else {
					// The first entry above the input is compared with its lower neighbour, and an
					// exact midpoint goes to the lower one. For {10, 20, 30}: 16 gives 20, 15
					// gives 10, and 20 gives 20. Inputs below the first entry give the first
					// entry. Inputs at or above the last entry give the last entry.
					float middle = (allowedValues[i] + allowedValues[i - 1]) / 2;
					result = (valueToConvert > middle ? allowedValues[i] : allowedValues[i - 1]);
				}
				break;
			} else if(i == allowedValues.length - 1) {
				// Only be triggered on the last value if nothing has been found
				result = valueToConvert = allowedValues[allowedValues.length - 1];
			} else {
				result = valueToConvert;
			}
		}
		return result;
	}
	
	/**
	* Return valid camera value of long based config value.<br> 
	* The nearest value of the comparison array will be returned.
	* 
	* @param allowedValues ascending values allowed by the camera
	* @param valueToConvert value to convert
	*/
	public static final long convertToCameraValues(long[] allowedValues, long valueToConvert) {
		// Returned unchanged only for an empty array. The midpoint below uses integer division.
		long result = Integer.MIN_VALUE;
		
		for(int i = 0; i < allowedValues.length; i++) {
			if (allowedValues[i] > valueToConvert) {
				if(i == 0) {
					result = allowedValues[0];
				} else {
					long middle = (allowedValues[i] + allowedValues[i - 1]) / 2;
					result = (valueToConvert > middle ? allowedValues[i] : allowedValues[i - 1]);
				}
				break;
			} else if(i == allowedValues.length - 1) {
				// Only be triggered on the last value if nothing has been found
				result = valueToConvert = allowedValues[allowedValues.length - 1];
			} else {
				result = valueToConvert;
			}
		}		
		return result;
	}
	
	/**
	 * collect key-value pairs from the given parameters and put them into the given
	 * map.<br>
	 * Example:<br>
	 * key1=value1\r\n
	 * key2=value2\r\n
	 * key3=value3\r\n
	 * 
	 * @param cameraParameters map to put key-value pairs
	 * @param parameters       parameters string
	 */
	public static void parseParameters(final Map<String, String> cameraParameters, final String parameters) {
		if (parameters == null) {
			return;
		}
		// Lines with no '=', more than one '=', or an empty value (such as "key=") are skipped.
		// All double quotes are removed from values, and a repeated key keeps its last value.
		for (String parameterValueLine : parameters.split("\\r?\\n")) {
			String[] split = parameterValueLine.split("=");
			if (split.length == 2) {
				cameraParameters.put(split[0], split[1].replaceAll("\"", ""));
			}
		}
	}

	
	/**
	* Return valid camera value of int based config value.<br> 
	* The nearest value of the comparison array will be returned.
	* 
	* @param allowedValues ascending values allowed by the camera
	* @param valueToConvert value to convert
	*/
	public static final int convertToCameraValues(int[] allowedValues, int valueToConvert) {
		// Returned unchanged only for an empty array. The rules match the long overload, with
		// integer-division midpoints.
		int result = Integer.MIN_VALUE;
		
		for(int i = 0; i < allowedValues.length; i++) {
			if (allowedValues[i] > valueToConvert) {
				if(i == 0) {
					result = allowedValues[0];
				} else {
					int middle = (allowedValues[i] + allowedValues[i - 1]) / 2;
					result = (valueToConvert > middle ? allowedValues[i] : allowedValues[i - 1]);
				}
				break;
			} else if(i == allowedValues.length - 1) {
				// Only be triggered on the last value if nothing has been found
				result = valueToConvert = allowedValues[allowedValues.length - 1];
			} else {
				result = valueToConvert;
			}
		}		
		return result;
	}

	/**
	 * Returns the start of the passed in year (local time) as the number of milliseconds since Jan. 1, 1970, midnight GMT.
	 * 
	 * @param year Year to calculate the number of milliseconds from.
	 * @return The start of the passed in year as the number of milliseconds since Jan. 1, 1970, midnight GMT.
	 */
	public static long getMilliSecondsSinceYear(final int year) {
		// Every field below the year is set, so no part of the current time remains. Uses the
		// default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Rounding float value, negative values are rounded half away from zero.
	 * @param number value to round
	 * @return the rounded value
	 */
	public static final float round(float number) {
		if(number == 0) {
			return 0;
		} else if(number > 0) {
			// Math.round rounds half up (-2.5 would become -2), so negatives are mirrored to give
			// -3. NaN fails every comparison and returns 0.
			return Math.round(number);
		} else if (number < 0 ) {
			return Math.round((number * (-1))) * (-1);
		}
		return 0;
	}
	
	/**
	 * Generating a random integer between a min and max parameter.
	 * @param min min value (inclusive)
	 * @param max max value (inclusive)
	 * @return current random integer
	 */
	public static final int random(int min, int max) {
	    // Calculate the random number
	    int random = (int)(Math.random() * (max-min+1)) + min;
	    // Math.random() is below 1, so the value is already in [min, max]. The clamps only guard
	    // the bounds.
	    if(random < min) {
	    	random = min;
	    } else if(random > max) {
	    	random = max;
	    }
	    return random;
	}
	
	/**
	 * Convert a double number to string using the decimal symbols of the given locale,
	 * omitting trailing zeros of the fraction (at most five fraction digits).
	 * Example for a double valu of 10.01000:<br>
	 * This input value will create the output: 10.01.
	 * @param valueToConvert double value to convert
	 * @param locale locale providing the decimal symbols
	 * @return the string representation
	 */
	public static final String convertDoubleToString(double valueToConvert, Locale locale) {		
		// Uses at most five fraction digits, no trailing zeros and the locale's decimal separator.
		// For example, 10.01 gives "10.01", or "10,01" with a German locale.
		DecimalFormat decimalFormat = new DecimalFormat("0.#####", DecimalFormatSymbols.getInstance(locale));
		return decimalFormat.format(valueToConvert);			
	}
	
	/**
	 * format timestamp like: &lt;milliseconds&gt; (dd.MM.yyyy HH:mm:ss.SSS)
	 * @param timestamp timestamp in milliseconds
	 * @return the formatted timestamp
	 */
	public static final synchronized String formateTimestamp(final long timestamp) {
		// SDF is one shared instance for all calls and formats in the default time zone.
		return String.format("%d (%s)", timestamp, SDF.format(timestamp));
	}
	
	/**
	 * Converts a float array to an int array by rounding each value.
	 * @param arrayToConvert Array to convert.
	 * @return The new array, empty if the input is null.
	 */
	public static final int[] convertArrayToIntArray(final float[] arrayToConvert) {
		if (arrayToConvert == null) {
			return new int[0];
		} else {
			int[] returnArray = new int[arrayToConvert.length];
			for (int i = 0; i < arrayToConvert.length; i++) {
				// Halves round up: 2.5 gives 3, and -2.5 gives -2.
				returnArray[i] = Math.round(arrayToConvert[i]);
			}
			return returnArray;
		}
	}					
	
	/**
	 * implementation of C# String.join()
	 * @param array to join (must not be null or empty)
	 * @param separator as string
	 * @throws IllegalArgumentException if string collection is null or empty
	 */
	public static final String collectionJoin(final Collection<String> array, final String separator) {
		if ((array != null) && (!array.isEmpty())) {
			final StringBuilder stringBuilder = new StringBuilder();
			for (String element : array) {
				// The separator is added only once the builder is non-empty. Leading empty
				// elements therefore add no separator: {"", "a"} gives "a".
				if (stringBuilder.length() > 0) {
					stringBuilder.append(separator);
				}
				stringBuilder.append(element);
			}
			return stringBuilder.toString();
		}else {
			throw new IllegalArgumentException();
		}
	}
}
