/*
 * Stand-in for the update checker library's ways of telling of an update (not served here).
 */
package com.rampo.updatechecker.notice;

public enum Notice {
    DIALOG
}
