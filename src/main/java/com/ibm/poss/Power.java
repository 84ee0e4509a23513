/*
 * Declares two String constants for the power device whose values differ only in first-letter
 * case.
 */
package com.ibm.poss;

/*******************************************************************
 *
 * constants for the POWER device
 *******************************************************************/
public interface Power {
    String PosNpowerAlarm = "powerAlarm";
    String PosCPowerAlarm = "PowerAlarm";
}
