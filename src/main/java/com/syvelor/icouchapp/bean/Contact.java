/*
 * Contact record whose fields all start as "", so getters return an empty string rather than null
 * until a setter stores something else.
 */
package com.syvelor.icouchapp.bean;

public class Contact {

	private String name = "";
	private String lastName = "";
	private String email = "";
	private String phone = "";
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
}
