/*
 * Holds a Name and Value pair plus a String map with plain getters and setters; the map is kept by
 * reference, so the caller's later edits show here.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class Contact_AutoComplete_Model
{

	String Name, Value;

	public String getValue()
	{
		return Value;
	}

	public void setValue(String value)
	{
		this.Value = value;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		this.Name = name;
	}

	HashMap<String, String> hashContact;

	public HashMap<String, String> getHashContact()
	{
		return hashContact;
	}

	public void setHashContact(HashMap<String, String> hashContact)
	{
		this.hashContact = hashContact;
	}

}
