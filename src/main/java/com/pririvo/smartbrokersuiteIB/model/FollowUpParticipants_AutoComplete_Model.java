/*
 * Holds a Name and Value pair and a String-to-String map, with plain getters and setters and no
 * checks.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class FollowUpParticipants_AutoComplete_Model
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

	/**
	 * Declared after the accessors but still a field of the same object; it stays null until
	 * setHashFollowUpParticipants is called.
	 */
	HashMap<String, String> hashFollowUpParticipants;

	public HashMap<String, String> getHashFollowUpParticipants()
	{
		return hashFollowUpParticipants;
	}

	public void setHashFollowUpParticipants(HashMap<String, String> hashFollowUpParticipants)
	{
		this.hashFollowUpParticipants = hashFollowUpParticipants;
	}

}
