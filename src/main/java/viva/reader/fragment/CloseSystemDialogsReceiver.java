package viva.reader.fragment;

class CloseSystemDialogsReceiver extends android.content.BroadcastReceiver {
}
