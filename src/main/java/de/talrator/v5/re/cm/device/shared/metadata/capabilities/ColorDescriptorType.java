/*
 * Names the three ways a color parameter's value can be encoded.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

public enum  ColorDescriptorType {
  ColorString,
  RGB,
  YCbCr
}
