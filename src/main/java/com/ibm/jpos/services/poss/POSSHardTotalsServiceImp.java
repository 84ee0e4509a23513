package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceService;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.HardTotalsServiceImp;
import com.ibm.jpos.services.HardTotalsServiceState;
import com.ibm.jpos.services.ServiceRegistry;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.InternalMessage;
import com.ibm.jpos.util.InternalMessageImp;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;

import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * Implements the JavaPOS HardTotals service on top of a POSS nvram device.
 * The totals area is split into chunks, and the size of the first file is kept
 * in a small persistent area at the end of the nvram.
 */
public abstract class POSSHardTotalsServiceImp extends POSSDeviceServiceImp implements HardTotalsServiceImp, InternalMessage {

public POSSHardTotalsServiceImp(DeviceServiceAbstraction owner) throws JposException 
	{
	super(owner);
	}	

protected String getPOSSDeviceClass() {
	return "PosNvram";
	}

protected boolean isShareableDevice() {
	return true;
	}

/**
 * The claim method establishes ownership of the device for this application.
 * This method will block until the device is available or until the timeout
 * specified by the timeout parameter occurs.
 *
 * @param timeout timeout in milliseconds that the method will block (0 = no block.  -1 = block forever)
 * @throws JposException 
 * 			E_TIMEOUT 		The device could not be claimed before the timeout expired.
 */
public void claim(int timeout) throws JposException {
	// Claiming the device requires that no other instance holds any file. The file list is loaded
	// first if this instance has none.
	HardTotalsServiceState state = (HardTotalsServiceState) getDeviceServiceState();
	if (state.getClaimed()) {            // the hard totals is already claimed for this open
		return;                        // nothing to do
	}

	Exception cause = null;
	timerExpired = false;
	timer.reset();
	while (!timerExpired) {
		try {
			if (htfsVector!= null) 
				checkFileClaimAll();
			else {
				boolean enabled = state.getDeviceEnabled();			
				setDeviceEnabled(true);
				setTotalsSize();
				getPersistentFile();
				setDeviceEnabled(enabled);
				}
			DeviceService ds = ServiceRegistry.getInstance().getClaimedService(state.getServiceKey());
			if (getDeviceServiceAbstraction() == ds || ds == null) {
				// The device is claimed with a long fixed timeout once the registry shows that it
				// is unclaimed or claimed by this service.
				super.claim(99000); 
				state.setClaimed(true);    // mark it claimed for this open
				break;
				} 
			} 
		catch (Exception ex) {
			cause = ex;
			}

		// The timeout clock starts after the first attempt. With a timeout of 0 exactly one
		// attempt is made, and with -1 the method retries forever.
		if (!timer.getStarted() && !timerExpired && timeout != -1 && timeout != 0) {
			timer.setTime(timeout);
			timer.start();
			}

		if (timeout == 0) {
			timerExpired = true;
			}

		try {
			Thread.currentThread().sleep(200);
			}
		catch (InterruptedException wasInterrupted) {
			}
		}

	timer.stop();

	if (timerExpired && !state.getClaimed()) {
		throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), cause); 
		}
	}

public void open(String deviceName, EventCallbacks callbacks) throws JposException {

	String MODE = "posNnvramMode";
	String PORT = "posNportNumber";
	String SLOT = "posNslotNumber";
	String DEVICE = "posNdeviceNumber";
	JposEntryInfo jps = getDeviceServiceState().getJposEntryInfo();
	// The mode property is removed from the entry before the device is opened.
	if (jps.hasPropertyWithName(MODE))
		jps.getJposEntry().removeProperty(MODE);

	int port = ((Integer) jps.getPropertyValue(PORT)).intValue();
	int slot = ((Integer) jps.getPropertyValue(SLOT)).intValue();
	int device = ((Integer) jps.getPropertyValue(DEVICE)).intValue();

	if (!jps.hasPropertyWithName("debugOn")) 
		if (System.getProperty("debugOn") == null) {
			debug.off();
			} 
		else {
			debug.on();
			}
	else {
		debug.on();
		}

	debug.println("Version 4/14/2000");
	super.open(deviceName, callbacks);

	/* handles of the files claimed by this service instance */
	claimedHandles = new Vector();


	/* the message hub is shared by all instances so that file system changes are seen by each of them;
	 * it is created only once */
	if (postal == null) 
		postal = new InternalMessageImp();

	/* If we don't track the slot, port, and device number, then we risk interfering with other HardTotals devices
	   on other ports and slots */
	if (messobj == null) 
		messobj = new MessageSignature(slot, port, device);

	// The listener is registered before the null request is sent, so that a peer's reply carrying
	// its file list reaches this instance.
	postal.addMessageListener(this);
	messobj.setData((Object) null);
	debug.println("Sending from open");
	postal.sendMessage(messobj,this);
	debug.println("post-Sending from open");

	htState = (HardTotalsServiceState) getDeviceServiceState();
	posDevice = getPosDevice();
	}

/**
 * The close method releases the files claimed by this instance and terminates access
 * to the device. Errors during closing are ignored.
 */
public void close() throws JposException 
	{

	/* be polite and shut off the access to the file sys for others */
	try {
		Enumeration claimList = claimedHandles.elements();
		debug.println("claimed handle count " + claimedHandles.size());
		while (claimList.hasMoreElements()) 
			{
			HardTotalsFileSys tmpHandle = (HardTotalsFileSys) claimList.nextElement();
			tmpHandle.setFileClaimed(false);
			}
		postal.removeMessageListener(this);
		// The last instance to close drops the shared file list, so that the next open reloads it
		// from nvram.
		synchronized (htfsVector) 
			{
			if (postal.getListenerSize() <= 0)
				{
				/* no listener is left, so drop the shared file list */
				htfsVector.removeAllElements();
				htfsVector = null;
				}
			}
		}
	catch (Exception ex) 
		{
		}
	// open resets NumberOfFiles and the list may be dropped above, so the next enable must count again
	if (htState != null)
		htState.setTotalsSize(0);

	try {
		super.close();  // this should handle registery clean up
		}
	catch (JposException e) 
		{
		}
	}

public void release() throws JposException 
	{

	super.release();
	((HardTotalsServiceState)htState).setClaimed(false);
	}


private void readUSBVPD(int[] vpdData, Object arg) throws JposException {

	if ((vpdData == null)||(vpdData.length < USB_VPD_LENGTH)){
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "directIO.data parameter is null or not big enough");			

		}

	int ioctlCommand = 302;
	byte[] vpd = new byte[USB_VPD_LENGTH];
	PosArg[] args = {new PosArg(USB_VPD_RESOURCE_NAME, vpd)};

	try {
		getPosDevice().ioctl(ioctlCommand, args, args.length);
		}
	catch (PosException pe) {
		// Error 317 is reported as offline, and all other device errors as failure.
		if (pe.getErrorCode() == 317)
			throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
		else throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}
	// Each byte is copied into an int. The byte is signed, so values from 0x80 up become negative.
	for (int x=0; x<vpd.length; x++){
		vpdData[x] = vpd[x];
		}
	}
		
		
private void writeUSBVPD(int[] vpdData, 
		Object arg)
		throws JposException {

	if ((vpdData == null)||(vpdData.length < USB_VPD_LENGTH)){
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "directIO.data parameter is null or not big enough");			
		}

	int ioctlCommand = 305;
	byte[] vpd = new byte[USB_VPD_LENGTH];
	//get the data bytes from the array
	for (int x=0; x < vpd.length; x++){
		// Only the low 8 bits of each int are written.
		vpd[x] = (byte)vpdData[x];
		}
	PosArg[] args = {new PosArg(USB_VPD_RESOURCE_NAME, vpd)};
	try {
		getPosDevice().ioctl(ioctlCommand, args, args.length);
		}
	catch (PosException pe) {
		if (pe.getErrorCode() == 317)
			throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
		else throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}
	}

/**
 * The directIO method gives access to the USB vital product data of the device.
 * Command 0 reads the vital product data into pData, command 1 writes it from pData.
 *
 * @param cmdID The identifier for a control command
 * @param pData For input and output data
 * @param pString For input and output string data
 * @throws JposException 
 * 			E_ILLEGAL 		cmdID or pData contains an illegal value.
 * 			E_OFFLINE 		The device is not available.
 * 			E_FAILURE 		The device access failed.
 */
public void directIO(int cmdID, int[] pData, Object pString) throws JposException {

	if (cmdID == 0) {
		readUSBVPD(pData, pString);
		}
	else if (cmdID == 1) {
		writeUSBVPD(pData, pString);
		}
	else throw new JposException(JposConst.JPOS_E_ILLEGAL);

	}

/**
 * Transactions are not supported.
 * 
 * @throws JposException 
 * 			E_ILLEGAL 		always.
 */
public void beginTrans() throws JposException {
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

/**
 * The claimFile method claims a hard-totals file for exclusive use.  This method will block
 * until the file is available or until the timeout specified by the timeout parameter occurs.
 * Any files previously claimed will continue to be claimed.
 * @param handle The file handle obtained from create/find. @see create, find
 * @param timeout Timeout in milliseconds (0 = no wait. -1 = block forever).
 * @throws JposException 
 * 			E_ILLEGAL 		The handle is unknown or was not obtained by this instance.
 * 			E_TIMEOUT  		waiting for claim time expired. 
 */
public void claimFile(int handle, int timeout) throws JposException {
	HardTotalsFileSys tmpFile;
	Object anObject = null;
	tmpFile = getFile(handle);
	tmpFile.isAssociate(this);
	// The file is already claimed by this instance, so nothing needs to be done.
	if (claimedHandles.contains(tmpFile) == true) {	// the file is already claimed by this instance
		return;
		}
	Exception cause = null;
	timerExpired = false;
	timer.reset();

	while (!timerExpired) 
		{
		try {
			boolean claimedByOther = fileClaimedByOther(handle, null);
			if (claimedByOther != true) 
				{
				DeviceService ds = ServiceRegistry.getInstance().getClaimedService(htState.getServiceKey());
				if (getDeviceServiceAbstraction() == ds || ds == null) 
					{
					setFileClaim(handle, true);
					} 
				} 
			}
		catch (Exception ex) 
			{
			cause = ex;
			}

		if (!timer.getStarted() && !timerExpired && timeout != -1 && timeout != 0) 
			{
			timer.setTime(timeout);
			timer.start();
			}

		if (timeout == 0) 
			{
			timerExpired = true;
			}
		// The method returns as soon as this instance holds the claim. Otherwise it sleeps and
		// tries again until the timer expires.
		if (tmpFile.getFileClaimed() == true && claimedHandles.contains(tmpFile) == true)
			{
			timer.stop();
			anObject = null;
			return;
			}
		else{
			try 
				{
				Thread.currentThread().sleep(250);
				}
			catch (InterruptedException e) 
				{
				}
			}
		}

	anObject = null;

	if (timerExpired && claimedHandles.contains(tmpFile) != true) 
		{
		throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), cause); 
		}
	}

/**
 * Transactions are not supported.
 * @throws JposException 
 * 			E_ILLEGAL 		always.
 */
public void commitTrans() throws JposException {
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

/**
 * The create method creates a file into the nvram.
 * 
 * @param filename The name of the file. 
 * @param handle The handle returned from this method.
 * @param size The length of the file.
 * @param lock Not used.
 * @throws JposException 
 *			E_ILLEGAL 		Only a single unnamed file is supported.
 * 			E_EXTENDED 		There is not enough free space for the file.
 * 			E_EXISTS  		file already exist.
 */
public void create(String filename, int[] handle, int size, boolean lock) throws JposException 
	{
	HardTotalsFileSys tmpFile;
	debug.println("\"" + filename + "\" of size" + size);

	tmpFile = null;
	try 
		{
		tmpFile = getFilebyname(filename);
		}
	catch (JposException ex) { }
	if (tmpFile!= null) 
		{
		throw new JposException(JposConst.JPOS_E_EXISTS);
		}

	// In single-file mode only one file, with the empty name, may exist.
	if (htState.getCapSingleFile()== true && (htState.getNumberOfFiles() > 0 || !filename.equals("")))
		{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

	int freehd = htState.getFreeData();
	if (size > freehd)
		{
		throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
		}

	// Handles restart at 1 when there are no files, so handle 0 never names a file.
	if (htState.getNumberOfFiles()== 0)
		returnHandle = 0;
	returnHandle++;
	handle[0] = returnHandle;

	tmpFile = newFile(filename, size, handle[0]);

	// The size is broadcast so that peers on the same device adjust their free space and file
	// count.
	messobj.setData(size);
	postal.sendMessage(messobj,this);

	htState.setFreeData(freehd - size);
	htState.setNumberOfFiles(1 + htState.getNumberOfFiles()); 

	// Each new file is zeroed and its size recorded, except while a file is being restored from
	// nvram.
	if (erase == true) 
		{
		getFile(handle[0]).addAssociate(this);
		try 
			{
			setAll(returnHandle, (byte) 0);
			} 
		catch (Exception ex) {}
		debug.println("flush");
		setPersistentFile();
		}
	}

/**
 * The delete method deletes a file from nvram.
 * 
 * @param filename The name of the file. 
 * @throws JposException
 * 			E_NOEXIST 		A file does not exist in this case. 
 */
public void delete(String filename) throws JposException {
	debug.println("\"" + filename + "\"");
	HardTotalsFileSys hardy = getFilebyname(filename);
	hardy.setFileClaimed(true);
	htState.setFreeData(htState.getFreeData() + hardy.size);
	htState.setNumberOfFiles(htState.getNumberOfFiles() - 1);
	// The negative size tells peers that space was freed.
	messobj.setData(-hardy.size);
	postal.sendMessage(messobj,this);
	remove(hardy);
	setPersistentFile(); /* keep non-volatile info up to date  */
	debug.println("Delete Successful");
	}

/**
 * The find method is used to find a file in nvram by name.  If the file cannot be found, 
 * then a JposException is thrown.
 *
 * @param filename File name to be found
 * @param handle Handle of the file
 * @param size Size of the file
 * @throws JposException 
 *		E_NOEXIST 				A file does not exist in this case. 
 */
public void find(String filename, int[] handle, int[] size) throws JposException {
	debug.println("\"" + filename + "\"");
	HardTotalsFileSys thefile = getFilebyname(filename);
	if (thefile == null) 
		throw new JposException(JposConst.JPOS_E_NOEXIST);
	handle[0] = thefile.getHandle();
	size[0] = thefile.getSize();
	thefile.addAssociate(this);
	}


/**
 * The findByIndex method obtains a filename by its index.
 *
 * @param index Index of the file
 * @param filename The filename at index.
 * @throws JposException 
 *		E_ILLEGAL 	index is equal to or larger than the number of files.
 */
public void findByIndex(int index, String[] filename) throws JposException {
	if (index >= htfsVector.size())
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	filename[0] = ((HardTotalsFileSys) htfsVector.elementAt(index)).getName(); 
	}



/**
 * This method reads from a hard totals file.  A filehandle of -1 indicates read on all hard totals.
 *
 * @param handle The file handle obtained from create @see create, find
 * @param data The array to receive the read data
 * @param offset The offset to begin the read
 * @param length The size of the read
 * @throws JposException
 * 			E_OFFLINE 		The device is not available.
 * 			E_FAILURE 		failed claim or failed read from device.
 * 			E_ILLEGAL 		unknown handle or illegal read length.
 */	
public void read(int handle, byte[] data, int offset, int length) throws JposException {
	int maxLength = 0;
	int startAdd=0;
	HardTotalsFileSys tmpFile = null;
	boolean qclaim = false;

	// An unclaimed device is claimed briefly for this access and released on every exit path.
	if (htState.getClaimed()== false) 
		{
		try 
			{
			claim(QUICK_CLAIM_CONST);
			qclaim = true;
			} 
		catch (Exception ex) 
			{
			throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim"); 
			}
		}
	if (handle != -1)
		{
		try
			{
			tmpFile = getFile(handle);
			tmpFile.isAssociate(this);
			}
		catch (JposException ex)
			{
			tmpFile = null;
			}
		if (tmpFile == null)
			{
			if (qclaim == true) 
				{
				release();
				} 
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		maxLength = tmpFile.getSize();
		startAdd = tmpFile.getStart();
		}
	else
		maxLength  = htState.getTotalsSize();
	debug.println(" " + data.length + " " + length + " " + startAdd + " " + offset + " " + maxLength);
	// Bounds are checked against the file size.
	if (data.length < length || offset + length  > maxLength)
		{
		if (qclaim == true) 
			{
			release();
			} 
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

	int c = 0;
	try 
		{
		// Large reads go through the shared chunk buffer one ChunkSize piece at a time. For
		// example, 2500 bytes are read in pieces of 1000, 1000 and 500.
		if (length > ChunkSize)
			{
			if (IObytes == null)
				IObytes = new byte[ChunkSize];
			synchronized (IObytes) 
				{
				int cur = ChunkSize;
				int filledYet = 0;
				while (length > 0)
					{
					c = filledYet * ChunkSize + offset;
					debug.println(c);
					debug.println(cur);
					c = ChunkIO(IObytes, c, ChunkSize, tmpFile, true);

					System.arraycopy(IObytes, 0, data, filledYet * ChunkSize, cur);
					length = length - cur;
					if (length > ChunkSize)
						cur = (int) ChunkSize;
					else
						cur = length;
					filledYet++;
					}
				}
			}
		else
			{
			// ChunkIO adds the file start when a file is passed.
			c = ChunkIO(data, offset, length, tmpFile, true);
			}
		}
	catch (PosException e)
		{
		thrower(e);
		}
	finally 
		{
		if (qclaim == true) 
			{
			release();
			}
		}

	}

/**
 * Validation data is not supported.
 * 
 * @param handle The file handle obtained from create/find. @see create, find
 * @throws JposException 
 * 			E_ILLEGAL 	always.
 */
public void recalculateValidationData(int handle) throws JposException {
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

/**
 * The releaseFile releases ownership of the file identified by handle. 
 *
 * @param handle The file handle obtained from create/find. @see create, find
 * @throws JposException 
 * 			E_ILLEGAL Unknown handle or the file was not claimed.
 */
public void releaseFile(int handle) throws JposException {
	HardTotalsFileSys tmpFile = getFile(handle);
	if (claimedHandles.indexOf(tmpFile)== -1)
		throw new JposException(JposConst.JPOS_E_ILLEGAL);		
	setFileClaim(handle, false);
	}

/**
 * The rename method renames a file.  The file previously referenced by a handle 
 * is referenced by the newName after renaming.
 *
 * @param handle The file handle obtained from create/find. @see create, find
 * @param newName The new name of the file
 * @throws JposException 
 * 			E_ILLEGAL Single file mode or unknown handle.
 * 			E_EXISTS A file with the new name already exists.
 */
public void rename(int handle, String newName) throws JposException {
	if (htState.getCapSingleFile()== true)
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	Object some = null;
	HardTotalsFileSys tmpFile;
	tmpFile = getFile(handle);
	tmpFile.isAssociate(this);
	if (tmpFile == null) 
		{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

	HardTotalsFileSys tmpFile2 = null;
	try
		{
		tmpFile2 = getFilebyname(newName);
		}
	catch (JposException ex)       {}
	if (tmpFile2!= null) 
		{
		throw new JposException(JposConst.JPOS_E_EXISTS);
		}
	tmpFile.setName(newName);
	}

/**
 * Transactions are not supported.
 * 
 * @throws JposException
 *			E_ILLEGAL 		always.
 */
public void rollback() throws JposException {
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

/**
 * The setAll method sets every byte of a file in the nvram to the value specified.
 *
 * @param handle The file handle obtained from create/find. @see create, find
 * @param value The value to set
 * @throws JposException 
 * 			E_FAILURE The device could not be claimed.
 * 			E_ILLEGAL Unknown handle.
 */
public void setAll(int handle, byte value) throws JposException {
	debug.println("SET ALL???????????????????????");
	HardTotalsFileSys tmpFile;
	Object some = null;
	int qclaim = 0;

	if (htState.getClaimed()== false) {
		try {
			claim(QUICK_CLAIM_CONST);
			qclaim = 1;
			} 
		catch (Exception ex) 
			{
			throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim"); 
			}
		}

	try
		{
		tmpFile = handle == 0 ? null : getFile(handle);
		if (tmpFile != null)
			tmpFile.isAssociate(this);
		}
	catch (JposException ex)
		{
		tmpFile = null;
		}

	if (tmpFile == null && handle != 0) 
		{
		if (qclaim == 1) 
			{
			release();
			}		
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		}
	int sizable = 0;
	// Handle 0 fills the whole totals area.
	if (handle== 0)           
		sizable = htState.getTotalsSize();
	else
		sizable = tmpFile.getSize();
	// The fill pattern is at most one chunk long and is written repeatedly. For example, 2500
	// bytes are written as 1000, 1000 and 500. Errors from each chunk are ignored.
	int maxLength = sizable > ChunkSize ? (int) ChunkSize : sizable;

	byte[] fillPattern = new byte[maxLength];
	for (int y = 0;y < maxLength;y++)
		fillPattern[y] = value;
	int c = 0;
	while (0 < sizable) 
		{
		try 
			{
			ChunkIO(fillPattern, c, maxLength, tmpFile, false); 
			}
		catch (Exception ex) { }
		sizable = sizable - maxLength;
		c += maxLength;
		if (maxLength > sizable)
			maxLength = sizable >= ChunkSize ? (int) ChunkSize : sizable;
		}
	if (qclaim == 1)
		release();
	} 	/* setAll */

/**
 * Validation data is not supported.
 * 
 * @param handle The file handle obtained from create/find. @see create, find
 * @throws JposException 
 * 			E_ILLEGAL 		always.
 */
public void validateData(int handle) throws JposException {
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

/**
 * The write method performs direct write to nvram.
 * 
 * @param handle id of the file to write into @see create, find
 * @param data array of data to be written @see read
 * @param offset offset within the file at which to begin writing @see read
 * @param length numbers of bytes to be written @see read
 * @throws JposException 
 * 			E_FAILURE 		failed claim or failed write.
 * 			E_ILLEGAL 		unknown handle, offset is less than file start or the length is too long.
 * 			E_OFFLINE 		The device is not available.
 */
public void write(int handle, byte[] data, int offset, int length) throws JposException
	{
	int maxLength = 0;
	HardTotalsFileSys tmpFile = null;
	int getCurrentV = htState.getTotalsSize();
	int calculationSize = 0;
	boolean qclaim = false;
	maxLength = getCurrentV;

	// The length is clipped to the data actually supplied.
	if (length > data.length)
		length = data.length;
	if (htState.getClaimed()== false) 
		{
		try 
			{
			claim(QUICK_CLAIM_CONST);
			qclaim = true;
			} 
		catch (Exception ex) 
			{
			throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim"); 
			}
		}

	if (handle != -1)
		{
		try
			{
			tmpFile = getFile(handle);
			tmpFile.isAssociate(this);
			}
		catch (JposException ex)
			{
			tmpFile = null;
			}
		if (tmpFile == null) 
			{
			if (qclaim == true) 
				{
				release();
				}
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

		maxLength = tmpFile.getSize();
		}
	// Handle 0 names no file, so writes against it are limited to the totals area less the
	// persistent record.
	if (handle== 0)
		maxLength -= calculatePersist();
	// Writes must not start before the beginning of the file, and the offset and length together must
	// stay inside maxLength.
	if (offset + length > maxLength || offset < 0) 
		{
		if (qclaim == true) 
			{
			release();
			}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

	int c;
	try 
		{
		if (length > ChunkSize)
			{
			if (IObytes == null)
				IObytes = new byte[ChunkSize];
			synchronized (IObytes) 
				{
				int cur = ChunkSize;
				int filledYet = 0;
				while (length > 0)
					{
					c = filledYet * ChunkSize + offset;
					System.arraycopy(data, filledYet * ChunkSize, IObytes, 0, cur);
					c = ChunkIO(IObytes, c, cur, tmpFile, false);

					length = length - cur;
					if (length > ChunkSize)
						cur = (int) ChunkSize;
					else
						cur = length;
					filledYet++;
					}
				}
			}
		else
			{
			c = ChunkIO(data, offset, length, tmpFile, false);
			}
		}
	catch (PosException e) 
		{
		thrower(e);
		} 
	finally
		{
		if (qclaim == true) 
			{
			release();
			}
		}
	}

public HardTotalsFileSys getFile(int handle) throws JposException 
	{
	for (int c = 0;c < htfsVector.size();c++) 
		{
		if (((HardTotalsFileSys) htfsVector.elementAt(c)).getHandle() == handle) 
			{
			return (HardTotalsFileSys) htfsVector.elementAt(c);
			}
		}
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

public HardTotalsFileSys getFilebyname(String filename) throws JposException 
{
debug.println("Vector size = " + htfsVector.size());
	for (int c = 0;c < htfsVector.size();c++) 
		{
		if (filename.equals(((HardTotalsFileSys) htfsVector.elementAt(c)).getName())) 
			{
			return (HardTotalsFileSys) htfsVector.elementAt(c);
			}
		}
	throw new JposException(JposConst.JPOS_E_NOEXIST);
	} 

public void checkFileClaimAll() throws JposException 
	{
	Enumeration en = htfsVector.elements();
	int y = 1;
	while (en.hasMoreElements()) 
		{
		if (fileClaimedByOther(((HardTotalsFileSys) en.nextElement()).getHandle(), null) == true) 
			{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
			}
		}
	}

public boolean fileClaimedByOther(int handle, String filename) throws JposException 
	{
	Object anObject = null;
	HardTotalsFileSys tmpFile;
	if (handle < 0)       /* if a handle was not passed in, assume that it was a filename */
		tmpFile = getFilebyname(filename);
	else
		tmpFile = getFile(handle);
	// A file claimed by this instance never counts as claimed by another.
	if (claimedHandles.contains(tmpFile) == true) 
		{
		return false;
		}
	if (tmpFile.getFileClaimed() == true) 
		{
		return true;
		}
	return false;
	}


public void setFileClaim(int handle, boolean cond) throws JposException 
	{
	Object anObject = null;
	int found = 0;
	HardTotalsFileSys tmpFile = getFile(handle);
	if (tmpFile == null) throw new JposException(JposConst.JPOS_E_NOEXIST);
	// The claim is refused while another instance holds the file.
	if (tmpFile != null && tmpFile.getFileClaimed() == true && claimedHandles.contains(tmpFile) != true)
		throw new JposException(JposConst.JPOS_E_CLAIMED);

	if (cond == true) 
		{
		tmpFile.setFileClaimed(true);
		claimedHandles.addElement(tmpFile);

		}
	else
		{
		tmpFile.setFileClaimed(false);
		claimedHandles.removeElement(tmpFile);
		}
	}

/**
 * New files are placed right after the furthest-reaching existing file. Gaps left by deleted files
 * are not reused.
 */
public HardTotalsFileSys newFile(String filename, int size, int handle) 
	{
	int startat = 0; 
	HardTotalsFileSys newFile;
	for (int y = 0;y < htfsVector.size();y++)
		{
		newFile = (HardTotalsFileSys) htfsVector.elementAt(y);
		if (startat < (newFile.getStart() + newFile.size))
			{
			startat = newFile.getStart() + newFile.size;
			}

		}
	newFile = new HardTotalsFileSys(filename, size, startat, handle, this); 
	htfsVector.addElement(newFile);
	return newFile;
	} 

public void remove(HardTotalsFileSys sys) 
	{
	if (htfsVector != null)
		htfsVector.removeElement(sys);
	}

private class HardTotalsFileSys 
	{ /* a named file within the nvram totals area */
	private String name; 		   /* the "filename" */
	private boolean fileClaimed = false; 
	public int size; 					  /* bytes of this file */
	private int start; 					  /* offset to this file within the totals area */
	private int handle; 	   /* handle to this file -- really just a number tag */
	private Vector associates;

	HardTotalsFileSys(String name, int size, int start, int handle, Object who) 
		{
		this.name = new String(name);
		this.size = size;
		this.start = start;
		this.handle = handle; 
		associates = new Vector(4, 1);
		}
	public void addAssociate(Object who) 
		{
		associates.addElement(who);
		debug.println("add Assoc");
		}
	/**
	 * This throws ILLEGAL unless the caller obtained the handle through create or find.
	 */
	public void isAssociate(Object who) throws JposException 
		{
		if (associates.indexOf(who, 0) == -1)
			{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		}
	public synchronized int getStart() 
		{
		return start;
		}
	public synchronized int getSize() 
		{
		return size;
		}
	public synchronized String getName() 
		{
		return name;
		}
	public synchronized int getHandle() 
		{
		return handle;
		}
	public synchronized boolean getFileClaimed() 
		{
		return fileClaimed;
		}
	public synchronized void setFileClaimed(boolean b) 
		{
		fileClaimed = b;
		}
	public synchronized void setName(String newName) 
		{
		name = newName;
		}
	} 

public void setTotalsSize() throws JposException {
	PosArg[] pa = new PosArg[1];
	// Usable totals are the nvram less the persistent record, the per-chunk CRC reserve and one
	// more CRC.
	int totalsSize = getNVRamSize() - calculatePersist() - (getChunkDump() + CRC);

	htState.setTotalsSize(totalsSize);
	htState.setFreeData(totalsSize);

	// lastChunk is computed only once per instance. ChunkIO uses it to detect the shortened final
	// chunk.
	if (lastChunk == -1)
		{
		int[] chunkCursor = new int[1];
		int[] chunkLength = new int[1];
		int[] pos = new int[1];

		chunkCursor[0] = 0;
		chunkLength[0] = ChunkSize - 1;
		pos[0] = 0;
		debug.println(String.valueOf(getNVRamSize())+ " " + String.valueOf(getChunkDump()));
		ChunkCalc(chunkCursor, chunkLength, pos, totalsSize - 1);
		debug.print("final c " + pos[0]);
		lastChunk = pos[0];
		}
	}

/**
 * Reserves 4 bytes per chunk, counting a partial last chunk. For example, an nvram size of 2500
 * with ChunkSize 1000 gives 3 rows, which is 12 bytes.
 */
private int getChunkDump() throws JposException {

	int remainder = getNVRamSize()% ChunkSize;
	int rows;
	if (remainder > 0)
		{
		rows = (getNVRamSize()- remainder)/ChunkSize;
		rows++;
		}
	else
		rows = getNVRamSize()/ChunkSize;
	return rows * 4;
	} 


/* reads or writes data at the given offset, splitting the access when it crosses into the next chunk */
private int ChunkIO(byte[] data, int offset, int length, HardTotalsFileSys myfile, boolean read) throws PosException 
	{
	int chunkCursor = ChunkSize;
	int location;
	int ret = 0;
	int locat2 = offset + (myfile == null ? 0 : myfile.getStart());
	int[] chunkDepth = new int[1];
	chunkDepth[0] = 0;
	int[] chunkCursor2 = new int[1];
	int[] chunkLength2 = new int[1];
	chunkCursor2[0] = 0;
	chunkLength2[0] = chunkCursor;
	location = ChunkCalc(chunkCursor2, chunkLength2, chunkDepth, locat2);
	try{
		// The last chunk is cut short so that access never reaches the trailing persistent size
		// record or its CRC.
		if (chunkDepth[0] >= lastChunk)
			{ 
			chunkCursor = NVRamSize - chunkCursor2[0];
			chunkCursor = chunkCursor - (calculatePersist() + CRC);
			chunkLength2[0] = chunkCursor2[0] + chunkCursor;
			debug.println(chunkCursor + " endc " + chunkLength2[0]);
			}
		}
	catch (Exception e)
		{
		if (debug.isOn()) e.printStackTrace();
		}
	try
		{
		setCursor(chunkCursor2[0], false);
		}
	catch(JposException ex) { throw (PosException) ex.getOrigException(); }
	boolean spills = false;
	//how much extra data is there to write
	int extra = (location + length) - chunkLength2[0];
	if (location + length >= chunkLength2[0])
		{
		// the data spills into the next chunk
		spills = true;
		}
	if (read) 
		{
		debug.println("Read");
		try 
			{
			byte[] ds = new byte[chunkCursor];
			ret = ChunkIn(ds, 0, false);
			if (spills == true) 
				{
				// The first part is taken from the end of the buffered chunk. This is correct only
				// when the requested range ends exactly at the chunk boundary.
				System.arraycopy(ds, ds.length - (length-extra), data, 0, length - extra);
				chunkDepth[0] += 1;
				debug.println("Read Split");
				// Moves past the CRC bytes to the start of the next chunk before reading the
				// remainder.
				chunkCursor2[0] += (chunkCursor + CRC);
				chunkLength2[0] = chunkCursor2[0] + chunkCursor;
				setCursor(chunkCursor2[0], false);
				if (debug.isOn()) 
					{
					String wh = new String(data);
					}
				ret += ChunkIn(ds, 0, false);
				System.arraycopy(ds, 0, data, length - extra, extra);
				} 
			else 
				{
				int adjuster = (location - chunkCursor2[0]);
				adjuster = adjuster > 0 ? adjuster : 0;
				debug.println(adjuster);
				System.arraycopy(ds, adjuster, data, 0, length);
				}
			if (debug.isOn()) 
				{
				String wh = new String(data);
				}
			} 
		catch (PosException ex)
			{
			throw ex;
			}
		catch (JposException ex)
			{
			throw (PosException) ex.getOrigException();
			}
		catch (Exception ex)
			{
			if (debug.isOn()) ex.printStackTrace();
			}
		}
	else
		{
		debug.println("Write");
		byte[] chunkData = new byte[chunkCursor];
		int chunkOffset;
		try 
			{
			// Reads the current chunk first so that bytes outside the written range are written
			// back unchanged.
			try { ChunkIn(chunkData, chunkCursor2[0], true); } catch(Exception ex) {}
			chunkOffset = location - chunkCursor2[0];
			chunkOffset = chunkOffset > 0 ? chunkOffset : 0;
				debug.println(chunkOffset + " "+spills+" "+length + " " + extra);
			System.arraycopy(data, 0, chunkData, chunkOffset,
							  spills ? (length - extra): length);

			ret = ChunkOut(chunkData, chunkData.length);
			if (spills == true) 
				{
				debug.println("Write Split");
				System.arraycopy(data, length - extra, chunkData, 0, extra);
				// The overflow starts at the next chunk, so it is written at that chunk's logical
				// offset with a null file.
				ChunkIO(chunkData, chunkCursor * (chunkDepth[0]+1), extra, null, false);
				}
			} 
		catch (PosException ex)
			{
			throw ex;
			}
		catch (Exception ex) 
			{
			if (debug.isOn()) ex.printStackTrace();
			}
		}
	return ret;
	}

private int ChunkIn(byte[] data, int loc, boolean read) throws PosException, JposException 
	{
	int ret = 0;
	posDevice.read(data); 
	if (debug.isOn()) 
		{
		String wh = new String(data);
		}
	if (read != false) 
		setCursor(loc, false);
	return ret;
	}

private int ChunkOut(byte[] data, int length) throws PosException, JposException 
	{
	debug.println(">ChunkOut");
	int f = 0;
	debug.print("len ");
	debug.println(length);
	String firstTime = new String(data);
	int written = posDevice.write(data, length);
	debug.println("output "+firstTime);
	debug.println("Wrote " + String.valueOf(written));
	return written;
	}

/* maps a totals offset to its chunk; every chunk of ChunkSize bytes is followed by CRC bytes */
private int ChunkCalc(int[] chunkCursor2, int[] chunkLength2, int[] depth, int offset) 
	{
	debug.print(">ChunkCalc ");
	debug.println(String.valueOf(chunkCursor2[0])+" " +String.valueOf(chunkLength2[0])+" "+String.valueOf(depth[0])+" "+String.valueOf(offset));
	// Offsets inside the first chunk need no shift because no CRC bytes come before them.
	if (offset > ChunkSize-1) 
		offset =offset+(offset/(ChunkSize)) * CRC;
	chunkCursor2[0] = 0;
	depth[0] = 0;
	chunkLength2[0] = ChunkSize;
	// The loop steps one chunk at a time, so its cost grows with the offset.
	while (offset < chunkCursor2[0] || offset>=chunkLength2[0])
		{
		depth[0] += 1;
		chunkCursor2[0] += (ChunkSize + CRC);
		chunkLength2[0] = chunkCursor2[0] + ChunkSize;
		}
	debug.print("<ChunkCalc ");
	debug.println(String.valueOf(chunkCursor2[0])+" " +String.valueOf(chunkLength2[0])+ " "+String.valueOf(depth[0])+" "+String.valueOf(offset));
	return offset;
	}

/**
 * The persistent record holds the nvram size's hex digit count, plus one terminator byte, plus 4.
 * For example, 0x8000 has 4 digits, so the record is 4 + 1 + 4 = 9 bytes.
 */
private int calculatePersist() throws JposException 
	{
	int meta = Integer.toHexString(getNVRamSize()).length();
	meta++;
	meta+=4;
	return meta;
	}

private int getNVRamSize() throws JposException
	{
	if (NVRamSize > 0)
		return NVRamSize;
	PosArg[] pa = new PosArg[1];
	pa[0] = new PosArg("nvramSize", -1);
	try {
		posDevice.ioctl(302, pa, pa.length); 
		}
	catch(PosException pe) {
		if (pe.getErrorCode() == 317)
			throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
		else throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}

	// The size is cached after the first ioctl, and later calls return the cached value.
	NVRamSize = ((Integer)pa[0].getValue()).intValue();
	return NVRamSize;
	}


/**
 * Rebuilds the file list from the hex size stored at the end of nvram. If another instance already
 * holds the list, it only replays that list's sizes into this instance's free-space and file-count
 * totals. The list is then broadcast so that peers on the same device can adopt it.
 */
public void getPersistentFile() {
	HardTotalsFileSys hardy;
	boolean qclaim = false;

	try 
		{
		if (htfsVector != null) 
			{
			debug.println("htfsVector already exists - getPersistentFile()");
			for (int x = 0;htfsVector.size() > x;x++) 
				{
				hardy =  (HardTotalsFileSys) htfsVector.elementAt(x);
				htState.setFreeData(htState.getFreeData() - hardy.size);
				htState.setNumberOfFiles(htState.getNumberOfFiles() + 1); 
				}
			return;
			}
		} 
	catch (Exception e) {return;}

	try
		{
		debug.println("htfsVector doesn't already exists - getPersistentFile()");
		if (htfsVector == null)
			htfsVector = new Vector();
		if (htState.getClaimed()== false) 
			{
			try 
				{
				claim(QUICK_CLAIM_CONST);
				qclaim = true;
				} 
			catch (Exception ex) 
				{
				throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim"); 
				}
			}
		persistLen = calculatePersist();
		debug.println("Persistlen = "+persistLen);
		byte[] data = new byte[persistLen];
		setCursor(getNVRamSize()- persistLen, false);
		ChunkIn(data, persistLen, false);
		String tmp = new String(data);
		// A carriage return ends the hex text. A leading carriage return means that no file was
		// stored, so parsing then fails and no file is created.
		int dex = tmp.indexOf(13);
		if (dex > -1)
			{
			if (dex == 0)
				tmp = "\r";
			else
				tmp = tmp.substring(0,dex);
			}

		int testSize = new Integer(0).intValue();
		testSize = Integer.parseInt(tmp, 16);

		int[] handle = new int[1];
		int statical = (testSize < 0) ? 0 : testSize;
		// create is run with erase off so that the restored file is registered without being
		// zeroed and the record is not rewritten.
		if (dex >= 0)
			{
			erase = false;  
			debug.println("gp Size " + statical);
			try 
				{ 
				create("", handle, statical, false);
				} 
			catch (Exception egads) 
				{
				debug.println("\tCreate Failed???");
				}
			erase = true;
			}
		} 
	catch (Exception ex) 
		{
		if (debug.isOn()) ex.printStackTrace();
		}
	try 
		{
		if (qclaim == true) 
			{
			release();
			}
		messobj.setData((Object)htfsVector);
		postal.sendMessage(messobj, this);
		} 
	catch (Exception e) 
		{
		if (debug.isOn()) e.printStackTrace();
		}
	}

/**
 * Writes the first file's size as hex followed by a carriage return, or a lone carriage return
 * when there are no files. The carriage return is added only while the hex text is shorter than
 * the record length.
 */
private void setPersistentFile() 
	{
	debug.println("Set Persistent File");
	boolean chnd;
	byte[] data;
	boolean qclaim = false;
	try 
		{
		data = new byte[5];
		if (htState.getClaimed()== false) 
			{
			try 
				{
				claim(QUICK_CLAIM_CONST);
				qclaim = true;
				} 
			catch (Exception ex) 
				{
				throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim"); 
				}
			}
		if (htState.getNumberOfFiles()> 0)
			{
			HardTotalsFileSys sysa = (HardTotalsFileSys)htfsVector.elementAt(0);
			int size = sysa.getSize();
			int testSize = new Integer(0).intValue();

			String tmp = Integer.toHexString(size);
			data = new byte[tmp.length()+1];
			System.arraycopy(tmp.getBytes(), 0, data, 0, tmp.length());
			debug.println("Persistlen = " + persistLen);
			if (tmp.length() < calculatePersist())
				{
				data[tmp.length()] = (byte)'\r';
				}
			}
		else
			{
			data[0] = (byte)'\r';
			}
		chnd = htState.getDeviceEnabled();
		htState.setDeviceEnabled(true);
		int save = persistLen;
		// persistLen is zeroed for the write and restored afterwards. Any failure is only printed
		// in debug mode.
		persistLen = 0;
		debug.println(htState.getTotalsSize() + "Set Pers");
		setCursor(getNVRamSize()- save, false);
		ChunkOut(data, data.length);
		for (int y = 0;y < data.length;y++) debug.print(data[y]);
		persistLen = save;
		if (qclaim == true) 
			{
			release();
			}
		htState.setDeviceEnabled(chnd);
		debug.println("Set Per successful???");
		} 
	catch (Exception e) 
		{
		if (debug.isOn()) e.printStackTrace();
		try 
			{
			if (qclaim == true) 
				{
				release();
				}
		 	} 
		catch (Exception xe) 
			{
			}
		debug.println("Set per end");
		}
	}

private void setCursor(int offset, boolean lt) throws JposException {
	PosArg[] pa = new PosArg[1];
	pa[0] = new PosArg("nvramCursor", offset);
	debug.print("Setting cursor ");
	debug.println(offset);
	try {
		posDevice.ioctl(305, pa, pa.length);
		} 
	catch (PosException e) {
		// When lt is set, a failed cursor move also releases the device claim.
		if (lt) release();
		if (e.getErrorCode() == 317)
			throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
		else throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}
	}

/**
 * Maps POSS error codes to JavaPOS codes: 317 becomes offline, 4102, 4105 and 4106 become illegal,
 * and all others become failure.
 */
private void thrower(PosException e) throws JposException {
	switch (e.getErrorCode()) {
		case 317 : throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
		case 4102 : 
		case 4105 : 
		case 4106 : throw new JposException(JposConst.JPOS_E_ILLEGAL);
		default : throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}
	}
	private boolean erase = true;

	private Vector htfsVector = null;	
	private boolean timerExpired = false;
	private HardTotalsServiceState htState;
	private int persistLen = 9; 	      /* # of "bytes" in file that size is stored as */
	private int returnHandle = 0; 
	/**
	 * The message hub is static, so every instance in the JVM shares it.
	 */
	private static InternalMessageImp postal = null; /* obj to send/recieve messages */
	private MessageSignature messobj = null;
	private PosDevice posDevice;
	private Debug debug = new Debug(false);
	private Vector claimedHandles = null; 	   /* handles that this service instance has claimed */
	private int NVRamSize = -1;
	private short ChunkSize = 1000;
	private int lastChunk = -1;
	private static final int CRC = 4;
	private static final int QUICK_CLAIM_CONST = 1023; 
	public static final String USB_VPD_RESOURCE_NAME = "uSBVitalProductData";
	public static final int USB_VPD_START_ADDRESS_OFFSET = 19544;
	public static final int USB_VPD_LENGTH = 128;
	/**
	 * This buffer is static and shared. Chunked reads and writes synchronize on it so that
	 * instances do not overwrite each other's chunk data.
	 */
	private static byte IObytes[] = null;

	/*
	* MessageSignature is the message passed between instances through InternalMessageImp.
	* It carries the unique signature of a device and the data sent.
	* Listeners compare the signature to determine which messages they
	* should and shouldn't hear.
	*/

	private class MessageSignature 
	{ 
		Object data;
		int sign; /* combines the slot, port and device numbers, so that only instances using the
					same nvram device react to the new data */
		public void setData(int x) { this.data = new Integer(x); }
		public void setData(Object x) { this.data = x; }
		public int getData() { return this.data == null ? 0 : ((Integer) this.data).intValue(); }
		public Object getObject() { return this.data; }
		public MessageSignature(int slot, int port, int device) 
			{
			// For example, slot 2, port 3 and device 1 give 2 + 3000 + 1000000 = 1003002. The sign
			// is unique while slot and port stay below 1000.
			this.sign = (int) (slot+(port*1000) + (device * 1000000)); 
			}

		}

	Timer timer = makeTimer();

private Timer makeTimer() {
	Timer timer = new Timer(new Timerable() {
		public void timerExpired() {
			POSSHardTotalsServiceImp.this.timerExpired = true;
			}
		});
	return timer;
	}
	
	/**
	 * Messages from instances on other slots, ports or devices are ignored. A null payload is a
	 * request for the file list, and a Vector payload is a list offered by a peer, which is
	 * adopted only if this instance has none. An Integer payload is a size change: a positive size
	 * is a create, which lowers free data and adds a file, and a negative size is a delete.
	 */
	public void messageSent(Object firstObject)
		{ /* applies changes to the file system made by other instances using the same device */
		MessageSignature message = (MessageSignature)firstObject;
		if (message.sign != messobj.sign) 
			{
			return;
			}

		try 
			{
			debug.println("Certified mail");
			Object obj = message.getObject();			

			if (obj == null) 
				{
				if (htfsVector != null)
					{
					debug.println("Send out reply to new vector request. size =" +htfsVector.size());
					messobj.setData((Object)htfsVector);
					postal.sendMessage(messobj, this);
					}
				return;
				}

			if (obj instanceof Vector) 
				{
				Vector newobj = (Vector) message.getObject();
				debug.println("Need to refresh Vector?");
				if (htfsVector != null) return;
				else 
					{
					htfsVector = newobj;
					debug.println("Set new Vector. size="+htfsVector.size());
					}
				return;
				}

			debug.println("calc datum messageSent():");
			int newData = message.getData();
			htState.setFreeData(htState.getFreeData() - newData);
			htState.setNumberOfFiles(htState.getNumberOfFiles() - (newData > 0 ? -1 : 1));
			} 
		catch (Exception ex) 
			{
			return;
			}
		} 

}
