/*
 * Holds one subscription record as nine strings copied from the server's JSON by
 * SubscriptionDetails and shown field by field by SubscriptionListAdapter. Values are stored as
 * received, with no parsing of dates or amounts, and each field stays null until it is set.
 */
package com.cytavia.simplymarry;

class SubscriptionDataModel {

    /**
     * Comes from the server's Status key; the adapter shows it in its own view, separately from
     * transactionStatus.
     */
    String status;
    String purchaseDate;
    String endDate;
    String transactionStatus;
    String orderID;
    String packageName;
    String duration;
    String amountPaid;
    String payFrom;

    /**
     * SubscriptionDetails creates an empty instance for each JSON entry and fills every field
     * through the setters before adding it to the list.
     */
    public SubscriptionDataModel() {}

    /**
     * Sets all nine fields at once, in declaration order, with no checking or conversion.
     */
    public SubscriptionDataModel(String status, String purchaseDate, String endDate, String transactionStatus, String orderID, String packageName, String duration, String amountPaid, String payFrom) {
        this.status = status;
        this.purchaseDate = purchaseDate;
        this.endDate = endDate;
        this.transactionStatus = transactionStatus;
        this.orderID = orderID;
        this.packageName = packageName;
        this.duration = duration;
        this.amountPaid = amountPaid;
        this.payFrom = payFrom;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }
}
