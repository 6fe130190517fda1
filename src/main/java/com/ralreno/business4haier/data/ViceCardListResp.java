/*
 * Serializable response for a vice card list query, carrying the card entries, a main-or-vice-card
 * marker string and the result code and message. NetWorkTask passes one of these to
 * DataMode.getViceCard under tag 25.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ViceCardListResp extends Result implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until set, because no empty list is created by default.
     */
    private ArrayList<ViceCardListItem> viceCardLists;
    private String isMainOrViceCard;
    private String resCode;
    private String resMsg;

    /**
     * The inherited result code and message accessors are overridden to use the resCode and resMsg
     * fields declared here, so any caller of these methods on this object sees these fields.
     */
    @Override
    public String getResCode() {
        return resCode;
    }

    @Override
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    @Override
    public String getResMsg() {
        return resMsg;
    }

    @Override
    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public ArrayList<ViceCardListItem> getViceCardLists() {
        return viceCardLists;
    }

    public void setViceCardLists(ArrayList<ViceCardListItem> viceCardLists) {
        this.viceCardLists = viceCardLists;
    }

    public String getIsMainOrViceCard() {
        return isMainOrViceCard;
    }

    public void setIsMainOrViceCard(String isMainOrViceCard) {
        this.isMainOrViceCard = isMainOrViceCard;
    }

    @Override
    public String toString() {
        return "ViceCardListResp [viceCardLists=" + viceCardLists + ", isMainOrViceCard=" + isMainOrViceCard
                + ", resCode=" + resCode + ", resMsg=" + resMsg + "]";
    }

}
