package com.pririvo.smartbrokersuiteIB.model;

import java.util.ArrayList;

/**
 * One company of a call note with its contact names, or one participant (USERNAME) of it.
 */
public class Company_Model
{

	String CompanyName, USERNAME;

	ArrayList<String> ContactsList, ParticipantsList;

	public String getCompanyName()
	{
		return CompanyName;
	}

	public void setCompanyName(String companyName)
	{
		this.CompanyName = companyName;
	}

	public ArrayList<String> getContactsList()
	{
		return ContactsList;
	}

	public void setContactsList(ArrayList<String> contactsList)
	{
		this.ContactsList = contactsList;
	}

	public String getUSERNAME()
	{
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME)
	{
		this.USERNAME = uSERNAME;
	}

	public void setParticipantsList(ArrayList<String> participantsList)
	{
		this.ParticipantsList = participantsList;
	}
}
