/*
 * Converts a BD-09 point to GCJ-02 and returns the result as a map of boxed doubles.
 */
package com.peltanex.nby.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 坐标转换
 */
public class CoordUtil {

	/**
	 * 百度 BD-09 坐标转火星 GCJ-02 坐标，结果键为 gg_lat 和 gg_lon
	 */
	public static Map convertBd09ToGcj02(double bdLat, double bdLon) {
		double x = bdLon - 0.0065;
		double y = bdLat - 0.006;
		// Works in polar form: it shifts by fixed offsets, then nudges the radius and angle by
		// small sine and cosine terms; for x 116 and y 40, the radius starts near 122.7.
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		Map result = new HashMap();
		result.put("gg_lat", z * Math.sin(theta));
		result.put("gg_lon", z * Math.cos(theta));
		return result;
	}
}
