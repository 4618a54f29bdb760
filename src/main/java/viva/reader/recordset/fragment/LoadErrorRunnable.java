/*
 * Posted to the page's handler after a failed load. Error code 0 only sets the fragment's content
 * state to 2; any other code shows the network error view and sets state 3.
 */
package viva.reader.recordset.fragment;

class LoadErrorRunnable implements Runnable {
    final RecordSetPageFinishListener owner;
    final int code;
    public LoadErrorRunnable(RecordSetPageFinishListener owner, int code){
        this.owner = owner;
        this.code = code;
    }
    @Override
    public void run() {
        if(code == 0){
            owner.fragment.contentState = 2;
        }else{
            owner.fragment.showNetError();
            owner.fragment.contentState = 3;
        }
    }
}
