/*
 * Declares paired accessors for parsed card fields: name parts, title, account number, expiration
 * date, service code and the discretionary data of tracks 1 and 2. Only the discretionary data is
 * typed as byte arrays, and implementing classes decide how values are stored and whether arrays
 * are copied.
 */
package com.ibm.jpos.services;

/** 
 * Fields parsed from magnetic stripe card data.
 * 
 */

public interface MSRParsedData {

	void setFirstName(String firstName);

	void setMiddleInitial(String middleInitial);

	void setServiceCode(String serviceCode);
	
	void setSuffix(String suffix);
	
	void setSurname(String surname);
	
	void setTitle(String title);
	
	void setTrack1DiscretionaryData(byte[] track1DiscretionaryData);
	
	void setTrack2DiscretionaryData(byte[] track2DiscretionaryData);

	void setAccountNumber(String accountNumber);
	
	void setExpirationDate(String expirationDate);
	
	String getAccountNumber();
	
	String getExpirationDate();
	
	String getFirstName();
	
	String getMiddleInitial();
	
	String getServiceCode();
	
	String getSuffix();

	String getSurname();

	String getTitle();

	byte[] getTrack1DiscretionaryData();

	byte[] getTrack2DiscretionaryData();
	
}
