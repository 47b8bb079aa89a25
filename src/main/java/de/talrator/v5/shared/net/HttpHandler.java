package de.talrator.v5.shared.net;

import de.talrator.v5.shared.util.TalraTorException;

import org.apache.hc.core5.http.ContentType;

/**
 * The Interface HttpHandler.
 */
public interface HttpHandler
{
	/**
	 * Read get request.
	 *
	 * @param uri
	 *        the uri
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readGetRequest(String uri) throws TalraTorException;
	
	/**
	 * Read get request.
	 *
	 * @param uri
	 *        the uri
	 * @param useCertificate
	 *        the useCertificate
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readGetRequest(String uri, boolean useCertificate) throws TalraTorException;
	
	/**
	 * Read get request as byte array.
	 *
	 * @param uri
	 *        the uri
	 * 
	 * @return the byte[]
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public byte [] readGetRequestAsByteArray(String uri) throws TalraTorException;
	
	/**
	 * Read get request as byte array.
	 *
	 * @param uri
	 *        the uri
	 * @param useCertificate
	 *        the useCertificate
	 * 
	 * @return the byte[]
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public byte [] readGetRequestAsByteArray(String uri, boolean useCertificate) throws TalraTorException;

	/**
	 * Read post request.
	 *
	 * @param uri
	 *        the uri
	 * @param dataBlock
	 *        the data block
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readPostRequest(String uri, String dataBlock) throws TalraTorException;
	
	/**
	 * Read post request.
	 *
	 * @param uri
	 *        the uri
	 * @param dataBlock
	 *        the data block
	 * @param useCertificate
	 *        the useCertificate
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readPostRequest(String uri, String dataBlock, boolean useCertificate) throws TalraTorException;

	/**
	 * Read put request.
	 *
	 * @param uri
	 *        the uri
	 * @param dataBlock
	 *        the data block
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readPutRequest(String uri, String dataBlock) throws TalraTorException;
	
	/**
	 * Read put request.
	 *
	 * @param uri
	 *        the uri
	 * @param dataBlock
	 *        the data block
	 * @param useCertificate
	 *        the useCertificate
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readPutRequest(String uri, String dataBlock, boolean useCertificate) throws TalraTorException;

	/**
	 * Read delete request.
	 *
	 * @param uri
	 *        the uri
	 * 
	 * @return the string
	 * 
	 * @throws TalraTorException
	 *         the see tec exception
	 */
	public String readDeleteRequest(String uri) throws TalraTorException;
	
	/**
	 * Read post request with the given content type of the body.
	 *
	 * @param uri
	 * 			the uri
	 * @param dataBlock
	 * 			the data block
	 * @param useCertificate
	 * 			true to close the connection after the request
	 * @param contentType
	 * 			the content type of the data block, e.g. "application/json"
	 * @return the response body
	 */
	public String readPostRequest(String uri, String dataBlock, boolean useCertificate, String contentType) throws TalraTorException;

	/**
	 * Read post request that uploads one file as a multipart/form-data body.
	 *
	 * @param uri
	 * 			the uri
	 * @param partName
	 * 			the name of the form field
	 * @param data
	 * 			the file's content
	 * @param contentType
	 * 			the content type of the file
	 * @param fileName
	 * 			the file name sent with the part
	 * @return the response body
	 */
	public String readPostRequestMultipart(String uri, String partName, byte[] data, ContentType contentType, String fileName) throws TalraTorException;

	/**
	 * Read server push request.
	 * 
	 * @param uriString
	 * 			the uri string
	 * @param handler
	 * 			the handler for processing the server-push
	 */
	public void readServerPushRequest(String uriString, HttpHandlerIntf handler) throws TalraTorException;
	
	/**
	 * Shut down httpHandler.
	 */
	public int shutdown();
}
