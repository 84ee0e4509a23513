/*
 * Loads one locale-specific ListResourceBundle when the interface is first initialized and exposes
 * its texts as String constants. The device classes pass these constants into their state setters.
 * Because each value comes from a method call, none of them is a compile-time constant. They are
 * read at run time after initialization, so the first access triggers the whole bundle lookup. A
 * single failed lookup aborts initialization of every constant here.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface POSPrinterServiceMsg extends DeviceServiceMsg
{
    /**
     * The bundle is resolved once, using the default locale at initialization time; later locale
     * changes do not affect it. getBundle throws MissingResourceException if no bundle is found.
     * The cast throws ClassCastException if the name resolves to a bundle that is not a
     * ListResourceBundle. lrb must stay declared above the strings, because each of their
     * initializers reads it.
     */
    public static final ListResourceBundle lrb = 
        (ListResourceBundle)ResourceBundle.getBundle("com.ibm.jpos.services.i18n.POSPrinterServiceRc", Locale.getDefault());

    /**
     * Each device model gets three strings, in the order device service description, physical
     * device description and physical device name. Each is looked up by a key of the same name
     * with a _KEY suffix. getString throws MissingResourceException for any absent key, which
     * fails initialization of the interface.
     */
    public static final String IBMM4_DEVICE_SERVICE_DESCRIPTION                  = lrb.getString("IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBMM4_PHYSICAL_DEVICE_DESCRIPTION                 = lrb.getString("IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBMM4_PHYSICAL_DEVICE_NAME                        = lrb.getString("IBMM4_PHYSICAL_DEVICE_NAME_KEY");
 
    public static final String IBM4610_DEVICE_SERVICE_DESCRIPTION                = lrb.getString("IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4610_PHYSICAL_DEVICE_DESCRIPTION               = lrb.getString("IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4610_PHYSICAL_DEVICE_NAME                      = lrb.getString("IBM4610_PHYSICAL_DEVICE_NAME_KEY");

    /**
     * POSPrinter4610E.initProperties reads these three strings.
     */
    public static final String IBM4610E_DEVICE_SERVICE_DESCRIPTION               = lrb.getString("IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4610E_PHYSICAL_DEVICE_DESCRIPTION              = lrb.getString("IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4610E_PHYSICAL_DEVICE_NAME                     = lrb.getString("IBM4610E_PHYSICAL_DEVICE_NAME_KEY");

    /**
     * POSPrinter4610SST.initProperties reads these three strings.
     */
    public static final String IBM4610SST_DEVICE_SERVICE_DESCRIPTION             = lrb.getString("IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION            = lrb.getString("IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4610SST_PHYSICAL_DEVICE_NAME                   = lrb.getString("IBM4610SST_PHYSICAL_DEVICE_NAME_KEY");

    /**
     * POSPrinter4689.initProperties reads these three strings.
     */
    public static final String IBM4689_DEVICE_SERVICE_DESCRIPTION                = lrb.getString("IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4689_PHYSICAL_DEVICE_DESCRIPTION               = lrb.getString("IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4689_PHYSICAL_DEVICE_NAME                      = lrb.getString("IBM4689_PHYSICAL_DEVICE_NAME_KEY");

    /**
     * JCOMM variants follow the same three-string pattern under separate keys. Adding a model
     * means adding all three keys to every localized bundle.
     */
    public static final String IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION          = lrb.getString("IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION         = lrb.getString("IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4610_JCOMM_PHYSICAL_DEVICE_NAME                = lrb.getString("IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY");

    public static final String IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION         = lrb.getString("IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION        = lrb.getString("IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME               = lrb.getString("IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY");

    public static final String IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION       = lrb.getString("IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");
    public static final String IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION      = lrb.getString("IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");
    public static final String IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME             = lrb.getString("IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY");

    /**
     * From here on the fields are message texts keyed the same way. Each adds one more key that
     * every locale's bundle must define for initialization to succeed.
     */
    public static final String UNKNOWN                                           = lrb.getString("UNKNOWN_KEY");
    public static final String DEVICE_WRITE_FAILURE                              = lrb.getString("DEVICE_WRITE_FAILURE_KEY");

    public static final String COVER_OPEN                                        = lrb.getString("COVER_OPEN_KEY");
    public static final String TRANSPORT_ERROR                                   = lrb.getString("TRANSPORT_ERROR_KEY");
    public static final String PRINT_HEAD_OPEN                                   = lrb.getString("PRINT_HEAD_OPEN_KEY");
                                                                                 
    /**
     * Journal-specific messages are separate from the general cover and print-head messages above
     * them.
     */
    public static final String JOURNAL_PAPER_ERROR                               = lrb.getString("JOURNAL_PAPER_ERROR_KEY");
    public static final String JOURNAL_PRINT_HEAD_OPEN                           = lrb.getString("JOURNAL_PRINT_HEAD_OPEN_KEY");
                                                                                 
    /**
     * Document, insertion and MICR messages follow the same naming-to-key rule, so renaming a
     * field means renaming its key in every bundle.
     */
    public static final String DOCUMENT_INSERTED                                 = lrb.getString("DOCUMENT_INSERTED_KEY");
    public static final String DOCUMENT_NOT_INSERTED                             = lrb.getString("DOCUMENT_NOT_INSERTED_KEY");
    public static final String DOCUMENT_NOT_READY                                = lrb.getString("DOCUMENT_NOT_READY_KEY");
    public static final String DOCUMENT_NOT_EJECTED                              = lrb.getString("DOCUMENT_NOT_EJECTED_KEY");
    public static final String MICR_ERROR                                        = lrb.getString("MICR_ERROR_KEY");
    public static final String PAPER_ERROR                                       = lrb.getString("PAPER_ERROR_KEY");
                                                                                 
    /**
     * Each line adds one more required lookup to the single initialization pass.
     */
    public static final String EEPROM_LOAD_ERROR                                 = lrb.getString("EEPROM_LOAD_ERROR_KEY");
    public static final String EEPROM_FULL                                       = lrb.getString("EEPROM_FULL_KEY");
                                                                                 
    /**
     * The last group follows the same key rule; a missing key here is enough to make the whole
     * interface unusable.
     */
    public static final String INTERNAL_COMMUNICATION_ERROR                      = lrb.getString("INTERNAL_COMMUNICATION_ERROR_KEY");
    public static final String SLIP_FEED_ERROR                                   = lrb.getString("SLIP_FEED_ERROR_KEY");
    public static final String STARTUP_ERROR                                     = lrb.getString("STARTUP_ERROR_KEY");
    public static final String UNRECOVERABLE_ERROR                               = lrb.getString("UNRECOVERABLE_ERROR_KEY");
    public static final String COMMAND_REJECTED                                  = lrb.getString("COMMAND_REJECTED_KEY");
}
