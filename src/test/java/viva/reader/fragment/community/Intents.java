package viva.reader.fragment.community;

import android.content.Intent;
import android.os.Parcel;

import viva.reader.mine.Screens;

/**
 * The next start of an activity as the started activity receives it: on a device the intent crosses to the system
 * and back, so its extras arrive as copies, not as the sender's objects.
 */
public final class Intents {

    private Intents() {
    }

    public static Intent delivered(Class<?> target) {
        Intent sent = Screens.started(target);
        if (sent == null) {
            throw new AssertionError(target.getSimpleName() + " was not started");
        }
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
