/*
 * Draws a 3x3 gesture grid and turns touch strokes into an ordered list of distinct cells.
 * onTouchEvent passes each touch point through detectCell and addCellAt, which mark the cell in
 * mDrawLookup, append it to mPattern and report it to the listener. Lifting the finger reports the
 * whole pattern. onDraw reads the same two structures, the display mode and the last touch
 * position to paint the lines and circles.
 */
package cn.com.sytavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件（3×3），全部用Paint绘制。
 * 
 * 格子铺满控件的宽高：宽w、高h时，第r行第c列格子的中心在
 * ((c + 0.5) * w / 3, (r + 0.5) * h / 3)。onMeasure把控件量成正方形。
 * 手指落在离某格中心不超过格宽0.35倍的地方，就选中该格。
 */
public class LockPatternView extends View {

	/** 一个格子：行row、列column（0～2） */
	public static class Cell {
		/**
		 * One shared instance per cell, so cells returned by of compare equal by identity and
		 * lists of them can be compared with equals.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * Indices outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		 */
		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** Correct：正常/正确；Animate：同正常显示；Wrong：红色显示 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_NORMAL = 0xFFB0B0B0;
	private static final int COLOR_SELECTED = 0xFF3A9BDC;
	private static final int COLOR_WRONG = Color.RED;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cells of the current stroke in the order drawn; there are at most 9 because a marked cell is
	 * never added again.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed by row and then column, true for each cell already in mPattern, and reset together
	 * with it.
	 */
	private final boolean[][] mDrawLookup = new boolean[3][3];
	private OnPatternListener mOnPatternListener;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mTactileFeedbackEnabled = true;
	/**
	 * Becomes true when the first cell of a stroke is added, so a stroke that touches no cell
	 * never reports start or detection.
	 */
	private boolean mPatternInProgress = false;
	/**
	 * Latest touch position, used to draw the trailing line from the last cell to the finger.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mTactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/** 清除已画的图案，回到正常显示 */
	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mDrawLookup[i][j] = false;
			}
		}
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the smaller measured side; for example, 400 by 600 becomes 400 by 400.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	private float centerX(int column) {
		return (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return (row + 0.5f) * cellHeight();
	}

	/** 手指下的格子，没有则返回null */
	private Cell detectCell(float x, float y) {
		// In a 300-pixel square, cells are 100 wide and the hit radius is 35. For cell (1,2),
		// centred at (250,150), a touch at (270,160) hits because 400 + 100 is not above 1225. A
		// touch at (280,180) misses because 900 + 900 is above 1225.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		int column = (int) (x / cellWidth());
		int row = (int) (y / cellHeight());
		// The int cast truncates toward zero, so an x of -20 would give column 0; the explicit
		// negative check rejects such points, and a column or row of 3 means the point is past the
		// far edge.
		if (x < 0 || y < 0 || column > 2 || row > 2) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// Cells already chosen are rejected here, so passing over them again adds nothing.
		if (dx * dx + dy * dy > radius * radius || mDrawLookup[row][column]) {
			return null;
		}
		return Cell.of(row, column);
	}

	private void addCellAt(float x, float y) {
		Cell cell = detectCell(x, y);
		if (cell == null) {
			return;
		}
		if (!mPatternInProgress) {
			mPatternInProgress = true;
			mPatternDisplayMode = DisplayMode.Correct;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
		}
		mDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mTactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		if (mOnPatternListener != null) {
			// The listener gets a copy, so it cannot change mPattern, and later changes do not
			// alter lists it has kept.
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch after a finished pattern first clears it, so a pattern left on screen is
			// replaced rather than extended.
			if (!mPattern.isEmpty()) {
				resetPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			mPatternInProgress = false;
			addCellAt(event.getX(), event.getY());
			mInProgressX = event.getX();
			mInProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Historical points batched into this event are checked too, so a fast swipe does not
			// skip cells between samples.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(event.getX(), event.getY());
			mInProgressX = event.getX();
			mInProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			addCellAt(event.getX(), event.getY());
			// Detection is reported once per stroke, and clearing the flag also stops onDraw from
			// drawing the trailing line to the finger.
			if (mPatternInProgress) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPatternInProgress = false;
			resetPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(cellWidth(), cellHeight());
		// The circle radius is 30% of a cell, the line width 5% and the ring width 3%; for
		// 100-pixel cells that gives 30, 5 and 3 pixels, with a filled dot of radius 10.5.
		float radius = size * 0.3f;
		// Only Wrong changes the colour, and Correct and Animate both use the selected colour.
		int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG
				: COLOR_SELECTED;

		// 连线
		mPathPaint.setColor(activeColor);
		mPathPaint.setStrokeWidth(size * 0.05f);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row),
					centerX(b.column), centerY(b.row), mPathPaint);
		}
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row),
					mInProgressX, mInProgressY, mPathPaint);
		}

		// 圆圈
		mCirclePaint.setStrokeWidth(size * 0.03f);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = centerX(j);
				float cy = centerY(i);
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(mDrawLookup[i][j] ? activeColor
						: COLOR_NORMAL);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				if (mDrawLookup[i][j]) {
					mCirclePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, radius * 0.35f, mCirclePaint);
				}
			}
		}
	}
}
