/*
 * Wraps a single DraftID String with a getter and setter; null until set.
 */
package com.pririvo.smartbrokersuiteIB.model;

public class Pending_Draft_Model
{
	String DraftID;

	public String getDraftID()
	{
		return DraftID;
	}

	public void setDraftID(String draftID)
	{
		DraftID = draftID;
	}
}
