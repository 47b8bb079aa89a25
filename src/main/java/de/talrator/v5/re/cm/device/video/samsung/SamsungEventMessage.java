package de.talrator.v5.re.cm.device.video.samsung;

/**
 * This class describes the format of the events message for Samsung IP Cameras.
 *
 */
public class SamsungEventMessage {

	private String eventName;

	private int channelNumber;

	private boolean isTriggered;
        
	private int alarmNumber;
	
	/**
	 * 
	 * @param content the event line; the event name, channel number, alarm number
	 * and trigger state are read from it
	 */
	public SamsungEventMessage(String content) {
	
		// A line such as "Channel.0.X=True" gives channel 1. "Channel.0=True" fails to parse and
		// gives 0.
		String[] partsOfContent = content.split("\\.");
		
		if (partsOfContent.length >= 2) {
			if (partsOfContent[0].toLowerCase().equals("channel"))
			{
				try
				{
					int c = Integer.parseInt(partsOfContent[1]);
					c ++; //0 based vs 1 based
					channelNumber = c;
				} catch(NumberFormatException nfe)
				{
					channelNumber = 0;
				}
			}
			else
			{
				channelNumber = 0;
			}
		}
		else
		{
			channelNumber = 0;
		}
		
		if (partsOfContent.length >= 2) {
			if (partsOfContent[0].toLowerCase().equals("alarminput"))
			{
				// "AlarmInput.2=True" gives alarm 2. An unparsable number leaves alarmNumber at 0.
				String[] tmp = partsOfContent[1].split("=");
				if(tmp.length>0)
				{
				    try
				    {
				        int value = Integer.parseInt(tmp[0]);
				        alarmNumber = value;
				    }catch(NumberFormatException e){}
				}
			}
				
		}
		// Only a line with exactly one "=" sets the name and state. The name is the whole left
		// side. The state is true only for "true", ignoring case.
		String[] nameValue = content.split("=");
		if (nameValue.length == 2) {
			eventName = nameValue[0];
			isTriggered = nameValue[1].toLowerCase().equals("true");
		}
	}


	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return eventName;
	}


	/**
	 * @param eventName the eventName to set
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}


	/**
	 * @return the channelNumber
	 */
	public int getChannelNumber() {
		return channelNumber;
	}


	/**
	 * @param channelNumber the channelNumber to set
	 */
	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}


	/**
	 * @return the isTriggered
	 */
	public boolean isTriggered() {
		return isTriggered;
	}


	/**
	 * @param isTriggered the isTriggered to set
	 */
	public void setIsTriggered(boolean isTriggered) {
		this.isTriggered = isTriggered;
	}
	
	/**
	 * Case-insensitive check for "=true" or "=false" anywhere in the input.
	 */
	public static boolean isValidEventString(String input) {
		return ((input != null) &&
			(input.toLowerCase().contains("=false") || input.toLowerCase().contains("=true")));
	}
	
	public int  getAlarmNumber() {
		return alarmNumber;
	}


	/**
	 * @param alarmnumber the alarm number to set
	 */
	public void setAlarmNumber(int alarmnumber) {
		this.alarmNumber = alarmnumber;
	}
		
}
