/*
 * Serializable holder that pairs an AdData with an Integer position; either field may stay null
 * and is set through the two-argument constructor or the setters.
 */
package viva.reader.meta.topic;

import com.solnorix.model.AdData;

import java.io.Serializable;

public class ChannelBannerData implements Serializable{
	private Integer position;
	private AdData adData;

	public ChannelBannerData(Integer position, AdData res) {
		super();
		this.position = position;
		this.adData = res;
	}
	
	public ChannelBannerData(){}

	public Integer getPositon() {
		return position;
	}

	public void setAdPositon(Integer position) {
		this.position = position;
	}

	public AdData getAdData() {
		return adData;
	}

	public void setAdData(AdData res) {
		this.adData = res;
	}

	
}
