// Stand-in for the stickerview library (not served here), with only the members the app calls.
package com.lcw.library.stickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Holds stickers; the newest one is centred and focused. */
public class StickerLayout extends FrameLayout {

    public StickerLayout(Context context) {
        super(context);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sticker centred over the layout and focuses it; null is ignored. */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        // The screen may hand the same sticker again (when a picture fails to open): only refocus it.
        if (sticker.getParent() != this) {
            addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        sticker.focusAmongSiblings();
    }

    public void removeAllSticker() {
        removeAllViews();
    }
}
