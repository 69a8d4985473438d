/*
 * Serializable record of one ordered dish: image, category number, name, chosen tastes, custom
 * remark, price level, quantity, price and order-line id, each reached through a plain getter and
 * setter. The nested Taste class holds one taste choice with id, name, extra price and a hot
 * value, exposed both as public fields and through accessors.
 */
package com.selnetra.data.local;

import java.io.Serializable;
import java.util.List;

public class OrderDish_sub implements Serializable {
    private String m_StringImage;			//图片
    private String m_StringCatNO;			//所属分类
    private String m_StringName;			//名称
    private List<Taste> m_ArrayKouwei;		//口味
    private String m_StringRemark;			//自定义属性
    private int m_StringPriceKind;			//价格级别
    private int m_Number;					//点菜数量
    private float m_Price;					//价格
    private String m_StringId;				//点菜ID
    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public int getNumber() {
        return m_Number;
    }

    public void setNumber(int number) {
        this.m_Number = number;
    }

    public String getStringRemark() {
        return m_StringRemark;
    }

    public void setStringRemark(String stringRemark) {
        this.m_StringRemark = stringRemark;
    }

    public String getStringImage() {
        return m_StringImage;
    }

    public void setStringImage(String stringImage) {
        this.m_StringImage = stringImage;
    }

    public String getStringCatNO() {
        return m_StringCatNO;
    }

    public void setStringCatNO(String stringCatNO) {
        this.m_StringCatNO = stringCatNO;
    }

    public String getStringName() {
        return m_StringName;
    }

    public void setStringName(String stringName) {
        this.m_StringName = stringName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<Taste> getArrayKouwei() {
        return m_ArrayKouwei;
    }

    /**
     * Stores the given list by reference without copying; null is accepted.
     */
    public void setArrayKouwei(List<Taste> arrayKouwei) {
        this.m_ArrayKouwei = arrayKouwei;
    }

    public int getStringPriceKind() {
        return m_StringPriceKind;
    }

    public void setStringPriceKind(int stringPriceKind) {
        this.m_StringPriceKind = stringPriceKind;
    }

    public float getPrice() {
        return m_Price;
    }

    public void setPrice(float price) {
        this.m_Price = price;
    }

    public String getStringId() {
        return m_StringId;
    }

    public void setStringId(String stringId) {
        this.m_StringId = stringId;
    }

    /**
     * Static nested, so it can be created and serialized without an OrderDish_sub; it declares no
     * serialVersionUID, so the JVM computes one from the class shape.
     */
    public static class Taste implements Serializable {

        /**
         * These fields are public, so code can change them without going through the setters
         * below.
         */
        public String kw_id;
        public String kw_name;
        public float price;
        public int hot;

        public String getKw_id() {
            return kw_id;
        }

        public void setKw_id(String kw_id) {
            this.kw_id = kw_id;
        }

        public String getKw_name() {
            return kw_name;
        }

        public void setKw_name(String kw_name) {
            this.kw_name = kw_name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

    }
}
