package com.ibm.jpos.services;

public final class IBMSignatureCapture extends SignatureCaptureService
{
    public IBMSignatureCapture()
    {
        // The implementation is left null here; the factory attaches it through
        // setDeviceServiceImp once this object exists.
        super(null);
        // The State subclass is installed in the constructor, so its capability values apply from
        // the first call on this object.
        setDeviceServiceState(new State());
    }

    /**
     * The SignatureCapture bundles hold no description keys, so the descriptions keep the base
     * defaults.
     */
    private class State extends SignatureCaptureServiceState
    {
        /**
         * The touch device reports each point as it is touched, so partial data can be delivered
         * while the capture runs; without this capability DataEventEnabled always reads false.
         */
        public synchronized boolean getCapRealTimeData()
        {
            return true;
        }
    }
}
