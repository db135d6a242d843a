/*
 * Pairs an order type from a fixed set of eight with an int icon as a serializable item. Each enum
 * constant carries its display label, which getTypeName returns.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class OrderTypeModel implements Serializable{

    public enum OrderTypeEnum {
        RECRUIT("招工订单"),
        BUSINESS_SERVICES("商务服务"),
        OPERATIONAL_SERVICES("运营服务"),
        CONSULTING_SERVICE("咨询服务"),
        PROJECT_SERVICES("项目服务"),
        FINANCIAL_SERVICES("财务服务"),
        MATERIAL_PROCUREMENT("材料采购"),
        LABOR_PROCUREMENT("劳务采购");

        private String typeName;

        OrderTypeEnum(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }


    private int icon;
    private OrderTypeEnum typeEnum;

    /**
     * Takes the type first and the icon second, and neither is checked. With no no-argument
     * constructor, every instance must be built with both values.
     */
    public OrderTypeModel(OrderTypeEnum typeEnum, int icon) {
        this.icon = icon;
        this.typeEnum = typeEnum;
    }

    public int getIcon() {
        return icon;
    }

    public OrderTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTypeEnum(OrderTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }
}
