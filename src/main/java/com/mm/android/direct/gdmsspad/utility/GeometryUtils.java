package com.mm.android.direct.gdmsspad.utility;

import android.graphics.Point;

public class GeometryUtils {
	/**
	 * 计算点point1指向点point2的单位向量与X轴的夹角
	 * 
	 * @param point1
	 * @param point2
	 * @return 返回角度值，单位:弧度,范围： [-Pi,+Pi]
	 */
	public static float angleBetween(Point point1, Point point2) {
		float angle = 0;
		float tmpX = point2.x - point1.x;
		float tmpY = point2.y - point1.y;
		// acos gives 0 to π; the sign is then taken from the y direction. Equal points divide by
		// zero and give NaN.
		angle = (float) Math.acos(tmpX
				/ (float) Math.sqrt(tmpY * tmpY + tmpX * tmpX));
		// The angle is negative when point2 lies above point1 in screen coordinates, where y grows
		// downward.
		angle = (point2.y < point1.y ? -1 : 1) * angle;
		return angle;
	}

	/**
	 * 计算2维空间上的两点之间的距离
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return 返回距离值
	 */
	public static int distance(float x1, float y1, float x2, float y2) {
		// The result is truncated, so a distance of 2.9 becomes 2.
		return (int) Math.sqrt((Math.pow((x1 - x2), 2) + Math
				.pow((y1 - y2), 2)));
	}

	/**
	 * 求出从点a朝点b方向上，距离为distance的偏移点的坐标
	 * 
	 * @param a
	 * @param b
	 * @param distance
	 * @return 返回在点a-b连线方向上，距离为distance的偏移点坐标
	 */
	public static Point projectPoint(Point a, Point b, int distance) {
		Point pot = null;
		float angle = angleBetween(a, b);
		// The cast truncates each offset toward zero, so short distances can lose up to one pixel
		// per axis.
		int x = a.x + (int) (distance * Math.cos(angle));
		int y = a.y + (int) (distance * Math.sin(angle));
		pot = new Point(x, y);
		return pot;
	}
}
