/*
 * Enumerates facial expression values and maps text to a constant by case-insensitive name match,
 * returning null when nothing matches.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

public enum Expression {

	Natural, Smile, RaisedEyebrows, Squint, Frown, Other;

	static Expression getByValue(String _value) {
		Expression ret = null;
		for (Expression expression : Expression.values()) {
			if (expression.toString().equalsIgnoreCase(_value)) {
				ret = expression;
				break;
			}
		}
		return ret;
	}
}
