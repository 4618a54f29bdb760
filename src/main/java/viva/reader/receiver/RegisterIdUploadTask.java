/*
 * Runnable that uploads a push registration id by calling HttpHelper.SetOrGetUserinfo with the
 * other arguments fixed; MiMessageReceiver.sendRegisterId starts it on a new thread.
 */
package viva.reader.receiver;

import viva.reader.network.HttpHelper;

class RegisterIdUploadTask implements Runnable{
	final String registrationId;
	final MiMessageReceiver receiver;
	
	RegisterIdUploadTask(MiMessageReceiver receiver,String registrationId){
		this.receiver=receiver;
		this.registrationId = registrationId;
	}
	
	@Override
	public void run() {
		new HttpHelper().SetOrGetUserinfo(-1, "", "", "-1", "", "","", registrationId,true);
	}
}
