package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.index.TileFile;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Date;
import java.util.Vector;

/**
 * The ContentReader reads the {@link ContentFrame}s of a {@link Content} tile by tile. Besides single frames
 * (next, previous or nearest to a timestamp) it can read groups of frames within a time range and groups of
 * pictures.
 * 
 * @see Content
 * @see ContentFrame
 */
public class ContentReader extends ReaderBase {
	/**
	 * Created on the first group read, positioned at each group read's start, and closed in
	 * shutdown.
	 */
	private TileGroupReader groupReader;
	
	/**
	 * Creates a new {@link ContentReader}, which reads tiles and frames of the given {@link Content}.
	 */
	public ContentReader(Content content) throws TalraTorException {
		super(content, "ContentReader");
	}
	
	/**
	 * Read the next {@link ContentFrame} of any media type and any track at the specified timestamp out of this
	 * {@link ContentReader - Content}. <br> 
	 * If the current tile reaches its end, the coming tiles are taken into account too. <br>
	 * If {@link #tile} does not contain the wanted {@link ContentFrame}, this method takes the matching tile out of
	 * {@link #content}.
	 * 
	 * @param timestamp the timestamp when the requested Frame begin
	 * @param frames the {@link ContentFrame}s. The values of the given Vector has to be reset from caller.
	 * @return 0 or negative error value
	 * <ul>
	 *   <li><code>0</code> the requested frame was successfully read and returned in the parameter vector frames
	 *   <li>any negative value is an error
	 * </ul>
	 * @see #readNextFrameAt(Long, Vector)
	 * @see #readNextFrame(Integer, Integer, Long, Vector)  
	 * @see #readPreviousFrame(Integer, Integer, Long, Vector)
	 */
	public int readNextFrameAt(Long timestamp, Vector<ContentFrame> frames) {
		// Null media type and track select any frame.
		return readNextFrame(null, null, timestamp, frames);
	}
	
	/**
	 * Read the next {@link ContentFrame} of the given media type and track at the specified timestamp out of this
	 * {@link ContentReader - Content}. If the current tile reaches its end, the coming tiles are taken into account too. <br>
	 * If {@link #tile} does not contain the wanted {@link ContentFrame}, this method takes the matching tile out of
	 * {@link #content}.
	 * 
	 * @param mediaType the mediatype as defined in ContentFrame, or null or -1 to get any
	 * <ul>
	 *   <li><code>-1</code> ignore this parameter and taken any
	 *   <li><code>0</code> and <code>33</code> are read as <code>241</code>
	 * </ul>
	 * @param track the track number (or -1 to get any)
	 * @param timestamp the timestamp when the requested Frame begin
	 * @param frames the {@link ContentFrame}s. The values of the given Vector has to be reset from caller.
	 * @return 0 or negative error value
	 * <ul>
	 *   <li><code>0</code> the requested frame was successfully read and returned in the parameter vector frames
	 *   <li>any negative value is an error
	 * </ul>
	 * @see #readNextFrameAt(Long, Vector)
	 * @see #readNextFrame(Integer, Integer, Long, Vector)  
	 * @see #readPreviousFrame(Integer, Integer, Long, Vector)
	 */
	public int readNextFrame(Integer mediaType, Integer track, Long timestamp, Vector frames) {
		int paramMediaType = -1;
		int paramTrack = -1;
		long paramTimestamp = 0;
		if (log.isDebugEnabled()) {
			log.info("Reading next frame for " +
					 "Mediatype=["+mediaType+"] and " +
					 "Timestamp=["+Basic.longToFormattedString(timestamp)+"]/["+new Date(timestamp)+"] ...");
		}
		//
		// ab hier wird nun das Frame gesucht, welches den gewuenschten Zeitstempel eine 
		// grenze darstellt.
		paramMediaType = resolveMediaType(mediaType, paramMediaType);
		paramTrack = (track!=null) ? track : paramTrack ;
		paramTimestamp = (timestamp!=null) ? timestamp : paramTimestamp ;
		//
		// ein zu kleiner Zeitstempel wird auf das Minimum gesetzt, sodass in jedem Fall das 
		// erste Element gefunden wird. 
		if (paramTimestamp<getMinTimestamp())
			paramTimestamp = getMinTimestamp();
		if (tile!=null && !tile.isInvalid()) {
			//
			// falls der angefragte Zeitstempel aber nicht mehr in aktueller Tile liegt, wird diese geschlossen 
			if (tile.getStartTimestamp()>=paramTimestamp || tile.getEndTimestamp()<=paramTimestamp) {
				int err;
				if ( !tile.isCached() && (err=tile.shutdown())!=0 ) {
					log.error("Shutting down "+tile+" failed with error ["+err+"]");
					return err;
				}
				tile = null;
			}
		}
		//
		// ab hier wird nun das Frame gesucht, welches den gewuenschte Zeitstempel startet
		for(int i = 0 ; i<1024 ; i++) {
			//
			// ist die Tile nicht (mehr) offen oder ungueltig, wird
			// nun versucht, die entsprechende Tile zu schliessen
			if (tile!=null && (!tile.isOpen() || tile.isInvalid()) ) {
				int err;
				if ( (err=tile.shutdown())!=0 ) {
					log.error("Shutting down "+tile+" failed with error ["+err+"]");
					return err;
				}
				tile = null;
			}			
			//
			// falls keine Tile (mehr) aktiv ist, wird versucht, diese zu oeffnen
			if (tile==null) {
				tile = content.getNextTile(paramTimestamp);
				//
				// konnte keine Tile gefunden werden, wird abgebrochen
				if (tile==null) {
					if (log.isDebugEnabled())
						log.error("Getting next tile of "+this+" for timestamp " +
								 	  "["+Basic.longToFormattedString(paramTimestamp)+"]/["+new Date(paramTimestamp)+"]" +
								 	  " failed");
					// -23166 means no tile exists for the timestamp, as opposed to -23168, where
					// tiles were searched without a match.
					return -23166;
				}
			}
			//
			// ... und nun wird versucht, einen Frame zu lesen.
			// Klappt dieses, so wird im folgenden der Content Header sowie der Frame Header
			// noch an die frames angehaengt und die gefunden Werte werden zurueckgeliefert
			frames.removeAllElements();
			//
			// Versucht, das Frame zu lesen
			int err;
			if ( (err=tile.readNextFrame(paramMediaType, 
								  	  	       paramTrack, 
								  	  	       timestamp,
								  	  	       frames)) ==0) {
				//
				// Header, Frames sowie Tracknummer der Tile zurueckliefern
				frames.insertElementAt(content.getFileHeader(),0);
				frames.insertElementAt(content.getContentHeader(), 0);
				// The tile's track number is appended after the frames, so a successful result is
				// content header, file header, the frames, then the track. readPreviousFrame does
				// not append it.
				frames.add(Integer.valueOf( tile.getTrack() ));
				return 0;
			}
			//
			// wenn das gesuchte Frame nicht gefunden wurde, so muss nun geschaut werden,
			// ob evtl. in der folgenden Tile dann was sein mag
			paramTimestamp = tile.getEndTimestamp()+1;
			//
			// dazu wird ggf. die aktuelle Tile geschlossen
			if (!tile.isCached()) {
				if ( (err=tile.shutdown())!=0 ) {
					log.error("Shutting down "+tile+" failed with error ["+err+"]");
					return err;
				}
			}
			tile = null;
		}
		log.warn("No matching frame found within " + this + "");
		log.warn("   OptionalTimestamp : ["+Basic.longToFormattedString(paramTimestamp)+"]/["+new Date(paramTimestamp)+"]");
		log.warn("   Content           : "+content);
		log.warn("   Current tileNo    : "+tile);
		return -23168;
	}  
	
	private int resolveMediaType(Integer mediaType, int paramMediaType) {
		// A null media type keeps the default -1 (any); 0 and 33 are mapped to 241 before the
		// search.
		if (mediaType!=null) {
			//
			// die Medientypen 0 und 33 werden als 241 gelesen
			if (mediaType==0 || mediaType==33) {
     			mediaType = 241;
			}
			paramMediaType = mediaType;
		}
		return paramMediaType;
	}

	/**
	 * Read the {@link ContentFrame} of the specified <code>mediaType</code> and <code>track</code> <b>before</b> the 
	 * given timestamp (e.g. the timestamp is the current entry point). 
	 * <p>
	 * If {@link #tile} does not contain the wanted {@link ContentFrame}, this method takes the matching tile out of
	 * {@link #content}.
	 * 
	 * @param mediaType the mediatype as defined in ContentFrame, or null or -1 to get any
	 * <ul>
	 *   <li><code>-1</code> ignore this parameter and taken any
	 * </ul>
	 * @param track the track number (or -1 to get any)
	 * @param timestamp the timestamp when the requested Frame begin
	 * @param frames the {@link ContentFrame}s. The values of the given Vector has to be reset from caller.
	 * @return 0 or negative error value
	 * <ul>
	 *   <li><code>0</code> the requested frame was successfully read and returned in the parameter vector
	 *   <li><code>-23166</code> no tile was found
	 *   <li><code>-23168</code> if mediatype and track not found together with optional timestamp
	 * </ul>
	 * @see #readNextFrameAt(Long, Vector)
	 * @see #readNextFrame(Integer, Integer, Long, Vector)  
	 * @see #readPreviousFrame(Integer, Integer, Long, Vector)
	 */
	public int readPreviousFrame(Integer mediaType, Integer track, Long timestamp, Vector frames) {
		int paramMediaType = -1;
		int paramTrack = -1;
		long paramTimestamp = 0;
		if (log.isDebugEnabled()) {
			log.info("Reading previous frame for " +
					 "Mediatype=["+mediaType+"] and " +
					 "Timestamp=["+Basic.longToFormattedString(timestamp)+"]/["+new Date(timestamp)+"] of "+this+" ...");
		}
		// ab hier wird nun das Frame gesucht, welches den gewuenschten Zeitstempel eine 
		// grenze darstellt.
		paramMediaType = resolveMediaType(mediaType, paramMediaType);
		paramTrack = (track!=null) ? track : paramTrack ;
		paramTimestamp = (timestamp!=null) ? timestamp : paramTimestamp ;
		// ein zu grosser Zeitstempel wird auf max gesetzt, sodass in jedem Fall das 
		// letzte Element gefunden wird. 
		if (paramTimestamp>getMaxTimestamp())
			paramTimestamp = getMaxTimestamp();
		if (tile!=null && !tile.isInvalid()) {
			//
			// falls der angefragte Zeitstempel aber nicht mehr in aktueller Tile liegt, wird diese geschlossen 
			if (paramTimestamp<=tile.getStartTimestamp() || paramTimestamp>tile.getEndTimestamp()) {
    			if (!tile.isCached()) {
    				int err;
    				if ( (err=tile.shutdown())!=0 ) {
    					log.error("Shutting down "+tile+" failed with error ["+err+"]");
    					return err;
    				}
    			}
    			tile = null;
			}
		}
		//
		// ab hier wird nun das Frame gesucht, welches den gewuenschte Zeitstempel startet
		for(int i = 0 ; i<1024 ; i++) {
			//
			// ist die Tile nicht (mehr) offen oder ungueltig, wird
			// nun versucht, die entsprechende Tile zu schliessen
			if (tile!=null && (!tile.isOpen() || tile.isInvalid()) ) {
				int err;
				if ( (err=tile.shutdown())!=0 ) {
					log.error("Shutting down "+tile+" failed with error ["+err+"]");
					return err;
				}
				tile = null;
			}			
			//
			// falls keine Tile (mehr) aktiv ist, wird versucht, diese zu oeffnen
			if (tile==null) {
				tile = content.getPreviousTile(paramTimestamp); 
				//
				// konnte keine Tile gefunden werden, wird abgebrochen
				if (tile==null) {
					log.error("Getting previous tile of "+this+" for timestamp " +
							 	  "["+Basic.longToFormattedString(paramTimestamp)+"]/["+new Date(paramTimestamp)+"]" +
							 	  " failed");
					return -23166;
				}
			}
			//
			// ... und nun wird versucht, einen Frame zu lesen.
			// Klappt dieses, so wird im folgenden der Content Header sowie der Frame Header
			// noch an die frames angehaengt und die gefunden Werte werden zurueckgeliefert
			frames.removeAllElements();
			//
			// Versucht, das Frame zu lesen
			int err;
			if ( (err=tile.readPreviousFrame(paramMediaType, 
								  	  	       paramTrack, 
								  	  	       timestamp,
								  	  	       frames)) ==0) {
				//
				// Header sowie Frames zurueckliefern
				frames.insertElementAt(content.getFileHeader(),0);
				frames.insertElementAt(content.getContentHeader(), 0);
				// lastElement is the last frame read, since no track number is appended on this
				// path.
				if (log.isDebugEnabled())
					log.info("Timestamp: ["+new Date(timestamp)+"], PreviousFrame="+frames.lastElement());
				return 0;
			}
			//
			// wenn das gesuchte Frame nicht gefunden wurde, so muss nun geschaut werden,
			// ob evtl. in der vorherigen Tile dann was sein mag
			paramTimestamp = tile.getStartTimestamp();
			//
			// dazu wird ggf. die aktuelle Tile geschlossen
			if (!tile.isCached()) {
				if ( (err=tile.shutdown())!=0 ) {
					log.error("Shutting down "+tile+" failed with error ["+err+"]");
					return err;
				}
			}
			tile = null;
		}
		log.warn("No matching frame found within " + this + "");
		return -23168;
	}  
	
	private int readFromTile(ContentTile curTile, Long timestamp, Vector<ContentFrame> frames) {
		//
		// Daten mittels Tile einlesen
		if (log.isDebugEnabled())
			log.info("Searching in " + curTile + " with timestamp "+
					  "[" + Basic.longToFormattedString(timestamp) + "]/[" + new Date(timestamp) + "] ...");
		
		//
		//	ohne gueltige Tile wird nichts gefunden
		if ( curTile==null || curTile.isInvalid()) {
			return -23168;
		}
		//
		//	Liegt der timestamp vor der Tile, wird ab deren Anfang gelesen, liegt er
		//	nach der Tile, ab deren Ende, sonst direkt am timestamp.
		if (timestamp!=null && timestamp>=curTile.getStartTimestamp()) {
			// timestamp nach Tile-Ende
			if (timestamp>curTile.getEndTimestamp())
				return ((TileFile)curTile).readFrameAtTimestamp(curTile.getEndTimestamp(), frames);
			// timestamp innerhalb der Tile
			else {
				return ((TileFile)curTile).readFrameAtTimestamp(timestamp, frames);
			}
		}
		// timestamp vor Tile-Anfang
		else
			return ((TileFile)curTile).readFrameAtTimestamp(curTile.getStartTimestamp(), frames);		
	}
	
	/**
	 * Liefert das Frame zum uebergebenen timestamp. <br> 
	 * Zunaechst wird in der aktuellen, der folgenden und der vorherigen Tile gesucht. Klappt das nicht, werden
	 * das vorherige und das naechste Frame gelesen und das zeitlich naeher liegende zurueckgegeben; gibt es kein
	 * vorheriges Frame, wird <code>readNextFrame()</code> aufgerufen.
	 * 
	 * @param timestamp the timestamp when the requested frame are active
	 * @param frames the {@link ContentFrame}s parameter vector wile be reset from caller
	 * @return 0 or negative error value
	 * <ul>
	 *   <li><code>0</code> the requested frame was successfully read and returned in the parameter vector
	 *   <li>any negative value is an error
	 * </ul>
	 */
	public int readFrameAt(Long timestamp, 
					                 Vector frames) {
		//
		// Liste mit Kandidaten (dessen, welches zeitlich vorher liegt) sowie dessen,
		// welches zeitlich nachher liegt
		Vector previous = new Vector();
		Vector following = new Vector();

		//
		//	als erstes wird versucht, die Tile wiederzuverwenden, welche das letzte Mal
		// 	verwendet wurde.
		//	Steht nun innerhalb dieser mit dem Timestamp drin, so hat sich das oeffnen der
		//	tile und des ganzen rest gelohnt
        if ( tile!=null && tile.getStartTimestamp()<=timestamp && tile.getEndTimestamp()>=timestamp) {
            int err = readFromTile(tile, timestamp, frames);
            if (err==0) {
                //	Header sowie Frames zurueckliefern
                frames.insertElementAt(content.getFileHeader(),0);
                frames.insertElementAt(content.getContentHeader(), 0);
                return 0;
            }     
        }
        int err;
        //
        // weiterhin wird versucht, direkt die Tile zu oeffnen, welche ab diesem Timestamp
        // folgt.
        ContentTile curTile = content.getNextTile(timestamp);
        if ( curTile!=null) {
            try {
                //
                // die Tile muss den timestamp umfassen
                if (curTile.getStartTimestamp()<=timestamp && curTile.getEndTimestamp()>=timestamp) {
                    err = readFromTile(curTile, timestamp, frames);
                    if (err==0) {
                        //	Header sowie Frames zurueckliefern
                        frames.insertElementAt(content.getFileHeader(),0);
                        frames.insertElementAt(content.getContentHeader(), 0);
                        return 0;
                    }                 
                }     
            }
            catch (Throwable th) {
                log.warn(th,th);
            }
            finally {
                // Tiles opened here are never stored in tile, so they are shut down on every path,
                // including success, but for the tile being written, which its writer closes. Any
                // Throwable is only logged, so the search falls through to the next strategy.
                if (!curTile.isCached())
                    curTile.shutdown();
            }
        }
		//
		// weiterhin wird versucht, in vorherige Tile zu wechseln und zu schauen
		// ob das gesuchte Element dort nicht schon drin liegt.
		curTile = content.getPreviousTile(timestamp);
        if (curTile!=null) {
            try {
                //
                // die Tile muss den timestamp umfassen
                if (curTile.getStartTimestamp()<=timestamp && curTile.getEndTimestamp()>=timestamp) {
                    err = readFromTile(curTile, timestamp, frames);
                    if (err==0) {
                        //	Header sowie Frames zurueckliefern
                        frames.insertElementAt(content.getFileHeader(),0);
                        frames.insertElementAt(content.getContentHeader(), 0);
                        return 0;
                    }                 
                }     
            }
            catch (Throwable th) {
                log.warn(th,th);
            }
            finally {
                if (!curTile.isCached())
                    curTile.shutdown();
            }
		}
		// und nun muss leider doch das ganze komplizierte vor und zurueck gesucht werden :-(
		if ( (err=readPreviousFrame(null, null, timestamp, previous))!=0) 
			return readNextFrame(null, null, timestamp, frames);
		if ( (err=readNextFrame(null, null, timestamp, following))!=0) { 
			for(int i = 0 ; i<previous.size() ; i++)
				frames.add(previous.get(i));
			return 0;
		}
		// Index 2 is the first frame the tile returned, because readPreviousFrame and
		// readNextFrame insert the content header at 0 and the file header at 1 in front of it.
		ContentFrame previousContentFrame = (ContentFrame) previous.get(2);
		ContentFrame nextContentFrame = (ContentFrame) following.get(2);
		if (log.isDebugEnabled()) {
			log.info("Timestamp="+
			        "["+Basic.longToFormattedString(timestamp)+"]/"+
			        "["+new Date(timestamp)+"]");
			log.info("previousContentFrame="+previousContentFrame);
			log.info("nextContentFrame="+nextContentFrame);
		}		
		//
		// Welches der beiden Frames ist nun das naechste-liegende. 
		long prevFrameCoversUntil = previousContentFrame.getEndTimestamp();
		long nextFrameCoversFrom = nextContentFrame.getStartTimestamp();
		// ist der Zeitabstand jetzt fuer ganz vor oder ganz nach groesser ?
		long hullBefore = timestamp-prevFrameCoversUntil;
		long hullAfter = nextFrameCoversFrom-timestamp;
		frames.clear();
		if (hullBefore<hullAfter) {
			for(int i = 0 ; i<previous.size() ; i++)
				frames.add(previous.get(i));	
		}
		else {
			for(int i = 0 ; i<following.size() ; i++)
				frames.add(following.get(i));
		}
		return 0;
	}  
	// -------
	
	/**
	 * Reads the given mediatypes and track within the given time range. The tiles of the range are taken out of
	 * {@link #content}; if the end timestamp lies before the start timestamp, the range is read backwards.
	 * 
	 * @param mediaTypes the mediatypes as defined in ContentFrame
	 * @param track the track number (null or not positive to get any)
	 * @param startTimestamp the timestamp when the requested Frame begin
	 * @param endTimestamp the timestamp when this group ends
	 * @param rangeMin passed on to the tile when reading the range
	 * @param rangeMax passed on to the tile when reading the range
	 * @param frames the {@link ContentFrame}s. The values of the given Vector has to be reset from caller.
	 * @return 0 or negative error value
	 * <ul>
	 *   <li><code>0</code> the requested frames were successfully read and returned in the parameter vector
	 *   <li>any negative value is an error
	 * </ul>
	 * @see #readPreviousFrame(Integer, Integer, Long, Vector)
	 */
	public int readFrameGroup(Integer[] mediaTypes, Integer track, 
		                        long startTimestamp, long endTimestamp, 
				                    long rangeMin, long rangeMax,
				                    Vector<ContentFrame> frames) {
		int err = 0;
		if (groupReader == null) {
			groupReader = new TileGroupReader(content);
		}
		groupReader.setPosition(startTimestamp);
		//
		// ab hier wird nun das Frame gesucht, welches den gewuenschte Zeitstempel startet
		for(int blockZaehler = 0 ; blockZaehler<16 ; blockZaehler++) {
			ContentTile curTile = null;
			//
			if (startTimestamp>endTimestamp) {
				//
				// rueckwaertspositionieren
				if ( (curTile=content.getPreviousTile(startTimestamp))==null) {
					// Having no tile in either direction is not an error; the method returns 0 and
					// leaves frames as they are.
					log.warn("No tile found for reading backward : " +
							 "["+startTimestamp+"]/["+new Date(startTimestamp)+"]-" +
							 "["+endTimestamp+"]/["+new Date(endTimestamp)+"]");
					return 0;
				}
			}
			else {
				//
				// versuch, vorwaertspositionieren
				if ( (curTile=content.getNextTile(startTimestamp))==null) {
					log.warn("No tile found for reading forward : " +
							 "["+startTimestamp+"]/["+new Date(startTimestamp)+"]-" +
							 "["+endTimestamp+"]/["+new Date(endTimestamp)+"]");
					return 0;
				}
			}
			//
			// beginnt die gefundene Tile erst nach dem gesuchten Bereich, ist dieser
			// aus dieser Tile schon raus
			if (startTimestamp<=endTimestamp && endTimestamp<curTile.getStartTimestamp() ||
				startTimestamp>endTimestamp && startTimestamp<curTile.getStartTimestamp()) {
				log.info("Found tile is out of timerange: " + curTile);
				if (!curTile.isCached()) {
					if ( (err=curTile.shutdown())!=0 ) {
						log.error("Shutting down " + curTile + " failed with error ["+err+"]");
						return err;
					}
				}
				//
				// wenn 'uendlich', wird nun also das ende des Streams erreicht haben und das
				// ist durchaus natuerlich so.
				log.info("EndOfStream seems to be reached for " + this);     
				return 0;
			}
			//
			// das Einlesen kann nun aber nur gemacht werden, wenn das gewuenschte Track
			// in dieser Tile drin liegt ...
			if (track!=null && track>0 && curTile.getTrack()!=track) {
				log.info("Wanted Track "+
				         "["+track+"] doesn' match to " + curTile);
			}
			else {
				//
				// ... so entsteht schliesslich ein Range und von diesem wird nun gelesen
				log.info("Reading group of frames from " + curTile);
				err = ((TileFile)curTile).readRange(mediaTypes, 
						                    startTimestamp, endTimestamp,
						                    rangeMin, rangeMax,
						                    frames);
			}
			//
			// nun wird geschaut, wann auf die naechste Tile weitergeschaltet werden muss,
			// oder ob schon Ende &uuml;berschritten ist
			boolean endReached = false;
			if (startTimestamp<=endTimestamp) {
				// Forward reading resumes one past this tile's end, backward reading one before
				// its start. For example, a tile from 5000 to 9999 continues at 10000 forward or
				// at 4999 backward, and passing endTimestamp ends the loop.
				if ((startTimestamp = curTile.getEndTimestamp()+1)>endTimestamp)
					endReached = true;
			}
			else {
				if ((startTimestamp = curTile.getStartTimestamp()-1)<endTimestamp)
					endReached = true;
			}
			//
			// ggf. wird versucht, die aktuelle Tile zu schliessen (cached Tiles bleiben dabei offen)
			if (!curTile.isCached())  
				curTile.shutdown();
			//
			// falls kein Range gelesen werden konnte oder dabei nichts kam,
			// so wird ein neuer Anlauf unternommen, sonst wird bereits Gefundenes zurueckgegeben
			if (!endReached && (err!=0 || frames.size()<=0) )
				continue;
			//
			// ------------------------------------------------------------------------------------
			//
			if (log.isDebugEnabled()) {
                log.info("---[ " + frames.size() + " Frames ]-----------------------------------------------------------------------");
                frames.stream().forEach(f -> log.info("   "+f));
			}
			break;
		}
		return err;
	}
	
	/**
	 * Liest die {@link ContentFrame Gruppe der Videoframes} ab dem Keyframe vor dem uebergebenen Zeitstempel. 
	 * 
	 * @param startTimestamp der Zeitstempel, vor dem das Keyframe gesucht wird
	 * @param frames die gelesenen Frames, abgeschlossen durch ein Endframe
	 * @return fehlercode
	 */
	public int readGroupOfPictures(long startTimestamp, Vector<ContentFrame> frames) {
		int err = 0;
		if (groupReader == null) {
			groupReader = new TileGroupReader(content);
		}
		groupReader.setPosition(startTimestamp);

		// ----------------------------------------------------------------------------------------
		// um eine gesamte Gruppe von Bildern zu finden, wird zunaechst versucht, vom
		// aktuelle Timsestamp nach hinten das keyframe zu finden
		Vector result = new Vector();
		//
		//	Daten mittel readPreviousFrame einlesen
		if ( (err=readPreviousFrame(241, null, startTimestamp+1, result))!=0 ||
				 result.isEmpty() ) {
			//
			// das Frame unmittelbar zum uebergebenen Zeitstempel suchen
			if ( (err=readNextFrame(241, null, startTimestamp, result))!=0)
				return err;
			if (result.isEmpty()) {
				log.error("No frame found!");
        		// Every return after this point ends frames with a media type 259 frame with an
        		// empty payload; with no frame found, its timestamps are -1. The error return just
        		// above adds nothing.
        		frames.add(new ContentFrame(259,0,-1,-1,new byte[0]));
				return 0;
			}
			else {
				// das Frame steht an Position 2, nach den Headern
				ContentFrame fh = (ContentFrame) result.elementAt(2);
				frames.add(new ContentFrame(259,0,fh.getStartTimestamp(),fh.getEndTimestamp(),new byte[0]));
			}
			return 0;
		}
		//
		ContentFrame previousFrameHeader = (ContentFrame) result.elementAt(2);
		frames.add(previousFrameHeader);
		boolean keyFrameReached = false;
		final long maxGopGrenze = 30000; // 30 Sekunden
		//
		// nun wird zunaechst das keyframe verifiziert, schaue, wielange die GOP
		// so andauert und das Ende der GOP dann finden, sobald das naechste keyframe kommt
		long tempTimestamp = previousFrameHeader.getStartTimestamp();
		// This loop ends only when a full video frame is found or a read fails. Other frames are
		// skipped without being added.
		for(;;) {
			result.clear();
			//
			//	Daten mittel readNextFrameAt nach dem zuletzt gelesenen Frame einlesen
			if ( (err=readNextFrameAt(tempTimestamp+1,result))!=0) {
				log.error("No more frame to read. Error="+err);
        		frames.add(new ContentFrame(259,0,-1,-1,new byte[0]));
				return 0;
			}
			if (result.isEmpty()) {
				log.error("No frame found!");
        		frames.add(new ContentFrame(259,0,-1,-1,new byte[0]));
				return 0;
			}
			//
			// das Frame steht an Position 2, nach den Headern
			ContentFrame fh = (ContentFrame) result.elementAt(2);
			//
			// ein Full video frame beendet die GOP
			if (fh.isFullVideoFrame()) {
        		frames.add(new ContentFrame(259,0,fh.getStartTimestamp(),fh.getEndTimestamp(),new byte[0]));
				return 0;
			}
			//
			// es wird nur den Anfang geschrieben, bis ein groesserer Timesstamp-Sprung bei den Videoframes kommt
			else if (fh.isVideoFrame() && !keyFrameReached) {

 				// jetzt wird geschaut, ob das aktuelle frame von der Zeit her noch in die aktuelle GOP gehoert oder evtl. nicht
				long gap = Math.abs( previousFrameHeader.getEndTimestamp() - fh.getStartTimestamp() );
				// For example, a previous frame ending at 10000 and a video frame starting at
				// 45000 give a gap of 35000 ms, above the 30000 ms limit. From then on no more
				// video frames are added, but reading goes on until the closing full video frame.
				if ( gap > maxGopGrenze ) {
					if (log.isDebugEnabled())
						log.info("Gap=["+gap+" ms] to next video frame is bigger than ["+maxGopGrenze+" ms], so closing GOP and ignoring "+fh);
					keyFrameReached = true;
				}
				else {
					if (log.isDebugEnabled())
						log.info("Gap=["+gap+" ms], so adding video frame to GOP : "+fh );
					frames.add(fh);
				}
				//
				// dieses Frame dann als vorheriges Frame annehmen und das neue lesen...
				previousFrameHeader = fh;
			}
			tempTimestamp = fh.getStartTimestamp();
		} // for potentiel unbegrenzt
	}
	
	//--------------------------------------------------------------------------------------
	/**
	 * Closes the group reader and shuts this reader down.
	 * 
	 * @return error
	 */
	@Override
	public int shutdown() {
		if (groupReader != null) {
			// The group reader is closed before the base class shuts this reader down.
			groupReader.close();
		}
		return super.shutdown();
	} 
}
