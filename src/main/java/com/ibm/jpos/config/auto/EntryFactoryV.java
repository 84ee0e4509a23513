/*
 * Builds one jpos JposEntry per device by visiting a DevInfo. Each visit method picks service,
 * abstraction and implementation class names from the category, device number or subtype, then
 * passes them to createJposEntry. That method fills a fresh entry with the logical name, fixed
 * vendor and product properties, the class names and the device's slot, port and device numbers,
 * and keeps it for getLastEntry. The logical name is shared state, so callers set it before accept
 * and read the result afterwards, as EntryFactory.createEntry does. Unsupported line display,
 * printer, scanner and scale device numbers throw RuntimeException instead.
 */
package com.ibm.jpos.config.auto;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

/**
 * One instance can serve many devices in turn, but it holds only the latest logical name and
 * entry, so each setLogicalName, accept, getLastEntry sequence has to finish before the next one
 * starts.
 */
class EntryFactoryV extends DevInfoVisitor {
    /**
     * Copied into the logicalName property of every entry built; until setLogicalName is called,
     * entries get this initial value.
     */
    private String logicalName = "";
    /**
     * Null until the first visit completes; a visit that throws leaves the previous entry here,
     * because createJposEntry is never reached.
     */
    private JposEntry jposEntry = null;

    // Constants used in property names
    public static final String SERVICE_CLASS_PROP_NAME = "serviceClass";
    /**
     * addNewRequiredProps writes the category, vendor and product keys declared here into every
     * entry.
     */
    public static final String DEVICE_CATEGORY_PROP_NAME = "deviceCategory";
    public static final String VENDOR_URL_PROP_NAME = "vendorURL";
    public static final String VENDOR_NAME_PROP_NAME = "vendorName";
    public static final String PRODUCT_URL_PROP_NAME = "productURL";
    public static final String PRODUCT_DESCRIPTION_PROP_NAME = "productDescription";
    public static final String PRODUCT_NAME_PROP_NAME = "productName";
    public static final String JPOS_VERSION_PROP_NAME = "jposVersion";
    // Constants used as values
    public static final String IBM_URL_VALUE = "http://www.acme.example";
    public static final String IBM_NAME_VALUE = "Acme Systems";
    public static final String IBM_JAVAPOS_URL_VALUE = "http://support.acme.example/drivers.html";
    public static final String IBM_JAVAPOS_PRODUCT_DESCRIPTION_VALUE = "Acme's services for the JavaPOS (TM) standard";
    public static final String IBM_JAVAPOS_PRODUCT_NAME_VALUE = "Acme's Services for JavaPOS";

    public EntryFactoryV() {
    }

    /**
     * Returns the entry from the latest createJposEntry call; the visit methods discard that
     * call's return value, so this is how callers reach the result.
     */
    public JposEntry getLastEntry() {
        return(jposEntry);
    }

    /**
     * Has to be called before accept, because each visit method reads the name through
     * getLogicalName when it builds the entry.
     */
    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public String getLogicalName() {
        return logicalName;
    }

    /**
     * Subclasses can override this to supply another JposEntry implementation; createJposEntry
     * calls it once per device, so no two devices share an entry object.
     */
    protected JposEntry createDefaultJposEntry() {
        JposEntry jposEntry = new SimpleEntry();
        return(jposEntry);
    }

    /**
     * Every visit method ends here. The logical name and the three class names come from the
     * caller, while the category name and the slot, port and device numbers come from the DevInfo
     * itself.
     */
    protected JposEntry createJposEntry(String serviceClass, String logicalName, String abstractionClass, String impClass, DevInfo theDevInfo) {
        // Replaces any entry from an earlier visit before properties are added, so no property
        // carries over from one device to the next.
        jposEntry = createDefaultJposEntry();
        jposEntry.addProperty("logicalName",                   logicalName);
        // The same service instance factory class is named for every device category.
        jposEntry.addProperty("serviceInstanceFactoryClass",   "com.ibm.jpos.services.IBMJposServiceInstanceFactory");
        // The device's category name, e.g. POSKeyboard, becomes the deviceCategory value next to
        // the fixed vendor and product properties.
        addNewRequiredProps(theDevInfo.getDevCatName(), jposEntry);
        // For cash drawers, MICR, MSR, hard totals and tone indicators the abstraction class
        // written below is the same string as this service class.
        jposEntry.addProperty("serviceClass",                  serviceClass);
        jposEntry.addProperty("abstractionClass",              abstractionClass);
        jposEntry.addProperty("impClass",                      impClass);
        // The position numbers are boxed as Integer because JposEntryRegUtility.hasJposEntryFor
        // casts these properties to Integer when matching registry entries against a DevInfo; a
        // value of any other type would make that cast throw ClassCastException.
        jposEntry.addProperty("posNslotNumber",                new Integer(theDevInfo.getSlotNumber()));
        jposEntry.addProperty("posNportNumber",                new Integer(theDevInfo.getPortNumber()));
        jposEntry.addProperty("posNdeviceNumber",              new Integer(theDevInfo.getDeviceNumber()));
        // devCat repeats the category under the key hasJposEntryFor compares, so two devices with
        // equal slot, port and device numbers but different categories are not taken for one
        // another.
        jposEntry.addProperty("devCat",                        theDevInfo.getDevCatName());

        // The same object is already held in the jposEntry field.
        return(jposEntry);
    }

    /**
     * Writes six properties: the given category and the five fixed vendor and product values.
     * createJposEntry passes getDevCatName here, so deviceCategory and devCat always hold the same
     * string.
     */
    protected void addNewRequiredProps(String deviceCategory, JposEntry jposEntry) {
        jposEntry.addProperty(DEVICE_CATEGORY_PROP_NAME,        deviceCategory);
        jposEntry.addProperty(VENDOR_URL_PROP_NAME,             IBM_URL_VALUE);
        jposEntry.addProperty(VENDOR_NAME_PROP_NAME,            IBM_NAME_VALUE);
        jposEntry.addProperty(PRODUCT_URL_PROP_NAME,            IBM_JAVAPOS_URL_VALUE);
        jposEntry.addProperty(PRODUCT_DESCRIPTION_PROP_NAME,    IBM_JAVAPOS_PRODUCT_DESCRIPTION_VALUE);
        jposEntry.addProperty(PRODUCT_NAME_PROP_NAME,           IBM_JAVAPOS_PRODUCT_NAME_VALUE);
    }

    // ==============================================================================================================
    // Auto Configuration info for Cash Drawer
    // ==============================================================================================================
    void visitCashDrawer(CashDrawerDevInfo theDevInfo) {
        // Cash drawers get no device-number or subtype check: every one receives the same three
        // class names.
        String serviceClass      = "com.ibm.jpos.services.IBMCashDrawer";
        String abstractionClass  = serviceClass;
        String impClass          = "com.ibm.jpos.services.poss.IBMCashDrawerImp";
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for Line Display
    // ==============================================================================================================
    void visitLineDisplay(LineDisplayDevInfo theDevInfo) {
        // Each name starts as a package prefix and the switch appends a class suffix; a path that
        // appends nothing leaves the bare prefix in the entry.
        String serviceClass      = "com.ibm.jpos.services.";
        String abstractionClass  = "com.ibm.jpos.services.";
        String impClass          = "com.ibm.jpos.services.poss.";

        // The device number picks the display family; the subtype only refines device numbers 36,
        // 37 and 42 to 45.
        int deviceType = theDevInfo.getDeviceNumber();
        switch(deviceType) {
            case 34:
            case 35:
                serviceClass     += "LineDisplayAnop0";
                abstractionClass += "LineDisplayAnop0";
                impClass         += "LineDisplayAnop0Imp";
                break;
            // Example: device number 36 with subtype 1 or 3 gets the LineDisplayAnop0 names, while
            // subtype 2 goes to the else branch and gets the LineDisplayAnop20 names.
            case 36:
            case 37:
                // See if it's a VFD with ANOP 0 or 20
                if ((theDevInfo.getSubtype() == 1) || (theDevInfo.getSubtype() == 3)) {
                    serviceClass     += "LineDisplayAnop0";
                    abstractionClass += "LineDisplayAnop0";
                    impClass         += "LineDisplayAnop0Imp";
                }
                else {
                    serviceClass     += "LineDisplayAnop20";
                    abstractionClass += "LineDisplayAnop20";
                    impClass         += "LineDisplayAnop20Imp";
                }
                break;
            // Device numbers 38 and 39 get the LineDisplayShopper names whatever their subtype.
            case 38:
            case 39:
                serviceClass     += "LineDisplayShopper";
                abstractionClass += "LineDisplayShopper";
                impClass         += "LineDisplayShopperImp";
                break;
            case 42:
            case 43:
            case 44:
            case 45:
                // Subtypes 17 and 0 take the ApaJapan names, and the break inside this block skips
                // the subtype 18 test below.
                if ((theDevInfo.getSubtype() == 17) || (theDevInfo.getSubtype() == 0)) {
                    serviceClass     += "LineDisplayApaJapan";
                    abstractionClass += "LineDisplayApaJapan";
                    impClass         += "LineDisplayApaJapanImp";
                    break;
                }
                // Reached only for subtypes other than 17 and 0.
                if (theDevInfo.getSubtype() == 18) {
                    serviceClass     += "LineDisplayApaKorean";
                    abstractionClass += "LineDisplayApaKorean";
                    impClass         += "LineDisplayApaJapanImp";
                }
                // other subtypes keep the bare package prefixes
                break;
            // Any other device number, e.g. 40 or 41, throws before createJposEntry runs, so no
            // entry is built and jposEntry keeps whatever it held before.
            default:
                throw new RuntimeException("Device subtype not supported by Acme JavaPOS services: " + theDevInfo.toString());
        }
        // Reached only after a case matched, with the logical name set before this visit.
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for POS Keyboard
    // ==============================================================================================================
    void visitPOSKeyboard(POSKeyboardDevInfo theDevInfo) {
        // Keyboard names are assembled from the same three package prefixes as line displays.
        String serviceClass      = "com.ibm.jpos.services.";
        String abstractionClass  = "com.ibm.jpos.services.";
        String impClass          = "com.ibm.jpos.services.poss.";

        // Device number 129 is tested first, so it takes the POSKeyboardPS2Imp implementation
        // whatever its subtype is.
        if (theDevInfo.getDeviceNumber() == 129) {
            serviceClass     += "IBMPOSKeyboard";
            abstractionClass += "IBMPOSKeyboard";
            impClass         += "POSKeyboardPS2Imp";
        }
        else {
            // Any other device number is classed by subtype alone, and no keyboard is rejected:
            // there is no throwing branch here.
            switch(theDevInfo.getSubtype()) {
                // Subtypes 5 and 6 share DBCSPOSKeyboardImp but get different service and
                // abstraction names.
                case 5:
                    serviceClass += "IBMKeyboardV";
                    abstractionClass += "IBMKeyboardV";
                    impClass += "DBCSPOSKeyboardImp";
                    break;
                case 6:
                    serviceClass += "IBMKeyboardPLU";
                    abstractionClass += "IBMKeyboardPLU";
                    impClass += "DBCSPOSKeyboardImp";
                    break;
                // Every other subtype, e.g. 0 or 7, falls to the POSKeyboardRS485Imp
                // implementation.
                default:
                    serviceClass += "IBMPOSKeyboard";
                    abstractionClass += "IBMPOSKeyboard";
                    impClass += "POSKeyboardRS485Imp";
                    break;
            }
        }
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for Keylock
    // ==============================================================================================================
    void visitKeylock(KeylockDevInfo theDevInfo) {
        String serviceClass      = "com.ibm.jpos.services.";
        String abstractionClass  = "com.ibm.jpos.services.";
        String impClass          = "com.ibm.jpos.services.poss.";

        // Keylocks are classed by subtype only; the device number is not read.
        switch (theDevInfo.getSubtype()) {
            // Subtypes 4, 5 and 7 get the DBCS keylock names.
            case 4:
            case 5:
            case 7:
                serviceClass     += "IBMDBCSKeylock";
                abstractionClass += "IBMDBCSKeylock";
                impClass         += "DBCSKeylockImp";
                break;
            case 6:
                // keeps the bare package prefixes
                break;
            // Every subtype outside 4 to 7, e.g. 0 or 8, gets the IBMKeylock names, so no keylock
            // throws here.
            default:
                serviceClass     += "IBMKeylock";
                abstractionClass += "IBMKeylock";
                impClass         += "IBMKeylockImp";
                break;
        }
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for POS Printer
    // ==============================================================================================================
    void visitPOSPrinter(POSPrinterDevInfo theDevInfo) {
        // Printer names also start from the package prefixes and gain a suffix chosen by device
        // number.
        String serviceClass      = "com.ibm.jpos.services.";
        String abstractionClass  = "com.ibm.jpos.services.";
        String impClass          = "com.ibm.jpos.services.poss.";

        // Device number 53, 50 or 55, and 52 each lead to their own names; 50 and 55 share one
        // case.
        switch(theDevInfo.getDeviceNumber()) {
            case 53:
                serviceClass     += "POSPrinter4610";
                abstractionClass += "POSPrinter4610";
                impClass         += "POSPrinter4610Imp";
                break;
            case 50:
            case 55:
                serviceClass     += "POSPrinter4689";
                abstractionClass += "POSPrinter4689";
                impClass         += "POSPrinter4689Imp";
                break;
            case 52:
                serviceClass     += "POSPrinter4";
                abstractionClass += "POSPrinter4";
                impClass         += "POSPrinter4Imp";
                break;
            // Unlisted device numbers such as 51 or 54 throw, so no printer entry is made for
            // them.
            default:
                throw new RuntimeException("Device subtype not supported by Acme JavaPOS services: " + theDevInfo.toString());
        }
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for MICR
    // ==============================================================================================================
    void visitMICR(MICRDevInfo theDevInfo) {
        // Every MICR gets these fixed names with no device-number check.
        String serviceClass      = "com.ibm.jpos.services.IBMMICR";
        String abstractionClass  = serviceClass;
        String impClass          = "com.ibm.jpos.services.poss.IBMMICRImp";

        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for MSR
    // ==============================================================================================================
    void visitMSR(MSRDevInfo theDevInfo) {
        // Every MSR gets these fixed names; the implementation class name follows its own pattern
        // rather than the service name.
        String serviceClass      = "com.ibm.jpos.services.IBMMSR";
        String abstractionClass  = serviceClass;
        String impClass          = "com.ibm.jpos.services.poss.POSSMSRServiceImp";

        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for Scanner
    // ==============================================================================================================
    void visitScanner(ScannerDevInfo theDevInfo) {
        String serviceClass      = "com.ibm.jpos.services.";
        String abstractionClass  = "com.ibm.jpos.services.";
        String impClass          = "com.ibm.jpos.services.poss.";

        // Only device numbers 66, 74 and 75 are accepted; 74 and 75 share the Scanner1520_A02
        // names.
        int deviceType = theDevInfo.getDeviceNumber();
        switch(deviceType) {
            case 66:
                serviceClass     += "ScannerHHBCR_1";
                abstractionClass += "ScannerHHBCR_1";
                impClass         += "ScannerHHBCR_1Imp";
                break;
            case 74:
            case 75:
                serviceClass     += "Scanner1520_A02";
                abstractionClass += "Scanner1520_A02";
                impClass         += "Scanner1520_A02Imp";
                break;
            // Any other device number, e.g. 67, throws before an entry is built.
            default:
                throw new RuntimeException("Device subtype not supported by Acme JavaPOS services: " + theDevInfo.toString());
        }
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for Scale
    // ==============================================================================================================
    void visitScale(ScaleDevInfo theDevInfo) {
        String serviceClass      = "com.ibm.jpos.services.";
        String abstractionClass  = "com.ibm.jpos.services.";
        String impClass          = "com.ibm.jpos.services.poss.";

        // Only device numbers 106 and 110 are accepted, each with its own names.
        int deviceType = theDevInfo.getDeviceNumber();
        switch(deviceType) {
            case 106:
                serviceClass     += "Scale4687";
                abstractionClass += "Scale4687";
                impClass         += "Scale4687Imp";
                break;
            case 110:
                serviceClass     += "Scale4696";
                abstractionClass += "Scale4696";
                impClass         += "Scale4696Imp";
                break;
            // Any other device number, e.g. 107, throws, leaving jposEntry unchanged.
            default:
                throw new RuntimeException("Device subtype not supported by Acme JavaPOS services: " + theDevInfo.toString());
        }
        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for HardTotals
    // ==============================================================================================================
    void visitHardTotals(HardTotalsDevInfo theDevInfo) {
        // Every hard totals device gets these fixed names with no device-number check.
        String serviceClass      = "com.ibm.jpos.services.IBMHardTotals";
        String abstractionClass  = serviceClass;
        String impClass          = "com.ibm.jpos.services.poss.IBMHardTotalsImp";

        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

    // ==============================================================================================================
    // Auto Configuration info for ToneIndicator
    // ==============================================================================================================
    void visitToneIndicator(ToneIndicatorDevInfo theDevInfo) {
        // Every tone indicator gets these fixed names; like MSR, its implementation name does not
        // follow the service name.
        String serviceClass      = "com.ibm.jpos.services.IBMToneIndicator";
        String abstractionClass  = serviceClass;
        String impClass          = "com.ibm.jpos.services.poss.POSSToneIndicatorServiceImp";

        createJposEntry(serviceClass, getLogicalName(), abstractionClass, impClass, theDevInfo);
    }

}
