/*
 * Lays out and draws a grid of rectangular cells, each with a border, and handles touch selection
 * on them. setViewSize stores the available size and starts loading a check icon through Glide,
 * and setShowType turns a layout type number (0 to 13) into cells and resizes the view to fit
 * them, so setViewSize has to run first. Cells come from newCell and share the view's colour
 * arrays, Paint and gap width. Touches select cells and call registered listeners, loadCellImage
 * fills a cell with a bitmap loaded from a file, and onDraw asks each cell to paint itself with
 * the one shared Paint.
 */
package com.studio.photo.camera.app.views;

import app.util.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oesm.juhl.uqt.fmqmc.R;

import app.storage.request.NullRequestListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ImageGridView extends View
{
    /**
     * Available size in pixels, set by setViewSize; setShowType fits each layout into the shorter
     * of the two sides.
     */
    public int viewWidth;
    public int viewHeight;
    public Context context;
    /**
     * Space between cells and, through newCell, the border thickness of every cell, so
     * neighbouring borders overlap and form the gaps.
     */
    public int gapWidth = 5;
    /**
     * Single Paint shared by every cell's draw; resetPaint restores it to a known state between
     * draw steps.
     */
    public Paint paint;
    /**
     * Cells in the order setShowType adds them; that order gives the indexes used by getCell,
     * loadCellImage, getNextRate and the listeners.
     */
    public List<Cell> cells;
    /**
     * Last layout number passed to setShowType.
     */
    public int type;
    /**
     * Index 0 is for an unselected cell and index 1 for a selected one; this holds for
     * strokeColors too.
     */
    public int[] fillColors = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
    /**
     * Runs after the View constructor has finished, so getResources() has a context here.
     */
    public int[] strokeColors = new int[]{Color.WHITE, getResources().getColor(R.color.colorAccent)};

    public int getGapWidth()
    {
        return gapWidth;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Told the index of a cell that is touched again while it is already selected.
     */
    public interface OnSelectListener
    {
        void onSelected(int index);
    }

    /**
     * Starts out null and is never set in this class; onTouchEvent skips the callbacks while it is
     * null.
     */
    public List<OnSelectListener> listeners;

    /**
     * Only label cells (layouts 11 to 13) have text, and the badge needs checkIcon to have loaded.
     */
    public boolean showText;
    public boolean showBadge;
    /**
     * When false, onTouchEvent leaves the selection as it is and calls no listener.
     */
    public boolean touchEnabled = true;

    /** Version signatures of the check icon request, one per package name. */
    static final ConcurrentMap<String, Key> SIGNATURES = new ConcurrentHashMap<>();

    /**
     * One rectangle of the grid; its content area starts strokeWidth inside (left, top), and its
     * border adds strokeWidth on every side.
     */
    public final class Cell
    {
        /**
         * Position of the cell's outer border edge in view pixels; width and height measure the
         * content only.
         */
        public float top, left;
        public int width, height;
        public int[] fillColors = new int[2];
        /**
         * Set from gapWidth by newCell.
         */
        public float strokeWidth;
        public int[] strokeColors;
        public String label;
        public boolean selected;

        /**
         * When set, draw shows this image in place of the fill colour.
         */
        public Bitmap image;

        /**
         * Returns the cell so a label can be set in the same expression as newCell.
         */
        public Cell setLabel(String label)
        {
            this.label = label;
            return this;
        }

        /**
         * Paints in layers: the image or fill, then the badge, then the label, and last the
         * border, so the border sits over everything else. An exception is caught and printed, so
         * one bad cell does not stop onDraw from drawing the rest.
         */
        public final void draw(Canvas ca)
        {
            try
            {
                // The Paint is shared, so style, colour and text size left over from the last cell
                // have to be cleared first.
                resetPaint(ImageGridView.this);
                if (image != null)
                {
                    // One factor scales both axes, so the image fills the cell width and its
                    // height follows its own aspect; for example a 1080-pixel-wide bitmap in a
                    // 192-pixel cell is scaled by about 0.178.
                    float scaleWidth = width * 1F / image.getWidth();

                    Matrix m = new Matrix();
                    m.postScale(scaleWidth, scaleWidth);
                    // The offset moves the image inside the border, past strokeWidth on each side.
                    m.postTranslate(left + strokeWidth, top + strokeWidth);
                    ca.drawBitmap(image, m, paint);
                }
                else if (fillColors != null && fillColors.length > 0)
                {
                    // Used only when there is no image; an empty fillColors array skips the fill.
                    paint.setColor(selected ? fillColors[1] : fillColors[0]);
                    float x = left + strokeWidth;
                    float y = top + strokeWidth;
                    ca.drawRect(x, y, x + width, y + height, paint);
                }
                // The badge is a strip two icon heights tall along the cell's bottom edge. The
                // icon is centred horizontally, with its top 1.5 icon heights above the bottom.
                // Until the icon has loaded, no badge is drawn.
                if (showBadge && selected && checkIcon != null)
                {
                    resetPaint(ImageGridView.this);
                    // The enclosing test needs selected to be true, so the strip always takes
                    // strokeColors[1].
                    paint.setColor(selected ? strokeColors[1] : strokeColors[0]);
                    int itemCheckIconWidth = checkIcon.getWidth();
                    int itemCheckIconHeight = checkIcon.getHeight();

                    float x = left + strokeWidth;
                    float y = top + strokeWidth;
                    ca.drawRect(x, y + height - itemCheckIconHeight * 2,
                            x + width, y + height, paint);
                    resetPaint(ImageGridView.this);
                    ca.drawBitmap(checkIcon, x + (width - itemCheckIconWidth) / 2,
                            y + height - (int) (itemCheckIconHeight * 1.5), paint);
                }

                if (!TextUtils.isEmpty(label) && showText)
                {
                    resetPaint(ImageGridView.this);
                    paint.setColor(selected ? strokeColors[1] : strokeColors[0]);
                    // Gives about 11 sp rounded to whole pixels; with a scaledDensity of 2.75, 11
                    // × 2.75 + 0.5 = 30.75 becomes 30.
                    paint.setTextSize((int) (11 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f));
                    // bound[0] is used for horizontal centring and bound[1] for vertical centring;
                    // the second is added to height because drawText takes a baseline y, not a
                    // top.
                    int[] bound = Utils.textBounds(paint, label);
                    ca.drawText(label, (width - bound[0]) / 2 + strokeWidth,
                            (height + bound[1]) / 2 + strokeWidth, paint);
                }

                // Resetting here drops the fill and text settings, so the border is a plain
                // stroke.
                resetPaint(ImageGridView.this);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(selected ? strokeColors[1] : strokeColors[0]);
                // A stroke is centred on its path, so the rectangle is inset by half the stroke.
                // With left 0, width 100 and stroke 5, the path runs from 2.5 to 107.5, and the
                // painted border covers 0 to 110, which is width plus 2 strokes.
                ca.drawRect(strokeWidth / 2 + left, strokeWidth / 2 + top,
                        left + width + strokeWidth * 2 - strokeWidth / 2,
                        top + height + strokeWidth * 2 - strokeWidth / 2,
                        paint);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, and takes the view, so Cell.draw can call it; reset clears every Paint setting, so
     * anti-aliasing has to be turned back on each time.
     */
    public static void resetPaint(ImageGridView view)
    {
        try
        {
            view.paint.reset();
            view.paint.setAntiAlias(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a cell but does not add it; the argument order is top before left, and setShowType
     * relies on that.
     */
    public final Cell newCell(float top, float left, int width, int height)
    {
        Cell c = new Cell();
        c.top = top;
        c.left = left;
        // Both colour arrays are assigned, not copied, so changing an element of the view's array
        // changes every cell made from it.
        c.fillColors = this.fillColors;
        c.strokeWidth = gapWidth;
        c.strokeColors = strokeColors;
        c.width = width;
        c.height = height;
        return c;
    }

    /**
     * Creates the list the first time, so a cell can be added before any layout has been chosen.
     */
    public final void addCell(Cell cell)
    {
        if (cells == null)
            cells = new ArrayList<>();
        cells.add(cell);
    }

    /**
     * Returns null for an index out of range; cells has to be non-null, because size() is called
     * on it directly.
     */
    public final Cell getCell(int index)
    {
        if (index < 0 || index >= cells.size())
            return null;
        return cells.get(index);
    }

    /**
     * Called from both constructors, so context and paint are set before setViewSize or onDraw can
     * use them.
     */
    public final void initPaint()
    {
        try
        {
            context = getContext();
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set from Glide's callback once the icon requested in setViewSize has loaded; until then draw
     * leaves out the badge.
     */
    public Bitmap checkIcon;

    /**
     * Clears every selected flag, so getNextRate returns 0 again whenever cells is not empty.
     */
    public final void clearSelection()
    {
        try
        {
            if (cells != null)
            {
                for (Cell cell : cells)
                {
                    cell.selected = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // postInvalidate can be called from any thread; it schedules onDraw.
        postInvalidate();
    }

    /**
     * Stores the size that setShowType needs, and requests the check icon at a size that fits a
     * narrow view. It returns this so that calls can be chained.
     */
    public final ImageGridView setViewSize(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
        // The icon is 20 dp but at most a third of the view width; for example 60 px at density 3
        // is cut to 50 when viewWidth is 150.
        int iconDimension = Utils.dp2px(context, 20);
        if (iconDimension > viewWidth / 3)
        {
            iconDimension = viewWidth / 3;
        }

        // A new request is built on every call, so calling setViewSize again loads the icon again
        // and replaces checkIcon.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder = requestBuilder.load(R.drawable.re_camera);

        // Cache signature derived from the app's version code, shared per package name
        String packageName = context.getPackageName();
        Key signature = SIGNATURES.get(packageName);
        if (signature == null)
        {
            PackageInfo packageInfo;
            try
            {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Log.e("AppVersionSignature",
                        new StringBuilder("Cannot resolve info for").append(context.getPackageName()).toString(), e);
                packageInfo = null;
            }
            // A Glide signature is part of the cache key, so a new versionCode makes Glide skip an
            // icon it cached under an older version.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            signature = new ObjectKey(version);
            // putIfAbsent keeps the first key stored when two threads race, so every caller for
            // the package uses the same signature.
            Key existing = SIGNATURES.putIfAbsent(packageName, signature);
            if (existing != null)
            {
                signature = existing;
            }
        }

        RequestBuilder<Bitmap> signedRequest = requestBuilder.apply(new RequestOptions().signature(signature));
        signedRequest = signedRequest.listener(new NullRequestListener<Bitmap>()
        {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
            {
                // Replaces checkIcon without a redraw, so the badge shows up the next time onDraw
                // runs.
                checkIcon = resource;
                // Returning false lets Glide go on to deliver the resource to its target in the
                // usual way.
                return false;
            }
        });
        // submit loads the icon off the UI thread and scales it to a square of iconDimension
        // pixels.
        signedRequest.submit(iconDimension, iconDimension);
        return this;
    }

    /**
     * Returns the index of the first cell that is not selected, or -1 if cells is null or every
     * cell is selected; with selected flags true, true, false, true it returns 2.
     */
    public final int getNextRate()
    {
        if (cells == null)
            return -1;
        int size = cells.size();
        int index = 0;
        for (; index < size; index++)
        {
            if (!cells.get(index).selected)
            {
                break;
            }
        }
        if (index >= size)
            return -1;
        return index;
    }

    /**
     * Marks the cell at index as selected, so getNextRate skips it, and redraws.
     */
    public final void setSelectedRates(int index)
    {
        Cell cell = getCell(index);
        if (cell != null)
            cell.selected = true;
        postInvalidate();
    }

    /**
     * Loads a file as a bitmap sized to the cell and stores it in the cell when it arrives.
     * Nothing happens for an index out of range, an empty path or a null cell list, and it returns
     * this so that calls can be chained.
     */
    public final ImageGridView loadCellImage(final int index, String path)
    {
        // TextUtils.isEmpty treats null and an empty path the same way, so both return before any
        // request is made.
        if (cells == null || index < 0 || index >= cells.size()
                || TextUtils.isEmpty(path))
            return this;
        final Cell cell = cells.get(index);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder = requestBuilder.load(new File(path));
        requestBuilder = requestBuilder.listener(new NullRequestListener<Bitmap>()
        {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
            {
                // A layout change while loading replaces the list, so a late image is kept only
                // while its cell is still in it.
                if (cell != null && index < cells.size() && cells.get(index) == cell)
                {
                    cell.image = resource;
                    cells.set(index, cell);
                    postInvalidate();
                }
                return false;
            }
        });
        // The size asked for is the cell's content size; draw then scales the result again to the
        // cell width.
        requestBuilder.submit(cell.width, cell.height);
        return this;
    }

    /**
     * Inflation from XML comes in through these constructors, and both set up the Paint before the
     * view is used.
     */
    public ImageGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Draws every cell from the cell list on each frame; if setShowType has not yet added any
     * cells, only the transparent colour is drawn.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        try
        {
            canvas.drawColor(Color.TRANSPARENT);
            if (cells == null)
                return;

            // Selected cells are drawn last so they appear on top
            ArrayList<Cell> selectCells = new ArrayList<>();
            // Neighbouring borders overlap by gapWidth, so drawing selected cells last keeps their
            // accent border whole over their unselected neighbours.
            for (Cell cell : cells)
            {
                if (cell.selected)
                    selectCells.add(cell);
                else
                    cell.draw(canvas);
            }
            for (Cell cell : selectCells)
            {
                cell.draw(canvas);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A touch selects only the cell under it and clears all the others, including when it lands in
     * a gap. Returning false means the view gets no further events of a gesture after ACTION_DOWN,
     * so in practice each tap is handled once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (touchEnabled)
        {
            float x = event.getX();
            float y = event.getY();
            if (cells != null)
            {
                for (Cell cell : cells)
                {
                    boolean select = cell.selected;
                    // The test checks the rectangle from left to left + width and from top to top
                    // + height; the left edge counts as inside, the top edge does not.
                    cell.selected = x >= cell.left && x <= cell.left + cell.width
                            && y > cell.top && y <= cell.top + cell.height;
                    // Listeners fire when an already selected cell is touched again
                    if (select && cell.selected)
                    {
                        if (listeners != null)
                            for (OnSelectListener listener : listeners)
                            {
                                // indexOf goes by identity, since Cell does not override equals,
                                // and gives the position in cells.
                                listener.onSelected(cells.indexOf(cell));
                            }
                    }
                }
            }
            postInvalidate();
        }
        // touchEnabled off leaves the selection untouched and posts no redraw.
        return false;
    }

    /**
     * Rebuilds cells for a layout number and sets the view's layout params to the exact size of
     * that layout, centred in its parent. viewWidth, viewHeight and gapWidth have to be set first.
     * In cell sizes, e is the square side; a layout that is n cells wide takes n × side + (n + 1)
     * × gapWidth, because neighbouring borders are shared.
     */
    public final void setShowType(int type)
    {
        // The list is cleared in place rather than replaced, so loadCellImage callbacks that are
        // still pending check by index and identity whether their cell is still in it.
        if (cells != null)
            cells.clear();
        this.type = type;
        ViewGroup.LayoutParams lp = null;
        try
        {
            // Only a FrameLayout or LinearLayout parent gets layout params here; with another
            // parent lp stays null, the first lp assignment throws, and the catch below handles
            // it.
            View parentView = (View) getParent();
            if (parentView instanceof FrameLayout)
            {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else if (parentView instanceof LinearLayout)
            {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            int edge02;
            int cellWidth;
            int cellHeight;
            // A type outside 0 to 13 adds no cells and leaves lp at MATCH_PARENT in both
            // directions.
            switch (type)
            {
                // Two squares side by side; with a 400 × 600 view and gap 5, e = (400 − 15) / 2 =
                // 192, giving a 399 × 202 view.
                case 0:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 2) / 2;
                    else
                        edge02 = (viewWidth - gapWidth * 3) / 2;
                    addCell(newCell(0, 0, edge02, edge02));
                    addCell(newCell(0, edge02 + gapWidth, edge02, edge02));

                    // Two square widths plus three gaps, one on each outer side and one shared
                    // between the cells.
                    lp.width = 2 * edge02 + 3 * gapWidth;
                    lp.height = 1 * edge02 + 2 * gapWidth;
                    break;
                // Two squares stacked one above the other, the second at top e + gap.
                case 1:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 3) / 2;
                    else
                        edge02 = (viewWidth - gapWidth * 2) / 2;
                    addCell(newCell(0, 0, edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, 0, edge02, edge02));

                    lp.width = 1 * edge02 + 2 * gapWidth;
                    lp.height = 2 * edge02 + 3 * gapWidth;
                    break;
                // Two bands stacked one above the other, each as wide as the short side minus two
                // gaps and e tall.
                case 2:
                    if (viewWidth > viewHeight)
                    {
                        edge02 = (viewHeight - gapWidth * 3) / 2;
                        cellWidth = viewHeight - 2 * gapWidth;
                    }
                    else
                    {
                        edge02 = (viewWidth - gapWidth * 3) / 2;
                        cellWidth = viewWidth - 2 * gapWidth;
                    }
                    addCell(newCell(0, 0, cellWidth, edge02));
                    addCell(newCell(edge02 + gapWidth, 0, cellWidth, edge02));

                    lp.width = cellWidth + 2 * gapWidth;
                    lp.height = 2 * edge02 + 3 * gapWidth;
                    break;
                // A 2 × 2 grid of squares.
                case 3:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 3) / 2;
                    else
                        edge02 = (viewWidth - gapWidth * 3) / 2;
                    addCell(newCell(0, 0, edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, 0, edge02, edge02));
                    addCell(newCell(0, edge02 + gapWidth, edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, edge02 + gapWidth, edge02, edge02));

                    lp.width = 2 * edge02 + 3 * gapWidth;
                    lp.height = 2 * edge02 + 3 * gapWidth;
                    break;
                // Three full-width bands stacked, each a third of the short side after four gaps.
                case 4:
                    if (viewWidth > viewHeight)
                    {
                        cellHeight = (viewHeight - gapWidth * 4) / 3;
                        cellWidth = viewHeight - gapWidth * 2;
                    }
                    else
                    {
                        cellHeight = (viewWidth - gapWidth * 4) / 3;
                        cellWidth = viewWidth - gapWidth * 2;
                    }
                    addCell(newCell(0, 0, cellWidth, cellHeight));
                    addCell(newCell(cellHeight + gapWidth, 0, cellWidth, cellHeight));
                    addCell(newCell(2 * (gapWidth + cellHeight), 0, cellWidth, cellHeight));

                    lp.width = 1 * cellWidth + 2 * gapWidth;
                    lp.height = 3 * cellHeight + 4 * gapWidth;
                    break;
                // Three full-height columns side by side, each a third of the short side after
                // four gaps.
                case 5:
                    if (viewWidth > viewHeight)
                    {
                        cellWidth = (viewHeight - gapWidth * 4) / 3;
                        cellHeight = viewHeight - gapWidth * 2;
                    }
                    else
                    {
                        cellWidth = (viewWidth - gapWidth * 4) / 3;
                        cellHeight = viewWidth - gapWidth * 2;
                    }
                    addCell(newCell(0, 0, cellWidth, cellHeight));
                    addCell(newCell(0, cellWidth + gapWidth, cellWidth, cellHeight));
                    addCell(newCell(0, 2 * (gapWidth + cellWidth), cellWidth, cellHeight));

                    lp.width = 3 * cellWidth + 4 * gapWidth;
                    lp.height = 1 * cellHeight + 2 * gapWidth;
                    break;
                // A 3 × 3 grid base with e = (short side − 4 × gap) / 3. There are three squares
                // across the top and one 2 × 2 square below left whose side 2e + gap spans a
                // shared gap. Two more squares fill the right column of the lower two rows, making
                // six cells; with a 400-wide portrait view e is 126 and the big square 257.
                case 6:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 4) / 3;
                    else
                        edge02 = (viewWidth - gapWidth * 4) / 3;
                    addCell(newCell(0, 0, edge02, edge02));
                    addCell(newCell(0, edge02 + gapWidth, edge02, edge02));
                    addCell(newCell(0, 2 * (gapWidth + edge02), edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, 0, edge02 * 2 + gapWidth, edge02 * 2 + gapWidth));
                    addCell(newCell(edge02 + gapWidth, edge02 * 2 + gapWidth * 2, edge02, edge02));
                    addCell(newCell(edge02 * 2 + gapWidth * 2, edge02 * 2 + gapWidth * 2, edge02, edge02));

                    lp.width = 3 * edge02 + 4 * gapWidth;
                    lp.height = 3 * edge02 + 4 * gapWidth;
                    break;
                // Six cells on a 3 × 3 base: squares at the top left, top right and bottom centre,
                // and three cells one column wide and two rows tall, in the left column of the
                // lower rows, the centre column of the upper rows and the right column of the
                // lower rows.
                case 7:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 4) / 3;
                    else
                        edge02 = (viewWidth - gapWidth * 4) / 3;
                    addCell(newCell(0, 0, edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, 0, edge02, edge02 * 2 + gapWidth));
                    addCell(newCell(0, edge02 + gapWidth, edge02, edge02 * 2 + gapWidth));
                    addCell(newCell(2 * (gapWidth + edge02), edge02 + gapWidth, edge02, edge02));
                    addCell(newCell(0, 2 * (gapWidth + edge02), edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, 2 * (gapWidth + edge02), edge02, edge02 * 2 + gapWidth));

                    lp.width = 3 * edge02 + 4 * gapWidth;
                    lp.height = 3 * edge02 + 4 * gapWidth;
                    break;
                // Five cells in a pinwheel around a centre square: a two-wide cell at the top
                // left, a two-tall cell at the right of the upper rows, a two-tall cell at the
                // left of the lower rows, and a two-wide cell at the bottom right.
                case 8:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 4) / 3;
                    else
                        edge02 = (viewWidth - gapWidth * 4) / 3;
                    addCell(newCell(0, 0, edge02 * 2 + gapWidth, edge02));
                    addCell(newCell(0, 2 * (gapWidth + edge02), edge02, edge02 * 2 + gapWidth));
                    addCell(newCell(edge02 + gapWidth, 0, edge02, edge02 * 2 + gapWidth));
                    addCell(newCell(edge02 + gapWidth, edge02 + gapWidth, edge02, edge02));
                    addCell(newCell(2 * (gapWidth + edge02), edge02 + gapWidth, edge02 * 2 + gapWidth, edge02));

                    lp.width = 3 * edge02 + 4 * gapWidth;
                    lp.height = 3 * edge02 + 4 * gapWidth;
                    break;
                // Five cells: three squares across the top, a 2 × 2 square below left and a column
                // one square wide and two rows tall below right.
                case 9:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 4) / 3;
                    else
                        edge02 = (viewWidth - gapWidth * 4) / 3;
                    addCell(newCell(0, 0, edge02, edge02));
                    addCell(newCell(0, edge02 + gapWidth, edge02, edge02));
                    addCell(newCell(0, 2 * (gapWidth + edge02), edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, 0, edge02 * 2 + gapWidth, edge02 * 2 + gapWidth));
                    addCell(newCell(edge02 + gapWidth, 2 * (gapWidth + edge02), edge02, edge02 * 2 + gapWidth));

                    lp.width = 3 * edge02 + 4 * gapWidth;
                    lp.height = 3 * edge02 + 4 * gapWidth;
                    break;
                // Three cells on a 2 × 2 base: one full-width band across the top and two squares
                // below it.
                case 10:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 3) / 2;
                    else
                        edge02 = (viewWidth - gapWidth * 3) / 2;
                    addCell(newCell(0, 0, 2 * edge02 + gapWidth, edge02));
                    addCell(newCell(gapWidth + edge02, 0, edge02, edge02));
                    addCell(newCell(edge02 + gapWidth, edge02 + gapWidth, edge02, edge02));

                    lp.width = 2 * edge02 + gapWidth * 3;
                    lp.height = 2 * edge02 + gapWidth * 3;
                    break;
                // A single cell whose width is 0.75 of its height, labelled "4:3".
                case 11:
                    // Width is fitted to a view narrower than 3:4, and height is fitted otherwise.
                    // With 300 × 600, width 290 and height (int)(290 / 0.75) = 386 give a 300 ×
                    // 396 view; with 600 × 400, height 390 and width 292 give 302 × 400.
                    if (viewWidth <= viewHeight && !((viewWidth * 1F / viewHeight) > 0.75))
                    {
                        edge02 = (viewWidth - gapWidth * 2);
                        cellHeight = (int) (edge02 / 0.75);
                    }
                    else
                    {
                        cellHeight = (viewHeight - gapWidth * 2);
                        edge02 = (int) (cellHeight * 0.75);
                    }
                    addCell(newCell(0, 0, edge02, cellHeight).setLabel("4:3"));

                    lp.width = edge02 + gapWidth * 2;
                    lp.height = cellHeight + gapWidth * 2;
                    break;
                // A single square labelled "1:1", as large as the short side allows.
                case 12:
                    if (viewWidth > viewHeight)
                        edge02 = (viewHeight - gapWidth * 2);
                    else
                        edge02 = (viewWidth - gapWidth * 2);
                    addCell(newCell(0, 0, edge02, edge02).setLabel("1:1"));
                    lp.width = edge02 + 2 * gapWidth;
                    lp.height = edge02 + 2 * gapWidth;
                    break;
                // Like layout 11 but with width 9/16 of height; with a 360 × 800 view, width 350
                // and height (int)(350 / 0.5625) = 622 give a 360 × 632 view.
                case 13:
                    if (viewWidth <= viewHeight
                            && !((viewWidth * 1F / viewHeight) > (9F / 16)))
                    {
                        edge02 = (viewWidth - gapWidth * 2);
                        cellHeight = (int) (edge02 / (9F / 16));
                    }
                    else
                    {
                        cellHeight = (viewHeight - gapWidth * 2);
                        edge02 = (int) (cellHeight * (9F / 16));
                    }
                    addCell(newCell(0, 0, edge02, cellHeight).setLabel("16:9"));
                    lp.width = edge02 + gapWidth * 2;
                    lp.height = cellHeight + gapWidth * 2;
                    break;
            }
            // The cast matches the class that lp was created from for the same parent type.
            if (parentView instanceof FrameLayout)
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            else if (parentView instanceof LinearLayout)
                ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            // Replacing the layout params makes the parent measure the view again at the new size.
            setLayoutParams(lp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        postInvalidate();
    }
}
