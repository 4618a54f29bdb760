/*
 * Listens for subscribe or unsubscribe events and reloads the activity's page, passing true, only
 * for event type 3. Other types are ignored.
 */
package viva.reader.home;

import viva.reader.interface_viva.SubOrUnsubInterface;

class SelfMediaSubOrUnsubListener implements SubOrUnsubInterface.SubOrUnsub {
    final SelfMediaActivity activity;

    SelfMediaSubOrUnsubListener(SelfMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subOrUnsubEvent(int eventType) {
        if (eventType == 3) {
            SelfMediaActivity.reloadPage(activity, true);
        }
    }
}
