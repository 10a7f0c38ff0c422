/*
 * Holds six String fields, a search type plus company and contact fields, with plain getters and
 * setters and no checks.
 */
package com.pririvo.smartbrokersuiteIB.model;

public class Search_Corporate_Contact_Model
{

	/**
	 * CompanyName and ContactCompanyName are separate fields, so setting one leaves the other
	 * unchanged; nothing ties SearchType to which fields are filled.
	 */
	String SearchType, CompanyName, CompanyID, CONTACTID, CONTACTNAME, ContactCompanyName;

	public String getSearchType()
	{
		return SearchType;
	}

	public void setSearchType(String searchType)
	{
		this.SearchType = searchType;
	}

	public String getCompanyID()
	{
		return CompanyID;
	}

	public void setCompanyID(String companyID)
	{
		this.CompanyID = companyID;
	}

	public String getCompanyName()
	{
		return CompanyName;
	}

	public void setCompanyName(String companyName)
	{
		this.CompanyName = companyName;
	}

	public String getCONTACTID()
	{
		return CONTACTID;
	}

	public void setCONTACTID(String cONTACTID)
	{
		this.CONTACTID = cONTACTID;
	}

	public String getCONTACTNAME()
	{
		return CONTACTNAME;
	}

	public void setCONTACTNAME(String cONTACTNAME)
	{
		this.CONTACTNAME = cONTACTNAME;
	}

	public String getContactCompanyName()
	{
		return ContactCompanyName;
	}

	public void setContactCompanyName(String contactCompanyName)
	{
		this.ContactCompanyName = contactCompanyName;
	}

}
