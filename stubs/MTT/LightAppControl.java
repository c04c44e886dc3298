// Stand-in for the maker's light-app info service: the app's tabs.
package MTT;

import java.util.ArrayList;

public class LightAppControl {
	public ArrayList<LightAppControlItem> vItem;
}
