/*
 * Holds a Name and Value pair plus a String-to-String map with plain getters and setters; every
 * field is null until its setter is called.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class PopUpCompany_AutoComplete_Model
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

	HashMap<String, String> hashPopUpCompany;

	public HashMap<String, String> getHashPopUpCompany()
	{
		return hashPopUpCompany;
	}

	/**
	 * The map is stored by reference, so edits the caller makes afterwards are seen here.
	 */
	public void setHashPopUpCompany(HashMap<String, String> hashPopUpCompany)
	{
		this.hashPopUpCompany = hashPopUpCompany;
	}

}
