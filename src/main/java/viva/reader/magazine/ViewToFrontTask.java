/*
 * Calls the page's viewToFront JavaScript function in the fragment's web view when run. It is
 * skipped if the web view is null, and any exception is printed.
 */
package viva.reader.magazine;

class ViewToFrontTask implements Runnable {
    final VPlayerPageFragment fragment;

    ViewToFrontTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.webView == null) {
            return;
        }
        try {
            fragment.webView.loadUrl("javascript:viewToFront();");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
