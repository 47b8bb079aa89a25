package de.talrator.v5.re.cm.device.video.samsung.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SamsungHttpServerPushStreamHandler extends SamsungHttpServerPushHandler implements Runnable {

	/**
	 * The same key must be passed to startShutdown, isShutdown and setRunFinished so they share
	 * one state.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.video.device.samsung.jpeg.SamsungHttpServerPushHandler";

	private final byte[] TagBoundary = "boundary=".getBytes();
	private final static String TAG_CONTENT_LENGTH = "content-length:";

	private Logger logger = null;
	private Thread thread = null;
	private HttpServerPushListenerIntf listener = null;
	private NetworkParameter networkParameter = null;
	private Socket socket = null;
	private String url = null;
	
	// --------------------------------------------------------------	
	private int firstCRLF= 0, secondCRLF= 0;	
	// ---------------------------------------------------------------
	private boolean eoiFound = false;										// for optimized reading stream
	private String  contentHeader = null;
	private int startPos = -1, endPos = -1,contentLength = 0;

	// --------------------------------------------------------------------------------------------
	public SamsungHttpServerPushStreamHandler() {

		logger = LogManager.getLogger(getClass().getName());

	}

	// --------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandlerIntf#init
	 * (de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf, de.talrator.v5.shared.net.NetworkParameter, java.lang.String)
	 */
	@Override
	public int init( HttpServerPushListenerIntf listener, NetworkParameter networkParameter, String url ) {

		// Each field is assigned before its null check, so a failing init leaves the earlier
		// arguments stored; the result is -20002 for any null argument.
		this.listener = listener;
		if( this.listener == null ) {

			return(-20002);
		}	
		this.networkParameter = networkParameter;
		if( this.networkParameter == null ) {

			return(-20002);
		}	
		this.url = url;
		if( this.url == null ) {

			return(-20002);
		}
		return(0);
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public final boolean isShutdown( ) {

		return(isShutdown(CLASS_NAME));
	}

	// --------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandlerIntf#shutdown()
	 */
	@Override
	public int shutdown( ) {

		// startShutdown makes repeated calls no-ops. Closing the socket makes a blocked read in
		// the reader thread throw, and that read is then seen as a shutdown rather than a network
		// problem.
		if( startShutdown(CLASS_NAME) ) {

			// Already done
			return(0);
		}
		if( socket != null ) {

			try {

				socket.close( );
			} catch( Throwable ex ) {

				logger.info("Unable to close socket for " + this.networkParameter);
			}
			socket = null;
		}
		return(0);
	}

	// --------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandlerIntf
	 * #startServerPush(boolean)
	 */
	@Override
	public int startServerPush( boolean bAsynchronous ) {

		logger.info("Starting HttpServerPush with following Parameter:");
		logger.info("   Listener        : " + this.listener);
		logger.info("   NetworkParameter: " + this.networkParameter);
		logger.info("   URL             : [ " + this.url + " ]");

		// ------------------------------------------------		
		// Try to establish the connection to video server
		// ------------------------------------------------
		try {

			// The connection is made before any reader thread starts. On failure the listener gets
			// -20100 and no thread is started.
			socket = establishServerPushStream(networkParameter, url);
			listener.sendStatusService(0);
		} catch( Throwable ex ) {

			int errorCode = -20100;
			logger.error(ex, ex);
			listener.sendStatusService(errorCode);
			return(errorCode);
		}

		// --------------------------------------
		// Responsible for content being received 
		// --------------------------------------		
		if( bAsynchronous == true ) {

			thread = new Thread(this, this.toString( ));
			thread.start( );
			return(0);
		}
		// else ... synchronous reading
		return(readHttpServerPush());
	}

	// --------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run( ) {

		super.setRunFinished(CLASS_NAME, false);

		// ---------------------------------------------------------------
		// Try to read the content being pushed via the established socket
		// ---------------------------------------------------------------
		int errorCode = 0;
		try {

			// readHttpServerPush reports header-phase errors itself; errors from the content loops
			// reach the listener only here, and in synchronous mode only the return value carries
			// them.
			errorCode = readHttpServerPush( );
			if( errorCode != 0 ) {

				// Transport initial error also
				listener.sendStatusService(errorCode);
			}
		} catch( Throwable ex ) {

			logger.warn(ex, ex);
		}

		// ---------------
		// Leaving run( )
		// ---------------
		super.setRunFinished(CLASS_NAME, true);
		// Runs even after a failure, so the socket is closed and isShutdown is true once the
		// thread ends.
		shutdown( );
	}

	// --------------------------------------------------------------------------------------------
	protected int readHttpServerPush( ) {

		int errorCode = 0;
		int len = -1, index = -1;
		byte[] inBuffer = new byte[1024];
		byte[] array = null;
		byte[] extBoundary = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(32768);
		InputStream is = null;

		try {

			// A synchronous call after shutdown, or without startServerPush, opens its own
			// connection.
			if( socket == null ) {

				logger.info("TCP Socket doesn't exist. Creating Socket for " + this);
				socket = establishServerPushStream(networkParameter, url);
			}
			is = socket.getInputStream( );
			baos.reset( );

			// --------------------------------------------------------------------
			// Trying to find the content being described by the http sever header
			// --------------------------------------------------------------------
			readContentDescription:while( isShutdown( ) == false ) {

				try {

					len = is.read(inBuffer, 0, inBuffer.length);
					// End of stream before any data gives -20102. Buffered data containing
					// "unauthorized" gives -21657, anything else -20102.
					if( len < 0 ) {

						if( array == null ) {

							errorCode = -20102;
							break readContentDescription;
						}
	
						String sMSG = new String(array);
						logger.error("Invalid server push for " + toString( ) + ":\n\r" + sMSG);
						if( sMSG.toLowerCase( ).contains("unauthorized") == false ) {

							errorCode = -20102;
							break readContentDescription;
						}
						errorCode = -21657;
						break readContentDescription;
					}
				} catch( InterruptedIOException soTimeoutException ) {

					// Read timeouts are retried only when the parameters say to ignore them;
					// otherwise they reach the outer IOException handler.
					if( this.networkParameter.getIgnoreSoTimeout( ) == true ) {

						// Wait a moment the data to be delivered from network
						continue;
					}
					throw(soTimeoutException);

				} catch( NullPointerException npe ) {

					break readContentDescription;

				}
				baos.write(inBuffer, 0, len);

				// -----------------------------------------------
				// Assuming server header completely being received
				// ------------------------------------------------
				array = baos.toByteArray( );
				// Parsing waits until at least 512 bytes are buffered, polling every 5 ms. A
				// shorter response that then closes ends in the end-of-stream branch.
				if( array.length < 512 ) {

					try {

						Thread.sleep(5);
					} catch( InterruptedException ex ) {

						logger.info("Thread sleep interrupted " + ex.getMessage( ));
					}
					continue;
				}
				// 1048576 bytes is 1 MiB, the most data scanned for a header before giving up.
				if( array.length > 1048576 ) {

					logger.error("No boundary found within [ " + Basic.longToFormattedString(array.length) + " B ] :-( ");
					errorCode = -20102;
					break readContentDescription;
				}

				// -------------------------------------------------------------------------------------
				// Determining external boundary being used to identify the continuous stream of images
				// 
				// An example for the external/internal boundary
				// Server header   : "HTTP/1.1 200 OK
				//                    Cache-Control: no-cache
				//                    Pragma: no-cache
				//                    Connection: close
				//                    Content-Type: multipart/x-mixed-replace;boundary="ipcamera"
				//                    \r\n
				//                    \r\n
				//                    --ipcamera\r\n
				//                    Content-Type: image/jpeg\r\n
				//                    Content-Length: n\r\n
				//                    \r\n
				//                    n bytes of image data ... \r\n"
				// 
				//                    The external boundary would be: "\r\n" the whole content description   + "--ipcamera" + "\r\n"
				// -------------------------------------------------------------------------------------
				index = indexOfByteArray(array, networkParameter.getHttpDoubleLineDelimitter( ), 0);
				if( index <= 0 ) {

					// Reading server header not completed yet. Let's continue ...
					continue;
				}
				try {

					// Preparing buffer for determination of boundary
					byte[] streamHeader = new byte[index - 4];
					System.arraycopy(array, 0, streamHeader, 0, index - 4);

					// Determine boundary
					int nPos1 = indexOfByteArray(array, TagBoundary, 0);
					int nPos2 = indexOfByteArray(array, networkParameter.getHttpSingleLineDelimitter( ), nPos1);
					byte[] prefix = null, simpleBoundary = null, postfix = null;

					// identifiate simpleBoundary if cover with " or not
					if( (array[nPos1] == '"') && (array[nPos2 - 3] == '"') ) {

						// let's cut the boundary
						simpleBoundary = new byte[(nPos2 - nPos1) - (networkParameter.getHttpSingleLineDelimitter( ).length) - 2];
						System.arraycopy(array, nPos1 + 1, simpleBoundary, 0, simpleBoundary.length);
										
					} else if( (array[nPos1] == '"') && (array[nPos2 - 2] == '"') ) {

						// let's cut the boundary
						simpleBoundary = new byte[(nPos2 - nPos1) - (networkParameter.getHttpSingleLineDelimitter( ).length) - 2];
						System.arraycopy(array, nPos1 + 1, simpleBoundary, 0, simpleBoundary.length);
										
					} else {

						simpleBoundary = new byte[(nPos2 - nPos1) - (networkParameter.getHttpSingleLineDelimitter( ).length)];
						System.arraycopy(array, nPos1, simpleBoundary, 0, simpleBoundary.length);
					}

					// identifiate prebound
					if( (simpleBoundary[0] == '-') && (simpleBoundary[1] == '-') ) {

						// yes is prebound there
						prefix = new byte[networkParameter.getHttpSingleLineDelimitter( ).length];
						System.arraycopy(networkParameter.getHttpSingleLineDelimitter( ), 0, prefix, 0, networkParameter.getHttpSingleLineDelimitter( ).length);
					} else {

						// no prebound is not there
						prefix = new byte[networkParameter.getHttpSingleLineDelimitter( ).length + 2];
						System.arraycopy(networkParameter.getHttpSingleLineDelimitter( ), 0, prefix, 0, networkParameter.getHttpSingleLineDelimitter( ).length);
						prefix[networkParameter.getHttpSingleLineDelimitter( ).length + 1] = '-';
						prefix[networkParameter.getHttpSingleLineDelimitter( ).length + 0] = '-';										
					}

					// make postfix
					postfix = new byte[networkParameter.getHttpSingleLineDelimitter( ).length];
					System.arraycopy(networkParameter.getHttpSingleLineDelimitter( ), 0, postfix, 0, networkParameter.getHttpSingleLineDelimitter( ).length);

					// Actually defining the complete boundary
					extBoundary = new byte[prefix.length + simpleBoundary.length + postfix.length];
					System.arraycopy(prefix, 0, extBoundary, 0, prefix.length);
					System.arraycopy(simpleBoundary, 0, extBoundary, prefix.length, simpleBoundary.length);
					System.arraycopy(postfix, 0, extBoundary, prefix.length + simpleBoundary.length, postfix.length);

					// Determine position of the content being reside after content description
					index = indexOfByteArray(array, extBoundary, 0);
					if( index >= 0 ) {

						// --------------------------------------------------------------------------------
						// Keep the received data starting at the boundary
						// --------------------------------------------------------------------------------
						baos.reset( );
						baos.write(array, index, array.length - index);

					} else {

						logger.error("No boundary found for " + this.networkParameter + " with URL [ " + url + " ] :-( ");
						if( extBoundary.length > 256 ) {

							String sHeader = new String(extBoundary, 0, 256);
							logger.error("   extBoundary=[ " + sHeader + " ... ] :-( ");
							StringBuilder sbHeader = new StringBuilder("      ");
							for( int k = 0; k < 256; k++ ) {

								sbHeader.append(extBoundary[k]);
							}
							logger.error(sbHeader.toString( ));

						} else {

							String sHeader = new String(extBoundary);
							logger.error("   extBoundary=[ " + sHeader + " ] :-( ");
							StringBuilder sbHeader = new StringBuilder("      ");
							for( int k = 0; k < extBoundary.length; k++ ) {

								sbHeader.append(Integer.toHexString(extBoundary[k])).append("-");
							}
							logger.error(sbHeader.toString( ));

						}

						logger.error("this.networkParameter.getHttpSingleLineDelimitter( ).length=" + this.networkParameter.getHttpSingleLineDelimitter( ).length);
						logger.error("prefix.length=" + prefix.length);
						logger.error("postfix.length=" + postfix.length);
						logger.error("simpleBoundary.length=" + simpleBoundary.length);
						logger.error("simpleBoundary=" + new String(simpleBoundary));
						logger.error("extBoundary.length=" + extBoundary.length);

						StringBuilder sb = new StringBuilder("      ");
						if( array.length > 256 ) {
							
							for( int i = 0; i < 256; i++ ) {

								sb.append(Integer.toHexString(array[i])).append("-");
							}
							
						} else {
							
							for( int i = 0; i < array.length; i++ ) {

								sb.append(Integer.toHexString(array[i])).append("-");
							}
							
						}
						logger.error(sb.toString( ));

						if( array.length > 256 ) {

							logger.error("   array=[ " + new String(array, 0, 256) + " ... ] :-( ");
						} else {

							logger.error("   array=[ " + new String(array) + " ] :-( ");
						}
						errorCode = -20102;
					}
				} catch( Exception ex ) {

					// array holds at least 512 bytes here because shorter data never gets past the
					// size check above, so the 256-byte slice is always in range.
					String sWebServerRSP = new String(array, 0, 256);
					logger.warn("Reading [ " + socket + url + " ] failed!\n\r" + "\n\r" + sWebServerRSP + "\n", ex); 

					if( sWebServerRSP.toLowerCase( ).indexOf("unauthorized") < 0 ) {

						errorCode = -20102;

					} else {

						errorCode = -21657;

					}
				}
				// Header parsing is tried only once, as soon as a double delimiter is seen;
				// success and failure both leave the loop.
				break readContentDescription;
			}

			// ---------------------------------------------------------------------
			// if no errors -> read till end of http session
			// ---------------------------------------------------------------------
			if( errorCode == 0 ) {

				array = baos.toByteArray( );
				// Max. 256 Zeichen pruefen
				len = array.length < 256 ? array.length : 256;
				String s = new String( array,0 ,len );				
				
				// Only the first 256 bytes are checked, case-insensitively, for "content-length:".
				// If it is present, parts are cut by length and the JPEG end marker; otherwise
				// they are cut at the boundary.
				if ( !( s.toLowerCase( ).contains( TAG_CONTENT_LENGTH ) ) ) {					
				
					errorCode = readContentStream( is,baos,extBoundary );
				} else {
					
					errorCode = readOptimizedContentStream( is,baos,extBoundary );
				}			
			} else {

				listener.sendStatusService(errorCode);
			}

		} catch( IOException ex ) {

			// Connection closed due to problem with network or camera
			if( isShutdown( ) == false ) {

				logger.warn("Network problems for " + this, ex);
				listener.notifyForNetworkProblems( );
			}
		} catch( TalraTorException ex ) {

			logger.warn(ex, ex);
			listener.notifyForNetworkProblems( );
		} catch( Throwable ex ) {

			logger.warn("Unexpected exception occured for " + this, ex);
			listener.notifyForNetworkProblems( );
		}

		// -------------------
		// Clean up
		// -------------------
		try {

			// The socket is always closed here, whatever the outcome, so each call uses one
			// connection.
			if( socket != null ) {

				socket.close( );
				socket = null;
			}
		} catch( IOException ioex ) {

			logger.warn(ioex, ioex);
		}
		return(errorCode);
	}

	// --------------------------------------------------------------------------------------------
	/**
	 * @param is
	 * @param baos
	 * @param extBoundary
	 * @return error code, 0 on regular end
	 */
	protected int readContentStream( InputStream is, ByteArrayOutputStream baos, byte[] extBoundary )
		throws IOException, TalraTorException {
		// --------------------------------------------
		// prepare reading content delivered by server
		// --------------------------------------------
		int len = 0, nLastSearchPostition = 0;
		boolean bTrim = false;
		byte[] inBuffer = null, array = null, header = null, contentBody = null;
		long tsLastContentRead = System.currentTimeMillis( );
		int nBufferOffset = -1;

		// Provide adequate buffer size in a dynamic way.
		array = baos.toByteArray( );
		if( array.length < 32768 ) {

			inBuffer = new byte[32768];

		} else {

			// Insure modulo 2 size
			inBuffer = new byte[(array.length >> 1 << 1) + 16384];
		}
		System.arraycopy(array, 0, inBuffer, 0, array.length);
		nBufferOffset = array.length;

		// -------------------------------------------------------		
		// Assuming server header completely being received
		// Loop to read infinite amount of consecutive images
		// -------------------------------------------------------
		while( (this.isShutdown( ) == false) && (listener.isShutdown( ) == false) ) {

			int nStartOfHeader = 0, nEndOfHeader = -1, nEndOfBody = -1;
			try {

				// Assuming JPEG-image being greater 4kB
				if( nBufferOffset + 4096 > inBuffer.length ) {

					if( inBuffer.length >= 1048576 ) {

						logger.info("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

						String sHeader = new String(extBoundary);
						logger.error("   extBoundary=[ " + sHeader + " ] :-( ");
						StringBuilder sbHeader = new StringBuilder("      ");
						for( int k = 0; k < extBoundary.length; k++ ) {

							sbHeader.append(extBoundary[k]);
						}
						logger.error(sbHeader.toString( ));
						logger.error("Limitation of content size exceeded for " + this);
						return(-20102);
					}
					array = new byte[inBuffer.length + 8192];
					System.arraycopy(inBuffer, 0, array, 0, nBufferOffset);
					inBuffer = array;
				}

				// Reading next portion of data
				try {

					len = is.read(inBuffer, nBufferOffset, 4096);
					if( len < 0 ) {
						
						return(-20103);
					}
					nBufferOffset += len;
				} catch( InterruptedIOException soTimeoutException ) {

					if( this.networkParameter.getIgnoreSoTimeout( ) == true ) {

						// Wait a moment the data to be delivered from network
						continue;
					}
					throw(soTimeoutException);
				}

			} catch( NullPointerException npe ) {

				// A NullPointerException while reading counts as a regular end: the handler shuts
				// down and returns 0.
				shutdown( );
				return(0);
			}

			// -------------------------------------------
			// Reading header describing the content
			// -------------------------------------------
			// Looking for closing boundary of the described content, e.g [\n--boundaryTag]
			while( (nEndOfBody = indexOfByteArray(inBuffer, extBoundary, nLastSearchPostition, nBufferOffset - nLastSearchPostition - 1)) > 0 ) {

				// -------------------------------------------
				// Looking up end of content description
				// -------------------------------------------
				if( (nEndOfHeader = indexOfByteArray(inBuffer, this.networkParameter.getHttpDoubleLineDelimitter( ), nStartOfHeader)) < 0 ) {
					
					throw new RuntimeException("No [ EndOfHeader ] found within content :-( ");
				}

				// The header length subtracts the double-delimiter length from nEndOfHeader -
				// nStartOfHeader, so the copied header excludes the blank line before the body.
				header = new byte[(nEndOfHeader - nStartOfHeader - this.networkParameter.getHttpDoubleLineDelimitter( ).length)];
				System.arraycopy(inBuffer, nStartOfHeader, header, 0, header.length);

				//	skip the line delimitter `\n` which maybe exist on the very last of the header to describe the content
				if ( inBuffer[ nEndOfHeader ] == '\n' ) {
					++nEndOfHeader;
				}
													
				// Getting content body
				int nLengthOfContentBody = (nEndOfBody - nEndOfHeader - extBoundary.length);
				if( nLengthOfContentBody > 0 ) {

					contentBody = new byte[nLengthOfContentBody];
					System.arraycopy(inBuffer, nEndOfHeader, contentBody, 0, contentBody.length);

				} else {

					// No content body between header and boundary
					contentBody = new byte[0];
				}
				// Output is produced only when debug is enabled, although it is written at info
				// level.
				if( this.logger.isDebugEnabled( ) ) {

					this.logger.info("... " + this + " delivers content of [ " + Basic.longToFormattedString(contentBody.length) + " b ] to listener [ " + this.listener + " ] ...");
				}
				String sContentHeader = new String(header);
				this.listener.deliverContent(new HttpServerPushContent(sContentHeader, contentBody));

				// Keep remaining data for later reuse
				nStartOfHeader = nEndOfBody;
				nLastSearchPostition = nEndOfBody;
				bTrim = true;

				// ------------------------------------------------
				// Warn if the previous content was read long ago
				// ------------------------------------------------
				if( (tsLastContentRead + 60000L) < System.currentTimeMillis( ) ) {

					this.logger.warn("Content read within [ " + TimeHelper.getReadableTimerange(System.currentTimeMillis( ) - tsLastContentRead) + " ] via " + this);
				}
				tsLastContentRead = System.currentTimeMillis( );
			}
			// Moves the undelivered tail to the front of a buffer of the same capacity and rebases
			// the offsets to it, so the buffer only grows when a single part is larger than it.
			if( bTrim ) {

				// Trimming inputBuffer referencing valid data only
				array = new byte[inBuffer.length];
				System.arraycopy(inBuffer, nLastSearchPostition, array, 0, nBufferOffset - nLastSearchPostition);
				inBuffer = array;
				nBufferOffset -= nLastSearchPostition;
				nLastSearchPostition = 0;
				bTrim = false;
				continue;
			}

			// Defining position to scan next time
			if( (nLastSearchPostition = (nBufferOffset - extBoundary.length)) < 0 ) {

				nLastSearchPostition = 0;
			}
		}
		return(0);
	}

	// ----------------------------------------------------------------
	/** 
	 * @param arr
	 * @param firstCRLF, secondCRLF
	 * @return array 
	 * copy of arr without the bytes from index firstCRLF - 2 up to (excluding) secondCRLF
	 *  
	 */
	
	private byte[] deleteFromArray ( byte[] arr,int firstCRLF,int secondCRLF ) {
		
		byte[] ret = null;
		// Removes the bytes from firstCRLF - 2 up to but not including secondCRLF, e.g. length 30,
		// firstCRLF 10 and secondCRLF 16 keep bytes 0-7 and 16-29, 22 in all. firstCRLF must be at
		// least 2.
		ret = new byte[ (arr.length - (secondCRLF - firstCRLF) - 2) ];	
		
		System.arraycopy ( arr, 0, ret, 0, firstCRLF -2);		
		System.arraycopy ( arr, secondCRLF, ret, firstCRLF - 2 , arr.length-secondCRLF);

		return ret;
	} 
	
	
	private int readOptimizedContentStream( InputStream is,ByteArrayOutputStream baos,byte[] extBoundary ) throws IOException ,TalraTorException {

		int len = 0,
			endOfHeader = -1, 	
			startOfHeader = 0;
		byte[] inBuffer = new byte[4096] ,array = null , header = null , contentBody = null;

		long tsLastContentRead = System.currentTimeMillis( );
		int indexOfTagContentLength = -1;

		// -------------------------------------------------------		
		// Assuming server header completely being received
		// Loop to read infinite amount of consecutive images
		// -------------------------------------------------------		
		while( (this.isShutdown( ) == false) && (this.listener.isShutdown( ) == false) ) {

			// -----------------------------------------
			// Waiting till complete header being received
			// -----------------------------------------
			array = baos.toByteArray( );
			startOfHeader = 0;

			// -----------------------------------------------------
			// Assuing that content length description is send
			// within the first 512 bytes.
			// -----------------------------------------------------
			while ( array.length < 512 )
			{
				try {

					len = is.read( inBuffer,0 ,inBuffer.length );

					if ( len < 0 ) {										

						return -20103;					
					}

				} catch( InterruptedIOException soTimeoutException ) {

					if( this.networkParameter.getIgnoreSoTimeout( ) == true ) {

						// Wait a moment the data to be delivered from network
						continue;
					}
					throw(soTimeoutException);

				} catch( NullPointerException npe ) {

					shutdown( );
					return(0);
				}							
				baos.write( inBuffer,0,len );		

				array = baos.toByteArray( );										
			}
			
			if( (endOfHeader = indexOfByteArray(array,networkParameter.getHttpDoubleLineDelimitter( ),0)) < 0 ) {
			
				// Some cameras send header information as
				// CRLF	CRLF	Header	CRLF	CRLF			
				// hence we delete one CR LF from the second CRLF
				//		Content-Type: image/jpeg
				//		Content-Length: 56669
				// 		<CR LF>					
				// 		CR LF>					
				//		CR LF>
				// 		CR LF> 		
				//      Body   ...	
				// 		
				// 		Header	CRLF	CRLF
				
				
				logger.error ( "Cannot find content header: 1" );
										
				// Removes the 8 bytes starting at a CRLF that has another CRLF 6 bytes later. The
				// bound keeps i + 7 in range, and it is re-evaluated as the array shrinks.
				for ( int i = 0; i < array.length - 8;++i )
				{					
					if ( array[ i ] == '\r' && array[ i+1 ] == '\n' 
						&& array[ i+6 ] == '\r' && array[ i+7 ] == '\n' )
					{					
						// compact array one row
						byte[] tmp = new byte[ array.length - 8 ];
						
						System.arraycopy(array, 0, tmp, 0, i);
						if ( array.length > i+7 ) {
							System.arraycopy(array,i+8, tmp, i, tmp.length -i );
						}
						array = tmp;
						
						if ( ( endOfHeader = indexOfByteArray(array, networkParameter.getHttpDoubleLineDelimitter( ),startOfHeader) )
							< 0  ) {
							return -20103;
						}	
					}  // if
				} // for unneessary rows
				
				
			}  // if header not found			
			// --------------------------------------------------------			
			
			header = new byte[ (endOfHeader - this.networkParameter.getHttpDoubleLineDelimitter( ).length) ];			
			System.arraycopy( array,0,header,0,header.length );
		
			// --------------------------------
			// prüfe ob contantLength
			// --------------------------------
			contentHeader = new String(header);			
			indexOfTagContentLength = contentHeader.toLowerCase( ).indexOf( TAG_CONTENT_LENGTH );
			
			// When the first block has no content-length, it is skipped and the header is taken
			// from the next double-delimiter block instead.
			if ( indexOfTagContentLength < 0 ) {
				
				// -----------------------
				// Alternative Version
				// Header and Body are separated by two CRLF
				// ------------------------
				startOfHeader = endOfHeader;
				if ( ( endOfHeader = indexOfByteArray(array, networkParameter.getHttpDoubleLineDelimitter( ),startOfHeader) )
					< 0  ) {
					logger.error ( "Cannot find content header: 2" );
					return -20103;
				}
			}
			header = new byte[ (endOfHeader - this.networkParameter.getHttpDoubleLineDelimitter( ).length- startOfHeader ) ];
			System.arraycopy( array,startOfHeader,header,0,header.length );
			
			contentHeader = new String(header);				
			indexOfTagContentLength  = contentHeader.toLowerCase( ).indexOf( TAG_CONTENT_LENGTH );
							
			// ---------------------------
			// Reading JPEG-content
			// ---------------------------
			// Extracting length of content
			//
			// Content-Length: nnnnn\r\n" 
			// hence position the pointer behind this tag
			//
			startPos = indexOfTagContentLength +  TAG_CONTENT_LENGTH.length( );
			try
			{
				while ( contentHeader.charAt(startPos) == ' ' ) startPos++ ;			
			}
			catch( StringIndexOutOfBoundsException es )
			{
				logger.info("Start position could not be found. Content Header: " + contentHeader );
				logger.info("Length of Content header: " + contentHeader.length() );
				logger.info("Start position: "+ startPos );
			}
			endPos = startPos;
			
			if( startPos < 0 ) {

				return(-1);
			}		
			while ( endPos < contentHeader.length() && contentHeader.charAt(endPos) >= '0' && contentHeader.charAt(endPos) <= '9') endPos++;
			this.contentLength = Integer.parseInt( contentHeader.substring( startPos,endPos ) );
			// Same 1 MiB (1048576 bytes) cap as the header phase; larger parts end the stream with
			// -20102.
			if( this.contentLength > 1048576 ) {

				logger.error("Limitation of content size exceeded for " + this);
				return(-20102);
			}
			
			// Reserving space for JPEG-content
			baos.reset( );
			// Set remaining content at the beginning
			//                  Array,Start    ,Anz
			baos.write(array, endOfHeader, array.length - endOfHeader);

			int nRead = array.length - endOfHeader;
			// Reads until contentLength + 10 bytes past the header are buffered, e.g. 56679 for
			// Content-Length 56669, so the end-marker search has the tail of the image.
			while ( nRead < (contentLength + 10) ) {
			
				try
				{				
					inBuffer = new byte[4096];
					len = is.read( inBuffer,0,inBuffer.length );
					
					if ( len < 0 ) {
					
						return -20103;						
					}
					
				} catch( InterruptedIOException soTimeoutException ) {

					if( networkParameter.getIgnoreSoTimeout( ) == true ) {

						// Wait a moment the data to be delivered from network
						continue;
					}
					throw(soTimeoutException);

				} catch( NullPointerException npe ) {

					shutdown( );
					return(0);
				}			
				baos.write( inBuffer,0,len );
				nRead += len;
			}
					
			array = baos.toByteArray( );
			// -----------------------------------
			// Content might be dirty
			//
			//            length
			//   |-----------------------------|
			// xxx.xxx.xxx.xxx ..... xxxx xx xxx 
			//
			// for more than 4 cameras the content has two lines CRLF before and after each Header, Body ElementCaminfo
			// Data    : 0d-0a-0d-0a-4f-6b-2c-32-2c-32-2c-45-6c-65-6d-65-6e-74-49-64-3d-31-2c-32-2c-6e-6f-74-6b-6e-6f-77-6e-2c-2d-31-0d-0a-0d-0a-

			// So we correct the wrong image with this

			// first CRLF
			boolean doneErrorCorrection = false;
			// Cuts the bytes from firstCRLF - 2 up to a second delimiter found within 20 bytes, at
			// most once per image.
			firstCRLF = indexOfByteArray( array, networkParameter.getHttpSingleLineDelimitter( ), 0 );
			
			while ( firstCRLF != -1 && !doneErrorCorrection ) {										
				
				// look for a second CRLF within the next 20 bytes 
				if ( firstCRLF+20 < array.length ) {

					secondCRLF = indexOfByteArray( array,  networkParameter.getHttpSingleLineDelimitter( ), firstCRLF, 20 );
					if ( secondCRLF != -1 ) {
						// delete from firstCRLF to secondCRLF
						array=deleteFromArray ( array,firstCRLF,secondCRLF );
						// remove flag complete
						doneErrorCorrection = true;	
					}									
				}		
				// try next CR LF				
				firstCRLF = indexOfByteArray( array, networkParameter.getHttpSingleLineDelimitter( ), firstCRLF );
			} // while 			
			
			
			// -------------------------------------					
			// Determine the end of the jpeg image	
			// Set content length to last FF D9
			// case 1: search within the last 12 bytes
			// case 2: if not found search the whole array
			// case 3: FF and D9 separated by other bytes
			// -------------------------------------	 
			eoiFound = false;
			
			// case 1: search FF D9 within the last 12 bytes of array
			for ( int k=array.length - 12; k < array.length; k++ )
			{
				if ( ( array[ k-1 ] & 0xFF ) == 0xFF && ( array[ k ] & 0xFF ) == 0xD9 ) {
					contentLength = k+1;
					eoiFound = true;
				}
			}
			
			// case 2: not found in the last bytes, search the whole array
			if ( !eoiFound ) {		
				// The whole-array search also keeps the last FF D9 pair, so an earlier pair inside
				// the image does not shorten it.
				for ( int i = 1; i < array.length; i++ )
				{
					if ( ( array[ i-1 ] & 0xFF ) == 0xFF && ( array[ i ] & 0xFF ) == 0xD9 )
					{
						contentLength = i+1;
						eoiFound = true;
					} // if							
				} // for
			} // if
			
			// if still nothing was found
			// look for FF D9 as FF .... D9
			if ( !eoiFound ) {
				// case 3: search a FF within the last 20 bytes followed later by a D9
				logger.info("Looking for FF D9 - Bytes separated by a few other bytes");
				// Takes an FF in the last 20 bytes followed later by a D9 and overwrites byte i
				// with D9, so the delivered body ends in FF D9; the array itself is changed.
				for ( int i=array.length - 20; i < array.length ; i++)
				{
					// like before i-1 to ensure existance of i-1
					if ( ( array[ i-1 ] & 0xFF ) == 0xFF )
					{
						// search the next bytes for D9
						for ( int j=i;j < array.length; j++ )
						{
							
							if ( ( array[ j ] & 0xFF ) == 0xD9 ) 
							{ 
								
								logger.info(" End of Image finally found ");
								// this has the val d9 now 
								array[i]=array[j];
								contentLength = i+1;
								eoiFound = true;
							}							
						} // for j		
					} // if						
				} // for i										
			} // if not found			
		
			// Without an end marker, contentLength keeps the value parsed from the part header.
			if ( !eoiFound ) {
				logger.error ( "Could not find End of Image" );				
			}						
			// generiere Ausgabepuffer contentBody der initialisierte Länge hat			
			contentBody = new byte[ contentLength ];	
			System.arraycopy( array,0,contentBody,0,contentBody.length );
				
			// ---------------------------
			// Handle Jpeg content
			// ---------------------------
			if( this.logger.isDebugEnabled( ) ) {

				this.logger.info("... " + this + " delivers content of [ " + Basic.longToFormattedString(contentBody.length) + " b ] to listener [ " + this.listener + " ] ...");
			}
			
			// ---------------------------
			// Forward content to listener	
			// Generate a propper HTTP/MIM header
			// ---------------------------
			contentHeader = "Content-Type: image/jpeg\r\nContent-Length: " + contentLength ;
			this.listener.deliverContent(new HttpServerPushContent(contentHeader, contentBody));

			// ----------------------------------------
			// Keep the data behind the image
			// ---------------------------------------------
			baos.reset( );
			// Bytes after the image stay in baos and become the start of the next part's header on
			// the next pass.
			baos.write(array, contentLength, array.length - contentLength );			

			// ------------------------------------------------
			// Warn if the previous content was read long ago
			// ------------------------------------------------
			if( (tsLastContentRead + 60000L) < System.currentTimeMillis( ) ) {

				this.logger.warn("Content read within [ " + TimeHelper.getReadableTimerange(System.currentTimeMillis( ) - tsLastContentRead) + " ] via " + this);				
			}
			tsLastContentRead = System.currentTimeMillis( );
				
		} // Ende - while !isShutdown ...

		return( 0 );
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public String toString( ) {

		// The short class name plus the hash code tells handler instances apart in logs and thread
		// names.
		String sThis = getClass( ).getName( ) + "@" + Integer.toHexString(hashCode( ));
		return("[ " + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Listener=" + this.listener + ", " + this.networkParameter + ", " + this.socket + ", URL=[ " + this.url + " ] ]");

	}

	// --------------------------------------------------------------------------------------------
	/**
	 * @param networkParameter
	 * @param url
	 * @return socket the request has been sent on
	 */
	private Socket establishServerPushStream( NetworkParameter networkParameter, String url ) throws Exception {

		// ---------------------------------------------------------------------
		// Trying to establish the connection to video server
		//
		// Looking for authorization data, e.g. to avoid password in request
		// ---------------------------------------------------------------------
		String authentication = "";
		String realm = networkParameter.getRealm( );
		String nonce = networkParameter.getNonce( );
		String qop = networkParameter.getQop( );

		// ---------------------------------------------------------------------
		// Building authentication header if credentials required
		// ---------------------------------------------------------------------
		if( (realm != null) && (nonce != null) && (qop != null) ) {

			authentication = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "GET", url, qop);
		}

		// ---------------------
		// Complete http-request
		// ---------------------
		String additionalData = (networkParameter.getAdditionalData( ) != null) ? networkParameter.getAdditionalData( ) : "";
		// additionalData and authentication are inserted as they are, so each must end with its
		// own CRLF to keep the following headers on separate lines.
		String sRequest = "GET " + url + " HTTP/1.1" + "\r\n" + additionalData + authentication + "User-Agent: Java/1.4.2" + "\r\n" + "Host: " + networkParameter.getHost( ) + "\r\n"
			+ "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2" + "\r\n" + "Connection: keep-alive" + "\r\n" + "\r\n";

		// -----------------
		// Connect to server
		// -----------------
		Socket serverPushSocket = networkParameter.useHTTPS( ) ? NetworkHelper.createNetworkConnection(networkParameter.getHost( ), networkParameter.getSSLport( ), true) : NetworkHelper.createNetworkConnection(
			networkParameter.getHost( ), networkParameter.getHTTPport( ), false);

		// ---------------------------------
		// Defining read timeout
		// ---------------------------------
		try {
		serverPushSocket.setSoTimeout(networkParameter.getSoTimeout( ));

		// ----------------------------------
		// Open stream for socket communication
		// ----------------------------------
		OutputStream os = serverPushSocket.getOutputStream( );

		// ----------------------------------------------------------------
		// server socket is only one time asked for a "GET" request for an 
		// infinite number of images
		// ----------------------------------------------------------------
		os.write(sRequest.getBytes( ));
		os.flush( );
		} catch( Exception ex ) {

			try {

				serverPushSocket.close( );
			} catch( IOException ioex ) {

				logger.warn(ioex, ioex);
			}
			throw(ex);
		}
		return(serverPushSocket);
	}
}
