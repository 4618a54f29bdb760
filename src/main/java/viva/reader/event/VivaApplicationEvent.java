/*
 * Event object carrying an int id plus an optional message and a payload of any type T. The four
 * constructors cover each combination, and any field a constructor does not set stays null.
 */
package viva.reader.event;

/**
 * 
 * Title: VivaApplicationEvent.java
 * 
 * Description:事件总线数据类，使用范型支持各种数据类型
 * 
 *
 */
public class VivaApplicationEvent<T> {

	/**
	 * The id is final and no field has a setter, so every value is fixed once the constructor
	 * returns.
	 */
	private final int eventId;
	private String eventMessage;
	private T data;

	public VivaApplicationEvent(int eventId) {
		super();
		this.eventId = eventId;
	}
	
	public VivaApplicationEvent(int eventId,String message) {
		super();
		this.eventId = eventId;
		this.eventMessage = message;
	}
	
	public VivaApplicationEvent(int eventId,T data) {
		super();
		this.eventId = eventId;
		this.data = data;
	}
	
	public VivaApplicationEvent(int eventId,String message,T data) {
		super();
		this.eventId = eventId;
		this.eventMessage = message;
		this.data = data;
	}

	public int getEventId() {
		return eventId;
	}

	public String getEventMessage() {
		return eventMessage;
	}

	public T getData() {
		return data;
	}	
}
