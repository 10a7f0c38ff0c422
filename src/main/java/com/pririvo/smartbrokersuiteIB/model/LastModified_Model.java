/*
 * Holds thirteen String fields, each with a getter and setter and no validation, conversion or
 * copying.
 */
package com.pririvo.smartbrokersuiteIB.model;

public class LastModified_Model
{

	/**
	 * Dates, the follow-up flag and the tag list are plain Strings too, so any parsing or
	 * splitting falls to the caller.
	 */
	String contactName, meetingNotes, followupRequired, notificationToNames,
			meetingType, tagList, date, EntryDate, compnyName, followupNotes, reference, followupto, followupby;

	/**
	 * Explicit empty constructor; it sets nothing, so every field stays null until its setter
	 * runs.
	 */
	public LastModified_Model()
	{
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contact_name)
	{
		this.contactName = contact_name;
	}

	public String getFollowupNotes()
	{
		return followupNotes;
	}

	public void setFollowupNotes(String followupNotes)
	{
		this.followupNotes = followupNotes;
	}

	public String getReference()
	{
		return reference;
	}

	public void setReference(String reference)
	{
		this.reference = reference;
	}

	public String getCompnyName()
	{
		return compnyName;
	}

	/**
	 * The field and getter keep the spelling compnyName; the setter's parameter name does not
	 * change which field is written.
	 */
	public void setCompnyName(String company_name)
	{
		this.compnyName = company_name;
	}

	public String getEntryDate()
	{
		return EntryDate;
	}

	/**
	 * Stores into EntryDate, which is separate from the date field set by setDate.
	 */
	public void setEntryDate(String date_time)
	{
		this.EntryDate = date_time;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getTagList()
	{
		return tagList;
	}

	public void setTagList(String tagList)
	{
		this.tagList = tagList;
	}

	public String getMeetingType()
	{
		return meetingType;
	}

	public void setMeetingType(String meeting_type)
	{
		this.meetingType = meeting_type;
	}

	public String getMeetingNotes()
	{
		return meetingNotes;
	}

	public void setMeetingNotes(String meeting_notes)
	{
		this.meetingNotes = meeting_notes;
	}

	public String getNotificationToNames()
	{
		return notificationToNames;
	}

	public void setNotificationToNames(String notificationToNames)
	{
		this.notificationToNames = notificationToNames;
	}

	public String getFollowupRequired()
	{
		return followupRequired;
	}

	/**
	 * Stored as given; no check limits it to particular values.
	 */
	public void setFollowupRequired(String followupRequired)
	{
		this.followupRequired = followupRequired;
	}

	public String getFollowupto()
	{
		return followupto;
	}

	public void setFollowupto(String followupto)
	{
		this.followupto = followupto;
	}

	public String getFollowupby()
	{
		return followupby;
	}

	public void setFollowupby(String followupby)
	{
		this.followupby = followupby;
	}
}
