package com.pririvo.smartbrokersuiteIB;

// The call-notes form of Update_Call_Fragment, blank: with no "Response" argument there is no
// CommonKey, so the post saves a new note.
public class Create_Call_Fragment extends Update_Call_Fragment {

    public Create_Call_Fragment() {
        mLayoutId = R.layout.create_call_fragment;
        mHeader = "Create Call Notes";
    }
}
