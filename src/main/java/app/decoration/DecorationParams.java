package app.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drawing settings for a RecyclerView decoration. Fields not set by a constructor keep the
 * defaults below.
 */
public class DecorationParams {

    public Canvas canvas;
    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder viewHolder;
    public float dX;
    public float textSize = 14;
    public Typeface typeface = Typeface.SANS_SERIF;
    public int lineWidth = 2;
    public int textColor = Color.DKGRAY;
    public float headerTextSize = 14;
    public int headerTextColor = Color.DKGRAY;
    public int headerLineWidth = 2;
    public Typeface headerTypeface = Typeface.SANS_SERIF;
    public int actionState;
    public int horizontalPadding;
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public Integer headerBackgroundColor = null;
    public Integer backgroundColor = null;
    public int iconId;
    public int headerIconId;
    public Integer iconTint = null;
    public Integer headerIconTint = null;

    public DecorationParams(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,int actionState,boolean isCurrentlyActive) {
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.actionState = actionState;
        // 16 dp converted to pixels for this display. For example, at density 2.0 this gives 32
        // px.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, recyclerView.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Leaves canvas, recyclerView and dX unset, and horizontalPadding at 0.
     */
    public DecorationParams() {

    }

}
