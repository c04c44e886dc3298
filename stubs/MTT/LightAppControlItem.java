// Stand-in for the maker's light-app info service: one tab (page address, title, shown first).
package MTT;

public class LightAppControlItem {
	public String sUrl;
	public String sName;
	public boolean bIsDefault;

	public LightAppControlItem() {
	}

	public LightAppControlItem(String sUrl, String sName, boolean bIsDefault) {
		this.sUrl = sUrl;
		this.sName = sName;
		this.bIsDefault = bIsDefault;
	}
}
