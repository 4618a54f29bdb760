package viva.reader.fragment;

class ShareMenuHandler extends android.os.Handler {
}
