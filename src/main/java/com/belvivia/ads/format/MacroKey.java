/*
 * Names the five macro keys, from TIMESTAMP to ADSERVINGID, as enum constants.
 */
package com.belvivia.ads.format;

public enum MacroKey {
    TIMESTAMP, CACHEBUSTING, ERRORCODE, UNIVERSALADID, ADSERVINGID;
}
