/*
 * Holds an id, a time and an open flag, and orders instances by ascending time, so a sort puts the
 * earliest time first.
 */
package com.altetor.contraction.data.model;

public class Notification implements Comparable<Notification>{
	private int id;
	private int time;
	private boolean isOpen;
	
	@Override
	public int compareTo(Notification another) {
		if(this.time==another.time)
			return 0;
		// The difference gives the order: time 5 against 9 returns -4.
		return this.time-another.time;
	}
	
	public int getId(){
		return id;
	}
	
	public int getTime(){
		return time;
	}
	
	public boolean isOpen(){
		return isOpen;
	}
	
	public void setId(int id){
		this.id=id;
	}
	
	public void setIsOpen(boolean open){
		this.isOpen=open;
	}
	
	public void setTime(int time){
		this.time=time;
	}
}
