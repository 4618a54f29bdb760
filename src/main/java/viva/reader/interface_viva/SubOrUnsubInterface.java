/*
 * Holds one process-wide SubOrUnsub callback: code registers it with setSubEvent and later fetches
 * it with getSubEvent to report a subscribe or unsubscribe event as an int type.
 */
package viva.reader.interface_viva;

public class SubOrUnsubInterface {
	
	private static SubOrUnsubInterface instance;
	private SubOrUnsub subEvent;
	
	public static SubOrUnsubInterface getInstance(){
		
		if(instance == null){
			
			instance = new SubOrUnsubInterface();
		}
		
		return instance;
	}
	
	public SubOrUnsub getSubEvent(){
		
		return subEvent;
	}
	
	public void setSubEvent(SubOrUnsub event){
		
		// Replaces any earlier callback, and passing null clears it.
		this.subEvent = event;
	}
	
	public interface SubOrUnsub{
		
		public void subOrUnsubEvent(int type);
	}

}
