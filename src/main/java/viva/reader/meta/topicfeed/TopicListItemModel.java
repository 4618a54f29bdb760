/*
 * Wraps a single TopicContentModel so that TopicFeedModel can hold its feed and header entries;
 * the no-argument form starts with a null model.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;

public class TopicListItemModel implements Serializable{
	
	private TopicContentModel model;

	public TopicListItemModel(TopicContentModel model) {
		this.model = model;
	}

	public TopicListItemModel() {
	}
	
	public TopicContentModel getModel() {
		return model;
	}

	public void setModel(TopicContentModel model) {
		this.model = model;
	}

}
