/*
 * Shared RTSP constants: the CRLF terminator, integer codes for RTCP and the RTSP methods, and
 * codes selecting Basic, Digest or both authentication schemes.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

public interface RTSPConstantsIntf {
  String RTSP_CR           = "\r\n";

  /** RTCP Methods */
  int    RTCP              = 1;

  /** RTSP Methods */
  int    GET_PARAMETER     = 2;
  int    OPTIONS           = 4;
  int    DESCRIBE          = 5;
  int    ANNOUNCE          = 6;
  int    PAUSE             = 7;
  int    PLAY              = 8;
  int    RECORD            = 9;
  int    REDIRECT          = 10;
  int    SETUP             = 11;
  int    SET_PARAMETER     = 12;
  int    TEARDOWN          = 13;

  int    BASIC             = 100;
  int    DIGEST            = 101;
  int    BASIC_AND_DIGEST  = 102;
}
