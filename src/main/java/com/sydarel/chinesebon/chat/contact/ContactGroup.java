/*
 * Pairs a heading letter with its contacts; the final fields fix the references, but the members
 * list itself stays mutable.
 */
package com.sydarel.chinesebon.chat.contact;

import com.sydarel.chinesebon.bean.AttentionBean;

import java.util.ArrayList;

public class ContactGroup {
    public final String title;

    public final ArrayList<AttentionBean> members;

    public ContactGroup(String title, ArrayList<AttentionBean> members){
        this.title = title;
        this.members = members;
    }
}
