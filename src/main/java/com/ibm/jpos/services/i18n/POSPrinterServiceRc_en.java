/*
 * Supplies the English display strings for a family of printer device services as a fixed
 * key-to-text table. Each of eight printer variants gets three rows: a service description, a
 * physical device description and a physical device name. Twenty shared status and error messages
 * follow them, such as cover open, paper error, slip feed error and command rejected. Callers find
 * text by key, so the key strings must stay stable, while the order of the rows does not matter to
 * a keyed lookup.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extends the unsuffixed printer table class but overrides getContents, so this class reports only
 * its own rows and none of the parent class's rows. Any merging with the parent's keys has to come
 * from a resource bundle parent chain, not from Java inheritance.
 */
public class POSPrinterServiceRc_en extends POSPrinterServiceRc {
	
	/**
	 * Forty-four rows, each a two-element array of key then text: twenty-four device rows (eight
	 * variants times three) plus twenty message rows. The en_US and fr tables list the same keys,
	 * so a new message key belongs in each of the three tables.
	 */
	private static final Object[][] contents = {
		{ "IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Model 3/4 POS Printer, English Version" },
		{ "IBMM4_PHYSICAL_DEVICE_NAME_KEY", "IBM Model 3/4 POS Printer" },
		{ "IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer, English Version" },
		{ "IBM4610_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark POS Printer" },
		{ "IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Enhanced SureMark POS Printer, English Version" },
		{ "IBM4610E_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Enhanced SureMark POS Printer" },
		{ "IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SST SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SST SureMark POS Printer, English Version" },
		{ "IBM4610SST_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SST SureMark POS Printer" },
		{ "IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer, English Version" },
		{ "IBM4689_PHYSICAL_DEVICE_NAME_KEY", "IBM 4689 POS Printer" },
		{ "IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer - RS232Connect, English Version" },
		{ "IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark POS Printer - RS232Connect" },
		{ "IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, English Version" },
		{ "IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect" },
		{ "IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
		{ "IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect, English Version" },
		{ "IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect" },
		{ "UNKNOWN_KEY", "Unknown" },
		{ "DEVICE_WRITE_FAILURE_KEY", "Device Write Failure" },
		{ "COVER_OPEN_KEY", "Cover Open" },
		{ "TRANSPORT_ERROR_KEY", "Transport Error" },
		{ "PRINT_HEAD_OPEN_KEY", "Print Head Open" },
		{ "JOURNAL_PAPER_ERROR_KEY", "Journal Paper Error" },
		{ "JOURNAL_PRINT_HEAD_OPEN_KEY", "Journal Print Head Open" },
		{ "DOCUMENT_INSERTED_KEY", "Document Inserted" },
		{ "DOCUMENT_NOT_INSERTED_KEY", "Document not inserted" },
		{ "DOCUMENT_NOT_READY_KEY", "Document not ready" },
		{ "DOCUMENT_NOT_EJECTED_KEY", "Document not ejected" },
		{ "MICR_ERROR_KEY", "MICR error" },
		{ "PAPER_ERROR_KEY", "Paper Error" },
		{ "EEPROM_LOAD_ERROR_KEY", "EEPROM load error" },
		{ "EEPROM_FULL_KEY", "EEPROM full" },
		{ "INTERNAL_COMMUNICATION_ERROR_KEY", "Internal communication error" },
		{ "SLIP_FEED_ERROR_KEY", "Slip feed error" },
		{ "STARTUP_ERROR_KEY", "Startup error" },
		{ "UNRECOVERABLE_ERROR_KEY", "Unrecoverable error" },
		{ "COMMAND_REJECTED_KEY", "Command Rejected" }
	};

	/**
	 * Returns the static array itself rather than a copy, so every instance and every caller sees
	 * the same forty-four rows.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
