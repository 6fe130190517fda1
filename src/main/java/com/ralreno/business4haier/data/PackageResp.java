/*
 * Holds a package type string and a list of package entries on top of Result's code and message.
 * toString prints just these two fields and leaves out the inherited ones.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String packageType;
	private ArrayList<PackageList> packageLists;

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public ArrayList<PackageList> getPackageLists() {
		return packageLists;
	}

	public void setPackageLists(ArrayList<PackageList> packageLists) {
		this.packageLists = packageLists;
	}

	@Override
	public String toString() {
		return "PackageResp [packageType=" + packageType + ", packageLists="
				+ packageLists + "]";
	}
	
}
