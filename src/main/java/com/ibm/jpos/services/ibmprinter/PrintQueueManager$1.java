package com.ibm.jpos.services.ibmprinter;
