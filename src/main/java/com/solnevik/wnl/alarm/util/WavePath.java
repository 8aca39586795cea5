/*
 * Builds a zigzag waveform Path from random points 5 px apart that alternate above and below the
 * middle of the given height. The first resume creates the points. Each later call shifts every
 * point 10 px right, trims the list to the width, adds a new pair at x 0 and 5, and redraws, so
 * repeated calls scroll the wave to the right. The line runs from the last point back to the
 * first.
 */
package com.solnevik.wnl.alarm.util;

import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class WavePath extends Path {

	private Handler handler = new WaveHandler(this);

	private List<Point> points = new ArrayList<Point>();

	public WavePath() {
		super();
	}

	public void resume(int width, int height) {
		if (points.size() == 0) {
			initPoints(width, height);
		} else {

			// The number of points across the width at 5 px each; for example, width 100 gives 21.
			int pointCount = width / 5 + 1;
			for (int i = 0; i < points.size(); i++) {
				points.get(i).x = points.get(i).x + 10;

			}

			int size = points.size();
			// Removes points from the tail until pointCount remain, which drops shifted points
			// past the right edge; adding the new pair then leaves pointCount + 2.
			for (int i = pointCount; i < size; i++) {
				points.remove(points.size() - 1);
			}

			Point p = new Point();
			p.x = 5;
			// A random offset in [0, height/3) places the upper point that far above the middle
			// and the lower point the same distance below. For example, height 90 with offset 20
			// gives y values 25 and 65.
			int pred = (int) (Math.random() * height / 3);
			p.y = height / 2 - pred;
			points.add(0, p);

			p = new Point();
			p.x = 0;
			p.y = pred + height / 2;
			points.add(0, p);
			this.reset();
			if(points.size()>0){
				int toX = points.get(points.size()-1).x;
				int toY = points.get(points.size()-1).y;
				this.moveTo(toX,toY);
				for (int i = points.size() - 1; i >= 0; i--) {
					int x = points.get(i).x;
					int y = points.get(i).y;
					this.lineTo(x, y);
				}
			}

		}

	}

	private void initPoints(int width, int height) {
		this.reset();
		int pointCount = width / 5 + 1;

		// Makes pointCount/2 + 1 pairs. For width 100, pointCount is 21, giving 11 pairs: 22
		// points at x 0, 5 and so on up to 105, one step past the edge.
		for (int i = 0; i < pointCount / 2 + 1; i++) {
			Point p = new Point();
			p.x = i * 2 * 5;
			int pred = (int) (Math.random() * height / 3);
			p.y = height / 2 - pred;
			points.add(p);

			p = new Point();
			p.x = 5 * (i * 2 + 1);
			p.y = pred + height / 2;
			points.add(p);
		}
		if(points.size()>0){
			int toX = points.get(points.size()-1).x;
			int toY = points.get(points.size()-1).y;
			this.moveTo(toX,toY);
			for (int i = points.size() - 1; i >= 0; i--) {
				int x = points.get(i).x;
				int y = points.get(i).y;
				this.lineTo(x, y);
			}
		}
	}

	public void start() {
		// The posted message reaches WaveHandler, which takes no action on it.
		handler.sendEmptyMessageDelayed(100, 12);
	}

}
