/*
 * Holds one Recent_Search String, null until setRecent_Search is called; the empty constructor
 * does nothing else.
 */
package com.pririvo.smartbrokersuiteIB.model;

public class Recent_Search_Model
{

	String Recent_Search;

	public Recent_Search_Model()
	{

	}

	public String getRecent_Search()
	{
		return Recent_Search;
	}

	public void setRecent_Search(String recent_search)
	{
		this.Recent_Search = recent_search;
	}
}
