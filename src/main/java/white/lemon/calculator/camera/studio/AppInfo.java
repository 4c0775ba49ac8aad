/*
 * Holds one app entry's display name, package name and icon URL, each defaulting to an empty
 * string, plus two static lists shared across the package.
 */
package white.lemon.calculator.camera.studio;

import java.util.ArrayList;

public class AppInfo {


	String appName="",pkgName="",iconUrl="";
	public static ArrayList<AppInfo> cachedApps = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> savedApps = new ArrayList<AppInfo>();

	public String getIconUrl() {
		return iconUrl;
	}


	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	
	/**
	 * Replaces the list reference itself, so later changes to the passed list also show through
	 * cachedApps.
	 */
	public static void setCachedApps(ArrayList<AppInfo> ai)
	{
		cachedApps = ai;
	}

}
