/*
 * Pairs a Name with a Value and carries an optional String-to-String map; setters store references
 * as given and every field is null until set.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.HashMap;

public class Company_AutoComplete_Model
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

	HashMap<String, String> hashCompany;

	public HashMap<String, String> getHashCompany()
	{
		return hashCompany;
	}

	public void setHashCompany(HashMap<String, String> hashCompany)
	{
		this.hashCompany = hashCompany;
	}
}
