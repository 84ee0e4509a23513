package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceImp;
import com.ibm.jpos.services.DeviceServiceState;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.poss.Device;
import com.ibm.poss.Errno;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.services.EventCallbacks;

/**
 * This abstract class provides a basic implementation of the
 * <code>DeviceServiceImp</code> interface based on a POS Subsystem devices.
 * This should help users to quickly implement new services implementations.
 */
public abstract class POSSDeviceServiceImp
  implements DeviceServiceImp, ServiceInstanceImp, Device, Errno , PosDef, JposConst
{

  private static final boolean assert_ = true;

  private static boolean trace             = false; //set this to true to enable the functionality
  private static boolean debug             = false; //setting this to true also sets trace to true
  static {
      // Any value other than the literal "false" turns tracing on, including an empty string or
      // "no".
      if(!System.getProperty("TracePosSubsystem", "false").equals("false")) {
          trace = true;
      }
      if(!System.getProperty("DebugPosSubsystem", "false").equals("false")) {
          // Debug implies trace, so both are set here even if TracePosSubsystem was left at
          // "false".
          debug = true;
          trace = true;
      }
      if(trace) {
          System.err.println("--> Entry: POSSDeviceServiceImp.static");
      }
      if(trace) {
          System.err.println("<-- Exit : POSSDeviceServiceImp.static");
      }
  }

  private DeviceServiceAbstraction dsAbstraction = null;
  private DeviceServiceState serviceState        = null;
  private String logicalName                     = null;
  private EventCallbacks eventCallbacks        = null;
  private Hashtable posResourceHashtable       = null;
  private PosArg [] posOpenArgs                = null;
  private PosDevice posDevice                  = new PosDevice();
  /**
   * The three POSS numbers stay -1 until open() finds an Integer for them; isOnline() passes them
   * as they are, so before open() it asks about device -1, slot -1, port -1.
   */
  private int posNdeviceNumber                 = -1;
  private int posNslotNumber                   = -1;
  private int posNportNumber                   = -1;
  private JposEntry jposEntry                 = null;

 /**
  * Constructs a device service based on the POS Subsystem.
  * @param dsAbstraction an abstraction of the device service
  * @throws JposException if parameter <code>dsAbstraction</code> is <b>null</b>.
  */
  protected POSSDeviceServiceImp( DeviceServiceAbstraction dsAbstraction)
    throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.POSSDeviceServiceImp"); }

    if( dsAbstraction == null )
    {
      throw new JposException( JPOS_E_FAILURE
            , "POSSDeviceServiceImp::POSSDeviceServiceImp: dsAbstraction == null" );
    }
    this.dsAbstraction = dsAbstraction;
    // The state, entry and logical name are read once here; later changes to the abstraction's
    // state object are not picked up by these fields.
    serviceState = this.dsAbstraction.getDeviceServiceState();
    jposEntry    = serviceState.getJposEntryInfo().getJposEntry();
    logicalName  = serviceState.getJposEntryInfo().getLogicalName();

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.POSSDeviceServiceImp"); }
  }

 /**
  * Releases resources for a device instance.
  * Nothing is released by this base implementation.
  */
  public synchronized void deleteImp() throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.deleteImp"); }


    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.deleteImp"); }
  }

 /**
  * Instantiate an implementation class for the specified
  * device implementation abstraction.
  * @param dsAbstraction an abstraction of the device service
  * @return the longed for class
  */
  public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsAbstraction )
                   throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.createImp"); }

    ServiceInstanceImp serviceInstanceImp = POSSImpFactory.createImp( dsAbstraction );

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.createImp"); }

    return serviceInstanceImp;
  }

 /**
  * Sets the enabled property of the device service based on the POS Subsystem.
  * @param fgFlag a boolean value
  * @throws JposException when the value can not be set
  */
  public void setDeviceEnabled( boolean fgFlag ) throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.setDeviceEnabled"); }

    try
    {
      if( fgFlag )
      {
        // Enabling also acquires if needed, so a device can be enabled without an explicit claim.
        if( !posDevice.isAcquired() ) { posDevice.ioctl( 301 ); } // acquire
        posDevice.ioctl( 306 ); // enable
      }
      else if( serviceState.getDeviceEnabled() )
      {
        posDevice.ioctl( 303 ); // disable
        // Release follows disable only when the control has not claimed the device, undoing the
        // implicit acquire done on enable while keeping an explicit claim in place.
        if( !serviceState.getClaimed() ) { posDevice.ioctl( 304 ); } // release
      }
    }
    catch( PosException posException )
    {
      if(trace) { posException.printStackTrace(); }
      // These POSS codes are mapped to JPOS_E_OFFLINE; every other POSS code becomes
      // JPOS_E_FAILURE.
      switch( posException.getErrorCode() )
      {
        case 307 :
        case 317 :
        case 326 :
        case 328 :
          throw new JposException( JPOS_E_OFFLINE, posException.getMessage(), posException );

        default:
          throw new JposException( JPOS_E_FAILURE, posException.getMessage(), posException );
      }
    }
    catch(Exception e)
    {
      throw new JposException(JPOS_E_FAILURE, "JPOS_E_FAILURE", e);
    }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.setDeviceEnabled"); }
  }

 /**
  * Freeze Events is not handled for POSS devices; this does nothing.
  * @param fgFlag a boolean value
  */
  public void setFreezeEvents( boolean fgFlag ) throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.freezeEvents"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.freezeEvents"); }
  }

  /**
   * Not supported for POSS Devices; this does nothing.
   * @param powerNotify JPOS_PN_DISABLED or JPOS_PN_ENABLED
   */
  public void setPowerNotify(int powerNotify) throws JposException {}

 /**
  * Claims the device by acquiring it through the POS Subsystem.
  * @param timeout the time duration in milliseconds
  * @throws JposException when the device can not be acquired
  */
  public void claim( int timeout ) throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.claim"); }

    try
    {
      // Claiming an already acquired device does nothing and raises no error, so repeated claims
      // are harmless.
      if( !posDevice.isAcquired() ) { posDevice.ioctl( 301 ); } // acquire
    }
    catch(PosException posException)
    {
      if(trace) { posException.printStackTrace(); }

      switch( posException.getErrorCode() )
      {
        case 307 :
        case 326 :
        case 328 : throw new JposException( JPOS_E_OFFLINE, posException.getMessage(), posException );
        // Unlike the other offline codes, 317 is reported without the POSS message or cause.
        case 317 : throw new JposException( JPOS_E_OFFLINE );

        default:
          throw new JposException( JPOS_E_FAILURE, posException.getMessage(), posException );
      }
    }
    catch( Exception e )
    {
      if( trace ) { e.printStackTrace(); }
      throw new JposException( JPOS_E_FAILURE, "JPOS_E_FAILURE", e);
    }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.claim"); }
  }

 /**
  * Open an instance of the service for a specific type of hardware.
  * @param logicalName a name identifying a particular device
  * @param eventCallbacks an interface using to write events back to the control
  * @throws JposException when the device can not be opened
  */
  public void open( String logicalName, EventCallbacks eventCallbacks )
         throws JposException
  {
    if( trace ) {System.err.println("--> Entry: POSSDeviceServiceImp.open"); }

    // the POS Subsystem device name is limited to 30 characters
    String tmpLogicalName = logicalName;
    // Names longer than 30 characters are cut, e.g. a 35-character name keeps its first 30; two
    // names that share the first 30 characters then map to the same POSS device.
    if( logicalName.length() > 30 )
    {
      tmpLogicalName = logicalName.substring(0, 30);
    }

    this.eventCallbacks = eventCallbacks;
    posOpenArgs         = null;

    if( jposEntry != null )
    {
      // The shared resource table is filled in place and never cleared, so entries from an earlier
      // open() on this instance remain in it.
      Hashtable tmpHashtable = getPosResourceHashtable();

      // Unscoped "posN" keys are copied first and "<name>.posN" keys second, so a name-scoped
      // property overrides a general one with the same suffix; e.g. "posNportNumber" and
      // "REG1.posNportNumber" both become key "portNumber", and the second wins.
      String [] prefixRes  = { "posN"
                             , tmpLogicalName + ".posN"
                             };

      Enumeration e        = null;
      for( int ii=0; ii<prefixRes.length; ii++ )
      {
        // The property enumeration is restarted for each prefix because an Enumeration cannot be
        // rewound.
        e = jposEntry.getPropertyNames();
        while( e.hasMoreElements() )
        {
          String tmpValue = (String)e.nextElement();
          if( tmpValue.startsWith( prefixRes[ii] ) )
          {
            tmpHashtable.put( tmpValue.substring( prefixRes[ii].length()
                              , tmpValue.length() )
                              , (Object)jposEntry.getPropertyValue( tmpValue ) );
          }
        }// Enumeration.hasMoreElements
      }// index for loop

      // These three flags are written after the entry properties, so they always override any
      // configured value of the same name.
      tmpHashtable.put( "compositeDevice"
                      , new Integer( isCompositeDevice() ? 1 : 0 ) );

      tmpHashtable.put( "lockableDevice"
                      , new Integer( isLockableDevice() ? 1 : 0 ) );

      tmpHashtable.put( "shareableDevice"
                      , new Integer( isShareableDevice() ? 1 : 0 ) );

      // Subclasses get one chance to add, change or remove resources before they are turned into
      // open arguments.
      confirmPosResources( tmpHashtable );

      e = tmpHashtable.keys();
      // The array is sized from the same table the key enumeration walks, so the loop consumes
      // exactly every key once.
      posOpenArgs = new PosArg[ tmpHashtable.size() ];

      Object objValue = null;
      for( int ii=0; ii<posOpenArgs.length; ii++ )
      {
        posOpenArgs[ii] = new PosArg();
        posOpenArgs[ii].setName( ((String)e.nextElement()).toString() );

        objValue = tmpHashtable.get( posOpenArgs[ii].getName() );

        if( objValue instanceof Integer )
        {
          posOpenArgs[ii].setValue( ((Integer)objValue).intValue() );
        }
        else if( objValue instanceof String )
        {
          posOpenArgs[ii].setValue( ((String)objValue).toString() );
        }
        else if( objValue instanceof StringBuffer )
        {
          posOpenArgs[ii].setValue( ((StringBuffer)objValue) );
        }
        else if( ( ((Object)objValue).getClass().getName() ).equals("[B") )
        {
          posOpenArgs[ii].setValue( (byte[])objValue );
        }
        else
        {
          // Values of any other type are sent to POSS as -1 rather than dropped, so the argument
          // name still reaches the device.
          posOpenArgs[ii].setValue( -1 );
        }
      }

      // a missing or non-Integer value falls back to -1
      Object objDeviceNumber = tmpHashtable.get("deviceNumber");
      // Catching all exceptions covers both a missing key (null) and a non-Integer value; either
      // gives -1.
      try { posNdeviceNumber = ((Integer)objDeviceNumber).intValue(); }
      catch( Exception exception )
      {
        posNdeviceNumber = -1;
      }

      Object objSlotNumber = tmpHashtable.get("slotNumber");
      try { posNslotNumber = ((Integer)objSlotNumber).intValue(); }
      catch( Exception exception )
      {
        posNslotNumber = -1;
      }

      Object objPortNumber = tmpHashtable.get("portNumber");
      try { posNportNumber = ((Integer)objPortNumber).intValue(); }
      catch( Exception exception )
      {
        posNportNumber = -1;
      }
    }// jposEntry

    try
    {
      // posOpenArgs stays null when there is no JposEntry, so the device is then opened without
      // arguments.
      posDevice.open( tmpLogicalName, getPOSSDeviceClass(), posOpenArgs );
    }
    catch(PosException posException)
    {
      if( trace ) { posException.printStackTrace(); }

      switch( posException.getErrorCode() )
      {
        case 307 :
        case 317 :
        case 326 :
        case 328 :
          throw new JposException( JPOS_E_OFFLINE, posException.getMessage(), posException );

        default:
          throw new JposException( JPOS_E_FAILURE, posException.getMessage(), posException );
      }
    }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.open"); }
  }

  /**
   * Close the device (POSS)
   * @throws JposException (JPOS_E_FAILURE)
   */
  public void close() throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.close"); }

    // Closing a device that was never opened does nothing.
    if( posDevice.isOpened() )
    {
      try
      {
        posDevice.close();
      }
      catch(Exception e)
      {
        throw new JposException( JPOS_E_FAILURE, "JPOS_E_FAILURE", e);
      }
    }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.close"); }
  }

  /**
   * HealthCheck the device (POSS)
   * @throws JposException (JPOS_E_ILLEGAL)
   */
  public void checkHealth( int level ) throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.checkHealth"); }

    DeviceServiceState serviceStateAccessor = getDeviceServiceState();

    switch( level )
    {
      case JPOS_CH_INTERNAL:
      case JPOS_CH_EXTERNAL:
      {
        // Internal and external checks wait two seconds before probing; an interrupt cuts the wait
        // short and the check goes on.
        try { Thread.sleep( (long)2000 ); }
        catch( InterruptedException interruptedException )
        {
          // ignored
        }
      }
    }

    switch( level )
    {
      case JPOS_CH_INTERNAL:
        if( isOnline() )
        {
          serviceStateAccessor.setCheckHealthText("Internal HCheck: Successful");
        }
        else
        {
          serviceStateAccessor.setCheckHealthText("Internal HCheck: Not Responding");
        }
        break;

      case JPOS_CH_EXTERNAL:
        if( isOnline() )
        {
          serviceStateAccessor.setCheckHealthText("External HCheck: Successful");
        }
        else
        {
          serviceStateAccessor.setCheckHealthText("External HCheck: Not Responding");
        }
        break;

      case JPOS_CH_INTERACTIVE:
        serviceStateAccessor.setCheckHealthText("");
        // Interactive checks are not supported; the health text is cleared before the error so no
        // earlier result is left behind.
        throw new JposException( JPOS_E_ILLEGAL );

      default:
        serviceStateAccessor.setCheckHealthText("");
        throw new JposException( JPOS_E_ILLEGAL );
    }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.checkHealth"); }
 }

  /**
   * Perform a direct IO (does nothing in this base implementation)
   */
  public void directIO( int command, int [] data, Object object ) throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.directIO"); }
    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.directIO"); }
  }

 /**
  * Releases the device through the POS Subsystem.
  * A shareable device that is still enabled is not released.
  * @throws JposException when the device can not be released
  */
  public void release() throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.release"); }

    // A shareable device that is still enabled stays acquired, so release returns quietly and
    // other users keep access.
    if( isShareableDevice() && serviceState.getDeviceEnabled() )
      return;

    try
    {
      // Release is sent even if the device is not acquired; unlike claim there is no isAcquired()
      // guard.
      posDevice.ioctl( 304 ); // release
    }
    catch(PosException posException)
    {
      switch( posException.getErrorCode() )
      {
        // Only 317 maps to offline here, unlike claim and open, which also map 307, 326 and 328.
        case 317:     throw new JposException( JPOS_E_OFFLINE   , posException.getMessage(), posException );
        default:      throw new JposException( JPOS_E_FAILURE   , posException.getMessage(), posException );
      }
    }
    catch( Exception exception ) 
    {
      throw new JposException( JPOS_E_FAILURE, exception.getMessage(), exception );
    } 

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.release"); }
  }

  /**
   * Returns an abstraction of the device instance
   * for which this implementation is used.
   * @return a abstraction of the associated <code>DeviceService</code> object
   */
  public DeviceServiceAbstraction getDeviceServiceAbstraction()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getDeviceAbstraction"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getDeviceAbstraction"); }

    return dsAbstraction;
  }

  /**
   * Returns the <code>DeviceServiceState</code> object which holds all state
   * information of a service instance associated with this implementation.
   * @return <code>DeviceServicestate </code> object.
   * @see com.ibm.jpos.services.DeviceServiceState
   */
  protected DeviceServiceState getDeviceServiceState()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getDeviceServiceState"); }

    // The state is fetched from the abstraction on each call, unlike the serviceState field
    // captured in the constructor.
    DeviceServiceState state = dsAbstraction.getDeviceServiceState();

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getDeviceServiceState"); }

    return state;
  }

  /**
   * Returns the <code>EventQueueManager</code> object
   * which allows to create event objects and push list to the EventQueue for a
   * service instance associated with this implementation.
   * @return <code>EventQueueManager </code> object.
   * @throws JposException if the event queue manager can not be obtained
   * @see com.ibm.jpos.services.EventQueueManager
   */
  protected EventQueueManager getEventQueueManager()
      throws JposException
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getEventQueueManager"); }

    EventQueueManager eventQueueManager = dsAbstraction.getEventQueueManager();

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getEventQueueManager"); }

    return eventQueueManager;
  }

  /**
   * Subclasses return the POSS device class passed to posDevice.open().
   */
  abstract protected String getPOSSDeviceClass();

  // Protected method(s)

  /**
   *  Get PosResourceHashtable which contains POSS resources
   *  of the device based on the POSS subsystem.
   *  This method will create an empty Hashtable if it doesn't already exist.
   */
  protected Hashtable getPosResourceHashtable()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getPosResourceHashtable"); }

    // Created lazily on first use and reused afterwards, so subclasses may seed resources before
    // open() runs.
    if( posResourceHashtable == null )
    {
      posResourceHashtable = new Hashtable();
    }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getPosResourceHashtable"); }

    return posResourceHashtable;
  }

  /**
   *  Confirm PosResourceHashtable contains POSS resources.
   *  @param tmpHashtable POSS resources included in a Hashtable.
   */
  protected void confirmPosResources( Hashtable tmpHashtable )
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.confirmPosResources"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.confirmPosResources"); }
  }

  /**
   * Subclasses override these three to report device traits; the results go into the open
   * arguments as 1 or 0.
   */
  protected boolean isCompositeDevice()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.isCompositeDevice"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.isCompositeDevice"); }
    return( false );
  }

  protected boolean isLockableDevice()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.isLockableDevice"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.isLockableDevice"); }
    return( false );
  }

  protected boolean isShareableDevice()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.isShareableDevice"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.isShareableDevice"); }
    return( false );
  }

  /**
   *  This method checks to the POSS subsystem whether the device is online or not.
   */
  public final boolean isOnline()
  {
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.isOnline"); }

    // Uses the numbers read during open(); before a successful open() all three are -1.
    boolean online = PosSubsystem.isDeviceOnline( posNdeviceNumber, posNslotNumber, posNportNumber );

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.isOnline"); }

    return online;
  }

  /**
   *  <code>isPosOpen</code> returns <b>true</b> if the device has been opened.
   */
  protected final boolean isPosOpen(){
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.isPosOpen"); }

    boolean isopen = posDevice.isOpened();

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.isPosOpen"); }

    return isopen;
  }

  /**
   *  <code>isAcquired</code> returns <b>true</b> if the device has been acquired.
   */
  protected final boolean isAcquired(){
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.isAcquired"); }

    boolean isacquired = posDevice.isAcquired();

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.isAcquired"); }

    return isacquired;
  }

  /**
   *  <code>getJposEntry</code> returns the
   *  jposEntry represents the device
   *  corresponding to this <code>DeviceServiceImp</code>.
   */
  protected final JposEntry getJposEntry(){
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getJposEntry"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getJposEntry"); }

    return jposEntry;
  }

  /**
   *  <code>getLogicalName</code> returns the
   *  logical name of the device
   *  corresponding to this <code>DeviceServiceImp</code>.
   */
  protected final String getLogicalName(){
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getLogicalName"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getLogicalName"); }

    return logicalName;
  }

  /**
   *  <code>getEventCallbacks</code> returns the
   *  eventCallbacks passed to <code>open</code>
   *  for this <code>DeviceServiceImp</code>.
   */
  protected final EventCallbacks getEventCallbacks(){
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getEventCallbacks"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getEventCallbacks"); }

    return eventCallbacks;
  }

  /**
   *  <code>getPosDevice</code> returns the
   *  PosDevice represents the device
   *  corresponding to this <code>DeviceServiceImp</code>.
   */
  protected final PosDevice getPosDevice(){
    if( trace ) { System.err.println("--> Entry: POSSDeviceServiceImp.getPosDevice"); }

    if( trace ) { System.err.println("<-- Exit : POSSDeviceServiceImp.getPosDevice"); }

    return posDevice;
  }

}
