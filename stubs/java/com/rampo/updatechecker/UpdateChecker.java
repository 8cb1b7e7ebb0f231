/*
 * Stand-in for the update checker library (not served here). The app store can't be asked from
 * here, so no check ever succeeds, no newer version is found and no notice is shown.
 */
package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;

public class UpdateChecker {

    private final Activity activity;
    private Store store;
    private Notice notice;
    private int successfulChecksRequired;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setSuccessfulChecksRequired(int checks) {
        this.successfulChecksRequired = checks;
    }

    /**
     * Would ask the store for the newest version; with no store to ask, nothing newer is known.
     */
    public void start() {
    }
}
