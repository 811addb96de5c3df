/*
 * Handles input on the letter grid: touch coordinates are mapped to cells by dividing them by the
 * measured cell size, while Enter or the center key on a focused cell first anchors a selection
 * and then closes it. Each move rebuilds the selected line from selectionStart, repaints it and
 * shows its letters through the activity controller; on release, checkWord decides whether those
 * cells join the found flags. setGridView must be called before setFoundCells or any input,
 * because painting and clamping read the grid.
 */
package com.renlevo.wordsearchpuzzle.view.controller;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.ConversionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns touches on the grid, and Enter on a focused cell, into a straight-line selection of
 * letters and hands it to the WordSearchActivityController to check.
 */
public class TextViewGridController implements View.OnTouchListener, View.OnKeyListener {
    private final WordSearchActivityController control;
    private TextView[][] gridView;
    /**
     * One flag per cell, indexed as ConversionUtil.convertPointToID, set on the cells of found
     * words.
     */
    private boolean[] foundCells;
    /**
     * The size of one cell in pixels, measured on the first touch.
     */
    private Point pointDemension;
    private Point selectionStart;
    private List<Point> selection = new ArrayList<Point>();

    TextViewGridController(WordSearchActivityController control) {
        this.control = control;
    }

    public void setGridView(TextView[][] gridView) {
        this.gridView = gridView;
    }

    public TextView[][] getGridView() {
        return gridView;
    }

    public void clearPointDemension() {
        pointDemension = null;
    }

    boolean[] getFoundCells() {
        return foundCells;
    }

    void setFoundCells(boolean[] foundCells) {
        this.foundCells = foundCells;
        for (int id = 0; id < foundCells.length; id++) {
            paint(ConversionUtil.convertIDToPoint(id, gridView.length), false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The size is measured lazily because cell views have no size before layout;
        // clearPointDemension forces a new measurement for a rebuilt grid.
        if (pointDemension == null) {
            pointDemension = new Point(gridView[0][0].getWidth(), gridView[0][0].getHeight());
        }
        // Coordinates past an edge are clamped, so on a 10-cell grid with 100 px cells a touch at
        // x 1050 maps to column 9 rather than 10.
        Point cell = new Point(inGrid((int) event.getX() / pointDemension.x), inGrid((int) event.getY() / pointDemension.y));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectionStart = cell;
                select(cell);
                break;
            case MotionEvent.ACTION_MOVE:
                select(cell);
                break;
            case MotionEvent.ACTION_UP:
                select(cell);
                endSelection();
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events of the gesture
        // coming to this listener.
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER)) {
            return false;
        }
        // The focused cell's view id is taken as its cell number, in the layout ConversionUtil
        // uses.
        Point cell = ConversionUtil.convertIDToPoint(v.getId(), gridView.length);
        if (selectionStart == null) {
            selectionStart = cell;
            select(cell);
        } else {
            select(cell);
            endSelection();
        }
        return true;
    }

    private int inGrid(int index) {
        return Math.max(0, Math.min(gridView.length - 1, index));
    }

    /**
     * Selects the cells from selectionStart toward the given cell, along the nearest of the eight
     * straight lines, and shows their letters.
     */
    private void select(Point to) {
        for (Point p : selection) {
            paint(p, false);
        }
        int dx = to.x - selectionStart.x;
        int dy = to.y - selectionStart.y;
        // A delta more than twice the other snaps the line to a row or column; otherwise the line
        // is diagonal. From (2,2) to (7,3), dx 5 exceeds 2, so dy becomes 0 and six cells run
        // right; to (5,4), dx 3 and dy 2 give the diagonal (2,2) to (5,5).
        if (Math.abs(dx) > 2 * Math.abs(dy)) {
            dy = 0;
        } else if (Math.abs(dy) > 2 * Math.abs(dx)) {
            dx = 0;
        }
        int length = Math.max(Math.abs(dx), Math.abs(dy));
        selection = new ArrayList<Point>();
        for (int i = 0; i <= length; i++) {
            Point p = new Point(selectionStart.x + i * Integer.signum(dx), selectionStart.y + i * Integer.signum(dy));
            // A snapped diagonal takes the longer delta as its length and can run off the grid, so
            // the line stops at the edge.
            if (p.x != inGrid(p.x) || p.y != inGrid(p.y)) {
                break;
            }
            selection.add(p);
            paint(p, true);
        }
        control.setLetter(getSelectedLetters());
    }

    private String getSelectedLetters() {
        StringBuilder letters = new StringBuilder();
        for (Point p : selection) {
            letters.append(gridView[p.y][p.x].getText());
        }
        return letters.toString();
    }

    /**
     * Keeps the selection marked when it spells a hidden word not found yet, and clears it
     * otherwise.
     */
    private void endSelection() {
        boolean found = control.checkWord(getSelectedLetters());
        for (Point p : selection) {
            // The OR keeps cells already found for another word marked when this selection misses.
            foundCells[ConversionUtil.convertPointToID(p, gridView.length)] |= found;
            paint(p, false);
        }
        selection.clear();
        selectionStart = null;
        control.setLetter(null);
    }

    private void paint(Point p, boolean selected) {
        int color = R.color.cell;
        // The selection colour wins over the found colour while a drag is in progress.
        if (selected) {
            color = R.color.cell_selected;
        } else if (foundCells[ConversionUtil.convertPointToID(p, gridView.length)]) {
            color = R.color.cell_found;
        }
        gridView[p.y][p.x].setBackgroundResource(color);
    }
}
