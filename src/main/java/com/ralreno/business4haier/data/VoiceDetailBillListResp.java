/*
 * Serializable page of voice detail bill rows, with a flag saying whether another page exists; the
 * result code and message come from Result.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class VoiceDetailBillListResp extends Result implements Serializable{
    private static final long serialVersionUID = 1L;
    private ArrayList<VoiceDetailBillList> voiceDetailBillLists;
    private String isExistNextPage;
    
    
    public ArrayList<VoiceDetailBillList> getVoiceDetailBillLists() {
        return voiceDetailBillLists;
    }
    public void setVoiceDetailBillLists(ArrayList<VoiceDetailBillList> voiceDetailBillLists) {
        this.voiceDetailBillLists = voiceDetailBillLists;
    }
    public String getIsExistNextPage() {
        return isExistNextPage;
    }
    public void setIsExistNextPage(String isExistNextPage) {
        this.isExistNextPage = isExistNextPage;
    }
    
    /**
     * Only the exact, case-sensitive string yes gives true, and null, YES or any other value gives
     * false, so a missing flag is treated as no next page.
     */
    public boolean isExistNextPage(){
    	return isExistNextPage != null && isExistNextPage.equals("yes");
    }
	@Override
	public String toString() {
		// The code and message are read through the inherited getters, not through fields.
		return "VoiceDetailBillListResp [voiceDetailBillLists="
				+ voiceDetailBillLists + ", isExistNextPage="
				+ isExistNextPage + ", getResCode()=" + getResCode()
				+ ", getResMsg()=" + getResMsg() + "]";
	}
   
   
}
