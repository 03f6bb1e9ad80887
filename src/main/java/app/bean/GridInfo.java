/*
 * Immutable holder of a row count, an optional column count, a label and a level, read only
 * through getters.
 */
package app.bean;

public class GridInfo {
    private int rows;
    private int cols;

    private String label;
    private int level;

    public GridInfo(int row, int col, String label, int level) {
        this.rows = row;
        this.cols = col;
        this.label = label;
        this.level = level;
    }

    /**
     * Leaves cols at its default of 0, so getCols returns 0 for objects built this way.
     */
    public GridInfo(int rows, String label, int level) {
        this.rows = rows;
        this.label = label;
        this.level = level;
    }

    public int getRows() {
        return rows;
    }

    public String getLabel() {
        return label;
    }

    public int getCols() {
        return cols;
    }

    public int getLevel() {
        return level;
    }
}
