/*
 * Base type for info objects that export their fields as a string-keyed map.
 */
package app.info;

import java.util.Map;

public abstract class BaseInfo {

    public abstract Map<String, Object> toDPMap();
}
