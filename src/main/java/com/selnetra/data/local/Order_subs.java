/*
 * Holds an account, a UDID string and a list of Order_sub records.
 */
package com.selnetra.data.local;

import java.util.List;

//返回数据
public class Order_subs {
    public String m_StringAccount;		//点菜人
    public String m_StringUDID;
    public List<Order_sub> data;			//点菜数据
}
