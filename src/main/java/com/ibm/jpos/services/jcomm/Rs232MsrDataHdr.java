package com.ibm.jpos.services.jcomm;

/**
 * <H4><B><I>RS-232 MSR Data Header</I></B></H4>
 * 
 * <P>The RS232MsrDataHdr class summarizes one track of data within an
 * MSR data buffer.  It parses the data based on the encoded start and
 * end sentinels and records the track number, error flag, length and
 * start index of the track data.
 * 
 */
public class Rs232MsrDataHdr {

  private final static byte TRACK_ERROR = 'E';
  private final static byte TRACK1_START_SENTINAL = '%';
  private final static byte TRACK2_START_SENTINAL = ';';
  private final static byte TRACK3_START_SENTINAL = '+';
  private final static byte TRACK_END_SENTINAL = '?';
  
  private final static byte POS_MSR_TRK_ERROR = 1;
 
  private int  track = 0;
  private short flags = 0;
  private short length = 0;
  private int trackIndex = 0;
  
  /**
   * Unused no-argument constructor; private so a header is only built from a buffer.
   */
  private Rs232MsrDataHdr() {}
  
  /**
   * Summarizes the track data at the start of a byte buffer
   * 
   * @param buffer The byte buffer to summarize
   */
  public Rs232MsrDataHdr(byte[] buffer) 
  	throws ArrayIndexOutOfBoundsException
  {
	// Parses a track whose start sentinel or error marker is the first byte of the buffer.
	this(buffer, 0);
  }
  
  /**
   * Summarizes the track data starting at the given offset of a byte buffer
   * 
   * @param buffer The byte buffer to summarize
   * @param bufferOffset The index of the track's start sentinel
   */
  public Rs232MsrDataHdr(byte[] buffer, int bufferOffset)
  	throws ArrayIndexOutOfBoundsException
  { 
  	int i;
	
	i = bufferOffset;
	// An offset at or past the end of the buffer leaves every field at zero.
	if(i < buffer.length) {
		// An error marker in place of a start sentinel sets the error flag, leaves track at 0 and
		// length at 0, and keeps trackIndex on the marker itself rather than past it.
		if(buffer[i] == Rs232MsrDataHdr.TRACK_ERROR) {
			flags = Rs232MsrDataHdr.POS_MSR_TRK_ERROR;
			trackIndex = i;
		} else {
			track = 0;
			if(buffer[i] == Rs232MsrDataHdr.TRACK1_START_SENTINAL)
				track = jpos.MSRConst.MSR_TR_1;
			if(buffer[i] == Rs232MsrDataHdr.TRACK2_START_SENTINAL)
				track = jpos.MSRConst.MSR_TR_2;
			if(buffer[i] == Rs232MsrDataHdr.TRACK3_START_SENTINAL)
				track = jpos.MSRConst.MSR_TR_3;
			i++;
			length = 0;
			// Only a recognized start sentinel enters this scan; for an unknown first byte track
			// stays 0, length stays 0 and trackIndex is just past that byte. The scan stops only
			// at '?', so a track with no end sentinel runs off the buffer and throws
			// ArrayIndexOutOfBoundsException.
			while((track != 0) && (buffer[i] != Rs232MsrDataHdr.TRACK_END_SENTINAL))
			{
				length++;
				i++;
			}
			// For "%AB?" at offset 0 the scan stops on '?' at index 3, giving length 2 and
			// trackIndex 4, the start of the next track's data.
			trackIndex = i + 1;
		}
	} 
  }
  
  /**
   * Access method for the track field of this class.  This method
   * returns the track of this class's data as an MSR track bit
   * (1 for track 1, 2 for track 2, 4 for track 3).  If the track
   * characteristic data was not parsed, track will return a zero (0).
   * 
   * @return The track bit for this class's data; zero (0) on failure
   */
  public int getTrack() { return track; }
  
  /**
   * Access method for the flags field of this class.  This method 
   * returns the flags identified in the track data buffer; it is 1
   * when the buffer held the track error marker.
   * 
   * @return The characteristic flags for this class's data
   */
  public short getFlags() { return flags; }
  
  /**
   * Access method for the length field of this class.  This method 
   * returns the length of data retrieved from the parsed track data
   * buffer.
   * 
   * @return The length of the track data returned in the parsed buffer
   */
  public short getLength() { return length; }
  
  /**
   * Access method for the trackIndex field of this class.  This method
   * returns the index parsed from a track data buffer: the index of the
   * error marker for an error track, otherwise the index just past the
   * end sentinel.
   * 
   * @return The parsed index in this class's data
   */
  public int getTrackIndex() { return trackIndex; }
}
