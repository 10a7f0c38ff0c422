/*
 * Holds a Name and Value pair plus a String-to-String map with plain getters and setters; the map
 * is kept by reference and all fields start null.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class Sector_AutoComplete_Model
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

	HashMap<String, String> hashSector;

	public HashMap<String, String> getHashSector()
	{
		return hashSector;
	}

	public void setHashSector(HashMap<String, String> hashSector)
	{
		this.hashSector = hashSector;
	}
}
