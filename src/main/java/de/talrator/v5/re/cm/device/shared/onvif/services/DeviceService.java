/*
 * Wraps the ONVIF device management port and answers questions about the device: its services,
 * capabilities, identity, I/O counts, clock drift, IPv4 addresses and protocol ports. Some answers
 * are fetched once and kept in fields. Services and capabilities are not fetched again after the
 * first attempt, and device information is kept once built. The protocol list is kept until
 * setPorts writes new ports and drops it.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.DeviceInformation;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.xml.ws.Holder;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.device.wsdl.Device;
import org.onvif.ver10.device.wsdl.Service;
import org.onvif.ver10.schema.Capabilities;
import org.onvif.ver10.schema.CapabilityCategory;
import org.onvif.ver10.schema.Date;
import org.onvif.ver10.schema.DateTime;
import org.onvif.ver10.schema.IPv4Configuration;
import org.onvif.ver10.schema.IPv4NetworkInterface;
import org.onvif.ver10.schema.NetworkInterface;
import org.onvif.ver10.schema.NetworkProtocol;
import org.onvif.ver10.schema.NetworkProtocolType;
import org.onvif.ver10.schema.OnvifVersion;
import org.onvif.ver10.schema.PrefixedIPv4Address;
import org.onvif.ver10.schema.SystemDateTime;
import org.onvif.ver10.schema.Time;
import org.onvif.ver20.media.wsdl.Capabilities2;

public final class DeviceService extends OnvifService
{
	private final Device onvifDeviceService;
	private final String deviceServiceAddress;

	private List<Service> services = null;
	private boolean servicesInit = false;
	private Capabilities capabilities = null;
	private Capabilities2 capabilities2 = null;
	private boolean capabilitiesInit = false;
	private boolean capabilitiesInit2 = false;
	private DeviceInformation deviceInformation = null;
	private List<NetworkProtocol> networkProtocols = null;

	public DeviceService(JaxWsProxyFactoryBean factory, OnvifDevice onvifDevice, String deviceServiceAddress) throws Exception
	{
		super(factory, onvifDevice);

		this.deviceServiceAddress = deviceServiceAddress;
		this.onvifDeviceService = createService(Device.class, this.deviceServiceAddress);
	}

	public Device getOnvifDeviceService()
	{
		return onvifDeviceService;
	}

	public String getDeviceServiceAddress()
	{
		return deviceServiceAddress;
	}

	public List<Service> getServices()
	{
		// The flag is set before the remote call, so if that call throws, later calls return null
		// instead of retrying.
		if (!servicesInit && services == null)
		{
			servicesInit = true;
			services = onvifDeviceService.getServices(true);
		}
		return services;
	}

	public Capabilities getCapabilities()
	{
		if (!capabilitiesInit && capabilities == null)
		{
			// As in getServices, a failed first fetch leaves null for the life of this object.
			capabilitiesInit = true;

			List<CapabilityCategory> capabilityCategories = new ArrayList<>();
			capabilityCategories.add(CapabilityCategory.ALL);

			capabilities = onvifDeviceService.getCapabilities(capabilityCategories);
		}
		return capabilities;
	}
	
	public DeviceInformation getDeviceInformation() throws Exception
	{
		// There is no attempt flag here: if the call throws, nothing is cached and the next call
		// tries again.
		if (deviceInformation == null)
		{
			Holder<String> manufacturer = new Holder<String>();
			Holder<String> deviceModel = new Holder<String>();
			Holder<String> firmwareVersion = new Holder<String>();
			Holder<String> serialNumber = new Holder<String>();
			Holder<String> hardwareId = new Holder<String>();
			onvifDeviceService.getDeviceInformation(manufacturer, deviceModel, firmwareVersion,
				serialNumber, hardwareId);

			deviceInformation = new DeviceInformation(manufacturer.value, deviceModel.value,
				firmwareVersion.value, serialNumber.value, hardwareId.value);
		}
		return deviceInformation;
	}

	public int getNumberOfInputs()
	{
		// Any exception along the chain, including a null capabilities, device or IO part, yields
		// 0; getNumberOfRelays falls back the same way.
		try
		{
			return getCapabilities().getDevice().getIO().getInputConnectors();
		} catch (Exception ex)
		{
			return 0;	
		}
	}
	
	public int getNumberOfRelays()
	{
		try
		{
			return getCapabilities().getDevice().getIO().getRelayOutputs();
		} catch (Exception ex)
		{
			return 0;
		}
	}
	
	/**
	 * timeDifferenceInMs is an inclusive tolerance. The camera's local time is preferred. Only
	 * when it is absent is UTC used and parsed in the UTC zone; local time is parsed in this
	 * server's default zone. Example: tolerance 5000 with the camera 3 s ahead gives -3000, abs
	 * 3000, so the result is true.
	 */
	public boolean isTimeSynchronized(long timeDifferenceInMs)
	{
		try
		{
			SystemDateTime systemDateTime = onvifDeviceService.getSystemDateAndTime();
			DateTime dateTime = systemDateTime.getLocalDateTime();
			boolean utc = dateTime == null;
			if (utc)
			{
				dateTime = systemDateTime.getUTCDateTime();
			}
			Date date = dateTime.getDate();
			Time time = dateTime.getTime();
			// Fields are joined without zero padding, e.g. month 3 becomes "3", which the parser
			// accepts. The camera time has whole seconds only, so the server's sub-second part
			// adds to the difference.
			String dateAndtime = date.getYear() + "-" + date.getMonth() + "-" + date.getDay() + " " + time.getHour() + ":" + time.getMinute() + ":" + time.getSecond();

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (utc)
			{
				simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			}
			java.util.Date cameraDate = simpleDateFormat.parse(dateAndtime);
			java.util.Date serverDate = new java.util.Date();

			long timeDifference = serverDate.getTime() - cameraDate.getTime();

			return Math.abs(timeDifference) <= timeDifferenceInMs;
		} catch (ParseException ex)
		{
			getLogger().warn("Time comparison failed");
			return false;
		}
	}

	/**
	 * For each interface in device order, collects the manual IPv4 addresses and then the DHCP
	 * address if present. Interfaces without IPv4 are skipped and duplicates are kept. The result
	 * is empty, never null.
	 */
	public List<String> getIpV4Addresses()
	{
		List<String> ipV4Adresses = new ArrayList<String>();
		List<NetworkInterface> networkInterfaces = onvifDeviceService.getNetworkInterfaces();
		if (networkInterfaces != null)
		{
			if (networkInterfaces.size() > 0)
			{
				for (NetworkInterface networkInterface : networkInterfaces)
				{
					IPv4NetworkInterface iPv4NetworkInterface = networkInterface.getIPv4();
					if (iPv4NetworkInterface != null)
					{
						IPv4Configuration ipV4Configuration = iPv4NetworkInterface.getConfig();
						List<PrefixedIPv4Address> prefixedIPv4Addresses = ipV4Configuration.getManual();
						if (prefixedIPv4Addresses != null)
						{
							if (prefixedIPv4Addresses.size() > 0)
							{
								for (PrefixedIPv4Address prefixedIPv4Address : prefixedIPv4Addresses)
								{
									String ipV4Address = prefixedIPv4Address.getAddress();
									ipV4Adresses.add(ipV4Address);
								}
							}
						}
						PrefixedIPv4Address fromDhcp = ipV4Configuration.getFromDHCP();
						if (fromDhcp != null && fromDhcp.getAddress() != null)
						{
							ipV4Adresses.add(fromDhcp.getAddress());
						}
					}
				}
			}
		}
		return ipV4Adresses;
	}

	public List<Integer> getPorts(NetworkProtocolType networkProtocolType)
	{
		List<Integer> ports = new ArrayList<>();

		// The protocol list is cached. On failure an empty list is cached instead, so later calls
		// return no ports until setPorts clears the cache.
		if (networkProtocols == null)
		{
			try
			{
				networkProtocols = onvifDeviceService.getNetworkProtocols();
			} catch (Exception e)
			{
				getLogger().warn("No Response to getNetworkProtocols for " + getOnvifDevice());

				networkProtocols = new ArrayList<>();
			}
		}

		if (networkProtocols != null && networkProtocols.size() > 0)
		{
			for (NetworkProtocol networkProtocol : networkProtocols)
			{
				// Every entry of the given type contributes its ports, so two entries of the same
				// type are concatenated.
				if (networkProtocol.getName() == networkProtocolType)
				{
					ports.addAll(networkProtocol.getPort());
				}
			}
		}

		return ports;
	}
	
	/**
	 * Reads a fresh protocol list, replaces the ports of each matching entry in place and sends
	 * the whole list back, so the other protocols go back unchanged. If the device reports no
	 * protocols, nothing is sent and the cache stays.
	 */
	public void setPorts(NetworkProtocolType networkProtocolType, List<Integer> ports)
	{
		List<NetworkProtocol> netProtocols = onvifDeviceService.getNetworkProtocols();
		
		if (netProtocols != null && netProtocols.size() > 0)
		{
			for (NetworkProtocol networkProtocol : netProtocols)
			{
				if (networkProtocol.getName() == networkProtocolType)
				{
					List<Integer> existingPorts = networkProtocol.getPort();
					existingPorts.clear();
					existingPorts.addAll(ports);
				}
			}
			onvifDeviceService.setNetworkProtocols(netProtocols);
			// Dropping the cache makes the next getPorts read the new ports from the device. If
			// the set call throws, the old cache remains.
			networkProtocols = null;
		}
	}

	/**
	 * Each level is checked for null, so any missing part gives an empty list; the repeated
	 * getCapabilities calls all hit the cache.
	 */
	public List<OnvifVersion> getOnvifSupportedVersions()
	{
		List<OnvifVersion> supportedVersions = new ArrayList<>();

		if (getCapabilities() != null)
		{
			if (getCapabilities().getDevice() != null)
			{
				if (getCapabilities().getDevice().getSystem() != null)
				{
					List<OnvifVersion> onvifVersions = getCapabilities().getDevice().getSystem().getSupportedVersions();
					if (onvifVersions != null && onvifVersions.size() > 0)
					{
						supportedVersions.addAll(onvifVersions);
					}
				}
			}
		}

		return supportedVersions;
	}
}
