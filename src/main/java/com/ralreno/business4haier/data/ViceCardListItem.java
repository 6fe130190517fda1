/*
 * Serializable holder for one vice card entry, pairing its user ID with its number;
 * ViceCardListResp keeps a list of these.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

public class ViceCardListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String viceCardID;// 副卡用户标识
    private String viceCardNum;// 副卡号码

    public String getViceCardID() {
        return viceCardID;
    }

    public void setViceCardID(String viceCardID) {
        this.viceCardID = viceCardID;
    }

    public String getViceCardNum() {
        return viceCardNum;
    }

    public void setViceCardNum(String viceCardNum) {
        this.viceCardNum = viceCardNum;
    }

    /**
     * The output is labelled ViceCardList rather than the class name, so search logs for that
     * prefix.
     */
    @Override
    public String toString() {
        return "ViceCardList [viceCardID=" + viceCardID + ", viceCardNum=" + viceCardNum + "]";
    }

}
