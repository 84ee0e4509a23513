/*
 * Defines string keys for a printer device service: for each model prefix, three keys naming a
 * service description, a physical device description and a physical device name, followed by
 * printer status keys. Each constant's value is exactly its own identifier, so a key string found
 * in a bundle file or a log maps straight back to its constant. The interface adds no methods,
 * only these constants on top of those it inherits from DeviceServiceRcKeys.
 */
package com.ibm.jpos.services;

/**
 * Fields in an interface are implicitly public, static and final, so types that implement or
 * extend this interface see these keys without qualification.
 */
public interface POSPrinterServiceRcKeys extends DeviceServiceRcKeys
{
   /**
    * Every model group carries the same three suffixes. Adding a model means adding all three,
    * each with a value string that equals its name, to keep the pattern the other keys follow.
    */
   public final String IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY         = "IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY        = "IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBMM4_PHYSICAL_DEVICE_NAME_KEY               = "IBMM4_PHYSICAL_DEVICE_NAME_KEY";

   public final String IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY       = "IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY      = "IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4610_PHYSICAL_DEVICE_NAME_KEY             = "IBM4610_PHYSICAL_DEVICE_NAME_KEY";

   public final String IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY      = "IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY     = "IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4610E_PHYSICAL_DEVICE_NAME_KEY            = "IBM4610E_PHYSICAL_DEVICE_NAME_KEY";

   public final String IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY    = "IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY   = "IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4610SST_PHYSICAL_DEVICE_NAME_KEY          = "IBM4610SST_PHYSICAL_DEVICE_NAME_KEY";

   public final String IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY       = "IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY      = "IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4689_PHYSICAL_DEVICE_NAME_KEY             = "IBM4689_PHYSICAL_DEVICE_NAME_KEY";

   /**
    * The JCOMM groups repeat the 4610, 4610E and 4610SST prefixes with a JCOMM infix, which gives
    * those prefixes a second, separate set of the three keys.
    */
   public final String IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY  = "IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY        = "IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY";

   public final String IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY  = "IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY        = "IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY";

   public final String IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY  = "IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
   public final String IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
   public final String IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY        = "IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY";

   //
   // Printer status resource bundle keys
   //

   public final String UNKNOWN_KEY                        = "UNKNOWN_KEY";
   /**
    * The status keys share one flat set of names with the model keys. A new key must not reuse an
    * existing string, or two constants would point to the same bundle entry.
    */
   public final String DEVICE_WRITE_FAILURE_KEY           = "DEVICE_WRITE_FAILURE_KEY";
   public final String COVER_OPEN_KEY                     = "COVER_OPEN_KEY";
   public final String TRANSPORT_ERROR_KEY                = "TRANSPORT_ERROR_KEY";
   public final String PRINT_HEAD_OPEN_KEY                = "PRINT_HEAD_OPEN_KEY";
   public final String JOURNAL_PAPER_ERROR_KEY            = "JOURNAL_PAPER_ERROR_KEY";
   public final String JOURNAL_PRINT_HEAD_OPEN_KEY        = "JOURNAL_PRINT_HEAD_OPEN_KEY";
   public final String DOCUMENT_INSERTED_KEY              = "DOCUMENT_INSERTED_KEY";
   public final String DOCUMENT_NOT_INSERTED_KEY          = "DOCUMENT_NOT_INSERTED_KEY";
   public final String DOCUMENT_NOT_READY_KEY             = "DOCUMENT_NOT_READY_KEY";
   public final String DOCUMENT_NOT_EJECTED_KEY           = "DOCUMENT_NOT_EJECTED_KEY";
   public final String MICR_ERROR_KEY                     = "MICR_ERROR_KEY";
   public final String PAPER_ERROR_KEY                    = "PAPER_ERROR_KEY";
   public final String EEPROM_LOAD_ERROR_KEY              = "EEPROM_LOAD_ERROR_KEY";
   public final String EEPROM_FULL_KEY                    = "EEPROM_FULL_KEY";
   public final String INTERNAL_COMMUNICATION_ERROR_KEY   = "INTERNAL_COMMUNICATION_ERROR_KEY";
   public final String SLIP_FEED_ERROR_KEY                = "SLIP_FEED_ERROR_KEY";
   public final String STARTUP_ERROR_KEY                  = "STARTUP_ERROR_KEY";
   public final String UNRECOVERABLE_ERROR_KEY            = "UNRECOVERABLE_ERROR_KEY";
   /**
    * These strings are compile-time constants, so other classes that use them get the literal
    * copied in when they are compiled. Changing a value here takes effect in those classes only
    * after they are recompiled.
    */
   public final String COMMAND_REJECTED_KEY               = "COMMAND_REJECTED_KEY";
}
