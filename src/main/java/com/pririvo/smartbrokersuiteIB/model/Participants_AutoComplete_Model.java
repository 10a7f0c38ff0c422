/*
 * Holds a Name and Value pair and a String-to-String map through plain getters and setters; no
 * field is set at construction.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class Participants_AutoComplete_Model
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

	HashMap<String, String> hashParticipants;

	public HashMap<String, String> getHashParticipants()
	{
		return hashParticipants;
	}

	/**
	 * Keeps the caller's map itself rather than a copy.
	 */
	public void setHashParticipants(HashMap<String, String> hashParticipants)
	{
		this.hashParticipants = hashParticipants;
	}
}
