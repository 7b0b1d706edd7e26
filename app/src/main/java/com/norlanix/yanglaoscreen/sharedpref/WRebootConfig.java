package com.norlanix.yanglaoscreen.sharedpref;

import java.io.Serializable;

/**
 * Reboot settings handed over by A10PreferenceIntf.SystemConfigIntf (which nothing implements).
 */
public class WRebootConfig implements Serializable {
}
