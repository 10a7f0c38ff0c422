package com.pririvo.smartbrokersuiteIB;

import com.pririvo.smartbrokersuiteIB.model.Company_Model;

import java.util.ArrayList;

/**
 * App-wide values: the back-end base URL (set at registration), the API version and the
 * participants handed to Participant_Fragment.
 */
public class Constant {

    public static String sURL;

    public static String sVersionNumber = "v1";

    public static ArrayList<Company_Model> sCompany_Model_List;
}
