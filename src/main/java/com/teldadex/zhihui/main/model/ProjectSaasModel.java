/*
 * Bundles a project's financial summary for display, with every value held as a string: yearly
 * output and settlement, borrowing and repayment, payables and receivables, the contract total and
 * the count of pending reports. Values are stored as given. The getters for receivableAmount,
 * recvAmount, reportNum, shouldPayAmount and thisYearValue replace an empty value with "-" when
 * read and write it back into the field, so the placeholder stays for later reads and
 * serialization. The other getters return the raw value, which can be null.
 */
package com.teldadex.zhihui.main.model;

import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.Serializable;

/**
 * 项目 model
 */

public class ProjectSaasModel implements Serializable{
    /**
     * Amounts are strings, not numbers, so any formatting or units come from whoever sets them,
     * and no arithmetic is done here.
     */
    private String allValue;//年度总产值
    private String balanceAmount;//年度结算额
    private String borrowAmount;//本月新增借款
    private String borrowTotalAmount;//综合借款情况
    private String buildingNum;//在建工程施工
    private String capitalAccount;//资金账户
    private String contractAmount;//合同总额
    private String growthRate;//产值季度
    private String laborPaymentAmount; //劳务应付款
    private String materialPaymentAmount;//应付材料费
    private String receivableAmount;//应收款
    private String recvAmount;//本季度已回款
    private String repayAmount;//本月偿还总额
    private String reportNum;//待处理报表数量
    private String shouldPayAmount;//本季度应收
    private String thisYearValue;//本年累计产值

    public String getAllValue() {
        return allValue;
    }

    public void setAllValue(String allValue) {
        this.allValue = allValue;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public String getBorrowTotalAmount() {
        return borrowTotalAmount;
    }

    public void setBorrowTotalAmount(String borrowTotalAmount) {
        this.borrowTotalAmount = borrowTotalAmount;
    }

    public String getBuildingNum() {
        return buildingNum;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public String getCapitalAccount() {
        return capitalAccount;
    }

    public void setCapitalAccount(String capitalAccount) {
        this.capitalAccount = capitalAccount;
    }

    public String getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(String contractAmount) {
        this.contractAmount = contractAmount;
    }

    public String getGrowthRate() {
        return growthRate;
    }

    public void setGrowthRate(String growthRate) {
        this.growthRate = growthRate;
    }

    public String getLaborPaymentAmount() {
        return laborPaymentAmount;
    }

    public void setLaborPaymentAmount(String laborPaymentAmount) {
        this.laborPaymentAmount = laborPaymentAmount;
    }

    public String getMaterialPaymentAmount() {
        return materialPaymentAmount;
    }

    public void setMaterialPaymentAmount(String materialPaymentAmount) {
        this.materialPaymentAmount = materialPaymentAmount;
    }

    public String getReceivableAmount() {
        // Writes "-" into the field itself, not only into the return value, so after the first
        // read the object holds "-" and only setReceivableAmount restores a real value. Example:
        // after setReceivableAmount(null), the getter returns "-" and the field also holds "-".
        if(StringUtils.isEmpty(receivableAmount)){
            receivableAmount = "-";
        }
        return receivableAmount;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getRecvAmount() {
        // Same read-time substitution as getReceivableAmount: recvAmount becomes "-" when
        // StringUtils.isEmpty reports it empty.
        if(StringUtils.isEmpty(recvAmount)){
            recvAmount = "-";
        }
        return recvAmount;
    }

    public void setRecvAmount(String recvAmount) {
        this.recvAmount = recvAmount;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getReportNum() {
        // The report count is also a string, so the "-" placeholder fits; a caller that parses it
        // as a number must handle "-".
        if(StringUtils.isEmpty(reportNum)){
            reportNum = "-";
        }
        return reportNum;
    }

    public void setReportNum(String reportNum) {
        this.reportNum = reportNum;
    }

    public String getShouldPayAmount() {
        // Same placeholder rule: once shouldPayAmount is read while empty, it keeps "-".
        if(StringUtils.isEmpty(shouldPayAmount)){
            shouldPayAmount = "-";
        }
        return shouldPayAmount;
    }

    public void setShouldPayAmount(String shouldPayAmount) {
        this.shouldPayAmount = shouldPayAmount;
    }

    public String getThisYearValue() {
        if(StringUtils.isEmpty(thisYearValue)){
            thisYearValue = "-";
        }
        return thisYearValue;
    }

    public void setThisYearValue(String thisYearValue) {
        this.thisYearValue = thisYearValue;
    }
}
