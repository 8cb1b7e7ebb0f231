/*
 * Stand-in for the update checker library's store names (the library is not served here).
 */
package com.rampo.updatechecker.store;

public enum Store {
    GOOGLE_PLAY
}
