/*
 * Holds a bundle's monitor and open flags and renders them as a JSON-style string in toString.
 */
package ads.vast;

import app.util.text.StringUtils;

public class BundleStatus
{
	public String bundle;
	public boolean monitor;
	public boolean open;
	@Override
	public String toString()
	{
		return StringUtils.INSTANCE.newBuilderOne("{\"bundle\":").append(bundle).append(",\"monitor\":").append(monitor).append(",\"open\":").append(open).append("}").toString();
	}

}
