/*
 * Holds one tag's DisplayText and DisplayValue; Tag_Fragment fills both from the same-named keys
 * of each object in the response's Data array.
 */
package com.pririvo.smartbrokersuiteIB.model;

public class Tag_Model
{

	String DisplayValue, DisplayText;

	public String getDisplayValue()
	{
		return DisplayValue;
	}

	public void setDisplayValue(String displayValue)
	{
		this.DisplayValue = displayValue;
	}

	public String getDisplayText()
	{
		return DisplayText;
	}

	public void setDisplayText(String displayText)
	{
		this.DisplayText = displayText;
	}
}
