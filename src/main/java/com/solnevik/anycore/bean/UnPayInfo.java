package com.solnevik.anycore.bean;

/**
 * An order whose charge request has not reached the gateway yet, as kept by UserPayDao.
 */
public class UnPayInfo {
    /**
     * Filled from the order_no column of user_pay by UserPayDao.findAll.
     */
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
