/*
 * Serializable record of one order: total and discount price, ordering account, time, table
 * number, order number, a UDID string, the list of ordered dishes, surcharges, remark and payment
 * details. Each field is read and written through a plain getter and setter with no checks, so
 * values and list contents are whatever callers put in.
 */
package com.selnetra.data.local;

import com.selnetra.bean.JDDD_Surcharge;

import java.io.Serializable;
import java.util.List;

public class Order_sub implements Serializable {

    private double m_TotalPrice;									//总价格
    private double m_DiscountPrice;								//折扣价格
    private String m_StringAccount;							//点菜人
    private String m_TimeForAdd;								//点菜时间
    private String m_TableNumber;								//台位号
    private String m_DishOrderNO;							//订单编号
    private String m_StringUDID;
    private List<OrderDish_sub> m_DishListArray;			//菜品列表
    /**
     * Null until setSurchargeList is called, like the dish list.
     */
    private List<JDDD_Surcharge> m_SurchargeList;
    private String m_StringRemark;						//点菜备注
    private int m_IsPaid;								//0: Unpaid; 1: Pending payment; 2: Paid
    private float m_PayAmount;								//支付金额
    /**
     * Starts as "" rather than null, so getPayTime returns an empty string until a setter replaces
     * it.
     */
    private String m_PayTime = "";									//支付时间
    private int m_PayType;									//支付方式
    /**
     * Also starts as "", unlike the other String fields, which stay null until set.
     */
    private String m_PayTypeName = "";								//支付方式-描述
    /**
     * Fixed at 1L; changing it breaks reading previously serialized orders.
     */
    private static final long serialVersionUID = 1L;

    public double getTotalPrice() {
        return m_TotalPrice;
    }

    public void setTotalPrice(double setTotalPrice) {
        this.m_TotalPrice = setTotalPrice;
    }

    public String getStringAccount() {
        return m_StringAccount;
    }

    public void setStringAccount(String setStringAccount) {
        this.m_StringAccount = setStringAccount;
    }

    public String getTimeForAdd() {
        return m_TimeForAdd;
    }

    public void setTimeForAdd(String setTimeForAdd) {
        this.m_TimeForAdd = setTimeForAdd;
    }

    public String getTableNumber() {
        return m_TableNumber;
    }

    public void setTableNumber(String setTableNumber) {
        this.m_TableNumber = setTableNumber;
    }

    /**
     * Returns the stored list itself; edits by the caller change this order's dish list.
     */
    public List<OrderDish_sub> getDishListArray() {
        return m_DishListArray;
    }

    public void setDishListArray(List<OrderDish_sub> setArrayDishListArray) {
        this.m_DishListArray = setArrayDishListArray;
    }

    public List<JDDD_Surcharge> getSurchargeList() {
        return m_SurchargeList;
    }

    /**
     * Stores the given list by reference; null is accepted.
     */
    public void setSurchargeList(List<JDDD_Surcharge> list) {
        this.m_SurchargeList = list;
    }

    public String getDishOrderNO() {
        return m_DishOrderNO;
    }

    public void setDishOrderNO(String dishOrderNO) {
        this.m_DishOrderNO = dishOrderNO;
    }

    public String getStringUDID() {
        return m_StringUDID;
    }

    public void setStringUDID(String stringUDID) {
        this.m_StringUDID = stringUDID;
    }

    public double getDiscountPrice() {
        return m_DiscountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.m_DiscountPrice = discountPrice;
    }

    /**
     * The remark accessors read and write m_StringRemark.
     */
    public String getRemark() {
        return m_StringRemark;
    }

    public void setRemark(String remark) {
        this.m_StringRemark = remark;
    }

    /**
     * Returns the raw int code with no range check, since setIsPaid accepts any int.
     */
    public int getIsPaid() {
        return m_IsPaid;
    }

    public void setIsPaid(int isPaid) {
        this.m_IsPaid = isPaid;
    }

    public float getPayAmount() {
        return m_PayAmount;
    }

    public void setPayAmount(float payAmount) {
        this.m_PayAmount = payAmount;
    }

    public String getPayTime() {
        return m_PayTime;
    }

    public void setPayTime(String payTime) {
        this.m_PayTime = payTime;
    }

    public int getPayType() {
        return m_PayType;
    }

    public void setPayType(int payType) {
        this.m_PayType = payType;
    }

    public String getPayTypeName() {
        return m_PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.m_PayTypeName = payTypeName;
    }
}
