package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

import de.talrator.v5.shared.Basic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * A unique <code>TDSIFileHandler</code> runs in it's own thread and will read files of a given directory.<br/>
 * The first line of each file is split by the configured delimiter into 16 fields, wrapped into a
 * <code>TDSIDataWrapper</code> and passed to the services. Every read file is deleted afterwards.
 */
public class TDSIFileHandler extends Basic implements Runnable{
	
	/** Used for logging */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.tdsi.TDSIFileHandler";
	/** The thread for the while loop */
	private Thread myThread = null;
	/** The Logger */
	private final Logger logger;
	/** The <code>TDSIDevice</code> to which this <code>TDSIFileHandler</code> belongs to. Needed for communication purpose. */
	private TDSIDevice device = null;
	/** The <code>TDSISrv</code>s that are notified about incoming data.*/
	private TDSISrv[] services = null;
	/** The location that we have to read the files from. */
	private String location = null;
	/** The delimiter in the read files. */
	private String delimiter = null;
	
	
	{
		// The logger is named after the runtime class, so a subclass logs under its own name.
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Initialize the <code>TDSIFileHandler</code>.
	 * Set parameter and validate the directory access rights.<br/>
	 * After successful initialization, the thread will be started.
	 * @param myParent The <code>TDSIDevice</code> to which this <code>TDSIFileHandler</code> belongs to.
	 * @param myServices The <code>TDSISrv</code>s that are notified on changes
	 * @return <code>0</code> on success and <code>Error Code</code> on error 
	 */ 
	public int init(TDSIDevice myParent, TDSISrv[] myServices){
		int nErrorCode = 0;
		this.device = myParent;
		if(device == null){
			return DMConstantsIntf.ERR_CM_ARG_INVALID;	// TODO: Set meaningful ERROR
		}
		this.services = myServices;
		if(services == null){
			return DMConstantsIntf.ERR_CM_ARG_INVALID;	// TODO: Set meaningful ERROR
		}
		
		// read location to read from and validate write access to this directory.
		try{			
			// retrieve some config data
			this.location = device.getDeviceCnf().getGenericParameter("ExportDirectory").trim();
			// Both values are trimmed. String.split treats the delimiter as a regular expression,
			// so characters such as '|' or '.' have to be escaped in the configuration.
			this.delimiter = device.getDeviceCnf().getGenericParameter("ExportDelimiter").trim();
			logger.info("Using location '"+location+"' with delimiter '"+delimiter+"' for " + device);
		
		} catch (Exception e) {
			// A configuration error is only logged. The location then stays null, new File(null)
			// throws, and the outer catch returns -20020.
			logger.error("Error reading configuration from " + device);
		}
		
		try{
			File dir = new File(location);
			if(!dir.exists() || !dir.canRead()){
				logger.error("Location '" + location + "' not existent or not readable.");
				return SSLConstantsIntf.ERR_SSL_FILE_DOESNT_EXISTS; //  TODO: Set meaningful Error
			}else if(!dir.isDirectory()) {
				logger.error("Location '" + location + "' is not a directoy.");
				return SSLConstantsIntf.ERR_SSL_FILE_IO;  //  TODO: Set meaningful Error				
			}else{
				// write a test file
				try{
					// createNewFile returns false if a leftover test file already exists; deletion
					// still succeeds then, so only a failed deletion counts as an error.
					File testFile = new File(location + File.separator + "SeeTec5TestFile");
					// we only want error in case file creation faied (e.g. because of issues concerning the file system)
					// --> don't throw a return ErrorCode in case creation was not successful
					if(!testFile.createNewFile()){
						logger.warn("Creating test file not successful.");
					}
					if(!testFile.delete()){
						logger.error("Error while deleting test file on " + location);
						return SSLConstantsIntf.ERR_SSL_FILE_IO;			
					}
				}catch (Exception e) {
					logger.error("Error while checking write access to " + location);
					return SSLConstantsIntf.ERR_SSL_FILE_IO;						
				}					
			}
		}catch (Exception e) {
			logger.error("Error while checking if we can read from: " + location);
			return SSLConstantsIntf.ERR_SSL_FILE_DOESNT_EXISTS; //  TODO: Set meaningful Error
		}		
		
		// everything seems to be ok --> start while loop
		myThread = new Thread(this, toString());
		myThread.start();
		return nErrorCode;
	}
	
	/**
	 * The run-method that reads files continuously from the given <code>location</code>.<br/>
	 * Can only be stopped by executing the shutdown-method.
	 */
	public void run() {
		// Polls the directory about every 500 ms. Every listed file is read once and then deleted,
		// whether or not its first line parsed, so a malformed export is gone after it has been
		// logged.
		String separator = delimiter;
		File dir = new File(location);
		File[] files = null;
		BufferedReader reader = null;
		String text = null;
		String[] parts = null;
		
		int eventType = Integer.MIN_VALUE;
		String eventDescription = null;		
		String source = null;
		String detail1 = null;
		String detail2 = null;
		String detail3 = null;
		long genericID1 = Long.MIN_VALUE;
		long genericID2 = Long.MIN_VALUE;
		long genericID3 = Long.MIN_VALUE;
		long genericID4 = Long.MIN_VALUE;
		String genericText = null;
		TDSIDataWrapper data = null;
		try{
			while(!isShutdown()){
				long startOfTurn = System.currentTimeMillis();
				files = dir.listFiles();
				if(files != null){ // null if dir is not a directory or an IO error occurred
					for(int i = 0; i < files.length; i++){
						try{
							reader = new BufferedReader(new FileReader(files[i]));
							text = reader.readLine();
							if(text != null){
								// read from files
								parts = text.split(separator, -1); // keep empty strings
								
								// Limit -1 keeps trailing empty fields: with ';', "a;b;;" gives 4
								// parts, not 2. Fields used are 1 description, 2 source, 3-5
								// details, 8 event type, 10-13 generic IDs and 14 text; the other
								// positions are ignored.
								if(parts.length > 1){
									if(parts.length == 16){
										
										try{
											// An unparsable event type becomes Integer.MIN_VALUE,
											// which the wrapper widens to long.
											eventType = Integer.parseInt(parts[8]);
										}catch (NumberFormatException nfe) {
											logger.error("Error while converting eventType into number: " + parts[8]);
											eventType = Integer.MIN_VALUE;
										}
										// Empty description, source, detail and text fields are passed on as null.
										eventDescription = (parts[1].length() == 0) ? null: parts[1].trim();
										source = (parts[2].length() == 0) ? null: parts[2].trim();
										detail1 = (parts[3].length() == 0) ? null: parts[3].trim();
										detail2 = (parts[4].length() == 0) ? null: parts[4].trim();
										detail3 = (parts[5].length() == 0) ? null: parts[5].trim();
										
										genericID1 = genericID2 = genericID3 = genericID4 = Long.MIN_VALUE;
										try{
											// An empty ID becomes Long.MIN_VALUE. IDs are parsed
											// without trimming, so surrounding spaces throw
											// NumberFormatException.
											genericID1 = (parts[10].length() > 0) ? Long.parseLong(parts[10]) : Long.MIN_VALUE;
											genericID2 = (parts[11].length() > 0) ? Long.parseLong(parts[11]) : Long.MIN_VALUE;
											genericID3 = (parts[12].length() > 0) ? Long.parseLong(parts[12]) : Long.MIN_VALUE;
											genericID4 = (parts[13].length() > 0) ? Long.parseLong(parts[13]) : Long.MIN_VALUE;
										}catch (NumberFormatException nfe) {
											logger.error("Error while converting generic IDs into number: " + parts[10] + "," + parts[11] + "," + parts[12] + "," + parts[13]);
										}
										
										// Only fields that are empty before trimming become null;
										// a whitespace-only text becomes an empty string.
										genericText = (parts[14].length() == 0) ? null: parts[14].trim(); // may contain 'whitespace'
										
										// wrap data
										data = new TDSIDataWrapper(eventType, eventDescription, source, detail1, detail2, detail3, genericID1, genericID2, genericID3, genericID4, genericText);
										// notify services
										for(int j = 0; j < services.length; j++){
											// The same wrapper instance goes to every non-null
											// service, in array order.
											if(services[j] != null){
												services[j].checkIncomingMessage(data);
											}
										}						
									}else{ // end if length == 16 
										logger.error("Syntax of alarm is not following the API (16 parts)");
										logger.error("Received alarm is: "+text);
									}
								}else{ // end if length>1 
									logger.error("File '" + files[i] + "' is NOT separated by '" + separator + "'. Discard file.");
									logger.error("Contains: " + text);
								}								
								
							}else{ // end if text != null
								logger.error("File '" + files[i] + "' has a blank for line. Discard file.");
							}	// else text != null 						
						}catch (FileNotFoundException e) {
							logger.error("File '" + files[i] + "' not found. Should be a theoretical case. Discard file.");
						}catch (IOException e) {
							logger.error("File '" + files[i] + "' not accessible. Discard file.", e);
						}finally{	
							// delete the file 
							try{
								// The reader is closed before deletion, because an open file
								// cannot be deleted on Windows.
								if(reader != null){
									reader.close();
								}	
								if(!files[i].delete()){
									logger.error("File '" + files[i] + "' could not be deleted.");
								}
							}catch (IOException e) {
								logger.error("File '" + files[i] + "' could not be deleted.");
							}							
						}						
					}
					long now = System.currentTimeMillis();
					// Sleeps only for the rest of the 500 ms turn, and a longer turn loops at
					// once. Example: 120 ms of work leads to a 380 ms sleep.
					if(startOfTurn + 500 > now){
						Thread.sleep((startOfTurn + 500) - now);
					}
									
				}else{
					// This path does not sleep, so the loop retries at once while listing keeps
					// failing.
					logger.error("Given location '" + location + "' is not a directory or we have an IO error.");				
				}
			}
		}catch (Throwable t) {
			logger.error("Unexpected error in while for " + this, t);
			// Any unexpected error ends the loop and shuts down the services and the owning
			// device.
			shutdown();
		}
	}
	
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
	
	public int shutdown() {
		int nErrorCode = 0;
		// Guards against repeated calls, including the re-entry when device.shutdown calls back
		// into this handler.
		if (startShutdown(CLASS_NAME)) {
			return nErrorCode;
		}		
		// shutdown services for this device
		for(TDSISrv service : services){
			if(service != null && (nErrorCode = service.shutdown()) != 0) {
				logger.warn("Shutting down " + service + " failed with error [" + nErrorCode + "] :-(");
				// We do not want to stop here
			}
		}
		if(device != null){
			if((nErrorCode = device.shutdown()) != 0){
				logger.warn("Shutting down " + device + " failed with error [" + nErrorCode + "] :-(");
				// We do not want to stop here
			}
			device = null;
		}
		location = null;
		delimiter = null;
		return 0;	
	}
	
	public String toString() {
		// Uses the constant class name, not the runtime class, and keeps only the part after the
		// last dot.
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + device + "]";		
	}

}
