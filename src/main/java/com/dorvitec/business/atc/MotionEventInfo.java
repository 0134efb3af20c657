/*
 * A plain serializable record with no logic. Every field is public and set by the recorder, and
 * all fields except keyword are strings, so any field left unset stays null.
 */
package com.dorvitec.business.atc;

import java.io.Serializable;

/**
 * One touch event of a gesture, as recorded by the base activity for the anti-cheat upload.
 * Values are kept as strings in the units the recorder chose (pressure and touch sizes in
 * hundredths, distances in dp). Serialized with the gesture into the anti-cheat cache files and
 * sent as JSON, so the field names are the wire names.
 */
public class MotionEventInfo implements Serializable {

    /**
     * This value is fixed so that cache files written earlier can still be read while the fields
     * keep their names and types. Renaming a field also changes the JSON that is sent.
     */
    private static final long serialVersionUID = 1L;

    /** Session id shared by every event from one ACTION_DOWN to its UP or CANCEL. */
    public String group;
    public String action;
    /** Set only on ACTION_UP: milliseconds from the gesture's down time. */
    public String press_time;
    public String pressure;
    public String obscured;
    public String accumulated_pressure;
    public String accumulated_touch_major_distance;
    public String accumulated_touch_minor_distance;
    public String horizontal_distance;
    public String vertical_distance;
    public String touch_major_distance;
    public String touch_minor_distance;
    public String source;
    public String tool_type;
    public String device_id;
    /** 1 when the call stack showed a programmatic click or a crawler, otherwise 0. */
    public int keyword;
    public String in_active_area;
    public String m_is_ok;
}
