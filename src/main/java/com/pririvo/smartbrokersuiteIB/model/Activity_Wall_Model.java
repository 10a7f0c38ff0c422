/*
 * Holds one activity-wall entry as plain fields with getter and setter pairs; nothing is computed,
 * validated or copied, so each getter returns exactly the reference last passed to its setter, or
 * null if that setter was never called. Flags such as ViewFlag, EditFlag, isNew and the two
 * MultiOrNot fields are kept as Strings, so callers compare text rather than booleans.
 */
package com.pririvo.smartbrokersuiteIB.model;

import java.util.ArrayList;

public class Activity_Wall_Model
{

	/**
	 * Fields have package access, so classes in this model package can read or write them directly
	 * without going through the setters.
	 */
	String ActivityDate, News, ActivityId, MeetingType, Reference;
	ArrayList<Company_Model> companiesList;

	/**
	 * Participants reuse Company_Model as their element type, the same as companiesList.
	 */
	ArrayList<Company_Model> participantsList;
	String HeadingMultiOrNot, Owner, MeetingMultiOrNot, ViewFlag, Origin, EditFlag, CommonKey, isNew;

	ArrayList<String> sectorList;

	public String getOrigin()
	{
		return Origin;
	}

	public void setOrigin(String origin)
	{
		this.Origin = origin;
	}

	public String getReference()
	{
		return Reference;
	}

	public void setReference(String reference)
	{
		this.Reference = reference;
	}

	public String getViewFlag()
	{
		return ViewFlag;
	}

	public void setViewFlag(String viewFlag)
	{
		this.ViewFlag = viewFlag;
	}

	public String getIsNew()
	{
		return isNew;
	}

	public void setIsNew(String isNew)
	{
		this.isNew = isNew;
	}

	public String getEditFlag()
	{
		return EditFlag;
	}

	public void setEditFlag(String editFlag)
	{
		this.EditFlag = editFlag;
	}

	public ArrayList<Company_Model> getParticipantsList()
	{
		return participantsList;
	}

	/**
	 * The list is stored by reference, not copied: later changes to the caller's list show through
	 * getParticipantsList, and changes made through the getter reach the caller's list.
	 */
	public void setParticipantsList(ArrayList<Company_Model> participantsList)
	{
		this.participantsList = participantsList;
	}

	public String getMeetingType()
	{
		return MeetingType;
	}

	public void setMeetingType(String meetingType)
	{
		this.MeetingType = meetingType;
	}

	public String getCommonKey()
	{
		return CommonKey;
	}

	public void setCommonKey(String commonKey)
	{
		this.CommonKey = commonKey;
	}

	public String getMeetingMultiOrNot()
	{
		return MeetingMultiOrNot;
	}

	public void setMeetingMultiOrNot(String meetingMultiOrNot)
	{
		this.MeetingMultiOrNot = meetingMultiOrNot;
	}

	public String getOwner()
	{
		return Owner;
	}

	public void setOwner(String owner)
	{
		this.Owner = owner;
	}

	public String getHeadingMultiOrNot()
	{
		return HeadingMultiOrNot;
	}

	public void setHeadingMultiOrNot(String headingMultiOrNot)
	{
		this.HeadingMultiOrNot = headingMultiOrNot;
	}

	public String getActivityDate()
	{
		return ActivityDate;
	}

	public void setActivityDate(String activityDate)
	{
		this.ActivityDate = activityDate;
	}

	public String getActivityId()
	{
		return ActivityId;
	}

	public void setActivityId(String activityId)
	{
		this.ActivityId = activityId;
	}

	public String getNews()
	{
		return News;
	}

	public void setNews(String news)
	{
		this.News = news;
	}

	public ArrayList<String> getSectorList()
	{
		return sectorList;
	}

	public void setSectorList(ArrayList<String> sectorList)
	{
		this.sectorList = sectorList;
	}

	public ArrayList<Company_Model> getCompaniesList()
	{
		return companiesList;
	}

	/**
	 * Same by-reference storage as the other list setters; despite the parameter name it fills
	 * companiesList.
	 */
	public void setCompaniesList(ArrayList<Company_Model> companies_List)
	{
		this.companiesList = companies_List;
	}

}
