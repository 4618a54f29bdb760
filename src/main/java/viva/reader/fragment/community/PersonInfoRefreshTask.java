/*
 * Runnable that PersonInfoCallback posts to the main looper; it calls the activity's updateViews
 * after personInfo has been parsed.
 */
package viva.reader.fragment.community;

class PersonInfoRefreshTask implements Runnable {
    final PersonInfoCallback owner;

    PersonInfoRefreshTask(PersonInfoCallback personInfoCallback) {
        this.owner = personInfoCallback;
    }

    @Override
    public void run() {
        owner.activity.updateViews();
    }
}
