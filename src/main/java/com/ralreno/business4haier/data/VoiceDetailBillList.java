/*
 * Serializable record for one row of a voice call detail bill, holding seven string fields with
 * plain getters and setters. VoiceDetailBillListResp collects these rows for one page of results,
 * and NetWorkTask passes that response to DataMode under tag 15.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

public class VoiceDetailBillList implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields are added, as long
     * as the existing field types stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field keeps the raw string it was given, with no parsing or checking here. Callers
     * must convert dates, durations and fees themselves and allow for null.
     */
    private String beginDate;
    private String callType;
    private String teleType;
    private String callAddress;
    private String totalDuration;
    private String feeFlow;
    private String calledAccNbr;
    
    public String getBeginDate() {
        return beginDate;
    }
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
    public String getCallType() {
        return callType;
    }
    public void setCallType(String callType) {
        this.callType = callType;
    }
    public String getTeleType() {
        return teleType;
    }
    public void setTeleType(String teleType) {
        this.teleType = teleType;
    }
    public String getCallAddress() {
        return callAddress;
    }
    public void setCallAddress(String callAddress) {
        this.callAddress = callAddress;
    }
    public String getTotalDuration() {
        return totalDuration;
    }
    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }
    public String getFeeFlow() {
        return feeFlow;
    }
    public void setFeeFlow(String feeFlow) {
        this.feeFlow = feeFlow;
    }
    @Override
    public String toString() {
        return "VoiceDetailBillList [beginDate=" + beginDate + ", callType=" + callType + ", teleType=" + teleType
                + ", callAddress=" + callAddress + ", totalDuration=" + totalDuration + ", feeFlow=" + feeFlow + "]";
    }
    public String getCalledAccNbr() {
        return calledAccNbr;
    }
    public void setCalledAccNbr(String calledAccNbr) {
        this.calledAccNbr = calledAccNbr;
    }
 
}
