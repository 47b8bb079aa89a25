/*
 * Checked exception that ties a failure to its device and service and derives a numeric error code
 * from the cause's message text.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import de.talrator.v5.re.cm.device.shared.onvif.enums.ServiceConstants;

public final class OnvifException extends Exception
{

	public static final long serialVersionUID = -1L;
	private final OnvifDevice device;
	private final ServiceConstants service;
	private final int errorCode;

	public OnvifException(OnvifDevice device, ServiceConstants service, String message, Exception cause)
	{
		// service must not be null because its name is read here. The message reads "ONVIF
		// <name>-Service for [name | host:port] <message>". The code is computed once, and a null
		// cause yields ERR_CM_UNKNOWN.
		super("ONVIF " + service.getServiceName() + "-Service for " + device + " " + message, cause);
		this.device = device;
		this.service = service;
		this.errorCode = OnvifHelper.exceptionToErrorCode(cause);
	}

	public OnvifDevice getDevice()
	{
		return device;
	}

	public ServiceConstants getService()
	{
		return service;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	@Override
	public String toString()
	{
		// Appends the derived error code to the message.
		return this.getMessage() + " (ONVIF.ErrorCode: " + errorCode + ")";
	}

}
