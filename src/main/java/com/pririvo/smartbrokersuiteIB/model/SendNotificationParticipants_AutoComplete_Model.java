/*
 * Holds a Name and Value pair and a String-to-String map, with plain getters and setters and no
 * validation.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class SendNotificationParticipants_AutoComplete_Model
{

	String Name, Value;

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		this.Name = name;
	}

	public String getValue()
	{
		return Value;
	}

	public void setValue(String value)
	{
		this.Value = value;
	}

	/**
	 * Declared after the accessors but part of the same object;
	 * setHashSendNotificationParticipants stores the caller's map itself, not a copy.
	 */
	HashMap<String, String> hashSendNotificationParticipants;

	public HashMap<String, String> getHashSendNotificationParticipants()
	{
		return hashSendNotificationParticipants;
	}

	public void setHashSendNotificationParticipants(HashMap<String, String> hashSendNotificationParticipants)
	{
		this.hashSendNotificationParticipants = hashSendNotificationParticipants;
	}
}
