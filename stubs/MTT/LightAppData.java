// Stand-in for the maker's light-app info service: the data it returns for the app.
package MTT;

public class LightAppData {
	public LightAppControl stControl = new LightAppControl();
}
