/*
 * Sends a vote by calling HttpHelper.submitVote with the given url on whatever thread runs this
 * Runnable.
 */
package viva.reader.fragment.vote;

import viva.reader.network.HttpHelper;

class VoteSubmitTask implements Runnable{
	final String url;
	final VoteFragment fragment;
	
	VoteSubmitTask(VoteFragment fragment,String url) {
		this.fragment = fragment;
		this.url = url;
	}
	@Override
	public void run() {
		HttpHelper request = new HttpHelper();
		request.submitVote(url);
	}
}
