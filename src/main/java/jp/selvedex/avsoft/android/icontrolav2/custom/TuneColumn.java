/*
 * Holds and draws one column of the equalizer figure owned by FigureEQView. The column is a knob
 * that sits on one of the rows in owner.blockY, with bar bitmaps that run from the centre row
 * (block 12) up or down to it. Two indices are kept: curBlock, where the knob is drawn, and
 * latestBlock, the block most recently reached by updateCurBlock or picked by hitTest. The set
 * methods and resetToLatest bring the two together. draw renders the resting or dragged look;
 * drawAnimation renders the start fade-in, the slides between the two blocks in the done and
 * after-release states, and the idle ripple. Positions, spacing and state constants come from the
 * owner and its static fields, and frames come from owner.bank.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

final class TuneColumn {
	/**
	 * Supplies column x positions, block row positions, the bitmap bank, the active column and the
	 * state constants this column compares against.
	 */
	private FigureEQView owner;
	private int column;
	private int style;

	/**
	 * Index into owner.blockY where the knob is drawn; 12 is the centre row, smaller indices lie
	 * above it and larger ones below. A value of -1 makes updateCurBlock do nothing and isSelected
	 * return false.
	 */
	private int curBlock;
	/**
	 * Changed by updateCurBlock whenever curBlock moves, and by hitTest; the done and
	 * after-release animations slide between curBlock and this block.
	 */
	private int latestBlock;

	/**
	 * Shared by drawAnimation; its start and done branches set its alpha before each use.
	 */
	private Paint paint;

	/**
	 * index is stored as the column index and also picks the style: 0..2 map to 2, 3..5 to 1,
	 * 6..8 to 0, and anything else leaves -1.
	 */
	public TuneColumn(FigureEQView owner, int index) {
		this.owner = owner;
		column = index;
		curBlock = 12;
		latestBlock = 12;
		paint = new Paint();
		style = -1;
		switch(index)
		{
		case 0:
		case 1:
		case 2:
			style = 2;
			break;
		case 3:
		case 4:
		case 5:
			style = 1;
			break;
		case 6:
		case 7:
		case 8:
			style = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the top part of the bitmap so that it ends at the centre row, cutting y - centerY +
	 * halfRange rows off its bottom. For example, with centerY 300, halfRange 150 and a 200-pixel
	 * bitmap, y 200 cuts 50 rows, and the other 150 are drawn from 150 to 300.
	 */
	private static void drawAbove(Canvas canvas, Bitmap bitmap, float x, float y)
	{
		if (bitmap != null)
		{
			Rect srcRect = new Rect();
			RectF destRect = new RectF();

			int width = bitmap.getWidth();
			srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight() - (int)(y - FigureEQView.centerY + FigureEQView.halfRange));        
			destRect.set(x - width / 2.0f, FigureEQView.centerY - srcRect.height(), x + width / 2.0f, FigureEQView.centerY);
			canvas.drawBitmap(bitmap, srcRect, destRect, null);
		}
	}

	// Maps a y coordinate to the index of the nearest block.
	private int blockAt(float y)
	{
		// The centre block only claims y within a quarter grid unit of its row. Points that fall
		// between that window and the windows of 11 or 13, or that land exactly on an edge, also
		// keep 12.
		int block = 12;
		float base = owner.blockY[12];
		float baseMargin = FigureEQView.gridUnit / 4.0f;
		if ((y > base - baseMargin) && (y < base + baseMargin))
		{
			block = 12;
		}
		else if (y < base - baseMargin)
		{
			base = owner.blockY[11];
			// Block 11 gets an uneven window: half a block pitch above its row but only a quarter
			// grid unit below it.
			baseMargin = (FigureEQView.gridUnit + FigureEQView.gap) / 2.0f;
			if ((y > base - baseMargin) && (y < base + FigureEQView.gridUnit / 4.0f))
			{
				block = 11;
			}
			else if (y < base - baseMargin)
			{
				// Further up, the index is counted in whole pitches from the top edge, so y above
				// top can round below 0; callers check the range.
				block = Math.round((y - FigureEQView.top) / (FigureEQView.gridUnit + FigureEQView.gap));
			}
		}
		else if (y > base + baseMargin)
		{
			base = owner.blockY[13];
			baseMargin = (FigureEQView.gridUnit + FigureEQView.gap) / 2.0f;
			if ((y > base - FigureEQView.gridUnit / 4.0f) && (y < base + baseMargin))
			{
				block = 13;
			}
			else if (y > base + baseMargin)
			{
				// Further down, the count starts at block 13's row: one pitch past it gives 12 + 1
				// + 1 = 14. Low enough points can pass the end of blockY.
				block = Math.round((y - base) / (FigureEQView.gridUnit + FigureEQView.gap));
				block = 12 + block + 1;
			}
		}
		return block;
	}

	/**
	 * Counterpart of drawAbove for blocks under the centre: it skips the top centerY + halfRange -
	 * y rows and draws the rest downward, starting two pixels below the centre row, so the lower y
	 * is, the more rows show.
	 */
	private static void drawBelow(Canvas canvas, Bitmap bitmap, float x, float y)
	{
		if (bitmap != null)
		{
			Rect srcRect = new Rect();
			RectF destRect = new RectF();

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int leftOffset = (int)(FigureEQView.centerY + FigureEQView.halfRange - y);

			srcRect.set(0, leftOffset, width, height);
			destRect.set(x - width / 2.0f, FigureEQView.centerY + 2, x + width / 2.0f, FigureEQView.centerY + srcRect.height());
			canvas.drawBitmap(bitmap, srcRect, destRect, null);
		}
	}

	/**
	 * At 12 it pairs the lower slice of the above bitmap with the upper slice of the below bitmap;
	 * -1 draws nothing, and each helper skips a null bitmap.
	 */
	private static void drawBlock(Canvas canvas, Bitmap bitmap_above, Bitmap bitmap_below, float x, float y, int block)
	{
		if (block != -1)
		{
			if (block < 12)
			{
				drawAbove(canvas, bitmap_above, x, y);
			}
			else if (block == 12)
			{
				drawLower(canvas, bitmap_above, x, y, null);
				drawUpper(canvas, bitmap_below, x, y, null);
			}
			else if (block > 12)
			{
				drawBelow(canvas, bitmap_below, x, y);
			}
		}
	}

	/**
	 * Draws the whole bitmap at its own size, centred on (x, y); a null paint draws it fully
	 * opaque.
	 */
	private static void drawCentered(Canvas canvas, Bitmap bitmap_above, float x, float y, Paint paint)
	{
		if (bitmap_above != null)
		{
			Rect srcRect = new Rect();
			RectF destRect = new RectF();

			int width = bitmap_above.getWidth();
			int height = bitmap_above.getHeight();
			srcRect.set(0, 0, width, height);
			destRect.set(x - width / 2.0f, y - height / 2.0f, x + width / 2, y + height / 2.0f);
			canvas.drawBitmap(bitmap_above, srcRect, destRect, paint);
		}
	}

	/**
	 * Takes the top slice of the bitmap, four grid units plus three gaps tall, and places its
	 * bottom edge half a grid unit below y so it reaches upward. With gridUnit 20 and gap 4 the
	 * slice is 92 pixels and spans y - 82 to y + 10.
	 */
	private static void drawLower(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint)
	{
		if (bitmap != null)
		{
			Rect srcRect = new Rect();
			RectF destRect = new RectF();

			int width = bitmap.getWidth();
			srcRect.set(0, 0, width, FigureEQView.gridUnit * 4 + FigureEQView.gap * 3);

			destRect.set(x - width / 2.0f, y - srcRect.height() + FigureEQView.gridUnit / 2, x + width / 2.0f, y + FigureEQView.gridUnit / 2);
			canvas.drawBitmap(bitmap, srcRect, destRect, paint);
		}
	}

	/**
	 * Takes the bottom slice of the same height and places its top edge half a grid unit above y
	 * so it reaches downward. Drawn together with drawLower at one y, it gives the centre-block
	 * shape.
	 */
	private static void drawUpper(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint)
	{
		if (bitmap != null)
		{
			Rect srcRect = new Rect();
			RectF destRect = new RectF();

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			srcRect.set(0, height - (FigureEQView.gridUnit * 4 + FigureEQView.gap * 3), width, height);

			destRect.set(x - width / 2.0f, y - FigureEQView.gridUnit / 2, x + width / 2.0f, y + srcRect.height() - FigureEQView.gridUnit / 2);
			canvas.drawBitmap(bitmap, srcRect, destRect, paint);
		}
	}

	public int getCurBlock() {
		return curBlock;
	}

	/**
	 * Moves curBlock at most one block toward y per call, once y is far enough from the current
	 * row, so a fast drag catches up over several calls. Leaving block 12, or returning to it from
	 * 11 or 13, needs half of hitTolerance; moving further from the centre needs the full
	 * tolerance. For example, with hitTolerance 40 at block 12, y 25 pixels below the row moves
	 * curBlock to 13.
	 */
	public void updateCurBlock(float y)
	{
		if ((column == -1) || (curBlock == -1))
		{
			return;
		}
		int oldBlock = curBlock;
		float diff = y - owner.blockY[curBlock];

		if (curBlock == 12)
		{
			if (Math.abs(diff) > FigureEQView.hitTolerance / 2.0f)
			{
				if (diff > 0)
				{
					++curBlock;
				}
				else
				{
					--curBlock;
				}
			}
		}
		else if (curBlock == 11)
		{
			if (diff > 0)
			{
				if (Math.abs(diff) > FigureEQView.hitTolerance / 2.0f)
				{
					++curBlock;
				}
			}
			else
			{
				if (Math.abs(diff) > FigureEQView.hitTolerance)
				{
					--curBlock;
				}
			}
		}
		else if (curBlock == 13)
		{
			if (diff > 0)
			{
				if (Math.abs(diff) > FigureEQView.hitTolerance)
				{
					++curBlock;
				}
			}
			else
			{
				if (Math.abs(diff) > FigureEQView.hitTolerance / 2.0f)
				{
					--curBlock;
				}
			}

		}
		else
		{
			// Outer blocks stop at the first and last rows of blockY.
			float tolerance = FigureEQView.hitTolerance;
			if (Math.abs(diff) > tolerance)
			{
				if (diff > 0)
				{
					if (curBlock < owner.blockY.length - 1)
					{
						++curBlock;
					}
				}
				else
				{
					if (curBlock > 0)
					{
						--curBlock;
					}
				}
			}
		}
		// latestBlock only follows real moves, so a value set by hitTest survives calls that leave
		// curBlock in place.
		if (oldBlock != curBlock)
		{
			latestBlock = curBlock;
		}
	}

	/**
	 * Treats (x1, y1) to (x2, y2) as a line. When this column's x lies within the line's
	 * horizontal span, widened by half of hitTolerance on each side, it reads the line's y at that
	 * x and stores the block there in latestBlock; curBlock is unchanged. For example, a line from
	 * (0, 100) to (200, 300) gives a column at x 50 a slope of 1 and a y of 150.
	 */
	public void hitTest(float x1, float y1, float x2, float y2)
	{
		if (column != -1)
		{
			float hitX = owner.columnX[column];
			float x1_small = Math.min(x1, x2);
			float x1_large = Math.max(x1, x2);
			if ((hitX > x1_small - FigureEQView.hitTolerance / 2) && (hitX < x1_large + FigureEQView.hitTolerance / 2))
			{
				float slope = (y2 - y1) / (x2 - x1);
				float y = (hitX - x1) * slope + y1;
				int block = blockAt(y);
				// Results from blockAt outside blockY are dropped, keeping the previous
				// latestBlock.
				if ((block >= 0) && (block < owner.blockY.length))
				{
					latestBlock = block;
				}
				AppLog.logDebug(String.format("column %d\tHitBlock y\t%f\tblock\t%d\t", column, y, block));
			}
		}
	}

	public void setCurBlock(int block) {
		curBlock = block;
	}

	public void draw(Canvas canvas, int state) {

		// Guards the blockY and columnX lookups below; the start, done and after-release states
		// are drawn only by drawAnimation.
		if (column < 0 || curBlock < 0 || curBlock >= owner.blockY.length)
		{
			return;
		}
		if ((state != owner.startState) 
				&& (state != owner.doneState)
				&& (state != owner.afterRelease))
		{
			int above = -1;
			int below = -1;
			// While this column is the owner's active column in dragState, blink frames 1 and 3
			// take the place of 0 and 2.
			if ((owner.activeColumn == column) && (state == owner.dragState))
			{
				if ((curBlock >= 0) && (curBlock < 12))
				{
					above = 1;
					below = -1;
				}
				else if (curBlock == 12)
				{
					above = 1;
					below = 3;
				}
				else if ((curBlock > 12) && (curBlock < owner.blockY.length))
				{
					below = 3;
					above = -1;
				}
				AppLog.logDebug("onDrawBlocks:\tcurBlock\t" + curBlock);
			}
			else
			{
				if ((curBlock >= 0) && (curBlock < 12))
				{
					above = 0;
					below = -1;
				}
				else if (curBlock == 12)
				{
					above = 0;
					below = 2;
				}
				else if ((curBlock > 12) && (curBlock < owner.blockY.length))
				{
					below = 2;
					above = -1;
				}
			}
			Bitmap bitmap_above = null;
			if (above != -1)
			{
				bitmap_above = owner.bank.getBlinkFrame(style, above);
			}
			Bitmap bitmap_below = null;
			if (below != -1)
			{
				bitmap_below = owner.bank.getBlinkFrame(style, below);
			}
			float x = owner.columnX[column];
			float y = owner.blockY[curBlock];
			drawBlock(canvas, bitmap_above, bitmap_below, x, y, curBlock);
			// Fade frame 0 is drawn last, so it sits over the bar, centred on the block's row.
			drawCentered(canvas, owner.bank.getFadeFrame(style, 0), x, y, null);
		}
	}

	/**
	 * The branches are separate if checks, so the owner's state constants decide which one runs.
	 * playIndex, often combined with groupIndex, gives the step.
	 */
	public void drawAnimation(Canvas canvas, int playIndex, int groupIndex, int state) {

		if (state == owner.startState)
		{
			int alpha = 0;
			// Gives a step number across groups. A column is invisible until the step equals its
			// index, then shows alpha 76, 127 and 229 on successive steps and 255 after that. For
			// example, column 3 shows 76 at step 3, 127 at 4, 229 at 5 and 255 from 6 on.
			int animmodeindex = groupIndex * 18 + playIndex;
			if (animmodeindex > column + 2)
			{
				alpha = 255;
			}
			else if (column - animmodeindex == 0)
			{
				alpha = 76;
			}
			else if (column + 1 - animmodeindex == 0)
			{
				alpha = 127;
			}
			else if (column + 2 - animmodeindex == 0)
			{
				alpha = 229;
			}
			Bitmap bitmap_above = owner.bank.getBlinkFrame(style, 0);
			Bitmap bitmap_below = owner.bank.getBlinkFrame(style, 2);
			float x = owner.columnX[column];
			float y = owner.blockY[curBlock];
			paint.setAlpha(alpha);
			drawLower(canvas, bitmap_above, x, y, paint);
			drawUpper(canvas, bitmap_below, x, y, paint);
			drawCentered(canvas, owner.bank.getFadeFrame(style, 0), x, y, paint);
		}
		if (owner.doneState == state)
		{
			float x = owner.columnX[column];
			float y = owner.blockY[curBlock];

			Bitmap bitmap_above = owner.bank.getBlinkFrame(style, 0);
			Bitmap bitmap_below = owner.bank.getBlinkFrame(style, 2);
			Bitmap bitmap_upper = owner.bank.getFadeFrame(style, 0);
			// Slides from curBlock's row toward latestBlock's row by playIndex sixths. With rows
			// at 300 and 200, playIndex 3 gives 250 and playIndex 6 reaches 200.
			float moveY = y + (owner.blockY[latestBlock] - owner.blockY[curBlock]) * (playIndex / 6.0f);
			paint.setAlpha(255);
			if ((latestBlock == 12))
			{
				drawLower(canvas, bitmap_above, x, moveY, paint);
				drawUpper(canvas, bitmap_below, x, moveY, paint);
				drawCentered(canvas, bitmap_upper, x, moveY, paint);
			}
			else if ((latestBlock < 12) && (curBlock < 12))
			{
				drawLower(canvas, bitmap_above, x, moveY, paint);

				// diffBaseY is how far latestBlock lies above the centre row, and sourceAdd is
				// that distance times the step divided by 6, all in integer arithmetic. A strip
				// that starts diffBaseY rows up from the bitmap's bottom and is sourceAdd rows
				// tall is drawn downward from moveY. With diffBaseY 120 at step 3, the strip is 60
				// rows.
				int diffBaseY = (int)(FigureEQView.centerY - owner.blockY[latestBlock]);
				float sourceAdd = ((groupIndex * 6) + playIndex) * diffBaseY / 6;
				if (bitmap_above != null)
				{
					Rect srcRect = new Rect();
					RectF destRect = new RectF();

					int width = bitmap_above.getWidth();
					int height = bitmap_above.getHeight();
					srcRect.set(0, height - diffBaseY, width, Math.round(height - diffBaseY + sourceAdd));
					destRect.set(x - width / 2.0f, moveY, x + width / 2.0f, moveY + srcRect.height());
					canvas.drawBitmap(bitmap_above, srcRect, destRect, null);
				}
				drawAbove(canvas, bitmap_above, x, moveY);
			}
			else if ((latestBlock > 12) && (curBlock > 12))
			{
				drawUpper(canvas, bitmap_below, x, moveY, paint);
				// The same growth applies below the centre: the first sourceAdd rows of the below
				// bitmap are drawn ending at moveY.
				int diffBaseY = (int)(owner.blockY[latestBlock] - FigureEQView.centerY);
				float sourceAdd = diffBaseY * ((groupIndex * 6) + playIndex) / 6;
				if (bitmap_below != null)
				{
					Rect srcRect = new Rect();
					RectF destRect = new RectF();

					int width = bitmap_below.getWidth();
					int height = bitmap_below.getHeight();
					srcRect.set(0, 0, width, Math.round(sourceAdd));

					destRect.set(x - width / 2.0f, moveY - srcRect.height(), x + width / 2.0f, moveY);
					canvas.drawBitmap(bitmap_below, srcRect, destRect, null);
				}
			}
			else if (moveY < owner.blockY[12] && (latestBlock - curBlock > 0))
			{
				// This branch and the next draw the centre-block shape while the knob moves down
				// but is still above the centre row, or moves up but is still below it.
				drawLower(canvas, bitmap_above, x, moveY, paint);
				drawUpper(canvas, bitmap_below, x, moveY, paint);
			}
			else if (moveY > owner.blockY[12] && (latestBlock - curBlock < 0))
			{
				drawLower(canvas, bitmap_above, x, moveY, paint);
				drawUpper(canvas, bitmap_below, x, moveY, paint);
			}
			else
			{
				// Otherwise the shape follows the block at moveY. Blocks 9 to 15 get both slices,
				// drawn in an order that depends on their side of the centre so that the later
				// slice overlaps the earlier one. Blocks under 12 also get drawAbove, and blocks
				// past 12 get drawBelow.
				int block = blockAt(moveY);
				if ((block >= 0) && (block < owner.blockY.length))
				{
					if ((block >= 9) && (block <= 15))
					{
						if (block > 12)
						{
							drawUpper(canvas, bitmap_below, x, moveY, null);
							drawLower(canvas, bitmap_above, x, moveY, null);
						}
						else
						{
							drawLower(canvas, bitmap_above, x, moveY, null);
							drawUpper(canvas, bitmap_below, x, moveY, null);
						}
					}
					if (block < 12)
					{
						drawAbove(canvas, bitmap_above, x, moveY);
					}
					if (block > 12)
					{
						drawBelow(canvas, bitmap_below, x, moveY);
					}
				}
			}
			// The knob is drawn last, over whatever bar shape was chosen.
			drawCentered(canvas, bitmap_upper, x, moveY, paint);           
		}

		if (state == owner.afterRelease)
		{
			Bitmap bitmap_above = owner.bank.getBlinkFrame(style, 0);
			Bitmap bitmap_below = owner.bank.getBlinkFrame(style, 2);
			Bitmap bitmap_upper = owner.bank.getFadeFrame(style, 0);
			float x = owner.columnX[column];
			float y_after = owner.blockY[curBlock];
			float y_before = owner.blockY[latestBlock];
			if (curBlock == latestBlock)
			{
				drawBlock(canvas, bitmap_above, bitmap_below, x, y_after, curBlock);
				drawCentered(canvas, bitmap_upper, x, y_after, null);
			}
			else
			{
				// Moves from curBlock's row toward latestBlock's row by (groupIndex * 6 +
				// playIndex) / 6 of the distance. Steps past 6 carry y beyond latestBlock, hence
				// the clamping to top and bottom. With rows at 200 and 320, step 3 gives 260.
				float y = y_after + (y_before - y_after) * (groupIndex * 6 + playIndex) / 6.0f;
				if (y < FigureEQView.top)
				{
					y = FigureEQView.top;
				}
				if (y > FigureEQView.bottom)
				{
					y = FigureEQView.bottom;
				}
				int block = blockAt(y);
				AppLog.logDebug(String.format("TUNE_ANIM column\t%d\tcurBlock\t%d\tlatestBlock\t%d",
						column, curBlock, latestBlock));
				AppLog.logDebug(String.format("TUNE_ANIM column\t%d\tblock\t%d\ty\t%f",
						column, block, y));
				if ((block >= 0) && (block < owner.blockY.length))
				{
					// Unlike the done branch, blocks 9 to 15 get only the two slices and other
					// blocks only their bar. The knob is skipped when blockAt falls outside
					// blockY.
					if (block < 9)
					{
						drawAbove(canvas, bitmap_above, x, y);
					}
					else if ((block >= 9) && (block <= 15))
					{
						if (block > 12)
						{
							drawUpper(canvas, bitmap_below, x, y, null);
							drawLower(canvas, bitmap_above, x, y, null);
						}
						else
						{
							drawLower(canvas, bitmap_above, x, y, null);
							drawUpper(canvas, bitmap_below, x, y, null);
						}
					}
					else if (block > 15)
					{
						drawBelow(canvas, bitmap_below, x, y);
					}
					drawCentered(canvas, bitmap_upper, x, y, null);
				}
			}
		}

		// Draws a ripple of up to seven frames on the rows from three above curBlock to three
		// below it. Slot 3 is curBlock itself; slots 2 and 4, 1 and 5, and 0 and 6 appear one ring
		// further out at playIndex 2, 3 and 4, using pulse frames 0, 1 and 2.
		if (state == owner.idleState && groupIndex > 0)
		{
			float x = owner.columnX[column];
			Bitmap[] buttonFrames = new Bitmap[7];
			Paint[] alphas = new Paint[7];

			for (int i = 0; i < 7; ++i)
			{
				buttonFrames[i] = null;
			}

			switch (playIndex)
			{
			case 1:
				buttonFrames[3] = owner.bank.getFadeFrame(style, 2);
				break;	
			case 2:
				buttonFrames[2] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[3] = owner.bank.getFadeFrame(style, 2);
				buttonFrames[4] = owner.bank.getPulseFrame(style, 0);
				break;
			case 3:
				buttonFrames[1] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[2] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[3] = owner.bank.getFadeFrame(style, 2);
				buttonFrames[4] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[5] = owner.bank.getPulseFrame(style, 1);
				break;
			case 4:
				buttonFrames[0] = owner.bank.getPulseFrame(style, 2);
				buttonFrames[1] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[2] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[3] = owner.bank.getFadeFrame(style, 2);
				buttonFrames[4] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[5] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[6] = owner.bank.getPulseFrame(style, 2);
				break;
			case 5:
			case 6:
				buttonFrames[0] = owner.bank.getPulseFrame(style, 2);
				buttonFrames[1] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[2] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[3] = owner.bank.getFadeFrame(style, 2);
				buttonFrames[4] = owner.bank.getPulseFrame(style, 0);
				buttonFrames[5] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[6] = owner.bank.getPulseFrame(style, 2);
				break;
			case 7:
				buttonFrames[0] = owner.bank.getPulseFrame(style, 2);
				buttonFrames[1] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[2] = null;
				buttonFrames[3] = owner.bank.getFadeFrame(style, 2);
				buttonFrames[4] = null;
				buttonFrames[5] = owner.bank.getPulseFrame(style, 1);
				buttonFrames[6] = owner.bank.getPulseFrame(style, 2);
				break;
			case 8:
				buttonFrames[0] = owner.bank.getPulseFrame(style, 2);
				buttonFrames[6] = owner.bank.getPulseFrame(style, 2);
				break;
			default:
				break;
			}

			// Slot 3 stays opaque for playIndex 1 to 7. Each outer ring then fades by a fifth per
			// step: slots 2 and 4 go from 204 at playIndex 2 to 0 at 6, and every frame set above
			// gets a Paint.
			if ((playIndex > 0) && (playIndex < 8))
			{
				alphas[3] = new Paint();
				alphas[3].setAlpha(255);
			}

			if ((playIndex > 1) && (playIndex < 7))
			{
				alphas[2] = new Paint();
				alphas[2].setAlpha((int)(255 * (1 - (playIndex - 1) / 5.0f)));
				alphas[4] = alphas[2];
			}

			if ((playIndex > 2) && (playIndex < 8))
			{
				alphas[1] = new Paint();
				alphas[1].setAlpha((int)(255 * (1 - (playIndex - 2) / 5.0f)));
				alphas[5] = alphas[1];
			}

			if ((playIndex > 3) && (playIndex < 9))
			{
				alphas[0] = new Paint();
				alphas[0].setAlpha((int)(255 * (1 - (playIndex - 3) / 5.0f)));
				alphas[6] = alphas[0];
			}
			int from = 0;
			int to = buttonFrames.length;
			// Slots on or past the centre row are cut off. At curBlock 11, to becomes 4 and slots
			// 4 to 6 (blocks 12 to 14) are dropped; at curBlock 13, from becomes 3 and blocks 10
			// to 12 are dropped.
			if (curBlock < 12 && curBlock >= 9)
			{
				to -= 4 - (12 - curBlock);
			}
			if (curBlock > 12 && curBlock <= 15)
			{
				from += 0 + (4 - (curBlock - 12));
			}
			for (int i = from; i < to; ++i)
			{
				Bitmap frame = buttonFrames[i];	
				if (frame != null)
				{
					// Here y is a block index, checked against blockY. The drawn height is worked
					// out from the pitch (gridUnit + gap) rather than read from blockY: at
					// curBlock 5, slot 1 is block 3, drawn two pitches above blockY[5].
					int y = curBlock - 3 + i;
					if (0 <= y && y < owner.blockY.length)
					{
						float diffY = curBlock - y;
						drawCentered(canvas, frame, x, 
								owner.blockY[curBlock] - diffY * (FigureEQView.gridUnit + FigureEQView.gap), alphas[i]);
					}
				}
			}
		}
	}

	/**
	 * Returns true when (x, y) lies in a square reaching hitTolerance on each side of the knob's
	 * column and current row. RectF.contains counts the left and top edges but not the right and
	 * bottom ones.
	 */
	public boolean isSelected(float x, float y) {
		if (column == -1 || curBlock == -1)
		{
			return false;
		}
		boolean selected = false;
		AppLog.logDebug("isSelectedBlock curBlock\t" + curBlock);
		float l = owner.columnX[column] - FigureEQView.hitTolerance;
		float r = owner.columnX[column] + FigureEQView.hitTolerance;
		float t = owner.blockY[curBlock] - FigureEQView.hitTolerance;
		float b = owner.blockY[curBlock] + FigureEQView.hitTolerance;
		selected = new RectF(l, t, r, b).contains(x, y);

		return selected;    
	}

	public int getLatestBlock() {
		return latestBlock;
	}

	/**
	 * Sets latestBlock without a range check; the curBlock field itself is untouched.
	 */
	public void setLatestBlock(int curBlock) {
		latestBlock = curBlock;
	}

	/**
	 * Once the two are equal, the after-release branch draws the column standing still at that
	 * block.
	 */
	public void resetToLatest() {
		curBlock = latestBlock;
	}

	/**
	 * style is the first argument to every bank frame lookup in this class.
	 */
	public int getStyle() {
		return style;
	}
}
