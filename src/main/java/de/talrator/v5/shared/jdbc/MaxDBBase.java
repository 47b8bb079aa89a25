package de.talrator.v5.shared.jdbc;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.Properties;
import de.talrator.v5.shared.SSLConstantsIntf;

public class MaxDBBase {

	
	
	/**
	 * 
	 * @param url string in the format 
	 * jdbc:maxdb://192.168.0.110/proddb
	 * or jdbc:maxdb://192.168.0.110:7210/proddb
	 * @return properties holding the host and the dbname
	 * @throws TalraTorException if the URL is null or can't be split
	 */
	public final Properties getDBProperties( String url) throws TalraTorException{

		if(url == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Could not split URL. URL null.");

		final String[] split = url.split("\\/");
		if(split.length >= 3 && split[2] != null){
			// Any port after the colon is dropped; only the host part before it is stored.
			final String[] host = split[2].split("\\:");
			if(host.length >= 1 && host[0] != null && !host[0].isEmpty()){
				Properties properties = new Properties();
				properties.setProperty("host", host[0]);
				// the dbname is fixed, not taken from the URL
				properties.setProperty("dbname", "TALRATOR");		
				return properties;
			}else{
				throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not split HOST:PORT part from the URL. URL must be checked in the configfile.");
			}
		}else{
			throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not split URL. URL must be checked in the configfile.");
		}
	}
	
		
}
