/*
 * Holds the base strings for the POS printer device services: identity text for each printer model
 * and connection variant, plus short status and error messages. As a ListResourceBundle it maps
 * String keys to text, and as the root of the POSPrinterServiceRc family it answers any key that a
 * locale-specific bundle does not define. A key found nowhere makes getString throw
 * MissingResourceException, so callers must use these exact key names.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**This language independent class is used by the JavaPOS device
 * services as a foundation layer to present a JavaPOS device.
 * parent of all other resource bundles.
 */

public class POSPrinterServiceRc extends ListResourceBundle {
  /**
   * The first twenty-four rows give three entries (service description, physical device
   * description, device name) for each of eight printer variants, three of them with the _JCOMM
   * suffix. The remaining twenty rows are status and error messages whose keys carry no printer
   * prefix, so each one is looked up by the same key whatever the printer. A new message needs a
   * row here, or in a locale bundle, before any lookup of its key can succeed.
   */
  private static final Object [][] contents = {
     {"IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Model 3/4 POS Printer, English Version"},
     {"IBMM4_PHYSICAL_DEVICE_NAME_KEY", "IBM Model 3/4 POS Printer"},
     {"IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer, English Version"},
     {"IBM4610_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark POS Printer"},
     {"IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Enhanced SureMark POS Printer, English Version"},
     {"IBM4610E_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Enhanced SureMark POS Printer"},
     {"IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SST SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SST SureMark POS Printer, English Version"},
     {"IBM4610SST_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SST SureMark POS Printer"},
     {"IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer, English Version"},
     {"IBM4689_PHYSICAL_DEVICE_NAME_KEY", "IBM 4689 POS Printer"},
     {"IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer - RS232Connect, English Version"},
     {"IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark POS Printer - RS232Connect"},
     {"IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, English Version"},
     {"IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect"},
     {"IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp."},
     {"IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect, English Version"},
     {"IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect"},
     {"UNKNOWN_KEY", "Unknown"},
     {"DEVICE_WRITE_FAILURE_KEY", "Device Write Failure"},
     {"COVER_OPEN_KEY", "Cover Open"},
     {"TRANSPORT_ERROR_KEY", "Transport Error"},         
     {"PRINT_HEAD_OPEN_KEY", "Print Head Open"},         
     {"JOURNAL_PAPER_ERROR_KEY", "Journal Paper Error"},         
     {"JOURNAL_PRINT_HEAD_OPEN_KEY", "Journal Print Head Open"},         
     {"DOCUMENT_INSERTED_KEY", "Document Inserted"},         
     {"DOCUMENT_NOT_INSERTED_KEY", "Document not inserted"},         
     {"DOCUMENT_NOT_READY_KEY", "Document not ready"},         
     {"DOCUMENT_NOT_EJECTED_KEY", "Document not ejected"},         
     {"MICR_ERROR_KEY", "MICR error"},         
     {"PAPER_ERROR_KEY", "Paper Error"},         
     {"EEPROM_LOAD_ERROR_KEY", "EEPROM load error"},         
     {"EEPROM_FULL_KEY", "EEPROM full"},         
     {"INTERNAL_COMMUNICATION_ERROR_KEY", "Internal communication error"},
     {"SLIP_FEED_ERROR_KEY", "Slip feed error"},
     {"STARTUP_ERROR_KEY", "Startup error"},         
     {"UNRECOVERABLE_ERROR_KEY", "Unrecoverable error"},         
     {"COMMAND_REJECTED_KEY", "Command Rejected"},         
  };

  /**
   * {@inheritDoc}
    */
  public Object [][]getContents()
  {
    // ListResourceBundle calls this once, on the first lookup, and builds a map from these rows;
    // later changes to the array are not seen by lookups.
    return contents;
  }
}
