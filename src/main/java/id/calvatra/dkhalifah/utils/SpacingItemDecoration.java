/*
 * Spaces grid items evenly by splitting spacingPx between each item's left and right offsets
 * according to its column, and adds top and bottom spacing by row.
 */
package id.calvatra.dkhalifah.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacingPx;
    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacingPx, boolean includeEdge){
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes each item fills exactly one column, so the column is the position modulo
        // spanCount.
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: columns get left/right offsets of 12/4, 8/8
            // and 4/12, so every gap and both outer edges come to 12.
            outRect.left = spacingPx - column * spacingPx / spanCount;
            outRect.right = (column + 1) * spacingPx / spanCount;

            // Only the first row gets top spacing, and every row gets bottom spacing.
            if (position < spanCount){
                outRect.top = spacingPx;
            }

            outRect.bottom = spacingPx;
        } else {
            // The same example gives 0/8, 4/4 and 8/0: inner gaps are 12, outer edges 0, and top
            // spacing starts from the second row.
            outRect.left = column * spacingPx / spanCount;
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount;

            if (position >= spanCount) {
                outRect.top = spacingPx;
            }
        }
    }
}
