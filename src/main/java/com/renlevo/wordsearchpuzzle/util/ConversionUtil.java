package com.renlevo.wordsearchpuzzle.util;

import android.graphics.Point;

import java.text.SimpleDateFormat;

public class ConversionUtil {
    /**
     * A single shared instance formats minutes:seconds.
     */
    public static final SimpleDateFormat formatTime = new SimpleDateFormat("mm:ss");

    /**
     * Convert Point to Tile-ID, ID starts at upper left corner
     * @return 1D-id
     */
    public static int convertPointToID(Point p, int boardWidth) {
        // Row-major layout. With boardWidth 5, the point (2,3) maps to 2 + 3*5 = 17.
        return p.x + p.y*boardWidth;
    }

    /**
     * Convert ID of Tile to Point, ID according to ConversionUtil.convertPointToID
     * (e.g. 1     (0,0) -> (1,0))
     * @return Point
     */
    public static Point convertIDToPoint(int id, int boardWidth) {
        Point p = new Point();
        // This is the inverse of convertPointToID. With width 5, id 17 gives x = 17 % 5 = 2 and y
        // = 17 / 5 = 3.
        p.x = id % boardWidth;
        p.y = id / boardWidth;
        return p;
    }
}
