/*
 * Gives a button press visual feedback through an overlay image. A down event with no press active
 * records the button and image, shows the image and stores its screen corner. A later event on
 * that same button fades the image out and ends the press: on release, on any other ending action,
 * or on a move outside the image. These fields are shared across calls, so only one press is
 * tracked at a time. highlight separately runs a fade on an array of images and keeps each run in
 * items.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

public final class ButtonTouchFader
{
    private Button button;
    private boolean pressed = false;
    private ImageView imageView;
    /**
     * Screen position of the image's top-left corner, taken at press time and compared with raw
     * touch coordinates.
     */
    private float originX = 0;
    private float originY = 0;
    private Animation.AnimationListener fadeListener = new FadeAnimationListener(this);
    
    List items;
    
    /**
     * Returns false without animating when no press has recorded a button and image; the caller
     * then leaves the press active.
     */
    private boolean fadeOutAndHide() {
        if(null == button || null == imageView) {
            AppLog.logError("hjf PlayListDataCtl OnKeyDone null ptr\n");
            return false;
        }
        
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        imageView.setAnimation(anim);
        imageView.invalidate();
        // The view is marked invisible before the 300 ms fade from full to zero opacity starts, so
        // it stays hidden once the fade ends.
        imageView.setVisibility(View.INVISIBLE);
        anim.startNow();
        return true;
    }
    
    /**
     * With status true the fade runs from 0 to 0.8 opacity, otherwise from 0.8 to 0, over 400 ms.
     * One animation object is shared by every non-null view; each view is made visible only to
     * attach it, then set invisible. Returns false only when the entry has no array.
     */
    final boolean startFade(boolean status, FadeEntry entry) {
        if(entry.views == null)
            return false;
        
        float t;
        float f;
        if(status)
        {
            t = 0.80f;
            f = 0.0f;
        }
        else
        {
            t = 0.0f;
            f = 0.80f;
        }
        entry.animation = new AlphaAnimation(f, t);
        entry.animation.setDuration(400);
        entry.animation.setAnimationListener(fadeListener);
        for(int i = 0; i < entry.views.length; i++) {
            if(entry.views[i] != null) {
                entry.views[i].setVisibility(View.VISIBLE);
                entry.views[i].setAnimation(entry.animation);
                entry.views[i].setVisibility(View.INVISIBLE);
                entry.views[i].invalidate();
            }
        }
        
        entry.animation.startNow();
        return true;
    }
    
    // Returns 1 on press, 2 on release, 3 when the touch leaves the image or ends otherwise, else 0.
    public final int handleTouch(View view, MotionEvent motionevent, ImageView imageview) {
        // Actions 0, 1 and 2 are MotionEvent's down, up and move; up and every unlisted action,
        // such as cancel, go through default, where up gives 2 and the rest give 3.
        if(view != null && imageview != null && motionevent != null)
        {
            switch(motionevent.getAction())
            {
            default:
                if(pressed && view == button && fadeOutAndHide())
                    if(motionevent.getAction() == 1)
                    {
                        pressed = false;
                        return 2;
                    } else
                    {
                        pressed = false;
                        return 3;
                    }
                break;
            
            case 0: // '\0'
                if(!pressed)
                {
                    button = (Button)view;
                    imageView = imageview;
                    imageView.setVisibility(View.VISIBLE);
                    int ai[] = new int[2];
                    imageView.getLocationOnScreen(ai);
                    originX = ai[0];
                    originY = ai[1];
                    pressed = true;
                    return 1;
                }
                break;

            case 2: // '\002'
                // With the corner at (100, 200) and a 50 by 40 image, a move to raw (160, 210) is
                // past 150 on x, so the image fades and 3 is returned; a move to (120, 220) is
                // inside and gives 0.
                if(pressed && view == button && (originX > motionevent.getRawX() || originX + (float)imageView.getWidth() < motionevent.getRawX() || originY > motionevent.getRawY() || originY + (float)imageView.getHeight() < motionevent.getRawY()) && fadeOutAndHide())
                {
                    pressed = false;
                    return 3;
                }
                break;
            }
        }
        return 0;
    }
    
    /**
     * Creates the list on first use; a non-null array gets a new entry marked not done, which
     * fades in and is kept in items, while a null array does nothing.
     */
    public final void highlight(ImageView views[])
    {
        if(items == null)
            items = new ArrayList();
        if(views != null)
        {
            FadeEntry fadeentry = new FadeEntry();
            fadeentry.done = false;
            fadeentry.views = views;
            if(startFade(true, fadeentry))
            {
                items.add(fadeentry);
                return;
            }
        }
    }
    
}
